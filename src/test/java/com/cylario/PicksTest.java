/*
 * Exercises the line-up pick screens in the hub under Robolectric. It covers picking a formation
 * and players from the squad grid before the deadline, a save that fails offline, removing a
 * player, and the manager's mode after the deadline and during play. It also covers substitutions
 * up to their limit, stars, the player sheet, the sponsor banner, and the live score with its
 * commentary. The hub helper signs in a fresh user and sets the team; it can also store a chosen
 * fixture the way the fixture list does, then start from Splash so the hub opens on it. Tapping a
 * slot opens a popup window whose buttons action finds. userPick reads the stored pick back
 * through the app's own Retrofit interface, using the token that the last hub call kept.
 */
package com.cylario;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylario.AllFragments.LivePickFragmentAmeliorated;
import com.cylario.AllFragments.YourPickFragmentAmeliorated;
import com.cylario.MainPack.MainActivity;
import com.cylario.MainPack.WebViewFeed;
import com.cylario.TaskPack.GetFixtureTask;
import com.cylario.TaskPack.GetUserPickTask;
import com.cylario.rest.ApiClient;
import com.cylario.rest.ApiInterface;
import com.cylario.ui.Splash;
import com.cylario.utils.SharedPref;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Line-up picks for Redhaven Rovers (t1): Your pick before kick-off and in the manager's mode,
 * player ratings, the player sheet, the sponsor billboard and the live match centre.
 */
public class PicksTest extends AppHarness {

    /**
     * Team id used both to set the user's team and to look up fixtures and picks.
     */
    private static final String TEAM = "t1";
    /** Kick-off 150 minutes after the stand-in started; its deadline is 15 minutes earlier. */
    private static final String NEXT_FIXTURE = "fx07";
    /**
     * Slot view for the goalkeeper, the only slot in the first line.
     */
    private static final int GOALKEEPER = R.id.line0Position0;
    /** The first defender's slot; Norbury plays there in the manager's line-up. */
    private static final int DEFENDER = R.id.line1Position1;

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by hub and read by userPick; it stays null until hub has run in the test.
     */
    private String token;

    @Test
    public void chosenFormationAndPlayerComeBackWhenYourPickOpensAgain() throws Exception {
        MainActivity hub = hub("pia", NEXT_FIXTURE);
        hub.findViewById(R.id.btnFormation).performClick();
        GridView formations = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridview);
        // The formation grid's items are maps, so 4-4-2 is found by its formationType value rather
        // than by its position.
        for (int i = 0; i < formations.getCount(); i++) {
            if ("442".equals(((Map<?, ?>) formations.getItemAtPosition(i)).get("formationType"))) {
                // A null view is enough here because only the position tells the grid's listener
                // which formation was tapped.
                formations.performItemClick(null, i, 0);
            }
        }
        // 4-4-2 has three outfield lines, so the fourth row goes.
        waitFor(() -> hub.findViewById(R.id.llLine3).getVisibility() == View.GONE);
        pickFirstPlayer(() -> hub.findViewById(GOALKEEPER).performClick());
        waitFor(() -> "Ivers".equals(name(hub, GOALKEEPER)));

        // Tapping the Your pick tab loads the screen again, so the name and the hidden line must
        // come back from the stored pick.
        hub.findViewById(R.id.tabPick).performClick();
        waitFor(() -> "Ivers".equals(name(hub, GOALKEEPER)) && hub.findViewById(R.id.llLine3).getVisibility() == View.GONE);
    }

    @Test
    public void aPlayerNotSavedForWantOfAConnectionLeavesTheSlotsOpen() throws Exception {
        MainActivity hub = hub("sven", NEXT_FIXTURE);
        // The grid is opened while online, so the squad is already loaded and only the save of the
        // chosen player meets the lost connection.
        GridView grid = squad(() -> hub.findViewById(GOALKEEPER).performClick());
        offline();
        try {
            grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
            waitFor(() -> "Please try again later".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            online();
        }
        // The slot keeps its placeholder text and the next slot stays tappable, so a failed save
        // leaves the pitch as it was.
        assertEquals("Select Player", name(hub, GOALKEEPER));
        assertTrue(hub.findViewById(DEFENDER).isClickable());
    }

    @Test
    public void pitchSwitchesBetweenFormationsThatDropDifferentMiddleLines() {
        // Four bare lines are enough because setPlayerFormationLineup needs no attached fragment;
        // the empty id array gives it no players to place.
        LinearLayout[] lines = {new LinearLayout(app), new LinearLayout(app), new LinearLayout(app), new LinearLayout(app)};
        BaseFragment pitch = new BaseFragment();
        // "4033" drops the second line and "433" the third.
        pitch.setPlayerFormationLineup("4033", lines[0], lines[1], lines[2], lines[3], new int[0], "normal");
        // Going from "4033" to "433" must bring back the second line that the first call hid, not
        // just hide the third.
        pitch.setPlayerFormationLineup("433", lines[0], lines[1], lines[2], lines[3], new int[0], "normal");
        assertEquals(View.VISIBLE, lines[1].getVisibility());
        assertEquals(View.GONE, lines[2].getVisibility());
        // Going back to "4033" checks the reverse: the third line must show again and the second
        // must be hidden once more.
        pitch.setPlayerFormationLineup("4033", lines[0], lines[1], lines[2], lines[3], new int[0], "normal");
        assertEquals(View.GONE, lines[1].getVisibility());
        assertEquals(View.VISIBLE, lines[2].getVisibility());
    }

    @Test
    public void removingAPlayerEmptiesHisSlot() throws Exception {
        MainActivity hub = hub("quin", NEXT_FIXTURE);
        pickFirstPlayer(() -> hub.findViewById(GOALKEEPER).performClick());
        waitFor(() -> "Ivers".equals(name(hub, GOALKEEPER)));

        hub.findViewById(GOALKEEPER).performClick();
        // Half a second lets the slot's popup appear before its delete button is looked up.
        idleFor(500);
        View remove = action(R.id.action_delete);
        assertEquals(View.VISIBLE, remove.getVisibility());
        remove.performClick();
        waitFor(() -> "Select Player".equals(name(hub, GOALKEEPER)));
        // The stored pre-match pick (live false) must hold no players after the only one is
        // removed.
        assertEquals(0, userPick(false).getJSONArray("lineUpPlayers").length());
    }

    @Test
    public void afterTheDeadlineYourPickOnlyAlerts() throws Exception {
        MainActivity hub = hub("rui", NEXT_FIXTURE);
        pickFirstPlayer(() -> hub.findViewById(GOALKEEPER).performClick());
        waitFor(() -> "Ivers".equals(name(hub, GOALKEEPER)));

        // At the deadline the screen turns to the manager's mode, whose line-up is not out yet.
        idleFor(135 * 60000L);
        waitFor(() -> hub.findViewById(R.id.ivCylarioMessage).getVisibility() == View.VISIBLE);
        // textLive switches from the manager's mode, which has no line-up yet, back to the user's
        // own pick.
        hub.findViewById(R.id.textLive).performClick();
        waitFor(() -> hub.findViewById(R.id.ivCylarioMessage).getVisibility() == View.GONE
                && "Ivers".equals(name(hub, GOALKEEPER)));

        hub.findViewById(GOALKEEPER).performClick();
        // A tapped slot after the deadline only raises the alert; no action popup opens, so the
        // latest popup window stays null.
        assertEquals("Deadline Passed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertNull(shadowOf(app).getLatestPopupWindow());
    }

    @Test
    public void substitutionsStopAtTheLimit() throws Exception {
        // With no fixture id, the hub opens on the match in play, which the live tests need.
        MainActivity hub = hub("sam", null);
        hub.findViewById(R.id.textLive).performClick();
        waitFor(() -> "Norbury".equals(name(hub, DEFENDER)));
        // The screen sees the match as live from its first second on.
        idleFor(1000);
        for (int i = 0; i < 3; i++) {
            // The name is copied before each substitution so that the wait can tell when the slot
            // shows someone else.
            String before = name(hub, DEFENDER);
            pickFirstPlayer(() -> substitute(hub));
            waitFor(() -> !before.equals(name(hub, DEFENDER)));
        }

        // Three substitutions succeed, so this fourth tap must be refused with the limit message
        // instead of opening the squad grid.
        substitute(hub);
        waitFor(() -> hub.getString(R.string.error_substitution_limit).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aStarGoesToThePlayerAndShowsOnHisShirt() throws Exception {
        MainActivity hub = hub("tia", null);
        hub.findViewById(R.id.textLive).performClick();
        waitFor(() -> "Norbury".equals(name(hub, DEFENDER)));

        hub.findViewById(DEFENDER).performClick();
        idleFor(500);
        // action_d assigns the star; the toast, the shirt badge and the stored live pick are each
        // checked afterwards.
        action(R.id.action_d).performClick();
        waitFor(() -> "You have assigned star to the player Norbury".equals(ShadowToast.getTextOfLatestToast()));
        ImageView badge = (ImageView) hub.findViewById(DEFENDER).findViewById(R.id.ivStar);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The badge's drawable must come from shirt_st, which Robolectric records as the resource
        // it was created from.
        assertEquals(R.drawable.shirt_st, shadowOf(badge.getDrawable()).getCreatedFromResId());
        assertTrue(userPick(true).toString().contains("\"action\":\"star\""));
    }

    @Test
    public void playerSheetShowsThePlayerTappedOnTheManagersPick() throws Exception {
        MainActivity hub = hub("uma", null);
        hub.findViewById(R.id.tabLivePick).performClick();
        waitFor(() -> "Ivers".equals(name(hub, GOALKEEPER)));

        hub.findViewById(GOALKEEPER).performClick();
        idleFor(500);
        // action_b opens the player sheet as a dialog; its fields fill in once the player's
        // details arrive, hence the wait on the first name.
        action(R.id.action_b).performClick();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        waitFor(() -> "Vaughn".equals(text(sheet, R.id.tvPlayerInfoFirstName)));
        assertEquals("Ivers", text(sheet, R.id.tvPlayerInfoLastName));
        assertEquals("Redhaven Rovers", text(sheet, R.id.tvPlayerInfoTeam));
    }

    @Test
    public void billboardTapOpensTheSponsorsPage() throws Exception {
        MainActivity hub = hub("vic", null);
        hub.findViewById(R.id.slidingImageLeft).performClick();
        ImageView banner = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.ivMain);
        // The full banner, not the small one sliding on the screen.
        assertEquals(360, ((BitmapDrawable) banner.getDrawable()).getBitmap().getWidth());

        banner.performClick();
        WebViewFeed page = follow(WebViewFeed.class);
        // The sponsor address carries the league id l1 and the side of the tapped billboard.
        assertEquals("http://example.com/sponsor/l1/left",
                shadowOf((WebView) page.findViewById(R.id.webViewFeed)).getLastLoadedUrl());
    }

    @Test
    public void liveCentreShowsScoreAndCommentaryOfTheMatchInPlay() throws Exception {
        MainActivity hub = hub("wyn", null);
        hub.findViewById(R.id.tabLivePick).performClick();
        // Half an hour in: a goal each, four commentary entries, the newest first.
        waitFor(() -> hub.getFragmentManager().findFragmentById(R.id.fragmentMain) instanceof LivePickFragmentAmeliorated
                && "1".equals(text(hub.getWindow().getDecorView(), R.id.visitorScore))
                && "1".equals(text(hub.getWindow().getDecorView(), R.id.localScore))
                && ((RecyclerView) hub.findViewById(R.id.lvMatchInfo)).getAdapter() != null
                && "Ivers".equals(name(hub, GOALKEEPER)));
        RecyclerView commentary = (RecyclerView) hub.findViewById(R.id.lvMatchInfo);
        assertEquals(4, commentary.getAdapter().getItemCount());
        // The list is never laid out, so the first row is created and bound by hand; the newest
        // commentary entry is at position 0.
        RecyclerView.ViewHolder row = commentary.getAdapter().createViewHolder(commentary, 0);
        commentary.getAdapter().bindViewHolder(row, 0);
        assertEquals("Goal! Crossley scores for Stonegate United.", text(row.itemView, R.id.tvCommentDescription2));
    }

    /**
     * Signs a new Redhaven Rovers fan in and opens the hub, which shows Your pick once its pitch
     * is drawn. With a fixture id that fixture is chosen first, as the fixture list stores it;
     * otherwise the hub takes the match in play.
     */
    private MainActivity hub(String user, String fixtureId) throws Exception {
        token = signedInUser(user);
        chooseTeam(token, TEAM);
        if (fixtureId != null) {
            // Gson turns the response's results back into JSON, so each fixture's fields can be
            // read by name.
            JSONArray fixtures = new JSONArray(new Gson().toJson(
                    api().getUpcomingFixture("bearer " + token, new GetFixtureTask(TEAM)).execute().body().getResults()));
            for (int i = 0; i < fixtures.length(); i++) {
                JSONObject f = fixtures.getJSONObject(i);
                if (f.getString("fixtureID").equals(fixtureId)) {
                    // The flag is stored as the string "true", and the details follow the argument
                    // order of setFixtureDetails, with the title built as visitor "Vs" local.
                    SharedPref.setisOtherFixtureSelected(app, "true");
                    SharedPref.setFixtureDetails(app, fixtureId, f.getString("fixtureVisitor") + " Vs " + f.getString("fixtureLocal"),
                            f.getString("fixtureTime"), f.getString("fixtureDate"), f.getString("fixtureVisitorId"),
                            f.getString("fixtureLocalId"), f.getString("fixtureVisitor"), f.getString("fixtureLocal"),
                            f.getString("isPostPoned"), f.getString("fixtureVenue"), f.getString("fixtureType"),
                            f.getString("fixtureDateOLD"), f.getString("competitionId"));
                }
            }
        }
        // Starting from Splash lets the app route itself to the hub on the stored team and
        // fixture.
        Robolectric.buildActivity(Splash.class).setup();
        idleFor(1000);
        MainActivity hub = follow(MainActivity.class);
        waitFor(() -> hub.getFragmentManager().findFragmentById(R.id.fragmentMain) instanceof YourPickFragmentAmeliorated
                && hub.findViewById(GOALKEEPER) != null);
        if (fixtureId != null) {
            // With a chosen fixture the goalkeeper slot can exist before it is shown, so the
            // helper also waits until the pitch is visible.
            waitFor(() -> hub.findViewById(GOALKEEPER).getVisibility() == View.VISIBLE);
        }
        return hub;
    }

    /**
     * Opens the squad grid with the tap and picks its first player, once the squad the tap asked
     * for has come (the grid opens a second after the tap).
     */
    private static void pickFirstPlayer(Runnable tap) throws Exception {
        GridView grid = squad(tap);
        // getView(0, null, grid) builds a fresh row view to pass with the click, since the
        // dialog's grid has laid out no children.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
    }

    /** Opens the squad grid with the tap, once the squad the tap asked for has come. */
    private static GridView squad(Runnable tap) throws Exception {
        // The static squad lists are emptied first, so the wait below can only be satisfied by the
        // squad this tap fetches and not by one left from an earlier tap.
        MainActivity.userGoalKeeperListArr.clear();
        MainActivity.userDefenderListArr.clear();
        MainActivity.userMidFielderListArr.clear();
        MainActivity.userAttackerListArr.clear();
        tap.run();
        // Goalkeepers or defenders are enough, since the helper taps only those two slots.
        waitFor(() -> !MainActivity.userGoalKeeperListArr.isEmpty() || !MainActivity.userDefenderListArr.isEmpty());
        // The grid opens a second after the squad arrives, so the latest dialog is read only after
        // that second has passed.
        idleFor(1000);
        return (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridview);
    }

    /** Taps the first defender in the manager's mode and his substitute button. */
    private static void substitute(MainActivity hub) {
        hub.findViewById(DEFENDER).performClick();
        // Half a second lets the popup over the slot appear before its substitute button is looked
        // up.
        idleFor(500);
        action(R.id.action_c).performClick();
    }

    /** A button of the action popup over a tapped slot. */
    private static View action(int id) {
        // Popup windows are tracked on the application's shadow, not the activity's; this fails
        // with a NullPointerException if no popup has opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    private static String name(MainActivity hub, int slot) {
        return text(hub.findViewById(slot), R.id.tvSquadPlayer);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The stored pick of the current fixture, through the app's own call. */
    private JSONObject userPick(boolean live) throws Exception {
        // live selects the match-day pick rather than the pre-match one, for the fixture currently
        // stored in preferences.
        return new JSONObject(new Gson().toJson(api().getUserPick("bearer " + token,
                new GetUserPickTask(TEAM, SharedPref.getFixtureId(app), live)).execute().body().getResults()));
    }

    private static ApiInterface api() {
        // A new Retrofit proxy is created on each call from the app's shared client, so the test
        // goes through the same base address as the app.
        return ApiClient.getClient().create(ApiInterface.class);
    }
}
