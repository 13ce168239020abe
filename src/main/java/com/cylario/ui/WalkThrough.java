/*
 * Logs a user in by one of three routes that all end in the same loginCallback. The email form
 * sends the typed address and password. The Facebook button runs the Facebook login and then asks
 * the Graph API for the id and email. The Google button starts Google's sign-in screen and reads
 * its result in onActivityResult. Each route builds its own task object with the platform
 * "ANDROID", machine id, version code, login type and FCM id, and the shared callback stores the
 * token and user id before opening Splash.
 */
package com.cylario.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cylario.BaseActivity;
import com.cylario.R;
import com.cylario.ResponsePack.LoginResponse;
import com.cylario.TaskPack.LoginTask;
import com.cylario.TaskPack.LoginTaskFacebook;
import com.cylario.TaskPack.LoginTaskGoogle;
import com.cylario.rest.ApiClient;
import com.cylario.rest.ApiInterface;
import com.cylario.utils.SharedPref;
import com.cylario.utils.Values;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;

import java.util.Arrays;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The screen a logged-out user sees: a short walkthrough, the way on to SignUp, and the log-in by
 * email and password, Facebook or Google. A successful log-in is stored as SignUp stores a new
 * account and continues to Splash, which loads the profile.
 */
public class WalkThrough extends BaseActivity implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener {

    EditText etEmail;
    EditText etPassword;
    Button btnLogin;
    Button btnLoginFacebook;
    Button btnLoginGoogle;
    Button btnSignUp;
    /**
     * Built once in onCreate, so every log-in from this screen uses the server address ApiClient
     * had at that moment.
     */
    ApiInterface apiService;
    private GoogleApiClient mGoogleApiClient;
    private CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.getSupportActionBar().hide();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_walk_through);
        etEmail = (EditText) findViewById(R.id.etEmail);
        etPassword = (EditText) findViewById(R.id.etPassword);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        btnLoginFacebook = (Button) findViewById(R.id.btnLoginFacebook);
        btnLoginGoogle = (Button) findViewById(R.id.btnLoginGoogle);
        btnSignUp = (Button) findViewById(R.id.btnSignUp);
        // The Facebook SDK is initialised before LoginManager is used below and before the
        // Facebook button can be pressed.
        FacebookSdk.sdkInitialize(getApplicationContext());
        apiService = ApiClient.getClient().create(ApiInterface.class);

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        // enableAutoManage ties the Google client to this activity's lifecycle and reports
        // connection problems to onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this).
                enableAutoManage(this, this).
                addApi(Auth.GOOGLE_SIGN_IN_API, gso).
                build();
        // Facebook results come back through onActivityResult; the callbackManager registered here
        // is what passes them on to mCallBack.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, mCallBack);
        btnLogin.setOnClickListener(this);
        btnLoginFacebook.setOnClickListener(this);
        btnLoginGoogle.setOnClickListener(this);
        btnSignUp.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == btnLogin) {
            executeLogin();
        } else if (v == btnLoginFacebook) {
            // Asks for the public profile and the email. The email is what the Graph request
            // reads, and it can still be missing, which onCompleted handles.
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
        } else if (v == btnLoginGoogle) {
            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
            startActivityForResult(signInIntent, Values.GOOGLE_SIGN_IN);
        } else if (v == btnSignUp) {
            // Moving to sign-up finishes this screen, so SignUp replaces it rather than stacking
            // on top of it.
            Intent in = new Intent(WalkThrough.this, SignUp.class);
            startActivity(in);
            overridePendingTransition(android.R.anim.fade_in,
                    android.R.anim.fade_out);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the Google request code is handled here. Every other result goes to the Facebook
        // callbackManager, which is how mCallBack receives the Facebook login result.
        if (requestCode == Values.GOOGLE_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            // A result that is not a success is a sign-in the user backed out of.
            if (result.isSuccess()) {
                GoogleSignInAccount acct = result.getSignInAccount();
                // The "" + in front of each value turns a null into the text "null" instead of
                // passing null into the task.
                Call<LoginResponse> call = apiService.getLoginGoogle(new LoginTaskGoogle("" + acct.getEmail(), "" + acct.getId(), "ANDROID", "" + getMachineId(), "" + getVersionCode(), Values.LOGIN_TYPE_GOOGLE, getFcmId()));
                call.enqueue(loginCallback);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /*
    Facebook login callback: the Graph /me answer gives the id and email that SignUp registered
     */
    private FacebookCallback<LoginResult> mCallBack = new FacebookCallback<LoginResult>() {

        @Override
        public void onSuccess(LoginResult loginResult) {
            // The Facebook access token itself is not sent. A Graph /me request fetches the id and
            // email, and only its callback starts the server log-in.
            GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(),
                    new GraphRequest.GraphJSONObjectCallback() {
                        @Override
                        public void onCompleted(JSONObject object, GraphResponse response) {
                            try {
                                String facebookId = object.getString("id");
                                // SignUp registers a missing email as <id>@facebook.com and the
                                // id with a "-" in front.
                                String email = object.has("email") ? object.getString("email") : "";
                                if (email.equalsIgnoreCase("")) {
                                    email = facebookId + "@facebook.com";
                                }
                                Call<LoginResponse> call = apiService.getLoginDataFacebook(new LoginTaskFacebook(email, "-" + facebookId, "ANDROID", "" + getMachineId(), "" + getVersionCode(), Values.LOGIN_TYPE_FACEBOOK, getFcmId()));
                                call.enqueue(loginCallback);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
            Bundle parameters = new Bundle();
            // Limiting fields to "id,email" means the answer holds only the two values that
            // onCompleted reads.
            parameters.putString("fields", "id,email");
            request.setParameters(parameters);
            request.executeAsync();
        }

        // A cancelled or failed Facebook log-in is only logged, and the screen stays as it was.
        @Override
        public void onCancel() {
            showLog("WalkThrough", "Facebook Cancel");
        }

        @Override
        public void onError(FacebookException e) {
            showLog("WalkThrough", "Facebook Error");
        }
    };

    /**
     * Checks the email before the password, so with both empty only the email field shows "Field
     * Required". Nothing is sent until both are non-empty after trimming.
     */
    public void executeLogin() {
        String emailSt = etEmail.getText().toString().trim();
        String passwordSt = etPassword.getText().toString().trim();
        if (emailSt.equalsIgnoreCase("")) {
            etEmail.setError("Field Required");
        } else if (passwordSt.equalsIgnoreCase("")) {
            etPassword.setError("Field Required");
        } else {
            // Both fields are sent trimmed, so a password with leading or trailing spaces is sent
            // without them.
            LoginTask task = new LoginTask(emailSt, passwordSt, "ANDROID", "" + getMachineId(), "" + getVersionCode(), Values.LOGIN_TYPE_SIMPLE, getFcmId());
            Call<LoginResponse> call = apiService.getLoginData(task);
            call.enqueue(loginCallback);
        }
    }

    /*
    Shared by the three log-ins: a refusal shows the server's message, a success stores the login
    as SignUp does and goes to Splash
     */
    private Callback<LoginResponse> loginCallback = new Callback<LoginResponse>() {
        @Override
        public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
            try {
                if (!response.isSuccessful()) {
                    String errorBody = response.errorBody().string();
                    JSONObject json = new JSONObject(errorBody);
                    showAlert(json.getString("message"));
                } else {
                    // results arrives as Gson's generic map, so it is written back to JSON text
                    // and read with JSONObject to reach "accessToken" and "userDetails._id". A
                    // missing key throws JSONException; the catch prints it and the user stays on
                    // this screen.
                    Gson gson = new Gson();
                    String json = gson.toJson(response.body().getResults());
                    JSONObject jsonObj = new JSONObject(json);
                    String accessToken = jsonObj.getString("accessToken");
                    // The logged-in flag and the token are saved before Splash is started, so they
                    // are already in SharedPref when it opens.
                    SharedPref.set_Logged(WalkThrough.this, "" + Values.LOGGED_IN);
                    SharedPref.setUserToken(WalkThrough.this, "" + accessToken);
                    // MY_USERNAME_ID is a static shared with the rest of the app. It is set here
                    // from the server's "_id" before the event log that sends it.
                    Values.MY_USERNAME_ID = "" + jsonObj.getJSONObject("userDetails").getString("_id");
                    setEventLog(Values.userSignIn, "userSignIn", "" + Values.MY_USERNAME_ID, "null");

                    Intent in = new Intent(WalkThrough.this, Splash.class);
                    startActivity(in);
                    overridePendingTransition(android.R.anim.fade_in,
                            android.R.anim.fade_out);
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Call<LoginResponse> call, Throwable t) {
        }
    };

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Google connection failures are logged and shown as a toast with the ConnectionResult's
        // text; nothing on the screen is disabled.
        showLog("onConnectionFailed", "onConnectionFailed:" + connectionResult);
        showToast("" + connectionResult);
    }
}
