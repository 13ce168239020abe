/*
 * Exercises the hub's chat screens: the contacts list and its search, the recent chats list and
 * the one-to-one chat. A second user takes part through a separate Socket.IO client that joins
 * with "add user" and talks through "send message" and "receive message". Each test registers the
 * partner first, then opens the hub as another user; openHub's login overwrites the stored token,
 * so the app acts as the later user. Locking serverState holds the backend's answers back, which
 * leaves time to tap or recreate before a reload arrives. One test changes the default time zone
 * and resetTimeZone restores it after each test.
 */
package com.cylario;

import android.app.Fragment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cylario.MainPack.ChangeServer;
import com.cylario.MainPack.MainActivity;
import com.cylario.MenuFragments.FindFriendFragment;
import com.cylario.MenuFragments.OneToOneChatFragment;
import com.cylario.MenuFragments.RecentChatFragment;
import com.cylario.rest.ApiClient;
import com.cylario.rest.ApiInterface;
import com.cylario.utils.SharedPref;
import com.cylario.utils.Values;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Find friends, recent chats and the one-to-one chat (issue 9), reached from the hub's chat view;
 * the other user takes part through a socket of its own.
 */
public class ChatsTest extends AppHarness {

    @After
    public void resetTimeZone() {
        // Null restores the JVM's own default zone, so the zone set by the message test does not
        // leak into later tests.
        TimeZone.setDefault(null);
    }

    @Test
    public void findFriendsListsTheOtherUsersAndTheSearchNarrowsTheList() throws Exception {
        // Registered first so that the list has a user starting with "qu"; the hub then signs in
        // as a different user.
        signedInUser("quentin");
        MainActivity hub = openHub("felix");
        shadowOf(hub).clickMenuItem(R.id.menuChats);
        waitFor(() -> screen(hub) instanceof RecentChatFragment);
        hub.findViewById(R.id.tvFindFriends).performClick();
        RecyclerView contacts = contacts(hub);
        List<String> all = names(contacts);
        // containsAll rather than equality, because other tests add users to the same backend.
        assertTrue(all.containsAll(Arrays.asList("harbourfan", "quaysidequeen", "quarryman", "quentin")));
        // The signed-in user never appears among their own contacts.
        assertFalse(all.contains("felix"));

        SearchView search = (SearchView) hub.findViewById(R.id.etSearch);
        // The lower-case names match "Qu", so the filter ignores case; the order kept is the
        // list's own.
        search.setQuery("Qu", false);
        assertEquals(Arrays.asList("quaysidequeen", "quarryman", "quentin"), names(contacts));
        // With no hit, the no-result text replaces the list.
        search.setQuery("zq", false);
        assertEquals(View.VISIBLE, hub.findViewById(R.id.tvSearchResult).getVisibility());
        assertEquals(View.GONE, contacts.getVisibility());
        search.setQuery("qua", false);
        assertEquals(Arrays.asList("quaysidequeen", "quarryman"), names(contacts));
        search.setQuery("", false);
        // Clearing the query brings back the full list in its original order.
        assertEquals(all, names(contacts));

        // Closing the search loads the contacts again; a tap before they come opens nothing.
        tapBeforeTheReload(search, contacts);
        assertTrue(screen(hub) instanceof FindFriendFragment);
        assertEquals(all, names(contacts(hub)));
    }

    @Test
    public void chatListsSayWhenTheServerCannotBeReached() throws Exception {
        MainActivity hub = openHub("ida");
        offline();
        try {
            shadowOf(hub).clickMenuItem(R.id.menuChats);
            // Offline, both lists end in their empty messages with the progress bar hidden, not
            // left spinning.
            waitFor(() -> screen(hub) instanceof RecentChatFragment
                    && hub.findViewById(R.id.tvNoChatAvailable).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, hub.findViewById(R.id.progressBar).getVisibility());
            hub.findViewById(R.id.tvFindFriends).performClick();
            waitFor(() -> screen(hub) instanceof FindFriendFragment
                    && hub.findViewById(R.id.tvNoUserAvailable).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, hub.findViewById(R.id.progressBar).getVisibility());
        } finally {
            online();
        }
    }

    @Test
    public void oneToOneMessagesReachTheOtherUserAndShowInBothHistoriesAndRecentChats() throws Exception {
        // A device east of UTC, so the recent chat's time shows converted.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        // Registered first, so the hub's own login as the second user is the one stored on the
        // device.
        String ottoToken = signedInUser("otto");
        BlockingQueue<String> ottoGot = new LinkedBlockingQueue<>();
        CountDownLatch added = new CountDownLatch(1);
        IO.Options options = new IO.Options();
        // forceNew gives this socket its own manager instead of sharing a cached connection to the
        // same URL with the app.
        options.forceNew = true;
        Socket otto = IO.socket(ChangeServer.BASE_URL, options);
        // Queues each received message's text, so the test can wait for it with poll.
        otto.on("receive message", args -> ottoGot.add(((JSONObject) args[0]).optJSONObject("message").optString("msg")));
        otto.connect();
        // The ack shows the backend has registered this socket for the user before the app sends
        // anything.
        otto.emit("add user", new Object[]{new JSONObject().put("userId", ottoToken)}, (Ack) args -> added.countDown());
        assertTrue(added.await(10, TimeUnit.SECONDS));

        MainActivity hub = openHub("nora");
        shadowOf(hub).clickMenuItem(R.id.menuChats);
        // A fresh user has no chats yet, so the empty message shows once the load finishes.
        waitFor(() -> hub.findViewById(R.id.tvNoChatAvailable).getVisibility() == View.VISIBLE);
        hub.findViewById(R.id.tvFindFriends).performClick();
        RecyclerView contacts = contacts(hub);
        ((SearchView) hub.findViewById(R.id.etSearch)).setQuery("ot", false);
        waitFor(() -> contacts.getChildCount() == 1);
        tap(contacts, contacts.getChildAt(0));
        waitFor(() -> screen(hub) instanceof OneToOneChatFragment
                && hub.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals("otto", text(hub, R.id.tvUsername));
        // The hub's tabs are hidden while a one-to-one chat is open.
        assertEquals(View.GONE, hub.findViewById(R.id.llMainTabs).getVisibility());

        // The button with nothing typed sends nothing; Enter sends the typed message.
        hub.findViewById(R.id.send_button).performClick();
        EditText input = (EditText) hub.findViewById(R.id.etMessage);
        input.setText("Fancy the derby?");
        // Only a key-down event is dispatched; it is enough to send.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // poll returns null after ten seconds, which fails the check; getting the typed text first
        // also shows that the empty tap sent nothing.
        assertEquals("Fancy the derby?", ottoGot.poll(10, TimeUnit.SECONDS));

        // The chat's group id comes from the fragment's arguments and is used for the partner's
        // reply.
        String groupId = screen(hub).getArguments().getString("groupId");
        otto.emit("send message", new JSONObject().put("userId", ottoToken).put("groupId", groupId)
                .put("msg", "Only if you drive."));
        RecyclerView chat = (RecyclerView) hub.findViewById(R.id.rvOneChat);
        waitFor(() -> chat.getChildCount() == 2);
        assertEquals("Fancy the derby?", text(chat.getChildAt(0), R.id.tvMyMessage));
        assertEquals("Only if you drive.", text(chat.getChildAt(1), R.id.tvOtherMessage));
        // A row from the partner hides the view for one's own messages.
        assertEquals(View.GONE, chat.getChildAt(1).findViewById(R.id.tvMyMessage).getVisibility());
        otto.disconnect();

        hub.findViewById(R.id.ivBack).performClick();
        waitFor(() -> screen(hub) instanceof FindFriendFragment);
        hub.findViewById(R.id.tvRecentChats).performClick();
        waitFor(() -> screen(hub) instanceof RecentChatFragment
                && ((RecyclerView) hub.findViewById(R.id.rvRecentChat)).getChildCount() == 1);
        RecyclerView recent = (RecyclerView) hub.findViewById(R.id.rvRecentChat);
        // Reads the recent chats as the hub's user, whose token signedInUser stored in SharedPref.
        JSONObject last = new JSONObject(new Gson().toJson(api().getRecentChats("bearer " + SharedPref.getUserToken(hub))
                .execute().body().getResults())).getJSONArray("chats").getJSONObject(0).getJSONObject("chats");
        assertEquals("otto", text(recent.getChildAt(0), R.id.tvUsername));
        assertEquals("Only if you drive.", text(recent.getChildAt(0), R.id.tvMessage));
        // local converts the server's UTC time into the default zone set above; for example, 12:00
        // UTC shows as 17:30 in Asia/Kolkata.
        assertEquals(local(last.getString("time")), text(recent.getChildAt(0), R.id.tvlastMsgTime));

        // A search with no hit leaves the search box to change the query in; a longer prefix hits.
        SearchView search = (SearchView) hub.findViewById(R.id.etSearch);
        search.setQuery("zq", false);
        assertEquals(View.VISIBLE, search.getVisibility());
        search.setQuery("ott", false);
        assertEquals(Arrays.asList("otto"), names(recent));
        search.setQuery("", false);
        // Closing the cleared search reloads the list; the tap made before the answer must open
        // nothing.
        tapBeforeTheReload(search, recent);
        assertTrue(screen(hub) instanceof RecentChatFragment);
        waitFor(() -> recent.getChildCount() == 1);

        // Reopening the chat loads both messages from the backend's history.
        tap(recent, recent.getChildAt(0));
        waitFor(() -> screen(hub) instanceof OneToOneChatFragment && chat(hub).getChildCount() == 2);
        assertEquals("Fancy the derby?", text(chat(hub).getChildAt(0), R.id.tvMyMessage));
        assertEquals("Only if you drive.", text(chat(hub).getChildAt(1), R.id.tvOtherMessage));
        // The partner's own view of the group history holds the same two messages in order.
        JSONArray ottoHistory = new JSONObject(new Gson().toJson(api().getChatsForGroup("bearer " + ottoToken, groupId)
                .execute().body().getResults())).getJSONArray("chats");
        assertEquals(2, ottoHistory.length());
        assertEquals("Fancy the derby?", ottoHistory.getJSONObject(0).getString("message"));
        assertEquals("Only if you drive.", ottoHistory.getJSONObject(1).getString("message"));
    }

    @Test
    public void oneToOneChatReceivesAfterAPauseAndKeepsItsPartnerThroughARotation() throws Exception {
        // The partner registers first; the hub then signs in as the second user.
        String olgaToken = signedInUser("olga");
        MainActivity hub = openHub("ned");
        // Read right after openHub, so it holds the hub user's id.
        String nedId = Values.MY_USERNAME_ID;
        shadowOf(hub).clickMenuItem(R.id.menuChats);
        waitFor(() -> screen(hub) instanceof RecentChatFragment);
        hub.findViewById(R.id.tvFindFriends).performClick();
        RecyclerView contacts = contacts(hub);
        ((SearchView) hub.findViewById(R.id.etSearch)).setQuery("ol", false);
        waitFor(() -> contacts.getChildCount() == 1);
        tap(contacts, contacts.getChildAt(0));
        // The backend's chatUsers gains the hub user's id once the chat's socket has joined.
        waitFor(() -> screen(hub) instanceof OneToOneChatFragment && chatUsers().containsValue(nedId));
        String groupId = screen(hub).getArguments().getString("groupId");

        // The user leaves the app and comes back; the chat then still receives.
        @SuppressWarnings("unchecked")
        ActivityController<MainActivity> controller = (ActivityController<MainActivity>) followed;
        controller.pause();
        // Pausing makes the app's socket leave, so the id disappears from chatUsers.
        waitFor(() -> !chatUsers().containsValue(nedId));
        controller.resume();
        // Resuming joins again; the message sent next would be missed without this wait.
        waitFor(() -> chatUsers().containsValue(nedId));
        IO.Options options = new IO.Options();
        options.forceNew = true;
        // This socket sends without first joining with "add user".
        Socket olga = IO.socket(ChangeServer.BASE_URL, options).connect();
        olga.emit("send message", new JSONObject().put("userId", olgaToken).put("groupId", groupId)
                .put("msg", "Still on for Saturday?"));
        // The message arrives through the socket the chat joined with again on resume.
        waitFor(() -> chat(hub).getChildCount() == 1);
        assertEquals("Still on for Saturday?", text(chat(hub).getChildAt(0), R.id.tvOtherMessage));
        olga.disconnect();

        // A rotation makes the screen again, with the same partner, before the hub's start-up
        // answers open its first screen.
        // Holding the stand-in's state holds its answers back.
        synchronized (serverState()) {
            controller.recreate();
            // Reads from controller.get() because recreate replaces the activity instance.
            assertEquals("olga", text(controller.get(), R.id.tvUsername));
        }
    }

    private static Fragment screen(MainActivity hub) {
        return hub.getFragmentManager().findFragmentById(R.id.fragmentMain);
    }

    private static RecyclerView contacts(MainActivity hub) throws Exception {
        // Waits for at least one row to be laid out, so callers can read getChildAt(0).
        waitFor(() -> screen(hub) instanceof FindFriendFragment
                && ((RecyclerView) hub.findViewById(R.id.recyclerView)).getChildCount() > 0);
        return (RecyclerView) hub.findViewById(R.id.recyclerView);
    }

    private static RecyclerView chat(MainActivity hub) {
        return (RecyclerView) hub.findViewById(R.id.rvOneChat);
    }

    /** The usernames of every row the list holds, bound as the list binds them. */
    private static List<String> names(RecyclerView list) {
        // Binds every adapter item to a fresh holder, so rows not laid out on screen are included;
        // it uses view type 0 for each.
        List<String> names = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            names.add(text(holder.itemView, R.id.tvUsername));
        }
        return names;
    }

    /**
     * Closes the emptied search, which loads the list again, and taps where its first row was
     * before the answer comes.
     */
    private static void tapBeforeTheReload(SearchView search, RecyclerView list) throws Exception {
        // Settles the main looper first, so first is the row as drawn before the reload.
        shadowOf(Looper.getMainLooper()).idle();
        View first = list.getChildAt(0);
        // Holding the lock keeps the reload's answer back, so the tap lands before the list
        // changes.
        synchronized (serverState()) {
            search.findViewById(R.id.search_close_btn).performClick();
            // Runs what the close posted while the network answer is still held.
            shadowOf(Looper.getMainLooper()).idle();
            tap(list, first);
        }
    }

    /** The stand-in's chat sessions, each to the id of the user it added. */
    private static Map<?, ?> chatUsers() throws Exception {
        return (Map<?, ?>) serverState("chatUsers");
    }

    /** A finger's tap on the row. */
    private static void tap(RecyclerView list, View child) {
        // getX and getY are relative to the list, which matches the coordinates the list's touch
        // events use.
        float x = child.getX() + child.getWidth() / 2f;
        float y = child.getY() + child.getHeight() / 2f;
        // Both events share the same down time, and the up follows 50 ms later, as a single short
        // tap does.
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A UTC time from the server as the device shows it. */
    private static String local(String utc) throws Exception {
        // The server's time carries no zone, so it is parsed as UTC.
        SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        in.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Formats in the default zone; for example, 14:00 UTC in Asia/Kolkata becomes 19:30.
        return new SimpleDateFormat("EEE, d MMM yyyy, HH:mm").format(in.parse(utc));
    }

    private static String text(MainActivity hub, int id) {
        return ((TextView) hub.findViewById(id)).getText().toString();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static ApiInterface api() {
        // A new proxy on each call; it uses the base URL of the app's shared client.
        return ApiClient.getClient().create(ApiInterface.class);
    }
}
