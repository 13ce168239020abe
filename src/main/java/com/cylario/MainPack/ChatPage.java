/*
 * Runs the chat screen for one community topic over a Socket.IO connection plus a REST history
 * call, all feeding one list of string maps shown by CommunityChatAdapter. onCreate binds the
 * views, registers the socket listeners and connects, then starts the history request. The
 * socket's messageFromServer event triggers a createRoom emit for Values.SELECTED_TOPIC_ID.
 * Outgoing messages are appended locally and emitted as "new message", other users' posts arrive
 * through onOtherMessage, and history entries are inserted at the front when the response lands.
 * The socket disconnects in onPause and onDestroy and connects again in onResume.
 */
package com.cylario.MainPack;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cylario.Adapter.CommunityChatAdapter;
import com.cylario.BaseActivity;
import com.cylario.Beans.GetChatHistory;
import com.cylario.R;
import com.cylario.TaskPack.ChatHistoryTask;
import com.cylario.chatModule.ChatApplication;
import com.cylario.rest.ApiClient;
import com.cylario.rest.ApiInterface;
import com.cylario.utils.SharedPref;
import com.cylario.utils.Values;
import com.rey.material.widget.TextView;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatPage extends BaseActivity implements View.OnClickListener{
    @InjectView(R.id.mMessagesList) ListView mMessagesList;
    @InjectView(R.id.etMessageInput) EditText etMessageInput;
    @InjectView(R.id.send_button) ImageView send_button;
    @InjectView(R.id.btnBack) ImageView btnBack;
    @InjectView(R.id.tvHeadline) TextView tvHeadline;
    @InjectView(R.id.tvHeasderConvo) android.widget.TextView tvHeasderConvo;
    /**
     * mSocket is set once in onCreate and used by every lifecycle method. isConnected is toggled
     * by the connect and disconnect listeners, always on the UI thread.
     */
    private Socket mSocket;private Boolean isConnected = false;
    /**
     * Reassigned to a fresh map before each list insert, so every list entry is its own map. Each
     * map holds MessageMe ("true" for own messages), Message, and username with a trailing "-".
     */
    HashMap<String,String> hshListMessage;
    CommunityChatAdapter adapter;
    /**
     * Backing list handed to the adapter; every change is followed by notifyDataSetChanged and
     * happens on the UI thread, in the click and key handlers, in runOnUiThread blocks or in
     * Retrofit's callback.
     */
    ArrayList<HashMap<String, String>> userMessageListArr = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getSupportActionBar().hide();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_page);
        ButterKnife.inject(this);
        // The empty-string concatenation turns a null topic name into the text "null" rather than
        // throwing.
        tvHeadline.setText(""+ Values.SELECTED_TOPIC_NAME);
        ChatApplication app = new ChatApplication();
        // The socket comes from a newly constructed ChatApplication, not from the running
        // Application object.
        mSocket = app.getSocket();
        mSocket.on(Socket.EVENT_CONNECT,onConnect);
        mSocket.on(Socket.EVENT_DISCONNECT,onDisconnect);
        mSocket.on(Socket.EVENT_CONNECT_ERROR,onConnectError);
        mSocket.on(Socket.EVENT_CONNECT_TIMEOUT,onConnectError);
        // The connection-state listeners are attached before connect, so the first connect and any
        // connect error or timeout are observed; error and timeout both go to the same listener.
        mSocket.connect();
        // messageFromServer drives the room join, and onOtherMessage appends other users' posts
        // for this topic.
        mSocket.on("messageFromServer", messageFromServer);
        mSocket.on("messageReply",messageReply);
        mSocket.on("onOtherMessage",onOtherMessage);

         adapter = new CommunityChatAdapter(ChatPage.this,userMessageListArr);
        mMessagesList.setAdapter(adapter);mMessagesList.setDividerHeight(0);
        send_button.setOnClickListener(this);btnBack.setOnClickListener(this);
        // History loads asynchronously into the same list, ahead of any live message that
        // arrived first.
        getChatHistory();
        etMessageInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter sends, so one press sends once rather than once
                // for down and once for up.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String MessageInput = etMessageInput.getText().toString();
                    // Only an exactly empty input is skipped; whitespace-only text is still sent.
                    if(!MessageInput.equalsIgnoreCase("")){
                        etMessageInput.setText("");
                        hshListMessage = new HashMap<String, String>();
                        hshListMessage.put("MessageMe", "true");
                        hshListMessage.put("Message", ""+MessageInput);
                        hshListMessage.put("username", Values.MY_USERNAME+ "-");
                        // The message is echoed into the list as the user's own before it is
                        // emitted, so it shows regardless of the socket state.
                        userMessageListArr.add(hshListMessage);adapter.notifyDataSetChanged();
                        mMessagesList.setSelection(adapter.getCount() - 1);
                        JSONObject sendMessage = new JSONObject();
                        try {
                            sendMessage.put("topicId", ""+Values.SELECTED_TOPIC_ID);
                            // userId carries the stored user token, the same value used for
                            // createRoom and for the history request's bearer header.
                            sendMessage.put("userId", ""+ SharedPref.getUserToken(ChatPage.this));
                            sendMessage.put("type","message");
                            sendMessage.put("chatType","community");
                            sendMessage.put("message", ""+MessageInput);
                            mSocket.emit("new message", sendMessage);
                            tvHeasderConvo.setVisibility(View.GONE);
                        }catch (Exception e){ e.printStackTrace(); }
                    }
                }
                // Returning false leaves the key unconsumed, so the EditText still processes Enter
                // itself.
                return false;
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The socket is closed on every pause and connected again in onResume, where the
        // server's welcome joins the topic's room again.
        mSocket.disconnect();
    }
    @Override
    protected void onResume() {
        super.onResume();
        mSocket.connect();
    }
    @Override
    public void onBackPressed(){
        // finish() alone closes the screen; onDestroy then disconnects the socket.
        finish();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSocket.disconnect();
    }
    @Override
    public void onClick(View v) {
        // Same steps as the Enter key handler in onCreate: empty check, local echo, scroll to the
        // bottom, then emit of the identical "new message" payload. A change to the payload must
        // be made in both places.
        if(v==send_button){
            String MessageInput = etMessageInput.getText().toString();
            if(!MessageInput.equalsIgnoreCase("")){
                etMessageInput.setText("");
                hshListMessage = new HashMap<String, String>();
                hshListMessage.put("MessageMe", "true");
                hshListMessage.put("Message", ""+MessageInput);
                hshListMessage.put("username", Values.MY_USERNAME+ "-");
                userMessageListArr.add(hshListMessage);adapter.notifyDataSetChanged();
                mMessagesList.setSelection(adapter.getCount() - 1);
                JSONObject sendMessage = new JSONObject();
                try {
                    sendMessage.put("topicId", ""+Values.SELECTED_TOPIC_ID);
                    sendMessage.put("userId", ""+ SharedPref.getUserToken(ChatPage.this));
                    sendMessage.put("type","message");
                    sendMessage.put("chatType","community");
                    sendMessage.put("message", ""+MessageInput);
                    mSocket.emit("new message", sendMessage);
                    tvHeasderConvo.setVisibility(View.GONE);
                }catch (Exception e){ e.printStackTrace(); }
            }
        }else if(v==btnBack){
            onBackPressed();
        }
    }
    //Listener
    private Emitter.Listener onConnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // Socket.IO calls listeners off the main thread, so this listener and the others post
            // their work with runOnUiThread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isConnected) {
                        isConnected = true;
                    }
                }
            });
        }
    };
    private Emitter.Listener onDisconnect =  new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    isConnected = false;
                }
            });
        }
    };
    private Emitter.Listener onConnectError =  new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });
        }
    };
    private Emitter.Listener messageFromServer =  new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject data = (JSONObject) args[0];
                    try {
                        // The value is read only to require the key. If the payload has no
                        // "message", JSONException skips both the toast and the createRoom emit.
                        data.getString("message");
                        showToast("Welcome to "+ SharedPref.getFavoriteTeamName(ChatPage.this)+" community");
                        JSONObject sendData = new JSONObject();
                        sendData.put("topicId", ""+Values.SELECTED_TOPIC_ID);
                        sendData.put("userId", ""+ SharedPref.getUserToken(ChatPage.this));
                        // createRoom sends the topic id and the user token, both stringified, so
                        // null values go out as "null".
                        mSocket.emit("createRoom", sendData);
                    }catch (JSONException e){e.printStackTrace();}
                }
            });
        }
    };
    private Emitter.Listener messageReply =  new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject data = (JSONObject) args[0];
                }
            });
        }
    };
    private Emitter.Listener onOtherMessage =  new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The expected payload nests the post under "message" with message, userName
                    // and topicId fields. A missing key throws, and the catch drops the post.
                    JSONObject data = (JSONObject) args[0];
                    try {
                        JSONObject message = data.getJSONObject("message");
                        String replyMessage = message.getString("message");
                        String username = message.getString("userName");
                        String topicId = message.getString("topicId");
                        // Posts for other topics are ignored, and the comparison is
                        // case-insensitive. Unlike sending, this path leaves tvHeasderConvo as it
                        // is.
                        if(topicId.equalsIgnoreCase(Values.SELECTED_TOPIC_ID)){
                            hshListMessage = new HashMap<String, String>();
                            hshListMessage.put("MessageMe", "false");
                            hshListMessage.put("Message", ""+replyMessage);
                            hshListMessage.put("username", ""+ username+ "-");
                            userMessageListArr.add(hshListMessage);adapter.notifyDataSetChanged();
                            mMessagesList.setSelection(adapter.getCount() - 1);

                        }
                    }catch (Exception e){e.printStackTrace();}
                }
            });
        }
    };

    private void getChatHistory(){
        // A service instance is created for each call from ApiClient's Retrofit client.
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        ChatHistoryTask chatHistoryTask = new ChatHistoryTask(Values.SELECTED_TOPIC_ID);
        showLog("getChatHistoryID", Values.SELECTED_TOPIC_ID);
        // The token goes in as "bearer " plus the stored value, and the topic id is passed as the
        // ChatHistoryTask argument.
        Call<GetChatHistory> call = apiService.getChatHistory("bearer "+SharedPref.getUserToken(ChatPage.this),
                chatHistoryTask);
        call.enqueue(new Callback<GetChatHistory>() {
            @Override
            public void onResponse(Call<GetChatHistory> call, Response<GetChatHistory> response) {
                try {
                    // A non-2xx response has its error body parsed as JSON and logged. A body that
                    // is not JSON or lacks "message" throws JSONException, which the outer catch
                    // swallows, so nothing is shown to the user.
                    if (!response.isSuccessful()) {
                        try {
                            String errorBody = response.errorBody().string();
                            JSONObject jObjError = new JSONObject(errorBody);
                            jObjError.getString("message");
                            showLog("chatHisErr", ""+jObjError);
                        } catch (IOException e) {e.printStackTrace();}
                    }else{
                        // The posts of every data entry are flattened into one list in server
                        // order, before the live messages. Sender is decided by user id against
                        // Values.MY_USERNAME_ID, not by username.
                        int historyCount = 0;
                        // The outer loop walks the data entries and the inner loop walks their
                        // community posts. A null body, data list or post list throws and is
                        // swallowed by the outer catch, leaving whatever was inserted so far.
                        for(int itemNum=0; itemNum<response.body().getData().size(); itemNum++) {
                            List<GetChatHistory.CommunityPost> communityPostList = response.body().getData().get(itemNum).getCommunityPosts();
                            for (int comNum = 0; comNum < communityPostList.size(); comNum++) {
                                showLog("communityPostList", String.valueOf(communityPostList.size()));
                                String fetchedMessage = communityPostList.get(comNum).getMessage();
                                String fetchedUserID = communityPostList.get(comNum).getUserId().getId();
                                String fetchedUsername = communityPostList.get(comNum).getUserId().getUsername();
                                // Own posts are those whose user id equals Values.MY_USERNAME_ID,
                                // ignoring case. Both branches build the same map except for
                                // MessageMe.
                                if (fetchedUserID.equalsIgnoreCase(Values.MY_USERNAME_ID)) {
                                    hshListMessage = new HashMap<String, String>();
                                    hshListMessage.put("MessageMe", "true");
                                    hshListMessage.put("Message", "" + fetchedMessage);
                                    hshListMessage.put("username", fetchedUsername + "-");
                                    // historyCount keeps insertion at the front in server order.
                                    // For example, with two live messages already at 0 and 1 and
                                    // three history posts, the posts land at 0, 1 and 2, and the
                                    // live messages shift to 3 and 4.
                                    userMessageListArr.add(historyCount++, hshListMessage);
                                    adapter.notifyDataSetChanged();
                                    mMessagesList.setSelection(adapter.getCount() - 1);
                                } else {
                                    hshListMessage = new HashMap<String, String>();
                                    hshListMessage.put("MessageMe", "false");
                                    hshListMessage.put("Message", "" + fetchedMessage);
                                    hshListMessage.put("username", fetchedUsername + "-");
                                    userMessageListArr.add(historyCount++, hshListMessage);
                                    adapter.notifyDataSetChanged();
                                    mMessagesList.setSelection(adapter.getCount() - 1);
                                }
                        }
                    }if(userMessageListArr.size()>0){
                            tvHeasderConvo.setVisibility(View.GONE);
                        }else{
                            tvHeasderConvo.setVisibility(View.VISIBLE);
                        }
                        showLog("communityPostList", String.valueOf(userMessageListArr));
                    }
                }catch (Exception e){e.printStackTrace();}
            }
            @Override
            public void onFailure(Call<GetChatHistory> call, Throwable t) {
                // On a network or conversion failure only a toast is shown; the list keeps any
                // live messages, and the header visibility is left unchanged.
                showToast("Please try again later");
            }
        });
    }
}
