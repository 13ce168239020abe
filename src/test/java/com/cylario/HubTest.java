/*
 * Drives the hub activity under Robolectric for a signed-in user with a chosen team. It checks
 * which fragment sits in the main container and which tab is selected, and what the fixture list
 * shows and stores. It also checks how the live flags move as the scheduler's clock advances,
 * where a questionnaire push leads, and what the feed web view loads. Most tests open the hub and
 * then wait until a fragment is committed to R.id.fragmentMain before asserting, because screens
 * load asynchronously. Several checks read static fields on MainActivity and Values, or
 * preferences through SharedPref, that the app writes while it opens.
 */
package com.cylario;

import android.app.Fragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.cylario.AllFragments.AlertFragment;
import com.cylario.AllFragments.AllCommunityFragment;
import com.cylario.AllFragments.ChatFragmentAmeliorated;
import com.cylario.AllFragments.FixtureFragment;
import com.cylario.AllFragments.LivePickFragmentAmeliorated;
import com.cylario.AllFragments.SocialFragment;
import com.cylario.AllFragments.YourPickFragmentAmeliorated;
import com.cylario.MainPack.MainActivity;
import com.cylario.MainPack.WebViewFeed;
import com.cylario.MenuFragments.AllTeamsFragment;
import com.cylario.MenuFragments.FindFriendFragment;
import com.cylario.MenuFragments.MyTeamsFragment;
import com.cylario.MenuFragments.NewLeaguesFragment;
import com.cylario.MenuFragments.RecentChatFragment;
import com.cylario.MenuFragments.SportsFragment;
import com.cylario.MenuFragments.StandingFragment;
import com.cylario.ui.Splash;
import com.cylario.utils.SharedPref;
import com.cylario.utils.Values;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The hub (issue 6): its first screen and fixture state, its tabs and menu, the fixture choice,
 * the countdowns, the push notification and WebViewFeed. Team t1's fixtures on the stand-in:
 * fx01 finished, fx04 in play, fx07 later today, fx10 (Champions League) in three days.
 */
public class HubTest extends AppHarness {

    @Test
    public void hubOpensYourPickWithTheFixtureInPlayAsCurrent() throws Exception {
        MainActivity hub = openHub("hana");
        assertTrue(screen(hub) instanceof YourPickFragmentAmeliorated);
        assertTrue(hub.findViewById(R.id.tabPick).isSelected());
        // The hub must already have written the current fixture and its position to preferences
        // while opening, so these read back what the first screen chose rather than anything the
        // test set.
        assertEquals("fx04", SharedPref.getFixtureId(app()));
        assertEquals(1, SharedPref.getposition(app()));
        assertTrue(Values.isUpcomingFixturePresent);
    }

    @Test
    public void eachTabAndMenuEntryOpensItsScreen() throws Exception {
        MainActivity hub = openHub("ivan");
        // Each row pairs a clickable view id with the fragment class it should commit; the tab row
        // ends on tabPick, so the hub is left on its first screen.
        Object[][] tabs = {{R.id.tabLivePick, LivePickFragmentAmeliorated.class}, {R.id.tabChat, ChatFragmentAmeliorated.class},
                {R.id.tabSocial, SocialFragment.class}, {R.id.tabAlert, AlertFragment.class},
                {R.id.tabPick, YourPickFragmentAmeliorated.class}};
        for (Object[] tab : tabs) {
            // The fragment transaction may be posted, so the loop waits through shows instead of
            // checking the container right after the click.
            hub.findViewById((Integer) tab[0]).performClick();
            shows(hub, (Class<?>) tab[1]);
            assertTrue(hub.findViewById((Integer) tab[0]).isSelected());
        }
        // Both league entries map to NewLeaguesFragment, so the class alone cannot tell them
        // apart; only the fragment's arguments differ.
        Object[][] entries = {{R.id.menuFixtures, FixtureFragment.class}, {R.id.menuMyTeams, MyTeamsFragment.class},
                {R.id.menuAllTeams, AllTeamsFragment.class}, {R.id.menuStandings, StandingFragment.class},
                {R.id.menuSports, SportsFragment.class}, {R.id.menuCommunities, AllCommunityFragment.class},
                {R.id.menuChats, RecentChatFragment.class}, {R.id.menuChampionsLeague, NewLeaguesFragment.class},
                {R.id.menuEuropaLeague, NewLeaguesFragment.class}};
        for (Object[] entry : entries) {
            // Robolectric's clickMenuItem hands the item straight to the activity's menu handling
            // without opening any menu on screen.
            shadowOf(hub).clickMenuItem((Integer) entry[0]);
            shows(hub, (Class<?>) entry[1]);
        }
        // Europa League was the last entry clicked, so the fragment in the container must carry
        // that name under the selectedLeagueName argument.
        assertEquals("Europa League", screen(hub).getArguments().getString("selectedLeagueName"));
        // Chats is reopened so that the screen comes after the league entries; its chat view and
        // Find Friends link are then checked.
        shadowOf(hub).clickMenuItem(R.id.menuChats);
        shows(hub, RecentChatFragment.class);
        assertTrue(hub.findViewById(R.id.llChatView).isShown());
        hub.findViewById(R.id.tvFindFriends).performClick();
        shows(hub, FindFriendFragment.class);
    }

    @Test
    public void fixtureTappedInTheListIsCurrentAfterTheRestart() throws Exception {
        MainActivity hub = openHub("jana");
        RecyclerView list = fixtures(hub);
        // The list holds four fixtures, so adapter position 3 is the last one, the Champions
        // League match three days out.
        assertEquals(4, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.mainLayout).performClick();
        // Picking another fixture finishes the hub; the app then restarts through Splash, which
        // the test follows by hand.
        assertTrue(hub.isFinishing());

        follow(Splash.class);
        // One second of scheduler time lets Splash move on to the next activity before it is
        // followed.
        idleFor(1000);
        MainActivity restarted = follow(MainActivity.class);
        waitFor(() -> screen(restarted) != null);
        assertEquals("fx10", SharedPref.getFixtureId(app()));
        // The chosen league is stored as the literal flag "isOnChampions" alongside the fixture
        // id.
        assertEquals("isOnChampions", SharedPref.getLeague(app()));
    }

    @Test
    @Config(qualifiers = "fr")
    public void fixtureListShowsScoresUnderAFrenchLocale() throws Exception {
        RecyclerView list = fixtures(openHub("nora"));
        // fx01 finished 2-1; fx07 is still to be played.
        assertEquals("  2     -     1 ", score(list, 0));
        assertEquals("Vs", score(list, 2));
    }

    @Test
    public void countdownsFollowTheClock() throws Exception {
        openHub("karl");
        // fx04 kicked off about half an hour ago: ratings are open and the match runs on.
        assertTrue(MainActivity.isMinus15);
        // The remaining time until the end is kept as milliseconds in a static field, so a minute
        // of scheduler time must lower it by exactly 60000.
        long toEnd = Values.DeadlineRemainingTimeEnd;
        idleFor(60000);
        assertEquals(toEnd - 60000, Values.DeadlineRemainingTimeEnd);
        // Another hour moves the match out of its first fifteen-minute window, so isMinus15 clears
        // and isLive90 is set.
        idleFor(60 * 60000);
        assertFalse(MainActivity.isMinus15);
        assertTrue(MainActivity.isLive90);
    }

    @Test
    public void questionnairePushOpensTheAlertsScreen() throws Exception {
        chooseTeam(signedInUser("lena"), TEAM_ID);
        HashMap<String, String> data = new HashMap<>();
        data.put("type", "Questionnaire");
        data.put("notificationId", "n4");
        // The service is built by Robolectric and fed the message directly; the data map's type
        // decides where the notification's tap leads.
        Robolectric.setupService(MyFirebaseMsgService.class)
                .onMessageReceived(new RemoteMessage(data, new RemoteMessage.Notification("New question", "Answer now")));
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up under id 1, the id the service posts it with.
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals("New question", shadowOf(notification).getContentTitle());

        // The PendingIntent's saved intent is used to start a fresh hub, just as a tap on the
        // notification would.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        MainActivity hub = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        waitFor(() -> screen(hub) != null);
        assertTrue(screen(hub) instanceof AlertFragment);
    }

    @Test
    public void webViewFeedLoadsItsUrlAndNothingForNull() {
        // WebViewFeed reads the static Values.webUrl when it is created, so the field must be set
        // before each build.
        Values.webUrl = "http://example.com/news";
        WebViewFeed feed = Robolectric.buildActivity(WebViewFeed.class).setup().get();
        assertEquals("http://example.com/news", shadowOf((WebView) feed.findViewById(R.id.webViewFeed)).getLastLoadedUrl());
        // The literal text "null", not a null reference, is the value that must leave the web view
        // with nothing loaded.
        Values.webUrl = "null";
        feed = Robolectric.buildActivity(WebViewFeed.class).setup().get();
        assertNull(shadowOf((WebView) feed.findViewById(R.id.webViewFeed)).getLastLoadedUrl());
    }

    /** Waits until the hub shows a screen of the given class with its view made. */
    private static void shows(MainActivity hub, Class<?> expected) throws Exception {
        // The fragment is in the manager before its view is created, so the wait also needs
        // getView to be non-null before its widgets can be found.
        waitFor(() -> expected.isInstance(screen(hub)) && screen(hub).getView() != null);
    }

    /** Opens the fixtures screen from the menu and lays its list out, tall enough for every row. */
    private static RecyclerView fixtures(MainActivity hub) throws Exception {
        shadowOf(hub).clickMenuItem(R.id.menuFixtures);
        shows(hub, FixtureFragment.class);
        RecyclerView list = (RecyclerView) hub.findViewById(R.id.feedList);
        // Without an explicit measure and layout the RecyclerView binds no rows, and
        // findViewHolderForAdapterPosition would return null for every position.
        list.measure(1000, 4000);
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    private static String score(RecyclerView list, int position) {
        // This works only after fixtures has laid the list out; a position with no bound row would
        // throw a NullPointerException here.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.txtScore)).getText().toString();
    }

    private static Fragment screen(MainActivity hub) {
        // The hub uses the framework FragmentManager, not the support one; the result is null
        // until the first fragment is committed.
        return hub.getFragmentManager().findFragmentById(R.id.fragmentMain);
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }
}
