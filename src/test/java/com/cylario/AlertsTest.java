/*
 * Drives the hub's Alerts tab end to end in Robolectric against the backend that AppHarness
 * starts. Each test registers a fresh user, opens the hub through Splash with alerts(), then taps
 * rows, dialogs and buttons and checks both the views and what the backend now holds. The tests
 * rely on a seeded inbox of four alerts in a fixed order: row 1 is the banner, row 2 leads to the
 * age check and row 3 straight to a question. The token field ties the helpers together, because
 * alerts() and notifications() both read it, so a test sets it before calling either.
 */
package com.cylario;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cylario.AllFragments.AgeCheckFragment;
import com.cylario.AllFragments.AlertDetailFragment;
import com.cylario.AllFragments.AlertFragment;
import com.cylario.AllFragments.QuestionFragment;
import com.cylario.MainPack.MainActivity;
import com.cylario.MainPack.WebViewFeed;
import com.cylario.TaskPack.NotificationUpdateTask;
import com.cylario.rest.ApiClient;
import com.cylario.rest.ApiInterface;
import com.cylario.ui.Splash;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The hub's Alerts tab (issue 11): the inbox of the stand-in's four alerts (n1 basic, n2 banner,
 * n3 questionnaire behind the age check, n4 questionnaire), the alert detail and the questions.
 * The screen is a common phone's, tall enough for the four rows.
 */
@Config(qualifiers = "w360dp-h800dp")
public class AlertsTest extends AppHarness {

    /**
     * Background colours the tests expect on read and unread rows; colour(row) casts the row
     * background to ColorDrawable, so another drawable type would throw rather than fail the
     * comparison.
     */
    private static final int READ = Color.parseColor("#5f6e8c");
    private static final int UNREAD = Color.parseColor("#22374f");

    /**
     * Set by signedInUser at the start of a test; the offline test signs in through openHub
     * instead and so never calls the helpers that read this field.
     */
    private String token;

    @Test
    public void inboxShowsReadAndUnreadAlertsWithTheUnreadCount() throws Exception {
        token = signedInUser("alma");
        // Marks the first alert read on the backend before the hub loads, so the inbox arrives
        // with one read row and three unread ones.
        api().updateUserNotification("bearer " + token, new NotificationUpdateTask("n1", true, false)).execute();
        MainActivity hub = alerts();
        ListView list = (ListView) hub.findViewById(R.id.lvAlerts);
        // The second row's description sits in tvMyUsername, so that view is checked for the
        // banner alert's text.
        assertEquals("Welcome to Cylario", text(list.getChildAt(0), R.id.tvMyMessage));
        assertEquals("Tap to see this week's matchday offer.", text(list.getChildAt(1), R.id.tvMyUsername));
        assertEquals(READ, colour(list.getChildAt(0)));
        assertEquals(UNREAD, colour(list.getChildAt(1)));
        // The badge counts unread alerts: four seeded minus the one marked read gives "3".
        assertEquals("3", text(hub, R.id.tvAlertCount));
        assertTrue(hub.findViewById(R.id.tvAlertCount).isShown());
    }

    @Test
    public void readAllLeavesNoneUnread() throws Exception {
        token = signedInUser("bruno");
        MainActivity hub = alerts();
        // A fresh user starts with all four seeded alerts unread.
        assertEquals("4", text(hub, R.id.tvAlertCount));
        hub.findViewById(R.id.tvReadAll).performClick();
        confirm("Read All !");
        // Waiting on row 3's colour checks the last row as well as the first, and rows(hub) == 4
        // shows that reading does not remove anything.
        waitFor(() -> hub.findViewById(R.id.tvAlertCount).getVisibility() == View.GONE
                && rows(hub) == 4 && colour(((ListView) hub.findViewById(R.id.lvAlerts)).getChildAt(3)) == READ);
        // Relies on Gson writing the key and value with no spaces, so the text search finds any
        // alert that is still unread.
        assertFalse(notifications().toString().contains("\"isRead\":false"));
    }

    @Test
    public void clearAllEmptiesTheInbox() throws Exception {
        token = signedInUser("carla");
        MainActivity hub = alerts();
        hub.findViewById(R.id.tvClearAll).performClick();
        confirm("Clear All !");
        // The null check comes first because the placeholder view may be absent while the list is
        // still on screen; calling isShown on null would throw inside the wait.
        waitFor(() -> hub.findViewById(R.id.AlertsImage) != null && hub.findViewById(R.id.AlertsImage).isShown());
        // rows returns -1 for a missing or hidden list, so 0 means the list is shown but empty.
        assertEquals(0, rows(hub));
        assertEquals(View.GONE, hub.findViewById(R.id.bottomLine).getVisibility());
        assertEquals(0, notifications().length());
    }

    @Test
    public void bannerAlertShowsItsBannerWhoseTapOpensItsLink() throws Exception {
        token = signedInUser("dario");
        MainActivity hub = alerts();
        ((ListView) hub.findViewById(R.id.lvAlerts)).getChildAt(1).performClick();
        // getLatestDialog is null until some dialog has been shown, hence the null check before
        // isShowing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.ivMain) != null);
        ImageView banner = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.ivMain);
        assertNotNull(banner.getDrawable());

        // The banner's tap starts WebViewFeed; follow fails unless that class is the activity
        // started.
        banner.performClick();
        WebViewFeed feed = follow(WebViewFeed.class);
        assertEquals("http://example.com/matchday-offer",
                shadowOf((WebView) feed.findViewById(R.id.webViewFeed)).getLastLoadedUrl());
    }

    @Test
    public void alertDetailMarksTheAlertReadAndDeletesItAfterConfirmation() throws Exception {
        token = signedInUser("elena");
        MainActivity hub = alerts();
        // Tapping the unread row marks it read on the stand-in.
        ((ListView) hub.findViewById(R.id.lvAlerts)).getChildAt(0).performClick();
        // Waits for both the screen change and the backend's read flag on the first alert, since
        // the app reports the read in the background.
        waitFor(() -> screen(hub) instanceof AlertDetailFragment
                && notifications().getJSONObject(0).getBoolean("isRead"));
        // The user stays on the alert once the app has the answer.
        Thread.sleep(500);
        // The real sleep lets the background answer arrive, and idleFor then runs anything the
        // handlers posted, so a late move away from the detail screen would show up here.
        idleFor(100);
        assertTrue(screen(hub) instanceof AlertDetailFragment);
        assertEquals("Welcome to Cylario", text(hub, R.id.tvMyMessage));
        // The basic alert has no questions, so tapping its item only shows a toast.
        hub.findViewById(R.id.itemLayout).performClick();
        assertEquals("No Questions Available", ShadowToast.getTextOfLatestToast());

        // On the detail screen this button deletes the one alert, which the dialog title "Delete
        // !" confirms.
        hub.findViewById(R.id.tvClearAll).performClick();
        confirm("Delete !");
        waitFor(() -> screen(hub) instanceof AlertFragment && rows(hub) == 3);
        // With the first alert gone, the banner alert moves up to row 0.
        assertEquals("Matchday offer", text(((ListView) hub.findViewById(R.id.lvAlerts)).getChildAt(0), R.id.tvMyMessage));
        assertEquals(3, notifications().length());
    }

    @Test
    public void inboxWithoutAConnectionSaysSoAndLetsTheUserGoOn() throws Exception {
        MainActivity hub = openHub("hanna");
        // Going offline only after openHub lets the hub's start-up calls succeed, so only the
        // Alerts load fails.
        offline();
        try {
            hub.findViewById(R.id.tabAlert).performClick();
            waitFor(() -> "Please try again later".equals(ShadowToast.getTextOfLatestToast()));
            // The latest dialog must exist here or the call throws, and it must be closed so the
            // user is not left blocked.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // pointAt changes static settings, so this restores them for the later tests in the
            // class even when an assertion fails.
            online();
        }
    }

    @Test
    public void ageCheckRefusesAMinorAndLetsAnAdultOnToTheQuestion() throws Exception {
        token = signedInUser("filip");
        MainActivity hub = openQuestionnaire(2);
        waitFor(() -> screen(hub) instanceof AgeCheckFragment);

        // Seventeen years ago today is under 18, so the check refuses and the app stays on
        // AgeCheckFragment.
        pickBirthday(hub, 17);
        hub.findViewById(R.id.tvVerify).performClick();
        // The Snackbar's text view comes from the support design library, not from the app's
        // resources.
        waitFor(() -> hub.findViewById(android.support.design.R.id.snackbar_text) != null);
        assertEquals("You should be at-least 18 years to answer this question.",
                text(hub, android.support.design.R.id.snackbar_text));
        assertTrue(screen(hub) instanceof AgeCheckFragment);

        pickBirthday(hub, 30);
        hub.findViewById(R.id.tvVerify).performClick();
        waitFor(() -> screen(hub) instanceof QuestionFragment && hub.findViewById(R.id.tvQuestion) != null);
        assertEquals("Would you like to hear about offers from our betting partner?",
                text(hub, R.id.tvQuestion));
    }

    @Test
    public void answerIsStoredAndTheInboxComesBack() throws Exception {
        token = signedInUser("gino");
        // Row 3 leads straight to a QuestionFragment without the age check.
        MainActivity hub = openQuestionnaire(3);
        waitFor(() -> screen(hub) instanceof QuestionFragment && hub.findViewById(R.id.tvAnswer) != null);
        assertEquals("Should weekend kick-offs move earlier?", text(hub, R.id.tvQuestion));
        ((Spinner) hub.findViewById(R.id.tvAnswer)).setSelection(1);
        // Lets the selection listener run before Submit reads the choice.
        idleFor(100);
        hub.findViewById(R.id.tvSubmit).performClick();
        // Answering does not remove the alert, so all four rows return.
        waitFor(() -> screen(hub) instanceof AlertFragment && rows(hub) == 4);
        assertEquals("Question Answered Successfully", ShadowToast.getTextOfLatestToast());
        // The newest answer is last in the backend's list.
        JsonObject answer = answers().get(answers().size() - 1);
        assertEquals("n4", answer.get("notificationId").getAsString());
        assertEquals("q2", answer.get("questionId").getAsString());
        assertEquals("No", answer.get("response").getAsString());
    }

    /**
     * Opens the hub as the signed-in user with the default team, then its Alerts tab, and waits
     * for the four rows.
     */
    private MainActivity alerts() throws Exception {
        // The default team is chosen before Splash starts, as openHub does.
        chooseTeam(token, TEAM_ID);
        Robolectric.buildActivity(Splash.class).setup();
        // Advances the app's clock so Splash's delayed start of the hub runs.
        idleFor(1000);
        MainActivity hub = follow(MainActivity.class);
        // The hub opens its first screen once its start-up calls are done.
        waitFor(() -> screen(hub) != null);
        hub.findViewById(R.id.tabAlert).performClick();
        // rows is -1 until the list is shown, so this also waits for the Alerts tab to load.
        waitFor(() -> rows(hub) == 4);
        return hub;
    }

    /** Taps the questionnaire's row, then its item on the detail screen. */
    private MainActivity openQuestionnaire(int position) throws Exception {
        MainActivity hub = alerts();
        ((ListView) hub.findViewById(R.id.lvAlerts)).getChildAt(position).performClick();
        waitFor(() -> screen(hub) instanceof AlertDetailFragment && hub.findViewById(R.id.itemLayout) != null);
        hub.findViewById(R.id.itemLayout).performClick();
        return hub;
    }

    /** Picks the date the given number of years ago in the age check's date picker. */
    private static void pickBirthday(MainActivity hub, int yearsAgo) throws Exception {
        // llPick opens the DatePickerDialog, which becomes the latest dialog.
        hub.findViewById(R.id.llPick).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        // For example, 30 gives today's day and month thirty years back; the pick itself is exact,
        // to the day.
        day.add(Calendar.YEAR, -yearsAgo);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the screen shows the picked year, which shows the positive button's callback
        // ran.
        waitFor(() -> text(hub, R.id.tvYear).equals("" + day.get(Calendar.YEAR)));
    }

    /** Checks the confirmation's title and answers Yes. */
    private static void confirm(String title) {
        // Checks the title so that the wrong confirmation is never accepted.
        assertEquals(title, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static Fragment screen(MainActivity hub) {
        // Null until the hub has put its first screen into fragmentMain.
        return hub.getFragmentManager().findFragmentById(R.id.fragmentMain);
    }

    private static int rows(MainActivity hub) {
        ListView list = (ListView) hub.findViewById(R.id.lvAlerts);
        // -1 for a missing or hidden list keeps a stale, hidden list from satisfying a wait for a
        // row count.
        return list == null || !list.isShown() ? -1 : list.getChildCount();
    }

    private static int colour(View row) {
        return ((ColorDrawable) row.getBackground()).getColor();
    }

    private static String text(MainActivity hub, int id) {
        // Searches from the decor view, so views outside the content frame, such as the Snackbar's
        // text, are found too.
        return text(hub.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static ApiInterface api() {
        // A new proxy from the app's shared client; it uses whatever base URL that client was
        // built with.
        return ApiClient.getClient().create(ApiInterface.class);
    }

    /** The user's inbox as the stand-in returns it. */
    private JSONArray notifications() throws Exception {
        // Round-trips the results through Gson so that tests can index them as org.json objects,
        // such as getJSONObject(0).getBoolean("isRead").
        return new JSONArray(new Gson().toJson(api().getUserNotifications("bearer " + token).execute().body().getResults()));
    }

    /** The answers the stand-in stored. */
    @SuppressWarnings("unchecked")
    private static List<JsonObject> answers() throws Exception {
        // Read by reflection without taking the state's lock, after the app has finished its call.
        return (List<JsonObject>) serverState("answers");
    }
}
