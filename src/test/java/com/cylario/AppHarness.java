package com.cylario;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.cylario.MainPack.ChangeServer;
import com.cylario.MainPack.MainActivity;
import com.cylario.TaskPack.RegisterTask;
import com.cylario.TaskPack.SetFavTeamTask;
import com.cylario.rest.ApiClient;
import com.cylario.rest.ApiInterface;
import com.cylario.ui.Splash;
import com.cylario.utils.SharedPref;
import com.cylario.utils.Values;
import com.google.gson.Gson;

import org.json.JSONObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app in Robolectric against the stand-in backend, started on a free loopback port and
 * handed to the app through the cylario.server and cylario.social settings.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

    /** Redhaven Rovers in the stand-in's seed. */
    protected static final String TEAM_ID = "t1";

    protected static BackendServer server;

    /** The activity follow built last, to pause or stop it as Android does. */
    protected static ActivityController<? extends Activity> followed;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 takes any free port.
        server = new BackendServer(0);
        server.start();
        // cylario.server is set only once here. Only cylario.social and BASE_URL move between
        // offline and online.
        System.setProperty("cylario.server", "http://127.0.0.1:" + server.getPort() + "/");
        online();
    }

    /** Points the app at a loopback port nothing listens on, so its calls fail as offline. */
    protected static void offline() throws Exception {
        // Closing the socket leaves its port with no listener, so the app's calls to it are
        // refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            pointAt(closed.getLocalPort());
        }
    }

    /** Points the app at the stand-in again. */
    protected static void online() {
        pointAt(server.getPort());
    }

    private static void pointAt(int port) {
        String url = "http://127.0.0.1:" + port + "/";
        System.setProperty("cylario.social", url);
        // The property and the static field are both set, so every address the app reads points at
        // the same port.
        ChangeServer.BASE_URL = url;
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Registers a new user through the app's own register call and stores the login as SignUp
     * does; returns the token.
     */
    protected static String signedInUser(String username) throws Exception {
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        // Only the username and email differ between users. Every other registration field is
        // fixed.
        RegisterTask task = new RegisterTask(username + "@example.com", username, "MALE", "null", "null",
                "ANDROID", "0", "1", "secret1", "fcm");
        JSONObject results = new JSONObject(new Gson().toJson(api.getRegisteredData(task).execute().body().getResults()));
        String token = results.getString("accessToken");
        // Stores the login state and token, so the app finds the user signed in when Splash
        // starts.
        SharedPref.set_Logged(RuntimeEnvironment.getApplication(), Values.LOGGED_IN);
        SharedPref.setUserToken(RuntimeEnvironment.getApplication(), token);
        // Tests that need the signed-in user's id read it here, as the app does.
        Values.MY_USERNAME_ID = results.getJSONObject("userDetails").getString("_id");
        return token;
    }

    /** Makes the team the user's default, as SelectDefault's Continue does. */
    protected static void chooseTeam(String token, String teamId) throws Exception {
        ApiClient.getClient().create(ApiInterface.class)
                .setFavouriteTeam("bearer " + token, new SetFavTeamTask(teamId, "PRIMARY")).execute();
    }

    /** The stand-in's in-memory state, which it locks while it answers. */
    protected static Object serverState() throws Exception {
        // Uses reflection because BackendServer offers no accessor. Callers synchronize on the
        // returned object to hold its answers back.
        Field state = BackendServer.class.getDeclaredField("state");
        state.setAccessible(true);
        return state.get(server);
    }

    /** A part of the stand-in's in-memory state, for what no call of the app reads back. */
    protected static Object serverState(String name) throws Exception {
        Object s = serverState();
        Field part = s.getClass().getDeclaredField(name);
        part.setAccessible(true);
        return part.get(s);
    }

    /**
     * Runs the main looper until the condition holds; the app's network answers arrive from
     * background threads.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // A 15-second ceiling per wait, so a condition that never holds fails the test instead of
        // hanging it.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Runs main-thread work posted by background callbacks before each check, since the
            // condition is read on this thread.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the app");
            }
            // Gives background threads real time to answer between polls.
            Thread.sleep(20);
        }
    }

    /** Moves the app's clock on, running what its handlers post meanwhile. */
    protected static void idleFor(long millis) {
        // Advances the looper's clock so delayed posts run without real waiting. Background
        // network threads are not sped up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The next activity the app started, if any. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the app to start an activity, then builds it as Android would. */
    protected static <T extends Activity> T follow(Class<T> expected) throws Exception {
        // peek leaves the intent queued, so nextStarted can take it next.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = nextStarted();
        assertNotNull("no activity was started", intent);
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName() + ", expected " + expected.getName());
        }
        ActivityController<T> controller = Robolectric.buildActivity(expected, intent).setup();
        // Kept so tests can pause, resume or recreate this activity afterwards.
        followed = controller;
        return controller.get();
    }

    /**
     * Signs a new user in with the default team, goes through Splash to the hub and waits for its
     * first screen, so a screen opened next is not replaced by it.
     */
    protected static MainActivity openHub(String username) throws Exception {
        chooseTeam(signedInUser(username), TEAM_ID);
        Robolectric.buildActivity(Splash.class).setup();
        idleFor(1000);
        MainActivity hub = follow(MainActivity.class);
        waitFor(() -> hub.getFragmentManager().findFragmentById(R.id.fragmentMain) != null);
        return hub;
    }
}
