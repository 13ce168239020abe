/*
 * Shows the signed-in user's recent chats in a list and lets the user narrow it by the start of a
 * username. onCreateView binds the views, creates the adapter over recentChatsList, then fetches
 * chats from the server. Each chat becomes a string map added both to recentChatsList, which the
 * adapter shows, and to searchResultList, the full copy that searches read from. Typing rebuilds
 * recentChatsList from that copy, closing the search fetches everything again, and tapping a row
 * opens a one-to-one chat with that row's ids.
 */
package com.cylario.MenuFragments;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.facebook.FacebookSdk;
import com.cylario.Adapter.RecentChatAdapter;
import com.cylario.BaseFragment;
import com.cylario.MainPack.MainActivity;
import com.cylario.R;
import com.cylario.ResponsePack.SportsCountryResponse;
import com.cylario.rest.ApiClient;
import com.cylario.rest.ApiInterface;
import com.cylario.utils.RecyclerItemClickListener;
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

/**
 * Lists recent one-to-one chats and filters them by the start of the other member's username.
 */
public class RecentChatFragment extends BaseFragment {

    @InjectView(R.id.etSearch)
    SearchView etSearch;
    @InjectView(R.id.rvRecentChat)
    RecyclerView rvRecentChat;
    @InjectView(R.id.tvNoChatAvailable)
    TextView tvNoChatAvailable;
    @InjectView(R.id.tvSearchResult)
    TextView tvSearchResult;
    @InjectView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Built once in setAdapter; later list changes reach the screen through notifyDataSetChanged.
     */
    RecentChatAdapter recentChatAdapter;
    /**
     * Rows on screen, which item clicks index into; getResult filters it and getAllRecentChats
     * refills it.
     */
    ArrayList<HashMap<String, String>> recentChatsList = new ArrayList<>();
    /**
     * Every row from the last fetch, which getResult filters from; only a new fetch clears it.
     */
    ArrayList<HashMap<String, String>> searchResultList = new ArrayList<>();
    /**
     * Scratch map for the row being built; each loop iteration assigns a fresh map, so rows
     * already added stay unchanged.
     */
    HashMap<String, String> recentChatsHashMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View rootview = inflater.inflate(R.layout.fragment_recent_chat, container, false);

        // Binding must come before setAdapter and the listeners below, which all use the injected
        // views.
        ButterKnife.inject(this, rootview);

        hideSoftKeyboard();

        ((MainActivity) getActivity()).setVisibilityChatViewVisible();
        ((MainActivity) getActivity()).setVisibilityVisibleTab();

        // The adapter has to exist before getAllRecentChats, which calls notifyDataSetChanged on
        // it straight away.
        setAdapter(recentChatsList);

        getAllRecentChats();

        // The position indexes recentChatsList, the rows shown now (possibly filtered), so the
        // opened chat matches the tapped row.
        rvRecentChat.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ((MainActivity) getActivity()).setVisibilityChatViewGone();

                Fragment oneToOneChatFragment = new OneToOneChatFragment();
                Bundle args = new Bundle();
                // username is the other member's name, while userId holds the signed-in user's own
                // id, as getAllRecentChats stores it.
                args.putString("userName", recentChatsList.get(position).get("username"));
                args.putString("groupId", recentChatsList.get(position).get("groupId"));
                args.putString("userId", recentChatsList.get(position).get("userId"));
                args.putString("lastActivatedTime", recentChatsList.get(position).get("lastActivatedTime"));
                oneToOneChatFragment.setArguments(args);

                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction ftChat = fragmentManager.beginTransaction();
                // Adding to the back stack lets Back return to this list after replace swaps it
                // out of fragmentMain.
                ftChat.addToBackStack(null);
                ftChat.replace(R.id.fragmentMain, oneToOneChatFragment);
                ftChat.commit();
            }
        }));

        etSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView, since filtering
                // already happens as the text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each keystroke filters again; deleting all the text gives an empty query, which
                // brings back every row.
                getResult(newText);
                return true;
            }
        });

        etSearch.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Closing the search fetches from the server again instead of reusing
                // searchResultList.
                getAllRecentChats();
                return true;
            }
        });


        return rootview;
    }

    /**
     * Clears both lists and the adapter, shows progress, then asks the server for recent chats
     * with the stored token sent as a bearer header. Results arrive later through the callback
     * below.
     */
    private void getAllRecentChats() {
        recentChatsList.clear();
        searchResultList.clear();
        // Notifying right after the clear stops the adapter from keeping positions that no longer
        // exist.
        recentChatAdapter.notifyDataSetChanged();
        progressBar.setVisibility(View.VISIBLE);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<SportsCountryResponse> call = apiInterface.getRecentChats("bearer " + SharedPref.getUserToken(getActivity()));
        call.enqueue(new Callback<SportsCountryResponse>() {
            @Override
            public void onResponse(Call<SportsCountryResponse> call, Response<SportsCountryResponse> response) {
                try {
                    // On 401 the activity is told the token is invalid; the parsed message is then
                    // shown.
                    if (!response.isSuccessful()) {
                        progressBar.setVisibility(View.GONE);
                        try {
                            //get the errors
                            //getting the error body
                            if (response.code() == 401) {
                                ((MainActivity) getActivity()).inValidToken(getActivity());
                            }
                            String errorBody = response.errorBody().string();
                            // extract the error message
                            JSONObject json = new JSONObject(errorBody);
                            showToast(json.getString("message"), getActivity());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // The body's results are turned back into JSON text so org.json can walk
                        // them. The code needs userData._id and a chats array; if either is
                        // missing, getJSONObject or getJSONArray throws and the catch below shows
                        // the no-chat state.
                        Gson gson = new Gson();
                        String json = gson.toJson(response.body().getResults());
                        JSONObject jsonObject = new JSONObject(json);
                        JSONObject userData = jsonObject.getJSONObject("userData");
                        String userRecieverId = userData.getString("_id");
                        JSONArray jsonArray = jsonObject.getJSONArray("chats");

                        // Each chat gives one row. Example: with members A (the user, id 1) and B
                        // (id 2), the row gets userId 1, username B and usernameMe A, plus the
                        // chat's groupId and times.
                        for (int j = 0; j < jsonArray.length(); j++) {
                            recentChatsHashMap = new HashMap<>();
                            JSONObject chat = jsonArray.getJSONObject(j);
                            String groupId = chat.getString("_id");
                            String lastActivatedTime = chat.getString("lastActivatedTime");
                            JSONArray groupMembers = chat.getJSONArray("groupMembers");
                            for (int i = 0; i < groupMembers.length(); i++) {
                                JSONObject curr = groupMembers.getJSONObject(i);
                                JSONObject member = curr.getJSONObject("memberId");
                                String userId = member.getString("_id");
                                String userName = member.getString("username");
                                // These three values are the same for every member, so repeating
                                // the puts inside the loop only writes them again.
                                recentChatsHashMap.put("userId", userRecieverId);
                                recentChatsHashMap.put("groupId", groupId);
                                recentChatsHashMap.put("lastActivatedTime", lastActivatedTime);
                                // Ids are compared ignoring case. The member whose id equals the
                                // user's own goes under usernameMe and any other goes under
                                // username, so with more than one other member the last one wins.
                                if (!userId.equalsIgnoreCase(userRecieverId)) {
                                    recentChatsHashMap.put("username", userName);
                                } else {
                                    recentChatsHashMap.put("usernameMe", userName);
                                }
                            }
                            // The chat's chats field is read as one object holding the last
                            // message text and its time.
                            JSONObject lastChat = chat.getJSONObject("chats");
                            String message = lastChat.getString("message");
                            String lastMsgTime = lastChat.getString("time");
                            recentChatsHashMap.put("message", message);
                            recentChatsHashMap.put("lastMsgTime", lastMsgTime);
                            // The same map object goes into both lists, so the shown list and the
                            // search source share rows.
                            recentChatsList.add(recentChatsHashMap);
                            searchResultList.add(recentChatsHashMap);
                            recentChatAdapter.notifyDataSetChanged();
                        }
                        // An empty result also hides the search box, because there is nothing to
                        // filter.
                        if (recentChatsList.size() > 0) {
                            etSearch.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                            tvSearchResult.setVisibility(View.GONE);
                            rvRecentChat.setVisibility(View.VISIBLE);
                            tvNoChatAvailable.setVisibility(View.GONE);
                        } else {
                            progressBar.setVisibility(View.GONE);
                            etSearch.setVisibility(View.GONE);
                            tvSearchResult.setVisibility(View.GONE);
                            rvRecentChat.setVisibility(View.GONE);
                            tvNoChatAvailable.setVisibility(View.VISIBLE);
                        }

                    }
                } catch (Exception e) {
                    // Any parse or view error, such as a missing field, ends here with the no-chat
                    // text shown.
                    progressBar.setVisibility(View.GONE);
                    etSearch.setVisibility(View.GONE);
                    tvNoChatAvailable.setVisibility(View.VISIBLE);
                    e.printStackTrace();
                }
            }

            // A network failure is shown as an error is: no progress bar or search box, and the
            // no-chat text.
            @Override
            public void onFailure(Call<SportsCountryResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                etSearch.setVisibility(View.GONE);
                tvNoChatAvailable.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Keeps a chat if its username starts with the query, ignoring case. For "Alex", "a", "AL" and
     * "ale" match.
     */
    private void getResult(String query) {
        // recentChatsList is emptied and refilled from searchResultList, so filtering never
        // removes rows from the source.
        recentChatsList.clear();
        Log.e("List", String.valueOf(searchResultList));
        for (int i = 0; i < searchResultList.size(); i++) {
            recentChatsHashMap = new HashMap<>();
            try {
                // The list of maps is wrapped as a JSONArray so each row can be read with
                // getString, which throws for a missing key. Such rows, and rows with an empty
                // username (where charAt(0) throws), are caught and left out.
                JSONArray jsonArray = new JSONArray(searchResultList);
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String userName = jsonObject.getString("username");
                String firstChar = String.valueOf(userName.charAt(0));
                // The name's first characters, as many as the query has; an empty query matches
                // every row, so clearing the text shows all chats again.
                String namePrefix = userName.substring(0, Math.min(query.length(), userName.length()));
                // This matches when the query is exactly the first letter, for example "a" for
                // "Alex"; the prefix test below covers the other lengths.
                if (firstChar.equalsIgnoreCase(query)) {

                    // A matching row is copied into a new map with the fields the adapter and the
                    // click handler read; usernameMe is not carried over.
                    String message = jsonObject.getString("message");
                    String userId = jsonObject.getString("userId");
                    String groupId = jsonObject.getString("groupId");
                    String lastMsgTime = jsonObject.getString("lastMsgTime");
                    String lastActivatedTime = jsonObject.getString("lastActivatedTime");

                    recentChatsHashMap.put("userId", userId);
                    recentChatsHashMap.put("message", message);
                    recentChatsHashMap.put("groupId", groupId);
                    recentChatsHashMap.put("username", userName);
                    recentChatsHashMap.put("lastMsgTime", lastMsgTime);
                    recentChatsHashMap.put("lastActivatedTime", lastActivatedTime);
                    recentChatsList.add(recentChatsHashMap);
                    recentChatAdapter.notifyDataSetChanged();
                } else if (namePrefix.equalsIgnoreCase(query)) {

                    // For "Alex", the query "AL" takes namePrefix "Al" and matches, while
                    // "Alexander" is compared with "Alex" and fails.
                    String message = jsonObject.getString("message");
                    String userId = jsonObject.getString("userId");
                    String groupId = jsonObject.getString("groupId");
                    String lastMsgTime = jsonObject.getString("lastMsgTime");
                    String lastActivatedTime = jsonObject.getString("lastActivatedTime");

                    recentChatsHashMap.put("userId", userId);
                    recentChatsHashMap.put("message", message);
                    recentChatsHashMap.put("groupId", groupId);
                    recentChatsHashMap.put("username", userName);
                    recentChatsHashMap.put("lastMsgTime", lastMsgTime);
                    recentChatsHashMap.put("lastActivatedTime", lastActivatedTime);
                    recentChatsList.add(recentChatsHashMap);
                    recentChatAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The search box stays visible with no hits so the user can change the query.
        if (recentChatsList.size() > 0) {
            progressBar.setVisibility(View.GONE);
            etSearch.setVisibility(View.VISIBLE);
            rvRecentChat.setVisibility(View.VISIBLE);
            tvSearchResult.setVisibility(View.GONE);
        } else {
            // With no hits the list is hidden and the no-result text takes its place.
            progressBar.setVisibility(View.GONE);
            etSearch.setVisibility(View.VISIBLE);
            rvRecentChat.setVisibility(View.GONE);
            tvSearchResult.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Creates the adapter over the given list and sets up the RecyclerView with a linear layout
     * and default item animations. It must run before anything calls notifyDataSetChanged on
     * recentChatAdapter.
     */
    private void setAdapter(ArrayList<HashMap<String, String>> list) {
        recentChatAdapter = new RecentChatAdapter(getActivity(), list);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(FacebookSdk.getApplicationContext());
        rvRecentChat.setLayoutManager(mLayoutManager);
        rvRecentChat.setItemAnimator(new DefaultItemAnimator());
        rvRecentChat.setAdapter(recentChatAdapter);
    }
}
