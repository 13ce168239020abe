/*
 * Loads the hot topics of the selected community from the server and shows them as a clickable
 * list. onCreateView binds the views and starts the request at once. The callback runs later,
 * reads each topic's id, name and creation date into a row map, and sets up the adapter and click
 * handling. Tapping a row stores that topic in static Values fields, logs an event and opens
 * ChatPage. A failed response shows the server's message in a snackbar.
 */
package com.cylario.TopicPackage.TopicFragment;

import android.content.Intent;
import android.graphics.Color;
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
import com.cylario.MainPack.ChatPage;
import com.cylario.MainPack.MainActivity;
import com.cylario.R;
import com.cylario.ResponsePack.SportsCountryResponse;
import com.cylario.TaskPack.MyTopicTask;
import com.cylario.TopicPackage.TopicAdapter.TopicAdapter;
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

public class HotTopicFragment extends BaseFragment implements View.OnClickListener {

    @InjectView(R.id.listView)
    ListView listView;
    @InjectView(R.id.baseLayout)
    RelativeLayout baseLayout;
    @InjectView(R.id.tvNoRecord)
    TextView tvNoRecord;


    /**
     * Row being built; each loop pass assigns a new map here before adding it to userHotListArr.
     */
    HashMap<String, String> hshListHot;
    /**
     * Cleared and filled again on each response, so a second load in the same instance shows
     * each topic once.
     */
    ArrayList<HashMap<String, String>> userHotListArr = new ArrayList<HashMap<String, String>>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_my_community, container, false);
        ButterKnife.inject(this, rootview);
        getHotTopics();
        return rootview;
    }


    @Override
    public void onClick(View v) {

    }

    private void getHotTopics() {

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        // The "HOT" filter sets this list apart from RecentTopicFragment, which sends "ALL" for
        // the same community id.
        MyTopicTask myTopicTask = new MyTopicTask(Values.SELECTED_COMMUNITY_ID, "HOT");
        // The stored user token goes after a bearer prefix, so a token abc is sent as "bearer
        // abc".
        final Call<SportsCountryResponse> call = apiService.getMyTopics("bearer " + SharedPref.getUserToken(getActivity()), myTopicTask);
        call.enqueue(new Callback<SportsCountryResponse>() {
            @Override
            public void onResponse(Call<SportsCountryResponse> call, Response<SportsCountryResponse> response) {


                try {
                    if (!response.isSuccessful()) {
                        try {
                            // A 401 hands control to MainActivity, so the host activity must be a
                            // MainActivity or the cast throws. It comes before the body is read,
                            // so an invalid token is handled whatever the body holds.
                            if (response.code() == 401) {
                                ((MainActivity) getActivity()).inValidToken(getActivity());
                            }
                            // The error body must be a JSON object with a message field. Otherwise
                            // a JSONException skips the snackbar and is printed by the outer
                            // catch.
                            String errorBody = response.errorBody().string();
                            JSONObject json = new JSONObject(errorBody);
                            String message = json.getString("message");

                            showSnackBar("" + message, baseLayout);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    } else {

                        Gson gson = new Gson();
                        // getResults is turned back into JSON text with Gson and read again with
                        // org.json. Fields are then fetched by the JSON names Gson gives them,
                        // _id, name and createdDate.
                        String json = gson.toJson(response.body().getResults());

                        JSONArray ja = new JSONArray(json);
                        userHotListArr.clear();

                        for (int i = 0; i < ja.length(); i++) {
                            // A topic that lacks any of these keys throws and ends the loop; rows
                            // added before it stay in the list and on screen.
                            JSONObject topic = ja.getJSONObject(i);
                            String topicID = topic.getString("_id");
                            String topicName = topic.getString("name");
                            String createdDate = topic.getString("createdDate");

                            // Keeps the text before the first T, so a timestamp of the form
                            // dateTtime yields its date part; a value without a T is kept whole.
                            String[] seprated = createdDate.split("T");
                            hshListHot = new HashMap<String, String>();
                            hshListHot.put("topicID", "" + topicID);
                            hshListHot.put("topicName", "" + topicName);
                            hshListHot.put("topicDate", "" + seprated[0]);
                            userHotListArr.add(hshListHot);

                            // A new adapter over the same growing list is set on each pass, so
                            // after the last pass it shows every row.
                            TopicAdapter adapter = new TopicAdapter(getActivity(), userHotListArr);
                            listView.setAdapter(adapter);

                            listView.setBackgroundColor(Color.parseColor("#99384663"));
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                    // The tapped row's id and name are written to static fields
                                    // before ChatPage starts; the intent itself has no extras.
                                    Values.SELECTED_TOPIC_ID = userHotListArr.get(position).get("topicID");
                                    Values.SELECTED_TOPIC_NAME = userHotListArr.get(position).get("topicName");


                                    // Arguments go in the order community, topic name, user id,
                                    // topic id. The "" prefix turns each into a string, and a null
                                    // becomes the text null.
                                    setEventLog(Values.communitySelected, "" + Values.SELECTED_TOPIC_NAME, ""+Values.MY_USERNAME_ID, ""+Values.SELECTED_TOPIC_ID);

                                    Intent in = new Intent(getActivity(), ChatPage.class);
                                    startActivity(in);
                                    getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                                }
                            });

                            // Checked after each added row, so the list is shown once its first
                            // row arrives.
                            if (userHotListArr.size() > 0) {
                                listView.setVisibility(View.VISIBLE);
                                tvNoRecord.setVisibility(View.GONE);

                            } else {
                                listView.setVisibility(View.GONE);
                                tvNoRecord.setVisibility(View.VISIBLE);

                            }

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

}
