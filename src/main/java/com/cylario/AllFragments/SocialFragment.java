/*
 * Loads a social feed filtered by the user's favorite team and shows it in a RecyclerView, with an
 * empty-state text when nothing comes back. onCreateView builds the blocking progress dialog
 * first, then calls getSocialData. Pull-to-refresh and the LoadMore button call getSocialData
 * again. Each call clears the shared list, shows the dialog and sends the request asynchronously.
 * The callback rebuilds the list from the response and installs a new adapter over it.
 */
package com.cylario.AllFragments;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cylario.Adapter.SocialAdapterRecycle;
import com.cylario.BaseFragment;
import com.cylario.MainPack.MainActivity;
import com.cylario.R;
import com.cylario.ResponsePack.SportsCountryResponse;
import com.cylario.rest.ApiClient;
import com.cylario.rest.ApiInterface;
import com.cylario.utils.SharedPref;
import com.cylario.utils.Values;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SocialFragment extends BaseFragment {

    /**
     * Shared between requests and the adapter: getSocialData clears it before every request and
     * the callback refills it, so it holds only the latest response's rows.
     */
    ArrayList<HashMap<String, String>> feed_list_arr = new ArrayList<HashMap<String, String>>();
    /**
     * Reassigned to a fresh map for each feed item, so each list entry is its own map.
     */
    HashMap<String, String> hsh_list;
    /**
     * Created once in onCreateView and reused; every request overwrites its single "q" key.
     */
    private Map<String, String> requestBody;
    /**
     * Scratch values for the item being parsed, reset to "" for non-media items so earlier media
     * values do not leak into later rows.
     */
    String url, type;

    @InjectView(R.id.baseLayout)
    CoordinatorLayout baseLayout;

    @InjectView(R.id.feedList)
    RecyclerView feedList;

    @InjectView(R.id.progressLayout)
    CoordinatorLayout progressLayout;

    @InjectView(R.id.text)
    TextView text;

    @InjectView(R.id.swipe)
    SwipeRefreshLayout swipe;
    @InjectView(R.id.LoadMore)
    Button LoadMore;

    /**
     * Built in loadProgressDialog; showProgress and hideProgress dereference it, so it must exist
     * before the first getSocialData call.
     */
    Dialog mDialog;


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_live_social, container, false);
        ButterKnife.inject(this, rootview);
        ((MainActivity) getActivity()).clickSocial();
        ((MainActivity) getActivity()).setVisibilityChatViewGone();
        // The dialog is created before getSocialData because getSocialData immediately calls
        // showProgress, which shows mDialog.
        hideSoftKeyboard();
        requestBody = new HashMap<String, String>();
        text.setText(getText(R.string.no_social));
        text.setVisibility(View.GONE);
        feedList.setVisibility(View.VISIBLE);

        loadProgressDialog();

        getSocialData();

        // A refresh reloads the whole feed; getSocialData clears the list instead of appending.
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getSocialData();
            }
        });
        // LoadMore also refetches the full feed through the same path. It does not page, since the
        // request carries no offset and the list is cleared first.
        LoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSocialData();
            }
        });

        return rootview;
    }

    private void getSocialData() {
        // Stops the pull-to-refresh spinner right away, because the progress dialog takes over as
        // the loading indicator.
        if (swipe.isRefreshing()) {
            swipe.setRefreshing(false);
        }
        showProgress();
        // Clearing and notifying the existing adapter empties the screen before the reply arrives.
        // The adapter holds the same list object, so the notification reflects the cleared data.
        feed_list_arr.clear();
        if (feedList.getAdapter() != null) {
            feedList.getAdapter().notifyDataSetChanged();
        }
        ApiInterface apiService =
                ApiClient.getClientSocial().create(ApiInterface.class);
        // Sends the favorite team id as text; "" + id yields "null" if the stored value is null.
        requestBody.put("q", "" + SharedPref.getFavoriteTeamId(getActivity()));
        Call<SportsCountryResponse> call;
        // Picks the endpoint by flag priority: isUAT wins even if isOnNew is also set, and the DEV
        // endpoint is used only when both are false.
        if (Values.isUAT) {
            call = apiService.getSocialDataUAT(requestBody);
        } else if (Values.isOnNew) {
            call = apiService.getSocialDataNEW(requestBody);
        } else {
            call = apiService.getSocialDataDEV(requestBody);
        }
        call.enqueue(new Callback<SportsCountryResponse>() {
            @Override
            public void onResponse(Call<SportsCountryResponse> call, Response<SportsCountryResponse> response) {
                hideProgress();
                try {
                    if (!response.isSuccessful()) {
                        try {
                            // A 401 is treated as an expired session and handed to inValidToken.
                            // The empty-state text is still shown below for every error code.
                            if (response.code() == 401) {
                                inValidToken(getActivity());
                            }
                            text.setVisibility(View.VISIBLE);
                            feedList.setVisibility(View.GONE);
                            String errorBody = response.errorBody().string();
                            JSONObject json = new JSONObject(errorBody);
                            showLog("SocialData", String.valueOf(json));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        text.setVisibility(View.GONE);
                        feedList.setVisibility(View.VISIBLE);
                        // The parsed results are turned back into a JSON string and then parsed
                        // with org.json, so each item can be read by key.
                        Gson gson = new Gson();
                        String jsonVal = gson.toJson(response.body().getResults());
                        showLog("SocialData", jsonVal);
                        try {
                            // Every key read with getString or getBoolean must be present. A
                            // missing one throws, which exits the loop and skips the adapter setup
                            // below, leaving the rows parsed so far in feed_list_arr but not
                            // displayed.
                            JSONArray ja = new JSONArray(jsonVal);
                            for (int i = 0; i < ja.length(); i++) {
                                JSONObject json = ja.getJSONObject(i);
                                String username = json.getString("username");
                                String refrer = json.getString("refrer");
                                // This local text shadows the TextView field only inside the loop;
                                // the visibility calls after the loop use the field again.
                                String text = json.getString("text");
                                String userpic = json.getString("userpic");
                                String created_at = "";
                                // "ago" is the only optional key and becomes an empty created_at
                                // when absent.
                                if (json.has("ago")) {
                                    created_at = json.getString("ago");
                                }
                                String expanded_url = json.getString("expanded_url");
                                String title = json.getString("title");
                                boolean is_media = json.getBoolean("is_media");
                                // For media items, "media" is read as a string holding a nested
                                // JSON object, from which url and type are taken.
                                if (is_media) {
                                    String media = json.getString("media");
                                    JSONObject mediaInfo = new JSONObject(media);
                                    url = mediaInfo.getString("url");
                                    type = mediaInfo.getString("type");
                                } else {
                                    url = "";
                                    type = "";
                                }
                                // All values are stored as strings, including is_media as "true"
                                // or "false", so the adapter must parse them back.
                                hsh_list = new HashMap<String, String>();
                                hsh_list.put("username", username);
                                hsh_list.put("refrer", refrer);
                                hsh_list.put("userpic", userpic);
                                hsh_list.put("text", text);
                                hsh_list.put("created_at", created_at);
                                hsh_list.put("expanded_url", expanded_url);
                                hsh_list.put("is_media", is_media + "");
                                hsh_list.put("url", url);
                                hsh_list.put("type", type);
                                hsh_list.put("title", title);
                                feed_list_arr.add(hsh_list);
                            }

                            // A new adapter and layout manager are installed on every successful
                            // load rather than reusing the old adapter.
                            SocialAdapterRecycle socialAdapter = new SocialAdapterRecycle(getActivity(), feed_list_arr);
                            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                            feedList.setLayoutManager(mLayoutManager);
                            feedList.setItemAnimator(new DefaultItemAnimator());
                            feedList.setAdapter(socialAdapter);

                            // An empty results array still counts as success, and shows the
                            // empty-state text instead of the list.
                            if(feed_list_arr.size()>0){
                                text.setVisibility(View.GONE);
                                feedList.setVisibility(View.VISIBLE);
                            }else{
                                text.setVisibility(View.VISIBLE);
                                feedList.setVisibility(View.GONE);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<SportsCountryResponse> call, Throwable t) {
                // On failure the empty-state text is made visible, but the list visibility is left
                // unchanged.
                text.setVisibility(View.VISIBLE);
                hideProgress();
                showLog("getSocialDataFail", "Api FAil");

            }
        });
    }


    //Check if last row on RecyclerView is visible
    boolean isLastVisible(RecyclerView mRecyclerView) {
        // Returns true when the last adapter row is fully on screen. For example, with 10 items
        // and position 9 completely visible, 9 >= 9 is true. With an empty adapter the position is
        // -1 and numItems - 1 is -1, so it also returns true. It needs a LinearLayoutManager and
        // an adapter to be set, or the cast or getItemCount fails.
        LinearLayoutManager layoutManager =
                ((LinearLayoutManager) mRecyclerView.getLayoutManager());
        int pos = layoutManager.findLastCompletelyVisibleItemPosition();
        int numItems = mRecyclerView.getAdapter().getItemCount();
        return (pos >= numItems - 1);
    }

    /**
     * Builds a borderless, transparent, non-cancelable dialog, so the user cannot dismiss it while
     * a request is running. It starts the football animation on its image.
     */
    private void loadProgressDialog() {
        mDialog = new Dialog(getActivity());
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        mDialog.setContentView(R.layout.dialog_custom_progress);
        mDialog.setCancelable(false);

        ImageView popImage = (ImageView) mDialog.findViewById(R.id.popImage);
        animationFootball(getActivity(), popImage, true);
    }

    /**
     * progressLayout is kept hidden here as well; the dialog is the only loading indicator shown.
     */
    public void showProgress() {
        progressLayout.setVisibility(View.GONE);
        mDialog.show();
    }


    /**
     * Dismisses only when showing, so calling this from both onResponse and onFailure paths, or
     * twice, does no harm.
     */
    public void hideProgress() {
        progressLayout.setVisibility(View.GONE);
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

}
