/*
 * Lists the communities fetched for the stored favorite team and opens a community's topics when
 * one is tapped. onCreateView inflates the layout, binds the views and starts an asynchronous
 * request. Its callback turns each returned community into a map of four strings, gives the
 * growing list to MyCommunityAdapter and sets a click listener. The listener reads the same list
 * by position, stores the chosen ID in Values and swaps AllTopicFragment into the main container.
 * An error response, a request failure, a parse problem or an empty result hides the list and
 * shows the no-record text.
 */
package com.cylario.CommunityPackage.CommunityFragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cylario.BaseFragment;
import com.cylario.CommunityPackage.CommunityAdapter.MyCommunityAdapter;
import com.cylario.R;
import com.cylario.ResponsePack.SportsCountryResponse;
import com.cylario.TaskPack.MyCommunityTask;
import com.cylario.TopicPackage.TopicFragment.AllTopicFragment;
import com.cylario.rest.ApiClient;
import com.cylario.rest.ApiInterface;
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

public class MyCommunityFragment extends BaseFragment {

    @InjectView(R.id.listView)
    ListView listView;

    @InjectView(R.id.baseLayout)
    RelativeLayout baseLayout;

    /**
     * Replaced with a new map for every community row, so after parsing it holds only the last
     * row.
     */
    HashMap<String, String> hshListMyCommunity;

    /**
     * The response handler appends rows here and the click listener reads them by position; the
     * adapter is built from this same list, so a tapped position matches a row.
     */
    ArrayList<HashMap<String, String>> userMyCommunityListArr = new ArrayList<HashMap<String, String>>();

    @InjectView(R.id.tvNoRecord)
    TextView tvNoRecord;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootview = inflater.inflate(R.layout.fragment_my_community, container, false);
        // Must come before getMyCommunities, because the callback writes to listView, tvNoRecord
        // and baseLayout.
        ButterKnife.inject(this, rootview);
        // The request is asynchronous, so the view is returned empty and filled when the response
        // arrives.
        getMyCommunities();
        return rootview;
    }

    private void getMyCommunities() {

        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        MyCommunityTask myCommunityTask = new MyCommunityTask(SharedPref.getFavoriteTeamId(getActivity()));
        // The token gets a "bearer " prefix, and the task object carries the favorite team ID as
        // the request body.
        Call<SportsCountryResponse> call = apiService.getMyCommunities("bearer " + SharedPref.getUserToken(getActivity()), myCommunityTask);
        showLog("token", "id " + SharedPref.getFavoriteTeamId(getActivity()));
        // On Android, Retrofit runs these callbacks on the main thread, which is what lets them
        // change views directly.
        call.enqueue(new Callback<SportsCountryResponse>() {
            @Override
            public void onResponse(Call<SportsCountryResponse> call, Response<SportsCountryResponse> response) {
                try {
                    if (!response.isSuccessful()) {
                        try {
                            // A 401 triggers inValidToken, but the code still goes on to read the
                            // error body below.
                            if (response.code() == 401) {
                                inValidToken(getActivity());
                            }
                            // The error body must be JSON with a "message" key; if it is not, the
                            // JSONException goes to the outer catch, which shows the empty state
                            // without a snackbar.
                            String errorBody = response.errorBody().string();
                            JSONObject json = new JSONObject(errorBody);
                            String message = json.getString("message");
                            listView.setVisibility(View.GONE);
                            tvNoRecord.setVisibility(View.VISIBLE);
                            showSnackBar("" + message, baseLayout);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Gson gson = new Gson();
                        // The results are serialized back to JSON so each community can be read by
                        // key; a missing topics, _id, Name or Description throws and sends control
                        // to the outer catch.
                        String json = gson.toJson(response.body().getResults());
                        JSONArray ja = new JSONArray(json);
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject community = ja.getJSONObject(i);
                            JSONArray topics = community.getJSONArray("topics");

                            String communityID = community.getString("_id");
                            String communityName = community.getString("Name");
                            String communityDescription = community.getString("Description");
                            // The post count is the size of the topics array. For example, three
                            // topics give "3".
                            String communityPostNumber = "" + topics.length();

                            hshListMyCommunity = new HashMap<String, String>();
                            hshListMyCommunity.put("communityID", "" + communityID);
                            hshListMyCommunity.put("communityName", "" + communityName);
                            hshListMyCommunity.put("communityDescription", "" + communityDescription);
                            hshListMyCommunity.put("communityPostNumber", "" + communityPostNumber);

                            userMyCommunityListArr.add(hshListMyCommunity);

                            // The adapter and listener are rebuilt on each pass, so only the ones
                            // set on the last pass, which cover every row, stay in place.
                            MyCommunityAdapter adapter = new MyCommunityAdapter(getActivity(), userMyCommunityListArr);
                            listView.setAdapter(adapter);
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Values.isCommunityFragmentOpen = false;

                                    // position indexes the backing list directly; with three rows,
                                    // tapping the second reads the communityID of element 1.
                                    Values.SELECTED_COMMUNITY_ID = userMyCommunityListArr.get(position).get("communityID");

                                    setEventLog(Values.communitySelected, ""+userMyCommunityListArr.get(position).get("communityName"), ""+Values.MY_USERNAME_ID, ""+userMyCommunityListArr.get(position).get("communityID"));

                                    // open the topics of the selected community
                                    Fragment frCommunity = new AllTopicFragment();
                                    FragmentManager fmCommunity = getActivity().getFragmentManager();
                                    FragmentTransaction fragmentTransactionCommunity = fmCommunity.beginTransaction();
                                    // The transaction is not added to the back stack, so Back does
                                    // not bring this list back.
                                    fragmentTransactionCommunity.replace(R.id.fragmentMain, frCommunity);
                                    fragmentTransactionCommunity.commit();
                                }
                            });
                        }
                        // The list shows only when at least one row exists; an empty results array
                        // leaves only the no-record text visible.
                        if (userMyCommunityListArr.size() > 0) {
                            listView.setVisibility(View.VISIBLE);
                            tvNoRecord.setVisibility(View.GONE);
                        } else {
                            listView.setVisibility(View.GONE);
                            tvNoRecord.setVisibility(View.VISIBLE);
                        }
                    }

                } catch (Exception e) {
                    // Any exception here, such as a missing key or a null body, ends in the empty
                    // state without a message.
                    e.printStackTrace();
                    listView.setVisibility(View.GONE);
                    tvNoRecord.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<SportsCountryResponse> call, Throwable t) {
                // Reached when no HTTP response arrived at all, for example on a network error.
                listView.setVisibility(View.GONE);
                tvNoRecord.setVisibility(View.VISIBLE);
                showSnackBar("Please try again later", baseLayout);
            }
        });
    }

}
