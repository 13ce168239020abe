/*
 * Runs a football pick screen: it draws a formation as 21 slot frames (one goalkeeper slot and
 * four rows of five), lets the user fill each slot from the squad, and keeps the picks in step
 * with a REST server through Retrofit. Slot state is kept in the frames' view tags as JSON strings
 * (clicked, X, Y, playerID, playerName, positionId, userAction); taps read a tag, build a new one,
 * send it through the unset and set calls, and then getUserPick reloads the lineup and redraws the
 * pitch. A toggle switches between a pre-match pick and a live pick, held in Values.isLiveChecked
 * and SharedPref, and most branches test it together with MainActivity's static phase flags. A
 * one-second Handler loop and three CountDownTimers update the counters and flip the mode when a
 * phase ends; they start in onStart, onCreateView and onResume and stop in onPause. The formation
 * and squad dialogs are built once in onViewCreated and refilled on each use, while the per-player
 * action popup is rebuilt on every tap.
 */
package com.cylario.AllFragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.cylario.Adapter.FormationAdap;
import com.cylario.Adapter.SquadAdap;
import com.cylario.BaseFragment;
import com.cylario.MainPack.MainActivity;
import com.cylario.R;
import com.cylario.ResponsePack.SportsCountryResponse;
import com.cylario.TaskPack.FormationByIdTask;
import com.cylario.TaskPack.GetUserPickTask;
import com.cylario.TaskPack.NewFormationTask;
import com.cylario.TaskPack.RemoveSquadTask;
import com.cylario.TaskPack.SetPlayerTaskNew;
import com.cylario.TaskPack.SubstituationTask;
import com.cylario.TaskPack.UnSetPlayerTask;
import com.cylario.TaskPack.UserActionTask;
import com.cylario.rest.ApiClient;
import com.cylario.rest.ApiInterface;
import com.cylario.utils.SharedPref;
import com.cylario.utils.Values;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so that onClick serves both the live toggle and the formation
 * button; the pitch slots use the separate openSquadDialog listener instead, and the sponsor
 * images use their own anonymous listeners.
 */
public class YourPickFragmentAmeliorated extends BaseFragment implements View.OnClickListener {

    int clickerSquad = 0;
    /**
     * Static, so the one-second window checked by isDoubleClick is shared by both sponsor images
     * and by every instance of this fragment; a tap on one banner can therefore block a tap on the
     * other that follows within a second.
     */
    public static long lastClickTime = 0;

    /**
     * Sponsor banners: onCreateView fills them from MainActivity's decoded bitmaps,
     * setSponerAnimation scrolls them with one shared animation, and a tap opens the large banner
     * through openBannerBig.
     */
    @InjectView(R.id.slidingImageLeft)
    ImageView slidingImageLeft;

    @InjectView(R.id.slidingImageRight)
    ImageView slidingImageRight;

    @InjectView(R.id.llSlider)
    LinearLayout llSlider;

    /**
     * Root layout of the screen; setPlayersToPositionFormation reads its tag into viewTag, which
     * is then passed to setPlayerFormationLineup for every drawn position.
     */
    @InjectView(R.id.baseLayout)
    CoordinatorLayout baseLayout;

    /**
     * Background image chosen by setLeaqueBackground from the stored league value.
     */
    @InjectView(R.id.ivBackground)
    ImageView ivBackground;

    /**
     * Row holding the day, hour, minute and second labels; updateTimerBar shows it while any
     * countdown phase is active and hides it once the match has expired, showing timerTxt in its
     * place.
     */
    @InjectView(R.id.llTimerView)
    LinearLayout llTimerView;

    /**
     * Live/pre-match switch. Its checked state is mirrored in SharedPref.setState and
     * Values.isLiveChecked; lastStateToggle restores it from the preference when the view is
     * built, and checkDown and checkDownMain move it when their timers finish.
     */
    @InjectView(R.id.textLive)
    ToggleButton textLive;

    // Counter connection lines start here

    @InjectView(R.id.tvCounterDay)
    com.rey.material.widget.TextView tvCounterDay;

    /**
     * The four counter labels are written twice on every loop tick: first from Values.elapsed*,
     * then by updateTimerBar, which picks the deadline, kickoff or live set of values by phase, so
     * what stays on screen is updateTimerBar's choice.
     */
    @InjectView(R.id.tvCounterHour)
    com.rey.material.widget.TextView tvCounterHour;

    @InjectView(R.id.tvCounterMin)
    com.rey.material.widget.TextView tvCounterMin;

    @InjectView(R.id.tvCounterSec)
    com.rey.material.widget.TextView tvCounterSec;

    /**
     * Caption above the counters; updateTimerBar switches its text between the deadline, kickoff,
     * full-time and expired strings.
     */
    @InjectView(R.id.timeKickOff)
    com.rey.material.widget.TextView timeKickOff;

    /**
     * Visible only in the expired phase, where updateTimerBar fills it with the no-changes message
     * and hides the counter row.
     */
    @InjectView(R.id.timerTxt)
    com.rey.material.widget.TextView timerTxt;

    @InjectView(R.id.line1Position1)
    FrameLayout line1Position1;

    /**
     * The goalkeeper slot is not in frameLayouIdArray, so setClickEnabled and setClickDisabled
     * leave its clickable flag as it is.
     */
    @InjectView(R.id.line0Position0)
    FrameLayout line0Position0;

    @InjectView(R.id.line1Position2)
    FrameLayout line1Position2;

    @InjectView(R.id.line1Position3)
    FrameLayout line1Position3;

    @InjectView(R.id.line1Position4)
    FrameLayout line1Position4;

    @InjectView(R.id.line1Position5)
    FrameLayout line1Position5;

    @InjectView(R.id.line2Position1)
    FrameLayout line2Position1;

    @InjectView(R.id.line2Position2)
    FrameLayout line2Position2;

    @InjectView(R.id.line2Position3)
    FrameLayout line2Position3;

    @InjectView(R.id.line2Position4)
    FrameLayout line2Position4;

    @InjectView(R.id.line2Position5)
    FrameLayout line2Position5;

    @InjectView(R.id.line3Position1)
    FrameLayout line3Position1;

    @InjectView(R.id.line3Position2)
    FrameLayout line3Position2;

    @InjectView(R.id.line3Position3)
    FrameLayout line3Position3;

    @InjectView(R.id.line3Position4)
    FrameLayout line3Position4;

    @InjectView(R.id.line3Position5)
    FrameLayout line3Position5;

    @InjectView(R.id.line4Position1)
    FrameLayout line4Position1;

    @InjectView(R.id.line4Position2)
    FrameLayout line4Position2;

    @InjectView(R.id.line4Position3)
    FrameLayout line4Position3;

    @InjectView(R.id.line4Position4)
    FrameLayout line4Position4;

    @InjectView(R.id.line4Position5)
    FrameLayout line4Position5;

    // this is for pitch main linear layouts

    @InjectView(R.id.llLine1)
    LinearLayout llLine1;

    /**
     * The four row containers are passed, together with frameLayouIdArray, to
     * setPlayerFormationLineup each time a position is drawn.
     */
    @InjectView(R.id.llLine2)
    LinearLayout llLine2;

    @InjectView(R.id.llLine3)
    LinearLayout llLine3;

    @InjectView(R.id.llLine4)
    LinearLayout llLine4;

    @InjectView(R.id.ivPitch)
    ImageView ivPitch;

    /**
     * Message image inside ivCylarioMessage; whenever getUserPick draws no lineup it sets one of
     * three drawables here, chosen by mode and phase.
     */
    @InjectView(R.id.overlayImage)
    ImageView overlayImage;

    /**
     * Overlay frame over the pitch; getUserPick shows it when there is no lineup to draw and hides
     * it when picks are loaded or when the default formation is opened for a new pick.
     */
    @InjectView(R.id.ivCylarioMessage)
    FrameLayout ivCylarioMessage;

    // counter connectiuon lines ends here

    @InjectView(R.id.btnFormation)
    ImageView btnFormation;

    @InjectView(R.id.textFormation)
    TextView textFormation;
    /**
     * One dialog reused for every formation grid. Its adapter and item listener are replaced each
     * time it opens, so the method that opened it last decides what a pick does: draw locally, or
     * ask the server to rebuild the lineup live or pre-match.
     */
    Dialog popup;
    /**
     * Dialog reused for the player grid built by showSquadDialog; it shares popup_squad_layout
     * with the formation dialog, so both expose a gridview.
     */
    Dialog popupSquad;
    /**
     * Id of the formation currently drawn. getFormationById and getUserPick set it, and
     * toSendPlayerInfo sends it with every set request; it stays "0" until one of them has run.
     */
    private String formation = "0";
    /**
     * True once the server holds a lineup; showFormationDialog then routes a pre-match formation
     * change through clearAllDataSquad instead of letting the user switch layouts directly.
     */
    private boolean isFormationUploaded = false;
    /**
     * h drives the one-second loop: runnable reposts itself every delay milliseconds, so
     * removeCallbacks(runnable) is the only thing that stops it.
     */
    Handler h = new Handler();
    int delay = 1000;
    Runnable runnable;
    /**
     * Latest per-player action popup from openSquadMain; createUserAction and
     * getSubstitutionStatus dismiss it from their callbacks, so it has to exist before those
     * replies arrive.
     */
    private PopupWindow popupWindow;
    /**
     * Recomputed on every loop tick: true only while MainActivity's live counter runs and its
     * actual counter does not. showSquadDialog uses it to load substitutes instead of the full
     * squad.
     */
    boolean isLive = false;
    /**
     * Server position id of the slot being filled; showSquadDialog sets it before the grid opens,
     * and the grid's item listeners copy it into the new tag.
     */
    String selectedPositionId = "";
    /**
     * x, y and clicked are copied from the tapped slot's tag by openSquadDialog; clicked "true"
     * marks a filled slot and sends the tap to the action popup rather than the squad grid.
     */
    private String x;
    private String y;
    private String clicked;
    /**
     * Read from baseLayout's tag in setPlayersToPositionFormation and reused by
     * setPlayersToPosition, which calls that method first so the value is always set before use.
     */
    private String viewTag;
    /**
     * Formation type that selectFormation4123 looks up; reset to "4123" after a clear and
     * overwritten by a formation pick or by a loaded lineup.
     */
    private String selectedType = "4123";
    /**
     * Player currently on the tapped slot, read from its tag; "0" marks an empty slot, for which
     * no unset request is sent.
     */
    private String oldPlayerId = "0";
    /**
     * Read by the one-second loop to decide btnFormation visibility during the live window: set
     * when a live manager pick loads and cleared when getUserPick finds none.
     */
    private boolean isManagerPickAvailable = false;
    /**
     * Set by getUserPick's error path when a pre-match pick can be started inside isLive90 with
     * the deadline running, and cleared there otherwise.
     */
    private boolean isYourPickAvailable = false;
    /**
     * Kept opposite to Values.isLiveChecked by openLive and lastStateToggle; btnFormation opens
     * the pre-match formation grid only while it is true.
     */
    private boolean isPreOpen = true;
    /**
     * lineUpPlayers from the last successful getUserPick; setPlayersToPosition walks it to put the
     * saved players onto the drawn slots.
     */
    private JSONArray selectPlayerJsonArray;

    ArrayList<String> mylistTagLine1True;
    ArrayList<String> mylistTagLine1False;
    /**
     * Scratch lists shared by the four arrangeLayoutPositionsLine*Formation methods; each method
     * clears both before filling them, so they only ever hold the row arranged last.
     */
    ArrayList<String> mylistTagLine1TrueFormation;
    ArrayList<String> mylistTagLine1FalseFormation;

    /**
     * Inflates and binds the view, sets the league background, fills and wires the sponsor
     * banners, and arms the three countdowns from the remaining times stored in Values.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_your_pick_ameliorated, container, false);
        // ButterKnife.inject must run before any injected view below is touched, or those fields
        // are still null.
        ButterKnife.inject(this, rootview);
        setLeaqueBackground();
        ((MainActivity) getActivity()).clickPick();
        ((MainActivity) getActivity()).setVisibilityChatViewGone();
        hideSoftKeyboard();

        mylistTagLine1True = new ArrayList<>();
        mylistTagLine1False = new ArrayList<>();
        mylistTagLine1TrueFormation = new ArrayList<>();
        mylistTagLine1FalseFormation = new ArrayList<>();

        // The sponsor bitmaps come from MainActivity's static fields, decoded before this fragment
        // is created.
        slidingImageLeft.setImageBitmap(MainActivity.decodedByteSponserLeftImage);
        slidingImageRight.setImageBitmap(MainActivity.decodedByteSponserRightImage);

        slidingImageLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isDoubleClick drops a second tap within 1000 ms so the large banner is not
                // opened twice; index 0 is the left banner and 1 the right.
                if (!isDoubleClick())
                    openBannerBig(0);
            }
        });
        slidingImageRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isDoubleClick())
                    openBannerBig(1);
            }
        });

        // Each check method ignores a time of zero or less and cancels its own earlier timer
        // before making a new one, so calling them again from onResume never leaves two timers of
        // one kind running.
        checkDown(Values.DeadlineRemainingTime);
        checkDownDeadline(Values.DeadlineNewCounter);
        checkDownMain(Values.DeadlineRemainingTimeEnd);
        return rootview;
    }

    /**
     * Compares the stored league value, ignoring case, with two fixed strings; any other value
     * falls to the default background.
     */
    private void setLeaqueBackground() {
        if (SharedPref.getLeague(getActivity()).equalsIgnoreCase("isOnEuropa")) {
            ivBackground.setImageResource(R.drawable.start_bg_europa);
        } else if (SharedPref.getLeague(getActivity()).equalsIgnoreCase("isOnChampions")) {
            ivBackground.setImageResource(R.drawable.start_bg_night);
        } else {
            ivBackground.setImageResource(R.drawable.back_new_colored);
        }
    }

    /**
     * Builds the pitch and restores the saved mode. Order matters: the player item views must
     * exist before tags and formations are drawn, setPopUps must run before hideFormationDialog
     * reads popup.isShowing(), and setSponerAnimation must run before showSquadDialog restarts the
     * shared animation.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        textFormation.setVisibility(View.GONE);
        textFormation.setBackgroundColor(Color.parseColor("#cececf"));
        textFormation.setTextColor(Color.parseColor("#22374f"));

        // Inflates one item_player_pitch view into each of the 21 frames; clearTagOnPlayer later
        // finds tvSquadPlayer and ivSquadPlayer inside these children. The star starts invisible
        // and every frame shares openSquadDialog as its click listener.
        for (int item : frameViews) {
            FrameLayout frameLayout = (FrameLayout) getActivity().findViewById(item);
            View viewTextImage = LayoutInflater.from(getActivity()).inflate(R.layout.item_player_pitch, null);
            frameLayout.addView(viewTextImage);
            TextView tvSquadPlayer = (TextView) viewTextImage.findViewById(R.id.tvSquadPlayer);
            ImageView ivSquadPlayer = (ImageView) viewTextImage.findViewById(R.id.ivSquadPlayer);
            ImageView ivStar = (ImageView) viewTextImage.findViewById(R.id.ivStar);
            ivStar.setVisibility(View.INVISIBLE);

            frameLayout.setOnClickListener(openSquadDialog);
        }
        setPlayerTags();
        openingFormationHidden();
        setSponerAnimation();
        setPlayerTags();
        setPopUps();
        hideFormationDialog();
        // Only btnFormation and textLive are registered here, so they are the two views that reach
        // onClick.
        btnFormation.setOnClickListener(this);
        textLive.setOnClickListener(this);

        // Restores the toggle from SharedPref and loads picks for that mode, which is the first
        // getUserPick of the screen.
        lastStateToggle();
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Starts the one-second loop. onResume, which runs after onStart, removes and reposts the same
     * runnable, so only one tick is pending at a time.
     */
    @Override
    public void onStart() {
        h.postDelayed(runnable = new Runnable() {
            public void run() {
                // Post here the code to be executed every second
                // and launch a new recursive instance within "delay" millis
                if (MainActivity.isLiveCounterStarted) {
                    if (MainActivity.isActualCounterStarted) {
                        isLive = false;
                    } else {
                        isLive = true;
                    }

                    // btnFormation during the live window: hidden while the actual counter runs;
                    // otherwise shown when a manager pick exists in live mode, or when a pre-match
                    // pick exists and isPreOpen is set; hidden outside isLive90. updateTimerBar
                    // runs next and can override this, showing the button while the deadline
                    // counter runs and hiding it after expiry.
                    if (MainActivity.isLive90) {
                        if (MainActivity.isActualCounterStarted) {
                            btnFormation.setVisibility(View.GONE);
                        } else {
                            if (isManagerPickAvailable && Values.isLiveChecked) {
                                btnFormation.setVisibility(View.VISIBLE);
                            } else {
                                if (isYourPickAvailable && isPreOpen) {
                                    btnFormation.setVisibility(View.VISIBLE);
                                } else {
                                    btnFormation.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else {
                        btnFormation.setVisibility(View.GONE);
                    }
                } else {
                    isLive = false;
                }

                // updateTimerBar overwrites these labels in every phase branch except the expired
                // one, where the counter row is hidden anyway.
                tvCounterDay.setText(String.valueOf(Values.elapsedDays) + "D");
                tvCounterHour.setText(String.valueOf(Values.elapsedHours) + "h");
                tvCounterMin.setText(String.valueOf(Values.elapsedMinutes) + "m");
                tvCounterSec.setText(String.valueOf(Values.elapsedSeconds) + "s");
                updateTimerBar();

                // Reassigning runnable keeps the field pointing at the instance actually queued,
                // so removeCallbacks in onPause, onResume and onDestroy can find it.
                runnable = this;
                h.postDelayed(runnable, delay);
            }
        }, delay);
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts again what onPause stopped: the loop, and the three counters from the times
        // left now.
        h.removeCallbacks(runnable);
        // Removing first keeps a single pending tick when onStart has already queued one.
        h.postDelayed(runnable, delay);
        checkDown(Values.DeadlineRemainingTime);
        checkDownDeadline(Values.DeadlineNewCounter);
        checkDownMain(Values.DeadlineRemainingTimeEnd);
    }

    @Override
    public void onPause() {
        // The loop and the timers stop here; onResume starts them again.
        h.removeCallbacks(runnable);

        // The null checks cover timers whose check method returned early because the stored time
        // was zero or negative, so no timer was ever created.
        if (timer != null){
            timer.cancel();
        }

        if (timerEnd != null){
            timerEnd.cancel();
        }

        if (timerDeadline != null){
            timerDeadline.cancel();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Removes the loop again so no later tick touches views after the fragment is destroyed.
        h.removeCallbacks(runnable);
        super.onDestroy();
    }

    /**
     * Instantiation of squad,managers popups for substitutions/lineups
     */
    private void setPopUps() {
        // Both dialogs use popup_squad_layout, so each has a gridview and a tvNoPlayer text; popup
        // carries formations and popupSquad carries players.
        popup = new Dialog(getActivity());
        popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popup.setContentView(R.layout.popup_squad_layout);
        popup.setCancelable(true);

        popupSquad = new Dialog(getActivity());
        popupSquad.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popupSquad.setContentView(R.layout.popup_squad_layout);
        popupSquad.setCancelable(true);
    }

    /**
     * One animation shared by both sponsor images; restarting it in showSquadDialog restarts both
     * banners together.
     */
    private Animation animation;

    private void setSponerAnimation() {
        // Slides from one view width to the right to one view width to the left, measured on the
        // view itself, over 8000 ms and repeats from the start without end.
        animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, -1f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);

        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        animation.setDuration(8000);
        slidingImageLeft.startAnimation(animation);
        slidingImageRight.startAnimation(animation);
    }

    /**
     * Handles the live toggle and the formation button. The textLive branch chooses the mode; the
     * btnFormation branch opens the formation grid only where the current phase allows it and
     * otherwise shows an alert.
     */
    @Override
    public void onClick(View v) {
        if (v == textLive) {
            // While the deadline counter runs, switching to live for the first time shows a
            // wait-for-kickoff warning and sets isPreOpen false before openLive flips the mode;
            // when the saved state is already live, openLive flips back to pre-match.
            if (MainActivity.isCounterStarted) {
                if (!SharedPref.getState(getActivity())) {
                    textLive.setChecked(true);
                    showAlert("" + getText(R.string.warning_before_live), "" + getText(R.string.title_wait_for_kickoff));
                    isPreOpen = false;
                    openLive();
                } else {
                    openLive();
                }
            } else {
                // Outside the deadline window the state is saved as live first, then openLive
                // flips by Values.isLiveChecked: false becomes live, while true becomes pre-match
                // and rewrites the saved state as false.
                SharedPref.setState(getActivity(), true);
                textLive.setChecked(true);
                setPlayerTags();
                openingFormationHidden();
                openLive();
            }
        } else if (v == textFormation) {
            if (Values.isLiveChecked) {
                // show popup of formation
                showFormationDialog("new");

            } else {
                // game ended or deadline passed
                gameEndedAlert();
            }
        }

        // Pre-match with the deadline running: showFormationDialog("") either lets the user pick a
        // layout or asks to clear an uploaded one. With the deadline over but live mode on, the
        // "new" path asks the server to rebuild the lineup; otherwise only the deadline alert
        // shows.
        if (v == btnFormation) {
            if (MainActivity.isCounterStarted) {
                if (isPreOpen) {
                    formationClicked();
                    showFormationDialog("");
                } else {
                    // wait for kickoff to edit formation for fixture
                    showAlert("" + getText(R.string.warning_before_live), "" + getText(R.string.title_wait_for_kickoff));
                }
            } else if (Values.isLiveChecked) {
                // show popup of formation
                showFormationDialog("new");

            } else {
                // game ended or deadline passed
                gameEndedAlert();
            }
        }
    }

    /**
     * Flips between live and pre-match. Both branches keep isPreOpen opposite to
     * Values.isLiveChecked, save the new state, hide every slot and reload the picks for the new
     * mode, so the pitch never shows the other mode's lineup.
     */
    private void openLive() {
        if (!Values.isLiveChecked) {
            isPreOpen = false;
            Values.isLiveChecked = true;
            SharedPref.setState(getActivity(), true);
            textLive.setChecked(true);
            openingFormationHidden();
            getUserPick();
        } else {
            isPreOpen = true;
            Values.isLiveChecked = false;
            SharedPref.setState(getActivity(), false);
            textLive.setChecked(false);
            openingFormationHidden();
            getUserPick();
        }
    }

    /**
     * Sets the toggle and Values.isLiveChecked from the saved mode, keeps isPreOpen opposite to
     * it, hides all slots and loads that mode's picks.
     */
    private void lastStateToggle() {
        textLive.setChecked(SharedPref.getState(getActivity()));
        if (SharedPref.getState(getActivity())) {
            Values.isLiveChecked = true;
            isPreOpen = false;
            openingFormationHidden();
            getUserPick();
        } else {
            isPreOpen = true;
            Values.isLiveChecked = false;
            openingFormationHidden();
            getUserPick();
        }
    }

    /**
     * Highlighted icon while the formation grid is open; formationUnClicked puts back the white
     * icon when the grid or a clear dialog closes.
     */
    private void formationClicked() {
        btnFormation.setImageResource(R.drawable.formation_selected);
    }


    private void formationUnClicked() {
        btnFormation.setImageResource(R.drawable.formation_white);
    }

    /**
     * Clearing current selected formation
     */
    private void clearAllDataSquad() {
        // Live mode: a confirm dialog whose Yes deletes the saved lineup on the server so a new
        // layout can be chosen. Pre-match with the deadline running: the formation grid opens and
        // a pick asks the server to rebuild the lineup with isLive false. After the deadline only
        // a notice shows.
        if (Values.isLiveChecked) {
            new AlertDialog.Builder(getActivity())
                    .setTitle("Change formation ?")
                    .setCancelable(false)
                    .setMessage("In Order to change formation you will have to clear the previous selected lineup. Do you wish to proceed ?")
                    .setPositiveButton("Yes, Clear", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            executeClearSavedSquad();
                            formationUnClicked();
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            formationUnClicked();
                            dialog.dismiss();
                        }
                    })
                    .show();
        } else if (MainActivity.isCounterStarted) {
            GridView gridView = (GridView) popup.findViewById(R.id.gridview);
            FormationAdap sqAdap = new FormationAdap(getActivity(), MainActivity.userFormationListArr);
            gridView.setAdapter(sqAdap);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View v,
                                        int position, long id) {
                    getNewFormationWithPlayers("" + MainActivity.userFormationListArr.get(position).get("formationId"), false);
                    popup.dismiss();
                }
            });

            popup.show();
        } else {
            // after deadline
            // alert
            new AlertDialog.Builder(getActivity())
                    .setTitle("Deadline Passed")
                    .setCancelable(false)
                    .setMessage("Formation for a Pre-match cannot be changed after the deadline has expired.")
                    .setNegativeButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            formationUnClicked();
                            dialog.dismiss();
                        }
                    }).show();
        }
    }

    private void executeClearSavedSquad() {
        // Asks the server to remove the saved pick for the favourite team and fixture in the
        // current mode.
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        RemoveSquadTask task = new RemoveSquadTask(SharedPref.getFavoriteTeamId(getActivity()), SharedPref.getFixtureId(getActivity()),
                Values.isLiveChecked);

        Call<SportsCountryResponse> call = apiService.clearUserPick("bearer " + SharedPref.getUserToken(getActivity()), task);
        call.enqueue(new Callback<SportsCountryResponse>() {
            @Override
            public void onResponse(Call<SportsCountryResponse> call, Response<SportsCountryResponse> response) {
                try {
                    if (!response.isSuccessful()) {
                        try {
                            String errorBody = response.errorBody().string();
                            JSONObject json = new JSONObject(errorBody);
                            showToast("Please try again later", getActivity());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // On success the pitch is reset and the default "4123" type is looked up
                        // again, so selectFormation4123 draws that layout's empty slots for the
                        // user to fill.
                        isFormationUploaded = false;
                        openingFormationHidden();
                        setPlayerTags();
                        selectedType = "4123";
                        selectFormation4123();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<SportsCountryResponse> call, Throwable t) {
            }
        });

    }


    /**
     * Pre-match counterpart of the per-row sizing: slots whose tag has clicked "0" are removed
     * with GONE and all others made VISIBLE. A view whose tag is missing or not JSON throws inside
     * the try, is logged, and keeps its current visibility while the loop moves on.
     */
    private void arrangeLayoutPositions() {
        final int[] frameViews = {
                R.id.line0Position0,
                R.id.line1Position1,
                R.id.line1Position2,
                R.id.line1Position3,
                R.id.line1Position4,
                R.id.line1Position5,
                R.id.line2Position1,
                R.id.line2Position2,
                R.id.line2Position3,
                R.id.line2Position4,
                R.id.line2Position5,
                R.id.line3Position1,
                R.id.line3Position2,
                R.id.line3Position3,
                R.id.line3Position4,
                R.id.line3Position5,
                R.id.line4Position1,
                R.id.line4Position2,
                R.id.line4Position3,
                R.id.line4Position4,
                R.id.line4Position5
        };
        for (int item : frameViews) {
            View v = getActivity().findViewById(item);
            try {
                JSONObject userJson = new JSONObject(v.getTag().toString());
                String clicked = userJson.getString("clicked");
                if (clicked.equalsIgnoreCase("0")) {
                    v.setVisibility(View.GONE);
                } else {
                    v.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * "new" is the live path: a pick calls getNewFormationWithPlayers with isLive true and the
     * server fills the lineup. Any other value is the pre-match path: an uploaded lineup must be
     * cleared first, otherwise a pick only draws that layout's empty slots locally through
     * getFormationById.
     */
    private void showFormationDialog(String newFormation) {
        if (newFormation.equalsIgnoreCase("new")) {
            if (Values.isLiveChecked) {
                GridView gridView = (GridView) popup.findViewById(R.id.gridview);
                FormationAdap sqAdap = new FormationAdap(getActivity(), MainActivity.userFormationListArr);
                gridView.setAdapter(sqAdap);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View v,
                                            int position, long id) {
                        getNewFormationWithPlayers("" + MainActivity.userFormationListArr.get(position).get("formationId"), true);
                        popup.dismiss();
                    }
                });

                popup.show();
            } else {
                // game ended or deadline passed
                gameEndedAlert();
            }

        } else {
            if (isFormationUploaded) {
                clearAllDataSquad();
            } else {
                GridView gridView = (GridView) popup.findViewById(R.id.gridview);
                FormationAdap sqAdap = new FormationAdap(getActivity(), MainActivity.userFormationListArr);
                gridView.setAdapter(sqAdap);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View v,
                                            int position, long id) {
                        // formation and selectedType are updated before the request, so later set
                        // calls and selectFormation4123 use the picked layout even while its
                        // drawing request is still pending.
                        formation = MainActivity.userFormationListArr.get(position).get("formationId");
                        selectedType = MainActivity.userFormationListArr.get(position).get("formationType");
                        getFormationById(formation);
                        hideFormationDialog();
                    }
                });

                popup.show();
            }
        }
    }

    /**
     * Does nothing while the dialog is closed, so the icon is only reset when a dismiss actually
     * happens.
     */
    private void hideFormationDialog() {
        if (popup.isShowing()) {
            popup.dismiss();
            formationUnClicked();
        }
    }

    /**
     * Fetches one formation's positions and draws them as empty slots; the drawing itself is done
     * by setPlayersToPositionFormation.
     */
    private void getFormationById(String FormationId) {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        showLog("FormationId", FormationId);
        // Stored before the request so any set call made afterwards carries this id.
        formation = FormationId;
        FormationByIdTask task = new FormationByIdTask(FormationId);
        Call<SportsCountryResponse> call = apiService.getFormationById("bearer " + SharedPref.getUserToken(getActivity()), task);
        call.enqueue(new Callback<SportsCountryResponse>() {
            @Override
            public void onResponse(Call<SportsCountryResponse> call, Response<SportsCountryResponse> response) {
                try {
                    if (!response.isSuccessful()) {
                        try {
                            String errorBody = response.errorBody().string();
                            JSONObject json = new JSONObject(errorBody);

                            // A 401 hands over to MainActivity.inValidToken; the error body is
                            // still logged afterwards.
                            if (response.code() == 401) {
                                ((MainActivity) getActivity()).inValidToken(getActivity());
                            }

                            showLog("AllFormationEE", "" + json);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {

                        // The Gson round trip turns the typed results into a JSON string so
                        // org.json can read each entry's positions array and formation.type.
                        Gson gson = new Gson();
                        String json = gson.toJson(response.body().getResults());

                        try {
                            JSONArray arr = new JSONArray("" + json);

                            // Tags are reset and all slots hidden first, so slots of a previously
                            // drawn formation do not stay visible under the new one.
                            setPlayerTags();
                            openingFormationHidden();

                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject obj = arr.getJSONObject(i);
                                JSONArray positionArr = obj.getJSONArray("positions");
                                String type = obj.getJSONObject("formation").getString("type");
                                setPlayersToPositionFormation(type, positionArr);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<SportsCountryResponse> call, Throwable t) {
            }
        });
    }


    /**
     * Shared click listener of all 21 slots. It reads the slot's tag, works out the line from
     * which field the view is, and opens either the action popup for a filled slot or the squad
     * grid for an empty one.
     */
    View.OnClickListener openSquadDialog = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            String tagClickCheck = "" + v.getTag();
            SharedPref.setUserNew(getActivity(), "old");
            try {
                JSONObject tagObj = new JSONObject(tagClickCheck);
                x = tagObj.getString("X");
                y = tagObj.getString("Y");
                clicked = tagObj.getString("clicked");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 11 remains only for a view that is none of the 21 slots; showSquadDialog then
            // matches no line and shows popupSquad with whatever grid it held before.
            int lineNumber = 11;

            if (v == line0Position0) {
                lineNumber = 0;
            } else if (v == line1Position1 || v == line1Position2 || v == line1Position3 || v == line1Position4 || v == line1Position5) {
                lineNumber = 1;
            } else if (v == line2Position1 || v == line2Position2 || v == line2Position3 ||
                    v == line2Position4 || v == line2Position5) {
                lineNumber = 2;
            } else if (v == line3Position1 || v == line3Position2 || v == line3Position3 ||
                    v == line3Position4 || v == line3Position5) {
                lineNumber = 3;
            } else if (v == line4Position1 || v == line4Position2 || v == line4Position3 ||
                    v == line4Position4 || v == line4Position5) {
                lineNumber = 4;
            }

            // Pre-match: once the deadline counter has stopped, every tap only shows the deadline
            // alert. Live mode does not check the counter here, so both filled and empty slots
            // stay usable.
            if (!Values.isLiveChecked) {  // This is check for managers's picks checked or not
                if (!MainActivity.isCounterStarted) {
                    gameEndedAlert();
                } else {
                    if (clicked.equalsIgnoreCase("true")) {
                        // show only action popup
                        showPopup(getActivity(), lineNumber, v, x, y);

                    } else {
                        if (!Values.isLiveChecked) {
                            if (MainActivity.isCounterStarted) {
                                showSquadDialog(lineNumber, v, x, y);
                            } else {
                                gameEndedAlert();
                            }
                        } else {
                            showSquadDialog(lineNumber, v, x, y);
                        }
                    }
                }
            } else {
                if (clicked.equalsIgnoreCase("true")) {
                    // show only action popup
                    showPopup(getActivity(), lineNumber, v, x, y);

                } else {
                    if (!Values.isLiveChecked) {
                        if (MainActivity.isCounterStarted) {
                            showSquadDialog(lineNumber, v, x, y);
                        } else {
                            gameEndedAlert();
                        }
                    } else {
                        showSquadDialog(lineNumber, v, x, y);
                    }
                }
            }
        }
    };

    /**
     * Requests the squad or the substitutes through MainActivity, then after 1000 ms builds a grid
     * from MainActivity's static lists as they stand at that moment, filtered by the slot's line,
     * and shows it.
     */
    private void showSquadDialog(final int lineNumber, final View playerClickView, final String x, final String y) {

        try {
            JSONObject tagObj = new JSONObject("" + playerClickView.getTag());
            selectedPositionId = tagObj.getString("positionId");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // isLive comes from the one-second loop, so it reflects the phase at the last tick, not
        // necessarily this instant.
        if (isLive) {
            Log.e("getTeamSubstitutes", "getTeamSubstitutes");
            ((MainActivity) getActivity()).getTeamSubstitutes();
        } else {
            Log.e("getSquad", "getSquad");
            ((MainActivity) getActivity()).getSquad();
        }

        // The grid is built one second after the request above; nothing in this method waits on
        // that request's reply.
        android.os.Handler handler = new android.os.Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                clickerSquad += 1;

                // Showing the slider and restarting the animation brings the sponsor banners back
                // into view while the grid is open.
                llSlider.setVisibility(View.VISIBLE);

                slidingImageLeft.startAnimation(animation);
                slidingImageRight.startAnimation(animation);

                final GridView gridView = (GridView) popupSquad.findViewById(R.id.gridview);
                com.rey.material.widget.TextView tvNoPlayerAvailable = (com.rey.material.widget.TextView) popupSquad.findViewById(R.id.tvNoPlayer);
                if (lineNumber == 0) {
                    ArrayList<HashMap<String, String>> shownPlayers = new ArrayList<HashMap<String, String>>();
                    if (shownPlayers.size() > 0) {
                        shownPlayers.clear();
                    }
                    Log.e("ArrayList", String.valueOf(MainActivity.userGoalKeeperListArr));
                    if (MainActivity.userGoalKeeperListArr.size() > 0) {
                        tvNoPlayerAvailable.setVisibility(View.GONE);
                        shownPlayers.addAll(MainActivity.userGoalKeeperListArr);
                    } else {
                        tvNoPlayerAvailable.setVisibility(View.VISIBLE);
                        tvNoPlayerAvailable.setText(getText(R.string.error_no_player));
                    }
                    SquadAdap sqAdap = new SquadAdap(getActivity(), shownPlayers);
                    gridView.setAdapter(sqAdap);
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View v,
                                                final int position, long id) {

                            // The new tag marks the slot filled and keeps its X and Y. Indexing
                            // userGoalKeeperListArr directly matches the grid because shownPlayers
                            // was copied from it in the same order.
                            if (playerClickView != null) {
                                try {
                                    JSONObject setTagLine0Position0 = new JSONObject();
                                    setTagLine0Position0.put("clicked", "true");
                                    setTagLine0Position0.put("X", "" + x);
                                    setTagLine0Position0.put("Y", "" + y);

                                    // set the userPlayerId which got selected
                                    setTagLine0Position0.put("playerID", "" + MainActivity.userGoalKeeperListArr.get(position).get("playerID"));
                                    setTagLine0Position0.put("playerName", "" + MainActivity.userGoalKeeperListArr.get(position).get("playerName"));
                                    setTagLine0Position0.put("positionId", "" + selectedPositionId);

                                    // Clicks on the 20 outfield slots stay disabled until a set or
                                    // unset reply re-enables them, so a second pick cannot start
                                    // while this one is in flight.
                                    setClickDisabled();

                                    toSendPlayerInfo(setTagLine0Position0.toString(), playerClickView, setTagLine0Position0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            hideSquadDialog();
                        }
                    });
                } else if (lineNumber == 1) {
                    final ArrayList<HashMap<String, String>> shownPlayers = new ArrayList<HashMap<String, String>>();
                    if (shownPlayers.size() > 0) {
                        shownPlayers.clear();
                    }
                    if (MainActivity.userDefenderListArr.size() > 0 || MainActivity.userMidFielderListArr.size() > 0) {
                        tvNoPlayerAvailable.setVisibility(View.GONE);
                        shownPlayers.addAll(MainActivity.userDefenderListArr);
                        shownPlayers.addAll(MainActivity.userMidFielderListArr);
                    } else {
                        tvNoPlayerAvailable.setVisibility(View.VISIBLE);
                        tvNoPlayerAvailable.setText(getText(R.string.error_no_player));
                    }
                    SquadAdap sqAdap = new SquadAdap(getActivity(), shownPlayers);
                    gridView.setAdapter(sqAdap);
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View v,
                                                final int position, long id) {
                            if (playerClickView != null) {
                                try {
                                    JSONObject setTagLine0Position0 = new JSONObject();
                                    setTagLine0Position0.put("clicked", "true");
                                    setTagLine0Position0.put("X", "" + x);
                                    setTagLine0Position0.put("Y", "" + y);

                                    // set the userPlayerId which got selected
                                    setTagLine0Position0.put("playerID", "" + shownPlayers.get(position).get("playerID"));
                                    setTagLine0Position0.put("playerName", "" + shownPlayers.get(position).get("playerName"));
                                    setTagLine0Position0.put("positionId", "" + selectedPositionId);
                                    setClickDisabled();

                                    toSendPlayerInfo(setTagLine0Position0.toString(), playerClickView, setTagLine0Position0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            hideSquadDialog();
                        }
                    });
                } else if (lineNumber == 2) {
                    final ArrayList<HashMap<String, String>> shownPlayers = new ArrayList<HashMap<String, String>>();
                    if (shownPlayers.size() > 0) {
                        shownPlayers.clear();
                    }
                    if (MainActivity.userDefenderListArr.size() > 0 || MainActivity.userMidFielderListArr.size() > 0 || MainActivity.userAttackerListArr.size() > 0) {
                        tvNoPlayerAvailable.setVisibility(View.GONE);
                        shownPlayers.addAll(MainActivity.userDefenderListArr);
                        shownPlayers.addAll(MainActivity.userMidFielderListArr);
                        shownPlayers.addAll(MainActivity.userAttackerListArr);
                    } else {
                        tvNoPlayerAvailable.setVisibility(View.VISIBLE);
                        tvNoPlayerAvailable.setText(getText(R.string.error_no_player));
                    }
                    SquadAdap sqAdap = new SquadAdap(getActivity(), shownPlayers);
                    gridView.setAdapter(sqAdap);
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View v,
                                                final int position, long id) {
                            if (playerClickView != null) {
                                try {
                                    JSONObject setTagLine0Position0 = new JSONObject();
                                    setTagLine0Position0.put("clicked", "true");
                                    setTagLine0Position0.put("X", "" + x);
                                    setTagLine0Position0.put("Y", "" + y);

                                    // set the userPlayerId which got selected
                                    setTagLine0Position0.put("playerID", "" + shownPlayers.get(position).get("playerID"));
                                    setTagLine0Position0.put("playerName", "" + shownPlayers.get(position).get("playerName"));

                                    setTagLine0Position0.put("positionId", "" + selectedPositionId);
                                    setClickDisabled();

                                    toSendPlayerInfo(setTagLine0Position0.toString(), playerClickView, setTagLine0Position0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            hideSquadDialog();
                        }
                    });
                } else if (lineNumber == 3) {
                    final ArrayList<HashMap<String, String>> shownPlayers = new ArrayList<HashMap<String, String>>();
                    if (shownPlayers.size() > 0) {
                        shownPlayers.clear();
                    }
                    if (MainActivity.userDefenderListArr.size() > 0 || MainActivity.userMidFielderListArr.size() > 0 || MainActivity.userAttackerListArr.size() > 0) {
                        tvNoPlayerAvailable.setVisibility(View.GONE);
                        shownPlayers.addAll(MainActivity.userDefenderListArr);
                        shownPlayers.addAll(MainActivity.userMidFielderListArr);
                        shownPlayers.addAll(MainActivity.userAttackerListArr);
                    } else {
                        tvNoPlayerAvailable.setVisibility(View.VISIBLE);
                        tvNoPlayerAvailable.setText(getText(R.string.error_no_player));
                    }
                    SquadAdap sqAdap = new SquadAdap(getActivity(), shownPlayers);
                    gridView.setAdapter(sqAdap);
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View v,
                                                final int position, long id) {
                            if (playerClickView != null) {
                                try {
                                    JSONObject setTagLine0Position0 = new JSONObject();
                                    setTagLine0Position0.put("clicked", "true");
                                    setTagLine0Position0.put("X", "" + x);
                                    setTagLine0Position0.put("Y", "" + y);

                                    // set the userPlayerId which got selected
                                    setTagLine0Position0.put("playerID", "" + shownPlayers.get(position).get("playerID"));
                                    setTagLine0Position0.put("playerName", "" + shownPlayers.get(position).get("playerName"));

                                    setTagLine0Position0.put("positionId", "" + selectedPositionId);
                                    setClickDisabled();

                                    toSendPlayerInfo(setTagLine0Position0.toString(), playerClickView, setTagLine0Position0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            hideSquadDialog();
                        }
                    });
                } else if (lineNumber == 4) {
                    final ArrayList<HashMap<String, String>> shownPlayers = new ArrayList<HashMap<String, String>>();
                    if (shownPlayers.size() > 0) {
                        shownPlayers.clear();
                    }
                    if (MainActivity.userMidFielderListArr.size() > 0 || MainActivity.userAttackerListArr.size() > 0) {
                        tvNoPlayerAvailable.setVisibility(View.GONE);
                        shownPlayers.addAll(MainActivity.userAttackerListArr);
                        shownPlayers.addAll(MainActivity.userMidFielderListArr);
                    } else {
                        tvNoPlayerAvailable.setVisibility(View.VISIBLE);
                        tvNoPlayerAvailable.setText(getText(R.string.error_no_player));
                    }
                    SquadAdap sqAdap = new SquadAdap(getActivity(), shownPlayers);
                    gridView.setAdapter(sqAdap);
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View v,
                                                final int position, long id) {
                            if (playerClickView != null) {
                                try {
                                    JSONObject setTagLine0Position0 = new JSONObject();
                                    setTagLine0Position0.put("clicked", "true");
                                    setTagLine0Position0.put("X", "" + x);
                                    setTagLine0Position0.put("Y", "" + y);

                                    // set the userPlayerId which got selected
                                    setTagLine0Position0.put("playerID", "" + shownPlayers.get(position).get("playerID"));
                                    setTagLine0Position0.put("playerName", "" + shownPlayers.get(position).get("playerName"));

                                    setTagLine0Position0.put("positionId", "" + selectedPositionId);
                                    setClickDisabled();

                                    toSendPlayerInfo(setTagLine0Position0.toString(), playerClickView, setTagLine0Position0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            hideSquadDialog();
                        }
                    });
                }

                // Shown in every case, including when the no-player text is visible over an empty
                // grid.
                popupSquad.show();
            }
        }, 1000);
    }

    private void hideSquadDialog() {
        // Does nothing when the dialog is already closed, so item listeners can call it
        // unconditionally.
        if (popupSquad.isShowing()) {
            popupSquad.dismiss();
        }
    }

    // setting up tags to player allover
    private void setPlayerTags() {
        // Groups the slot ids by line, goalkeeper first, and hands each group to its setTagforLine
        // method with "0". arrangeLayoutPositions and the row methods treat a clicked value of "0"
        // as an unused slot.
        final int[] frameViews1 = {
                R.id.line0Position0
        };

        final int[] frameViews2 = {
                R.id.line1Position1,
                R.id.line1Position2,
                R.id.line1Position3,
                R.id.line1Position4,
                R.id.line1Position5

        };
        final int[] frameViews3 = {
                R.id.line2Position1,
                R.id.line2Position2,
                R.id.line2Position3,
                R.id.line2Position4,
                R.id.line2Position5
        };
        final int[] frameViews4 = {
                R.id.line3Position1,
                R.id.line3Position2,
                R.id.line3Position3,
                R.id.line3Position4,
                R.id.line3Position5
        };
        final int[] frameViews5 = {
                R.id.line4Position1,
                R.id.line4Position2,
                R.id.line4Position3,
                R.id.line4Position4,
                R.id.line4Position5
        };

        setTagforLine1(frameViews1, "0");
        setTagforLine2(frameViews2, "0");
        setTagforLine3(frameViews3, "0");
        setTagforLine4(frameViews4, "0");
        setTagforLine5(frameViews5, "0");
    }

    /**
     * Thin wrapper; its arguments pass straight to openSquadMain.
     */
    private void showPopup(final Activity context, final int lineNumber, final View playerClickView, final String x, final String y) {
        openSquadMain(context, lineNumber, playerClickView, x, y);
    }

    /**
     * Posts one action (star, hairdryer or manofmatch from the popup buttons) for a player in this
     * fixture and team, then marks the slot with setUserAction and reloads the picks.
     */
    private void createUserAction(String playerId, final String action, final View playerClickView) {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        UserActionTask task = new UserActionTask(Values.MY_USERNAME_ID, SharedPref.getFixtureId(getActivity())
                , SharedPref.getFavoriteTeamId(getActivity()), playerId, action);

        showLog("Values.MY_USERNAME_ID", "" + Values.MY_USERNAME_ID);
        showLog("fixture", "" + SharedPref.getFixtureId(getActivity()));
        showLog("getFavoriteTeamId", "" + SharedPref.getFavoriteTeamId(getActivity()));
        showLog("playerId", "" + playerId);
        showLog("action", "" + action);

        Call<SportsCountryResponse> call = apiService.createUserAction("bearer " + SharedPref.getUserToken(getActivity()), task);
        call.enqueue(new Callback<SportsCountryResponse>() {
            @Override
            public void onResponse(Call<SportsCountryResponse> call, Response<SportsCountryResponse> response) {
                try {
                    if (!response.isSuccessful()) {
                        try {
                            String errorBody = response.errorBody().string();
                            JSONObject json = new JSONObject(errorBody);
                            showToast("" + json.getString("message"), getActivity());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // The player name for the toast comes from the slot's tag, not from the
                        // server reply.
                        JSONObject jsonObj = new JSONObject("" + playerClickView.getTag());
                        showLog("customMessagejsonObj", "" + jsonObj);

                        String playerName = jsonObj.getString("playerName");
                        // fromHtml runs twice so a name encoded twice still ends readable:
                        // "&amp;amp;" becomes "&amp;" and then "&".
                        String inputPlayerName = "" + Html.fromHtml(Html.fromHtml(playerName).toString());
                        if (action.equalsIgnoreCase("manofmatch")) {
                            showToast("You have assigned man of match to the player " + inputPlayerName, getActivity());
                        } else {
                            showToast("You have assigned " + action + " to the player " + inputPlayerName, getActivity());
                        }


                        // The popup is dismissed only after success, so a rejected action leaves
                        // it open for another choice.
                        if (popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }

                        // set action icons above users
                        if (playerClickView == line0Position0) {
                            setUserAction(action, R.id.line0Position0);
                        } else if (playerClickView == line1Position1) {
                            setUserAction(action, R.id.line1Position1);
                        } else if (playerClickView == line1Position2) {
                            setUserAction(action, R.id.line1Position2);
                        } else if (playerClickView == line1Position3) {
                            setUserAction(action, R.id.line1Position3);
                        } else if (playerClickView == line1Position4) {
                            setUserAction(action, R.id.line1Position4);
                        } else if (playerClickView == line1Position5) {
                            setUserAction(action, R.id.line1Position5);
                        } else if (playerClickView == line2Position1) {
                            setUserAction(action, R.id.line2Position1);
                        } else if (playerClickView == line2Position2) {
                            setUserAction(action, R.id.line2Position2);
                        } else if (playerClickView == line2Position3) {
                            setUserAction(action, R.id.line2Position3);
                        } else if (playerClickView == line2Position4) {
                            setUserAction(action, R.id.line2Position4);
                        } else if (playerClickView == line2Position5) {
                            setUserAction(action, R.id.line2Position5);
                        } else if (playerClickView == line3Position1) {
                            setUserAction(action, R.id.line3Position1);
                        } else if (playerClickView == line3Position2) {
                            setUserAction(action, R.id.line3Position2);
                        } else if (playerClickView == line3Position3) {
                            setUserAction(action, R.id.line3Position3);
                        } else if (playerClickView == line3Position4) {
                            setUserAction(action, R.id.line3Position4);
                        } else if (playerClickView == line3Position5) {
                            setUserAction(action, R.id.line3Position5);
                        } else if (playerClickView == line4Position1) {
                            setUserAction(action, R.id.line4Position1);
                        } else if (playerClickView == line4Position2) {
                            setUserAction(action, R.id.line4Position2);
                        } else if (playerClickView == line4Position3) {
                            setUserAction(action, R.id.line4Position3);
                        } else if (playerClickView == line4Position4) {
                            setUserAction(action, R.id.line4Position4);
                        } else if (playerClickView == line4Position5) {
                            setUserAction(action, R.id.line4Position5);
                        }

                        // getUserPick then reloads the lineup, including each player's userActions
                        // from the server.
                        getUserPick();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<SportsCountryResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Turns the chosen player's tag into a SetPlayerTaskNew and starts the unset-then-set chain.
     * Tag and tagToset carry the same JSON, one as text and one as an object.
     */
    private void toSendPlayerInfo(String Tag, final View playerClickView, final JSONObject tagToset) {
        try {
            JSONObject tagObj = new JSONObject("" + Tag);
            String X = tagObj.getString("X");
            String Y = tagObj.getString("Y");
            final String playerIDTag = tagObj.getString("playerID");
            String playerNameTag = tagObj.getString("playerName");
            String positionId = tagObj.getString("positionId");

            // player currently on the clicked position
            JSONObject userJsonSet = new JSONObject("" + playerClickView.getTag().toString());
            // The slot's view tag still holds the previous occupant here, because the new tag is
            // only passed along and not stored on the view in this method.
            oldPlayerId = userJsonSet.getString("playerID");
            showLog("sendingPosiitonId", "" + positionId);
            showLog("oldPlayerId", "" + oldPlayerId);
            showLog("SharedPref.getFavoriteTeamId(getActivity())", "" + SharedPref.getFavoriteTeamId(getActivity()));
            showLog("playerIDTag", "" + playerIDTag);
            showLog("formation", "" + formation);
            showLog("positionId", "" + positionId);
            showLog("Values.isLiveChecked", "" + Values.isLiveChecked);
            // Kept in a field because clearPreviousPosition may send it from an async callback
            // after an unset completes. formation must already hold the drawn layout's id for the
            // set to match.
            mSetPlayertask = new SetPlayerTaskNew(SharedPref.getFavoriteTeamId(getActivity()), SharedPref.getFixtureId(getActivity())
                    , oldPlayerId, playerIDTag, positionId, "" + formation, Values.isLiveChecked);

            // clearing previous position
            clearPreviousPosition(playerClickView, tagToset, Values.isLiveChecked);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pending set request; each new pick overwrites it, so only the most recent pick is ever sent.
     */
    SetPlayerTaskNew mSetPlayertask;

    /**
     * For an empty slot the set request goes out at once; for a filled slot the current player is
     * unset first and the set request follows only if that unset succeeds.
     */
    private void clearPreviousPosition(final View playerClickView, final JSONObject tagToset, boolean isLive) {
        try {
            JSONObject checkJsonPlayerID = new JSONObject("" + playerClickView.getTag().toString());
            String playerCheckID = checkJsonPlayerID.getString("playerID");
            oldPlayerId = checkJsonPlayerID.getString("playerID");
            Log.e("userJsonSet", oldPlayerId);

            // if a player already holds this position, unset him before setting the new one
            if (!playerCheckID.equalsIgnoreCase("0") && !oldPlayerId.equalsIgnoreCase("0")) {
                ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
                UnSetPlayerTask task = new UnSetPlayerTask(SharedPref.getFavoriteTeamId(getActivity()),
                        SharedPref.getFixtureId(getActivity()), "" + playerCheckID, isLive);
                Call<SportsCountryResponse> call = apiService.unsetUserPick("bearer " + SharedPref.getUserToken(getActivity()), task);
                call.enqueue(new Callback<SportsCountryResponse>() {
                    @Override
                    public void onResponse(Call<SportsCountryResponse> call, Response<SportsCountryResponse> response) {
                        try {
                            if (!response.isSuccessful()) {
                                // On unset failure clicks are re-enabled and no set request is
                                // sent, so the old player stays on the slot.
                                setClickEnabled();
                                try {
                                    String errorBody = response.errorBody().string();
                                    JSONObject json = new JSONObject(errorBody);
                                    showLog("userJsonErr", "" + json);
                                    showToast("" + json.getString("message"), getActivity());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Gson gson = new Gson();
                                String json = gson.toJson(response.body().getResults());
                                showLog("userJsonSuccess", "" + json);
                                showLog("setUserPick", "unsetUserPick");
                                Log.e("userJsonSetInelse", oldPlayerId);
                                hitServerPlayerdata(mSetPlayertask, playerClickView, tagToset);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<SportsCountryResponse> call, Throwable t) {
                    }
                });
            } else {
                Log.e("userJsonSetInif", oldPlayerId);
                hitServerPlayerdata(mSetPlayertask, playerClickView, tagToset);
                Log.e("userJsonSet", "here");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the player shown on a slot. tagToset is the slot's own tag when called from the
     * delete action, so its X and Y locate the same slot for clearTagOnPlayer.
     */
    private void deletePlayerPosition(final View playerClickView, final JSONObject tagToset, boolean isLive) {
        try {
            showLog("jsonTOPASS", "" + tagToset);
            JSONObject checkJsonPlayerID = new JSONObject("" + playerClickView.getTag().toString());
            String playerCheckID = checkJsonPlayerID.getString("playerID");
            oldPlayerId = checkJsonPlayerID.getString("playerID");

            if (oldPlayerId.equalsIgnoreCase("0")) {
                Log.e("deletePlayerPosition", oldPlayerId);
                hitServerPlayerdata(mSetPlayertask, playerClickView, tagToset);
            } else {

                ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
                UnSetPlayerTask task = new UnSetPlayerTask(SharedPref.getFavoriteTeamId(getActivity()),
                        SharedPref.getFixtureId(getActivity()), "" + playerCheckID, isLive);

                Call<SportsCountryResponse> call = apiService.unsetUserPick("bearer " + SharedPref.getUserToken(getActivity()), task);
                call.enqueue(new Callback<SportsCountryResponse>() {
                    @Override
                    public void onResponse(Call<SportsCountryResponse> call, Response<SportsCountryResponse> response) {
                        try {
                            if (!response.isSuccessful()) {

                                try {
                                    String errorBody = response.errorBody().string();
                                    JSONObject json = new JSONObject(errorBody);
                                    showLog("jsonTOPASSERR", "" + json);
                                    showToast("" + json.getString("message"), getActivity());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Gson gson = new Gson();
                                String json = gson.toJson(response.body().getResults());
                                showLog("jsonTOPASSSucc", "" + json);
                                // if successful
                                // then need to clear the only tag

                                String xPOS = tagToset.getString("X");
                                String yPOS = tagToset.getString("Y");
                                // The visible label and icon are cleared first, then tags are
                                // reset and picks reloaded so the pitch matches the server.
                                clearTagOnPlayer(xPOS, yPOS);
                                setPlayerTags();
                                getUserPick();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<SportsCountryResponse> call, Throwable t) {
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * X selects the line and Y, once ".0" is removed, is the zero-based index in that line's
     * array. Example: X "3.0" and Y "4.0" give frameViews3[4], which is line2Position5. Each child
     * of that frame gets the select-player text; the goalkeeper slot gets goalkeeper_squad and
     * outfield slots gk_grey_plus.
     */
    private void clearTagOnPlayer(String x, String y) {
        final int[] frameViews1 = {
                R.id.line0Position0
        };

        final int[] frameViews2 = {
                R.id.line1Position1,
                R.id.line1Position2,
                R.id.line1Position3,
                R.id.line1Position4,
                R.id.line1Position5
        };

        final int[] frameViews3 = {
                R.id.line2Position1,
                R.id.line2Position2,
                R.id.line2Position3,
                R.id.line2Position4,
                R.id.line2Position5
        };
        final int[] frameViews4 = {
                R.id.line3Position1,
                R.id.line3Position2,
                R.id.line3Position3,
                R.id.line3Position4,
                R.id.line3Position5
        };
        final int[] frameViews5 = {
                R.id.line4Position1,
                R.id.line4Position2,
                R.id.line4Position3,
                R.id.line4Position4,
                R.id.line4Position5
        };

        // Y must be a whole number once ".0" is stripped: "2.5" throws NumberFormatException and
        // values above 4 throw ArrayIndexOutOfBoundsException, both landing in the caller's catch.
        // Y is parsed even for the goalkeeper line.
        y = y.replaceAll("\\.0", "");
        int positionY = Integer.parseInt(y);
        if (x.equalsIgnoreCase("1.0")) {
            final FrameLayout frameLayout = (FrameLayout) getActivity().findViewById(frameViews1[0]);
            for (int i = 0; i < frameLayout.getChildCount(); i++) {
                View v = frameLayout.getChildAt(i);
                TextView tvSquadPlayer = (TextView) v.findViewById(R.id.tvSquadPlayer);
                tvSquadPlayer.setText(R.string.select_player);
                ImageView ivSquadPlayer = (ImageView) v.findViewById(R.id.ivSquadPlayer);
                ivSquadPlayer.setImageResource(R.drawable.goalkeeper_squad);
            }
        }
        if (x.equalsIgnoreCase("2.0")) {
            final FrameLayout frameLayout = (FrameLayout) getActivity().findViewById(frameViews2[positionY]);
            for (int i = 0; i < frameLayout.getChildCount(); i++) {
                View v = frameLayout.getChildAt(i);
                TextView tvSquadPlayer = (TextView) v.findViewById(R.id.tvSquadPlayer);
                tvSquadPlayer.setText(R.string.select_player);
                ImageView ivSquadPlayer = (ImageView) v.findViewById(R.id.ivSquadPlayer);
                ivSquadPlayer.setImageResource(R.drawable.gk_grey_plus);
            }
        }
        if (x.equalsIgnoreCase("3.0")) {
            final FrameLayout frameLayout = (FrameLayout) getActivity().findViewById(frameViews3[positionY]);
            for (int i = 0; i < frameLayout.getChildCount(); i++) {
                View v = frameLayout.getChildAt(i);
                TextView tvSquadPlayer = (TextView) v.findViewById(R.id.tvSquadPlayer);
                tvSquadPlayer.setText(R.string.select_player);
                ImageView ivSquadPlayer = (ImageView) v.findViewById(R.id.ivSquadPlayer);
                ivSquadPlayer.setImageResource(R.drawable.gk_grey_plus);
            }
        }
        if (x.equalsIgnoreCase("4.0")) {
            final FrameLayout frameLayout = (FrameLayout) getActivity().findViewById(frameViews4[positionY]);
            for (int i = 0; i < frameLayout.getChildCount(); i++) {
                View v = frameLayout.getChildAt(i);
                TextView tvSquadPlayer = (TextView) v.findViewById(R.id.tvSquadPlayer);
                tvSquadPlayer.setText(R.string.select_player);
                ImageView ivSquadPlayer = (ImageView) v.findViewById(R.id.ivSquadPlayer);
                ivSquadPlayer.setImageResource(R.drawable.gk_grey_plus);
            }
        }
        if (x.equalsIgnoreCase("5.0")) {
            final FrameLayout frameLayout = (FrameLayout) getActivity().findViewById(frameViews5[positionY]);
            for (int i = 0; i < frameLayout.getChildCount(); i++) {
                View v = frameLayout.getChildAt(i);
                TextView tvSquadPlayer = (TextView) v.findViewById(R.id.tvSquadPlayer);
                tvSquadPlayer.setText(R.string.select_player);
                ImageView ivSquadPlayer = (ImageView) v.findViewById(R.id.ivSquadPlayer);
                ivSquadPlayer.setImageResource(R.drawable.gk_grey_plus);
            }
        }
    }

    /**
     * Sends the prepared set request. Success marks the lineup as uploaded and reloads it; an
     * error or a failed call re-enables clicks and shows a toast.
     */
    private void hitServerPlayerdata(SetPlayerTaskNew mSetPlayertask, final View playerClickView, final JSONObject tagToSet) {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

        Call<SportsCountryResponse> call = apiService.setUserPick("bearer " + SharedPref.getUserToken(getActivity()), mSetPlayertask);

        call.enqueue(new Callback<SportsCountryResponse>() {
            @Override
            public void onResponse(Call<SportsCountryResponse> call, Response<SportsCountryResponse> response) {
                try {
                    if (!response.isSuccessful()) {
                        setClickEnabled();
                        try {
                            String errorBody = response.errorBody().string();
                            JSONObject json = new JSONObject(errorBody);
                            showLog("userJsonSet", "" + json);
                            showToast("Player/Position already used", getActivity());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        isFormationUploaded = true;
                        // Clicks are re-enabled later by getUserPick's success path rather than
                        // here.
                        setPlayerTags();
                        showLog("setUserPick", "setUserPick");

                        getUserPick();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<SportsCountryResponse> call, Throwable t) {
                setClickEnabled();
                showToast("Please try again later", getActivity());
            }
        });
    }

    /**
     * Loads the saved pick for the favourite team, fixture and current mode, then either draws it
     * or shows the matching overlay. It is the common refresh step after every change on this
     * screen.
     */
    public void getUserPick() {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        GetUserPickTask task = new GetUserPickTask(SharedPref.getFavoriteTeamId(getActivity()),
                SharedPref.getFixtureId(getActivity()), Values.isLiveChecked);
        Call<SportsCountryResponse> call = apiService.getUserPick("bearer " + SharedPref.getUserToken(getActivity()), task);
        call.enqueue(new Callback<SportsCountryResponse>() {
            @Override
            public void onResponse(Call<SportsCountryResponse> call, Response<SportsCountryResponse> response) {
                try {
                    if (!response.isSuccessful()) {
                        if (response.code() == 401) {
                            ((MainActivity) getActivity()).inValidToken(getActivity());
                        }

                        setClickEnabled();
                        try {
                            String errorBody = response.errorBody().string();
                            JSONObject json = new JSONObject(errorBody);
                            showLog("getUserPickError", "" + json);
                            isFormationUploaded = false;

                            // Error path, pre-match: inside isLive90 with the deadline counter
                            // running, the overlay hides and the layout for selectedType opens so
                            // a pick can start; inside isLive90 after the deadline the your-pick
                            // message shows; outside isLive90 the progress message shows.
                            if (Values.isLiveChecked == false) {
                                if (MainActivity.isLive90) {
                                    if (MainActivity.isCounterStarted) {
                                        ivCylarioMessage.setVisibility(View.GONE);
                                        isYourPickAvailable = true;
                                        selectFormation4123();
                                    } else {
                                        overlayImage.setImageResource(R.drawable.your_pick_message);
                                        ivCylarioMessage.setVisibility(View.VISIBLE);
                                        openingFormationHidden();
                                        isYourPickAvailable = false;
                                        setPlayerTags();
                                    }
                                } else {
                                    overlayImage.setImageResource(R.drawable.cylario_message_progress);
                                    ivCylarioMessage.setVisibility(View.VISIBLE);
                                    openingFormationHidden();
                                    isYourPickAvailable = false;
                                    setPlayerTags();
                                }
                            } else {
                                // Error path, live: the manager-live message shows either way, and
                                // btnFormation is also hidden when the deadline counter is not
                                // running.
                                if (!MainActivity.isCounterStarted) {
                                    ivCylarioMessage.setVisibility(View.VISIBLE);
                                    overlayImage.setImageResource(R.drawable.manager_message_live);
                                    openingFormationHidden();
                                    isManagerPickAvailable = false;
                                    btnFormation.setVisibility(View.GONE);
                                    setPlayerTags();
                                } else {
                                    ivCylarioMessage.setVisibility(View.VISIBLE);
                                    overlayImage.setImageResource(R.drawable.manager_message_live);
                                    openingFormationHidden();
                                    isManagerPickAvailable = false;
                                    setPlayerTags();
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        JSONObject userJson = null;
                        Gson gson = new Gson();
                        String json = gson.toJson(response.body().getResults());
                        showLog("getUserPickSuccess", "" + json);

                        // if success
                        // that means there are user selection available
                        // need to select user on full lineup
                        userJson = new JSONObject(json);
                        // A reply whose lineUpPlayers array is empty counts as no pick and falls
                        // to the overlay branches below.
                        selectPlayerJsonArray = userJson.getJSONArray("lineUpPlayers");

                        if (selectPlayerJsonArray.length() > 0) {
                            ivCylarioMessage.setVisibility(View.GONE);
                            // pick data available
                            openingFormationHidden();
                            setPlayerTags();

                            // The formation type and id are taken from the reply so later set
                            // calls and formation lookups match what is drawn.
                            JSONArray positions = userJson.getJSONArray("positions");
                            String formationCount = userJson.getString("formation");
                            formationCount = formationCount.replaceAll(".0", "");
                            selectedType = userJson.getJSONObject("formation").getString("type");
                            formation = userJson.getJSONObject("formation").getString("_id");
                            setPlayersToPosition(formationCount, positions, selectedType);
                            isFormationUploaded = true;
                            if (Values.isLiveChecked) {
                                isManagerPickAvailable = true;
                            }
                        } else {
                            // Same overlay choices as the error path, except that
                            // isYourPickAvailable is left unchanged and isManagerPickAvailable is
                            // cleared in the progress case.
                            if (Values.isLiveChecked == false) {
                                if (MainActivity.isLive90) {
                                    if (MainActivity.isCounterStarted) {
                                        ivCylarioMessage.setVisibility(View.GONE);
                                        selectFormation4123();
                                    } else {
                                        overlayImage.setImageResource(R.drawable.your_pick_message);
                                        ivCylarioMessage.setVisibility(View.VISIBLE);
                                        openingFormationHidden();
                                        setPlayerTags();
                                    }
                                } else {
                                    overlayImage.setImageResource(R.drawable.cylario_message_progress);
                                    ivCylarioMessage.setVisibility(View.VISIBLE);
                                    isManagerPickAvailable = false;
                                    openingFormationHidden();
                                    setPlayerTags();
                                }
                            } else {
                                ivCylarioMessage.setVisibility(View.VISIBLE);
                                overlayImage.setImageResource(R.drawable.manager_message_live);
                                openingFormationHidden();
                                isManagerPickAvailable = false;
                                setPlayerTags();
                            }
                        }
                        // Re-enables slot clicks after every successful reply, ending the disable
                        // started by a pick.
                        setClickEnabled();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A reply that cannot be parsed leaves the pitch reset; in live mode the
                    // manager-live message is shown as well.
                    setPlayerTags();
                    if (Values.isLiveChecked) {
                        ivCylarioMessage.setVisibility(View.VISIBLE);
                        overlayImage.setImageResource(R.drawable.manager_message_live);
                        openingFormationHidden();
                        setPlayerTags();

                    }
                }
            }

            @Override
            public void onFailure(Call<SportsCountryResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Draws an empty formation: each position gets a tag with clicked "false", playerID "0", the
     * name "Select Player", userAction "[0]" and its position id, sent through
     * setPlayerFormationLineup and enablePositions. The four row methods then share each row's
     * width among the used slots. Both callers pass the formation type as formationCount.
     */
    private void setPlayersToPositionFormation(String formationCount, JSONArray positionArr) {

        try {
            for (int i = 0; i < positionArr.length(); i++) {
                JSONObject objPosition = positionArr.getJSONObject(i);
                String playerID = "0";
                String playerName = "Select Player";
                String[] userAction = {"0"};

                String PosX = objPosition.getString("PosX");
                String PosY = objPosition.getString("PosY");
                String positionId = objPosition.getString("_id");
                JSONObject setTagLine0Position0 = new JSONObject();
                setTagLine0Position0.put("clicked", "false");
                setTagLine0Position0.put("X", "" + PosX);
                setTagLine0Position0.put("Y", "" + PosY);
                setTagLine0Position0.put("playerID", "" + playerID);
                setTagLine0Position0.put("playerName", "" + playerName);

                // Arrays.toString on {"0"} gives "[0]"; filled slots get lists such as "[star,
                // hairdryer]".
                setTagLine0Position0.put("userAction", "" + Arrays.toString(userAction));
                setTagLine0Position0.put("positionId", "" + positionId);
                // Read here and reused by setPlayersToPosition, which always calls this method
                // first.
                viewTag = "" + baseLayout.getTag();
                setPlayerFormationLineup(formationCount, llLine1, llLine2, llLine3, llLine4, frameLayouIdArray, viewTag);
                enablePositions(PosX, PosY, setTagLine0Position0, playerName, true, true);
            }
            arrangeLayoutPositionsLine1Formation();
            arrangeLayoutPositionsLine2Formation();
            arrangeLayoutPositionsLine3Formation();
            arrangeLayoutPositionsLine4Formation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the formation first, then overwrites the used slots with the saved players' tags
     * marked clicked "true", so positions without a saved player keep their empty "false" tags.
     */
    private void setPlayersToPosition(String formationCount, JSONArray positions, String type) {
        setPlayersToPositionFormation(type, positions);
        try {
            for (int i = 0; i < selectPlayerJsonArray.length(); i++) {
                JSONObject currObject = selectPlayerJsonArray.getJSONObject(i);
                showLog("currObjectPlayer", "" + currObject);
                String posX = "0", posY = "0";
                String playerID = "0";
                String playerName = "0";
                String[] userAction = {"0"};
                String positionId = "0";

                // An entry without playerId keeps playerID and playerName as "0" and userAction as
                // "[0]"; without positionId, X and Y stay "0".
                if (currObject.has("playerId")) {
                    playerID = currObject.getJSONObject("playerId").getString("_id");
                    playerName = currObject.getJSONObject("playerId").getString("lastname");
                    if (currObject.getJSONObject("playerId").has("userActions")) {
                        final JSONArray jsonArray = currObject.getJSONObject("playerId").getJSONArray("userActions");
                        // The array is resized to the number of actions in the reply, so an empty
                        // userActions array gives "[]".
                        userAction = new String[jsonArray.length()];
                        for (int j = 0; j < jsonArray.length(); j++) {
                            final JSONObject jsonObject = jsonArray.getJSONObject(j);
                            userAction[j] = jsonObject.getString("action");
                        }
                    }
                }
                if (currObject.has("positionId")) {
                    posX = currObject.getJSONObject("positionId").getString("PosX");
                    posY = currObject.getJSONObject("positionId").getString("PosY");
                    positionId = currObject.getJSONObject("positionId").getString("_id");
                }

                JSONObject setTagLine0Position0 = new JSONObject();
                setTagLine0Position0.put("clicked", "true");
                setTagLine0Position0.put("X", "" + posX);
                setTagLine0Position0.put("Y", "" + posY);
                setTagLine0Position0.put("playerID", "" + playerID);
                setTagLine0Position0.put("playerName", "" + playerName);

                setTagLine0Position0.put("userAction", "" + Arrays.toString(userAction));
                setTagLine0Position0.put("positionId", "" + positionId);

                setPlayerFormationLineup(formationCount, llLine1, llLine2, llLine3, llLine4, frameLayouIdArray, viewTag);
                enablePositions(posX, posY, setTagLine0Position0, playerName, false, true);
            }
            // Live mode sizes each row through the line arrays; pre-match instead hides slots
            // still marked "0" and shows the rest.
            if (Values.isLiveChecked) {
                arrangeLayoutPositionsLine1(line1Array);
                arrangeLayoutPositionsLine2(line2Array);
                arrangeLayoutPositionsLine3(line3Array);
                arrangeLayoutPositionsLine4(line4Array);
            } else {
                arrangeLayoutPositions();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All 21 slot ids, goalkeeper first; onViewCreated inflates a player view into each.
     */
    int[] frameViews = {
            R.id.line0Position0,
            R.id.line1Position1,
            R.id.line1Position2,
            R.id.line1Position3,
            R.id.line1Position4,
            R.id.line1Position5,
            R.id.line2Position1,
            R.id.line2Position2,
            R.id.line2Position3,
            R.id.line2Position4,
            R.id.line2Position5,
            R.id.line3Position1,
            R.id.line3Position2,
            R.id.line3Position3,
            R.id.line3Position4,
            R.id.line3Position5,
            R.id.line4Position1,
            R.id.line4Position2,
            R.id.line4Position3,
            R.id.line4Position4,
            R.id.line4Position5
    };

    /**
     * The 20 outfield slots only; used for enabling and disabling clicks and passed to
     * setPlayerFormationLineup.
     */
    int[] frameLayouIdArray = {
            R.id.line1Position1,
            R.id.line1Position2,
            R.id.line1Position3,
            R.id.line1Position4,
            R.id.line1Position5,
            R.id.line2Position1,
            R.id.line2Position2,
            R.id.line2Position3,
            R.id.line2Position4,
            R.id.line2Position5,
            R.id.line3Position1,
            R.id.line3Position2,
            R.id.line3Position3,
            R.id.line3Position4,
            R.id.line3Position5,
            R.id.line4Position1,
            R.id.line4Position2,
            R.id.line4Position3,
            R.id.line4Position4,
            R.id.line4Position5
    };

    /**
     * Per-row slot ids passed to arrangeLayoutPositionsLine1 to 4 when a live lineup is drawn.
     */
    int[] line1Array = {
            R.id.line1Position1,
            R.id.line1Position2,
            R.id.line1Position3,
            R.id.line1Position4,
            R.id.line1Position5
    };

    int[] line2Array = {
            R.id.line2Position1,
            R.id.line2Position2,
            R.id.line2Position3,
            R.id.line2Position4,
            R.id.line2Position5
    };

    int[] line3Array = {
            R.id.line3Position1,
            R.id.line3Position2,
            R.id.line3Position3,
            R.id.line3Position4,
            R.id.line3Position5
    };

    int[] line4Array = {
            R.id.line4Position1,
            R.id.line4Position2,
            R.id.line4Position3,
            R.id.line4Position4,
            R.id.line4Position5
    };

    /**
     * INVISIBLE, unlike GONE, keeps each slot's space, so rows keep their width until the row
     * methods or arrangeLayoutPositions set the final visibility and weights.
     */
    private void openingFormationHidden() {
        line0Position0.setVisibility(View.INVISIBLE);
        line1Position1.setVisibility(View.INVISIBLE);
        line1Position2.setVisibility(View.INVISIBLE);
        line1Position3.setVisibility(View.INVISIBLE);
        line1Position4.setVisibility(View.INVISIBLE);
        line1Position5.setVisibility(View.INVISIBLE);
        line2Position1.setVisibility(View.INVISIBLE);
        line2Position2.setVisibility(View.INVISIBLE);
        line2Position3.setVisibility(View.INVISIBLE);
        line2Position4.setVisibility(View.INVISIBLE);
        line2Position5.setVisibility(View.INVISIBLE);
        line3Position1.setVisibility(View.INVISIBLE);
        line3Position2.setVisibility(View.INVISIBLE);
        line3Position3.setVisibility(View.INVISIBLE);
        line3Position4.setVisibility(View.INVISIBLE);
        line3Position5.setVisibility(View.INVISIBLE);
        line4Position1.setVisibility(View.INVISIBLE);
        line4Position2.setVisibility(View.INVISIBLE);
        line4Position3.setVisibility(View.INVISIBLE);
        line4Position4.setVisibility(View.INVISIBLE);
        line4Position5.setVisibility(View.INVISIBLE);
    }

    /**
     * Picks one phase in priority order: deadline counter, then actual counter (kickoff), then the
     * isLive90 window (full time), then expired. Each active phase shows its own Values.elapsed*
     * set; only the deadline phase shows btnFormation and only the expired phase hides it.
     */
    private void updateTimerBar() {
        if (MainActivity.isCounterStarted) {
            tvCounterDay.setText(String.valueOf(Values.elapsedDays) + "D");
            tvCounterHour.setText(String.valueOf(Values.elapsedHours) + "h");
            tvCounterMin.setText(String.valueOf(Values.elapsedMinutes) + "m");
            tvCounterSec.setText(String.valueOf(Values.elapsedSeconds) + "s");
            llTimerView.setVisibility(View.VISIBLE);
            timerTxt.setVisibility(View.GONE);
            timeKickOff.setText(R.string.deadline_text);
            btnFormation.setVisibility(View.VISIBLE);
        } else if (MainActivity.isActualCounterStarted) {
            tvCounterDay.setText(String.valueOf(Values.elapsedDaysReal) + "D");
            tvCounterHour.setText(String.valueOf(Values.elapsedHoursReal) + "h");
            tvCounterMin.setText(String.valueOf(Values.elapsedMinutesReal) + "m");
            tvCounterSec.setText(String.valueOf(Values.elapsedSecondsReal) + "s");
            llTimerView.setVisibility(View.VISIBLE);
            timerTxt.setVisibility(View.GONE);
            timeKickOff.setText(R.string.kickoff_text);
        } else if (MainActivity.isLive90) {
            tvCounterDay.setText(String.valueOf(Values.elapsedDaysLive) + "D");
            tvCounterHour.setText(String.valueOf(Values.elapsedHoursLive) + "h");
            tvCounterMin.setText(String.valueOf(Values.elapsedMinutesLive) + "m");
            tvCounterSec.setText(String.valueOf(Values.elapsedSecondsLive) + "s");
            llTimerView.setVisibility(View.VISIBLE);
            timerTxt.setVisibility(View.GONE);
            timeKickOff.setText(R.string.full_time_text);
            // The yellow colour set here is not reset by the other branches, so it stays once the
            // live window has been reached.
            timeKickOff.setTextColor(ContextCompat.getColor(getActivity(),R.color.color_yellow));
        } else {
            timeKickOff.setText(R.string.match_expired_text);
            llTimerView.setVisibility(View.GONE);
            timerTxt.setVisibility(View.VISIBLE);
            btnFormation.setVisibility(View.GONE);
            timerTxt.setText(R.string.no_change_past_fixture_text);
        }
    }

    private void gameEndedAlert() {
        // The same text serves every blocked edit; the ok button has no listener and only closes
        // the dialog.
        new AlertDialog.Builder(getActivity())
                .setTitle("Deadline Passed")
                .setMessage("You cannot select yourpick for pre match after the deadline has passed.")
                .setNegativeButton("ok", null).show();
    }

    /**
     * Only views whose layout params carry margins are changed; others are left as they are.
     * requestLayout makes the new margins take effect on the next pass.
     */
    private void setMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    public static final long DOUBLE_CLICK_TIME_DELTA = 1000;//milliseconds

    /**
     * Example: taps at 5000 ms and 5600 ms are 600 apart, below 1000, so the second returns true.
     * The time is stored even for a rejected tap, so taps every 600 ms keep being rejected until a
     * full second passes.
     */
    public static boolean isDoubleClick() {

        long clickTime = System.currentTimeMillis();
        if (clickTime - lastClickTime < DOUBLE_CLICK_TIME_DELTA) {
            lastClickTime = clickTime;
            return true;
        }
        lastClickTime = clickTime;
        return false;
    }

    /**
     * Looks up the first formation in MainActivity.userFormationListArr whose formationType
     * matches selectedType, ignoring case, and draws it empty; with no match, or an empty list,
     * nothing is drawn.
     */
    public void selectFormation4123() {
        for (int i = 0; i < MainActivity.userFormationListArr.size(); i++) {
            if (selectedType.equalsIgnoreCase(MainActivity.userFormationListArr.get(i).get("formationType"))) {
                getFormationById(MainActivity.userFormationListArr.get(i).get("formationId"));
                break;
            }
        }
    }

    /**
     * Deadline timer; its onFinish switches the screen to live mode.
     */
    CountDownTimer timer;

    /**
     * A subTime of zero or less, such as the -1 written by onFinish, starts nothing, so a finished
     * timer is not re-armed when onResume calls this again.
     */
    public void checkDown(long subTime) {
        if (subTime > 0) {
            try {
                if (timer != null) {
                    timer.cancel();
                }
                // onFinish fires subTime milliseconds after start(), unless onPause cancels the
                // timer first.
                timer = new CountDownTimer(subTime, 1000) {
                    public void onTick(long millisUntilFinished) {
                        long secondsInMilli = 1000;
                        long minutesInMilli = secondsInMilli * 60;
                        long hoursInMilli = minutesInMilli * 60;
                        long daysInMilli = hoursInMilli * 24;
                        long elapsedDays = millisUntilFinished / daysInMilli;
                        millisUntilFinished = millisUntilFinished % daysInMilli;
                        long elapsedHours = millisUntilFinished / hoursInMilli;
                        millisUntilFinished = millisUntilFinished % hoursInMilli;
                        long elapsedMinutes = millisUntilFinished / minutesInMilli;
                        millisUntilFinished = millisUntilFinished % minutesInMilli;
                        long elapsedSeconds = millisUntilFinished / secondsInMilli;

                        String.format("%02d:%02d:%02d:%02d", elapsedDays,
                                elapsedHours, elapsedMinutes, elapsedSeconds);
                    }

                    public void onFinish() {
                        // Switches to live: Values, the toggle and the saved state agree, then the
                        // pitch is cleared and live picks loaded. -1 keeps later calls from
                        // restarting this timer.
                        Values.isLiveChecked = true;
                        Values.DeadlineRemainingTime = -1;
                        // now need to activate the live on toggle button
                        textLive.setChecked(true);
                        SharedPref.setState(getActivity(),true);
                        setPlayerTags();
                        openingFormationHidden();
                        getUserPick();
                    }
                }.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Second deadline timer, driven by Values.DeadlineNewCounter.
     */
    CountDownTimer timerDeadline;

    /**
     * onFinish returns Values.isLiveChecked to pre-match without touching the toggle or the saved
     * state, then reloads picks for that mode.
     */
    public void checkDownDeadline(long subTime) {
        if (subTime > 0) {
            try {
                if (timerDeadline != null) {
                    timerDeadline.cancel();
                }
                timerDeadline = new CountDownTimer(subTime, 1000) {
                    public void onTick(long millisUntilFinished) {
                        long secondsInMilli = 1000;
                        long minutesInMilli = secondsInMilli * 60;
                        long hoursInMilli = minutesInMilli * 60;
                        long daysInMilli = hoursInMilli * 24;
                        long elapsedDays = millisUntilFinished / daysInMilli;
                        millisUntilFinished = millisUntilFinished % daysInMilli;
                        long elapsedHours = millisUntilFinished / hoursInMilli;
                        millisUntilFinished = millisUntilFinished % hoursInMilli;
                        long elapsedMinutes = millisUntilFinished / minutesInMilli;
                        millisUntilFinished = millisUntilFinished % minutesInMilli;
                        long elapsedSeconds = millisUntilFinished / secondsInMilli;

                        String.format("%02d:%02d:%02d:%02d", elapsedDays,
                                elapsedHours, elapsedMinutes, elapsedSeconds);
                    }

                    public void onFinish() {
                        Values.DeadlineNewCounter = -1;
                        Values.isLiveChecked = false;
                        setPlayerTags();
                        openingFormationHidden();
                        getUserPick();
                    }
                }.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Timer for the end of the live window.
     */
    CountDownTimer timerEnd;

    /**
     * onFinish sets pre-match in Values, in the toggle and in the saved state, then reloads; -1
     * keeps onResume from arming it again.
     */
    public void checkDownMain(long subTime) {
        if (subTime > 0) {
            try {
                if (timerEnd != null) {
                    timerEnd.cancel();
                }
                timerEnd = new CountDownTimer(subTime, 1000) {
                    public void onTick(long millisUntilFinished) {
                        long secondsInMilli = 1000;
                        long minutesInMilli = secondsInMilli * 60;
                        long hoursInMilli = minutesInMilli * 60;
                        long daysInMilli = hoursInMilli * 24;
                        long elapsedDays = millisUntilFinished / daysInMilli;
                        millisUntilFinished = millisUntilFinished % daysInMilli;
                        long elapsedHours = millisUntilFinished / hoursInMilli;
                        millisUntilFinished = millisUntilFinished % hoursInMilli;
                        long elapsedMinutes = millisUntilFinished / minutesInMilli;
                        millisUntilFinished = millisUntilFinished % minutesInMilli;
                        long elapsedSeconds = millisUntilFinished / secondsInMilli;

                        String.format("%02d:%02d:%02d:%02d", elapsedDays,
                                elapsedHours, elapsedMinutes, elapsedSeconds);
                    }

                    public void onFinish() {
                        Values.isLiveChecked = false;
                        Values.DeadlineRemainingTimeEnd = -1;
                        textLive.setChecked(false);
                        SharedPref.setState(getActivity(),false);
                        setPlayerTags();
                        openingFormationHidden();
                        getUserPick();
                    }
                }.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Uses getActivity().findViewById, so it needs the fragment attached to its activity; the
     * goalkeeper slot is not in the array.
     */
    public void setClickEnabled() {
        for (int item : frameLayouIdArray) {
            final FrameLayout frameLayout = (FrameLayout) getActivity().findViewById(item);
            frameLayout.setClickable(true);
        }
    }

    /**
     * Called before every pick is sent so no other outfield slot can be tapped while the set chain
     * runs.
     */
    public void setClickDisabled() {
        for (int item : frameLayouIdArray) {
            final FrameLayout frameLayout = (FrameLayout) getActivity().findViewById(item);
            frameLayout.setClickable(false);
        }
    }

    /**
     * Live substitution check. Success closes the action popup and opens the squad grid for the
     * slot; an error closes the popup and shows the limit toast only for the server message
     * "Subtitute limit exceeded". A failed call does nothing.
     */
    private void getSubstitutionStatus(final Activity context, final int lineNumber, final View playerClickView, final String x, final String y) {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        SubstituationTask task = new SubstituationTask(SharedPref.getFavoriteTeamId(getActivity()), SharedPref.getFixtureId(getActivity()));
        Call<SportsCountryResponse> call = apiService.getSubstitutionStatus("bearer " + SharedPref.getUserToken(getActivity()), task);
        call.enqueue(new Callback<SportsCountryResponse>() {
            @Override
            public void onResponse(Call<SportsCountryResponse> call, Response<SportsCountryResponse> response) {
                try {
                    if (!response.isSuccessful()) {
                        try {
                            String errorBody = response.errorBody().string();
                            JSONObject json = new JSONObject(errorBody);
                            if (json.getString("message").equalsIgnoreCase("Subtitute limit exceeded")) {
                                // substitution lock
                                showToast("" + YourPickFragmentAmeliorated.this.getText(R.string.error_substitution_limit), getActivity());
                            }

                            if (popupWindow.isShowing()) {
                                popupWindow.dismiss();
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Gson gson = new Gson();
                        if (popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                        showSquadDialog(lineNumber, playerClickView, x, y);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<SportsCountryResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Builds the per-player action popup beside the tapped slot. The visible actions are chosen
     * 500 ms after it appears, from the mode, MainActivity's phase flags and whether the slot
     * shows "Player N/A".
     */
    private void openSquadMain(final Activity context, final int lineNumber, final View playerClickView, final String x, final String y) {
        String getPlayerName = "";
        try {
            JSONObject jsonObject = new JSONObject("" + playerClickView.getTag());
            getPlayerName = jsonObject.getString("playerName");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // initialize pop up window
        int popupWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        int popupHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

        // inflate the layout of the popup window
        LinearLayout viewGroup = (LinearLayout) context.findViewById(R.id.popup);
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a non-null root, inflate attaches popup_layout to that container and returns the
        // container; with a null root it returns the inflated layout. The action views are found
        // from the result in both cases.
        View layout = layoutInflater.inflate(R.layout.popup_layout, viewGroup);

        // Creating the PopupWindow
        popupWindow = new PopupWindow(context);

        // popupWindow is a fresh instance here, so it is not yet showing and the else branch
        // builds it; from now on the field refers to this popup for the callbacks that dismiss it.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.setContentView(layout);
            popupWindow.setWidth(popupWidth);
            popupWindow.setHeight(popupHeight);
            popupWindow.setFocusable(true);
            // A background drawable lets the focusable popup close on a touch outside it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());

            final ImageView action_a = (ImageView) layout.findViewById(R.id.action_a);
            final ImageView action_b = (ImageView) layout.findViewById(R.id.action_b);
            final ImageView action_c = (ImageView) layout.findViewById(R.id.action_c);
            final ImageView action_delete = (ImageView) layout.findViewById(R.id.action_delete);
            final ImageView action_d = (ImageView) layout.findViewById(R.id.action_d);
            final ImageView action_e = (ImageView) layout.findViewById(R.id.action_e);
            final ImageView action_mom = (ImageView) layout.findViewById(R.id.action_mom);

            // Actions a to e start hidden so nothing shows before the delayed choice below;
            // action_delete and action_mom are not touched here.
            action_a.setVisibility(View.GONE);
            action_b.setVisibility(View.GONE);
            action_c.setVisibility(View.GONE);
            action_d.setVisibility(View.GONE);
            action_e.setVisibility(View.GONE);

            final android.os.Handler handler = new android.os.Handler();

            final String finalGetPlayerName = getPlayerName;
            handler.postDelayed(new Runnable() {
                public void run() {
                    // Live mode: with isMinus15 and the actual counter running, a filled slot
                    // offers a and b; with isMinus15 before that counter, a to e. Without
                    // isMinus15, the live counter gives a, b, c and man of match, otherwise a and
                    // b. "Player N/A" hides b to e and man of match in every branch.
                    if (Values.isLiveChecked) {
                        if (MainActivity.isMinus15) {
                            if (MainActivity.isActualCounterStarted) {
                                if (finalGetPlayerName.equalsIgnoreCase("Player N/A")) {
                                    action_b.setVisibility(View.GONE);
                                } else {
                                    action_b.setVisibility(View.VISIBLE);
                                }
                                action_a.setVisibility(View.VISIBLE);
                                action_c.setVisibility(View.GONE);
                                action_d.setVisibility(View.GONE);
                                action_e.setVisibility(View.GONE);
                                action_mom.setVisibility(View.GONE);
                            } else {
                                if (finalGetPlayerName.equalsIgnoreCase("Player N/A")) {
                                    action_a.setVisibility(View.VISIBLE);
                                    action_b.setVisibility(View.GONE);
                                    action_c.setVisibility(View.GONE);
                                    action_d.setVisibility(View.GONE);
                                    action_e.setVisibility(View.GONE);
                                    action_mom.setVisibility(View.GONE);
                                } else {
                                    action_a.setVisibility(View.VISIBLE);
                                    action_b.setVisibility(View.VISIBLE);
                                    action_c.setVisibility(View.VISIBLE);
                                    action_d.setVisibility(View.VISIBLE);
                                    action_e.setVisibility(View.VISIBLE);
                                    action_mom.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            if (MainActivity.isLiveCounterStarted) {
                                if (finalGetPlayerName.equalsIgnoreCase("Player N/A")) {
                                    action_a.setVisibility(View.VISIBLE);
                                    action_b.setVisibility(View.GONE);
                                    action_c.setVisibility(View.GONE);
                                    action_d.setVisibility(View.GONE);
                                    action_e.setVisibility(View.GONE);
                                    action_mom.setVisibility(View.GONE);
                                } else {
                                    action_a.setVisibility(View.VISIBLE);
                                    action_b.setVisibility(View.VISIBLE);
                                    action_c.setVisibility(View.VISIBLE);
                                    action_d.setVisibility(View.GONE);
                                    action_e.setVisibility(View.GONE);
                                    action_mom.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (finalGetPlayerName.equalsIgnoreCase("Player N/A")) {
                                    action_a.setVisibility(View.VISIBLE);
                                    action_b.setVisibility(View.GONE);
                                    action_c.setVisibility(View.GONE);
                                    action_d.setVisibility(View.GONE);
                                    action_e.setVisibility(View.GONE);
                                    action_mom.setVisibility(View.GONE);
                                } else {
                                    action_a.setVisibility(View.VISIBLE);
                                    action_b.setVisibility(View.VISIBLE);
                                    action_c.setVisibility(View.GONE);
                                    action_d.setVisibility(View.GONE);
                                    action_e.setVisibility(View.GONE);
                                    action_mom.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else {
                        // Pre-match: with the deadline counter running, a filled slot offers a, b,
                        // c and delete; after it, a and b only.
                        if (MainActivity.isCounterStarted) {
                            if (finalGetPlayerName.equalsIgnoreCase("Player N/A")) {
                                action_a.setVisibility(View.VISIBLE);
                                action_b.setVisibility(View.GONE);
                                action_c.setVisibility(View.GONE);
                                action_d.setVisibility(View.GONE);
                                action_e.setVisibility(View.GONE);
                                action_mom.setVisibility(View.GONE);
                            } else {
                                action_a.setVisibility(View.VISIBLE);
                                action_b.setVisibility(View.VISIBLE);
                                action_c.setVisibility(View.VISIBLE);
                                action_delete.setVisibility(View.VISIBLE);
                                action_d.setVisibility(View.GONE);
                                action_e.setVisibility(View.GONE);
                                action_mom.setVisibility(View.GONE);
                            }
                        } else {
                            if (finalGetPlayerName.equalsIgnoreCase("Player N/A")) {
                                action_a.setVisibility(View.VISIBLE);
                                action_b.setVisibility(View.GONE);
                                action_c.setVisibility(View.GONE);
                                action_d.setVisibility(View.GONE);
                                action_e.setVisibility(View.GONE);
                                action_mom.setVisibility(View.GONE);
                            } else {
                                action_a.setVisibility(View.VISIBLE);
                                action_b.setVisibility(View.VISIBLE);
                                action_c.setVisibility(View.GONE);
                                action_delete.setVisibility(View.GONE);
                                action_d.setVisibility(View.GONE);
                                action_e.setVisibility(View.GONE);
                                action_mom.setVisibility(View.GONE);
                            }
                        }

                        // start animation
                        YoYo.with(Techniques.BounceInDown)
                                .duration(500)
                                .playOn(action_a);
                        // Together with the call above, durations rise by 100 ms from 500 for a to
                        // 1000 for e, so the buttons land one after another; the bounce runs only
                        // in pre-match mode.
                        YoYo.with(Techniques.BounceInDown)
                                .duration(600)
                                .playOn(action_b);
                        YoYo.with(Techniques.BounceInDown)
                                .duration(700)
                                .playOn(action_c);
                        YoYo.with(Techniques.BounceInDown)
                                .duration(800)
                                .playOn(action_delete);
                        YoYo.with(Techniques.BounceInDown)
                                .duration(900)
                                .playOn(action_d);
                        YoYo.with(Techniques.BounceInDown)
                                .duration(1000)
                                .playOn(action_e);
                    }
                }
            }, 500);

            // Action a only closes the popup.
            action_a.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            });

            // Opens the player sheet for the player id in the slot's tag.
            action_b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        JSONObject jsonObject = new JSONObject("" + playerClickView.getTag());
                        final String playerIDTag = jsonObject.getString("playerID");
                        openPlayerSheet(playerIDTag);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Replacement: live mode asks the server for substitution status first; pre-match with
            // the deadline running opens the squad grid directly; otherwise only the deadline
            // alert shows.
            action_c.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Values.isLiveChecked) {
                        getSubstitutionStatus(context, lineNumber, playerClickView, x, y);
                    } else {
                        if (MainActivity.isCounterStarted) {
                            if (popupWindow.isShowing()) {
                                popupWindow.dismiss();
                            }

                            showSquadDialog(lineNumber, playerClickView, x, y);
                        } else {
                            gameEndedAlert();
                        }
                    }
                }
            });

            // Unsets the slot's player on the server and clears the slot on success; the popup
            // closes right away, before the reply.
            action_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        JSONObject tagObj = new JSONObject("" + playerClickView.getTag().toString());
                        deletePlayerPosition(playerClickView, tagObj, Values.isLiveChecked);
                        popupWindow.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Actions d, e and man of match post the names star, hairdryer and manofmatch through
            // createUserAction.
            action_d.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        JSONObject jsonObject = new JSONObject("" + playerClickView.getTag());
                        final String playerIDTag = jsonObject.getString("playerID");
                        createUserAction(playerIDTag, "star", playerClickView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });

            action_e.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        JSONObject jsonObject = new JSONObject("" + playerClickView.getTag());
                        final String playerIDTag = jsonObject.getString("playerID");
                        createUserAction(playerIDTag, "hairdryer", playerClickView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            action_mom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        JSONObject jsonObject = new JSONObject("" + playerClickView.getTag());
                        final String playerIDTag = jsonObject.getString("playerID");
                        createUserAction(playerIDTag, "manofmatch", playerClickView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Example: a slot at screen position (300, 800) that is 120 wide puts the popup's
            // top-left corner at (360, 800), the slot's horizontal centre on its top edge.
            int location[] = new int[2];
            playerClickView.getLocationOnScreen(location);

            //Get the x coordinate and y coordinate
            int getX = location[0];
            int getY = location[1];

            //Get the image width and height.Use /2 so that the popup would align the center
            //of the image(when the popup width is same as image). Otherwise the popup will take the
            //starting x value of image and will seem not to be in center of image.
            int center_x_OnImage = (playerClickView.getWidth() / 2);
            int center_y_OnImage = (playerClickView.getHeight() / 2);

            int center_x_OfImageOnScreen = getX + center_x_OnImage;
            int center_y_OfImageOnScreen = getY;

            popupWindow.showAtLocation(layout, Gravity.NO_GRAVITY, center_x_OfImageOnScreen, center_y_OfImageOnScreen);
        }
    }

    /**
     * Asks the server to switch this team and fixture to formationID, with isLive choosing the
     * live or pre-match pick, then reloads the result through getUserPick. An error shows the HTTP
     * status message; a failed call does nothing.
     */
    public void getNewFormationWithPlayers(String formationID, boolean isLive) {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        NewFormationTask task = new NewFormationTask(SharedPref.getFavoriteTeamId(getActivity()), SharedPref.getFixtureId(getActivity()),
                formationID, isLive);
        Call<SportsCountryResponse> call = apiService.getNewFormationWithPlayers("bearer " + SharedPref.getUserToken(getActivity()), task);

        call.enqueue(new Callback<SportsCountryResponse>() {
            @Override
            public void onResponse(Call<SportsCountryResponse> call, Response<SportsCountryResponse> response) {
                try {
                    if (!response.isSuccessful()) {
                        try {
                            String errorBody = response.errorBody().string();
                            JSONObject json = new JSONObject(errorBody);
                            showLog("userSuccessErr", "" + json);
                            showToast("" + response.message(), getActivity());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        getUserPick();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<SportsCountryResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Splits the row's slots by tag: clicked "false" joins mylistTagLine1TrueFormation, clicked
     * "0" joins mylistTagLine1FalseFormation, and any other value joins neither and keeps its
     * layout params.
     */
    private void arrangeLayoutPositionsLine1Formation() {
        mylistTagLine1TrueFormation.clear();
        mylistTagLine1FalseFormation.clear();

        final int[] line1Array = {
                R.id.line1Position1,
                R.id.line1Position2,
                R.id.line1Position3,
                R.id.line1Position4,
                R.id.line1Position5
        };
        for (int item : line1Array) {
            View v = getActivity().findViewById(item);
            try {
                JSONObject tagJson = new JSONObject(v.getTag().toString());
                String clicked = tagJson.getString("clicked");

                if (clicked.equalsIgnoreCase("false")) {
                    mylistTagLine1TrueFormation.add(item + "");
                } else if (clicked.equalsIgnoreCase("0")) {
                    mylistTagLine1FalseFormation.add(item + "");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Unused slots get width 0 and weight 0, so they take no space in the row.
        if (mylistTagLine1FalseFormation.size() > 0) {
            for (int i = 0; i < mylistTagLine1FalseFormation.size(); i++) {
                View v = getActivity().findViewById(Integer.parseInt(mylistTagLine1FalseFormation.get(i)));
                v.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, (float) 0));
            }
        }

        // Used slots get equal weights of 100 divided by their count, truncated; with 3 slots that
        // is 33 each, which still splits the row in thirds because only the ratio between weights
        // matters.
        if (mylistTagLine1TrueFormation.size() > 0) {
            for (int i = 0; i < mylistTagLine1TrueFormation.size(); i++) {
                View v = getActivity().findViewById(Integer.parseInt(mylistTagLine1TrueFormation.get(i)));
                v.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, (float) (100 / mylistTagLine1TrueFormation.size())));
            }
        }
    }

    private void arrangeLayoutPositionsLine2Formation() {
        mylistTagLine1TrueFormation.clear();
        mylistTagLine1FalseFormation.clear();
        final int[] line2Array = {
                R.id.line2Position1,
                R.id.line2Position2,
                R.id.line2Position3,
                R.id.line2Position4,
                R.id.line2Position5
        };

        for (int item : line2Array) {
            View v = getActivity().findViewById(item);
            try {
                JSONObject tagJson = new JSONObject(v.getTag().toString());
                String clicked = tagJson.getString("clicked");

                if (clicked.equalsIgnoreCase("false")) {
                    mylistTagLine1TrueFormation.add(item + "");
                } else if (clicked.equalsIgnoreCase("0")) {
                    mylistTagLine1FalseFormation.add(item + "");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (mylistTagLine1FalseFormation.size() > 0) {
            for (int i = 0; i < mylistTagLine1FalseFormation.size(); i++) {
                View v = getActivity().findViewById(Integer.parseInt(mylistTagLine1FalseFormation.get(i)));
                v.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, (float) 0));
            }
        }

        if (mylistTagLine1TrueFormation.size() > 0) {
            for (int i = 0; i < mylistTagLine1TrueFormation.size(); i++) {
                View v = getActivity().findViewById(Integer.parseInt(mylistTagLine1TrueFormation.get(i)));
                v.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, (float) (100 / mylistTagLine1TrueFormation.size())));
            }
        }
    }

    private void arrangeLayoutPositionsLine3Formation() {
        mylistTagLine1TrueFormation.clear();
        mylistTagLine1FalseFormation.clear();

        final int[] line3Array = {
                R.id.line3Position1,
                R.id.line3Position2,
                R.id.line3Position3,
                R.id.line3Position4,
                R.id.line3Position5
        };
        for (int item : line3Array) {
            View v = getActivity().findViewById(item);
            try {
                JSONObject tagJson = new JSONObject(v.getTag().toString());
                String clicked = tagJson.getString("clicked");

                if (clicked.equalsIgnoreCase("false")) {
                    mylistTagLine1TrueFormation.add(item + "");
                } else if (clicked.equalsIgnoreCase("0")) {
                    mylistTagLine1FalseFormation.add(item + "");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (mylistTagLine1FalseFormation.size() > 0) {
            for (int i = 0; i < mylistTagLine1FalseFormation.size(); i++) {
                View v = getActivity().findViewById(Integer.parseInt(mylistTagLine1FalseFormation.get(i)));
                v.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, (float) 0));
            }
        }

        if (mylistTagLine1TrueFormation.size() > 0) {
            for (int i = 0; i < mylistTagLine1TrueFormation.size(); i++) {
                View v = getActivity().findViewById(Integer.parseInt(mylistTagLine1TrueFormation.get(i)));
                v.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, (float) (100 / mylistTagLine1TrueFormation.size())));
            }
        }
    }

    private void arrangeLayoutPositionsLine4Formation() {
        mylistTagLine1TrueFormation.clear();
        mylistTagLine1FalseFormation.clear();

        final int[] line4Array = {
                R.id.line4Position1,
                R.id.line4Position2,
                R.id.line4Position3,
                R.id.line4Position4,
                R.id.line4Position5
        };
        for (int item : line4Array) {
            View v = getActivity().findViewById(item);
            try {
                JSONObject tagJson = new JSONObject(v.getTag().toString());
                String clicked = tagJson.getString("clicked");

                if (clicked.equalsIgnoreCase("false")) {
                    mylistTagLine1TrueFormation.add(item + "");
                } else if (clicked.equalsIgnoreCase("0")) {
                    mylistTagLine1FalseFormation.add(item + "");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (mylistTagLine1FalseFormation.size() > 0) {
            for (int i = 0; i < mylistTagLine1FalseFormation.size(); i++) {
                View v = getActivity().findViewById(Integer.parseInt(mylistTagLine1FalseFormation.get(i)));
                v.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, (float) 0));
            }
        }

        if (mylistTagLine1TrueFormation.size() > 0) {
            for (int i = 0; i < mylistTagLine1TrueFormation.size(); i++) {
                View v = getActivity().findViewById(Integer.parseInt(mylistTagLine1TrueFormation.get(i)));
                v.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, (float) (100 / mylistTagLine1TrueFormation.size())));
            }
        }
    }
}
