/*
 * Runs a live match screen: a pitch of 21 player slots filled from the manager-pick API, a score
 * polled every minute, a commentary list, team logos and two scrolling sponsor banners.
 * onCreateView inflates and binds the views. onViewCreated then fills each slot with a player
 * item, marks the slots unselected and starts the score, logo and fixture requests, plus the
 * manager-pick request when MainActivity's counter has not started; it also wires the banner and
 * panel listeners. The Retrofit callbacks write straight into the bound views, while onStart
 * begins two self-reposting Handler loops that onStop removes. Slot state lives in each
 * FrameLayout's tag as a JSON string whose "clicked" value decides whether a tap opens the action
 * popup, and timing state comes from MainActivity's static flags and Values' elapsed fields.
 */
package com.cylario.AllFragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.cylario.Adapter.CommentaryAdapter;
import com.cylario.BaseFragment;
import com.cylario.MainPack.MainActivity;
import com.cylario.R;
import com.cylario.ResponsePack.SportsCountryResponse;
import com.cylario.TaskPack.FixtureDataTask;
import com.cylario.TaskPack.GetManagerPickTask;
import com.cylario.TaskPack.GetTeamDataTask;
import com.cylario.TaskPack.LiveScoreTask;
import com.cylario.rest.ApiClient;
import com.cylario.rest.ApiInterface;
import com.cylario.utils.SharedPref;
import com.cylario.utils.Values;
import com.google.gson.Gson;
import com.rey.material.widget.TextView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Taps on the pitch slots go through the openSquadDialog listener; the onClick required by
 * View.OnClickListener has an empty body.
 */
public class LivePickFragmentAmeliorated extends BaseFragment implements View.OnClickListener {

    private SlidingUpPanelLayout mLayout;
    /**
     * Rows for the commentary list, each a map with Type, description and minsInMatch. The list is
     * cleared and refilled on every fixture response that carries commentaries, then handed to a
     * new CommentaryAdapter.
     */
    ArrayList<HashMap<String, String>> userCommentListArr = new ArrayList<HashMap<String, String>>();
    Handler counterHandler = new Handler();
    Handler scoreHandler = new Handler();
    /**
     * counterDelay (1 s) paces the countdown text refresh and scoreDelay (60 s) paces the live
     * score request; each also serves as the first delay after onStart.
     */
    int counterDelay = 1000; //milliseconds
    int scoreDelay = 60000; //milliseconds
    Runnable counterRunnable;
    Runnable scoreRunnable;
    HashMap<String, String> hshListComment;
    ArrayList<String> mylistTagLine1True;
    ArrayList<String> mylistTagLine1False;
    /**
     * Mirrors MainActivity.isLiveCounterStarted and is refreshed on every one-second tick.
     */
    boolean isLive = false;
    /**
     * Both fields are static, so the double-tap window is shared by every instance and by both
     * sponsor banners. A tap on one banner within a second of a tap on the other counts as a
     * repeat.
     */
    public static final long DOUBLE_CLICK_TIME_DELTA = 1000;//milliseconds
    public static long lastClickTime = 0;
    /**
     * Holds the "clicked" value from the last slot tag that parsed; a tag that fails to parse
     * leaves the previous value in place.
     */
    private String clicked;
    @InjectView(R.id.line0Position0)
    FrameLayout line0Position0;
    @InjectView(R.id.line1Position1)
    FrameLayout line1Position1;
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
    @InjectView(R.id.llLine1)
    LinearLayout llLine1;
    @InjectView(R.id.llLine2)
    LinearLayout llLine2;
    @InjectView(R.id.llLine3)
    LinearLayout llLine3;
    @InjectView(R.id.llLine4)
    LinearLayout llLine4;
    @InjectView(R.id.llSlider)
    LinearLayout llSlider;
    @InjectView(R.id.ivManagerMessage)
    FrameLayout ivManagerMessage;
    /**
     * The players array from the last successful manager-pick response, which setPlayersToPosition
     * walks entry by entry.
     */
    private JSONArray selectPlayerJsonArray;
    @InjectView(R.id.sliding_layout)
    SlidingUpPanelLayout sliding_layout;
    @InjectView(R.id.team1Text)
    TextView team1Text;
    @InjectView(R.id.team2Text)
    TextView team2Text;
    @InjectView(R.id.slidingImageLeft)
    ImageView slidingImageLeft;
    @InjectView(R.id.slidingImageRight)
    ImageView slidingImageRight;
    @InjectView(R.id.baseLayout)
    CoordinatorLayout baseLayout;
@InjectView (R.id.visitorScore)
    TextView visitorScore;
    @InjectView (R.id.localScore)
    TextView localScore;
    @InjectView (R.id.textAvg)
    android.widget.TextView textAvg;
    @InjectView(R.id.lvMatchInfo)
    RecyclerView lvMatchInfo;
@InjectView (R.id.bottomTimerLayout)
    LinearLayout bottomTimerLayout;
    @InjectView(R.id.timeHead)
    TextView timeHead;
    @InjectView(R.id.timeTimer)
    TextView timeTimer;
    @InjectView(R.id.timeTimerBottom)
    TextView timeTimerBottom;
    @InjectView(R.id.visitorTeamLogo)
    ImageView visitorTeamLogo;
    @InjectView(R.id.localTeamLogo)
    ImageView localTeamLogo;
    @InjectView(R.id.imageBackCup)
    ImageView imageBackCup;
    @InjectView(R.id.frontLogo)
    ImageView frontLogo;
    @InjectView(R.id.backLogo)
    ImageView backLogo;
    @InjectView(R.id.visitorLogo)
    ImageView visitorLogoSlider;
    @InjectView(R.id.localLogo)
    ImageView localLogoSlider;
    @InjectView(R.id.ivBackground)
    ImageView ivBackground;
    @InjectView (R.id.tvMessagePick)
    android.widget.TextView tvMessagePick;
    public LivePickFragmentAmeliorated() {

    }

    //Fragment member variables
    int[] frameViews = {R.id.line0Position0,
            R.id.line1Position1, R.id.line1Position2, R.id.line1Position3, R.id.line1Position4, R.id.line1Position5,
            R.id.line2Position1, R.id.line2Position2, R.id.line2Position3, R.id.line2Position4, R.id.line2Position5,
            R.id.line3Position1, R.id.line3Position2, R.id.line3Position3, R.id.line3Position4, R.id.line3Position5,
            R.id.line4Position1, R.id.line4Position2, R.id.line4Position3, R.id.line4Position4, R.id.line4Position5};
    /**
     * The same slots without the goalkeeper, 20 ids, handed to setPlayerFormationLineup together
     * with the four row layouts.
     */
    int[] frameLayouIdArray = {
            R.id.line1Position1, R.id.line1Position2, R.id.line1Position3, R.id.line1Position4, R.id.line1Position5,
            R.id.line2Position1, R.id.line2Position2, R.id.line2Position3, R.id.line2Position4, R.id.line2Position5,
            R.id.line3Position1, R.id.line3Position2, R.id.line3Position3, R.id.line3Position4, R.id.line3Position5,
            R.id.line4Position1, R.id.line4Position2, R.id.line4Position3, R.id.line4Position4, R.id.line4Position5};
    /**
     * One array per row of five slots, each passed to the matching arrangeLayoutPositionsLine
     * method after the players are placed.
     */
    int[] line1Array = {R.id.line1Position1, R.id.line1Position2, R.id.line1Position3, R.id.line1Position4, R.id.line1Position5};
    int[] line2Array = {R.id.line2Position1, R.id.line2Position2, R.id.line2Position3, R.id.line2Position4, R.id.line2Position5};
    int[] line3Array = {R.id.line3Position1, R.id.line3Position2, R.id.line3Position3, R.id.line3Position4, R.id.line3Position5};
    int[] line4Array = {R.id.line4Position1, R.id.line4Position2, R.id.line4Position3, R.id.line4Position4, R.id.line4Position5};

    //Pop up for formation
    private PopupWindow popupWindow;


    /**
     * Reports whether this call comes less than DOUBLE_CLICK_TIME_DELTA after the previous one,
     * and records the current time either way. With calls at 0 ms and 700 ms the second returns
     * true; with calls at 0 ms and 1000 ms it returns false, because the test is strictly less
     * than. Since every call moves lastClickTime, steady tapping every 500 ms keeps returning true
     * after the first tap.
     */
    public static boolean isDoubleClick() {
        long clickTime = System.currentTimeMillis();
        boolean isDouble;
        if (clickTime - lastClickTime < DOUBLE_CLICK_TIME_DELTA) {
            lastClickTime = clickTime;
            isDouble = true;
        } else {
            lastClickTime = clickTime;
            isDouble = false;
        }
        return isDouble;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View rootview = inflater.inflate(R.layout.fragment_live_pick_ameliorated, container, false);
        // Binding must come before setLeaqueBackground, which writes to the bound ivBackground.
        ButterKnife.inject(this, rootview);

        setLeaqueBackground();
        ((MainActivity) getActivity()).clickLivePick();
        ((MainActivity) getActivity()).setVisibilityChatViewGone();
        ButterKnife.inject(this, rootview);
        hideSoftKeyboard();
        // This is the same view as the bound sliding_layout field, kept under a second name for
        // the panel listeners below.
        mLayout = (SlidingUpPanelLayout) rootview.findViewById(R.id.sliding_layout);
        return rootview;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        //Adding text views and image views in frames for each frame
        for (int frameView : frameViews) {
            // Each slot is found through the activity's view tree rather than through the view
            // argument, so this step relies on the fragment's view already being in that tree.
            FrameLayout frameLayout = (FrameLayout) getActivity().findViewById(frameView);
            // With a null parent the item's root layout attributes are dropped, and addView gives
            // the item the FrameLayout's default layout params.
            View viewTextImage = LayoutInflater.from(getActivity()).inflate(R.layout.item_player_pitch, null);
            frameLayout.addView(viewTextImage);
            android.widget.TextView tvSquadPlayer = (android.widget.TextView) viewTextImage.findViewById(R.id.tvSquadPlayer);
            ImageView ivSquadPlayer = (ImageView) viewTextImage.findViewById(R.id.ivSquadPlayer);
            ImageView ivStar = (ImageView) viewTextImage.findViewById(R.id.ivStar);
            ivStar.setVisibility(View.INVISIBLE);
            // Only the goalkeeper slot gets the fixed drawable; the other 20 slots share
            // MainActivity.decodedByteImage.
            if (frameView == R.id.line0Position0) {
                ivSquadPlayer.setImageResource(R.drawable.goalkeeper_squad);
            } else {
                ivSquadPlayer.setImageBitmap(MainActivity.decodedByteImage);
            }
            frameLayout.setOnClickListener(openSquadDialog);
        }
        textAvg.setVisibility(View.GONE);
        // "league" in any letter case shows the ball icon, "cup" shows the cup icon, and any other
        // value shows the world icon.
        if (SharedPref.getFixtureType(getActivity()).equalsIgnoreCase("league")) {
            imageBackCup.setImageResource(R.drawable.icon_ball_large);
        } else if (SharedPref.getFixtureType(getActivity()).equalsIgnoreCase("cup")) {
            imageBackCup.setImageResource(R.drawable.icon_cup_large);
        } else {
            imageBackCup.setImageResource(R.drawable.icon_world_large);
        }
        timeHead.setVisibility(View.GONE);
        timeTimer.setVisibility(View.GONE);
        ivManagerMessage.setVisibility(View.GONE);
        // The sponsor bitmaps come from MainActivity's static fields.
        slidingImageLeft.setImageBitmap(MainActivity.decodedByteSponserLeftImage);
        slidingImageRight.setImageBitmap(MainActivity.decodedByteSponserRightImage);
        slidingImageLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isDoubleClick keeps a repeat tap from opening the large banner twice.
                // openBannerBig gets 0 for the left banner and 1 for the right one.
                if (!isDoubleClick()) {
                    openBannerBig(0);
                }
            }
        });
        slidingImageRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isDoubleClick()) {
                    openBannerBig(1);
                }
            }
        });
        // All slots start hidden; updatePlayerTextViews reveals the marked ones after a
        // manager-pick response is processed.
        openingFormationHidden();
        mylistTagLine1True = new ArrayList<String>();
        mylistTagLine1False = new ArrayList<String>();
        //Animation for Logos
        setSponerAnimation();
        //Setting player tags
        setPlayerTags();
        //setting pop ups
        setPopUps();
        // The score is requested here and again after getFixtureData, and whichever response
        // arrives last sets the score texts.
        getLiveScores();
        getTeamLogoLocal(SharedPref.getvisitorTeamId(getActivity()));
        getTeamLogoVisior(SharedPref.getlocalTeamId(getActivity()));


        // When MainActivity's counter has started, no manager pick is requested: the formation
        // stays hidden and the manager message and bottom timer are shown instead. Otherwise the
        // pick is fetched, and its response decides what the pitch shows.
        if (MainActivity.isCounterStarted) {
            showLog("isCounterStarted ", "" + MainActivity.isCounterStarted);
            openingFormationHidden();
            timeHead.setVisibility(View.GONE);
            timeTimer.setVisibility(View.GONE);
            ivManagerMessage.setVisibility(View.VISIBLE);
            timeTimerBottom.setVisibility(View.VISIBLE);
            bottomTimerLayout.setVisibility(View.VISIBLE);

        } else {
            showLog("isCounterStarted", "" + MainActivity.isCounterStarted);
            timeHead.setVisibility(View.GONE);
            timeTimer.setVisibility(View.GONE);
            ivManagerMessage.setVisibility(View.GONE);
            timeTimerBottom.setVisibility(View.GONE);
            getMangerPick();

        }
        team1Text.setVisibility(View.GONE);
        team2Text.setVisibility(View.GONE);
        getFixtureData();
        getLiveScores();

        // The slide listener only logs the offsets and state changes.
        mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                Log.i("", "onPanelSlide, offset " + slideOffset);
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                Log.i("", "onPanelStateChanged " + newState);
            }
        });
        // Tapping the faded area collapses the panel.
        mLayout.setFadeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The stored league value picks the background. "isOnEuropa" and "isOnChampions", in any
     * letter case, each get their own image, and anything else gets the default.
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
     * Starts two repeating loops: a one-second countdown refresh and a one-minute live score poll.
     * Each runnable reposts itself, so it keeps running until onStop removes it.
     */
    @Override
    public void onStart() {
        counterHandler.postDelayed(counterRunnable = new Runnable() {
            public void run() {
                // The timer text is built from Values' elapsed fields, so values 1, 2, 3 and 4
                // give "1d 2h : 3m : 4s". Nothing is written while
                // MainActivity.isActualCounterStarted is false, so the text keeps its last value.
                if (MainActivity.isActualCounterStarted) {
                    timeTimerBottom.setText(Values.elapsedDaysReal + "d " + Values.elapsedHoursReal + "h : " + Values.elapsedMinutesReal + "m : " + Values.elapsedSecondsReal + "s");
                    bottomTimerLayout.setVisibility(View.VISIBLE);
                    timeTimerBottom.setVisibility(View.VISIBLE);
                }
                if (MainActivity.isLiveCounterStarted) {
                    isLive = true;
                } else
                    isLive = false;

                // The reference is also stored when first posted, so a stop in the first second
                // removes the pending post.
                counterRunnable = this;
                counterHandler.postDelayed(counterRunnable, counterDelay);
            }
        }, counterDelay);
        scoreHandler.postDelayed(scoreRunnable = new Runnable() {
            public void run() {
                getLiveScores();
                // Same as above with a 60 s first delay.
                scoreRunnable = this;
                scoreHandler.postDelayed(scoreRunnable, scoreDelay);
            }
        }, scoreDelay);
        super.onStart();
    }

    @Override
    public void onStop() {
        // Removing both runnables by their stored references stops the loops, so no tick or score
        // request touches the views after stop. The next onStart posts new runnables.
        counterHandler.removeCallbacks(counterRunnable);
        scoreHandler.removeCallbacks(scoreRunnable);
        super.onStop();
    }

    public void onClick(View v) {

    }

    /**
     * openSquadDialog opens the popup only for a tag whose clicked value is "true". These calls
     * pass "false" for the goalkeeper group and for each row of five.
     */
    private void setPlayerTags() {
        // Tagging every frame of each line as not clicked
        int[] frameViews1 = {R.id.line0Position0};
        int[] frameViews2 = {R.id.line1Position1, R.id.line1Position2, R.id.line1Position3, R.id.line1Position4, R.id.line1Position5};
        int[] frameViews3 = {R.id.line2Position1, R.id.line2Position2, R.id.line2Position3, R.id.line2Position4, R.id.line2Position5};
        int[] frameViews4 = {R.id.line3Position1, R.id.line3Position2, R.id.line3Position3, R.id.line3Position4, R.id.line3Position5};
        int[] frameViews5 = {R.id.line4Position1, R.id.line4Position2, R.id.line4Position3, R.id.line4Position4, R.id.line4Position5};
        setTagforLine1(frameViews1, "false");
        setTagforLine2(frameViews2, "false");
        setTagforLine3(frameViews3, "false");
        setTagforLine4(frameViews4, "false");
        setTagforLine5(frameViews5, "false");
    }

    private void setPopUps() {
        //making pop up of formations view here
        final Dialog popup = new Dialog(getActivity());
        popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popup.setContentView(R.layout.popup_formation_layout);
        popup.setCancelable(true);

        //making pop up of squad click view here
        final Dialog popupSquad = new Dialog(getActivity());
        popupSquad.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popupSquad.setContentView(R.layout.popup_squad_layout);
        popupSquad.setCancelable(true);
    }

    /**
     * Each cycle moves the image from one of its own widths to the right to one of its own widths
     * to the left over 8 s, with no vertical motion, then restarts. The same Animation object
     * drives both banners, so they move in step.
     */
    private void setSponerAnimation() {
        Animation mAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 1f, TranslateAnimation.RELATIVE_TO_SELF, -1f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f);
        mAnimation.setRepeatCount(Animation.INFINITE);
        mAnimation.setRepeatMode(Animation.RESTART);
        mAnimation.setDuration(8000);
        slidingImageLeft.startAnimation(mAnimation);
        slidingImageRight.startAnimation(mAnimation);
    }

    /**
     * INVISIBLE keeps each slot's space in its row, unlike the GONE that updatePlayerTextViews
     * gives to unmarked slots.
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

    View.OnClickListener openSquadDialog = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Concatenating with "" turns a missing tag into the text "null", which fails JSON
            // parsing like any other non-JSON tag.
            String tagClickCheck = "" + v.getTag();
            // Any slot tap marks the user as not new, even when no popup follows.
            SharedPref.setUserNew(getActivity(), "old");

            try {
                final JSONObject jsonObject = new JSONObject(tagClickCheck);
                clicked = jsonObject.getString("clicked");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The comparison ignores letter case, so "TRUE" also opens the popup.
            if (clicked.equalsIgnoreCase("true")) {
                showPopup(getActivity(), v);
            }
        }
    };


    /**
     * Shows an action popup beside a tapped slot. The five action icons start hidden, and 500 ms
     * later icons a and b appear with bounce-in animations of 500 ms and 600 ms. Icons a and c
     * close the popup, and icon b reads the slot's tag again and opens the player sheet for its
     * playerID.
     */
    private void showPopup(final Activity context, final View playerClickView) {
        String playerID="";
        try {
            JSONObject tagObj = new JSONObject(playerClickView.getTag().toString());
            playerID = "" + tagObj.getString("playerID");
        } catch (Exception e) {
            e.printStackTrace();
        }

        int popupWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        int popupHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

        // Inflate the popup_layout.xml
        LinearLayout viewGroup = (LinearLayout) context.findViewById(R.id.popup);

        // If the activity has a popup container, inflating into it attaches the layout there and
        // returns that container; if no such view exists, the inflated root itself is returned.
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.popup_layout, viewGroup);

        // Creating the PopupWindow
        popupWindow = new PopupWindow(context);
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.setContentView(layout);
            popupWindow.setWidth(popupWidth);
            popupWindow.setHeight(popupHeight);
            popupWindow.setFocusable(true);
            // Clear the default translucent background
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            ImageView action_a = (ImageView) layout.findViewById(R.id.action_a);
            ImageView action_b = (ImageView) layout.findViewById(R.id.action_b);
            ImageView action_c = (ImageView) layout.findViewById(R.id.action_c);
            ImageView action_d = (ImageView) layout.findViewById(R.id.action_d);
            ImageView action_e = (ImageView) layout.findViewById(R.id.action_e);
            action_a.setVisibility(View.GONE);
            action_b.setVisibility(View.GONE);
            action_c.setVisibility(View.GONE);
            action_d.setVisibility(View.GONE);
            action_e.setVisibility(View.GONE);
            // The icons appear 500 ms after the popup is shown, so their bounce plays on a visible
            // window.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    action_a.setVisibility(View.VISIBLE);
                    action_b.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.BounceInDown).duration(500).playOn(action_a);
                    YoYo.with(Techniques.BounceInDown).duration(600).playOn(action_b);
                }
            }, 500);
            action_a.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            });
            action_b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        // The tag is read again at tap time rather than reusing playerID from
                        // above, so the sheet follows the slot's tag as it stands when b is
                        // pressed.
                        JSONObject tagObj = new JSONObject(playerClickView.getTag().toString());
                        String  playerIDTag = "" + tagObj.getString("playerID");

                        openPlayerSheet(playerIDTag);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            });
            action_c.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }


                }
            });
            final int[] location = new int[2];
            playerClickView.getLocationOnScreen(location);

            int viewX = location[0];
            int viewY = location[1];
            //Get center on image
            int centerXOnImage = playerClickView.getWidth() / 2;
            int centerYOnImage = playerClickView.getHeight() / 2;
            //Get center on screen
            int centerXOfImageOnScreen = viewX + centerXOnImage;


            // With NO_GRAVITY, x and y are screen offsets for the popup's top-left corner. A slot
            // at (100, 400) that is 80 px wide puts the popup at (140, 400): its left edge sits on
            // the slot's horizontal centre and its top is level with the slot's top.
            popupWindow.showAtLocation(layout, Gravity.NO_GRAVITY, centerXOfImageOnScreen, viewY);
        }
    }

    /**
     * Asks the API for the manager's pick for the stored favourite team and fixture. An error
     * status, or any exception while reading the body, hides the formation and shows the manager
     * message. A network failure changes nothing and leaves the slots as onViewCreated set them.
     * Retrofit delivers these callbacks on Android's main thread, which the direct view updates
     * rely on.
     */
    private void getMangerPick() {

        final ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        GetManagerPickTask task = new GetManagerPickTask(SharedPref.getFavoriteTeamId(getActivity()), SharedPref.getFixtureId(getActivity()));
        final Call<SportsCountryResponse> call = apiService.getManagersPick("bearer " + SharedPref.getUserToken(getActivity()), task);
        call.enqueue(new Callback<SportsCountryResponse>() {
            @Override
            public void onResponse(Call<SportsCountryResponse> call, final Response<SportsCountryResponse> response) {
                try {
                    if (!response.isSuccessful()) {
                        try {
                            ivManagerMessage.setVisibility(View.VISIBLE);
                            String errorBody = response.errorBody().toString();
                            showLog("ManagersPickErr", "" + errorBody);
                            openingFormationHidden();
                            timeHead.setVisibility(View.GONE);
                            timeTimer.setVisibility(View.GONE);
                            ivManagerMessage.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ivManagerMessage.setVisibility(View.GONE);
                        Gson gson = new Gson();
                        //  Converting the object to json.
                        final String json = gson.toJson(response.body().getResults());
                        showLog("ManagersPickSucc", "" + json);
                        final JSONObject jsonObj = new JSONObject(json);
                        selectPlayerJsonArray = jsonObj.getJSONArray("players");
                        final String formationCount = jsonObj.getJSONObject("formation").getString("type");
                        // updatePlayerTextViews reads every slot's tag, so it runs after
                        // setPlayersToPosition has passed each player's tag object, with clicked
                        // set to "true", to enablePositions.
                        setPlayersToPosition(formationCount);
                        updatePlayerTextViews();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    openingFormationHidden();
                    timeHead.setVisibility(View.GONE);
                    timeTimer.setVisibility(View.GONE);
                    ivManagerMessage.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<SportsCountryResponse> call, Throwable t) {

            }

        });
    }

    /**
     * For each player, PosX, PosY and playerId default to "0" when absent, playerName comes from
     * the lastname inside the playerId object, and action stays "0". The tag object built from
     * these values goes to enablePositions with the player's coordinates. An exception at any
     * player stops the loop and skips the row arrangement below.
     */
    private void setPlayersToPosition(final String formationCount) {
        try {
            for (int i = 0; i < selectPlayerJsonArray.length(); i++) {
                JSONObject currObject = selectPlayerJsonArray.getJSONObject(i);
                String posX = "0", posY = "0", playerID = "0", playerName = "0", action = "0";
                if (currObject.getJSONObject("positionId").has("PosX")) {
                    posX = currObject.getJSONObject("positionId").getString("PosX");
                }
                if (currObject.getJSONObject("positionId").has("PosY")) {
                    posY = currObject.getJSONObject("positionId").getString("PosY");
                }
                if (currObject.has("playerId")) {
                    playerID = currObject.getString("playerId");
                    playerName = currObject.getJSONObject("playerId").getString("lastname");
                }
                JSONObject setTagLine0Position0 = new JSONObject();
                setTagLine0Position0.put("clicked", "true");
                setTagLine0Position0.put("X", "" + posX);
                setTagLine0Position0.put("Y", "" + posY);
                setTagLine0Position0.put("playerID", "" + playerID);
                setTagLine0Position0.put("playerName", "" + playerName);
                setTagLine0Position0.put("action", "" + action);
                String viewTag = "" + sliding_layout.getTag();

                setPlayerFormationLineup(formationCount, llLine1, llLine2, llLine3, llLine4, frameLayouIdArray, viewTag);
                enablePositions(posX, posY, setTagLine0Position0, playerName, false, false);
            }
            // An empty players array places nobody, so the formation is hidden and the manager
            // message is shown; the rows are still arranged afterwards.
            if (selectPlayerJsonArray.length() <= 0) {
                openingFormationHidden();
                timeHead.setVisibility(View.GONE);
                timeTimer.setVisibility(View.GONE);
                ivManagerMessage.setVisibility(View.VISIBLE);
            }
            arrangeLayoutPositionsLine1(line1Array);
            arrangeLayoutPositionsLine2(line2Array);
            arrangeLayoutPositionsLine3(line3Array);
            arrangeLayoutPositionsLine4(line4Array);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the score for the stored fixture. On a 401 status, MainActivity.inValidToken runs
     * before the error body is parsed, so it still runs when that body is not JSON; the parse
     * failure then lands in the outer catch. On success each results entry overwrites both score
     * texts, so the last entry wins.
     */
    private void getLiveScores() {

        try {
            final ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            LiveScoreTask task = new LiveScoreTask(SharedPref.getFixtureId(getActivity()));
            final Call<SportsCountryResponse> call = apiService.getLiveScores("bearer " + SharedPref.getUserToken(getActivity()), task);

            call.enqueue(new Callback<SportsCountryResponse>() {
                @Override
                public void onResponse(Call<SportsCountryResponse> call, final Response<SportsCountryResponse> response) {
                    try {
                        if (!response.isSuccessful()) {
                            try {
                                String errorBody = response.errorBody().string();
                                if (response.code() == 401) {
                                    ((MainActivity) getActivity()).inValidToken(getActivity());
                                }
                                final JSONObject json = new JSONObject(errorBody);
                                showLog("getLiveScoresErr", "" + json);

                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Gson gson = new Gson();
                            final String json = gson.toJson(response.body().getResults());
                            showLog("getLiveScoresSuccess", "" + json);
                            final JSONArray arr = new JSONArray(json);
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject obj = arr.getJSONObject(i);
                                String homeTeamScoreLive = "0", awayTeamScoreLive = "0";
                                if (obj.has("homeTeamScore")) {
                                    homeTeamScoreLive = obj.getString("homeTeamScore");
                                }
                                if (obj.has("awayTeamScore")) {
                                    awayTeamScoreLive = obj.getString("awayTeamScore");
                                }
                                // Scores that arrive as decimals lose their ".0", so "2.0" shows
                                // as "2"; a missing field shows "0".
                                visitorScore.setText("" + homeTeamScoreLive.replaceAll("\\.0", ""));
                                localScore.setText("" + awayTeamScoreLive.replaceAll("\\.0", ""));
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
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads the fixture and decides what the bottom area shows. With a commentaries array, the
     * rows go into lvMatchInfo; if that array is empty, the no-commentary message appears without
     * the timer. Without commentaries, the come-back message shows with the timer when
     * MainActivity.isActualCounterStarted is set; otherwise message_no_commentary shows when
     * isLiveCounterStarted is set, and error_no_commentary shows in the remaining case, with the
     * list hidden in all three. Error responses and network failures leave the views unchanged.
     */
    private void getFixtureData() {
        final ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        FixtureDataTask task = new FixtureDataTask(SharedPref.getFixtureId(getActivity()));
        final Call<SportsCountryResponse> call = apiService.getFixtureData("bearer " + SharedPref.getUserToken(getActivity()), task);
        call.enqueue(new Callback<SportsCountryResponse>() {
            @Override
            public void onResponse(Call<SportsCountryResponse> call, final Response<SportsCountryResponse> response) {
                try {
                    if (!response.isSuccessful()) {
                        try {
                            String errorBody = response.errorBody().string();
                            final JSONObject json = new JSONObject(errorBody);
                            showLog("getFixtureDataSucess", "" + json);

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {

                        Gson gson = new Gson();
                        final String json = gson.toJson(response.body().getResults());
                        showLog("getDATASucess", "" + json);
                        JSONObject jsonobj = new JSONObject(json);

                        if (jsonobj.has("matchStatus")) {
                            String matchStstus = jsonobj.getString("matchStatus");
                        }

                        if (jsonobj.has("commentaries")) {
                            lvMatchInfo.setVisibility(View.VISIBLE);
                            // getString returns the array's JSON text, which is parsed again
                            // below. Each entry needs Type, description and minsInMatch; a missing
                            // one ends the loop in the catch, leaving a partial list, and no new
                            // adapter is set.
                            String commentaries = jsonobj.getString("commentaries");
                            try {
                                JSONArray arr = new JSONArray(commentaries);
                                userCommentListArr.clear();
                                for (int i = 0; i < arr.length(); i++) {
                                    JSONObject current = arr.getJSONObject(i);
                                    String Type = current.getString("Type");
                                    String description = current.getString("description");
                                    String minsInMatch = current.getString("minsInMatch");
                                    hshListComment = new HashMap<String, String>();

                                    hshListComment.put("Type", "" + Type);
                                    hshListComment.put("description", "" + description);
                                    hshListComment.put("minsInMatch", "" + minsInMatch);
                                    userCommentListArr.add(hshListComment);
                                }
                                if (userCommentListArr.size() > 0) {

                                    // A new adapter and layout manager are set on each response
                                    // that has rows.
                                    CommentaryAdapter commentaryAdapter = new CommentaryAdapter(userCommentListArr);

                                    lvMatchInfo.setLayoutManager(new LinearLayoutManager(getActivity()));

                                    lvMatchInfo.setAdapter(commentaryAdapter);
                                } else {
                                    bottomTimerLayout.setVisibility(View.VISIBLE);
                                    timeTimerBottom.setVisibility(View.GONE);
                                    tvMessagePick.setText(getText(R.string.error_no_commentary));
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (!jsonobj.has("commentaries") && MainActivity.isActualCounterStarted) {
                            lvMatchInfo.setVisibility(View.GONE);
                            bottomTimerLayout.setVisibility(View.VISIBLE);
                            timeTimerBottom.setVisibility(View.VISIBLE);
                            tvMessagePick.setText(getText(R.string.msg_come_back));
                        } else if (MainActivity.isLiveCounterStarted) {
                            lvMatchInfo.setVisibility(View.GONE);
                            bottomTimerLayout.setVisibility(View.VISIBLE);
                            timeTimerBottom.setVisibility(View.GONE);
                            tvMessagePick.setText(getText(R.string.message_no_commentary));


                        } else {
                            lvMatchInfo.setVisibility(View.GONE);
                            bottomTimerLayout.setVisibility(View.VISIBLE);
                            timeTimerBottom.setVisibility(View.GONE);
                            tvMessagePick.setText(getText(R.string.error_no_commentary));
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
     * Loads one team's logo and shows it in three views: the team logo, the back logo and the
     * slider logo. The file name is data.imageURL from the full response body, appended to
     * Values.imageURLFront, Values.imageResource and "teamLogos/". Glide shows no_image until each
     * load completes, while error statuses and failures leave the three views as they were.
     */
    private void getTeamLogoVisior(final String teamID) {
        final ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        GetTeamDataTask task = new GetTeamDataTask(teamID);
        final Call<SportsCountryResponse> call = apiService.getTeamData("bearer " + SharedPref.getUserToken(getActivity()), task);
        call.enqueue(new Callback<SportsCountryResponse>() {
            @Override
            public void onResponse(Call<SportsCountryResponse> call, final Response<SportsCountryResponse> response) {
                try {
                    if (!response.isSuccessful()) {
                        try {
                            String errorBody = response.errorBody().string();
                            final JSONObject json = new JSONObject(errorBody);

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Gson gson = new Gson();
                        final String bodyJson = gson.toJson(response.body());
                        final JSONObject json = new JSONObject(bodyJson);
                        String teamVisitorLogo = null;
                        if (json.getJSONObject("data").has("imageURL")) {
                            teamVisitorLogo = "" + json.getJSONObject("data").getString("imageURL");
                        }
                        String visitorLogo = Values.imageURLFront + Values.imageResource + "teamLogos/" + teamVisitorLogo;
                        Glide.with(getActivity()).load(visitorLogo).placeholder(R.drawable.no_image).into(visitorTeamLogo);
                        Glide.with(getActivity()).load(visitorLogo).placeholder(R.drawable.no_image).into(backLogo);
                        Glide.with(getActivity()).load(visitorLogo).placeholder(R.drawable.no_image).into(visitorLogoSlider);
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
     * Follows the same flow as getTeamLogoVisior but writes into localTeamLogo, frontLogo and
     * localLogoSlider.
     */
    private void getTeamLogoLocal(final String teamID) {

        final ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        GetTeamDataTask task = new GetTeamDataTask(teamID);
        final Call<SportsCountryResponse> call = apiService.getTeamData("bearer " + SharedPref.getUserToken(getActivity()), task);
        call.enqueue(new Callback<SportsCountryResponse>() {
            @Override
            public void onResponse(Call<SportsCountryResponse> call, final Response<SportsCountryResponse> response) {
                try {
                    if (!response.isSuccessful()) {
                        try {
                            String errorBody = response.errorBody().string();
                            final JSONObject json = new JSONObject(errorBody);

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Gson gson = new Gson();
                        final String bodyJson = gson.toJson(response.body());
                        final JSONObject json = new JSONObject(bodyJson);
                        String teamLocalLogo = null;
                        if (json.getJSONObject("data").has("imageURL")) {
                            teamLocalLogo = "" + json.getJSONObject("data").getString("imageURL");
                        }
                        String localLogo = Values.imageURLFront + Values.imageResource + "teamLogos/" + teamLocalLogo;
                        Glide.with(getActivity()).load(localLogo).placeholder(R.drawable.no_image).into(localTeamLogo);
                        Glide.with(getActivity()).load(localLogo).placeholder(R.drawable.no_image).into(frontLogo);
                        Glide.with(getActivity()).load(localLogo).placeholder(R.drawable.no_image).into(localLogoSlider);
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
     * Sets only the slots' visibility: a slot whose tag has clicked "true" becomes VISIBLE, and
     * any other parsed tag makes the slot GONE. A slot with a missing or non-JSON tag throws
     * inside the try and keeps its current visibility.
     */
    private void updatePlayerTextViews() {

        for (int frameView : frameViews) {
            // Each slot is looked up through the activity, as in onViewCreated.
            FrameLayout frameLayout = (FrameLayout) getActivity().findViewById(frameView);
            try {
                final JSONObject jsonObject = new JSONObject(frameLayout.getTag().toString());
                String checkClicked = jsonObject.getString("clicked");
                if (checkClicked.equalsIgnoreCase("true")) {

                    frameLayout.setVisibility(View.VISIBLE);

                } else {

                    frameLayout.setVisibility(View.GONE);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
