package com.cylario;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cylario.MainPack.ChangeServer;
import com.cylario.MainPack.MainActivity;
import com.cylario.TaskPack.GetTopicFixtureTask;
import com.cylario.TaskPack.GetUserPickTask;
import com.cylario.TaskPack.RemoveSquadTask;
import com.cylario.TaskPack.SetPlayerTaskNew;
import com.cylario.TaskPack.UnSetPlayerTask;
import com.cylario.rest.ApiClient;
import com.cylario.rest.ApiInterface;
import com.cylario.utils.SharedPref;
import com.github.lzyzsd.circleprogress.ArcProgress;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import io.socket.client.IO;
import io.socket.client.Socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The CylaRio tab for Redhaven Rovers' match in play: the fans' pick, the match chat (with a
 * second fan on a socket of his own) and the pick statistics.
 */
public class CylarioTabTest extends AppHarness {

    private MainActivity hub;
    private Socket rival;
    private String rivalToken;
    private String topic;
    /** What reached the rival on the match's topic, as "username: message". */
    private final List<String> heard = new CopyOnWriteArrayList<>();

    /**
     * Leaves the tab, which closes its chat socket: sockets left open would use up the socket.io
     * client's connections to the stand-in for the tests after.
     */
    @After
    public void leaveChat() {
        // hub is null when a test fails before opening it; commitNow removes the tab's fragment at
        // once, before the next test starts.
        if (hub != null) {
            hub.getFragmentManager().beginTransaction()
                    .remove(hub.getFragmentManager().findFragmentById(R.id.fragmentMain)).commitNow();
        }
        if (rival != null) {
            rival.close();
        }
    }

    @Test
    public void fansPickShowsThePlayersTheFansAgreeOn() throws Exception {
        hub = openHub("finn");
        hub.findViewById(R.id.tabChat).performClick();
        // Both stored picks for the match put these five on the same line; nobody picked
        // Brackenridge.
        waitFor(() -> pitch(hub).containsAll(Arrays.asList("Ivers", "Whitlock", "Ottery", "Oldroyd", "Tolland")));
        // Eleven slots are shown, one per player.
        assertEquals(11, pitch(hub).size());
        assertFalse(pitch(hub).contains("Brackenridge"));

        hub.findViewById(R.id.line0Position0).performClick();
        // Gives the popup time to appear before it is read.
        idleFor(500);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(View.VISIBLE, popup.findViewById(R.id.action_a).getVisibility());
        assertEquals(View.VISIBLE, popup.findViewById(R.id.action_b).getVisibility());
        assertEquals(View.GONE, popup.findViewById(R.id.action_c).getVisibility());

        TextView toggle = (TextView) hub.findViewById(R.id.textLive);
        toggle.performClick();
        assertEquals(hub.getString(R.string.show_pre_text), toggle.getText().toString());
        // The toggle flips its text to the pre-match label and stores the state as true.
        assertTrue(SharedPref.getStateCylario(hub));
    }

    @Test
    public void messageShowsAtOnceReachesOtherFansAndStaysInTheHistory() throws Exception {
        openChat("cara", "rhys", "Who is travelling?");
        rivalSays("Saving you a seat");
        waitFor(() -> "rhys: Saving you a seat".equals(last(rows(hub))));

        ((EditText) hub.findViewById(R.id.etMessageInput)).setText("See you at the Quarry");
        hub.findViewById(R.id.send_button).performClick();
        // Checked without waiting: the user's own line is shown at send time, not on the server's
        // echo.
        assertEquals("me: See you at the Quarry", last(rows(hub)));
        // The rival hears it under the sender's username, where the sender's own chat shows "me".
        waitFor(() -> heard.contains("cara: See you at the Quarry"));

        ListView before = (ListView) hub.findViewById(R.id.list);
        hub.findViewById(R.id.tabChat).performClick();
        // A new list after the second tap shows the rows come from the reloaded history, not the
        // old adapter.
        waitFor(() -> hub.findViewById(R.id.list) != before
                && rows(hub).containsAll(Arrays.asList("rhys: Saving you a seat", "me: See you at the Quarry")));
    }

    @Test
    public void chatAndTheEndOfMatchSwitchCarryOnAfterTheAppComesBack() throws Exception {
        openChat("ines", "remy", "Half-time soon");
        // A full trip to the background and back: pause, stop, restart, resume.
        followed.pause().stop();
        followed.restart().resume();

        // Sent while the socket connects again, the line goes once it has.
        ((EditText) hub.findViewById(R.id.etMessageInput)).setText("Welcome back");
        hub.findViewById(R.id.send_button).performClick();
        waitFor(() -> heard.contains("ines: Welcome back"));
        rivalSays("Back in the stands");
        waitFor(() -> "remy: Back in the stands".equals(last(rows(hub))));
        TextView toggle = (TextView) hub.findViewById(R.id.textLive);
        toggle.performClick();
        // The match in play ends within 76 minutes; the tab then goes back to the live pick.
        idleFor(76 * 60000);
        assertEquals(hub.getString(R.string.show_live_text), toggle.getText().toString());
    }

    @Test
    public void emptyMessageIsNotSent() throws Exception {
        openChat("dina", "ravi", "Kick-off soon");
        EditText input = (EditText) hub.findViewById(R.id.etMessageInput);
        int shown = rows(hub).size();
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Enter on an empty field adds no row.
        assertEquals(shown, rows(hub).size());

        input.setText("Here already");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("me: Here already", last(rows(hub)));
        waitFor(() -> heard.contains("dina: Here already"));
        // The socket keeps order, so an empty message would have reached the rival first.
        List<String> fromDina = new ArrayList<>();
        for (String line : heard) {
            if (line.startsWith("dina: ")) {
                fromDina.add(line);
            }
        }
        // Only one line from dina reached the rival, so the empty Enter sent nothing.
        assertEquals(Collections.singletonList("dina: Here already"), fromDina);
    }

    @Test
    public void statisticsShowEachFigureUnderItsOwnSentence() throws Exception {
        hub = openHub("ezra");
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        String header = "bearer " + SharedPref.getUserToken(hub);
        String fixture = SharedPref.getFixtureId(hub);
        // Seven players in the 4-2-3-1 as the first seed fan has it, with Fothergill for Norbury:
        // 7 of 11 in the fans' pick (64%), 6 in the manager's (55%). With this third pick the
        // fans' pick has Fothergill too, 10 of the manager's 11 (91%).
        String[][] picked = {{"11", "p101"}, {"21", "p107"}, {"22", "p104"}, {"23", "p105"},
                {"24", "p106"}, {"31", "p109"}, {"32", "p110"}};
        for (String[] player : picked) {
            // Expected rings, rounded: 7/11 = 63.6 → 64, 6/11 = 54.5 → 55, 10/11 = 90.9 → 91.
            assertTrue(api.setUserPick(header, new SetPlayerTaskNew(TEAM_ID, fixture, "0", player[1],
                    "f4231-" + player[0], "f4231", false)).execute().isSuccessful());
        }
        // The finally clears this pick so it does not count toward the fans' pick in later tests,
        // which expect only the two stored picks.
        try {
            hub.findViewById(R.id.tabChat).performClick();
            Dialog dialog = statistics(64, 91, 55);
            // The texts are matched exactly, spaces included, as the dialog joins them.
            assertEquals("64%of fans agrees with your pick", text(dialog.findViewById(R.id.textPreMatch)));
            assertEquals("91%of fans agrees with  manager's pick", text(dialog.findViewById(R.id.textPreLive)));
            assertEquals(" You agreed with  Manager's pick by  55%", text(dialog.findViewById(R.id.textManager)));
        } finally {
            api.clearUserPick(header, new RemoveSquadTask(TEAM_ID, fixture, false)).execute();
        }
    }

    @Test
    public void statisticsWithoutAPickShowTheirFallback() throws Exception {
        hub = openHub("ezio");
        hub.findViewById(R.id.tabChat).performClick();
        // This new fan has no pick to compare; the two stored picks share 10 of the manager's 11.
        Dialog dialog = statistics(0, 91, 0);
        assertEquals(hub.getString(R.string.pre_match_yourpick_text), text(dialog.findViewById(R.id.textPreMatch)));
        assertEquals("91%of fans agrees with  manager's pick", text(dialog.findViewById(R.id.textPreLive)));
        assertEquals(hub.getString(R.string.pre_match_manager_text), text(dialog.findViewById(R.id.textManager)));
    }

    @Test
    public void liveStatisticsListYourSubstitutions() throws Exception {
        hub = openHub("gwen");
        // As Your pick does in the manager's mode: Norbury, the first defender, off for Fothergill.
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        String header = "bearer " + SharedPref.getUserToken(hub);
        String fixture = SharedPref.getFixtureId(hub);
        // The pick is turned into JSON through Gson so nested ids can be read by path.
        JSONObject pick = new JSONObject(new Gson().toJson(api.getUserPick(header,
                new GetUserPickTask(TEAM_ID, fixture, true)).execute().body().getResults()));
        // The second line-up entry's position is where the incoming player goes.
        String position = pick.getJSONArray("lineUpPlayers").getJSONObject(1).getJSONObject("positionId").getString("_id");
        // p103 is taken out first; the replacement then names p103 as the player going off.
        api.unsetUserPick(header, new UnSetPlayerTask(TEAM_ID, fixture, "p103", true)).execute();
        api.setUserPick(header, new SetPlayerTaskNew(TEAM_ID, fixture, "p103", "p107", position,
                pick.getJSONObject("formation").getString("_id"), true)).execute();

        hub.findViewById(R.id.tabChat).performClick();
        // The stats control becomes clickable only once its data has come in.
        waitFor(() -> hub.findViewById(R.id.textAvg) != null && hub.findViewById(R.id.textAvg).isClickable());
        // Switches to the live mode so the stats control opens the live dialog.
        hub.findViewById(R.id.textLive).performClick();
        hub.findViewById(R.id.textAvg).performClick();
        RecyclerView yours = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rvUser);
        waitFor(() -> yours.getAdapter() != null);
        // The first row is created and bound by hand, so the check does not depend on the dialog
        // laying out its list.
        RecyclerView.ViewHolder row = yours.getAdapter().createViewHolder(yours, 0);
        yours.getAdapter().bindViewHolder(row, 0);
        assertEquals("B. Fothergill", text(row.itemView.findViewById(R.id.tvInPlayer)));
        assertEquals("M. Norbury", text(row.itemView.findViewById(R.id.tvOutPlayer)));
        // The manager makes his first change in the 58th minute.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.tvMangerMsg).getVisibility());
    }

    /**
     * Opens the hub for the user and, once a rival fan has said something in the match chat, the
     * CylaRio tab; returns when the chat shows the rival's line.
     */
    private void openChat(String user, String rivalName, String rivalLine) throws Exception {
        rivalToken = signedInUser(rivalName);
        rival = IO.socket(ChangeServer.BASE_URL);
        // The rival's socket may hear other topics, so only lines on this match's topic are kept.
        rival.on("onOtherMessage", args -> {
            JSONObject message = ((JSONObject) args[0]).optJSONObject("message");
            if (message.optString("topicId").equals(topic)) {
                heard.add(message.optString("userName") + ": " + message.optString("message"));
            }
        });
        rival.connect();
        hub = openHub(user);
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        // The match's topic is the first one the server lists for the fixture, read with the
        // rival's token.
        topic = new JSONArray(new Gson().toJson(api.getTopicsByFixture("bearer " + rivalToken,
                new GetTopicFixtureTask(TEAM_ID, SharedPref.getFixtureId(hub))).execute().body().getResults()))
                .getJSONObject(0).getString("_id");
        // Said before the tab opens, so the line can only appear through the chat's history load.
        rivalSays(rivalLine);
        hub.findViewById(R.id.tabChat).performClick();
        waitFor(() -> rows(hub).contains(rivalName + ": " + rivalLine));
    }

    /** The rival sends a line as the app does, and waits until the stand-in has stored it. */
    private void rivalSays(String line) throws Exception {
        CountDownLatch stored = new CountDownLatch(1);
        // Registered before the emit so the reply cannot arrive unheard; once drops the listener
        // after one call.
        rival.once("messageReply", args -> stored.countDown());
        rival.emit("new message", new JSONObject().put("topicId", topic).put("userId", rivalToken)
                .put("type", "message").put("chatType", "cylario").put("message", line));
        assertTrue(stored.await(10, TimeUnit.SECONDS));
    }

    /** The chat's rows as drawn: "me: message" for the user's own, "username: message" else. */
    private static List<String> rows(MainActivity hub) {
        ListView list = (ListView) hub.findViewById(R.id.list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // getView runs for every adapter position, so rows scrolled out of view are counted
            // too.
            View row = list.getAdapter().getView(i, null, list);
            // The user's own lines are told apart by a visible tvMyMessage view.
            if (row.findViewById(R.id.tvMyMessage).getVisibility() == View.VISIBLE) {
                rows.add("me: " + text(row.findViewById(R.id.tvMyMessage)));
            } else {
                rows.add(text(row.findViewById(R.id.tvFriendUsername)) + ": " + text(row.findViewById(R.id.tvFriendMessage)));
            }
        }
        return rows;
    }

    /** Names on the pitch slots shown. */
    private static List<String> pitch(MainActivity hub) {
        List<View> slots = new ArrayList<>();
        slots.add(hub.findViewById(R.id.line0Position0));
        for (int line : new int[]{R.id.llLine1, R.id.llLine2, R.id.llLine3, R.id.llLine4}) {
            ViewGroup row = (ViewGroup) hub.findViewById(line);
            for (int i = 0; i < row.getChildCount(); i++) {
                slots.add(row.getChildAt(i));
            }
        }
        List<String> names = new ArrayList<>();
        for (View slot : slots) {
            // Only shown slots count, so slots the formation leaves unused in a line are left out.
            if (slot.isShown()) {
                names.add(text(slot.findViewById(R.id.tvSquadPlayer)));
            }
        }
        return names;
    }

    private static String last(List<String> rows) {
        // null for an empty chat keeps the equality checks in waitFor false instead of throwing.
        return rows.isEmpty() ? null : rows.get(rows.size() - 1);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Taps the stats control until the pre-match dialog's rings show the figures for you vs the
     * fans, the fans vs the manager and you vs the manager: they come in any order, so a tap may
     * come too early.
     */
    private Dialog statistics(int yours, int fans, int manager) throws Exception {
        waitFor(() -> {
            View stats = hub.findViewById(R.id.textAvg);
            // textAvg is absent or not clickable until the tab has loaded.
            if (stats == null || !stats.isClickable()) {
                return false;
            }
            stats.performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (ring(dialog, R.id.donut_progressPreMatch) == yours && ring(dialog, R.id.donut_progressLive) == fans
                    && ring(dialog, R.id.donut_progressManager) == manager) {
                return true;
            }
            // A dialog with the wrong figures is closed, so the dialog read after the next tap is
            // the new one.
            dialog.dismiss();
            return false;
        });
        return ShadowDialog.getLatestDialog();
    }

    private static int ring(Dialog dialog, int id) {
        return ((ArcProgress) dialog.findViewById(id)).getProgress();
    }
}
