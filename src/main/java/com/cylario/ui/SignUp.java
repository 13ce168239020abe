/*
 * Runs account sign-up in three ways: a typed form, a Facebook login, or a Google sign-in, where
 * the last two prefill and lock the name and email fields. onCreate binds the views and builds the
 * Google client. It also watches the screen-name field, which asks the server for availability on
 * each edit. The Facebook and Google callbacks set isFacebookSignUp or isGoogleSignUp, and the
 * next button reads those flags to choose which register request to send. Each register call, on
 * success, stores the logged-in flag and access token, records the user id in Values and moves to
 * SignUpSkip; on an error response it shows the server's message.
 */
package com.cylario.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.AppCompatRadioButton;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.cylario.BaseActivity;
import com.cylario.R;
import com.cylario.FacebookLogin.PrefUtils;
import com.cylario.FacebookLogin.User;
import com.cylario.ResponsePack.CheckUsernameResponse;
import com.cylario.ResponsePack.RegisterResponse;
import com.cylario.TaskPack.CheckUsernameTask;
import com.cylario.TaskPack.RegisterTask;
import com.cylario.TaskPack.RegisterTaskFacebook;
import com.cylario.TaskPack.RegisterTaskGoogle;
import com.cylario.rest.ApiClient;
import com.cylario.rest.ApiInterface;
import com.cylario.utils.SharedPref;
import com.cylario.utils.Values;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles its own view clicks and receives Google client connection failures through
 * onConnectionFailed.
 */
public class SignUp extends BaseActivity implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener {


    @InjectView(R.id.radioMale)
    AppCompatRadioButton radioMale;
    @InjectView(R.id.radioFemale)
    AppCompatRadioButton radioFemale;
    @InjectView(R.id.btnSignInGoogle)
    ImageView btnSignInGoogle;
    @InjectView(R.id.btnSignInFacebook)
    ImageView btnSignInFacebook;
    @InjectView(R.id.etFirstName)
    EditText etFirstName;
    @InjectView(R.id.etLastName)
    EditText etLastName;
    @InjectView(R.id.etName)
    EditText etName;
    @InjectView(R.id.etEmail)
    EditText etEmail;
    @InjectView(R.id.etPassword)
    EditText etPassword;
    @InjectView(R.id.etConfirmPassword)
    EditText etConfirmPassword;
    @InjectView(R.id.btnNext)
    ImageView btnNext;
    @InjectView(R.id.activity_login)
    CoordinatorLayout baseLayout;
    @InjectView(R.id.ivBack)
    ImageView ivBack;
    @InjectView(R.id.ivBack2)
    ImageView ivBack2;
    /**
     * Holds the account id from the last successful Google sign-in; onClick passes it to
     * executeGoogleSignUp as the Google id.
     */
    public String googleToken;
    Map<String, String> requestBody;
    /**
     * The social callbacks set these two flags together so that at most one is true, and onClick
     * picks the register path from them; with neither set, the typed form is used.
     */
    boolean isFacebookSignUp = false;
    boolean isGoogleSignUp = false;
    /**
     * Created in code rather than taken from the layout; btnSignInFacebook forwards its clicks to
     * it so that the Facebook SDK runs the login.
     */
    LoginButton loginButton;
    ApiInterface apiService;
    /**
     * Set by the Facebook profile callback in the same step that sets isFacebookSignUp, so onClick
     * can read its facebookID on that path.
     */
    User user;
    private GoogleApiClient mGoogleApiClient;
    private CallbackManager callbackManager;
    /**
     * Holds either MALE or FEMALE, kept in step with the radio buttons by maleChecked and
     * femaleChecked, and sent in every register request.
     */
    String genderSelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.getSupportActionBar().hide();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        // Injection must come after setContentView so the views exist, and before any of the bound
        // fields below are used.
        ButterKnife.inject(this);
        setEventLog(Values.accountCreationStart, "accountCreationStart", "null", "null");
        // Cleared on each visit; the Facebook and Google register paths later set them to the
        // submitted names.
        Values.checkFirstName = "";
        Values.checkLastName = "";
        // The SDK is initialised before the LoginButton below is constructed.
        FacebookSdk.sdkInitialize(getApplicationContext());
        loginButton = new LoginButton(this);
        apiService = ApiClient.getClient().create(ApiInterface.class);

        // Asks for the email and the Plus login scope. enableAutoManage ties the client's connect
        // and disconnect to this activity and sends failures to onConnectionFailed.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(new Scope(Scopes.PLUS_LOGIN))
                .requestEmail()
                .build();
        mGoogleApiClient = new GoogleApiClient.Builder(this).
                enableAutoManage(this, this).
                addApi(Auth.GOOGLE_SIGN_IN_API, gso).
                addApi(Plus.API).
                build();
        // Male is the default gender until the user or a Facebook profile changes it.
        maleChecked();
        radioMale.setOnClickListener(this);
        radioFemale.setOnClickListener(this);
        // btnSignInFacebook is not wired here; it gets its own listener in onResume.
        btnSignInGoogle.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivBack2.setOnClickListener(this);
        // Replaced again in each onResume, and the Facebook button's click registers the callback
        // against whichever instance is current at that moment.
        callbackManager = CallbackManager.Factory.create();
        // Shows a notice when PrefUtils already holds a saved Facebook user.
        if (PrefUtils.getCurrentUser(SignUp.this) != null) {
            Toast.makeText(SignUp.this, "Logged in with facebook", Toast.LENGTH_SHORT).show();
        }

        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every change, including the setText calls made by the social
                // callbacks, so each edit sends a separate availability request, even for an empty
                // name.
                checkUsername(etName.getText().toString().trim());
            }
        });
    }

    /**
     * Hides the keyboard when a touch release or drag lands outside the focused EditText, then
     * passes the event on unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View v = getCurrentFocus();
        /*
         * Method for hiding key-board on touching outer edit-text fields,
         * */
        if (v != null
                && (ev.getAction() == ev.ACTION_UP
                || ev.getAction() == ev.ACTION_MOVE)
                && v instanceof EditText
                && !v.getClass().getName().startsWith("android.webkit.")) {
            int scrcoords[] = new int[2];
            v.getLocationOnScreen(scrcoords);
            // Maps the raw screen point into the focused view's parent coordinates. For example, a
            // view whose left is 20 and which sits at screen x 40, touched at raw x 100, gives 100
            // + 20 - 40 = 80, and that value is then compared with the view's left and right.
            float x = ev.getRawX() + v.getLeft() - scrcoords[0];
            float y = ev.getRawY() + v.getTop() - scrcoords[1];

            if (x < v.getLeft() || x > v.getRight() || y < v.getTop()
                    || y > v.getBottom())
                hideKeyboard(this);
        }
        // Calls through in every case, so the touch still reaches its target whether or not the
        // keyboard was hidden.
        return super.dispatchTouchEvent(ev);
    }
    /**
     * Uses the decor view's window token, so the keyboard for the whole window closes no matter
     * which view holds focus.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity != null && activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }
    /*
    On back press go to Walk Through Activity
     */
    @Override
    public void onBackPressed() {
        // Clears the Facebook login, opens WalkThrough with a fade, and finishes this screen
        // instead of letting the default back handling run.
        LoginManager.getInstance().logOut();
        Intent in = new Intent(SignUp.this, WalkThrough.class);
        startActivity(in);
        overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
        this.finish();
    }

    @Override
    public void onClick(View v) {
        if (v == radioMale) {
            maleChecked();
        } else if (v == radioFemale) {
            femaleChecked();
        } else if (v == btnNext) {
            // The path follows the flag last set by a social callback; a Facebook sign-up sends
            // its id prefixed with a minus sign, e.g. id 123 becomes -123.
            if (isFacebookSignUp) {
                executeFacebookSignUp(etFirstName.getText().toString().trim(), etLastName.getText().toString().trim(), etEmail.getText().toString().trim(), "-" + user.facebookID);
            } else if (isGoogleSignUp) {
                executeGoogleSignUp(etFirstName.getText().toString().trim(), etLastName.getText().toString().trim(), etEmail.getText().toString().trim(), googleToken);
            } else if (!isFacebookSignUp && !isGoogleSignUp) {
                executeSignUp();
            }
        } else if (v == btnSignInGoogle) {
            // The result comes back to onActivityResult under the GOOGLE_SIGN_IN request code.
            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
            startActivityForResult(signInIntent, Values.GOOGLE_SIGN_IN);
        } else if (v == ivBack) {
            onBackPressed();
        } else if (v == ivBack2) {
            onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears any Facebook session left by this screen before it is destroyed.
        LoginManager.getInstance().logOut();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh CallbackManager replaces the previous one, and the Facebook button's listener is
        // set again on each resume.
        callbackManager = CallbackManager.Factory.create();
        // Requests the profile, email and friends permissions for the Facebook login.
        loginButton.setReadPermissions("public_profile", "email", "user_friends");
        btnSignInFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // performClick starts the Facebook login on the hidden button. mCallBack is
                // registered after that click, while the login result arrives later through
                // onActivityResult and the CallbackManager.
                loginButton.performClick();
                loginButton.setPressed(true);
                loginButton.invalidate();
                loginButton.registerCallback(callbackManager, mCallBack);
                loginButton.setPressed(false);
                loginButton.invalidate();
            }
        });

    }

    /**
     * Sets the gender string and unchecks the other button explicitly, so exactly one of the two
     * stays checked.
     */
    public void maleChecked() {
        genderSelected = "MALE";
        radioMale.setChecked(true);
        radioFemale.setChecked(false);
    }

    public void femaleChecked() {
        genderSelected = "FEMALE";
        radioMale.setChecked(false);
        radioFemale.setChecked(true);

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Google results are handled here; every other request code goes to the Facebook
        // CallbackManager, which delivers the login outcome to mCallBack.
        if (requestCode == Values.GOOGLE_SIGN_IN) {
            // Decodes the returned Intent into a result whether or not the sign-in succeeded.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        } else {
            showLog("GoogleFacbook", "requestCode" + String.valueOf(requestCode));
            showLog("GoogleFacbook", "resultCode" + String.valueOf(resultCode));
            showLog("GoogleFacbook", String.valueOf(Values.GOOGLE_SIGN_IN));
            super.onActivityResult(requestCode, resultCode, data);
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
    /*
    Facebook login callback
     */
    private FacebookCallback<LoginResult> mCallBack = new FacebookCallback<LoginResult>() {

        // Fetches the user's profile with the login's access token, then fills and locks the form
        // when the Graph request completes.
        @Override
        public void onSuccess(LoginResult loginResult) {

            GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(),
                    new GraphRequest.GraphJSONObjectCallback() {
                        @Override
                        public void onCompleted(JSONObject object, GraphResponse response) {
                            // A missing id or name, or any other exception, is caught and printed,
                            // and the steps after the failing one do not run.
                            try {
                                user = new User();
                                user.facebookID = object.getString("id");
                                // Switches to the Facebook register path as soon as the id has
                                // been read.
                                isFacebookSignUp = true;
                                isGoogleSignUp = false;
                                user.name = object.getString("name");
                                if (object.has("email")) {
                                    user.email = "" + object.getString("email");
                                } else {
                                    user.email = "";
                                }
                                // When Facebook supplies a gender, the radio buttons are locked to
                                // it; any value other than male, compared without case, counts as
                                // female.
                                if (object.has("gender")) {
                                    user.gender = object.getString("gender");
                                    radioMale.setEnabled(false);
                                    radioFemale.setEnabled(false);
                                    if (user.gender.equalsIgnoreCase("male")) {
                                        maleChecked();
                                    } else {
                                        femaleChecked();
                                    }
                                } else {
                                    radioMale.setEnabled(true);
                                    radioFemale.setEnabled(true);
                                }
                                String facebookEmail = "" + user.email;
                                if (facebookEmail.equalsIgnoreCase("") || facebookEmail.equalsIgnoreCase(null)) {
                                    user.email = user.facebookID + "@facebook.com";
                                }
                                // Only the first two space-separated words become the first and
                                // last name; e.g. Ann Lee Ray gives Ann and Lee, while the screen
                                // name joins all the words in lower case as annleeray.
                                String[] separated = user.name.split(" ");

                                etFirstName.setText("" + separated[0]);
                                etLastName.setText("" + (separated.length > 1 ? separated[1] : ""));
                                etEmail.setText("" + user.email);
                                // Setting etName fires its watcher, so the suggested screen name
                                // is checked for availability straight away.
                                etName.setText("" + user.name.replaceAll(" ", "").toLowerCase());
                                etFirstName.setEnabled(false);
                                etLastName.setEnabled(false);
                                etEmail.setEnabled(false);
                                // The password fields are locked and hidden because the social
                                // register requests carry no password.
                                etPassword.setEnabled(false);
                                etConfirmPassword.setVisibility(View.INVISIBLE);
                                etPassword.setVisibility(View.INVISIBLE);
                                // Logs out of Facebook once the profile has been copied into the
                                // form.
                                LoginManager.getInstance().logOut();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
            Bundle parameters = new Bundle();
            // Names the profile fields the request should return; email and gender may still be
            // absent, and the callback handles both cases.
            parameters.putString("fields", "id,name,email,gender, birthday");
            request.setParameters(parameters);
            request.executeAsync();
        }
        @Override
        public void onCancel() {
            showLog("GoogleFacbook", "Facebook Cancel");
        }

        @Override
        public void onError(FacebookException e) {
            showLog("GoogleFacbook", "Facebook Error");
        }
    };

    /**
     * Checks only that a screen name is present, then sends the Facebook register request. That
     * request is built from the passed names, email and id, plus the gender, stored location,
     * device id, app version and FCM id.
     */
    public void executeFacebookSignUp(String FirstNameSt, String LastNameSt, String emailSt, String FaceBookID) {
        final String userNameSt = etName.getText().toString().trim();
        if (userNameSt.equalsIgnoreCase("")) {
            etName.setError("Field Required");
        } else {
            RegisterTaskFacebook task = new RegisterTaskFacebook(FirstNameSt, LastNameSt, emailSt, userNameSt, genderSelected, "" + Values.userLatitude, "" + Values.userLongitude, "ANDROID", "" + getMachineId(), "" + getVersionCode(), FaceBookID, getFcmId());
            // Recorded in Values before the request is sent, so they are set whether or not
            // registration succeeds.
            Values.checkFirstName = "" + FirstNameSt;
            Values.checkLastName = "" + LastNameSt;
            Call<RegisterResponse> call = apiService.getRegisteredDataFacebook(task);
            call.enqueue(new Callback<RegisterResponse>() {
                @Override
                public void onResponse(Call<RegisterResponse> call, Response<RegisterResponse> response) {
                    try {
                        // An error response carries a JSON body whose message field is shown in an
                        // alert; a body that is not JSON or lacks that field throws, and the outer
                        // catch prints it.
                        if (!response.isSuccessful()) {
                            try {
                                String errorBody =  response.errorBody().string();
                                JSONObject json = new JSONObject(errorBody);
                                String message = json.getString("message");
                                showAlert(message);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Serialises the results object back to JSON with Gson so it can be
                            // read as a JSONObject holding accessToken and userDetails._id.
                            Gson gson = new Gson();
                            String json = gson.toJson(response.body().getResults());
                            JSONObject jsonObj = new JSONObject(json);
                            String accessToken = jsonObj.getString("accessToken");
                            // Saves the logged-in flag and the token to preferences before leaving
                            // this screen.
                            SharedPref.set_Logged(SignUp.this, "" + Values.LOGGED_IN);
                            SharedPref.setUserToken(SignUp.this, "" + accessToken);
                            Values.MY_USERNAME_ID = "" + jsonObj.getJSONObject("userDetails").getString("_id");
                            setEventLog(Values.accountCreationComplete, "accountCreationComplete", ""+Values.MY_USERNAME_ID, "null");

                            Intent in = new Intent(SignUp.this, SignUpSkip.class);
                            startActivity(in);
                            overridePendingTransition(android.R.anim.fade_in,
                                    android.R.anim.fade_out);
                            // Finishing removes this screen from the back stack, so back from
                            // SignUpSkip does not return here.
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<RegisterResponse> call, Throwable t) {
                }
            });
        }


    }

    /**
     * Validates the form fields in order, marks the first failing one with an error and sends
     * nothing; e.g. a filled name and email with an empty password flags only etPassword. When
     * every check passes, it sends the form register request.
     */
    public void executeSignUp() {
        String userNameSt = etName.getText().toString().trim();
        String emailSt = etEmail.getText().toString().trim();
        String passwordSt = etPassword.getText().toString().trim();
        String confirmPassword = etConfirmPassword.getText().toString().trim();
        if (userNameSt.equalsIgnoreCase("")) {
            etName.setError("Field Required");
        } else if (emailSt.equalsIgnoreCase("")) {
            etEmail.setError("Field Required");
        } else if (!isValidEmail(emailSt)) {
            etEmail.setError("Invalid Email");
        } else if (passwordSt.equalsIgnoreCase("")) {
            etPassword.setError("Field Required");
        } else if (confirmPassword.equalsIgnoreCase("")) {
            etConfirmPassword.setError("Field Required");
        } else if (!confirmPassword.equals(passwordSt)) {
            // Compared exactly after both values were trimmed, so case must match as well.
            etConfirmPassword.setError("Password Mismatch");
        } else {
            // The form request carries no first or last name; the name fields are not read on this
            // path.
            RegisterTask task = new RegisterTask(emailSt, userNameSt, genderSelected, "" + Values.userLatitude, "" + Values.userLongitude, "ANDROID", "" + getMachineId(), "" + getVersionCode(), passwordSt, getFcmId());
             Call<RegisterResponse> call = apiService.getRegisteredData(task);
            call.enqueue(new Callback<RegisterResponse>() {
                @Override
                public void onResponse(Call<RegisterResponse> call, Response<RegisterResponse> response) {
                    try {
                        if (!response.isSuccessful()) {
                            try {
                                String errorBody =  response.errorBody().string();
                                JSONObject json = new JSONObject(errorBody);
                                String message = json.getString("message");
                                showAlert(message);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Gson gson = new Gson();
                            String json = gson.toJson(response.body().getResults());
                            JSONObject jsonObj = new JSONObject(json);
                            String accessToken = jsonObj.getString("accessToken");
                            SharedPref.set_Logged(SignUp.this, "" + Values.LOGGED_IN);
                            SharedPref.setUserToken(SignUp.this, "" + accessToken);
                            Values.MY_USERNAME_ID = "" + jsonObj.getJSONObject("userDetails").getString("_id");
                            setEventLog(Values.accountCreationComplete, "accountCreationComplete", ""+Values.MY_USERNAME_ID, "null");

                            Intent in = new Intent(SignUp.this, SignUpSkip.class);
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
                public void onFailure(Call<RegisterResponse> call, Throwable t) {
                }
            });
        }
    }

    /**
     * Sends the name to the server and marks etName with an error when the reply code is anything
     * other than 200; a failed call changes nothing.
     */
    public void checkUsername(String username) {
        CheckUsernameTask task = new CheckUsernameTask(username);
        Call<CheckUsernameResponse> call = apiService.checkUsername(task);
        call.enqueue(new Callback<CheckUsernameResponse>() {
            @Override
            public void onResponse(Call<CheckUsernameResponse> call, Response<CheckUsernameResponse> response) {

                try {
                    // Any code other than 200, not only a conflict, is shown as a taken screen
                    // name.
                    if (response.code() != 200) {
                        etName.setError("Screen Name Exists");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<CheckUsernameResponse> call, Throwable t) {

            }
        });
    }
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Reports a Google client connection failure in the log and as a snackbar on baseLayout.
        showLog("onConnectionFailed", "onConnectionFailed:" + connectionResult);
        showSnackBar("" + connectionResult, baseLayout);
    }
    /**
     * On success, reads the Plus profile and the account, switches to the Google path, and
     * prefills and locks the fields the same way the Facebook path does; on failure it signs out
     * and logs.
     */
    private void handleSignInResult(GoogleSignInResult result) {

        showLog("", "GoogleFacbook" + result.isSuccess());
        if (result.isSuccess()) {
            //Login Success
            Person person = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
            Log.i("GoogleFacbook", "--------------------------------");
            Log.i("GoogleFacbook", "Display Name: " + person.getDisplayName());
            Log.i("GoogleFacbook", "Gender: " + person.getGender());
            Log.i("GoogleFacbook", "AboutMe: " + person.getAboutMe());
            Log.i("GoogleFacbook", "Birthday: " + person.getAgeRange());
            Log.i("GoogleFacbook", "Current Location: " + person.getCurrentLocation());
            Log.i("GoogleFacbook", "Language: " + person.getLanguage());

            String personEmail = null;
            // The email and googleToken are taken from the account when one is present; otherwise
            // googleToken keeps its earlier value.
            GoogleSignInAccount acct = result.getSignInAccount();
            if (acct != null) {
                personEmail = acct.getEmail();
                googleToken = "" + acct.getId();
            }
            String personName = person.getDisplayName();
            showToast("" + personName);

            isFacebookSignUp = false;
            isGoogleSignUp = true;
            if (person.hasAgeRange()) {
                showToast("birthday " + person.getBirthday());
                showToast("birthday 2 " + person.getAgeRange());
            }
            // Uses the same name split as the Facebook path: the first two words become the names,
            // and all the words in lower case become the screen name.
            String[] separated = personName.split(" ");
            etFirstName.setText("" + separated[0]);
            etLastName.setText("" + (separated.length > 1 ? separated[1] : ""));
            etName.setText("" + personName.replaceAll(" ", "").toLowerCase());
            etEmail.setText("" + personEmail);
            etPassword.setVisibility(View.INVISIBLE);
            etConfirmPassword.setVisibility(View.INVISIBLE);
            etFirstName.setEnabled(false);
            etLastName.setEnabled(false);
            etEmail.setEnabled(false);
            etPassword.setEnabled(false);
            // Signs out of Google once the details are in the form; the account id stays in
            // googleToken for the register call.
            signOut();
        } else {
            //Login Failed
            signOut();
            showLog("", "GoogleFacbookGoogle Error");
        }

    }
    /**
     * Runs asynchronously; the callback only logs once sign-out has finished.
     */
    private void signOut() {
        Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {
                        showLog("", "GoogleFacbookGoogle log out successF");
                    }
                });
    }

    /**
     * Follows the same flow as executeFacebookSignUp, but uses the Google account id and the
     * Google register endpoint.
     */
    public void executeGoogleSignUp(String FirstNameSt, String LastNameSt, String emailSt, String googleToken) {
        final String userNameSt = etName.getText().toString().trim();
        if (userNameSt.equalsIgnoreCase("")) {
            etName.setError("Field Required");
        } else {
            RegisterTaskGoogle task = new RegisterTaskGoogle(FirstNameSt, LastNameSt, emailSt, userNameSt, genderSelected, "" + Values.userLatitude, "" + Values.userLongitude, "ANDROID", "" + getMachineId(), "" + getVersionCode(), googleToken, getFcmId());
            Values.checkFirstName = "" + FirstNameSt;
            Values.checkLastName = "" + LastNameSt;
            // Holds the same values as the task under the server's field names; the call below
            // sends the task.
            requestBody = new HashMap<String, String>();
            requestBody.put("firstname", "" + FirstNameSt);
            requestBody.put("lastname", "" + LastNameSt);
            requestBody.put("emailId", "" + emailSt);
            requestBody.put("lat", "" + Values.userLatitude);
            requestBody.put("lon", "" + Values.userLongitude);
            requestBody.put("deviceType", "ANDROID");
            requestBody.put("deviceToken", "" + getMachineId());
            requestBody.put("appVersion", "" + getVersionCode());
            requestBody.put("googleId", "" + googleToken);
            requestBody.put("gender", "" + genderSelected);
            requestBody.put("username", "" + userNameSt);

            // The response is handled as on the Facebook path: the server's message on an error,
            // or the saved token and a move to SignUpSkip on success.
            Call<RegisterResponse> call = apiService.getRegisteredDataGoogle(task);
            call.enqueue(new Callback<RegisterResponse>() {
                @Override
                public void onResponse(Call<RegisterResponse> call, Response<RegisterResponse> response) {
                    try {
                        if (!response.isSuccessful()) {
                            try {
                                String errorBody =  response.errorBody().string();
                                JSONObject json = new JSONObject(errorBody);
                                String message = json.getString("message");
                                showAlert(message);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Gson gson = new Gson();
                            String json = gson.toJson(response.body().getResults());
                            JSONObject jsonObj = new JSONObject(json);
                            String accessToken = jsonObj.getString("accessToken");
                            SharedPref.set_Logged(SignUp.this, "" + Values.LOGGED_IN);
                            SharedPref.setUserToken(SignUp.this, "" + accessToken);
                            Values.MY_USERNAME_ID = "" + jsonObj.getJSONObject("userDetails").getString("_id");
                            setEventLog(Values.accountCreationComplete, "accountCreationComplete", ""+Values.MY_USERNAME_ID, "null");

                            Intent in = new Intent(SignUp.this, SignUpSkip.class);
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
                public void onFailure(Call<RegisterResponse> call, Throwable t) {
                }
            });
        }
    }


}
