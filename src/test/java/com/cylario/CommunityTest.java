/*
 * Drives the hub from its Communities menu into a community's topics and then into a topic's
 * ChatPage, waiting on view conditions before each check because rows and screens appear after
 * network replies. The two-way test first connects a second user's socket.io client and joins room
 * tp2, then lets the hub's user chat there, and finally reads the topic's history back through the
 * REST client. The last test checks that the community and topic lists are removed along with
 * their screens. The `list`, `messages` and `text` helpers are shared by all three tests.
 */
package com.cylario;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cylario.Beans.GetChatHistory;
import com.cylario.MainPack.ChangeServer;
import com.cylario.MainPack.ChatPage;
import com.cylario.MainPack.MainActivity;
import com.cylario.MenuFragments.StandingFragment;
import com.cylario.TaskPack.ChatHistoryTask;
import com.cylario.TopicPackage.TopicFragment.AllTopicFragment;
import com.cylario.rest.ApiClient;
import com.cylario.rest.ApiInterface;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Communities, their topics and a topic's chat room (issue 9), reached from the hub's menu by a
 * Redhaven Rovers fan; a second user takes part through a socket of its own.
 */
public class CommunityTest extends AppHarness {

    @Test
    public void communityListOpensItsTopicsAndATopicOpensChatPageWithItsHistory() throws Exception {
        MainActivity hub = openHub("cora");
        shadowOf(hub).clickMenuItem(R.id.menuCommunities);
        // Waits until the shared listView is shown with exactly two rows, so the getChildAt calls
        // below never read a row that is not there yet.
        ListView communities = list(hub, 2);
        assertEquals("Rovers Terrace", text(communities.getChildAt(0), R.id.tvCommunityName));
        assertEquals("2", text(communities.getChildAt(0), R.id.tvCommunityDes));
        assertEquals("Redhaven Away Days", text(communities.getChildAt(1), R.id.tvCommunityName));

        communities.performItemClick(communities.getChildAt(0), 0, 0);
        // Communities and topics both use the listView id, so the wait for frameTopic ensures the
        // next list() call reads the topics list rather than the old one.
        waitFor(() -> hub.findViewById(R.id.frameTopic) != null);
        ListView topics = list(hub, 2);
        assertEquals("Transfer rumours", text(topics.getChildAt(0), R.id.tvTopicName));
        View matchday = topics.getChildAt(1);
        assertEquals("Matchday talk", text(matchday, R.id.tvTopicName));
        // The second row, at position 1, is numbered "#2".
        assertEquals("#2", text(matchday, R.id.tvPostNumber));
        assertEquals("2 active", text(matchday, R.id.tvActiveUserCount));
        assertEquals("2 discussions", text(matchday, R.id.tvDiscussionCount));

        topics.performItemClick(matchday, 1, 0);
        // The item click starts ChatPage; the wait for two rows covers the topic's stored history
        // arriving after the screen opens.
        ChatPage chat = follow(ChatPage.class);
        ListView messages = messages(chat, 2);
        assertEquals("Matchday talk", text(chat.getWindow().getDecorView(), R.id.tvHeadline));
        // Usernames are drawn with a trailing dash, as "harbourfan-".
        assertEquals("harbourfan-", text(messages.getChildAt(0), R.id.tvFriendUsername));
        assertEquals("Big one at The Quarry today, who is travelling?", text(messages.getChildAt(0), R.id.tvFriendMessage));
        assertEquals("On the early train, see you there.", text(messages.getChildAt(1), R.id.tvFriendMessage));
        assertEquals(View.GONE, chat.findViewById(R.id.tvHeasderConvo).getVisibility());
    }

    @Test
    public void topicMessagesGoBothWaysThroughTheRoomAndStayInTheHistory() throws Exception {
        // The token serves both as the socket's userId and, later, in the bearer header of the
        // history request.
        String danToken = signedInUser("dan");
        BlockingQueue<JSONObject> danGot = new LinkedBlockingQueue<>();
        CountDownLatch joined = new CountDownLatch(1);
        IO.Options options = new IO.Options();
        // forceNew gives dan a connection of his own, separate from any socket the app opens to
        // the same server.
        options.forceNew = true;
        Socket dan = IO.socket(ChangeServer.BASE_URL, options);
        dan.on("onOtherMessage", args -> danGot.add(((JSONObject) args[0]).optJSONObject("message")));
        dan.connect();
        // Waiting on the createRoom acknowledgement puts dan in room tp2 before cyril sends, so
        // the broadcast cannot be missed.
        dan.emit("createRoom", new Object[]{new JSONObject().put("topicId", "tp2").put("userId", danToken)},
                (Ack) args -> joined.countDown());
        assertTrue(joined.await(10, TimeUnit.SECONDS));

        MainActivity hub = openHub("cyril");
        ListView topics = topics(hub);
        // Row 0 of the first community is the topic with id tp2, the room dan joined; it starts
        // with one history message.
        topics.performItemClick(topics.getChildAt(0), 0, 0);
        ChatPage chat = follow(ChatPage.class);
        messages(chat, 1);
        waitFor(() -> "Welcome to Redhaven Rovers community".equals(ShadowToast.getTextOfLatestToast()));
        // The screen goes to the background and comes back, and is welcomed to the room again.
        ShadowToast.reset();
        followed.pause().resume();
        // The toast was reset just before, so only a welcome sent after the resume can satisfy
        // this wait.
        waitFor(() -> "Welcome to Redhaven Rovers community".equals(ShadowToast.getTextOfLatestToast()));

        // The button with nothing typed sends nothing; Enter sends the typed message.
        chat.findViewById(R.id.send_button).performClick();
        EditText input = (EditText) chat.findViewById(R.id.etMessageInput);
        input.setText("Left back signing on Friday?");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // poll returns null after ten seconds, and the getString calls then fail the test.
        JSONObject got = danGot.poll(10, TimeUnit.SECONDS);
        assertEquals("Left back signing on Friday?", got.getString("message"));
        assertEquals("cyril", got.getString("userName"));
        assertEquals("tp2", got.getString("topicId"));
        // The input is cleared once the message is sent.
        assertEquals("", input.getText().toString());

        // dan's message is built with the same fields the app sends, with chatType "community".
        dan.emit("new message", new JSONObject().put("topicId", "tp2").put("userId", danToken)
                .put("type", "message").put("chatType", "community").put("message", "Medical is booked."));
        // The three rows are the history message, cyril's own line and dan's reply, in that order.
        ListView messages = messages(chat, 3);
        // Own messages fill tvMyUsername and tvMyMessage; everyone else's fill the Friend views.
        assertEquals("cyril-", text(messages.getChildAt(1), R.id.tvMyUsername));
        assertEquals("Left back signing on Friday?", text(messages.getChildAt(1), R.id.tvMyMessage));
        assertEquals("dan-", text(messages.getChildAt(2), R.id.tvFriendUsername));
        assertEquals("Medical is booked.", text(messages.getChildAt(2), R.id.tvFriendMessage));
        dan.disconnect();

        // The posts of the first data entry are checked oldest first: the stored message, then the
        // two sent here.
        List<GetChatHistory.CommunityPost> history = ApiClient.getClient().create(ApiInterface.class)
                .getChatHistory("bearer " + danToken, new ChatHistoryTask("tp2")).execute()
                .body().getData().get(0).getCommunityPosts();
        assertEquals(3, history.size());
        assertEquals("Left back signing on Friday?", history.get(1).getMessage());
        assertEquals("cyril", history.get(1).getUserId().getUsername());
        assertEquals("Medical is booked.", history.get(2).getMessage());
    }

    @Test
    public void hotTopicsShowAndTheTopicListLeavesWithItsScreen() throws Exception {
        MainActivity hub = openHub("hedda");
        topics(hub);
        // The community list went with the communities screen.
        assertNull(hub.getFragmentManager().findFragmentById(R.id.frameCommunity));
        // The Hot list, whose tab the topics screen keeps hidden, replaces the Recent one.
        ((AllTopicFragment) hub.getFragmentManager().findFragmentById(R.id.fragmentMain)).selectFrag(72);
        // selectFrag is called on the fragment directly because its tab is hidden, and list() then
        // waits for the Hot list's two rows.
        list(hub, 2);

        shadowOf(hub).clickMenuItem(R.id.menuStandings);
        // Waiting for the StandingFragment ensures the transaction has run before the topic
        // fragment's absence is checked.
        waitFor(() -> hub.getFragmentManager().findFragmentById(R.id.fragmentMain) instanceof StandingFragment);
        // No topic list is left behind without its container.
        assertNull(hub.getFragmentManager().findFragmentById(R.id.frameTopic));
    }

    /** Opens the first community of the menu's list and waits for its two topics. */
    private static ListView topics(MainActivity hub) throws Exception {
        shadowOf(hub).clickMenuItem(R.id.menuCommunities);
        ListView communities = list(hub, 2);
        communities.performItemClick(communities.getChildAt(0), 0, 0);
        // This is the same wait as in the first test, for the same shared listView id.
        waitFor(() -> hub.findViewById(R.id.frameTopic) != null);
        return list(hub, 2);
    }

    /** Waits for the shown list (communities or topics) to have the given number of rows. */
    private static ListView list(MainActivity hub, int rows) throws Exception {
        waitFor(() -> {
            ListView list = (ListView) hub.findViewById(R.id.listView);
            // Checking isShown keeps a hidden list with the same id from passing the wait while
            // the screens change.
            return list != null && list.isShown() && list.getChildCount() == rows;
        });
        return (ListView) hub.findViewById(R.id.listView);
    }

    private static ListView messages(ChatPage chat, int rows) throws Exception {
        ListView messages = (ListView) chat.findViewById(R.id.mMessagesList);
        // The list view is looked up once, so this relies on ChatPage keeping the same view while
        // new rows are added.
        waitFor(() -> messages.getChildCount() == rows);
        return messages;
    }

    private static String text(View parent, int id) {
        // Throws if the id is missing under parent or is not a TextView, which fails the calling
        // test.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
