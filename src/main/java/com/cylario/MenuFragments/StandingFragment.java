/*
 * Drives a standings screen in which the user picks a country and a competition and then sees a
 * points table and a top-scorer list for it. onCreateView binds the views and starts a chain of
 * Retrofit calls: the sport list feeds the country request, a country selection feeds the league
 * request, and a league selection fires the team and player requests together. Response rows
 * become lists of string maps held in fields, and the tab and toggle handlers point the two
 * ListViews at whichever list is wanted. The progress dialog built in onCreateView must exist
 * before the team request calls showProgress.
 */
package com.cylario.MenuFragments;

import android.app.Dialog;
import android.graphics.Color;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cylario.Adapter.PointStandingAdap;
import com.cylario.Adapter.ScoreStandingAdap;
import com.cylario.Adapter.SpinnerAdap;
import com.cylario.BaseFragment;
import com.cylario.MainPack.MainActivity;
import com.cylario.R;
import com.cylario.ResponsePack.SportsCountryResponse;
import com.cylario.TaskPack.CountryForSportTask;
import com.cylario.TaskPack.LeagueForCountryTask;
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

/**
 * Handles clicks for the six tab and toggle views registered in onCreateView through its own
 * onClick. The bound view fields are package-private so that the view injector in this package can
 * assign them.
 */
public class StandingFragment extends BaseFragment implements View.OnClickListener {

    @InjectView(R.id.baseLayout)
    CoordinatorLayout baseLayout;
    @InjectView(R.id.spCountry)
    Spinner spCountry;
    @InjectView(R.id.spLeague)
    Spinner spLeague;
    @InjectView(R.id.tvTopScorers)
    TextView tvTopScorers;
    @InjectView(R.id.seasonName)
    TextView seasonName;
    @InjectView(R.id.tvPointTable)
    TextView tvPointTable;
    @InjectView(R.id.llTopScorer)
    LinearLayout llTopScorer;
    @InjectView(R.id.llPointTable)
    LinearLayout llPointTable;
    @InjectView(R.id.txtPlayer)
    TextView txtPlayer;
    @InjectView(R.id.txtClub)
    TextView txtClub;
    @InjectView(R.id.txtHome)
    TextView txtHome;
    @InjectView(R.id.txtAway)
    TextView txtAway;
    @InjectView(R.id.llPointLayout)
    LinearLayout llPointLayout;
    @InjectView(R.id.llTOPScorerLayout)
    LinearLayout llTOPScorerLayout;
    @InjectView(R.id.pointList)
    ListView pointList;
    @InjectView(R.id.scorerList)
    ListView scorerList;
    /**
     * Country rows for spCountry, each with the keys country_id and countryName. The spinner
     * listener reads a row by the selected position, so this list's order must match the
     * adapter's.
     */
    ArrayList<HashMap<String, String>> userSelectCountryListArr = new ArrayList<HashMap<String, String>>();
    /**
     * Each hshList field holds the row being built. Every loop pass replaces it with a new
     * HashMap, so rows already added to a list are not changed afterward.
     */
    HashMap<String, String> hshListSelectCountry;
    /**
     * League rows for spLeague, keyed league_id and countryName. The league name is stored under
     * countryName, the same key the country rows use.
     */
    ArrayList<HashMap<String, String>> userSelectLeagueListArr = new ArrayList<HashMap<String, String>>();
    HashMap<String, String> hshListLeague;
    /**
     * Away-stat rows, one per team. The team request fills this list and clickAway shows it.
     */
    ArrayList<HashMap<String, String>> userSelectAwayTeamArr = new ArrayList<HashMap<String, String>>();
    HashMap<String, String> hshListTeamAway;
    /**
     * Home-stat rows, built in the same loop pass as the away rows and shown by clickHome.
     */
    ArrayList<HashMap<String, String>> userSelectHomeTeamArr = new ArrayList<HashMap<String, String>>();
    HashMap<String, String> hshListTeamHome;
    /**
     * Player rows for the top-scorer list. The player request fills this list, clickPlayer shows
     * it, and each row's type is player.
     */
    ArrayList<HashMap<String, String>> userSelectPlayerScoreArr = new ArrayList<HashMap<String, String>>();
    HashMap<String, String> hshListPlayerScore;
    /**
     * Club rows for the top-scorer list, filled by the team request with each team's overall goals
     * scored and shown by clickClub. Each row's type is team.
     */
    ArrayList<HashMap<String, String>> userSelectTeamScoreArr = new ArrayList<HashMap<String, String>>();
    HashMap<String, String> hshListTeamScore;
    /**
     * Overall-stat rows shown by clickOverAll whenever the points tab opens.
     */
    ArrayList<HashMap<String, String>> userSelectOverAllTeamArr = new ArrayList<HashMap<String, String>>();
    HashMap<String, String> hshListTeamOverAll;
    /**
     * Built once per onCreateView in loadProgressDialog. showProgress and hideProgress assume it
     * is non-null.
     */
    Dialog mDialog;
    /**
     * Written by the response and spinner callbacks. selectedSportID feeds the country request,
     * selectedCountryId feeds the league request, and selectedLeagueId feeds both competition
     * requests.
     */
    private String selectedSportID, selectedSportName, selectedCountryName, selectedCountryId, selectedLeagueId,
            selectedLeagueName, selectedTeamId, selectedTeamName;

    /**
     * Order matters here. Injection comes first because every listener and visibility call below
     * dereferences the bound fields. loadProgressDialog runs before getSports so that the later
     * team request finds mDialog already built.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootview = inflater.inflate(R.layout.fragment_standing, container, false);
        ButterKnife.inject(this, rootview);
        ((MainActivity) getActivity()).setVisibilityChatViewGone();
        // Values.isUAT picks which season label the header shows; nothing else in this class reads
        // it.
        if (Values.isUAT) {
            seasonName.setText(R.string.season_2016);
        } else {
            seasonName.setText(R.string.season_2017);
        }
        // Each registered view is matched by reference in onClick, so a view added here also needs
        // a branch there.
        tvTopScorers.setOnClickListener(this);
        tvPointTable.setOnClickListener(this);
        txtClub.setOnClickListener(this);
        txtPlayer.setOnClickListener(this);
        txtHome.setOnClickListener(this);
        txtAway.setOnClickListener(this);
        // Both content layouts start hidden. The top-scorer layout becomes visible only when
        // selectTopScorer runs, either after a successful player response or on a tap of its tab.
        llPointLayout.setVisibility(View.GONE);
        llTOPScorerLayout.setVisibility(View.GONE);
        loadProgressDialog();
        // Starts the request chain. The spinners fill as responses arrive, and the standings
        // follow the first league selection.
        getSports();
        return rootview;
    }

    /**
     * Compares the clicked view to the bound fields by reference. A view not listed here does
     * nothing.
     */
    @Override
    public void onClick(View v) {
        if (v == tvTopScorers) {
            selectTopScorer();
        } else if (v == tvPointTable) {
            selectPointTable();
        } else if (v == txtClub) {
            clickClub();
        } else if (v == txtPlayer) {
            clickPlayer();
        } else if (v == txtHome) {
            clickHome();
        } else if (v == txtAway) {
            clickAway();
        }
    }

    /**
     * Requests the sport list and passes one sport id on to getCountriesForSport. Retrofit's
     * enqueue returns at once and delivers onResponse later on the main thread, which is why the
     * callbacks can touch views directly.
     */
    private void getSports() {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        // The header value is the text bearer plus the token read from SharedPref. Every request
        // in this class builds it the same way.
        Call<SportsCountryResponse> call = apiService.getSports("bearer " + SharedPref.getUserToken(getActivity()));
        call.enqueue(new Callback<SportsCountryResponse>() {
            @Override
            public void onResponse(Call<SportsCountryResponse> call, Response<SportsCountryResponse> response) {
                try {
                    // On a non-2xx status the error body is expected to be a JSON object with a
                    // message field, which is shown in a snackbar. A body that is not such JSON
                    // raises a JSONException that the outer catch prints, so no message appears.
                    // The country and league requests handle errors the same way.
                    if (!response.isSuccessful()) {
                        try {
                            String errorBody = response.errorBody().string();
                            JSONObject jsonObj = new JSONObject(errorBody);
                            String message = jsonObj.getString("message");
                            showSnackBar("" + message, baseLayout);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Gson gson = new Gson();
                        // The typed results are written back to JSON with Gson and re-parsed as a
                        // JSONArray so that fields can be read by name. If the results do not
                        // serialize to an array, the JSONArray constructor throws and the outer
                        // catch ends the chain.
                        String json = gson.toJson(response.body().getResults());
                        JSONArray arr = new JSONArray(json);
                        // Each pass overwrites the same two fields, so only the last element
                        // counts: with results [A, B, C], the countries of C are requested. With
                        // an empty array selectedSportID keeps its earlier value, which is null on
                        // a first load.
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject currentSport = arr.getJSONObject(i);
                            selectedSportID = currentSport.getString("_id");
                            selectedSportName = currentSport.getString("sportName");
                        }
                        // Runs once after the loop, even for an empty array, so the country
                        // request can be sent with a null id.
                        getCountriesForSport(selectedSportID);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // A network failure is dropped here without a message, and the chain stops: no
            // countries, leagues or standings load.
            @Override
            public void onFailure(Call<SportsCountryResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Posts the sport id wrapped in CountryForSportTask, builds the country list for spCountry and
     * installs a selection listener that loads the leagues for the chosen country.
     */
    private void getCountriesForSport(String sportId) {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        CountryForSportTask task = new CountryForSportTask(sportId);
        Call<SportsCountryResponse> call = apiService.getCountriesForSport("bearer "
                + SharedPref.getUserToken(getActivity()), task);
        call.enqueue(new Callback<SportsCountryResponse>() {
            @Override
            public void onResponse(Call<SportsCountryResponse> call, Response<SportsCountryResponse> response) {
                try {
                    if (!response.isSuccessful()) {
                        try {
                            String errorBody = response.errorBody().string();
                            JSONObject jsonObj = new JSONObject(errorBody);
                            String message = jsonObj.getString("message");
                            showSnackBar("" + message, baseLayout);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Gson gson = new Gson();
                        String json = gson.toJson(response.body().getResults());
                        // Cleared before parsing so that a repeated call does not append a second
                        // copy of the countries.
                        userSelectCountryListArr.clear();
                        JSONArray ja = new JSONArray(json);
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject curr = ja.getJSONObject(i);
                            String country_id = curr.getString("_id");
                            String countryName = curr.getString("countryName");
                            // Rows named Europe, in any case, are left out of the list but still
                            // reach the adapter step below. For [Spain, Europe] the spinner ends
                            // with one row, Spain.
                            if (!countryName.equalsIgnoreCase("Europe")) {
                                hshListSelectCountry = new HashMap<>();
                                hshListSelectCountry.put("country_id", country_id);
                                hshListSelectCountry.put("countryName", countryName);
                                userSelectCountryListArr.add(hshListSelectCountry);
                            }
                            // The adapter and listener are set again on every pass, and the last
                            // pass leaves the spinner over the full filtered list. An empty array
                            // sets no adapter at all.
                            SpinnerAdap adap = new SpinnerAdap(getActivity(), userSelectCountryListArr);
                            spCountry.setAdapter(adap);
                            // A Spinner reports its current selection once it is laid out with an
                            // adapter, so position 0 loads its leagues without a tap. Each later
                            // pick triggers a fresh league request.
                            spCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view,
                                                           int position, long id) {
                                    // position indexes the same list the adapter was built from,
                                    // so the row read here is the one shown as selected.
                                    selectedCountryId = userSelectCountryListArr.get(position).get("country_id");
                                    selectedCountryName = userSelectCountryListArr.get(position).get("countryName");
                                    getLeaguesForCountry(selectedCountryId);
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {
                                }
                            });
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<SportsCountryResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Follows the same pattern as the country request. It posts the country id in
     * LeagueForCountryTask, rebuilds the league list, and on each league selection fires the team
     * and player requests for that competition id.
     */
    private void getLeaguesForCountry(String countryId) {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        LeagueForCountryTask task = new LeagueForCountryTask(countryId);
        Call<SportsCountryResponse> call = apiService.getLeaguesForCountry("bearer "
                + SharedPref.getUserToken(getActivity()), task);
        call.enqueue(new Callback<SportsCountryResponse>() {
            @Override
            public void onResponse(Call<SportsCountryResponse> call, Response<SportsCountryResponse> response) {
                try {
                    if (!response.isSuccessful()) {
                        try {
                            String errorBody = response.errorBody().string();
                            JSONObject jsonObj = new JSONObject(errorBody);
                            String message = jsonObj.getString("message");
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
                        if (spLeague.getAdapter() != null) {
                            ((SpinnerAdap) spLeague.getAdapter()).notifyDataSetChanged();
                        }
                        JSONArray ja = new JSONArray(json);
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject curr = ja.getJSONObject(i);
                            String league_id = curr.getString("_id");
                            String leagueName = curr.getString("competitionName");
                            // Competitions named FA Cup, in any case, are skipped, so standings
                            // are never requested for that cup.
                            if (!leagueName.equalsIgnoreCase("FA Cup")) {
                                hshListLeague = new HashMap<>();
                                hshListLeague.put("league_id", league_id);
                                // The league name goes under countryName, the key the country rows
                                // also use for their display text.
                                hshListLeague.put("countryName", leagueName);
                                userSelectLeagueListArr.add(hshListLeague);
                            }
                            SpinnerAdap adap = new SpinnerAdap(getActivity(), userSelectLeagueListArr);
                            spLeague.setAdapter(adap);
                            // As with countries, the first selection fires once the spinner lays
                            // out, so changing country immediately loads standings for that
                            // country's first league.
                            spLeague.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view,
                                                           int position, long id) {
                                    selectedLeagueId = userSelectLeagueListArr.get(position).get("league_id");
                                    selectedLeagueName = userSelectLeagueListArr.get(position).get("countryName");
                                    showLog("compId", "" + selectedLeagueId);
                                    // The two requests go out together and can complete in either
                                    // order. They fill separate lists, so neither clears the
                                    // other's rows.
                                    getTeamsDetailsForCompetitionId(selectedLeagueId);
                                    getPlayersDetailForCompetitionId(selectedLeagueId);
                                }

                                // Nothing happens when the selection is cleared; the lists keep
                                // the last league's rows.
                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {
                                }
                            });
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // A network failure leaves the league spinner as it was, without a message.
            @Override
            public void onFailure(Call<SportsCountryResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Shows the top-scorer header and layout, hides the points ones, and restyles the two tab
     * labels so the selected one takes shape_button. It ends on the player view. llPointTable uses
     * INVISIBLE rather than GONE, so it still keeps its space in the layout.
     */
    private void selectTopScorer() {
        llTopScorer.setVisibility(View.VISIBLE);
        llPointTable.setVisibility(View.INVISIBLE);
        llPointLayout.setVisibility(View.GONE);
        llTOPScorerLayout.setVisibility(View.VISIBLE);
        tvTopScorers.setTextColor(Color.parseColor("#23374e"));
        tvTopScorers.setBackgroundResource(R.drawable.shape_button);
        tvPointTable.setTextColor(Color.parseColor("#ffffff"));
        tvPointTable.setBackgroundResource(R.drawable.shape_editbox_rounded);
        // Every entry to this tab resets to the player list, whatever the club/player toggle
        // showed before.
        clickPlayer();
    }

    /**
     * Mirrors selectTopScorer for the points tab, opening on the overall table, which has no
     * toggle of its own.
     */
    private void selectPointTable() {
        llTopScorer.setVisibility(View.INVISIBLE);
        llPointTable.setVisibility(View.VISIBLE);
        llPointLayout.setVisibility(View.VISIBLE);
        llTOPScorerLayout.setVisibility(View.GONE);
        tvPointTable.setTextColor(Color.parseColor("#23374e"));
        tvPointTable.setBackgroundResource(R.drawable.shape_button);
        tvTopScorers.setTextColor(Color.parseColor("#ffffff"));
        tvTopScorers.setBackgroundResource(R.drawable.shape_editbox_rounded);
        // The home and away toggle colors are not touched here, so they keep the state the last
        // clickHome or clickAway left.
        clickOverAll();
    }

    /**
     * The club and player toggles share scorerList. Each builds a new adapter over its list, marks
     * itself with #009A25 and sets the other toggle to #000000.
     */
    private void clickClub() {
        txtPlayer.setTextColor(Color.parseColor("#000000"));
        txtClub.setTextColor(Color.parseColor("#009A25"));
        ScoreStandingAdap adap = new ScoreStandingAdap(getActivity(), userSelectTeamScoreArr);
        scorerList.setAdapter(adap);
    }

    /**
     * Also called from selectTopScorer, so every successful player response ends here.
     */
    private void clickPlayer() {
        txtClub.setTextColor(Color.parseColor("#000000"));
        txtPlayer.setTextColor(Color.parseColor("#009A25"));
        ScoreStandingAdap adap = new ScoreStandingAdap(getActivity(), userSelectPlayerScoreArr);
        scorerList.setAdapter(adap);
    }

    /**
     * The home and away toggles share pointList in the same way the scorer toggles share
     * scorerList.
     */
    private void clickHome() {
        txtAway.setTextColor(Color.parseColor("#000000"));
        txtHome.setTextColor(Color.parseColor("#009A25"));
        PointStandingAdap adap = new PointStandingAdap(getActivity(), userSelectHomeTeamArr);
        pointList.setAdapter(adap);
    }

    /**
     * userSelectOverAllTeamArr holds the overall stats rows built in
     * getTeamsDetailsForCompetitionId.
     */
    private void clickOverAll() {
        // Unlike the home and away handlers, this changes no toggle color.
        PointStandingAdap adap = new PointStandingAdap(getActivity(), userSelectOverAllTeamArr);
        pointList.setAdapter(adap);
    }

    private void clickAway() {
        txtHome.setTextColor(Color.parseColor("#000000"));
        txtAway.setTextColor(Color.parseColor("#009A25"));
        PointStandingAdap adap = new PointStandingAdap(getActivity(), userSelectAwayTeamArr);
        pointList.setAdapter(adap);
    }

    /**
     * Fetches one record per team for the competition and derives four row lists from it: overall,
     * home and away table rows, plus club rows for the scorer list. Only this request shows the
     * progress dialog.
     */
    private void getTeamsDetailsForCompetitionId(String competitionId) {
        showProgress();
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<SportsCountryResponse> call = apiService.getTeamsDetailsForCompetitionId("bearer "
                + SharedPref.getUserToken(getActivity()), competitionId);
        call.enqueue(new Callback<SportsCountryResponse>() {
            @Override
            public void onResponse(Call<SportsCountryResponse> call, Response<SportsCountryResponse> response) {
                // Hidden first on every response, successful or not, so a parse exception later in
                // this method cannot leave the dialog up.
                hideProgress();
                try {
                    if (!response.isSuccessful()) {
                        try {
                            // A 401 hands the token problem to MainActivity.inValidToken before
                            // the error body is read. Other error codes end here without any
                            // message to the user.
                            if (response.code() == 401) {
                                ((MainActivity) getActivity()).inValidToken(getActivity());
                            }
                            String errorBody = response.errorBody().string();
                            JSONObject jsonObj = new JSONObject(errorBody);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // All four team-derived lists are cleared before parsing. A failure part
                        // way through therefore leaves only the teams read so far, and none from
                        // the previous competition.
                        userSelectAwayTeamArr.clear();
                        userSelectHomeTeamArr.clear();
                        userSelectTeamScoreArr.clear();
                        userSelectOverAllTeamArr.clear();
                        Gson gson = new Gson();
                        String json = gson.toJson(response.body().getResults());
                        showLog("teamLogoteamLogo", json);
                        JSONArray arr = new JSONArray(json);
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject jsonObj = arr.getJSONObject(i);
                            // Each element must have teamMini, and within it teamKnownName,
                            // homePoints, awayPoints and the objects overallStats, awayStats and
                            // homeStats. If any is missing, getString or getJSONObject throws and
                            // the loop stops at that team.
                            String teamKnownName = jsonObj.getJSONObject("teamMini").getString("teamKnownName");
                            String teamLogo = null;
                            // imageURL is optional. When it is absent, teamLogo stays null and the
                            // string concatenations below turn it into the text null.
                            if (jsonObj.getJSONObject("teamMini").has("imageURL")) {
                                teamLogo = jsonObj.getJSONObject("teamMini").getString("imageURL");
                            }
                            String homePoints = jsonObj.getJSONObject("teamMini").getString("homePoints");
                            String awayPoints = jsonObj.getJSONObject("teamMini").getString("awayPoints");
                            // points defaults to the string 0 when absent; homePoints and
                            // awayPoints have no default.
                            String points = "0";
                            if (jsonObj.getJSONObject("teamMini").has("points")) {
                                points = jsonObj.getJSONObject("teamMini").getString("points");
                            }

                            // Each overall statistic defaults to 0 and is replaced only when
                            // present. has() is case-sensitive, so the keys must be spelled as
                            // written: Losses, Draws, Wins and GamesPlayed with a capital first
                            // letter, and the goal keys in lower camel case.
                            String overallStatsGoalDifference = "0";
                            String overallStatsGoalsConceded = "0";
                            String overallStatsGoalsScored = "0";
                            String overallStatsLosses = "0";
                            String overallStatsDraws = "0";
                            String overallStatsWins = "0";
                            String overallStatsGamesPlayed = "0";
                            if (jsonObj.getJSONObject("teamMini").getJSONObject("overallStats").has("goalDifference")) {
                                overallStatsGoalDifference = jsonObj.
                                        getJSONObject("teamMini").getJSONObject("overallStats").
                                        getString("goalDifference");
                            }
                            if (jsonObj.getJSONObject("teamMini").getJSONObject("overallStats").has("goalsConceded")) {
                                overallStatsGoalsConceded = jsonObj.
                                        getJSONObject("teamMini").getJSONObject("overallStats").
                                        getString("goalsConceded");
                            }
                            if (jsonObj.getJSONObject("teamMini").getJSONObject("overallStats").has("goalsScored")) {
                                overallStatsGoalsScored = jsonObj.
                                        getJSONObject("teamMini").getJSONObject("overallStats").
                                        getString("goalsScored");
                            }
                            if (jsonObj.getJSONObject("teamMini").getJSONObject("overallStats").has("Losses")) {
                                overallStatsLosses = jsonObj.
                                        getJSONObject("teamMini").getJSONObject("overallStats").
                                        getString("Losses");
                            }
                            if (jsonObj.getJSONObject("teamMini").getJSONObject("overallStats").has("Draws")) {
                                overallStatsDraws = jsonObj.
                                        getJSONObject("teamMini").getJSONObject("overallStats").
                                        getString("Draws");
                            }
                            if (jsonObj.getJSONObject("teamMini").getJSONObject("overallStats").has("Wins")) {
                                overallStatsWins = jsonObj.
                                        getJSONObject("teamMini").getJSONObject("overallStats").
                                        getString("Wins");
                            }
                            if (jsonObj.getJSONObject("teamMini").getJSONObject("overallStats").has("GamesPlayed")) {
                                overallStatsGamesPlayed = jsonObj.
                                        getJSONObject("teamMini").getJSONObject("overallStats").
                                        getString("GamesPlayed");
                            }

                            // Overall, home and away rows use the same keys (teamKnownName,
                            // teamLogo, Played, Wins, Draws, Losses, Difference, points), so one
                            // PointStandingAdap type is built over any of the three lists.
                            hshListTeamOverAll = new HashMap<>();
                            hshListTeamOverAll.put("teamKnownName", "" + teamKnownName);
                            // Table rows store the bare logo value from the response, while the
                            // club row below stores a full URL.
                            hshListTeamOverAll.put("teamLogo", "" + teamLogo);
                            hshListTeamOverAll.put("Played", "" + overallStatsGamesPlayed);
                            hshListTeamOverAll.put("Wins", "" + overallStatsWins);
                            hshListTeamOverAll.put("Draws", "" + overallStatsDraws);
                            hshListTeamOverAll.put("Losses", "" + overallStatsLosses);
                            hshListTeamOverAll.put("Difference", "" + overallStatsGoalDifference);
                            hshListTeamOverAll.put("points", "" + points);
                            userSelectOverAllTeamArr.add(hshListTeamOverAll);

                            // The full logo URL is imageURLFront + imageResource + teamLogos/ +
                            // logo. With a logo value of x.png the path ends teamLogos/x.png; with
                            // no imageURL it ends teamLogos/null.
                            String teamLogos = Values.imageURLFront + Values.imageResource + "teamLogos/" + teamLogo;
                            hshListTeamScore = new HashMap<String, String>();
                            hshListTeamScore.put("Name", teamKnownName);
                            hshListTeamScore.put("Image", "" + teamLogos);
                            hshListTeamScore.put("team", "" + teamKnownName);
                            hshListTeamScore.put("goals", "" + overallStatsGoalsScored);
                            // type is team here and player in player rows. The two row kinds
                            // otherwise share the keys Name, Image, team and goals.
                            hshListTeamScore.put("type", "team");
                            userSelectTeamScoreArr.add(hshListTeamScore);


                            // Away and home stats use the same defaults and key spellings as the
                            // overall block.
                            String awayStatsGoalDifference = "0";
                            String awayStatsGoalConceded = "0";
                            String awayStatsGoalsScored = "0";
                            String awayStatsLosses = "0";
                            String awayStatsDraws = "0";
                            String awayStatsWins = "0";
                            String awayStatsGamesPlayed = "0";
                            if (jsonObj.getJSONObject("teamMini").getJSONObject("awayStats").has("goalDifference")) {
                                awayStatsGoalDifference = jsonObj.
                                        getJSONObject("teamMini").getJSONObject("awayStats").
                                        getString("goalDifference");
                            }
                            if (jsonObj.getJSONObject("teamMini").getJSONObject("awayStats").has("goalsConceded")) {
                                awayStatsGoalConceded = jsonObj.
                                        getJSONObject("teamMini").getJSONObject("awayStats").
                                        getString("goalsConceded");
                            }
                            if (jsonObj.getJSONObject("teamMini").getJSONObject("awayStats").has("goalsScored")) {
                                awayStatsGoalsScored = jsonObj.
                                        getJSONObject("teamMini").getJSONObject("awayStats").
                                        getString("goalsScored");
                            }
                            if (jsonObj.getJSONObject("teamMini").getJSONObject("awayStats").has("Losses")) {
                                awayStatsLosses = jsonObj.
                                        getJSONObject("teamMini").getJSONObject("awayStats").
                                        getString("Losses");
                            }
                            if (jsonObj.getJSONObject("teamMini").getJSONObject("awayStats").has("Draws")) {
                                awayStatsDraws = jsonObj.
                                        getJSONObject("teamMini").getJSONObject("awayStats").
                                        getString("Draws");
                            }
                            if (jsonObj.getJSONObject("teamMini").getJSONObject("awayStats").has("Wins")) {
                                awayStatsWins = jsonObj.
                                        getJSONObject("teamMini").getJSONObject("awayStats").
                                        getString("Wins");
                            }
                            if (jsonObj.getJSONObject("teamMini").getJSONObject("awayStats").has("GamesPlayed")) {
                                awayStatsGamesPlayed = jsonObj.
                                        getJSONObject("teamMini").getJSONObject("awayStats").
                                        getString("GamesPlayed");
                            }

                            String homeStatsGoalDifference = "0";
                            String homeStatsGoalsConceded = "0";
                            String homeStatsGoalsScored = "0";
                            String homeStatsLosses = "0";
                            String homeStatsDraws = "0";
                            String homeStatsWins = "0";
                            String homeStatsGamesPlayed = "0";
                            if (jsonObj.getJSONObject("teamMini").getJSONObject("homeStats").has("goalDifference")) {
                                homeStatsGoalDifference = jsonObj.
                                        getJSONObject("teamMini").getJSONObject("homeStats").
                                        getString("goalDifference");
                            }
                            if (jsonObj.getJSONObject("teamMini").getJSONObject("homeStats").has("goalsConceded")) {
                                homeStatsGoalsConceded = jsonObj.
                                        getJSONObject("teamMini").getJSONObject("homeStats").
                                        getString("goalsConceded");
                            }
                            if (jsonObj.getJSONObject("teamMini").getJSONObject("homeStats").has("goalsScored")) {
                                homeStatsGoalsScored = jsonObj.
                                        getJSONObject("teamMini").getJSONObject("homeStats").
                                        getString("goalsScored");
                            }
                            if (jsonObj.getJSONObject("teamMini").getJSONObject("homeStats").has("Losses")) {
                                homeStatsLosses = jsonObj.
                                        getJSONObject("teamMini").getJSONObject("homeStats").
                                        getString("Losses");
                            }
                            if (jsonObj.getJSONObject("teamMini").getJSONObject("homeStats").has("Draws")) {
                                homeStatsDraws = jsonObj.
                                        getJSONObject("teamMini").getJSONObject("homeStats").
                                        getString("Draws");
                            }
                            if (jsonObj.getJSONObject("teamMini").getJSONObject("homeStats").has("Wins")) {
                                homeStatsWins = jsonObj.
                                        getJSONObject("teamMini").getJSONObject("homeStats").
                                        getString("Wins");
                            }
                            if (jsonObj.getJSONObject("teamMini").getJSONObject("homeStats").has("GamesPlayed")) {
                                homeStatsGamesPlayed = jsonObj.
                                        getJSONObject("teamMini").getJSONObject("homeStats").
                                        getString("GamesPlayed");
                            }

                            // The away row takes its points from awayPoints, and the home row
                            // below takes them from homePoints, not from the overall points value.
                            hshListTeamAway = new HashMap<>();
                            hshListTeamAway.put("teamKnownName", "" + teamKnownName);
                            hshListTeamAway.put("teamLogo", "" + teamLogo);
                            hshListTeamAway.put("Played", "" + awayStatsGamesPlayed);
                            hshListTeamAway.put("Wins", "" + awayStatsWins);
                            hshListTeamAway.put("Draws", "" + awayStatsDraws);
                            hshListTeamAway.put("Losses", "" + awayStatsLosses);
                            hshListTeamAway.put("Difference", "" + awayStatsGoalDifference);
                            hshListTeamAway.put("points", "" + awayPoints);
                            userSelectAwayTeamArr.add(hshListTeamAway);


                            hshListTeamHome = new HashMap<>();
                            hshListTeamHome.put("teamKnownName", "" + teamKnownName);
                            hshListTeamHome.put("teamLogo", "" + teamLogo);
                            hshListTeamHome.put("Played", "" + homeStatsGamesPlayed);
                            hshListTeamHome.put("Wins", "" + homeStatsWins);
                            hshListTeamHome.put("Draws", "" + homeStatsDraws);
                            hshListTeamHome.put("Losses", "" + homeStatsLosses);
                            hshListTeamHome.put("Difference", "" + homeStatsGoalDifference);
                            hshListTeamHome.put("points", "" + homePoints);
                            userSelectHomeTeamArr.add(hshListTeamHome);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // On network failure only the dialog is dismissed; the four lists keep the previous
            // competition's rows.
            @Override
            public void onFailure(Call<SportsCountryResponse> call, Throwable t) {
                hideProgress();
            }
        });
    }

    /**
     * Fetches scorer records for the competition, builds one player row per element and then
     * switches the screen to the top-scorer tab.
     */
    private void getPlayersDetailForCompetitionId(String competitionId) {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<SportsCountryResponse> call = apiService.getPlayersDetailForCompetitionId("bearer "
                + SharedPref.getUserToken(getActivity()), competitionId);
        call.enqueue(new Callback<SportsCountryResponse>() {
            @Override
            public void onResponse(Call<SportsCountryResponse> call, Response<SportsCountryResponse> response) {
                try {
                    if (!response.isSuccessful()) {
                        try {
                            if (response.code() == 401) {
                                ((MainActivity) getActivity()).inValidToken(getActivity());
                            }
                            String errorBody = response.errorBody().string();
                            JSONObject jsonObj = new JSONObject(errorBody);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Cleared only on a successful response, so an error status leaves the
                        // previous competition's players in place.
                        userSelectPlayerScoreArr.clear();
                        Gson gson = new Gson();
                        String json = gson.toJson(response.body().getResults());
                        Log.e("getPlayersDetail", String.valueOf(json));
                        JSONArray arr = new JSONArray(json);
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject obj = arr.getJSONObject(i);

                            // Each element must have players, and within it knownName, team and
                            // goals; imageURL is optional.
                            String playerName = obj.getJSONObject("players").getString("knownName");
                            String playerImage = null;
                            if (obj.getJSONObject("players").has("imageURL")) {
                                playerImage = obj.getJSONObject("players").getString("imageURL");
                            }
                            final String team = obj.getJSONObject("players").getString("team");
                            final String goals = obj.getJSONObject("players").getString("goals");
                            // Built the same way as team logos but under playerImages/, so a
                            // player without imageURL gets a path ending playerImages/null.
                            final String playerInfoImage = Values.imageURLFront + Values.imageResource + "playerImages/" + playerImage;

                            hshListPlayerScore = new HashMap<String, String>();
                            hshListPlayerScore.put("Name", playerName);
                            hshListPlayerScore.put("Image", playerInfoImage);
                            hshListPlayerScore.put("team", team);
                            hshListPlayerScore.put("goals", goals);
                            hshListPlayerScore.put("type", "player");
                            userSelectPlayerScoreArr.add(hshListPlayerScore);
                        }
                        // Runs after every successful response, even one with no players. Each
                        // league selection therefore ends on the top-scorer tab with the player
                        // toggle active and the points layout hidden.
                        selectTopScorer();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // A network failure changes nothing on screen and shows no message.
            @Override
            public void onFailure(Call<SportsCountryResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Builds an untitled progress dialog over a transparent window and starts the football
     * animation on its image. Afterward the dialog is only shown and dismissed; it is rebuilt only
     * when onCreateView runs again.
     */
    private void loadProgressDialog() {
        mDialog = new Dialog(getActivity());
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mDialog.setContentView(R.layout.dialog_custom_progress);
        // Not cancelable, so the back key does not close it; only hideProgress does. The team
        // request's response and failure paths both call it for that reason.
        mDialog.setCancelable(false);
        ImageView popImage = (ImageView) mDialog.findViewById(R.id.popImage);
        animationFootball(getActivity(), popImage, true);
    }

    /**
     * Requires loadProgressDialog to have run first; before that mDialog is null.
     */
    public void showProgress() {
        mDialog.show();
    }

    /**
     * Checks isShowing first, so repeated calls, or a call with no show before it, do nothing.
     */
    public void hideProgress() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
