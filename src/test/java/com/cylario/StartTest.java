/*
 * Checks where the app goes after Splash is given a second of scheduler time: a fresh install
 * reaches WalkThrough, a stored login with no team reaches SelectDefault, and a stored login with
 * a chosen team reaches the hub.
 */
package com.cylario;

import com.cylario.MainPack.ChangeServer;
import com.cylario.MainPack.MainActivity;
import com.cylario.ui.SelectDefault;
import com.cylario.ui.Splash;
import com.cylario.ui.WalkThrough;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start: the launcher hands on to Splash, which routes on the stored login and the profile.
 */
public class StartTest extends AppHarness {

    @Test
    public void launcherShowsWalkThroughToANewUser() throws Exception {
        Robolectric.buildActivity(ChangeServer.class).setup();
        follow(Splash.class);
        idleFor(1000);
        follow(WalkThrough.class);
    }

    @Test
    public void storedLoginWithoutTeamGoesToSelectDefault() throws Exception {
        signedInUser("nina");
        Robolectric.buildActivity(Splash.class).setup();
        idleFor(1000);
        follow(SelectDefault.class);
    }

    @Test
    public void storedLoginWithDefaultTeamGoesToTheHub() throws Exception {
        // chooseTeam takes the token that signedInUser returns, so the team is set for that same
        // login.
        chooseTeam(signedInUser("omar"), TEAM_ID);
        Robolectric.buildActivity(Splash.class).setup();
        idleFor(1000);
        follow(MainActivity.class);
    }
}
