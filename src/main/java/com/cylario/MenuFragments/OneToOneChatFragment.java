/*
 * Runs a one-to-one chat screen. It reads the partner's name, a group id, a user id and a
 * last-active time from the fragment arguments, loads the group's past messages over REST, then
 * sends and receives live messages over a Socket.IO socket. Every message, whether loaded, typed
 * or received, becomes a row in userMessageListArr, which the adapter shows; the key "messageMe"
 * marks whether the row is the user's own. onCreateView must inject the views and read the
 * arguments before initUI, because initUI creates the socket that onResume, onPause and onDestroy
 * then use.
 */
package com.cylario.MenuFragments;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.facebook.FacebookSdk;
import com.cylario.Adapter.OneChatAdapter;
import com.cylario.BaseFragment;
import com.cylario.MainPack.MainActivity;
import com.cylario.R;
import com.cylario.ResponsePack.SportsCountryResponse;
import com.cylario.chatModule.ChatApplication;
import com.cylario.rest.ApiClient;
import com.cylario.rest.ApiInterface;
import com.cylario.utils.SharedPref;
import com.google.gson.Gson;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OneToOneChatFragment extends BaseFragment implements View.OnClickListener {

    @InjectView(R.id.rvOneChat)
    RecyclerView rvOneChat;
    @InjectView(R.id.tvUsername)
    TextView tvUsername;
    @InjectView(R.id.etMessage)
    EditText etMessage;
    @InjectView(R.id.send_button)
    ImageView send_button;
    @InjectView(R.id.tvLastSeen)
    TextView tvLastSeen;
    @InjectView(R.id.ivBack)
    ImageView ivBack;
    @InjectView(R.id.progressBar)
    ProgressBar progressBar;
    /**
     * These are filled from the arguments in onCreateView. userId is compared with the sender id
     * of each loaded chat to choose the row's side.
     */
    String groupId, userId, lastActivatedTime;
    String userName;
    OneChatAdapter oneChatAdapter;
    /**
     * A fresh map is built for every new row before it is put here, so rows already in the list
     * are never changed through this field.
     */
    private HashMap<String, String> hashMapMessage;
    private Socket chatSocket;
    /**
     * Written only from the main thread: true after a connect event, false after a disconnect
     * event.
     */
    private boolean isConnected = false;
    /**
     * This list is shared with oneChatAdapter. Each row holds "messageMe" ("true" or "false") and
     * "msg", and rows loaded from the server also hold "time".
     */
    private ArrayList<HashMap<String, String>> userMessageListArr = new ArrayList<>();

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootview = inflater.inflate(R.layout.fragment_one_chat, container, false);
        // Injection has to come before initUI, which sets listeners and text on these views.
        ButterKnife.inject(this, rootview);
        ((MainActivity) getActivity()).setVisibilityGoneTab();
        // The fragment must be created with arguments that hold these four keys, because initUI
        // reads lastActivatedTime straight away.
        userName = getArguments().getString("userName");
        groupId = getArguments().getString("groupId");
        userId = getArguments().getString("userId");
        lastActivatedTime = getArguments().getString("lastActivatedTime");
        Log.e("user&groupId", userId + " >>>>>" + groupId + "      " + lastActivatedTime);
        initUI();
        // The REST load starts after initUI has built the adapter, because the response callback
        // adds rows and notifies that adapter.
        getAllChatsForGroup();
        rvOneChat.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Any layout change of the list, for example a new height, scrolls it back to the
                // last row.
                rvOneChat.scrollToPosition(userMessageListArr.size() - 1);
            }
        });

        return rootview;
    }

    public void onDestroy() {
        super.onDestroy();
        // The arguments are kept through a configuration change, as the recreated fragment reads
        // its userName, groupId and other keys from them.
        if (!getActivity().isChangingConfigurations()) {
            getArguments().clear();
        }
        // No socket callback reaches this fragment once it is gone.
        chatSocket.off();
        // Calling off() before disconnect() means the disconnect event no longer reaches
        // onDisconnect.
        chatSocket.disconnect();
    }
    @Override
    public void onPause()
    {
        super.onPause();
        // The socket is dropped on pause and connected again on resume.
        chatSocket.disconnect();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // After a pause the socket connects again and the user is added on the new connection.
        // On the first resume, just after initUI, the socket is already connecting and connect()
        // leaves it so.
        chatSocket.connect();
        addUser();
    }

    private void initUI() {
        send_button.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvUsername.setText(userName);
        // Each run of '(', ')' or 'T' is removed, so text shaped like yyyy-MM-ddTHH:mm:ss, with or
        // without parentheses, becomes yyyy-MM-ddHH:mm:ss, the pattern GMTtoLocalTime parses.
        String updatedDate = lastActivatedTime.replaceAll("[()T]+", "");
        Log.e("updated time", updatedDate);
        tvLastSeen.setText(GMTtoLocalTime(updatedDate));
        ChatApplication app = new ChatApplication();
        chatSocket = app.getSocket();
        // The connect and disconnect handlers are registered before connect() so the first connect
        // event reaches onConnect.
        chatSocket.on(Socket.EVENT_CONNECT, onConnect);
        chatSocket.on(Socket.EVENT_DISCONNECT, onDisconnect);
        chatSocket.connect();
        // add user is emitted right after connect() is called. The Socket.IO client buffers emits
        // made before the connection opens and sends them once it is open.
        addUser();
        chatSocket.on("receive message", onReceiveMessage);
        oneChatAdapter = new OneChatAdapter(getActivity(), userMessageListArr);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(FacebookSdk.getApplicationContext());
        rvOneChat.setLayoutManager(mLayoutManager);
        rvOneChat.setItemAnimator(new DefaultItemAnimator());
        rvOneChat.setAdapter(oneChatAdapter);
        // Pressing Enter in the message field follows the same steps as the send button in
        // onClick.
        etMessage.setOnKeyListener(new View.OnKeyListener()

        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event on the "enter" button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String message = etMessage.getText().toString();
                    if (!message.equalsIgnoreCase("")) {
                        etMessage.setText("");

                        // The message appears as the user's own row before it is emitted, and the
                        // row stays even if building or sending the payload fails.
                        hashMapMessage = new HashMap<String, String>();
                        hashMapMessage.put("messageMe", "true");
                        hashMapMessage.put("msg", "" + message);
                        userMessageListArr.add(hashMapMessage);
                        oneChatAdapter.notifyDataSetChanged();
                        rvOneChat.scrollToPosition(userMessageListArr.size() - 1);

                        JSONObject sendMessage = new JSONObject();
                        try {
                            // The payload's userId is the stored user token, not the userId
                            // argument.
                            sendMessage.put("userId", "" + SharedPref.getUserToken(getActivity()));
                            sendMessage.put("groupId", "" + groupId);
                            sendMessage.put("msg", "" + message);
                            chatSocket.emit("send message", sendMessage);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Returning false leaves every key event unconsumed, so the field still handles
                // Enter, and every other key, itself.
                return false;
            }
        });

    }

    private void getAllChatsForGroup() {
        // Clearing first makes a reload replace the rows rather than add to them.
        userMessageListArr.clear();
        progressBar.setVisibility(View.VISIBLE);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // The stored token goes in prefixed with "bearer ", together with the groupId that selects
        // the chat.
        final Call<SportsCountryResponse> call = apiInterface.getChatsForGroup("bearer " + SharedPref.getUserToken(getActivity()), groupId);
        call.enqueue(new Callback<SportsCountryResponse>() {
            @Override
            public void onResponse(Call<SportsCountryResponse> call, Response<SportsCountryResponse> response) {
                try {
                    // An error response hides the progress bar and shows the server's message.
                    // A 401 also passes the expired token to MainActivity.
                    if (!response.isSuccessful()) {
                        progressBar.setVisibility(View.GONE);
                        try {
                            // After a 401 the code still goes on to read the error body and show
                            // its message.
                            if (response.code() == 401) {
                                ((MainActivity) getActivity()).inValidToken(getActivity());
                            }

                            // The error body must be JSON with a "message" key. A JSONException
                            // here is not an IOException, so it falls to the outer catch, which
                            // hides the progress bar again.
                            String errorBody = response.errorBody().string();
                            JSONObject jsonObject = new JSONObject(errorBody);
                            String message = jsonObject.getString("message");
                            showToast(message, getActivity());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        progressBar.setVisibility(View.GONE);
                        Gson gson = new Gson();
                        // The results are serialised back to JSON text with Gson so that the
                        // "chats" array can be walked as org.json objects.
                        String json = gson.toJson(response.body().getResults());
                        JSONObject jsonObject = new JSONObject(json);
                        JSONArray jsonArray = jsonObject.getJSONArray("chats");
                        // Each chat needs "message", "time" and "sender"._id. A missing key throws
                        // and ends the loop, and the rows added before it stay in the list.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            hashMapMessage = new HashMap<String, String>();
                            JSONObject jobj = jsonArray.getJSONObject(i);
                            String message = jobj.getString("message");
                            String time = jobj.getString("time");

                            String senderId = jobj.getJSONObject("sender").getString("_id");
                            Log.e("senderID", "senderId" + senderId + "userId" + userId);

                            // A sender id that matches userId, ignoring case, marks the row as the
                            // user's own; any other id marks it as the partner's.
                            if (senderId.equalsIgnoreCase(userId)) {
                                hashMapMessage.put("messageMe", "true");
                                hashMapMessage.put("msg", message);
                                hashMapMessage.put("time", time);
                                userMessageListArr.add(hashMapMessage);
                                oneChatAdapter.notifyDataSetChanged();
                            } else {
                                hashMapMessage.put("messageMe", "false");
                                hashMapMessage.put("msg", message);
                                hashMapMessage.put("time", time);
                                userMessageListArr.add(hashMapMessage);
                                oneChatAdapter.notifyDataSetChanged();
                                rvOneChat.scrollToPosition(userMessageListArr.size() - 1);
                            }

                        }
                    }
                } catch (Exception e) {
                    // Any exception while reading a successful or failed response, such as a
                    // missing key, is printed and the progress bar is hidden.
                    progressBar.setVisibility(View.GONE);
                    e.printStackTrace();
                }

            }

            // A network failure hides the progress bar, as an unreadable answer does.
            @Override
            public void onFailure(Call<SportsCountryResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
            }
        });

    }

    public void onClick(View v) {
        // The clicked view is compared by identity with the injected send and back views.
        if (v == send_button) {
            String message = etMessage.getText().toString();
            // Only an empty field sends nothing; text made only of spaces is still sent.
            if (!message.equalsIgnoreCase("")) {
                etMessage.setText("");

                hashMapMessage = new HashMap<String, String>();
                hashMapMessage.put("messageMe", "true");
                hashMapMessage.put("msg", "" + message);
                userMessageListArr.add(hashMapMessage);
                oneChatAdapter.notifyDataSetChanged();
                rvOneChat.scrollToPosition(userMessageListArr.size() - 1);

                JSONObject sendMessage = new JSONObject();
                try {
                    sendMessage.put("userId", "" + SharedPref.getUserToken(getActivity()));
                    sendMessage.put("groupId", "" + groupId);
                    sendMessage.put("msg", "" + message);
                    chatSocket.emit("send message", sendMessage);
                    Log.e("jsonmsg", "message sent to group " + groupId);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (v == ivBack) onBackpressed();

    }

    /**
     * Emits "add user" with the stored token, then registers addUserResponse for the server's
     * "messageReplyAddUser" reply. initUI calls this once, and every onResume calls it again.
     */
    private void addUser() {
        JSONObject sendUser = new JSONObject();
        try {
            sendUser.put("userId", "" + SharedPref.getUserToken(getActivity()));
            chatSocket.emit("add user", sendUser);
            showLog("responseADDUser", "add user emitted");

        } catch (Exception e) {
            e.printStackTrace();
        }
        chatSocket.on("messageReplyAddUser", addUserResponse);
    }

    private void onBackpressed() {
        // Nothing happens when the back stack is empty. Otherwise the main activity's chat view is
        // made visible before this fragment is popped.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            ((MainActivity) getActivity()).setVisibilityChatViewVisible();
            getFragmentManager().popBackStack();
        }
    }


    /**
     * Parses the text as UTC and formats it in the device's default zone. For example, 10:20:30 in
     * the input shows as 12:20 on a device two hours ahead of UTC, after the weekday, day, month
     * and year.
     */
    private String GMTtoLocalTime(String gmtTime) {
        String current_Date = "";
        try {
            SimpleDateFormat df = new SimpleDateFormat(
                    "yyyy-MM-ddHH:mm:ss");
            df.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date dt = df.parse(gmtTime);
            SimpleDateFormat df1 = new SimpleDateFormat(
                    "EEE, d MMM yyyy, HH:mm");
            df1.setTimeZone(TimeZone.getDefault());
            current_Date = df1.format(dt);
            return current_Date;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Text that does not parse reaches here with current_Date still empty, so tvLastSeen shows
        // nothing.
        return current_Date;
    }

    /**
     * Records the open connection in isConnected, on the main thread.
     */
    private Emitter.Listener onConnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // Socket callbacks arrive off the main thread; onDestroy removes them before detach,
            // after which getActivity() is null.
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

    private Emitter.Listener onDisconnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // The update is skipped when the fragment has no activity.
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

    private Emitter.Listener onReceiveMessage = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // The payload must be a JSONObject whose "message" object holds "msg". Rows
                    // added here are always the partner's and have no "time" key.
                    JSONObject data = (JSONObject) args[0];
                    try {

                        JSONObject jsonObject = data.getJSONObject("message");
                        String message = jsonObject.getString("msg");
                        hashMapMessage = new HashMap<String, String>();
                        hashMapMessage.put("messageMe", "false");
                        hashMapMessage.put("msg", message);
                        userMessageListArr.add(hashMapMessage);
                        Log.e("onReceiveMessage", String.valueOf(hashMapMessage));
                        oneChatAdapter.notifyDataSetChanged();
                        rvOneChat.scrollToPosition(userMessageListArr.size() - 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };

    private Emitter.Listener addUserResponse = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // This only logs the server's "message" field; a reply without that field just
                    // prints a stack trace.
                    JSONObject data = (JSONObject) args[0];
                    try {
                        String message = data.getString("message");
                        showLog("responseADDUSer", message);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };

}
