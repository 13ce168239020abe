/*
 * Shows a list of teams narrowed by two spinners. A chain of Retrofit calls first fetches the
 * sports and keeps the last one, then loads that sport's countries into the country spinner.
 * Selecting a country loads its leagues into the league spinner, and selecting a league loads that
 * league's teams into the list through AllTeamsLogoAdap. Each response is turned into JSON with
 * Gson and read by key into lists of string maps, and the adapters are built over those lists, so
 * a spinner position indexes straight into its list. A failed response shows the server's message
 * in a snackbar, and a blocking progress dialog, built once in onCreateView, covers only the team
 * request.
 */
package com.cylario.MenuFragments;

import android.app.Dialog;
import android.app.FragmentManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cylario.Adapter.AllTeamsLogoAdap;
import com.cylario.Adapter.SpinnerAdap;
import com.cylario.BaseFragment;
import com.cylario.MainPack.MainActivity;
import com.cylario.R;
import com.cylario.ResponsePack.SportsCountryResponse;
import com.cylario.TaskPack.CountryForSportTask;
import com.cylario.TaskPack.LeagueForCountryTask;
import com.cylario.TaskPack.TeamForLeagueTask;
import com.cylario.rest.ApiClient;
import com.cylario.rest.ApiInterface;
import com.cylario.utils.SharedPref;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AllTeamsFragment extends BaseFragment implements View.OnClickListener {
    @InjectView(R.id.baseLayout)
    CoordinatorLayout baseLayout;
    @InjectView(R.id.spCountry)
    Spinner spCountry;
    @InjectView(R.id.spLeague)
    Spinner spLeague;
    /**
     * These back the country spinner, the league spinner and the team list. Each is cleared and
     * refilled when a new response arrives, and the adapters are built over these same list
     * objects.
     */
    ArrayList<HashMap<String, String>> userSelectCountryListArr;
    ArrayList<HashMap<String, String>> userSelectLeagueListArr;
    ArrayList<HashMap<String, String>> userSelectTeamListArr;
    /**
     * This holds the row being built. A new map is created for every row, so list entries never
     * share a map.
     */
    HashMap<String, String> hshListSelectCountry;
    HashMap<String, String> hshListLeague;
    Dialog mDialog;
    @InjectView(R.id.feedList)
    ListView feedList;
    /**
     * These are static, so the last chosen country and league are held at class level rather than
     * per fragment instance.
     */
    public static String selectedCountryId;
    public static String selectedCountryName;
    public static String selectedLeagueId;
    /**
     * This is set from the last sport in the sports response, and the same value is copied into
     * every team row.
     */
    private String selectedSportID, selectedSportName;
    private String selectedTeamId;
    private String selectedTeamName;
    HashMap<String, String> hshListTeam;
    public static String selectedLeagueName;

    /**
     * The lists are created here rather than in onCreateView, so they exist before any callback
     * fills them.
     */
    public AllTeamsFragment() {
        userSelectCountryListArr = new ArrayList<>();
        userSelectLeagueListArr = new ArrayList<>();
        userSelectTeamListArr = new ArrayList<>();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootview = inflater.inflate(R.layout.fragment_all_teams, container, false);
        // Binding must come before any request is sent, because every callback writes to the
        // spinners, the list or baseLayout.
        ButterKnife.inject(this, rootview);
        ((MainActivity) getActivity()).setVisibilityChatViewGone();
        // The dialog is built before the first request, so showProgress in getTeamsForCompetition,
        // reached later through the spinner listeners, has a dialog to show; without this step
        // mDialog would be null.
        loadProgressDialog();
        // This starts the chain of sport, then country, then league, then team; each later step is
        // triggered from the previous step's callback or spinner selection.
        getSports();
        return rootview;
    }


    @Override
    public void onClick(View v) {

    }

    private void getSports() {
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);


        // The auth header is the stored token after a "bearer " prefix, and every request in this
        // class builds it the same way.
        Call<SportsCountryResponse> call = apiService.getSports("bearer " + SharedPref.getUserToken(getActivity()));
        call.enqueue(new Callback<SportsCountryResponse>() {
            @Override
            public void onResponse(Call<SportsCountryResponse> call, Response<SportsCountryResponse> response) {
                try {
                    if (!response.isSuccessful()) {
                        try {
                            // After inValidToken handles a 401, the error body is still read and
                            // its message is shown.
                            if (response.code() == 401) {
                                ((MainActivity) getActivity()).inValidToken(getActivity());
                            }
                            // The error body is read as a JSON object with a "message" key. A body
                            // that is not JSON, or lacks that key, throws a JSONException; the
                            // outer catch only logs it, so no snackbar appears.
                            String errorBody = response.errorBody().string();
                            JSONObject json = new JSONObject(errorBody);
                            String message = json.getString("message");

                            showSnackBar("" + message, baseLayout);


                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    } else {

                        Gson gson = new Gson();
                        // The results are serialized back to JSON text so they can be read by key
                        // with org.json. An element missing _id or sportName makes getString
                        // throw, and the outer catch then ends the chain before countries are
                        // requested.
                        String json = gson.toJson(response.body().getResults());
                        JSONArray ja = new JSONArray(json);
                        // The last sport in the list is the one used
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject currentSport = ja.getJSONObject(i);
                            selectedSportID = currentSport.getString("_id");
                            selectedSportName = currentSport.getString("sportName");

                        }
                        // With an empty results array the loop never runs, so selectedSportID
                        // keeps its old value, null on a first load, and that value is still sent.
                        getCountriesForSport(selectedSportID);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            // A transport failure does nothing here, so the spinners stay empty and no message
            // appears.
            @Override
            public void onFailure(Call<SportsCountryResponse> call, Throwable t) {
            }
        });
    }

    private void getCountriesForSport(String sportId) {
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        // The sport id is wrapped in a CountryForSportTask, which is passed to the request along
        // with the header.
        CountryForSportTask task = new CountryForSportTask(sportId);

        Call<SportsCountryResponse> call = apiService.getCountriesForSport("bearer " + SharedPref.getUserToken(getActivity()), task);
        call.enqueue(new Callback<SportsCountryResponse>() {
            @Override
            public void onResponse(Call<SportsCountryResponse> call, Response<SportsCountryResponse> response) {
                try {
                    if (!response.isSuccessful()) {
                        try {
                            String errorBody = response.errorBody().string();
                            JSONObject json = new JSONObject(errorBody);
                            String message = json.getString("message");

                            showSnackBar("" + message, baseLayout);


                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    } else {
                        Gson gson = new Gson();
                        String json = gson.toJson(response.body().getResults());
                        // The list is cleared before parsing, so a repeat call replaces the
                        // countries rather than appending to them.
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

                            // The adapter and listener are replaced on every pass of the loop, and
                            // the last pass leaves an adapter over the full list. An empty
                            // response leaves any previous adapter in place.
                            SpinnerAdap adap = new SpinnerAdap(getActivity(), userSelectCountryListArr);
                            spCountry.setAdapter(adap);
                            spCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view,
                                                           int position, long id) {
                                    // The position in the spinner lines up with
                                    // userSelectCountryListArr because the adapter is built over
                                    // that same list.
                                    selectedCountryId = userSelectCountryListArr.get(position).get("country_id");
                                    selectedCountryName = userSelectCountryListArr.get(position).get("countryName");
                                    // Every selection sends a league request. That includes the
                                    // spinner's own report of its first item after an adapter is
                                    // set, so the first country's leagues load without a tap.
                                    getLeaguesForCountry(selectedCountryId);
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });

                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<SportsCountryResponse> call, Throwable t) {
            }
        });
    }

    private void getLeaguesForCountry(String countryId) {
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        // The country id is wrapped in a LeagueForCountryTask and passed to the request along with
        // the header.
        LeagueForCountryTask task = new LeagueForCountryTask(countryId);

        Call<SportsCountryResponse> call = apiService.getLeaguesForCountry("bearer " + SharedPref.getUserToken(getActivity()), task);
        call.enqueue(new Callback<SportsCountryResponse>() {
            @Override
            public void onResponse(Call<SportsCountryResponse> call, Response<SportsCountryResponse> response) {
                try {
                    if (!response.isSuccessful()) {
                        try {
                            String errorBody = response.errorBody().string();
                            JSONObject json = new JSONObject(errorBody);
                            String message = json.getString("message");

                            showSnackBar("" + message, baseLayout);


                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    } else {

                        Gson gson = new Gson();
                        String json = gson.toJson(response.body().getResults());
                        userSelectLeagueListArr.clear();
                        // The spinner is told of the cleared list, so a country with no leagues
                        // leaves no league to select.
                        if (spLeague.getAdapter() != null)
                            ((SpinnerAdap) spLeague.getAdapter()).notifyDataSetChanged();
                        JSONArray ja = new JSONArray(json);

                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject curr = ja.getJSONObject(i);
                            String league_id = curr.getString("_id");
                            // League names come from the competitionName field of each result.
                            String leagueName = curr.getString("competitionName");

                            hshListLeague = new HashMap<String, String>();
                            hshListLeague.put("league_id", league_id);
                            // The league name is stored under "countryName" because SpinnerAdap is
                            // shared with the country spinner and reads that key. The selection
                            // listener below reads it back under the same key.
                            hshListLeague.put("countryName", leagueName);

                            userSelectLeagueListArr.add(hshListLeague);

                            SpinnerAdap adap = new SpinnerAdap(getActivity(), userSelectLeagueListArr);
                            // This follows the same rebuild-per-pass pattern as the country
                            // spinner; the last pass leaves the adapter over the full league list.
                            spLeague.setAdapter(adap);
                            spLeague.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view,
                                                           int position, long id) {
                                    selectedLeagueId = userSelectLeagueListArr.get(position).get("league_id");
                                    Log.e("selectedLeagueId", selectedLeagueId);
                                    selectedLeagueName = userSelectLeagueListArr.get(position).get("countryName");
                                    // The token is read here and passed in, because
                                    // getTeamsForCompetition takes it as an argument rather than
                                    // reading SharedPref itself.
                                    getTeamsForCompetition(selectedLeagueId, SharedPref.getUserToken(getActivity()));
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {
                                }
                            });
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onFailure(Call<SportsCountryResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Shows the progress dialog, empties the team list and notifies the current adapter, then
     * requests the teams of competitionId. Every outcome of the request, including error
     * responses, exceptions and transport failures, ends in hideProgress.
     */
    public void getTeamsForCompetition(String competitionId, String authtoken) {


        showProgress();
        userSelectTeamListArr.clear();
        // Notifying before the request clears the visible rows at once, so an empty or failed
        // response shows an empty list rather than the previous league's teams.
        if (feedList.getAdapter() != null)
            ((AllTeamsLogoAdap) feedList.getAdapter()).notifyDataSetChanged();
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        TeamForLeagueTask task = new TeamForLeagueTask(competitionId);
        showLog("comID<><>", "" + competitionId);
        Call<SportsCountryResponse> call = apiService.getTeamsForCompetition("bearer " + authtoken, task);
        call.enqueue(new Callback<SportsCountryResponse>() {
            @Override
            public void onResponse(Call<SportsCountryResponse> call, Response<SportsCountryResponse> response) {
                try {
                    if (!response.isSuccessful()) {
                        // The dialog is hidden first, so it closes even if reading the error body
                        // throws. The outer catch may then call hideProgress again, which the
                        // isShowing check makes harmless.
                        hideProgress();
                        try {

                            String errorBody = response.errorBody().string();
                            JSONObject json = new JSONObject(errorBody);
                            String message = json.getString("message");

                            showSnackBar("" + message, baseLayout);

                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    } else {

                        Gson gson = new Gson();
                        String json = gson.toJson(response.body().getResults());
                        JSONArray ja = new JSONArray(json);
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject curr = ja.getJSONObject(i);
                            String teamId = curr.getString("_id");
                            // A team missing _id or knownName makes getString throw. The outer
                            // catch then stops the loop, and the rows added on earlier passes stay
                            // in the list and on screen.
                            String teamName = curr.getString("knownName");
                            // imageURL stays null when the key is absent, and that null is stored
                            // in the row map.
                            String imageURL = null;
                            if (curr.has("imageURL")) {
                                imageURL = curr.getString("imageURL");
                            }

                            // Both favourite flags default to the string "false" when absent and
                            // are stored as strings in the row.
                            String isPrimaryFavouriteTeam = "false";
                            String isSecondaryFavouriteTeam = "false";

                            if (curr.has("isPrimaryFavouriteTeam")) {
                                isPrimaryFavouriteTeam = curr.getString("isPrimaryFavouriteTeam");
                            }
                            if (curr.has("isSecondaryFavouriteTeam")) {
                                isSecondaryFavouriteTeam = curr.getString("isSecondaryFavouriteTeam");
                            }

                            hshListTeam = new HashMap<String, String>();
                            // The team id and name reuse the league_id and countryName keys used
                            // by the league rows.
                            hshListTeam.put("league_id", teamId);
                            hshListTeam.put("countryName", teamName);
                            hshListTeam.put("selectedSportID", selectedSportID);
                            hshListTeam.put("isPrimaryFavouriteTeam", isPrimaryFavouriteTeam);
                            hshListTeam.put("isSecondaryFavouriteTeam", isSecondaryFavouriteTeam);
                            hshListTeam.put("imageURL", imageURL);

                            userSelectTeamListArr.add(hshListTeam);

                            // The adapter is rebuilt on each pass of the loop; the last pass holds
                            // the full list. With an empty response, the previous adapter stays,
                            // told of the cleared list when the request was made.
                            FragmentManager fragmentManager = getFragmentManager();

                            AllTeamsLogoAdap adap = new AllTeamsLogoAdap(getActivity(), userSelectTeamListArr, baseLayout, fragmentManager);
                            feedList.setAdapter(adap);
                            feedList.setDividerHeight(0);
                        }

                        hideProgress();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    hideProgress();
                }
            }


            @Override
            public void onFailure(Call<SportsCountryResponse> call, Throwable t) {
                // A transport failure only closes the dialog; the team list, already cleared,
                // stays empty.
                hideProgress();
            }
        });
    }

    /**
     * Builds the progress dialog once, untitled, with a transparent background and the
     * dialog_custom_progress layout; showProgress and hideProgress reuse this one instance.
     */
    private void loadProgressDialog() {
        mDialog = new Dialog(getActivity());
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mDialog.setContentView(R.layout.dialog_custom_progress);
        // The dialog is not cancelable, so back presses and outside taps cannot close it; only
        // hideProgress dismisses it.
        mDialog.setCancelable(false);
        ImageView popImage = (ImageView) mDialog.findViewById(R.id.popImage);

        animationFootball(getActivity(), popImage, true);
    }

    /**
     * This requires loadProgressDialog to have run first, since mDialog is null until then.
     */
    public void showProgress() {
        mDialog.show();
    }

    /**
     * The isShowing check lets several paths call this for the same request without dismissing a
     * dialog that is already closed.
     */
    public void hideProgress() {
        if (mDialog.isShowing())
            mDialog.dismiss();
    }


}
