/*
 * Shows a full-screen splash layout with a blinking text and, after one second, sends the user on:
 * to WalkThrough when the stored login state is not the logged-in value, otherwise to a profile
 * request. The profile response is converted to an org.json array, and each entry's fields are
 * copied into the static fields of Values and of this class. That entry's defaultTeam list then
 * picks the next screen: MainActivity when it has entries, SelectDefault when it is empty or
 * absent. Any error status or exception while reading the response leads to WalkThrough. Each
 * branch finishes this activity after starting the next one.
 */
package com.cylario.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cylario.BaseActivity;
import com.cylario.MainPack.MainActivity;
import com.cylario.R;
import com.cylario.ResponsePack.SportsCountryResponse;
import com.cylario.rest.ApiClient;
import com.cylario.rest.ApiInterface;
import com.cylario.utils.BlinkTextView;
import com.cylario.utils.SharedPref;
import com.cylario.utils.Values;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Splash extends BaseActivity {


    /**
     * Filled by ButterKnife.inject in onCreate, so it is null before that call.
     */
    @InjectView(R.id.blinkText)
    BlinkTextView blinkText;

    /**
     * These are static, so the values set while reading the profile outlive this activity instance
     * and can be read through the class by any other code.
     */
    public static boolean isProfileImageSelected = false;
    public static Bitmap profileImageBm;
    public static String defaultTeamId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is added, which is why it and the
        // full-screen flags come before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().hide();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Must follow setContentView, since the blinkText view only exists once the layout is
        // inflated.
        ButterKnife.inject(this);
        blinkText.setFadingDuration(500);
        // Reset on every splash launch, so an alert marked visible earlier in the process is
        // treated as hidden again.
        Values.isPopCylarioAlertVisible = false;


        Handler handler = new Handler();
        // The one-second delay keeps the splash on screen before the login check; a missing login
        // value reads as an empty string, which does not match, so a fresh install goes to
        // WalkThrough.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (SharedPref.get_Logged(Splash.this).equalsIgnoreCase(Values.LOGGED_IN)) {
                    getMyProfile();
                } else {
                    Intent in = new Intent(Splash.this, WalkThrough.class);
                    startActivity(in);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    // Finishing the splash keeps Back from returning to it.
                    finish();
                }
            }
        }, 1000);
    }

    /**
     * Requests the profile with the stored token; with no token saved the header is just "bearer "
     * followed by an empty string.
     */
    private void getMyProfile() {
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        final Call<SportsCountryResponse> call = apiService.getMyProfile("bearer " + SharedPref.getUserToken(this));
        call.enqueue(new Callback<SportsCountryResponse>() {
            @Override
            public void onResponse(Call<SportsCountryResponse> call, Response<SportsCountryResponse> response) {
                try {
                    if (!response.isSuccessful()) {
                        // The error body is read and discarded; an IOException while reading it
                        // falls into the catch below, which also ends at WalkThrough.
                        response.errorBody().string();
                        Intent in = new Intent(Splash.this, WalkThrough.class);
                        startActivity(in);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        finish();

                    } else {
                        Gson gson = new Gson();
                        // The results are turned back into JSON text so that org.json can walk
                        // them; if they do not serialize to a JSON array, the JSONArray
                        // constructor throws and the catch sends the user to WalkThrough.
                        String json = gson.toJson(response.body().getResults());
                        JSONArray arr = new JSONArray(json);
                        // No profile at all is handled as an unreadable one, in the catch below.
                        if (arr.length() == 0) {
                            throw new JSONException("no profile");
                        }
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject curr = arr.getJSONObject(i);
                            // username and _id are read with getString, so a missing key throws
                            // and the catch below sends the user to WalkThrough.
                            Values.MY_USERNAME = curr.getString("username");
                            Values.MY_USERNAME_ID = curr.getString("_id");
                            // dob is only written when present, so without it MY_USERNAME_DOB
                            // keeps whatever value it held before.
                            if (curr.has("dob")) {
                                Values.MY_USERNAME_DOB = curr.getString("dob");
                            }
                            if (curr.has("firstname")) {
                                Values.MY_firstname = curr.getString("firstname");
                            } else {
                                Values.MY_firstname = "";
                            }
                            if (curr.has("lastname")) {
                                Values.My_lastname = curr.getString("lastname");
                            } else {
                                Values.My_lastname = "";
                            }
                            if (curr.has("phoneNumber")) {
                                Values.my_phone_number = curr.getString("phoneNumber");
                            } else {
                                Values.my_phone_number = "";
                            }
                            // The photo arrives as Base64; decodeByteArray returns null for bytes
                            // that are not an image.
                            if (curr.has("photo")) {

                                String photo = curr.getString("photo");
                                // The flag is set before decoding, so it stays true even if
                                // decoding fails; Base64.decode throws IllegalArgumentException on
                                // bad input, which the catch turns into WalkThrough.
                                isProfileImageSelected = true;
                                byte[] photoBytes = Base64
                                        .decode(photo,
                                                Base64.DEFAULT);
                                profileImageBm = BitmapFactory.decodeByteArray(photoBytes, 0,
                                        photoBytes.length);
                            } else {
                                // Without a photo only this flag is cleared;
                                // isProfileImageSelected and profileImageBm keep their earlier
                                // values.
                                Values.sample_user_pic_available = false;
                            }
                            if (curr.has("defaultTeam")) {
                                // getJSONArray throws if defaultTeam is not an array, which leads
                                // to WalkThrough rather than SelectDefault.
                                JSONArray defaultTeams = curr.getJSONArray("defaultTeam");
                                if (defaultTeams.length() > 0) {
                                    for (int j = 0; j < defaultTeams.length(); j++) {
                                        JSONObject currentDefault = defaultTeams.getJSONObject(0);
                                        // favouriteTeam and its _id, knownName and sportId are all
                                        // read with throwing getters, so a missing key sends the
                                        // user to WalkThrough.
                                        JSONObject DefaultTeamObj = currentDefault.getJSONObject("favouriteTeam");
                                        defaultTeamId = DefaultTeamObj.getString("_id");
                                        String defaultTeamName = DefaultTeamObj.getString("knownName");
                                        String defaultSportId = DefaultTeamObj.getString("sportId");
                                        // The stored flag defaults to an empty string, so on a
                                        // fresh install both the default and the favourite team
                                        // are written; only a stored "true", in any letter case,
                                        // keeps both untouched.
                                        if (!SharedPref.getisOtherTeamSelected(Splash.this).equalsIgnoreCase("true")) {
                                            SharedPref.setDefaultTeam(Splash.this, defaultTeamId, defaultTeamName, defaultSportId);
                                            SharedPref.setFavoriteTeam(Splash.this, defaultTeamId, defaultTeamName, defaultSportId);

                                        }


                                    }
                                    // Reached only when defaultTeam has at least one entry.
                                    Intent in = new Intent(Splash.this, MainActivity.class);
                                    startActivity(in);
                                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                    finish();


                                } else {
                                    // An empty defaultTeam list and a missing defaultTeam key both
                                    // lead to SelectDefault.
                                    Intent in = new Intent(Splash.this, SelectDefault.class);
                                    startActivity(in);
                                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                    finish();
                                }
                            } else {
                                Intent in = new Intent(Splash.this, SelectDefault.class);
                                startActivity(in);
                                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                finish();
                            }

                        }

                    }


                } catch (Exception e) {
                    // Catching Exception also covers runtime errors such as a null body, so every
                    // failure while reading the profile ends at WalkThrough.
                    e.printStackTrace();
                    // A profile that cannot be read is handled as a failed one.
                    Intent in = new Intent(Splash.this, WalkThrough.class);
                    startActivity(in);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<SportsCountryResponse> call, Throwable t) {


            }
        });
    }

}
