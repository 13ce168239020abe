/*
 * Walks a signed-in user through picking a favourite team from dependent drop-downs, then saves
 * that choice on the server. Each Retrofit response fills one Spinner and installs a selection
 * listener that starts the next request: sports, then countries for the sport, then leagues for
 * the chosen country, then teams for the chosen league. The chosen ids and names live in the
 * activity's fields, and the Next button's confirm dialog hands them to setFavTeam. A successful
 * save logs an event and moves to the splash screen. Every request sends the stored user token as
 * a bearer header, and a modal animated dialog covers the team request.
 */
package com.cylario.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cylario.Adapter.SpinnerAdap;
import com.cylario.BaseActivity;
import com.cylario.R;
import com.cylario.ResponsePack.SportsCountryResponse;
import com.cylario.TaskPack.CountryForSportTask;
import com.cylario.TaskPack.LeagueForCountryTask;
import com.cylario.TaskPack.SetFavTeamTask;
import com.cylario.TaskPack.TeamForLeagueTask;
import com.cylario.rest.ApiClient;
import com.cylario.rest.ApiInterface;
import com.cylario.utils.SharedPref;
import com.cylario.utils.Values;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectDefault extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.tvCountry)
    Spinner tvCountry;
    @InjectView(R.id.tvLeague)
    Spinner tvLeague;
    @InjectView(R.id.tvTeam)
    Spinner tvTeam;
    @InjectView(R.id.btnNext)
    ImageView btnNext;
    @InjectView(R.id.activity_default)
    CoordinatorLayout baseLayout;
    @InjectView(R.id.ivTerms)
    ImageView ivTerms;

    /**
     * Rows behind the country, league and team spinners, one map per row. A spinner position
     * indexes straight into its list, so each list must keep the same order as the adapter built
     * from it.
     */
    ArrayList<HashMap<String, String>> userSelectCountryListArr = new ArrayList<HashMap<String, String>>();
    ArrayList<HashMap<String, String>> userSelectLeagueListArr = new ArrayList<HashMap<String, String>>();
    ArrayList<HashMap<String, String>> userSelectTeamListArr = new ArrayList<HashMap<String, String>>();

    /**
     * Scratch maps for the row being built inside each parse loop. A fresh map is created for
     * every row, so rows already added to a list are not overwritten.
     */
    HashMap<String, String> hshListSelectCountry;
    HashMap<String, String> hshListLeague;
    HashMap<String, String> hshListTeam;

    /**
     * Selection state written by the sports parse and by the spinner listeners. setFavTeam reads
     * selectedTeamId and selectedTeamName, which stay null until a team row has been selected.
     */
    private String selectedSportID, selectedSportName, selectedCountryId, selectedLeagueId, selectedTeamId, selectedCountryName, selectedLeagueName, selectedTeamName;

    /**
     * Modal progress dialog, built once in onCreate. showProgress and hideProgress both use it
     * without a null check, so it must exist before the first team request.
     */
    Dialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getSupportActionBar().hide();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_default);
        // Binds the @InjectView fields through SelectDefault$$ViewInjector. btnNext and ivTerms
        // are null until this runs, so the listener setup below must come after it.
        ButterKnife.inject(this);

        // Builds the progress dialog before any request can need it.
        loadProgressDialog();
        // Next stays disabled until a team list comes back, so the confirm dialog cannot open
        // before the team list has loaded.
        btnNext.setEnabled(false);
        btnNext.setOnClickListener(this);
        ivTerms.setOnClickListener(this);

        // Starts the request chain. Everything after this point is driven by network callbacks and
        // spinner selections.
        getSports();
    }

    /**
     * Left empty and super is not called, so the back key does nothing and cannot close this
     * screen.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Hides the soft keyboard when a finger lifts or moves outside the focused EditText. Inputs
     * whose class names start with android.webkit. are left alone. The event is always passed on
     * to super afterwards, so views still receive it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View v = getCurrentFocus();
        if (v != null
                && (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE)
                && v instanceof EditText
                && !v.getClass().getName().startsWith("android.webkit.")) {
            int scrcoords[] = new int[2];
            v.getLocationOnScreen(scrcoords);
            // Converts the screen touch point into the view's parent coordinates as rawX + left -
            // screenX. Example: a field with left 10 and right 110 whose screen x is 50, touched
            // at raw x 200, gives 200 + 10 - 50 = 160. That is past right 110, so the keyboard is
            // hidden.
            float x = ev.getRawX() + v.getLeft() - scrcoords[0];
            float y = ev.getRawY() + v.getTop() - scrcoords[1];

            if (x < v.getLeft() || x > v.getRight() || y < v.getTop()
                    || y > v.getBottom())
                hideKeyboard(this);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Asks the input method manager to hide the keyboard tied to the decor view's window token. A
     * null activity, window or decor view makes it return without doing anything.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity != null && activity.getWindow() != null
                && activity.getWindow().getDecorView() != null) {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView()
                    .getWindowToken(), 0);
        }
    }

    /**
     * First link of the chain: it fetches the sports list, then asks for countries for one sport.
     * Results are turned back into JSON text through Gson so org.json can read fields by name.
     */
    private void getSports(){
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        // The header value is the word bearer, a space and the token kept in SharedPref. Every
        // request in this class builds it the same way.
        Call<SportsCountryResponse> call = apiService.getSports("bearer " + SharedPref.getUserToken(SelectDefault.this));
        call.enqueue(new Callback<SportsCountryResponse>() {
            @Override
            public void onResponse(Call<SportsCountryResponse> call, Response<SportsCountryResponse> response) {
                try {
                    // On an error status, the body is read as JSON and its message field is shown
                    // in a snackbar. An unreadable body is only logged. A body that is not JSON,
                    // or lacks that key, throws a JSONException, which the outer catch logs.
                    if (!(response.isSuccessful())) {
                        try {
                            String errorBody = response.errorBody().string();
                            JSONObject jsonObject = new JSONObject(errorBody);
                            final String message=jsonObject.getString("message");
                            showSnackBar(""+message,baseLayout);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Gson gson = new Gson();
                        String json = gson.toJson(response.body().getResults());
                        JSONArray arr = new JSONArray(json);
                        // Each pass overwrites the sport fields, so the last sport in the list is
                        // the one used: for results [A, B], countries are requested for B. An
                        // empty list leaves the previous value, which is null on the first run.
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject currentSport = arr.getJSONObject(i);
                            selectedSportID = currentSport.getString("_id");
                            selectedSportName = currentSport.getString("sportName");
                        }
                        getCountriesForSport(selectedSportID);
                    }
                }catch (Exception e){
                    e.printStackTrace();

                }
            }
            // A transport failure shows a generic snackbar, and the request is not retried.
            @Override
            public void onFailure(Call<SportsCountryResponse> call, Throwable t) {
                showSnackBar("Please try again later", baseLayout);
            }
        });
    }

    /**
     * Fetches the countries for a sport and fills the country spinner. Selecting a country starts
     * the league request for it.
     */
    private void getCountriesForSport(String SportId){
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        CountryForSportTask task=new CountryForSportTask(SportId);
        Call<SportsCountryResponse> call = apiService.getCountriesForSport("bearer " + SharedPref.getUserToken(SelectDefault.this),task);
        call.enqueue(new Callback<SportsCountryResponse>() {
            @Override
            public void onResponse(Call<SportsCountryResponse> call, Response<SportsCountryResponse> response) {
                try {
                    if (!(response.isSuccessful())) {
                        try {
                            String errorBody = response.errorBody().string();
                            JSONObject jsonObject = new JSONObject(errorBody);
                            final String message=jsonObject.getString("message");
                            showSnackBar(""+message,baseLayout);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Gson gson = new Gson();
                        String json = gson.toJson(response.body().getResults());
                        // The list is cleared before parsing, so a repeated call replaces the rows
                        // instead of appending to the old ones.
                        userSelectCountryListArr.clear();
                        JSONArray ja = new JSONArray(json);
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject curr = ja.getJSONObject(i);
                            String country_id = curr.getString("_id");
                            String countryName = curr.getString("countryName");

                            hshListSelectCountry = new HashMap<String, String>();
                            hshListSelectCountry.put("country_id", country_id);
                            hshListSelectCountry.put("countryName", countryName);
                            userSelectCountryListArr.add(hshListSelectCountry);

                            // The adapter and listener are set again on every pass. After the
                            // loop, the spinner holds an adapter built over all the parsed rows.
                            SpinnerAdap adap = new SpinnerAdap(SelectDefault.this, userSelectCountryListArr);

                            tvCountry.setAdapter(adap);
                            tvCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                    // position indexes the same list the adapter was built from,
                                    // so the id and name come from the selected row.
                                    selectedCountryId = userSelectCountryListArr.get(position).get("country_id");
                                    selectedCountryName = userSelectCountryListArr.get(position).get("countryName");

                                    // Each country choice issues a new league request. Every
                                    // response clears and refills the league list, so whichever
                                    // response arrives last decides the rows shown.
                                    getLeaguesForCountry(selectedCountryId);
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }

                            });
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();

                }
            }
            @Override
            public void onFailure(Call<SportsCountryResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Fetches the competitions for a country into the league spinner. A league selection chains on
     * to the team request.
     */
    private void getLeaguesForCountry(String countryId){
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        LeagueForCountryTask task=new LeagueForCountryTask(countryId);
        Call<SportsCountryResponse> call = apiService.getLeaguesForCountry("bearer " + SharedPref.getUserToken(SelectDefault.this),task);
        call.enqueue(new Callback<SportsCountryResponse>() {
            @Override
            public void onResponse(Call<SportsCountryResponse> call, Response<SportsCountryResponse> response) {
                try {

                    if (!(response.isSuccessful())) {
                        try {
                            String errorBody = response.errorBody().string();
                            JSONObject jsonObject = new JSONObject(errorBody);
                            final String message=jsonObject.getString("message");
                            showSnackBar(""+message,baseLayout);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Gson gson = new Gson();
                        String json = gson.toJson(response.body().getResults());
                        // Empties the league list and notifies the spinner's current adapter
                        // before the new response is parsed, so rows from the previous country are
                        // not merged with the new ones.
                        userSelectLeagueListArr.clear();
                        if (tvLeague.getAdapter() != null)
                            ((SpinnerAdap) tvLeague.getAdapter()).notifyDataSetChanged();
                        // Logs the converted results under the tag json.
                        Log.e("json", json);
                        JSONArray ja = new JSONArray(json);
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject curr = ja.getJSONObject(i);
                            String league_id = curr.getString("_id");
                            String leagueName = curr.getString("competitionName");

                            // League rows reuse the keys league_id and countryName; countryName is
                            // the same display key the country rows use. The league listener reads
                            // these exact keys back.
                            hshListLeague = new HashMap<String, String>();
                            hshListLeague.put("league_id", league_id);
                            hshListLeague.put("countryName", leagueName);
                            userSelectLeagueListArr.add(hshListLeague);
                            SpinnerAdap adap = new SpinnerAdap(SelectDefault.this, userSelectLeagueListArr);
                            tvLeague.setAdapter(adap);
                            tvLeague.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    selectedLeagueId = userSelectLeagueListArr.get(position).get("league_id");
                                    selectedLeagueName = userSelectLeagueListArr.get(position).get("countryName");

                                    // Starts the team request, which keeps the modal dialog up
                                    // until it answers.
                                    getTeamsForCompetition(selectedLeagueId);
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }

                            });
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    Log.e("json","Api fail");
                }
            }
            @Override
            public void onFailure(Call<SportsCountryResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Fetches the teams for a league behind the modal progress dialog and fills the team spinner.
     * A team selection only records the id and name, which ends the chain.
     */
    private void getTeamsForCompetition(String competitionId){
        // Shown before the call is enqueued. Every callback path below, success, error status,
        // exception and failure, calls hideProgress.
        showProgress();
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        TeamForLeagueTask task=new TeamForLeagueTask(competitionId);
        Call<SportsCountryResponse> call = apiService.getTeamsForCompetition("bearer " + SharedPref.getUserToken(SelectDefault.this),task);
        call.enqueue(new Callback<SportsCountryResponse>() {
            @Override
            public void onResponse(Call<SportsCountryResponse> call, Response<SportsCountryResponse> response) {
                // This is enabled on a successful response only, so an error leaves no team to
                // save; never in onFailure.
                btnNext.setEnabled(response.isSuccessful());
                try {
                    // hideProgress checks isShowing, so the further calls on the success and
                    // exception paths are harmless.
                    hideProgress();

                    if (!(response.isSuccessful())) {
                        try {
                            String errorBody = response.errorBody().string();
                            JSONObject jsonObject = new JSONObject(errorBody);
                            final String message=jsonObject.getString("message");
                            showSnackBar(""+message,baseLayout);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Gson gson = new Gson();
                        String json = gson.toJson(response.body().getResults());
                        // Clears the old teams and notifies the current adapter before parsing, as
                        // the league request does.
                        userSelectTeamListArr.clear();
                        if (tvTeam.getAdapter() != null)
                            ((SpinnerAdap) tvTeam.getAdapter()).notifyDataSetChanged();
                        JSONArray ja = new JSONArray(json);
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject curr = ja.getJSONObject(i);
                            String teamId = curr.getString("_id");
                            String teamName = curr.getString("knownName");

                            hshListTeam = new HashMap<String, String>();
                            // Team rows store the team id under league_id and the known name under
                            // countryName. The team listener reads those same keys.
                            hshListTeam.put("league_id", teamId);
                            hshListTeam.put("countryName", teamName);
                            userSelectTeamListArr.add(hshListTeam);
                            SpinnerAdap adap = new SpinnerAdap(SelectDefault.this, userSelectTeamListArr);
                            tvTeam.setAdapter(adap);
                            tvTeam.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    // These two fields are what setFavTeam sends to the server and
                                    // writes to the event log.
                                    selectedTeamId = userSelectTeamListArr.get(position).get("league_id");
                                    selectedTeamName = userSelectTeamListArr.get(position).get("countryName");
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }

                            });
                        }
                        hideProgress();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    hideProgress();

                }
            }
            @Override
            public void onFailure(Call<SportsCountryResponse> call, Throwable t) {
                // A transport failure also dismisses the dialog before the snackbar appears.
                hideProgress();
                showSnackBar("Please try again later", baseLayout);
            }
        });
    }

    /**
     * Saves selectedTeamId as the PRIMARY favourite team. It runs only from the Continue button of
     * the confirm dialog.
     */
    private void setFavTeam(){
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        SetFavTeamTask task=new SetFavTeamTask(selectedTeamId,"PRIMARY");
        Call<SportsCountryResponse> call = apiService.setFavouriteTeam("bearer "+SharedPref.getUserToken(SelectDefault.this) ,task);
        call.enqueue(new Callback<SportsCountryResponse>() {
            @Override
            public void onResponse(Call<SportsCountryResponse> call, Response<SportsCountryResponse> response) {
                try{
                    if (!(response.isSuccessful())) {
                        try {
                            // An invalid token sends the user back to the walkthrough; the alert
                            // still shows the server's message.
                            if(response.code()==401){
                                inValidToken(SelectDefault.this);
                            }
                            String errorBody = response.errorBody().string();
                            JSONObject jsonObject = new JSONObject(errorBody);
                            final String message=jsonObject.getString("message");

                            showAlert(message);

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else{
                        // Only status 200 moves on; any other 2xx status falls through with
                        // nothing done here.
                        if(response.code()==200) {
                            Gson gson = new Gson();
                            gson.toJson(response.body().getResults());
                            // push log here
                            setEventLog(Values.teamSelection,""+selectedTeamName,""+Values.MY_USERNAME_ID,""+selectedTeamId);
                            // go to the splash screen
                            Intent in =new Intent(SelectDefault.this,Splash.class);
                            startActivity(in);
                            // Cross-fades from this screen into Splash instead of using the
                            // default window transition.
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            // Finishing after Splash starts removes this picker from the back
                            // stack, so the user does not return to it.
                            finish();
                        }

                    }
                }catch (Exception e){
                    e.printStackTrace();

                }
            }
            @Override
            public void onFailure(Call<SportsCountryResponse> call, Throwable t) {
                // A transport failure shows the generic message in an alert instead of a snackbar.
                showAlert("Please try again later");
            }
        });
    }

    /**
     * Compares view identity against the injected fields. Clicks from any other view are ignored.
     */
    @Override
    public void onClick(View v) {
        if (v == btnNext) {
            showAlert();
        } else if (v == ivTerms) {
            openTerms();
        }
    }

    /**
     * Builds the modal progress dialog with no title bar, a transparent window background and no
     * cancel, so only hideProgress can dismiss it. The football animation is set on its image once
     * here and keeps looping across later show and hide calls.
     */
    private void loadProgressDialog() {
        mDialog = new Dialog(SelectDefault.this);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mDialog.setContentView(R.layout.dialog_custom_progress);
        mDialog.setCancelable(false);

        ImageView popImage = (ImageView) mDialog.findViewById(R.id.popImage);

        animationFootball(popImage, true);
    }


    public void showProgress() {
        // Shows the dialog built by loadProgressDialog. mDialog is null before that method runs.
        mDialog.show();
    }


    public void hideProgress() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }


    /**
     * Builds an animation of 44 frames at 50 ms each, so one cycle lasts 44 × 50 = 2200 ms. It
     * puts the animation on the given image, then starts or stops it. A new AnimationDrawable is
     * created on every call, so the flag acts only on the drawable built in that call.
     */
    public void animationFootball(ImageView imageView, boolean showAnimation) {
        AnimationDrawable animation = new AnimationDrawable();

        animation.addFrame(getResources().getDrawable(R.drawable.anim1), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.anim2), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.anim3), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.anim4), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.anim5), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.anim6), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.anim7), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.anim8), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.anim9), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.anim10), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.anim11), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.anim12), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.anim13), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.anim14), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.anim15), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.anim16), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.anim17), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.anim18), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.anim19), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.anim20), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.anim21), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.anim22), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.anim23), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.anim24), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.anim25), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.anim26), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.anim27), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.anim28), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.anim29), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.anim30), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.anim31), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.anim32), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.anim33), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.anim34), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.anim35), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.anim36), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.anim37), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.anim38), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.anim39), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.anim40), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.anim41), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.anim42), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.anim43), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.anim44), 50);
        // false makes the frames loop instead of stopping on the last one.
        animation.setOneShot(false);

        imageView.setImageDrawable(animation);
        if (showAnimation) {
            animation.start();
        } else if (!showAnimation) {
            animation.stop();
        }
    }

    /**
     * Confirmation shown by the Next button. Only Continue calls setFavTeam; Cancel just closes
     * the dialog.
     */
    private void showAlert(){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(SelectDefault.this);

        // Setting Dialog Title
        alertDialog.setTitle("Are you sure ?");

        // Setting Dialog Message

        alertDialog.setMessage(getText(R.string.message_default_fav_team));

        // Setting Positive "Continue" Button
        alertDialog.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                setFavTeam();
            }
        });

        // Setting Negative "Cancel" Button
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling only closes the dialog. The spinner choices stay as they were, so the
                // user can pick again or press Next again.
                dialog.cancel();
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }

}
