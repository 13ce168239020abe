/*
 * Drives SelectDefault, reached through Splash by a signed-in user with no team. It checks the
 * country, league and team spinners, the confirmation dialog, and where a saved choice ends up,
 * both in preferences and in the server's profile. It also covers a refused team, lookups that
 * cannot reach the server, the terms sheet and a revoked token. Spinner contents are compared as
 * comma-joined labels taken from their adapters. Waiting on those labels is how the tests wait for
 * each lookup to finish.
 */
package com.cylario;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cylario.MainPack.MainActivity;
import com.cylario.rest.ApiClient;
import com.cylario.rest.ApiInterface;
import com.cylario.ui.SelectDefault;
import com.cylario.ui.Splash;
import com.cylario.ui.WalkThrough;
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
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * First run (issue 5): a signed-up user without a default team chooses country, league and team
 * on SelectDefault, confirms, and goes on through Splash to the hub.
 */
public class TeamChoiceTest extends AppHarness {

    @Test
    public void chosenTeamBecomesTheDefaultAndTheAppMovesOn() throws Exception {
        String token = signedInUser("tessa");
        SelectDefault screen = openSelectDefault();
        Spinner country = (Spinner) screen.findViewById(R.id.tvCountry);
        Spinner league = (Spinner) screen.findViewById(R.id.tvLeague);
        Spinner team = (Spinner) screen.findViewById(R.id.tvTeam);
        assertEquals("Elmaria, Castoria, Europe", labels(country));

        // Choosing the second country reloads both the leagues and the teams; the wait is on the
        // team list, since it is filled after its league.
        country.setSelection(1);
        waitFor(() -> labels(team).equals("Castell Vale, Port Aurel"));
        assertEquals("Castoria Liga", labels(league));
        // Index 1 is the second team of that country, whose id t6 must become both the favourite
        // and the default team.
        team.setSelection(1);
        confirm(screen);

        follow(Splash.class);
        idleFor(1000);
        follow(MainActivity.class);
        assertEquals("t6", SharedPref.getFavoriteTeamId(RuntimeEnvironment.getApplication()));
        assertEquals("t6", SharedPref.getDefaultTeamId(RuntimeEnvironment.getApplication()));
        // The server's profile keeps the choice under defaultTeam[0].favouriteTeam._id, which is
        // read after a Gson round trip to JSON.
        JSONObject profile = new JSONArray(new Gson().toJson(ApiClient.getClient().create(ApiInterface.class)
                .getMyProfile("bearer " + token).execute().body().getResults())).getJSONObject(0);
        assertEquals("t6", profile.getJSONArray("defaultTeam").getJSONObject(0)
                .getJSONObject("favouriteTeam").getString("_id"));
    }

    @Test
    public void refusedChoiceShowsTheServersMessageAndStays() throws Exception {
        signedInUser("rufus");
        SelectDefault screen = openSelectDefault();
        // The team is withdrawn on the server after the list was shown.
        Map<?, ?> teams = serverTeams();
        // The team is taken out of the server's table after the list was shown, so only the save
        // meets its absence.
        Object withdrawn = teams.remove(TEAM_ID);
        try {
            confirm(screen);
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        } finally {
            ((Map<Object, Object>) teams).put(TEAM_ID, withdrawn);
        }
        assertEquals("Team not found", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertFalse(screen.isFinishing());
        // A refused choice starts no activity, so nothing is queued to follow.
        assertNull(nextStarted());
    }

    @Test
    public void termsIconOpensTheTermsSheet() throws Exception {
        signedInUser("tomas");
        SelectDefault screen = openSelectDefault();
        screen.findViewById(R.id.ivTerms).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        WebView web = (WebView) sheet.findViewById(R.id.web);
        assertEquals("file:///android_asset/terms.html", shadowOf(web).getLastLoadedUrl());
        // Reading the asset directly shows that the file the web view points at exists and holds
        // the terms; the \A delimiter makes Scanner return the whole stream as one token.
        assertTrue(new Scanner(screen.getAssets().open("terms.html"), "UTF-8").useDelimiter("\\A").next()
                .contains("Terms and Conditions"));
    }

    @Test
    public void lookupsThatCannotReachTheServerSaySo() throws Exception {
        signedInUser("uwe");
        Robolectric.buildActivity(Splash.class).setup();
        idleFor(1000);
        // The test waits until Splash has asked for the next activity before going offline, so
        // only SelectDefault's own lookups fail.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        offline();
        try {
            SelectDefault offline = follow(SelectDefault.class);
            waitFor(() -> snackbar(offline).equals("Please try again later"));

            online();
            // A new screen built while online fills the leagues of the first country; the
            // connection is cut only after that.
            SelectDefault screen = Robolectric.buildActivity(SelectDefault.class).setup().get();
            waitFor(() -> labels((Spinner) screen.findViewById(R.id.tvLeague)).equals("Elmaria Premier Division, FA Cup"));
            offline();
            ((Spinner) screen.findViewById(R.id.tvLeague)).setSelection(1);
            waitFor(() -> snackbar(screen).equals("Please try again later"));
            // After the failed team lookup the loading dialog must no longer be showing.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            online();
        }
    }

    @Test
    public void revokedTokenOnSavingGoesBackToTheWalkThrough() throws Exception {
        signedInUser("vera");
        SelectDefault screen = openSelectDefault();
        // The token is replaced only after the lists have loaded, so the save request is the first
        // call to carry it.
        SharedPref.setUserToken(screen, "revoked");
        confirm(screen);
        waitFor(() -> screen.isFinishing());
        assertEquals("Your account is blocked as suspicious activities were noticed. Please contact the administrator.",
                ShadowToast.getTextOfLatestToast());
        // A blocked account finishes the screen and queues WalkThrough as the next activity.
        assertEquals(WalkThrough.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Splash routes the signed-in user without a team to SelectDefault; waits for the team list. */
    private SelectDefault openSelectDefault() throws Exception {
        Robolectric.buildActivity(Splash.class).setup();
        idleFor(1000);
        SelectDefault screen = follow(SelectDefault.class);
        Spinner team = (Spinner) screen.findViewById(R.id.tvTeam);
        waitFor(() -> labels(team).equals("Redhaven Rovers, Millbrook Athletic, Stonegate United, Ashford Wanderers"));
        // Next is enabled once the team list has loaded.
        assertTrue(screen.findViewById(R.id.btnNext).isEnabled());
        return screen;
    }

    /** Next, then Continue in the "Are you sure ?" dialog. */
    private void confirm(SelectDefault screen) throws Exception {
        idleFor(100);
        screen.findViewById(R.id.btnNext).performClick();
        AlertDialog sure = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure ?", ((TextView) sure.findViewById(R.id.alertTitle)).getText().toString());
        // Continue is the dialog's positive button; Cancel would leave the choice unsent.
        sure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The text of the screen's snackbar, or "" when none shows. */
    private static String snackbar(SelectDefault screen) {
        // The id comes from the design library, and the lookup returns null while no snackbar is
        // shown.
        TextView text = (TextView) screen.findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? "" : text.getText().toString();
    }

    /** The spinner's items as the adapter labels them. */
    private static String labels(Spinner spinner) {
        StringBuilder labels = new StringBuilder();
        // The adapter is checked on every pass, so a spinner that has no adapter yet yields an
        // empty string.
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
            TextView row = (TextView) spinner.getAdapter().getView(i, null, spinner);
            labels.append(i > 0 ? ", " : "").append(row.getText());
        }
        return labels.toString();
    }

    /** The stand-in's team table. */
    private static Map<?, ?> serverTeams() throws Exception {
        // The refusal test changes this map in place and expects the server's answers to change
        // with it.
        return (Map<?, ?>) serverState("teams");
    }
}
