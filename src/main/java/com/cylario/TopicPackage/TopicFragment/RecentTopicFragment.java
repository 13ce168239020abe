/*
 * Loads every topic of the selected community with the "ALL" filter and shows them as a clickable
 * list with counts per topic. The callback reads the response's data array and builds one row map
 * per topic with id, name, date, active user count, discussion count and position. It then sets up
 * the adapter and click handling. A tap stores the topic in static Values fields, logs an event
 * and opens ChatPage. A failed response shows the server message in a snackbar.
 */
package com.cylario.TopicPackage.TopicFragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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

public class RecentTopicFragment extends BaseFragment implements View.OnClickListener {

    @InjectView(R.id.listView)
    ListView listView;
    /**
     * The layout is shared with HotTopicFragment, which binds baseLayout as a RelativeLayout too,
     * so the root type of that id must match this field.
     */
    @InjectView(R.id.baseLayout)
    RelativeLayout baseLayout;
    @InjectView(R.id.tvNoRecord)
    TextView tvNoRecord;

    /**
     * Rows are kept in server order, so list position i is response entry i, and the click handler
     * uses that position to find the tapped topic.
     */
    ArrayList<HashMap<String, String>> userRecentTopicListArr = new ArrayList<HashMap<String, String>>();


    HashMap<String, String> hshListRecentTopic;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_my_community, container, false);
        ButterKnife.inject(this, rootview);
        getRecentTopics();
        return rootview;
    }


    @Override
    public void onClick(View v) {

    }

    private void getRecentTopics() {

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        MyTopicTask myTopicTask = new MyTopicTask(Values.SELECTED_COMMUNITY_ID, "ALL");
        final Call<SportsCountryResponse> call = apiService.getMyTopics("bearer " + SharedPref.getUserToken(getActivity()), myTopicTask);
        // Logs the community id at error level under the tag getRecentTopics each time a load
        // starts.
        Log.e("getRecentTopics", "" + Values.SELECTED_COMMUNITY_ID);
        call.enqueue(new Callback<SportsCountryResponse>() {
            @Override
            public void onResponse(Call<SportsCountryResponse> call, Response<SportsCountryResponse> response) {

                try {

                    if (!response.isSuccessful()) {
                        try {
                            // As in the hot list, a 401 calls MainActivity's inValidToken, so this
                            // fragment must sit in a MainActivity. The error body is still read
                            // afterwards.
                            if (response.code() == 401) {
                                ((MainActivity) getActivity()).inValidToken(getActivity());
                            }
                            // The error body must be a JSON object with a message field. Otherwise
                            // the JSONException skips the snackbar and is printed by the outer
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
                        // The whole body is serialized here, where the hot list serializes only
                        // getResults, and topics are read from its data key. A body without data
                        // throws before the clear, leaving the previous rows as they were.
                        String json = gson.toJson(response.body());
                        JSONObject jsonobj = new JSONObject(json);
                        JSONArray jsonArray = jsonobj.getJSONArray("data");
                        userRecentTopicListArr.clear();

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject topic = jsonArray.getJSONObject(i);
                            String topicID = topic.getString("_id");
                            String topicName = topic.getString("name");
                            String createdDate = topic.getString("createdDate");
                            String activeUserCount = topic.getString("activeUserCount");
                            // Strips only a trailing ".0", so "12.0" becomes "12" while "12.5" and
                            // "12" are kept.
                            activeUserCount = activeUserCount.replaceAll("\\.0$", "");

                            String disccussionCount;
                            // The discussion count is the number of entries in communityPosts, or
                            // 0 when the key is absent; three posts give "3".
                            if (topic.has("communityPosts")) {
                                JSONArray communityPosts = topic
                                        .getJSONArray("communityPosts");

                                disccussionCount = String.valueOf(communityPosts.length());

                            } else {
                                disccussionCount = String.valueOf(0);

                            }

                            // Only the text before the first T is stored as topicDate; a value
                            // with no T is kept whole.
                            String[] seprated = createdDate.split("T");
                            hshListRecentTopic = new HashMap<String, String>();
                            hshListRecentTopic.put("topicID", "" + topicID);
                            hshListRecentTopic.put("topicName", "" + topicName);
                            hshListRecentTopic.put("activeUserCount", "" + activeUserCount);
                            hshListRecentTopic.put("disccussionCount", "" + disccussionCount);
                            // One-based position in response order: the first topic gets "1", the
                            // fifth "5".
                            hshListRecentTopic.put("postNumber", String.valueOf(i + 1));

                            hshListRecentTopic.put("topicDate", "" + seprated[0]);
                            userRecentTopicListArr.add(hshListRecentTopic);

                            // Set anew on each pass over the growing list, so the last adapter
                            // covers every row.
                            TopicAdapter adapter = new TopicAdapter(getActivity(), userRecentTopicListArr);
                            listView.setAdapter(adapter);

                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                    // The tapped row's id and name go into static Values fields
                                    // before ChatPage starts; the intent has no extras.
                                    Values.SELECTED_TOPIC_ID = userRecentTopicListArr.get(position).get("topicID");
                                    Values.SELECTED_TOPIC_NAME = userRecentTopicListArr.get(position).get("topicName");

                                    // Same argument order as the hot list: community, topic name,
                                    // user id, topic id.
                                    setEventLog(Values.communitySelected, "" + Values.SELECTED_TOPIC_NAME, ""+Values.MY_USERNAME_ID, ""+Values.SELECTED_TOPIC_ID);
                                    Intent in = new Intent(getActivity(), ChatPage.class);
                                    startActivity(in);
                                    getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                                }
                            });

                            // Checked after each added row, so the list becomes visible with its
                            // first row.
                            if (userRecentTopicListArr.size() > 0) {
                                listView.setVisibility(View.VISIBLE);
                                tvNoRecord.setVisibility(View.GONE);

                            } else {
                                listView.setVisibility(View.GONE);
                                tvNoRecord.setVisibility(View.VISIBLE);

                            }

                        }


                    }
                } catch (Exception e) {
                    // Any JSON, cast or lookup failure ends here after printing; rows added before
                    // it stay shown.
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(Call<SportsCountryResponse> call, Throwable t) {
            }
        });


    }


}
