/*
 * Shows the signed-in user's registered contacts in a list, filters them by name prefix as the
 * user types, and opens a one-to-one chat when a row is tapped. getAllRegisteredContacts fetches
 * the contacts with Retrofit and fills two shared lists with the same maps:
 * registeredContactsArrayList is what the adapter shows, and searchResultList keeps the full set
 * that getResult filters from. onCreateView must bind the views and build the adapter before the
 * first fetch, because the fetch and the filter call findFriendAdapter.notifyDataSetChanged.
 * Closing the search box fetches the whole list again.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.facebook.FacebookSdk;
import com.cylario.Adapter.FindFriendAdapter;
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

public class FindFriendFragment extends BaseFragment
{
    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    @InjectView(R.id.progressBar)
    ProgressBar progressBar;
    @InjectView(R.id.tvNoUserAvailable)
    TextView tvNoUserAvailable;
    @InjectView(R.id.tvSearchResult)
    TextView tvSearchResult;
    @InjectView(R.id.etSearch)
    SearchView etSearch;

    FindFriendAdapter findFriendAdapter;

    /**
     * Rows on screen, cleared and refilled in place by both the fetch and the filter, with the
     * adapter notified after each change.
     */
    ArrayList<HashMap<String, String>> registeredContactsArrayList = new ArrayList<>();
    /**
     * Full contact set from the last fetch, which getResult reads but never changes.
     */
    ArrayList<HashMap<String, String>> searchResultList = new ArrayList<>();


    /**
     * Reassigned to a new map for every contact, so no two list entries share a map.
     */
    HashMap<String, String> contactsHashMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Passing false leaves attaching the view to the fragment machinery.
        View rootview = inflater.inflate(R.layout.fragment_find_friend, container, false);
        // Must run before any injected field is touched below.
        ButterKnife.inject(this, rootview);
        hideSoftKeyboard();

        ((MainActivity) getActivity()).setVisibilityChatViewVisible();
        ((MainActivity) getActivity()).setVisibilityVisibleTab();

        // Creates findFriendAdapter, which getAllRegisteredContacts needs on its first line of
        // work.
        setAdapter(registeredContactsArrayList);

        getAllRegisteredContacts();


        // The position indexes registeredContactsArrayList, which is the filtered list while a
        // search is active, so the tapped row and the chat arguments match.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position)
            {
                ((MainActivity) getActivity()).setVisibilityChatViewGone();

                Fragment oneToOneChatFragment = new OneToOneChatFragment();
                Bundle args = new Bundle();
                args.putString("userName", registeredContactsArrayList.get(position).get("username"));
                args.putString("groupId", registeredContactsArrayList.get(position).get("groupId"));
                // This value is the signed-in user's id taken from the response's top-level
                // userId, not the tapped contact's id.
                args.putString("userId", registeredContactsArrayList.get(position).get("userId"));
                args.putString("lastActivatedTime", "2017-07-13T05:25:24.326Z");

                oneToOneChatFragment.setArguments(args);
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction ftChat = fragmentManager.beginTransaction();
                ftChat.addToBackStack(null);
                // Replacing the main container and adding the transaction to the back stack lets
                // the back button return to this list.
                ftChat.replace(R.id.fragmentMain, oneToOneChatFragment);
                ftChat.commit();
            }
        }));

        etSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query)
            {
                // Returning false leaves submit to the SearchView's default handling, since
                // filtering already happens on each change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText)
            {
                // Filters on every text change, including an empty string, which matches every
                // name.
                getResult(newText);
                return true;
            }
        });

        etSearch.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose()
            {
                // Refetching from the server restores the full list after a filter; returning true
                // tells the SearchView the listener handled the close, so it skips its own
                // clearing and collapsing.
                getAllRegisteredContacts();
                return true;
            }
        });

        return rootview;
    }

    private void getAllRegisteredContacts()
    {
        // Both lists are emptied and the adapter told before the request, so stale rows never show
        // while it runs.
        registeredContactsArrayList.clear();
        searchResultList.clear();
        findFriendAdapter.notifyDataSetChanged();

        progressBar.setVisibility(ProgressBar.VISIBLE);
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        // Sends the token stored in SharedPref with a "bearer " prefix.
        Call<SportsCountryResponse> call = apiService.getRegisteredContacts("bearer " + SharedPref.getUserToken(getActivity()));
        // Retrofit delivers these callbacks on the main thread on Android, which the view changes
        // below rely on.
        call.enqueue(new Callback<SportsCountryResponse>() {
            @Override
            public void onResponse(Call<SportsCountryResponse> call, Response<SportsCountryResponse> response)
            {
                try
                {
                    if (!response.isSuccessful())
                    {
                        try
                        {
                            // A 401 lets MainActivity handle an expired token before the error
                            // body is read.
                            if (response.code() == 401)
                                ((MainActivity) getActivity()).inValidToken(getActivity());
                            // A non-JSON error body throws a JSONException, which the outer catch
                            // handles by hiding the progress bar; the IOException path hides it
                            // too.
                            String errorBody = response.errorBody().string();
                            JSONObject json = new JSONObject(errorBody);
                            // Reads the server's message but does not use it.
                            json.getString("message");
                        }
                        catch (IOException e)
                        {
                            progressBar.setVisibility(ProgressBar.GONE);
                            e.printStackTrace();
                        }
                    }
                    else
                    {
                        Gson gson = new Gson();
                        // The results are turned back into JSON text with Gson so org.json can
                        // read them by key: an object whose "userId" holds "_id", and whose
                        // "contacts" array holds items with "status", "groupId" and a "userId"
                        // object with "username" and "_id". A missing key throws, and the outer
                        // catch hides the progress bar, keeping any contacts added before it.
                        String json = gson.toJson(response.body().getResults());

                        progressBar.setVisibility(ProgressBar.GONE);
                        JSONObject jsonObject = new JSONObject(json);
                        JSONObject userData = jsonObject.getJSONObject("userId");
                        String userId = userData.getString("_id");
                        JSONArray jsonArray = jsonObject.getJSONArray("contacts");
                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            contactsHashMap = new HashMap<>();
                            JSONObject curr = jsonArray.getJSONObject(i);
                            String status = curr.getString("status");
                            String groupId = curr.getString("groupId");
                            JSONObject contactUser = curr.getJSONObject("userId");
                            String userName = contactUser.getString("username");
                            String contactId = contactUser.getString("_id");
                            // Skips the entry whose id equals the signed-in user's id, ignoring
                            // case; with contacts A and B where A is the user, only B is listed.
                            if (!userId.equalsIgnoreCase(contactId))
                            {
                                contactsHashMap.put("status", status);
                                contactsHashMap.put("userId", userId);
                                contactsHashMap.put("groupId", groupId);
                                contactsHashMap.put("username", userName);
                                registeredContactsArrayList.add(contactsHashMap);
                                // The same map goes into both lists, so the filter can copy values
                                // from it later.
                                searchResultList.add(contactsHashMap);
                                findFriendAdapter.notifyDataSetChanged();
                            }
                        }
                        // An empty result hides the search box and list and shows the no-users
                        // text instead.
                        if (registeredContactsArrayList.size() > 0)
                        {
                            etSearch.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(ProgressBar.GONE);
                            tvSearchResult.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            tvNoUserAvailable.setVisibility(View.GONE);
                        }
                        else
                        {
                            progressBar.setVisibility(ProgressBar.GONE);
                            etSearch.setVisibility(View.GONE);
                            tvSearchResult.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.GONE);
                            tvNoUserAvailable.setVisibility(View.VISIBLE);

                        }
                    }
                }
                catch (Exception e)
                {
                    progressBar.setVisibility(ProgressBar.GONE);
                    e.printStackTrace();
                }
            }

            // A network failure hides the progress bar and shows that no users are available.
            @Override
            public void onFailure(Call<SportsCountryResponse> call, Throwable t)
            {
                progressBar.setVisibility(ProgressBar.GONE);
                tvNoUserAvailable.setVisibility(View.VISIBLE);
            }
        });
    }

    // Keeps contacts whose name starts with the query, ignoring case
    private void getResult(String query)
    {
        // Only the shown list is cleared; matches are rebuilt from searchResultList each time.
        registeredContactsArrayList.clear();
        JSONArray jsonArray;
        JSONObject jsonObject;
        for (int i = 0; i < searchResultList.size(); i++)
        {
            contactsHashMap = new HashMap<>();
            try
            {
                // Wraps the maps as a JSON array each pass so the i-th contact can be read by key.
                jsonArray = new JSONArray(searchResultList);
                jsonObject = jsonArray.getJSONObject(i);
                String userName = jsonObject.getString("username");
                // An empty username makes charAt throw; the catch below skips that contact and the
                // loop goes on.
                String firstChar = String.valueOf(userName.charAt(0));
                // The name's first characters, as many as the query has, so for the name "alex",
                // "a", "AL" and "ale" match, and an empty query matches every name.
                String namePrefix = userName.substring(0, Math.min(query.length(), userName.length()));
                // A one-character query equal to the first letter is taken here, and longer
                // queries fall through to the prefix check.
                if (firstChar.equalsIgnoreCase(query))
                {
                    String status = jsonObject.getString("status");
                    String userId = jsonObject.getString("userId");
                    String groupId = jsonObject.getString("groupId");
                    contactsHashMap.put("status", status);
                    contactsHashMap.put("userId", userId);
                    contactsHashMap.put("groupId", groupId);
                    contactsHashMap.put("username", userName);
                    registeredContactsArrayList.add(contactsHashMap);
                    findFriendAdapter.notifyDataSetChanged();
                }
                else if (namePrefix.equalsIgnoreCase(query))
                {
                    String status = jsonObject.getString("status");
                    String userId = jsonObject.getString("userId");
                    String groupId = jsonObject.getString("groupId");
                    contactsHashMap.put("status", status);
                    contactsHashMap.put("userId", userId);
                    contactsHashMap.put("groupId", groupId);
                    contactsHashMap.put("username", userName);
                    registeredContactsArrayList.add(contactsHashMap);
                    findFriendAdapter.notifyDataSetChanged();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        // With no match the search box stays visible so the query can be edited, and
        // tvSearchResult replaces the list.
        if (registeredContactsArrayList.size() > 0)
        {
            etSearch.setVisibility(View.VISIBLE);
            progressBar.setVisibility(ProgressBar.GONE);
            tvSearchResult.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        else
        {
            progressBar.setVisibility(ProgressBar.GONE);
            etSearch.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            tvSearchResult.setVisibility(View.VISIBLE);
        }
    }

    private void setAdapter(ArrayList<HashMap<String, String>> registeredContactsArrayList)
    {
        // The parameter shadows the field and is given the field itself, so the adapter receives
        // the list that the fetch and filter change in place.
        findFriendAdapter = new FindFriendAdapter(getActivity(), registeredContactsArrayList);
        // The layout manager takes its context from FacebookSdk, not from the activity.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(FacebookSdk.getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(findFriendAdapter);
    }
}
