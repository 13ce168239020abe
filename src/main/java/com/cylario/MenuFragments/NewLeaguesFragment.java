/*
 * Lists the teams of one competition, named by the "selectedLeagueName" argument, with their
 * logos. onCreateView builds a progress dialog and then calls getSports. On success getSports
 * records a sport id and name and chains into getTeamsForCompetitionName. That call shows the
 * dialog and fills userSelectTeamListArr with one string map per team. It hands the list to
 * AllTeamsLogoAdap together with the root layout and the fragment manager. mDialog is shared by
 * both steps and is hidden on every outcome of the team request.
 */
package com.cylario.MenuFragments;

import android.app.Dialog;
import android.app.FragmentManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cylario.Adapter.AllTeamsLogoAdap;
import com.cylario.BaseFragment;
import com.cylario.MainPack.MainActivity;
import com.cylario.R;
import com.cylario.ResponsePack.SportsCountryResponse;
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

public class NewLeaguesFragment extends BaseFragment {

    @InjectView(R.id.baseLayout)
    LinearLayout baseLayout;
    @InjectView(R.id.listTeams)
    ListView listTeams;

    /**
     * Rows for the adapter. Keys are league_id (the team's _id), countryName (its knownName),
     * selectedSportID, the two favourite flags, and imageURL, which may be null.
     */
    ArrayList<HashMap<String, String>> userSelectTeamListArr = new ArrayList<>();
    HashMap<String, String> hshListTeam;
    private String selectedLeagueName;
    Dialog mDialog;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_new_leagues, container, false);
        ButterKnife.inject(this, rootview);

        // The dialog must exist before getSports runs, because the chained team request calls
        // showProgress on mDialog.
        loadProgressDialog();
        hideSoftKeyboard();

        // The fragment must be created with an arguments bundle; without one getArguments returns
        // null and this line throws.
        selectedLeagueName = getArguments().getString("selectedLeagueName");
        ((MainActivity)getActivity()).setVisibilityChatViewGone();
        ((MainActivity)getActivity()).setVisibilityVisibleTab();

        getSports();
        return rootview;
    }


    /**
     * Set from the sports response: after the loop they hold the last entry's values, and they
     * stay null if there are no results.
     */
    private String selectedSportID;
    private String selectedSportName;
    private void getSports() {
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        Call<SportsCountryResponse> call = apiService.getSports("bearer " + SharedPref.getUserToken(getActivity()));
        call.enqueue(new Callback<SportsCountryResponse>() {
            @Override
            public void onResponse(Call<SportsCountryResponse> call, Response<SportsCountryResponse> response) {

                try {
                    // A 401 triggers the activity's invalid-token handling before the error
                    // message is shown. A non-JSON error body ends in the outer catch. In either
                    // case the team request is never made.
                    if (!response.isSuccessful()) {
                        try {
                            if (response.code() == 401) {
                                ((MainActivity) getActivity()).inValidToken(getActivity());
                            }
                            String errorBody = response.errorBody().string();
                            JSONObject json = new JSONObject(errorBody);
                            String message = json.getString("message");
                            showSnackBar("" + message,baseLayout);

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {

                        Gson gson = new Gson();
                        String json = gson.toJson(response.body().getResults());
                        JSONArray arr = new JSONArray(json);

                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject currentSport = arr.getJSONObject(i);
                            selectedSportID = currentSport.getString("_id");
                            selectedSportName = currentSport.getString("sportName");
                        }

                        // Teams are fetched only after the sports reply succeeds, so
                        // selectedSportID is already set when the rows are built.
                        getTeamsForCompetitionName(SharedPref.getUserToken(getActivity()),selectedLeagueName);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // No dialog has been shown yet at this stage, so there is nothing to hide.
            @Override
            public void onFailure(Call<SportsCountryResponse> call, Throwable t) {

            }
        });

    }

    /**
     * Fetches the teams of selectedLeagueName with authtoken as a bearer credential. The list is
     * cleared first so that a repeated call does not append duplicate rows.
     */
    public void getTeamsForCompetitionName(String authtoken, String selectedLeagueName) {

        showProgress();
        userSelectTeamListArr.clear();
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        Call<SportsCountryResponse> call = apiService.getTeamsForCompetitionName("bearer " + authtoken, selectedLeagueName);
        call.enqueue(new Callback<SportsCountryResponse>() {
            @Override
            public void onResponse(Call<SportsCountryResponse> call, Response<SportsCountryResponse> response) {

                try {
                    if (!response.isSuccessful()) {
                        hideProgress();
                        try {
                            String errorBody = response.errorBody().string();
                            JSONObject json = new JSONObject(errorBody);
                            String message = json.getString("message");
                            showSnackBar("" + message,baseLayout);

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {

                        Gson gson = new Gson();
                        String json = gson.toJson(response.body().getResults());
                        JSONArray ja = new JSONArray(json);

                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject curr = ja.getJSONObject(i);
                            // _id and knownName must be present. Otherwise getString throws, the
                            // outer catch hides the dialog, and rows added so far remain.
                            String teamId = curr.getString("_id");
                            String teamName = curr.getString("knownName");
                            // A missing imageURL is stored as null here. The flags are read with
                            // getString, which turns a JSON boolean into "true" or "false", and
                            // they default to "false".
                            String imageURL = null;
                            if(curr.has("imageURL")) {
                                imageURL = curr.getString("imageURL");
                            }
                            String isPrimaryFavouriteTeam = "false";
                            String isSecondaryFavouriteTeam = "false";

                            if(curr.has("isPrimaryFavouriteTeam")) {
                                isPrimaryFavouriteTeam = curr.getString("isPrimaryFavouriteTeam");
                            }
                            if(curr.has("isSecondaryFavouriteTeam")) {
                                isSecondaryFavouriteTeam = curr.getString("isSecondaryFavouriteTeam");
                            }

                            hshListTeam = new HashMap<>();
                            hshListTeam.put("league_id", teamId);
                            hshListTeam.put("countryName", teamName);
                            hshListTeam.put("selectedSportID", selectedSportID);
                            hshListTeam.put("isPrimaryFavouriteTeam", isPrimaryFavouriteTeam);
                            hshListTeam.put("isSecondaryFavouriteTeam", isSecondaryFavouriteTeam);
                            hshListTeam.put("imageURL", imageURL);
                            userSelectTeamListArr.add(hshListTeam);

                            FragmentManager fragmentManager = getFragmentManager();
                            AllTeamsLogoAdap adap = new AllTeamsLogoAdap(getActivity(), userSelectTeamListArr, baseLayout,fragmentManager);
                            listTeams.setAdapter(adap);
                            listTeams.setDividerHeight(0);

                        }

                        // Example: an empty result array skips the loop, so no adapter is set and
                        // only the dialog is hidden.
                        hideProgress();

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    hideProgress();
                }
            }

            @Override
            public void onFailure(Call<SportsCountryResponse> call, Throwable t) {
                hideProgress();
            }
        });
    }

    /**
     * Builds an untitled, transparent, non-cancelable progress dialog once per view creation and
     * starts the animation on its image. Back cannot dismiss it, so every path of the team request
     * hides it explicitly.
     */
    private void loadProgressDialog() {
        mDialog = new Dialog(getActivity());
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.setContentView(R.layout.dialog_custom_progress);
        mDialog.setCancelable(false);
        ImageView popImage = (ImageView) mDialog.findViewById(R.id.popImage);
        animationFootball(getActivity(),popImage,true);
    }

    public void showProgress() {
        mDialog.show();
    }

    /**
     * Checks isShowing first, so calling it again or before show does nothing.
     */
    public void hideProgress() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
