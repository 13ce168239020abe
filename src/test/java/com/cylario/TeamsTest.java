/*
 * Drives the app's team, league, standings, sports and social-feed screens end to end under
 * Robolectric. Each test signs in a fresh user through hub, which passes Splash and waits for the
 * hub's first screen. The test then clicks a menu item or tab and calls list, which blocks until a
 * ListView shows an exact number of rows; row, text and star read those rows. Server data comes
 * from the harness's serverState maps, which addCountriesWithoutTeams extends before the hub
 * loads. offline and online are paired in try/finally so that a failed assertion cannot leave
 * later tests without a server.
 */
package com.cylario;

import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.cylario.Adapter.SocialfeedAdapter;
import com.cylario.MainPack.MainActivity;
import com.cylario.MainPack.WebViewFeed;
import com.cylario.MenuFragments.SportsFragment;
import com.cylario.rest.ApiClient;
import com.cylario.rest.ApiInterface;
import com.cylario.ui.Splash;
import com.cylario.utils.SharedPref;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Teams, leagues, standings, the sports screen and the social feed (issue 10), opened from the
 * hub's menu and tabs by a user whose default team is Redhaven Rovers (t1). The screen is tall
 * enough for every row to show.
 */
@Config(qualifiers = "h1600dp")
public class TeamsTest extends AppHarness {

    @Test
    public void teamSetSecondaryInAllTeamsShowsInMyTeamsWithItsStar() throws Exception {
        MainActivity hub = hub("selma");
        shadowOf(hub).clickMenuItem(R.id.menuAllTeams);
        // Four rows are laid out in All Teams, and row 0, the default team, is the only one the
        // test expects to carry the visible gold action.
        ListView list = list(hub, R.id.feedList, 4);
        assertEquals("Millbrook Athletic", text(row(list, 1), R.id.tvCountryName));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.actionGold).getVisibility());

        row(list, 1).findViewById(R.id.actionMenu).performClick();
        // The row menu is a PopupWindow; the application shadow keeps the latest one, so the
        // action_b click reaches the menu that was just opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.action_b).performClick();

        // My Teams then holds two rows: the default team first with the gold star, and the team
        // just added second with the silver star.
        ListView favourites = list(hub, R.id.listFav, 2);
        assertEquals("Millbrook Athletic", text(row(favourites, 1), R.id.tvCountryName));
        assertEquals(R.drawable.gold_star, star(row(favourites, 0)));
        assertEquals(R.drawable.silver_star, star(row(favourites, 1)));
    }

    /**
     * Native graphics gives the TextView a real text Layout, which the line-count and ellipsis
     * checks read.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void leagueSpinnerShowsTheLeaguesNameOnOneLine() throws Exception {
        MainActivity hub = hub("lucia");
        shadowOf(hub).clickMenuItem(R.id.menuAllTeams);
        list(hub, R.id.feedList, 4);
        TextView league = (TextView) ((Spinner) hub.findViewById(R.id.spLeague)).getSelectedView();
        assertEquals("Elmaria Premier Division", league.getText().toString());
        assertEquals(1, league.getLayout().getLineCount());
        assertTrue(league.getLayout().getEllipsisCount(0) > 0);
    }

    @Test
    public void aCountryWithNoTeamsEmptiesTheListAndOneWithNoLeaguesEmptiesTheLeagues() throws Exception {
        addCountriesWithoutTeams();
        MainActivity hub = hub("nils");
        shadowOf(hub).clickMenuItem(R.id.menuAllTeams);
        list(hub, R.id.feedList, 4);
        Spinner countries = (Spinner) hub.findViewById(R.id.spCountry);
        Spinner leagues = (Spinner) hub.findViewById(R.id.spLeague);

        // Norland is index 3 because addCountriesWithoutTeams puts it after the three seed
        // countries that the All Teams spinner lists.
        countries.setSelection(3); // Norland
        list(hub, R.id.feedList, 0);
        assertEquals("Norland Open", ((TextView) leagues.getSelectedView()).getText().toString());
        countries.setSelection(4); // Westmark
        // Waiting for a null selected view as well as a zero count shows that Norland's league is
        // not left showing once Westmark, which has no league, is chosen.
        waitFor(() -> leagues.getCount() == 0 && leagues.getSelectedView() == null);
    }

    @Test
    public void removingTheOnlyPrimaryTeamIsRefused() throws Exception {
        MainActivity hub = hub("pavel");
        shadowOf(hub).clickMenuItem(R.id.menuMyTeams);
        list(hub, R.id.listFav, 1);
        // The screen's view made again, as when the user comes back to it, loads the list again.
        Fragment screen = hub.getFragmentManager().findFragmentById(R.id.fragmentMain);
        // Detaching and then attaching the fragment makes its view again, as happens when the user
        // returns to the screen, so the list loads a second time before the remove is tried.
        hub.getFragmentManager().beginTransaction().detach(screen).commitNow();
        hub.getFragmentManager().beginTransaction().attach(screen).commitNow();
        ListView favourites = list(hub, R.id.listFav, 1);
        favourites.performItemClick(row(favourites, 0), 0, 0);
        // The positive button confirms the removal; the app must then refuse it, because the team
        // is the only primary favourite.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("There must be atleast one Favorite Primary Team", ShadowToast.getTextOfLatestToast());
        // The server is queried directly with the stored token so the check does not depend on the
        // screen. Gson turns the results into JSON, so _id is read without using the model's
        // getters.
        JSONArray stored = new JSONArray(new Gson().toJson(ApiClient.getClient().create(ApiInterface.class)
                .getAllFavouriteTeams("bearer " + SharedPref.getUserToken(hub)).execute().body().getResults()));
        assertEquals(1, stored.length());
        assertEquals(TEAM_ID, stored.getJSONObject(0).getString("_id"));
    }

    @Test
    public void loadTeamRestartsWithThatTeamAsTheFavourite() throws Exception {
        MainActivity hub = hub("lorna");
        shadowOf(hub).clickMenuItem(R.id.menuAllTeams);
        ListView list = list(hub, R.id.feedList, 4);
        // Row 2 is Stonegate United, id t3; loading it finishes the hub and starts the app again
        // through Splash.
        row(list, 2).findViewById(R.id.actionLoad).performClick();

        assertTrue(hub.isFinishing());
        follow(Splash.class);
        // As in hub, idling for 1000 ms lets Splash go on to MainActivity, which follow then picks
        // up.
        idleFor(1000);
        follow(MainActivity.class);
        assertEquals("t3", SharedPref.getFavoriteTeamId(hub));
        assertEquals("Stonegate United", SharedPref.getFavoriteTeamName(hub));
    }

    @Test
    public void leagueEntryListsThatCompetitionsTeams() throws Exception {
        MainActivity hub = hub("enzo");
        shadowOf(hub).clickMenuItem(R.id.menuChampionsLeague);
        // The league entry lists its two teams in the order the competition holds them.
        ListView list = list(hub, R.id.listTeams, 2);
        assertEquals("Redhaven Rovers", text(row(list, 0), R.id.tvCountryName));
        assertEquals("Castell Vale", text(row(list, 1), R.id.tvCountryName));
    }

    @Test
    public void standingsShowTheTableInPointsOrderAndTheScorers() throws Exception {
        MainActivity hub = hub("stan");
        shadowOf(hub).clickMenuItem(R.id.menuStandings);
        ListView scorers = list(hub, R.id.scorerList, 5);
        assertEquals("J. Pickersgill", text(row(scorers, 0), R.id.tvName));
        assertEquals("Redhaven Rovers", text(row(scorers, 0), R.id.teamName));
        assertEquals("2", text(row(scorers, 0), R.id.txtPts));

        // Tapping tvPointTable switches from the scorers to the points table, which has four rows.
        // Teams show as three-letter codes, ordered from 3 points at the top down to 0 at the
        // bottom.
        hub.findViewById(R.id.tvPointTable).performClick();
        ListView table = list(hub, R.id.pointList, 4);
        assertEquals("RED", text(row(table, 0), R.id.teamName));
        assertEquals("3", text(row(table, 0), R.id.txtPts));
        assertEquals("MIL", text(row(table, 3), R.id.teamName));
        assertEquals("0", text(row(table, 3), R.id.txtPts));
    }

    @Test
    public void standingsOfACountryWithNoLeaguesOrOfAnUnreachableServerLeaveTheScreenUsable() throws Exception {
        addCountriesWithoutTeams();
        MainActivity hub = hub("stig");
        shadowOf(hub).clickMenuItem(R.id.menuStandings);
        ListView scorers = list(hub, R.id.scorerList, 5);
        Spinner countries = (Spinner) hub.findViewById(R.id.spCountry);
        Spinner leagues = (Spinner) hub.findViewById(R.id.spLeague);
        // The standings leave Europe out, so Norland is third and Westmark fourth.
        countries.setSelection(3);
        waitFor(() -> leagues.getCount() == 0 && leagues.getSelectedView() == null);

        // Norland's second league chosen when the server cannot be reached.
        countries.setSelection(2);
        // Before going offline, the test waits until Norland's two leagues are in, the scorer list
        // is empty for a league with no teams, and the loading dialog has closed.
        waitFor(() -> leagues.getCount() == 2 && scorers.getAdapter().getCount() == 0
                && !ShadowDialog.getLatestDialog().isShowing());
        offline();
        try {
            leagues.setSelection(1);
            // With no server, choosing a league must still close the loading dialog instead of
            // leaving it over the screen.
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            online();
        }
    }

    @Test
    public void sportsScreenOpensFromTheMenu() throws Exception {
        MainActivity hub = hub("sofia");
        shadowOf(hub).clickMenuItem(R.id.menuSports);
        // The menu swaps the main fragment; the test waits for a SportsFragment, and isShown
        // confirms that its view is attached and visible.
        waitFor(() -> hub.getFragmentManager().findFragmentById(R.id.fragmentMain) instanceof SportsFragment);
        assertTrue(hub.getFragmentManager().findFragmentById(R.id.fragmentMain).getView().isShown());
    }

    @Test
    public void socialFeedListsThePostsAndATapOpensTheLink() throws Exception {
        MainActivity hub = hub("sami");
        hub.findViewById(R.id.tabSocial).performClick();
        // feedList is looked up again on each poll because the social tab's view may not exist yet
        // when the tab is first clicked.
        waitFor(() -> hub.findViewById(R.id.feedList) != null
                && ((RecyclerView) hub.findViewById(R.id.feedList)).getChildCount() == 2);
        RecyclerView feed = (RecyclerView) hub.findViewById(R.id.feedList);
        assertEquals("Team news", text(feed.getChildAt(0), R.id.headerTxt));
        assertEquals("@RedhavenOfficial", text(feed.getChildAt(0), R.id.txtLine1));
        assertEquals("Redhaven Supporters", text(feed.getChildAt(1), R.id.txtLine1));

        feed.getChildAt(0).findViewById(R.id.mainLayout).performClick();
        // Tapping a post opens WebViewFeed, whose WebView loads the post's link for the default
        // team.
        WebViewFeed page = follow(WebViewFeed.class);
        WebView web = (WebView) page.findViewById(R.id.webViewFeed);
        assertEquals("http://example.com/t1/team-news", shadowOf(web).getLastLoadedUrl());

        // A load that fails leaves no rows behind to tap.
        offline();
        try {
            hub.findViewById(R.id.LoadMore).performClick();
            // The visible text view marks the failed load. The feed must then have no children, so
            // stale rows cannot be tapped.
            waitFor(() -> hub.findViewById(R.id.text).getVisibility() == View.VISIBLE);
            assertEquals(0, feed.getChildCount());
        } finally {
            online();
        }
    }

    @Test
    public void socialFeedListStartsEmptyAndShowsPostsAddedLater() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<HashMap<String, String>> posts = new ArrayList<>();
        ListView list = new ListView(activity);
        // The adapter is built over the empty list, and the same list object is filled afterwards,
        // so notifyDataSetChanged alone must bring the post into view.
        list.setAdapter(new SocialfeedAdapter(activity, posts));
        posts.add(new HashMap<>(Map.of("title", "Team news", "text", "Squad named for Saturday.", "url", "",
                "refrer", "twitter", "username", "RedhavenOfficial")));
        ((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
        // The ListView is in no window, so nothing lays it out. Measuring and laying it out by
        // hand makes it create its row views.
        list.measure(1000, 4000);
        list.layout(0, 0, 1000, 4000);
        assertEquals("@RedhavenOfficial", text(list.getChildAt(0), R.id.txtLine1));
    }

    /** Signs a new user in with Redhaven Rovers as default team and goes through Splash to the hub. */
    private MainActivity hub(String name) throws Exception {
        // chooseTeam stores TEAM_ID as the new user's default team before Splash runs, so the hub
        // starts with that team as favourite.
        chooseTeam(signedInUser(name), TEAM_ID);
        Robolectric.buildActivity(Splash.class).setup();
        idleFor(1000);
        MainActivity hub = follow(MainActivity.class);
        // The hub opens its first screen once its start-up calls have answered.
        waitFor(() -> hub.getFragmentManager().findFragmentById(R.id.fragmentMain) != null);
        return hub;
    }

    /**
     * Adds Norland, whose two leagues have no teams yet, and Westmark, which has no league, after
     * the seed's countries.
     */
    @SuppressWarnings("unchecked")
    private static void addCountriesWithoutTeams() throws Exception {
        // serverState returns the server's live maps, keyed by _id. The casts are unchecked
        // because it is typed loosely.
        Map<String, JsonObject> countries = (Map<String, JsonObject>) serverState("countries");
        Map<String, JsonObject> competitions = (Map<String, JsonObject>) serverState("competitions");
        countries.put("c9", json("{_id: 'c9', countryName: 'Norland', sportId: 's1'}"));
        countries.put("c10", json("{_id: 'c10', countryName: 'Westmark', sportId: 's1'}"));
        // Both Norland leagues point to c9 through countryId and have empty teams arrays. No
        // competition names c10, so Westmark has no league.
        competitions.put("l9", json("{_id: 'l9', competitionName: 'Norland Open', countryId: 'c9', teams: []}"));
        competitions.put("l10", json("{_id: 'l10', competitionName: 'Norland Shield', countryId: 'c9', teams: []}"));
    }

    private static JsonObject json(String text) {
        // JsonParser parses leniently, which lets the literals above use single quotes and
        // unquoted keys.
        return new JsonParser().parse(text).getAsJsonObject();
    }

    /** Waits for the screen's list to show the given number of rows. */
    private static ListView list(MainActivity hub, int id, int rows) throws Exception {
        // getChildCount counts only rows that are laid out, which is why the test class sets a
        // tall screen. The exact count also waits out any earlier, shorter load of the same list.
        waitFor(() -> {
            ListView list = (ListView) hub.findViewById(id);
            return list != null && list.isShown() && list.getAdapter() != null && list.getChildCount() == rows;
        });
        // The list is looked up again instead of being captured, because the screen may have
        // replaced it while the test waited.
        return (ListView) hub.findViewById(id);
    }

    private static View row(ListView list, int position) {
        // Children are indexed from the first visible row. For example, with first visible
        // position 2, position 3 is child 1.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static int star(View row) {
        // The shadow records the drawable resource the image was made from, so gold and silver
        // stars can be compared by resource id.
        return shadowOf(((ImageView) row.findViewById(R.id.ivHeart)).getDrawable()).getCreatedFromResId();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
