/*
 * Drives the sign-up, optional profile and log-in screens under Robolectric, and checks each
 * outcome against the server through the same ApiInterface the app uses. Most tests act on a
 * screen, follow the activity it starts, then confirm the effect with a direct call: getMyProfile
 * for the stored profile, or a log-in with the expected credentials for a registered account.
 * Facebook and Google sign-ins use test accounts set on LoginManager and GoogleSignInApi, which
 * signOut clears after each test.
 */
package com.cylario;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.cylario.R;
import com.cylario.TaskPack.LoginTask;
import com.cylario.TaskPack.LoginTaskFacebook;
import com.cylario.TaskPack.LoginTaskGoogle;
import com.cylario.rest.ApiClient;
import com.cylario.rest.ApiInterface;
import com.cylario.ui.SelectDefault;
import com.cylario.ui.SignUp;
import com.cylario.ui.SignUpSkip;
import com.cylario.ui.Splash;
import com.cylario.ui.WalkThrough;
import com.cylario.utils.SharedPref;
import com.cylario.utils.Values;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.gson.Gson;

import okhttp3.Request;
import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Account (issue 4): sign-up by email, Facebook and Google, the optional SignUpSkip step, and
 * log-in from WalkThrough.
 */
public class AccountTest extends AppHarness {

    /**
     * Created from ApiClient.getClient, so it targets the same base URL as the activities under
     * test.
     */
    private final ApiInterface api = ApiClient.getClient().create(ApiInterface.class);

    @After
    public void signOut() {
        // Clearing both test accounts keeps one test's social sign-in from leaking into the next.
        // The cancelled-Facebook test relies on no account being set.
        LoginManager.setTestAccount(null);
        GoogleSignInApi.setTestAccount(null);
    }

    @Test
    public void emailSignUpStoresTheTokenAndOpensSignUpSkip() throws Exception {
        SignUp screen = Robolectric.buildActivity(SignUp.class).setup().get();
        fill(screen, "nadia", "nadia@example.com", "pass12", "pass12");
        screen.findViewById(R.id.btnNext).performClick();
        follow(SignUpSkip.class);
        // The profile is fetched with the token SignUp stored. The check therefore proves both
        // that the token was saved and that the account carries the typed screen name.
        assertEquals("nadia", profile(SharedPref.getUserToken(RuntimeEnvironment.getApplication())).getString("username"));
    }

    @Test
    public void emptyScreenNameAndPasswordMismatchShowTheirErrorsAndSendNothing() throws Exception {
        SignUp screen = Robolectric.buildActivity(SignUp.class).setup().get();
        // The first click has an empty screen name. The second has a confirmation that differs
        // only in case, and it must still count as a mismatch.
        fill(screen, "", "olwen@example.com", "pass12", "pass12");
        screen.findViewById(R.id.btnNext).performClick();
        assertEquals("Field Required", text(screen, R.id.etName).getError().toString());
        fill(screen, "olwen", "olwen@example.com", "pass12", "PASS12");
        screen.findViewById(R.id.btnNext).performClick();
        assertEquals("Password Mismatch", text(screen, R.id.etConfirmPassword).getError().toString());
        // After a short wait, no activity must have started. A log-in with the same email must
        // still be refused with 401, which shows that neither click registered an account.
        Thread.sleep(300);
        idleFor(100);
        assertNull(nextStarted());
        assertEquals(401, api.getLoginData(new LoginTask("olwen@example.com", "pass12",
                "ANDROID", "0", "1", Values.LOGIN_TYPE_SIMPLE, "fcm")).execute().code());
    }

    @Test
    public void takenScreenNameShowsScreenNameExists() throws Exception {
        SignUp screen = Robolectric.buildActivity(SignUp.class).setup().get();
        // No button is pressed, so the error must appear from typing a taken name alone.
        text(screen, R.id.etName).setText("harbourfan");
        waitFor(() -> text(screen, R.id.etName).getError() != null);
        assertEquals("Screen Name Exists", text(screen, R.id.etName).getError().toString());
    }

    @Test
    public void facebookSignUpRegistersTheAccountsIdAndEmail() throws Exception {
        LoginManager.setTestAccount(new JSONObject("{\"id\":\"1077\",\"name\":\"Fern Ashby\",\"email\":\"fern@fb.example\"}"));
        SignUp screen = Robolectric.buildActivity(SignUp.class).setup().get();
        signIn(screen, R.id.btnSignInFacebook, 0xface);
        // SignUp fills the email field from the Facebook answer. Waiting for it makes sure the
        // Graph callback has run before Next is pressed.
        waitFor(() -> text(screen, R.id.etEmail).getText().toString().equals("fern@fb.example"));
        screen.findViewById(R.id.btnNext).performClick();
        follow(SignUpSkip.class);
        // Logging in with the id prefixed by "-" succeeds only if sign-up registered it in that
        // form, and the returned emailId confirms the address.
        JSONObject details = results(api.getLoginDataFacebook(new LoginTaskFacebook("fern@fb.example", "-1077",
                "ANDROID", "0", "1", Values.LOGIN_TYPE_FACEBOOK, "fcm")).execute().body().getResults());
        assertEquals("fern@fb.example", details.getJSONObject("userDetails").getString("emailId"));
    }

    @Test
    public void emailSignUpWorksAfterACancelledFacebookSignIn() throws Exception {
        SignUp screen = Robolectric.buildActivity(SignUp.class).setup().get();
        // No Facebook account is set, so the Facebook sign-in ends as cancelled.
        signIn(screen, R.id.btnSignInFacebook, 0xface);
        // After the cancelled sign-in, the form is filled by hand and must register normally.
        fill(screen, "tomos", "tomos@example.com", "pass12", "pass12");
        screen.findViewById(R.id.btnNext).performClick();
        follow(SignUpSkip.class);
        assertEquals("tomos", profile(SharedPref.getUserToken(RuntimeEnvironment.getApplication())).getString("username"));
    }

    @Test
    public void googleSignUpRegistersTheAccountsIdAndEmail() throws Exception {
        GoogleSignInApi.setTestAccount(new GoogleSignInAccount("g-4410", "gus@gmail.example", "Gus Penhale"));
        SignUp screen = Robolectric.buildActivity(SignUp.class).setup().get();
        // No field is filled by hand, so the Google result alone must supply what sign-up needs
        // before Next is pressed.
        signIn(screen, R.id.btnSignInGoogle, 7);
        screen.findViewById(R.id.btnNext).performClick();
        follow(SignUpSkip.class);
        JSONObject details = results(api.getLoginGoogle(new LoginTaskGoogle("gus@gmail.example", "g-4410",
                "ANDROID", "0", "1", Values.LOGIN_TYPE_GOOGLE, "fcm")).execute().body().getResults());
        assertEquals("gus@gmail.example", details.getJSONObject("userDetails").getString("emailId"));
    }

    @Test
    public void emailLogInGoesThroughSplashToSelectDefault() throws Exception {
        signedInUser("lena");
        Application app = RuntimeEnvironment.getApplication();
        // The account exists, but the logged-in flag and token are blanked, so a successful log-in
        // here must store both again.
        SharedPref.set_Logged(app, "");
        SharedPref.setUserToken(app, "");
        WalkThrough screen = Robolectric.buildActivity(WalkThrough.class).setup().get();
        text(screen, R.id.etEmail).setText("lena@example.com");
        text(screen, R.id.etPassword).setText("secret1");
        screen.findViewById(R.id.btnLogin).performClick();
        follow(Splash.class);
        assertEquals(Values.LOGGED_IN, SharedPref.get_Logged(app));
        // A second of idle time lets Splash move on before SelectDefault is expected to open.
        idleFor(1000);
        follow(SelectDefault.class);
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        WalkThrough screen = Robolectric.buildActivity(WalkThrough.class).setup().get();
        text(screen, R.id.etEmail).setText("harbourfan@example.com");
        text(screen, R.id.etPassword).setText("rovers9");
        screen.findViewById(R.id.btnLogin).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The server's message is read from the dialog title. The screen must not finish after a
        // refusal.
        assertEquals("Invalid email or password", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void signUpSkipSendsTheProfile() throws Exception {
        String token = signedInUser("sam");
        // Setting the names before the activity is built lets onCreate prefill them; only the
        // phone number is typed.
        Values.checkFirstName = "Sam";
        Values.checkLastName = "Treve";
        SignUpSkip screen = Robolectric.buildActivity(SignUpSkip.class).setup().get();
        text(screen, R.id.etPhoneNumber).setText("01632960123");
        screen.findViewById(R.id.btnSave).performClick();
        follow(Splash.class);
        JSONObject profile = profile(token);
        // The three saved fields are joined into one string, so a single assertion shows which of
        // them differs.
        assertEquals("Sam Treve 01632960123", profile.getString("firstname") + " "
                + profile.getString("lastname") + " " + profile.getString("phoneNumber"));
    }

    @Test
    public void skipSendsNothing() throws Exception {
        String token = signedInUser("skye");
        Values.checkFirstName = "Skye";
        SignUpSkip screen = Robolectric.buildActivity(SignUpSkip.class).setup().get();
        screen.findViewById(R.id.btnSkip).performClick();
        follow(Splash.class);
        // The pause gives any stray editProfile call time to arrive before the profile is checked
        // for a first name.
        Thread.sleep(300);
        assertFalse(profile(token).has("firstname"));
    }

    @Test
    public void forgotPasswordPutsTheEmail() throws Exception {
        // request() builds the HTTP request without sending it, so only the method and the form
        // body are checked; the "@" arrives encoded as %40.
        Request request = api.forgotPassword("harbourfan@example.com").request();
        Buffer body = new Buffer();
        request.body().writeTo(body);
        assertEquals("PUT", request.method());
        assertEquals("email=harbourfan%40example.com", body.readUtf8());
    }

    private static EditText text(Activity screen, int id) {
        return (EditText) screen.findViewById(id);
    }

    /** Clicks the sign-in button and hands the sign-in screen's result back as OK. */
    private static void signIn(Activity screen, int button, int requestCode) {
        screen.findViewById(button).performClick();
        // The sign-in screen is not run. Its start is taken from the shadow and its request code
        // is checked. An OK result with an empty Intent is then returned, as if the user had
        // finished signing in.
        ShadowActivity.IntentForResult login = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(requestCode, login.requestCode);
        nextStarted();
        shadowOf(screen).receiveResult(login.intent, Activity.RESULT_OK, new Intent());
    }

    private static void fill(SignUp screen, String name, String email, String password, String confirm) {
        text(screen, R.id.etName).setText(name);
        text(screen, R.id.etEmail).setText(email);
        text(screen, R.id.etPassword).setText(password);
        text(screen, R.id.etConfirmPassword).setText(confirm);
    }

    /**
     * Rebuilds a JSONObject from Gson's generic results, the same way the activities do.
     */
    private static JSONObject results(Object results) throws Exception {
        return new JSONObject(new Gson().toJson(results));
    }

    /**
     * getMyProfile answers with results as an array whose first element is the user's profile.
     */
    private JSONObject profile(String token) throws Exception {
        return new JSONArray(new Gson().toJson(api.getMyProfile("bearer " + token).execute().body().getResults()))
                .getJSONObject(0);
    }
}
