/*
 * Shows a football pitch of 21 player slots, a chat panel and pick-percentage dialogs for one
 * fixture, all driven by Retrofit calls and a Socket.IO connection. onCreateView binds the views
 * and restores the pre-match/live toggle, which requests the lineup. It also starts two
 * countdowns, fires five percentage requests and asks for the chat topic. The topic response sets
 * staticTopicID, which the history request, outgoing messages and the incoming-message filter all
 * read. Each slot's view tag holds a JSON string (clicked, X, Y, playerID, playerName, userAction)
 * that setPlayerTags resets and setPlayersToPosition refills, and that the click handlers and
 * updatePlayerTextViews parse back. onStart, onResume, onPause and onDestroy start and stop a
 * one-second poll, the socket and the timers.
 */
package com.cylario.AllFragments;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.facebook.FacebookSdk;
import com.cylario.Adapter.CylarioChatAdapter;
import com.cylario.Adapter.SubstituteStatsAdapter;
import com.cylario.BaseFragment;
import com.cylario.Beans.GetChatHistory;
import com.cylario.MainPack.MainActivity;
import com.cylario.R;
import com.cylario.ResponsePack.SportsCountryResponse;
import com.cylario.TaskPack.ChatHistoryTask;
import com.cylario.TaskPack.GetTopicFixtureTask;
import com.cylario.TaskPack.GetUserPickTask;
import com.cylario.TaskPack.ManagerPercenatgeTask;
import com.cylario.TaskPack.ManagerPickPercentageTask;
import com.cylario.TaskPack.UserPercentageTask;
import com.cylario.chatModule.ChatApplication;
import com.cylario.rest.ApiClient;
import com.cylario.rest.ApiInterface;
import com.cylario.utils.SharedPref;
import com.cylario.utils.Values;
import com.github.lzyzsd.circleprogress.ArcProgress;
import com.google.gson.Gson;
import com.rey.material.widget.TextView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment that is also the click listener for tvExpand, send_button, textLive and ivStats;
 * onClick tells them apart by comparing view identity, so each of those views must be bound to
 * this instance before a click arrives.
 */
public class ChatFragmentAmeliorated extends BaseFragment implements View.OnClickListener {
    /**
     * Window in milliseconds used by isDoubleClick: a tap that comes less than 1000 ms after the
     * previous one counts as a double tap and is ignored by the banner listeners.
     */
    public static final long DOUBLE_CLICK_TIME_DELTA = 1000;
    @InjectView(R.id.sliding_layout)
    SlidingUpPanelLayout sliding_layout;
    @InjectView(R.id.timeHead)
    TextView timeHead;
    @InjectView(R.id.timeTimer)
    TextView timeTimer;
    /**
     * Wraps userMessageListArr, so every append to that list must be followed by
     * notifyDataSetChanged for the row to appear.
     */
    CylarioChatAdapter adapter;
    @InjectView(R.id.send_button)
    ImageView send_button;
    @InjectView(R.id.baseLayout)
    CoordinatorLayout baseLayout;
    @InjectView(R.id.etMessageInput)
    EditText etMessageInput;
    /**
     * The pitch is one single slot (line0Position0) followed by four rows of five slots each, 21
     * FrameLayouts in all, listed again by id in the arrays below.
     */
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
    /**
     * Shown when the lineup request returns 400 or another error, and hidden again after a
     * successful lineup response.
     */
    @InjectView(R.id.ivCylarioMessage)
    FrameLayout ivCylarioMessage;
    /**
     * Bound to the textAvg id; stays unclickable until one of the percentage responses calls
     * setClickable(true), so the stats dialog cannot open before any data has arrived.
     */
    @InjectView(R.id.textAvg)
    ImageView ivStats;
    @InjectView(R.id.txtExpand)
    ImageView tvExpand;
    /**
     * Its checked state mirrors the boolean stored through SharedPref.setStateCylario, which
     * lastStateToggle reads back when the view is created.
     */
    @InjectView(R.id.textLive)
    ToggleButton textLive;
    @InjectView(R.id.llInput)
    LinearLayout llInput;
    @InjectView(R.id.llLine1)
    LinearLayout llLine1;
    @InjectView(R.id.llLine2)
    LinearLayout llLine2;
    @InjectView(R.id.llLine3)
    LinearLayout llLine3;
    @InjectView(R.id.llLine4)
    LinearLayout llLine4;
    @InjectView(R.id.ivBackground)
    ImageView ivBackground;
    @InjectView(R.id.slidingImageLeft)
    ImageView slidingImageLeft;
    @InjectView(R.id.slidingImageRight)
    ImageView slidingImageRight;
    @InjectView(R.id.llSlider)
    LinearLayout llSlider;
    @InjectView(R.id.overlayImage)
    ImageView overlayImage;
    ArrayList<String> mylistTagLine1True;
    ArrayList<String> mylistTagLine1False;
    /**
     * A fresh map is assigned for every chat row, so rows already added to userMessageListArr keep
     * their own values rather than sharing one map.
     */
    HashMap<String, String> hshListMessage;
    HashMap<String, String> hshListPlayersUser;
    HashMap<String, String> hshListPlayersManager;
    /**
     * Assigned only when the live stats dialog opens; the getUserpickVsManagerPickPercentageLive
     * callback writes into these views, so that request is fired after they are looked up.
     */
    RecyclerView recyclerViewUser, recyclerViewManager;
    android.widget.TextView tvYourMsg, tvManagerMsg;
    android.widget.TextView tvHeasderConvo;
    private ListView mMessagesList;
    /**
     * Socket obtained in onCreateView; connect is called there and in onResume, close in onPause
     * and disconnect in onDestroy.
     */
    private Socket mSocket;
    private PopupWindow popupWindow;
    /**
     * x and y are filled from the tapped slot's tag by openSquadDialog just before showPopup
     * receives them.
     */
    private String x;
    private String y;
    /**
     * Tracks which of the two tvExpand states was last requested: true means the next tap anchors
     * the panel at 0.7, false means it collapses it.
     */
    private boolean isCollapsed = true;
    private SlidingUpPanelLayout mLayout;
    private String clicked;
    /**
     * The lineUpPlayers array of the latest successful lineup response; setPlayersToPosition walks
     * it entry by entry.
     */
    private JSONArray selectPlayerJsonArray;
    /**
     * Set true by onConnect and false by onDisconnect, both on the UI thread.
     */
    private boolean isConnected = false;
    /**
     * Recomputed every second by the poll runnable from the two MainActivity counter flags;
     * onClick reads it to decide how a textLive tap is handled.
     */
    private boolean isLive = false;
    /**
     * Backing list for the chat adapter; each row is a map with the keys MessageMe ("true" or
     * "false"), Message and username, appended by the socket listener, the send paths and the
     * history response.
     */
    ArrayList<HashMap<String, String>> userMessageListArr = new ArrayList<HashMap<String, String>>();
    ArrayList<HashMap<String, String>> userplayerList = new ArrayList<HashMap<String, String>>();
    ArrayList<HashMap<String, String>> managerplayerList = new ArrayList<HashMap<String, String>>();
    /**
     * Created with no Looper argument, so it runs its posts on the thread that constructs the
     * fragment; the poll runnable is posted and removed through it.
     */
    Handler h = new Handler();
    private Runnable runnable;
    private CountDownTimer timer;
    private CountDownTimer timerEnd;
    /**
     * Poll interval in milliseconds, used both for the first post in onStart and for every repost.
     */
    private int delay = 1000;
    /**
     * Percentages arrive as strings and start at "0", so the dialogs can parse them with
     * Float.valueOf before any response has come back, and a "0" shows the fallback text.
     */
    private String preMatchYouFan = "0", preMatchFanManager = "0", preMatchYouManager = "0", liveYouFan = "0", liveFanManager = "0", liveManager = "0";
    /**
     * Static, so one timestamp is shared by both banner images and by every instance of this
     * fragment.
     */
    public static long lastClickTime = 0;
    /**
     * Chat topic id written by getTopicByFixture; it goes into outgoing messages and history
     * requests and is compared against the topicId of incoming messages.
     */
    private String staticTopicID = "";
    /**
     * All 21 slot ids including the single line0 slot; onViewCreated and updatePlayerTextViews
     * iterate over it.
     */
    int allFrameLayouIdArray[] = {
            R.id.line0Position0,
            R.id.line1Position1, R.id.line1Position2, R.id.line1Position3, R.id.line1Position4, R.id.line1Position5,
            R.id.line2Position1, R.id.line2Position2, R.id.line2Position3, R.id.line2Position4, R.id.line2Position5,
            R.id.line3Position1, R.id.line3Position2, R.id.line3Position3, R.id.line3Position4, R.id.line3Position5,
            R.id.line4Position1, R.id.line4Position2, R.id.line4Position3, R.id.line4Position4, R.id.line4Position5};
    /**
     * The 20 row slots without line0Position0; this is the id list passed to
     * setPlayerFormationLineup.
     */
    int frameLayouIdArray[] = {
            R.id.line1Position1, R.id.line1Position2, R.id.line1Position3, R.id.line1Position4, R.id.line1Position5,
            R.id.line2Position1, R.id.line2Position2, R.id.line2Position3, R.id.line2Position4, R.id.line2Position5,
            R.id.line3Position1, R.id.line3Position2, R.id.line3Position3, R.id.line3Position4, R.id.line3Position5,
            R.id.line4Position1, R.id.line4Position2, R.id.line4Position3, R.id.line4Position4, R.id.line4Position5};
    /**
     * One array per row of five, handed to the matching arrangeLayoutPositionsLine method after
     * every lineup entry has been placed.
     */
    int line1Array[] = {R.id.line1Position1, R.id.line1Position2, R.id.line1Position3, R.id.line1Position4, R.id.line1Position5};
    int line2Array[] = {R.id.line2Position1, R.id.line2Position2, R.id.line2Position3, R.id.line2Position4, R.id.line2Position5};
    int line3Array[] = {R.id.line3Position1, R.id.line3Position2, R.id.line3Position3, R.id.line3Position4, R.id.line3Position5};
    int line4Array[] = {R.id.line4Position1, R.id.line4Position2, R.id.line4Position3, R.id.line4Position4, R.id.line4Position5};

    /**
     * Socket.IO invokes listeners off the main thread, so each one hops onto the UI thread with
     * runOnUiThread before touching fragment state.
     */
    private Emitter.Listener onConnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isConnected) {
                        isConnected = true;
                    }
                }
            });
        }
    };

    /**
     * Checks getActivity first because disconnect can fire after the fragment has left its
     * activity, for example after onDestroy calls disconnect.
     */
    private Emitter.Listener onDisconnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isConnected = false;
                    }
                });
            }
        }
    };

    /**
     * Registered for both connect-error and connect-timeout events; the posted runnable has an
     * empty body, so neither event changes any state.
     */
    private Emitter.Listener onConnectError = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    };
    /**
     * Reads the message field of the first event argument; a payload without that field only logs
     * a JSONException.
     */
    private Emitter.Listener messageFromServer = new Emitter.Listener() {

        @Override
        public void call(Object... args) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    // The payload is cast to JSONObject, so a server event whose first argument is
                    // another type throws ClassCastException on the UI thread.
                    JSONObject data = (JSONObject) args[0];
                    try {
                        data.getString("message");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    };
    private Emitter.Listener messageReply = new Emitter.Listener() {

        @Override
        public void call(Object... args) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    JSONObject data = (JSONObject) args[0];
                }
            });
        }
    };

    /**
     * Expects a payload shaped like {message: {message, userName, topicId}}; messages from other
     * topics are dropped, and a missing key throws inside the try, is logged, and no row is added.
     */
    private Emitter.Listener onOtherMessage = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    JSONObject payload = (JSONObject) args[0];
                    String otherMessage, otherUsername, othertopicId;
                    try {
                        JSONObject data = payload.getJSONObject("message");
                        otherMessage = data.getString("message");
                        otherUsername = data.getString("userName");
                        othertopicId = data.getString("topicId");


                        // Case-insensitive match against staticTopicID, so messages received
                        // before getTopicByFixture has answered are compared against the
                        // still-unset topic id.
                        if (othertopicId.equalsIgnoreCase(staticTopicID)) {

                            hshListMessage = new HashMap<String, String>();
                            // Marked "false" so the adapter treats the row as another user's
                            // message rather than one of this user's own.
                            hshListMessage.put("MessageMe", "false");
                            hshListMessage.put("Message", "" + otherMessage);
                            hshListMessage.put("username", "" + otherUsername);
                            userMessageListArr.add(hshListMessage);

                            adapter.notifyDataSetChanged();
                            // Scrolls to the newest row; with one row the position is 0.
                            mMessagesList.setSelection(adapter.getCount() - 1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            });
        }
    };


    /**
     * Binds the views, restores the toggle, starts the countdowns, fires the requests, then wires
     * the socket and the listeners; the views must be injected before any of the later steps touch
     * them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootview = inflater.inflate(R.layout.fragment_live_chat_ameliorated, container, false);
        // Must run before setLeaqueBackground and every other step here, since they all use the
        // injected fields.
        ButterKnife.inject(this, rootview);
        setLeaqueBackground();
        // Restores the stored toggle state and requests the lineup for that mode straight away.
        lastStateToggle();
        ((MainActivity) getActivity()).clickChat();
        ((MainActivity) getActivity()).setVisibilityChatViewGone();
        hideSoftKeyboard();
        // The end countdown gets DeadlineRemainingTimeEnd and the start countdown gets
        // DeadlineRemainingTime; a value of zero or less, such as the -1 written when a countdown
        // finishes, starts nothing.
        checkDownMain(Values.DeadlineRemainingTimeEnd);
        checkDown(Values.DeadlineRemainingTime);
        // Five independent requests run in parallel; each writes only its own percentage field
        // when it returns, in whatever order they arrive.
        getUserpickvsCylaRioPercentage();
        getCylarioAndManagersPickPercentage();
        getUserpickAndManagersPickPercentage();
        getUserpickVsCylarioPercentageLive();
        getCylarioVsManagerPickPercentageLive();
        // The expand control is hidden, and the stats button stays disabled until a percentage
        // response enables it.
        tvExpand.setVisibility(View.GONE);
        ivStats.setClickable(false);


        // show slider
        slidingImageLeft.setImageBitmap(MainActivity.decodedByteSponserLeftImage);
        // Banner bitmaps come from static fields on MainActivity, so they must be decoded there
        // before this fragment is created.
        slidingImageRight.setImageBitmap(MainActivity.decodedByteSponserRightImage);
        slidingImageLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isDoubleClick updates the shared timestamp on every tap. Example: taps at 0 ms,
                // 600 ms and 1500 ms open the banner only on the first, because the second is 600
                // ms after the first and the third is 900 ms after the second.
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

        // Its response sets staticTopicID and then loads the chat history, so the chat list fills
        // in asynchronously after the view is returned.
        getTopicByFixture();
        tvExpand.setOnClickListener(this);

        mMessagesList = (ListView) rootview.findViewById(R.id.list);
        tvHeasderConvo = (android.widget.TextView) rootview.findViewById(R.id.tvHeasderConvo);
        mylistTagLine1True = new ArrayList<String>();
        mylistTagLine1False = new ArrayList<String>();


        // The socket comes from a ChatApplication instance; lifecycle listeners are attached
        // before connect and the three chat-event listeners right after it.
        ChatApplication app = new ChatApplication();
        mSocket = app.getSocket();
        mSocket.on(Socket.EVENT_CONNECT, onConnect);
        mSocket.on(Socket.EVENT_DISCONNECT, onDisconnect);
        mSocket.on(Socket.EVENT_CONNECT_ERROR, onConnectError);
        mSocket.on(Socket.EVENT_CONNECT_TIMEOUT, onConnectError);
        mSocket.connect();
        mSocket.on("messageFromServer", messageFromServer);
        mSocket.on("messageReply", messageReply);
        mSocket.on("onOtherMessage", onOtherMessage);


        // The adapter and the listeners share userMessageListArr, so rows appended by any path
        // show up after notifyDataSetChanged.
        adapter = new CylarioChatAdapter(getActivity(), userMessageListArr);
        mMessagesList.setAdapter(adapter);
        mMessagesList.setDividerHeight(0);
        ivStats.setOnClickListener(this);
        // Looks up the same sliding_layout id that sliding_layout is injected from, and keeps it
        // in mLayout for the panel calls.
        mLayout = (SlidingUpPanelLayout) rootview.findViewById(R.id.sliding_layout);
        mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
            }
        });

        // Tapping the faded area collapses the panel.
        mLayout.setFadeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });


        send_button.setOnClickListener(this);


        // Every slot routes to openSquadDialog, which decides from the slot's tag whether a popup
        // opens; onViewCreated assigns the same listener again.
        line0Position0.setOnClickListener(openSquadDialog);
        line1Position1.setOnClickListener(openSquadDialog);
        line1Position2.setOnClickListener(openSquadDialog);
        line1Position3.setOnClickListener(openSquadDialog);
        line1Position4.setOnClickListener(openSquadDialog);
        line1Position5.setOnClickListener(openSquadDialog);
        line2Position1.setOnClickListener(openSquadDialog);
        line2Position2.setOnClickListener(openSquadDialog);
        line2Position3.setOnClickListener(openSquadDialog);
        line2Position4.setOnClickListener(openSquadDialog);
        line2Position5.setOnClickListener(openSquadDialog);
        line3Position1.setOnClickListener(openSquadDialog);
        line3Position2.setOnClickListener(openSquadDialog);
        line3Position3.setOnClickListener(openSquadDialog);
        line3Position4.setOnClickListener(openSquadDialog);
        line3Position5.setOnClickListener(openSquadDialog);
        line4Position1.setOnClickListener(openSquadDialog);
        line4Position2.setOnClickListener(openSquadDialog);
        line4Position3.setOnClickListener(openSquadDialog);
        line4Position4.setOnClickListener(openSquadDialog);
        line4Position5.setOnClickListener(openSquadDialog);
        textLive.setOnClickListener(this);
        // Enter in the input sends the message exactly like send_button; returning false lets the
        // key event continue to default handling.
        etMessageInput.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so one key press sends once even though the key-up
                // event also reaches this listener.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Perform action on key press
                    String MessageInput = etMessageInput.getText().toString();
                    // Empty input is ignored; input made only of spaces is still sent.
                    if (!MessageInput.equalsIgnoreCase("")) {
                        etMessageInput.setText("");
                        // The row is added locally before the emit, so it shows even when the
                        // socket is not connected.
                        hshListMessage = new HashMap<String, String>();
                        hshListMessage.put("MessageMe", "true");
                        hshListMessage.put("Message", "" + MessageInput);
                        hshListMessage.put("username", "" + Values.MY_USERNAME);
                        userMessageListArr.add(hshListMessage);

                        adapter.notifyDataSetChanged();
                        mMessagesList.setSelection(adapter.getCount() - 1);

                        // The emitted "new message" payload carries topicId, userId (the stored
                        // user token), type "message", chatType and the text; a JSON error is
                        // caught and logged.
                        JSONObject sendMessage = new JSONObject();
                        try {
                            sendMessage.put("topicId", "" + staticTopicID);
                            sendMessage.put("userId", "" + SharedPref.getUserToken(getActivity()));
                            sendMessage.put("type", "message");
                            sendMessage.put("chatType", "cylario");
                            sendMessage.put("message", "" + MessageInput);
                            mSocket.emit("new message", sendMessage);
                            // Hides the empty-conversation header once this user has sent
                            // something.
                            tvHeasderConvo.setVisibility(View.GONE);


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
                return false;
            }
        });

        return rootview;
    }

    /**
     * Runs after onCreateView; inflates an item_player_pitch view into each of the 21 slots, then
     * resets all tags to clicked "false", hides every slot and starts the banner scroll.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        for (int frameView : allFrameLayouIdArray) {
            // Slots are looked up through the activity rather than through the view passed in.
            FrameLayout frameLayout = (FrameLayout) getActivity().findViewById(frameView);
            // Inflated with a null parent and then added by hand, so the item is attached exactly
            // once per slot each time the view is created.
            View viewTextImage = LayoutInflater.from(getActivity()).inflate(R.layout.item_player_pitch, null);
            // Add the text layout to the parent layout
            frameLayout.addView(viewTextImage);
            android.widget.TextView tvSquadPlayer = (android.widget.TextView) viewTextImage.findViewById(R.id.tvSquadPlayer);
            ImageView ivSquadPlayer = (ImageView) viewTextImage.findViewById(R.id.ivSquadPlayer);
            ImageView star = (ImageView) viewTextImage.findViewById(R.id.ivStar);
            // INVISIBLE keeps the star's space in the slot layout while hiding it.
            star.setVisibility(View.INVISIBLE);


            frameLayout.setOnClickListener(openSquadDialog);
        }
        setPlayerTags();
        openingFormationHidden();
        setSponerAnimation();
        // super is called last, after the slots are filled and the animation started.
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Chooses the pitch background from the stored league string, compared case-insensitively; any
     * value other than the two matched ones gets the default image.
     */
    private void setLeaqueBackground() {
        if (SharedPref.getLeague(getActivity()).equalsIgnoreCase("isOnEuropa")) {
            ivBackground.setImageResource(R.drawable.start_bg_europa);
        } else if (SharedPref.getLeague(getActivity()).equalsIgnoreCase("isOnChampions")) {
            ivBackground.setImageResource(R.drawable.start_bg_night);
        } else
            ivBackground.setImageResource(R.drawable.back_new_colored);

    }

    /**
     * Posts the one-second poll; each run recomputes isLive and reposts itself, so the loop
     * continues until removeCallbacks is called.
     */
    @Override
    public void onStart() {

        h.postDelayed(runnable = new Runnable() {
            public void run() {
                // isLive is true only when the live counter has started and the actual counter has
                // not: (false, any) gives false, (true, true) gives false, (true, false) gives
                // true.
                if (MainActivity.isLiveCounterStarted) {
                    if (MainActivity.isActualCounterStarted) {
                        isLive = false;
                    } else isLive = true;
                } else isLive = false;
                // Keeps a reference to the running instance so removeCallbacks in onPause and
                // onDestroy can stop the loop; it is stored when first posted, too.
                runnable = this;
                h.postDelayed(runnable, delay);
            }

        }, delay);
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts again what onPause stopped: the poll, the socket and both countdowns from the
        // times left now.
        h.removeCallbacks(runnable);
        // Removing first leaves only one pending run, since onStart has already posted one before
        // onResume runs.
        h.postDelayed(runnable, delay);
        mSocket.connect();
        checkDownMain(Values.DeadlineRemainingTimeEnd);
        checkDown(Values.DeadlineRemainingTime);
    }

    @Override
    public void onPause() {
        // Stops the poll and both countdowns while paused, and closes the socket; onResume starts
        // them again. Listeners were registered on this socket in onCreateView.
        h.removeCallbacks(runnable);
        // close tears down the connection; the listeners stay registered on the socket object, so
        // connect in onResume reuses them.
        mSocket.close();
        if (timerEnd != null) {
            timerEnd.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
        super.onPause();
    }

    /**
     * Parses the tapped slot's tag; any slot tap also stores "old" through SharedPref.setUserNew,
     * and only tags with clicked "true" open the player popup.
     */
    View.OnClickListener openSquadDialog = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Concatenation turns a missing tag into the string "null", which fails to parse and
            // is caught below.
            String tagClickCheck = "" + v.getTag();

            SharedPref.setUserNew(getActivity(), "old");

            try {
                JSONObject jsonObject = new JSONObject("" + tagClickCheck);
                x = jsonObject.getString("X");
                y = jsonObject.getString("Y");
                clicked = jsonObject.getString("clicked");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (clicked.equalsIgnoreCase("true")) {
                showPopup(getActivity(), v, x, y);
            }

        }
    };


    /**
     * Dispatches by identity on the four views registered with this listener; any other view does
     * nothing.
     */
    @Override
    public void onClick(View v) {
        if (v == tvExpand) {
            if (isCollapsed) {
                // Anchor 0.7 with ANCHORED opens the panel part way; anchor 1.0 with COLLAPSED
                // closes it, and isCollapsed flips each time.
                mLayout.setAnchorPoint(0.7f);

                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
                isCollapsed = false;
            } else if (!isCollapsed) {
                mLayout.setAnchorPoint(1.0f);
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                isCollapsed = true;

            }

        } else if (v == send_button) {
            // Same sequence as the Enter-key handler: clear the input, append a MessageMe "true"
            // row, scroll to it, then emit.
            String MessageInput = etMessageInput.getText().toString();

            if (!MessageInput.equalsIgnoreCase("")) {
                etMessageInput.setText("");
                hshListMessage = new HashMap<String, String>();
                hshListMessage.put("MessageMe", "true");
                hshListMessage.put("Message", "" + MessageInput);
                hshListMessage.put("username", "" + Values.MY_USERNAME);

                userMessageListArr.add(hshListMessage);

                adapter.notifyDataSetChanged();
                mMessagesList.setSelection(adapter.getCount() - 1);


                JSONObject sendMessage = new JSONObject();
                try {
                    sendMessage.put("topicId", "" + staticTopicID);
                    sendMessage.put("userId", "" + SharedPref.getUserToken(getActivity()));
                    sendMessage.put("type", "message");
                    sendMessage.put("chatType", "cylario");
                    sendMessage.put("message", "" + MessageInput);
                    mSocket.emit("new message", sendMessage);
                    tvHeasderConvo.setVisibility(View.GONE);


                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

        } else if (v == textLive) {
            // During the live window openLive does the flipping on its own; the branches below
            // first write the stored state and the toggle, then call it.
            if (isLive) {
                openLive();
            } else {
                if (MainActivity.isLiveCounterStarted) {
                    // Once the live counter has started, each tap flips the stored state before
                    // openLive reads it.
                    if (!SharedPref.getStateCylario(getActivity())) {
                        SharedPref.setStateCylario(getActivity(), true);
                        textLive.setChecked(true);
                        openLive();
                    } else {
                        SharedPref.setStateCylario(getActivity(), false);
                        textLive.setChecked(false);
                        openLive();
                    }

                } else {
                    // Before the live counter starts, a tap always stores true, and openLive then
                    // inverts through Values.isLiveCheckedCylario.
                    SharedPref.setStateCylario(getActivity(), true);
                    textLive.setChecked(true);
                    openLive();
                }


            }
        } else if (v == ivStats) {
            // The stored toggle picks the dialog: true shows the live percentages, false the three
            // pre-match ones.
            if (SharedPref.getStateCylario(getActivity())) {
                setDialogAlertGraphLive(liveYouFan, liveFanManager);
            } else {
                // preMatchYouFan arrives in the parameter named preMatchYouCylario.
                setDialogAlertGraphPre(preMatchYouFan, preMatchFanManager, preMatchYouManager);
            }


        }

    }

    /**
     * Stops the poll, then disconnects the socket after super.onDestroy.
     */
    @Override
    public void onDestroy() {
        h.removeCallbacks(runnable);

        super.onDestroy();
        mSocket.disconnect();


    }

    /**
     * Copies the stored state into the toggle and into Values.isLiveCheckedCylario, hides the
     * slots, and requests the lineup in that mode; both branches differ only in the flag value.
     */
    private void lastStateToggle() {
        textLive.setChecked(SharedPref.getStateCylario(getActivity()));
        if (SharedPref.getStateCylario(getActivity())) {
            Values.isLiveCheckedCylario = true;
            openingFormationHidden();
            getCylarioFixture(Values.isLiveCheckedCylario);
        } else {
            Values.isLiveCheckedCylario = false;
            openingFormationHidden();
            getCylarioFixture(Values.isLiveCheckedCylario);

        }

    }

    /**
     * Builds a dismissable transparent dialog with three arc gauges and their captions from the
     * three pre-match percentages.
     */
    private void setDialogAlertGraphPre(String preMatchYouCylario, String preMatchFanManager, String preMatchYouManager) {
        // custom dialog
        final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_alert_percentage);
        dialog.setCancelable(true);

        //Assign local variables
        ArcProgress donut_progressPreMatch = (ArcProgress) dialog.findViewById(R.id.donut_progressPreMatch);
        ArcProgress donut_progressLive = (ArcProgress) dialog.findViewById(R.id.donut_progressLive);
        ArcProgress donut_progressManager = (ArcProgress) dialog.findViewById(R.id.donut_progressManager);
        android.widget.TextView textPreMatch = (android.widget.TextView) dialog.findViewById(R.id.textPreMatch);
        android.widget.TextView textPreLive = (android.widget.TextView) dialog.findViewById(R.id.textPreLive);
        android.widget.TextView textManager = (android.widget.TextView) dialog.findViewById(R.id.textManager);
        // After the actual counter starts, the user-pick and user-manager values are forced to "0"
        // so their fallback captions show; the fan-manager value is kept.
        if (MainActivity.isActualCounterStarted) {
            preMatchYouCylario = "0";
            preMatchYouManager = "0";
        }
        // Percentages come as strings. They are parsed as Float and rounded to whole numbers, so
        // they read cleanly and Integer.valueOf can parse them below. Example: "45.5" becomes "46".
        String preMatchFanManagerFormated = "" + Math.round(Float.valueOf(preMatchFanManager));
        String preMatchYouCylarioFormated = "" + Math.round(Float.valueOf(preMatchYouCylario));
        String preMatchYouManagerFormated = "" + Math.round(Float.valueOf(preMatchYouManager));
        showLog("PreStats", "" + preMatchFanManagerFormated + " " + preMatchYouCylarioFormated + " " + preMatchYouManagerFormated);
        // A value that rounds to 0, such as "0.4", shows the string resource instead of a
        // percentage caption.
        if (preMatchYouCylarioFormated.equalsIgnoreCase("0")) {
            textPreMatch.setText(R.string.pre_match_yourpick_text);
        } else {
            textPreMatch.setText(preMatchYouCylarioFormated + "%" + "of fans agrees with your pick");

        }
        if (preMatchFanManagerFormated.equalsIgnoreCase("0")) {
            textPreLive.setText(R.string.pre_match_cylario_text);

        } else {
            textPreLive.setText(preMatchFanManagerFormated + "%" + "of fans agrees with  manager's pick");
        }
        if (preMatchYouManagerFormated.equalsIgnoreCase("0")) {
            textManager.setText(R.string.pre_match_manager_text);
        } else {
            textManager.setText(" You agreed with  Manager's pick by  " + preMatchYouManagerFormated + "%");
        }


        // ArcProgress takes an int, which each value is after the rounding above.
        donut_progressPreMatch.setProgress(Integer.valueOf(preMatchYouCylarioFormated));
        donut_progressLive.setProgress(Integer.valueOf(preMatchFanManagerFormated));
        donut_progressManager.setProgress(Integer.valueOf(preMatchYouManagerFormated));

        dialog.show();
    }

    /**
     * Builds the live dialog; the recycler views and message texts are assigned to fields first
     * because the substitution request fired next fills them when it answers.
     */
    private void setDialogAlertGraphLive(String liveYouFan, String liveFanManager) {
        // custom dialog
        final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_alert_percentage_live);
        dialog.setCancelable(true);
        recyclerViewUser = (RecyclerView) dialog.findViewById(R.id.rvUser);
        recyclerViewManager = (RecyclerView) dialog.findViewById(R.id.rvManager);
        tvYourMsg = (android.widget.TextView) dialog.findViewById(R.id.tvYourMsg);
        tvManagerMsg = (android.widget.TextView) dialog.findViewById(R.id.tvMangerMsg);

        // The request is asynchronous, so the substitution lists fill in after the dialog below is
        // already showing.
        getUserpickVsManagerPickPercentageLive();
        //Assign local variables
        ArcProgress donut_progressliveCylario = (ArcProgress) dialog.findViewById(R.id.donut_progressliveCylario);
        ArcProgress donut_progressliveYourpick = (ArcProgress) dialog.findViewById(R.id.donut_progressliveYourpick);
        android.widget.TextView textLiveFanpick = (android.widget.TextView) dialog.findViewById(R.id.textLiveFanpick);
        android.widget.TextView textLiveYourpick = (android.widget.TextView) dialog.findViewById(R.id.textLiveYourpick);
        // Math.round on a Float gives an int, so "66.6" becomes "67" and the later Integer.valueOf
        // call parses cleanly.
        String liveYouFanFormated = "" + Math.round(Float.valueOf(liveYouFan));
        String liveFanManagerFormated = "" + Math.round(Float.valueOf(liveFanManager));
        if (liveYouFanFormated.equalsIgnoreCase("0")) {
            textLiveYourpick.setText(R.string.live_cylario_text);
        } else {
            textLiveYourpick.setText(liveYouFanFormated + "% of fans agrees with  your pick");
        }
        if (liveFanManagerFormated.equalsIgnoreCase("0")) {
            textLiveFanpick.setText(R.string.live_manager_text);
        } else {
            textLiveFanpick.setText(liveFanManagerFormated + "%of fans agrees with  manager's  pick ");
        }
        donut_progressliveYourpick.setProgress(Integer.valueOf(liveYouFanFormated));
        donut_progressliveCylario.setProgress(Integer.valueOf(liveFanManagerFormated));
        dialog.show();
    }

    /**
     * Requests the posts of staticTopicID and appends each one to userMessageListArr, marking
     * posts whose user id matches Values.MY_USERNAME_ID as this user's own; the list is not
     * cleared first.
     */
    private void getChatHistory() {
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        ChatHistoryTask task = new ChatHistoryTask(staticTopicID);
        showLog("staticTopicID", "" + staticTopicID);
        // The token is sent as a "bearer " authorization value, the same scheme every request in
        // this fragment uses.
        Call<GetChatHistory> call = apiService.getChatHistory("bearer " + SharedPref.getUserToken(getActivity()), task);
        call.enqueue(new Callback<GetChatHistory>() {
            @Override
            public void onResponse(Call<GetChatHistory> call, Response<GetChatHistory> response) {
                if (response.isSuccessful()) {
                    try {
                        // The response data is a list of entries, each holding a list of posts;
                        // the nested loops flatten them in order.
                        for (int i = 0; i < response.body().getData().size(); i++) {
                            showLog("chatHissucc", "" + response.body().getData());
                            List<GetChatHistory.CylarioPost> cylarioPostList = response.body().getData().get(i).getCylarioPosts();
                            for (int j = 0; j < cylarioPostList.size(); j++) {
                                String fetchedMessage = cylarioPostList.get(j).getMessage();
                                String fetchedUserID = cylarioPostList.get(j).getUserId().getId();
                                String fetchedUsername = cylarioPostList.get(j).getUserId().getUsername();
                                // Case-insensitive id comparison decides which side of the chat
                                // the row is drawn on.
                                if (fetchedUserID.equalsIgnoreCase(Values.MY_USERNAME_ID)) {
                                    hshListMessage = new HashMap<String, String>();
                                    hshListMessage.put("MessageMe", "true");
                                    hshListMessage.put("Message", "" + fetchedMessage);
                                    hshListMessage.put("username", "" + fetchedUsername);
                                    userMessageListArr.add(hshListMessage);

                                    adapter.notifyDataSetChanged();
                                    mMessagesList.setSelection(adapter.getCount() - 1);
                                } else {
                                    hshListMessage = new HashMap<String, String>();
                                    hshListMessage.put("MessageMe", "false");
                                    hshListMessage.put("Message", "" + fetchedMessage);
                                    hshListMessage.put("username", "" + fetchedUsername);
                                    userMessageListArr.add(hshListMessage);

                                    adapter.notifyDataSetChanged();
                                    mMessagesList.setSelection(adapter.getCount() - 1);
                                }
                            }

                        }
                        // The empty-conversation header is shown only when no rows exist after the
                        // history has been added.
                        if (userMessageListArr.size() > 0) {
                            tvHeasderConvo.setVisibility(View.GONE);
                        } else tvHeasderConvo.setVisibility(View.VISIBLE);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A non-2xx response has its error body parsed and logged; the list stays
                    // unchanged.
                    try {
                        String errorBody = response.errorBody().string();
                        JSONObject json = new JSONObject(errorBody);
                        json.getString("message");
                        showLog("chatHisErr", "" + json);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            // Network failure leaves the chat list as it was.
            @Override
            public void onFailure(Call<GetChatHistory> call, Throwable t) {


            }

        });

    }

    /**
     * Scrolls both banners horizontally from one full width to the right to one full width to the
     * left of their own position, over 8 seconds, restarting forever; both use the same animation
     * object, so they move together.
     */
    private void setSponerAnimation() {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                1.0f, Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);

        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        animation.setDuration(8000);
        slidingImageLeft.startAnimation(animation);
        slidingImageRight.startAnimation(animation);
    }

    private void openingFormationHidden() {
        // INVISIBLE keeps each slot's space, unlike the GONE used by updatePlayerTextViews for
        // slots without a player.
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


    private void setPlayerTags() {
        // Each setTagforLineN gets exactly the ids listed here, each with clicked "false", so
        // untouched slots do not open the popup.
        int frameViews1[] = {R.id.line0Position0};
        int frameViews2[] = {R.id.line1Position1, R.id.line1Position2, R.id.line1Position3, R.id.line1Position4, R.id.line1Position5};
        int frameViews3[] = {R.id.line2Position1, R.id.line2Position2, R.id.line2Position3, R.id.line2Position4, R.id.line2Position5};
        int frameViews4[] = {R.id.line3Position1, R.id.line3Position2, R.id.line3Position3, R.id.line3Position4, R.id.line3Position5};
        int frameViews5[] = {R.id.line4Position1, R.id.line4Position2, R.id.line4Position3, R.id.line4Position4, R.id.line4Position5};

        // frameViews1 holds only the single line0 slot; the other four arrays are the rows of
        // five.
        setTagforLine1(frameViews1, "false");
        setTagforLine2(frameViews2, "false");
        setTagforLine3(frameViews3, "false");
        setTagforLine4(frameViews4, "false");
        setTagforLine5(frameViews5, "false");
    }


    /**
     * Reads playerName from the slot tag, inflates the action popup, reveals its actions after a
     * short delay, and shows it at the top centre of the tapped slot.
     */
    private void showPopup(final Activity context, final View playerClickView, String x, String y) {
        String getPlayerName = "";
        try {
            JSONObject jsonObject = new JSONObject("" + playerClickView.getTag());
            getPlayerName = jsonObject.getString("playerName");

        } catch (Exception e) {
            e.printStackTrace();
        }
        int popupWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        int popupHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

        // inflate layout
        LinearLayout viewGroup = (LinearLayout) context.findViewById(R.id.popup);
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.popup_layout, viewGroup);

        // A new PopupWindow is created on each call and stored in popupWindow, the field the
        // action listeners dismiss.
        popupWindow = new PopupWindow(context);
        if (popupWindow.isShowing()) {

            popupWindow.dismiss();

        } else {
            popupWindow.setContentView(layout);
            popupWindow.setWidth(popupWidth);
            popupWindow.setHeight(popupHeight);
            popupWindow.setFocusable(true);

            // A non-null background drawable is set together with focusable, which PopupWindow
            // uses for dismissing on back and on outside touches.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            ImageView action_a = (ImageView) layout.findViewById(R.id.action_a);
            ImageView action_b = (ImageView) layout.findViewById(R.id.action_b);
            ImageView action_c = (ImageView) layout.findViewById(R.id.action_c);
            ImageView action_d = (ImageView) layout.findViewById(R.id.action_d);
            ImageView action_e = (ImageView) layout.findViewById(R.id.action_e);
            // All five actions start GONE; after 500 ms the runnable shows action_a, and action_b
            // unless the name is "Player N/A", with bounce-in animations of 500 to 900 ms.
            action_a.setVisibility(View.GONE);
            action_b.setVisibility(View.GONE);
            action_c.setVisibility(View.GONE);
            action_d.setVisibility(View.GONE);
            action_e.setVisibility(View.GONE);
            Handler handler = new Handler();
            final String finalGetPlayerName = getPlayerName;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // action_b opens the player sheet, so it is kept hidden for slots whose name
                    // is "Player N/A".
                    if (finalGetPlayerName.equalsIgnoreCase("Player N/A")) {
                        action_b.setVisibility(View.GONE);
                    } else
                        action_b.setVisibility(View.VISIBLE);
                    action_a.setVisibility(View.VISIBLE);
                    action_c.setVisibility(View.GONE);
                    action_d.setVisibility(View.GONE);
                    action_e.setVisibility(View.GONE);
                    YoYo.with(Techniques.BounceInDown).duration(500).playOn(action_a);
                    YoYo.with(Techniques.BounceInDown).duration(600).playOn(action_b);
                    YoYo.with(Techniques.BounceInDown).duration(700).playOn(action_c);
                    YoYo.with(Techniques.BounceInDown).duration(800).playOn(action_d);
                    YoYo.with(Techniques.BounceInDown).duration(900).playOn(action_e);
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
                        // The player id is read from the slot's tag at click time, so it reflects
                        // the latest lineup tagged onto that slot.
                        JSONObject jsonObjectGet = new JSONObject(playerClickView.getTag().toString());
                        String PlayerIDTag = jsonObjectGet.getString("playerID");
                        openPlayerSheet(PlayerIDTag);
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


            // display the popup at the top centre of the clicked player
            int[] location = new int[2];
            // The x position is the slot's left edge plus half its width and the y position is its
            // top edge. Example: a 100 px wide slot at (200, 800) gives (250, 800) for the popup's
            // top-left corner.
            playerClickView.getLocationOnScreen(location);
            int getX = location[0];
            int getY = location[1];
            int centerXOnImage = playerClickView.getWidth() / 2;
            int halfHeight = playerClickView.getHeight() / 2;
            int centerXOfImageOnScreen = getX + centerXOnImage;
            int centerYOfImageOnScreen = getY;


            popupWindow.showAtLocation(layout, Gravity.NO_GRAVITY, centerXOfImageOnScreen, centerYOfImageOnScreen);
        }
    }

    /**
     * Posts the favourite team, the fixture id and the pre/live flag, and redraws the pitch from
     * the returned lineup and formation.
     */
    private void getCylarioFixture(final boolean isLive) {
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        GetUserPickTask task = new GetUserPickTask(SharedPref.getFavoriteTeamId(getActivity()), SharedPref.getFixtureId(getActivity()), isLive);
        Call<SportsCountryResponse> call = apiService.getCylarioFixture("bearer " + SharedPref.getUserToken(getActivity()), task);
        call.enqueue(new Callback<SportsCountryResponse>() {
            @Override
            public void onResponse(Call<SportsCountryResponse> call, Response<SportsCountryResponse> response) {
                // A 400 hides the pitch and shows the message image; because a 400 is not
                // successful, the error branch below also runs for it.
                if (response.code() == 400) {
                    openingFormationHidden();
                    timeHead.setVisibility(View.GONE);
                    timeTimer.setVisibility(View.GONE);
                    ivCylarioMessage.setVisibility(View.VISIBLE);
                }
                try {
                    if (response.isSuccessful()) {
                        // Tags are reset to clicked "false" before the new lineup is applied, so
                        // slots the lineup does not use end up hidden.
                        setPlayerTags();
                        timeHead.setVisibility(View.GONE);
                        timeTimer.setVisibility(View.GONE);
                        ivCylarioMessage.setVisibility(View.GONE);
                        Gson gson = new Gson();
                        // The typed result is serialised back to JSON with Gson and reparsed with
                        // org.json to read lineUpPlayers and formationId.type.
                        String json = gson.toJson(response.body().getResults());
                        showLog("getCylarioFixSuccess", "" + json);
                        JSONObject jsonObj = new JSONObject(json);
                        selectPlayerJsonArray = jsonObj.getJSONArray("lineUpPlayers");
                        String formationCount = jsonObj.getJSONObject("formationId").getString("type");
                        setPlayersToPosition(formationCount);
                        // Runs after placement so that only slots tagged clicked "true" remain
                        // visible.
                        updatePlayerTextViews();
                    } else {
                        try {
                            String errorBody = response.errorBody().string();
                            JSONObject json = new JSONObject(errorBody);
                            showLog("getCylarioFixtureError", "" + json);
                            // A 401 hands control to MainActivity.inValidToken; the pitch is then
                            // hidden as for any other error.
                            if (response.code() == 401) {
                                ((MainActivity) getActivity()).inValidToken(getActivity());
                            }
                            openingFormationHidden();
                            timeHead.setVisibility(View.GONE);
                            timeTimer.setVisibility(View.GONE);
                            ivCylarioMessage.setVisibility(View.VISIBLE);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    // Any parse failure, such as a missing formationId, restyles timeTimer with
                    // 120 px side margins, 25 px padding, the fixture string and a dark background
                    // at alpha 200 of 255.
                    e.printStackTrace();
                    setMargins(timeTimer, 120, 0, 120, 0);
                    timeTimer.setPadding(25, 25, 25, 25);
                    timeTimer.setText(R.string.fan_fixture_text);
                    timeTimer.setBackgroundColor(Color.argb(200, 35, 55, 78));
                }

            }

            @Override
            public void onFailure(Call<SportsCountryResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Margins are set only when the view's layout params support them; otherwise the call does
     * nothing, and requestLayout applies the change.
     */
    private void setMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    /**
     * For each lineup entry, builds a slot tag from its position and player, applies the formation
     * layout, and hands the tag to enablePositions; the four rows are arranged once all entries
     * are placed.
     */
    private void setPlayersToPosition(String formationCount) {
        try {
            for (int i = 0; i < selectPlayerJsonArray.length(); i++) {
                JSONObject currObject = selectPlayerJsonArray.getJSONObject(i);
                showLog("currObjectCylario", "" + currObject);
                // Defaults of "0" are stored when a field is absent, so every tag carries the same
                // keys.
                String posX = "0";
                String posY = "0";
                String playerID = "0";
                String playerName = "0";
                String[] userAction = {"0"};
                if (currObject.getJSONObject("positionId").has("PosX")) {
                    posX = currObject.getJSONObject("positionId").getString("PosX");
                }
                if (currObject.getJSONObject("positionId").has("PosX")) {
                    posY = currObject.getJSONObject("positionId").getString("PosY");
                }
                if (currObject.has("playerId")) {
                    playerID = currObject.getJSONObject("playerId").getString("_id");
                    playerName = currObject.getJSONObject("playerId").getString("lastname");
                    if (currObject.getJSONObject("playerId").has("userActions")) {
                        JSONArray jsonArray = currObject.getJSONObject("playerId").getJSONArray("userActions");
                        // userAction becomes one string per action and is stored with
                        // Arrays.toString. Example: two actions "a" and "b" are stored as "[a,
                        // b]".
                        userAction = new String[jsonArray.length()];
                        for (int j = 0; j < jsonArray.length(); j++) {
                            userAction[j] = jsonArray.getJSONObject(j).getString("action");
                        }
                    }
                }
                JSONObject setTagLine0Position0 = new JSONObject();
                setTagLine0Position0.put("clicked", "true");
                setTagLine0Position0.put("X", "" + posX);
                setTagLine0Position0.put("Y", "" + posY);
                setTagLine0Position0.put("playerID", "" + playerID);
                setTagLine0Position0.put("playerName", "" + playerName);
                setTagLine0Position0.put("userAction", "" + Arrays.toString(userAction));
                // Concatenation turns a missing tag on sliding_layout into the string "null".
                String viewTag = "" + sliding_layout.getTag();
                // Called once per entry with the same formation and row arguments.
                setPlayerFormationLineup(formationCount, llLine1, llLine2, llLine3, llLine4, frameLayouIdArray, viewTag);
                enablePositions(posX, posY, setTagLine0Position0, playerName, false, true);


            }
            // Sits inside the same try as the loop, so an entry that fails to parse skips the
            // remaining entries and these row arrangements.
            arrangeLayoutPositionsLine1(line1Array);
            arrangeLayoutPositionsLine2(line2Array);
            arrangeLayoutPositionsLine3(line3Array);
            arrangeLayoutPositionsLine4(line4Array);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the chat topics for the favourite team and fixture; each topic returned sets
     * staticTopicID and requests its history.
     */
    private void getTopicByFixture() {
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        GetTopicFixtureTask task = new GetTopicFixtureTask(SharedPref.getFavoriteTeamId(getActivity()), SharedPref.getFixtureId(getActivity()));
        Call<SportsCountryResponse> call = apiService.getTopicsByFixture("bearer " + SharedPref.getUserToken(getActivity()), task);
        call.enqueue(new Callback<SportsCountryResponse>() {
            @Override
            public void onResponse(Call<SportsCountryResponse> call, Response<SportsCountryResponse> response) {

                if (response.isSuccessful()) {
                    try {
                        Gson gson = new Gson();
                        String json = gson.toJson(response.body().getResults());
                        Log.e("TopicByFix", json);
                        JSONArray arr = new JSONArray(json);
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject jsonObj = arr.getJSONObject(i);
                            // With several topics, each one's history is requested in turn and the
                            // last id stays in staticTopicID. Example: topics A then B request A's
                            // and B's history, and B is kept.
                            staticTopicID  = jsonObj.getString("_id");
                            getChatHistory();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // The error body is parsed but no state changes, so staticTopicID keeps
                        // its previous value.
                        Log.e("TopicByFix", "Error");
                        String errorBody = response.errorBody().string();
                        JSONObject json = new JSONObject(errorBody);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(Call<SportsCountryResponse> call, Throwable t) {

            }

        });


    }

    /**
     * Switches between the pre-match and live pick. Values.isLiveCheckedCylario, SharedPref, the
     * toggle check state and its label are kept in step before the fixture is reloaded. Once the
     * actual counter has started, the stored state is reapplied without flipping.
     */
    private void openLive() {
        if (MainActivity.isLiveCounterStarted) {
            // Once the actual counter has started the stored state is only written back and the
            // lineup fetched in that mode.
            if (MainActivity.isActualCounterStarted) {
                if (SharedPref.getStateCylario(getActivity())) {
                    SharedPref.setStateCylario(getActivity(), true);
                    Values.isLiveCheckedCylario = true;
                    getCylarioFixture(Values.isLiveCheckedCylario);
                } else {
                    Values.isLiveCheckedCylario = false;
                    SharedPref.setStateCylario(getActivity(), false);
                    getCylarioFixture(Values.isLiveCheckedCylario);
                }
            } else {
                // Inside the live window, the in-memory flag is flipped; isLastOnPre and
                // isLastOnLive are set as opposites, and the label names the mode the next tap
                // switches to.
                if (Values.isLiveCheckedCylario) {
                    Values.isLiveCheckedCylario = false;
                    Values.isLastOnPre = false;
                    Values.isLastOnLive = true;
                    textLive.setChecked(false);
                    // The mode is passed as an argument, so making the request before saving the
                    // state does not change what is requested.
                    getCylarioFixture(Values.isLiveCheckedCylario);
                    SharedPref.setStateCylario(getActivity(), false);


                    textLive.setText(R.string.show_live_text);

                } else {

                    Values.isLiveCheckedCylario = true;
                    Values.isLastOnPre = true;
                    Values.isLastOnLive = false;
                    textLive.setChecked(true);
                    SharedPref.setStateCylario(getActivity(), true);
                    getCylarioFixture(Values.isLiveCheckedCylario);

                    textLive.setText(R.string.show_pre_text);


                }
            }
        } else {
            // Before the live counter starts, the same flip applies: switching to pre-match shows
            // the live label, and switching to live shows the pre label.
            if (Values.isLiveCheckedCylario) {
                Values.isLiveCheckedCylario = false;
                Values.isLastOnPre = false;
                SharedPref.setStateCylario(getActivity(), false);
                Values.isLastOnLive = true;
                textLive.setChecked(false);
                getCylarioFixture(Values.isLiveCheckedCylario);
                textLive.setText(R.string.show_live_text);
            } else {
                Values.isLiveCheckedCylario = true;
                Values.isLastOnPre = true;
                Values.isLastOnLive = false;
                textLive.setChecked(true);
                SharedPref.setStateCylario(getActivity(), true);
                getCylarioFixture(Values.isLiveCheckedCylario);
                textLive.setText(R.string.show_pre_text);


            }

        }

    }

    /**
     * Compares this tap with the previous one from any caller and records this tap's time whether
     * or not it counts as double. The first tap is never double, since lastClickTime starts at 0
     * and the clock reads epoch milliseconds.
     */
    public static boolean isDoubleClick() {
        long clickTime = System.currentTimeMillis();
        boolean isDouble = false;
        // Check if we are still within the delta
        if (clickTime - lastClickTime < DOUBLE_CLICK_TIME_DELTA) {
            lastClickTime = clickTime;

            isDouble = true;
        }
        lastClickTime = clickTime;
        return isDouble;
    }

    /**
     * Shows each slot whose tag has clicked "true" and removes the others with GONE; a slot whose
     * tag does not parse keeps its visibility and the loop moves on.
     */
    private void updatePlayerTextViews() {
        for (int aFrameTagArray : allFrameLayouIdArray) {
            FrameLayout frameLayout = (FrameLayout) getActivity().findViewById(aFrameTagArray);

            try {
                JSONObject jsonObject = new JSONObject("" + frameLayout.getTag());
                String clicked = jsonObject.getString("clicked");

                if (clicked.equalsIgnoreCase("true")) {
                    frameLayout.setVisibility(View.VISIBLE);
                } else {
                    frameLayout.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Fetches the pre-match user-pick percentage into preMatchYouFan and enables the stats button;
     * an error response leaves the field at its last value.
     */
    private void getUserpickvsCylaRioPercentage() {
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        UserPercentageTask task = new UserPercentageTask(SharedPref.getFixtureId(getActivity()), SharedPref.getFavoriteTeamId(getActivity()));
        Call<SportsCountryResponse> call = apiService.getUserpickPercentage("bearer " + SharedPref.getUserToken(getActivity()), task);
        call.enqueue(new Callback<SportsCountryResponse>() {
            @Override
            public void onResponse(Call<SportsCountryResponse> call, Response<SportsCountryResponse> response) {

                if (response.isSuccessful()) {

                    try {
                        Gson gson = new Gson();
                        String json = gson.toJson(response.body().getResults());
                        // The result object must hold a percentage string, or the exception is
                        // logged and nothing changes.
                        JSONObject jsonObject = new JSONObject(json);
                        preMatchYouFan = jsonObject.getString("percentage");
                        ivStats.setClickable(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        String errorBody = response.errorBody().string();
                        JSONObject json = new JSONObject(errorBody);
                        json.getString("message");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(Call<SportsCountryResponse> call, Throwable t) {


            }

        });

    }

    /**
     * Fetches the pre-match user-versus-manager percentage into preMatchYouManager; an error
     * response resets it to "0". It does not enable the stats button.
     */
    private void getUserpickAndManagersPickPercentage() {
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        ManagerPercenatgeTask task = new ManagerPercenatgeTask(SharedPref.getFavoriteTeamId(getActivity()), SharedPref.getFixtureId(getActivity()));
        Call<SportsCountryResponse> call = apiService.getUserpickAndManagersPickPercentage("bearer " + SharedPref.getUserToken(getActivity()), task);
        call.enqueue(new Callback<SportsCountryResponse>() {
            @Override
            public void onResponse(Call<SportsCountryResponse> call, Response<SportsCountryResponse> response) {

                if (response.isSuccessful()) {

                    try {
                        Gson gson = new Gson();
                        String json = gson.toJson(response.body().getResults());
                        Log.e("percentage", json);
                        JSONObject jsonObject = new JSONObject(json);
                        preMatchYouManager = jsonObject.getString("percentage");
                        Log.e("percentage", preMatchYouManager);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        String errorBody = response.errorBody().string();
                        JSONObject json = new JSONObject(errorBody);
                        preMatchYouManager = "0";
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(Call<SportsCountryResponse> call, Throwable t) {

            }

        });

    }

    /**
     * Fetches the pre-match fan-versus-manager percentage into preMatchFanManager; an error
     * response resets it to "0".
     */
    private void getCylarioAndManagersPickPercentage() {
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        ManagerPickPercentageTask task = new ManagerPickPercentageTask(SharedPref.getFavoriteTeamId(getActivity()), SharedPref.getFixtureId(getActivity()));
        Call<SportsCountryResponse> call = apiService.getCylarioAndManagersPickPercentage("bearer " + SharedPref.getUserToken(getActivity()), task);
        call.enqueue(new Callback<SportsCountryResponse>() {
            @Override
            public void onResponse(Call<SportsCountryResponse> call, Response<SportsCountryResponse> response) {

                if (response.isSuccessful()) {

                    try {
                        Gson gson = new Gson();
                        String json = gson.toJson(response.body().getResults());
                        JSONObject jsonObject = new JSONObject(json);
                        preMatchFanManager = jsonObject.getString("percentage");
                        Log.e("preMatchFanManager", preMatchFanManager);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        String errorBody = response.errorBody().string();
                        JSONObject json = new JSONObject(errorBody);
                        preMatchFanManager = "0";
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(Call<SportsCountryResponse> call, Throwable t) {


            }

        });

    }

    /**
     * Sends the fixture and team as separate arguments rather than a task body, stores the live
     * user percentage in liveYouFan and enables the stats button.
     */
    private void getUserpickVsCylarioPercentageLive() {
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        Call<SportsCountryResponse> call = apiService.getUserpickVsCylarioPercentageLive("bearer " + SharedPref.getUserToken(getActivity()),
                SharedPref.getFixtureId(getActivity()), SharedPref.getFavoriteTeamId(getActivity()));
        call.enqueue(new Callback<SportsCountryResponse>() {
            @Override
            public void onResponse(Call<SportsCountryResponse> call, Response<SportsCountryResponse> response) {

                if (response.isSuccessful()) {

                    try {
                        Gson gson = new Gson();
                        String json = gson.toJson(response.body().getResults());
                        JSONObject jsonObject = new JSONObject(json);
                        liveYouFan = jsonObject.getString("percentage");
                        ivStats.setClickable(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        String errorBody = response.errorBody().string();
                        JSONObject json = new JSONObject(errorBody);
                        json.getString("message");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(Call<SportsCountryResponse> call, Throwable t) {

            }
        });

    }

    /**
     * Stores the live fan-versus-manager percentage in liveFanManager and enables the stats
     * button.
     */
    private void getCylarioVsManagerPickPercentageLive() {
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        Call<SportsCountryResponse> call = apiService.getCylarioVsManagerPickPercentageLive("bearer " + SharedPref.getUserToken(getActivity()),
                SharedPref.getFixtureId(getActivity()), SharedPref.getFavoriteTeamId(getActivity()));
        call.enqueue(new Callback<SportsCountryResponse>() {
            @Override
            public void onResponse(Call<SportsCountryResponse> call, Response<SportsCountryResponse> response) {

                if (response.isSuccessful()) {

                    try {
                        Gson gson = new Gson();
                        String json = gson.toJson(response.body().getResults());
                        JSONObject jsonObject = new JSONObject(json);
                        liveFanManager = jsonObject.getString("percentage");
                        Log.e("liveFanManager", liveFanManager);
                        ivStats.setClickable(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        String errorBody = response.errorBody().string();
                        JSONObject json = new JSONObject(errorBody);
                        json.getString("message");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(Call<SportsCountryResponse> call, Throwable t) {

            }
        });

    }

    /**
     * Loads the user's and the manager's live substitutions into the two lists and shows them in
     * the open dialog; when both lists are empty, or parsing fails, one fallback message is shown
     * instead.
     */
    private void getUserpickVsManagerPickPercentageLive() {
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        Call<SportsCountryResponse> call = apiService.getUserpickVsManagerPickPercentageLive("bearer " + SharedPref.getUserToken(getActivity()),
                SharedPref.getFixtureId(getActivity()), SharedPref.getFavoriteTeamId(getActivity()));
        call.enqueue(new Callback<SportsCountryResponse>() {
            @Override
            public void onResponse(Call<SportsCountryResponse> call, Response<SportsCountryResponse> response) {

                try {
                    if (response.isSuccessful()) {
                        // Cleared first so reopening the dialog does not repeat earlier rows.
                        userplayerList.clear();
                        managerplayerList.clear();
                        Gson gson = new Gson();
                        String json = gson.toJson(response.body().getResults());

                        JSONObject jsonObject = new JSONObject(json);
                        JSONArray userPickSubJsonArray = jsonObject.getJSONArray("userPickSub");
                        JSONArray managerPickSubJsonArray = jsonObject.getJSONArray("managerPickSub");
                        if(userPickSubJsonArray.length()>0){
                            for (int i = 0; i < userPickSubJsonArray.length(); i++) {
                                JSONObject jsonObjectGet = userPickSubJsonArray.getJSONObject(i);
                                // Each substitution has a playerInId and a playerOutId object;
                                // their knownName values become the playerName and
                                // substitutePlayerName of the row.
                                JSONObject jsonInId = jsonObjectGet.getJSONObject("playerInId");
                                String playerName = jsonInId.getString("knownName");
                                JSONObject jsonOutId = jsonObjectGet.getJSONObject("playerOutId");
                                String substitutePlayerName = jsonOutId.getString("knownName");
                                // put data
                                hshListPlayersUser = new HashMap<String, String>();
                                hshListPlayersUser.put("playerName", playerName);
                                hshListPlayersUser.put("substitutePlayerName", substitutePlayerName);
                                userplayerList.add(hshListPlayersUser);

                                // set adapter
                                SubstituteStatsAdapter substituteStatsAdapter = new SubstituteStatsAdapter(userplayerList);
                                // The layout manager is built from the application context
                                // returned by the Facebook SDK rather than from the activity.
                                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(FacebookSdk.getApplicationContext());
                                recyclerViewUser.setLayoutManager(mLayoutManager);
                                recyclerViewUser.setItemAnimator(new DefaultItemAnimator());
                                tvYourMsg.setVisibility(View.VISIBLE);
                                recyclerViewUser.setAdapter(substituteStatsAdapter);
                            }

                        }else{
                            tvYourMsg.setVisibility(View.GONE);
                        }
                        if(managerPickSubJsonArray.length()>0){
                            for (int i = 0; i < managerPickSubJsonArray.length(); i++) {
                                Log.e("getUserpickVsManagerPickPercentageLive", String.valueOf(managerPickSubJsonArray));
                                JSONObject jsonObjectGet = managerPickSubJsonArray.getJSONObject(i);
                                JSONObject jsonInId = jsonObjectGet.getJSONObject("playerInId");
                                String playerName = jsonInId.getString("knownName");
                                JSONObject jsonOutId = jsonObjectGet.getJSONObject("playerOutId");
                                String substitutePlayerName = jsonOutId.getString("knownName");
                                // put data
                                hshListPlayersManager = new HashMap<String, String>();
                                hshListPlayersManager.put("playerName", playerName);
                                hshListPlayersManager.put("substitutePlayerName", substitutePlayerName);
                                managerplayerList.add(hshListPlayersManager);

                                // set adapter
                                SubstituteStatsAdapter substituteStatsAdapter = new SubstituteStatsAdapter(managerplayerList);
                                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(FacebookSdk.getApplicationContext());
                                recyclerViewManager.setLayoutManager(mLayoutManager);
                                recyclerViewManager.setItemAnimator(new DefaultItemAnimator());
                                tvManagerMsg.setVisibility(View.VISIBLE);
                                recyclerViewManager.setAdapter(substituteStatsAdapter);
                            }

                        }else{
                            Log.e("getUserpickVsManagerPickPercentageLive", "no managerPickSubJsonArray ");

                            tvManagerMsg.setVisibility(View.GONE);
                        }
                        ivStats.setClickable(true);
                        // With no substitutions on either side, tvYourMsg shows the live_your_text
                        // string at 14 sp and the manager text is hidden.
                        if(userPickSubJsonArray.length()<=0 && managerPickSubJsonArray.length()<=0){
                            tvYourMsg.setVisibility(View.VISIBLE);
                            tvYourMsg.setTextSize(14);
                            tvManagerMsg.setVisibility(View.GONE);
                            tvYourMsg.setText(getText(R.string.live_your_text));
                        }

                    } else {
                        try {
                            String errorBody = response.errorBody().string();
                            JSONObject json = new JSONObject(errorBody);
                            json.getString("message");

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    // Any exception, including a missing userPickSub or managerPickSub array,
                    // falls back to the same single message as the empty case.
                    tvYourMsg.setVisibility(View.VISIBLE);
                    tvYourMsg.setTextSize(14);
                    tvManagerMsg.setVisibility(View.GONE);
                    tvYourMsg.setText(getText(R.string.live_your_text));
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<SportsCountryResponse> call, Throwable t) {

            }
        });

    }

    /**
     * Counts down to the switch into live mode with one-second ticks; a value of zero or less
     * starts nothing.
     */
    public void checkDown(long subTime) {
        if (subTime > 0) {

            try {
                if (timer != null) {
                    // The previous timer is cancelled first, so repeated calls from onCreateView
                    // and onResume leave one running timer.
                    timer.cancel();
                }

                timer = new CountDownTimer(subTime, 1000) {

                    public void onTick(long millisUntilFinished) {
                        long millis = millisUntilFinished;
                        // Splits the remaining time into days, hours, minutes and seconds.
                        // Example: 90061000 ms formats as "01:01:01:01".
                        String hms = String.format("%02d:%02d:%02d:%02d", TimeUnit.MILLISECONDS.toDays(millis), TimeUnit.MILLISECONDS.toHours(millis) -
                                        TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(millis)), TimeUnit.MILLISECONDS.toMinutes(millis) -
                                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)), TimeUnit.MILLISECONDS.toSeconds(millis) -
                                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
                    }

                    public void onFinish() {
                        // On finish it switches to live: the slots are reset and hidden, -1 stops
                        // later calls from restarting this countdown, the toggle is checked with
                        // the pre label, the state is saved, and the live lineup is requested.
                        Values.isLiveCheckedCylario = true;
                        setPlayerTags();
                        openingFormationHidden();
                        Values.DeadlineRemainingTime = -1;
                        Values.isLastOnPre = true;
                        textLive.setText(R.string.show_pre_text);
                        textLive.setChecked(true);
                        SharedPref.setStateCylario(getActivity(), true);
                        getCylarioFixture(Values.isLiveCheckedCylario);

                    }
                }.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Counts down to the switch back to pre-match mode, with the same guard, cancel-first step and
     * tick format as checkDown.
     */
    public void checkDownMain(long subTime) {
        if (subTime > 0) {
            try {
                if (timerEnd != null) {
                    timerEnd.cancel();

                }

                timerEnd = new CountDownTimer(subTime, 1000) {

                    public void onTick(long millisUntilFinished) {
                        long millis = millisUntilFinished;
                        String hms = String.format("%02d:%02d:%02d:%02d", TimeUnit.MILLISECONDS.toDays(millis), TimeUnit.MILLISECONDS.toHours(millis) -
                                        TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(millis)), TimeUnit.MILLISECONDS.toMinutes(millis) -
                                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)), TimeUnit.MILLISECONDS.toSeconds(millis) -
                                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
                    }

                    public void onFinish() {
                        // On finish it switches to pre-match: the flag is cleared, the slots are
                        // reset and hidden, -1 stops later restarts, the toggle is unchecked with
                        // the live label, the state is saved, and the pre-match lineup is
                        // requested.
                        Values.isLiveCheckedCylario = false;
                        setPlayerTags();
                        openingFormationHidden();
                        Values.DeadlineRemainingTimeEnd = -1;
                        Values.isLastOnLive = true;
                        textLive.setText(R.string.show_live_text);
                        textLive.setChecked(false);
                        SharedPref.setStateCylario(getActivity(), false);
                        getCylarioFixture(Values.isLiveCheckedCylario);

                    }
                }.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
