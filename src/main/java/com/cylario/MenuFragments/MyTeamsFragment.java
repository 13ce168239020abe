/*
 * Shows the signed-in user's favourite teams in a list and lets the user either remove one or
 * switch the app to it. On creation the views are bound, and getAllFavouriteTeams fetches the
 * favourites with the stored token. It turns each result into a string map in
 * userFavouriteTeamListArr and counts primary favourites in primeFav. Tapping a row opens a
 * dialog. Removal calls unSetFavouriteTeam, which on success swaps in a fresh instance of this
 * fragment so the list is fetched again. Loading a team stores it in preferences and restarts from
 * Splash. Both network calls are enqueued and update the views from their callbacks.
 */
package com.cylario.MenuFragments;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cylario.Adapter.MyTeamsAdap;
import com.cylario.BaseFragment;
import com.cylario.MainPack.MainActivity;
import com.cylario.R;
import com.cylario.ResponsePack.SportsCountryResponse;
import com.cylario.TaskPack.UnSetTeamTask;
import com.cylario.rest.ApiClient;
import com.cylario.rest.ApiInterface;
import com.cylario.ui.Splash;
import com.cylario.utils.SharedPref;
import com.cylario.utils.Values;
import com.google.gson.Gson;
import com.rey.material.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyTeamsFragment extends BaseFragment implements View.OnClickListener {

    @InjectView(R.id.baseLayout)
    CoordinatorLayout baseLayout;
    @InjectView(R.id.tvAddTeam)
    TextView tvAddTeam;
    @InjectView(R.id.textAdd2Fav)
    TextView textAdd2Fav;
    @InjectView(R.id.llAddTeamLayout)
    LinearLayout llAddTeamLayout;
    @InjectView(R.id.layoutList)
    LinearLayout layoutList;
    @InjectView(R.id.listFav)
    ListView listFav;

    /**
     * Scratch map for the row being built; each result gets a new map, so rows already in the list
     * share nothing.
     */
    HashMap<String, String> hshFavouriteLeagueTeam;
    /**
     * Rows behind the list, one map per favourite with keys favTeamID, favTeamName, imageURL,
     * isPrimaryFavouriteTeam and isSecondaryFavouriteTeam, the flags as the strings "true" or
     * "false". Row clicks index into it by position.
     */
    ArrayList<HashMap<String, String>> userFavouriteTeamListArr = new ArrayList<>();
    MyTeamsAdap adapTeam;

    /**
     * Count of primary favourites seen in the list, used to refuse removal of the last one. It is
     * reset with the list on each load.
     */
    int primeFav=0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_my_teams, container, false);
        // Injection must come before anything below touches tvAddTeam, textAdd2Fav or listFav,
        // since those fields are null until then.
        ButterKnife.inject(this, rootview);

        ((MainActivity)getActivity()).setVisibilityChatViewGone();

        hideSoftKeyboard();
        // The fetch is asynchronous; the view is returned at once and rows appear when the
        // response arrives.
        getAllFavouriteTeams();
        tvAddTeam.setOnClickListener(this);
        textAdd2Fav.setOnClickListener(this);
        return rootview;
    }


    private void getAllFavouriteTeams() {

        // The list and the primary count are reset before the request so a reload does not
        // duplicate rows or count them twice. The adapter keeps this same list object, so
        // anything already showing empties too.
        userFavouriteTeamListArr.clear();
        primeFav = 0;
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        // The stored user token is sent as a bearer credential, the same way the removal request
        // sends it.
        Call<SportsCountryResponse> call = apiService.getAllFavouriteTeams("bearer " + SharedPref.getUserToken(getActivity()));
        call.enqueue(new Callback<SportsCountryResponse>() {
            @Override
            public void onResponse(Call<SportsCountryResponse> call, Response<SportsCountryResponse> response) {

                try {
                    // On a non-2xx reply a 401 first hands control to the activity's invalid-token
                    // handling, and the error body is still parsed and its message shown. A body
                    // that is not JSON or lacks "message" throws JSONException, which only the
                    // outer catch handles, so nothing is shown then.
                    if (!response.isSuccessful()) {
                        try {
                            if (response.code() == 401) {
                                ((MainActivity) getActivity()).inValidToken(getActivity());
                            }
                            String errorBody = response.errorBody().string();
                            JSONObject json = new JSONObject(errorBody);
                            String message = json.getString("message");
                            showSnackBar("" + message, baseLayout);

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {

                        Gson gson = new Gson();
                        // The typed results are serialised back to JSON and reparsed as a
                        // JSONArray so each entry can be read by key.
                        String json = gson.toJson(response.body().getResults());
                        JSONArray arr = new JSONArray(json);

                        for (int j = 0; j < arr.length(); j++) {

                            JSONObject currentTeam = arr.getJSONObject(j);

                            // _id and knownName are required. getString throws if either is
                            // missing, the outer catch ends the loop there, and rows added before
                            // that entry stay. imageURL falls back to an empty string and each
                            // flag to false.
                            String favTeamID = currentTeam.getString("_id");
                            String favTeamName = currentTeam.getString("knownName");
                            String imageURL = "";
                            if(currentTeam.has("imageURL")) {
                                imageURL = currentTeam.getString("imageURL");
                            }
                            boolean isPrimaryFavouriteTeam = false;
                            boolean isSecondaryFavouriteTeam = false;

                            if(currentTeam.has("isPrimaryFavouriteTeam"))
                            isPrimaryFavouriteTeam = currentTeam.getBoolean("isPrimaryFavouriteTeam");

                            if(currentTeam.has("isSecondaryFavouriteTeam"))
                            isSecondaryFavouriteTeam = currentTeam.getBoolean("isSecondaryFavouriteTeam");

                            // Example: three results with two marked primary leave primeFav at 2,
                            // so either may be removed; with one primary, primeFav is 1 and that
                            // row is protected.
                            if(isPrimaryFavouriteTeam)
                            {
                                primeFav = primeFav + 1;
                            }

                            hshFavouriteLeagueTeam = new HashMap<>();
                            hshFavouriteLeagueTeam.put("favTeamID",favTeamID);
                            hshFavouriteLeagueTeam.put("favTeamName",favTeamName);
                            hshFavouriteLeagueTeam.put("imageURL",imageURL);
                            // The flags go into the string map as "true" or "false", which the
                            // remove handler compares with equalsIgnoreCase.
                            hshFavouriteLeagueTeam.put("isPrimaryFavouriteTeam",""+isPrimaryFavouriteTeam);
                            hshFavouriteLeagueTeam.put("isSecondaryFavouriteTeam",""+isSecondaryFavouriteTeam);

                            userFavouriteTeamListArr.add(hshFavouriteLeagueTeam);

                            adapTeam = new MyTeamsAdap(getActivity(), userFavouriteTeamListArr);
                            listFav.setAdapter(adapTeam);

                            // position indexes userFavouriteTeamListArr, which matches the row
                            // order because the adapter is built on that same list.
                            listFav.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                                    new AlertDialog.Builder(getActivity())
                                            .setMessage("What would you like to do ?")
                                            .setPositiveButton("Remove Favorite",
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {

                                                            // The last primary favourite team cannot be removed
                                                            if(userFavouriteTeamListArr.get(position).get("isPrimaryFavouriteTeam").equalsIgnoreCase("true")){
                                                                // primeFav comes from the last load, so with
                                                                // primeFav at 1 the tap only shows a toast and no
                                                                // request is sent.
                                                                if(primeFav<2)
                                                                {
                                                                    showToast("There must be atleast one Favorite Primary Team",getActivity());
                                                                }else{
                                                                    unSetFavouriteTeam(userFavouriteTeamListArr.get(position).get("favTeamID"));
                                                                }

                                                            }else{
                                                                unSetFavouriteTeam(userFavouriteTeamListArr.get(position).get("favTeamID"));
                                                            }
                                                        }
                                                    })
                                            .setNegativeButton("Load Team", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Stores the selection flags and the tapped row's
                                                    // team id and name, with a fixed "0" as the third
                                                    // value, in shared preferences before the activity
                                                    // is left.
                                                    SharedPref.setLeague(getActivity(), false, false, true);
                                                    SharedPref.setisOtherTeamSelected(getActivity(), "true");
                                                    SharedPref.setisOtherFixtureSelected(getActivity(), "false");
                                                    SharedPref.setFavoriteTeam(getActivity(), ""+userFavouriteTeamListArr.get(position).get("favTeamID"), ""+userFavouriteTeamListArr.get(position).get("favTeamName"), "0");
                                                    // Logs the selection with the team name, the current
                                                    // user id from Values and the team id.
                                                    setEventLog(Values.teamSelection, "" + userFavouriteTeamListArr.get(position).get("favTeamName"), "" + Values.MY_USERNAME_ID, "" + userFavouriteTeamListArr.get(position).get("favTeamID"));

                                                    // Starts Splash with a fade and finishes the hosting
                                                    // activity, so back does not return to this screen.
                                                    // isLiveChecked is cleared afterwards.
                                                    Intent in = new Intent(getActivity(), Splash.class);
                                                    startActivity(in);
                                                    getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                                    getActivity().finish();
                                                    Values.isLiveChecked = false;
                                                }
                                            })
                                            .show();
                                }
                            });
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // On a network failure the list stays empty and the user is told to try again.
            @Override
            public void onFailure(Call<SportsCountryResponse> call, Throwable t) {
                showSnackBar("Please try again later", baseLayout);
            }
        });

    }

    /**
     * Asks the server to drop teamID from the user's favourites, sending it in an UnSetTeamTask
     * body. On a non-2xx reply the server's message is shown in a snack bar. On success the list
     * is rebuilt by replacing this fragment.
     */
    private void unSetFavouriteTeam(String teamID) {

        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        UnSetTeamTask task = new UnSetTeamTask(teamID);

        Call<SportsCountryResponse> call = apiService.unSetFavouriteTeam("bearer " + SharedPref.getUserToken(getActivity()),task);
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
                        gson.toJson(response.body().getResults());

                        // Reload this screen to show the updated list
                        Fragment fr = new MyTeamsFragment();
                        FragmentManager fm = getFragmentManager();
                        FragmentTransaction fragmentTransaction = fm.beginTransaction();
                        fragmentTransaction.replace(R.id.fragmentMain, fr);
                        fragmentTransaction.commit();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<SportsCountryResponse> call, Throwable t) {
                // A network failure leaves the current list as it is and only shows a retry
                // message.
                showSnackBar("Please try again later", baseLayout);
            }
        });

    }

    @Override
    public void onClick(View v) {

        if (v == tvAddTeam) {
        }else if(v == textAdd2Fav){
        }
    }
}
