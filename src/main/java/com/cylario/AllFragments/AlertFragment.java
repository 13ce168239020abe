/*
 * Shows the signed-in user's list of notifications. onCreateView marks the alert tab in
 * MainActivity, hides the chat view and the keyboard, builds the progress dialog and then calls
 * getUserNotifications. That method shows the dialog, fetches the list, turns each notification
 * into a map of strings for AlertListViewAdap and reports the unread count to MainActivity. The
 * read-all and clear-all buttons ask for confirmation, call the matching bulk endpoint and, on
 * success, replace this fragment with a new AlertFragment that loads the list again.
 * loadProgressDialog must run before showProgress or hideProgress, because both use mDialog.
 */
package com.cylario.AllFragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cylario.Adapter.AlertListViewAdap;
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

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlertFragment extends BaseFragment implements View.OnClickListener {

    @InjectView(R.id.baseLayout)
    CoordinatorLayout baseLayout;
    @InjectView(R.id.lvAlerts)
    ListView lvAlerts;

    @InjectView(R.id.tvClearAll)
    LinearLayout tvClearAll;
    @InjectView(R.id.tvReadAll)
    LinearLayout tvReadAll;
    @InjectView(R.id.bottomLine)
    LinearLayout bottomLine;

    @InjectView(R.id.AlertsImage)
    ImageView AlertsImage;
    /**
     * Holds one map per notification, in server order. The adapter receives this same list object,
     * not a copy.
     */
    ArrayList<HashMap<String, String>> userAlertListAlertArr = new ArrayList<>();
    /**
     * Gets one entry for each notification whose isRead is "false". Only its size is read, as the
     * badge count.
     */
    ArrayList<HashMap<String, String>> userReadListAlertArr = new ArrayList<>();
    /**
     * Scratch references that are reassigned to a new map on each pass, so every list entry is a
     * separate map.
     */
    HashMap<String, String> hshListAlert, hshListRead;
    /**
     * Created in loadProgressDialog and shared by showProgress and hideProgress.
     */
    Dialog mDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootview = inflater.inflate(R.layout.fragment_live_alert, container, false);
        ButterKnife.inject(this, rootview);

        ((MainActivity) getActivity()).clickAlert();
        ((MainActivity) getActivity()).setVisibilityChatViewGone();
        hideSoftKeyboard();
        // The divider stays hidden until at least one notification row has been parsed.
        bottomLine.setVisibility(View.GONE);
        // The dialog must exist before getUserNotifications calls showProgress.
        loadProgressDialog();
        getUserNotifications();
        tvClearAll.setOnClickListener(this);
        tvReadAll.setOnClickListener(this);
        return rootview;
    }

    private void getUserNotifications() {
        showProgress();

        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        Call<SportsCountryResponse> call = apiService.getUserNotifications("bearer " + SharedPref.getUserToken(getActivity()));
        call.enqueue(new Callback<SportsCountryResponse>() {
            @Override
            public void onResponse(Call<SportsCountryResponse> call, Response<SportsCountryResponse> response) {
                // The dialog is dismissed before any parsing, so it closes even if the parsing
                // below throws.
                hideProgress();
                try {
                    userAlertListAlertArr.clear();
                    if (!response.isSuccessful()) {
                        try {

                            String errorBody = response.errorBody().string();
                            new JSONObject(errorBody);
                            // A server error is treated like an empty list: the divider is hidden
                            // and the empty-state image is shown.
                            bottomLine.setVisibility(View.GONE);
                            showNoAlertsImage();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    } else {
                        Gson gson = new Gson();
                        String json = gson.toJson(response.body().getResults());
                        userAlertListAlertArr.clear();
                        try {
                            // Each element must have a nested notificationId object holding _id,
                            // notificationType, notificationTitle, notificationMessage,
                            // triggerAgeCheck and questionnaires, plus a top-level isRead. If any
                            // of these is missing, getString throws. That ends the loop, keeps the
                            // rows already added and skips the badge update.
                            JSONArray jsonArr = new JSONArray(json);
                            for (int i = 0; i < jsonArr.length(); i++) {
                                JSONObject jsonobj = jsonArr.getJSONObject(i);
                                String notificationId = jsonobj.getJSONObject("notificationId").getString("_id");
                                String notificationType = jsonobj.getJSONObject("notificationId").getString("notificationType");
                                String notificationTitle = jsonobj.getJSONObject("notificationId").getString("notificationTitle");
                                String notificationMessage = jsonobj.getJSONObject("notificationId").getString("notificationMessage");
                                String triggerAgeCheck = jsonobj.getJSONObject("notificationId").getString("triggerAgeCheck");
                                String questionnaires = jsonobj.getJSONObject("notificationId").getString("questionnaires");
                                String isRead = jsonobj.getString("isRead");
                                // The icon is the only optional field. When it is absent, the
                                // marker "noImage" is stored, which the detail screen checks for.
                                String notificationIcon ="noImage";
                                if(jsonobj.getJSONObject("notificationId").has("notificationIcon")){
                                    notificationIcon = jsonobj.getJSONObject("notificationId").getString("notificationIcon");
                                }
                                hshListAlert = new HashMap<String, String>();
                                // The "" + prefix stores every value as a string, even when it was
                                // not a string in the JSON.
                                hshListAlert.put("notificationId", "" + notificationId);
                                hshListAlert.put("notificationType", "" + notificationType);
                                hshListAlert.put("notificationTitle", "" + notificationTitle);
                                hshListAlert.put("notificationMessage", "" + notificationMessage);
                                hshListAlert.put("isRead", "" + isRead);
                                hshListAlert.put("triggerAgeCheck", "" + triggerAgeCheck);
                                hshListAlert.put("questionnaires", "" + questionnaires);
                                hshListAlert.put("notificationIcon", "" + notificationIcon);

                                userAlertListAlertArr.add(hshListAlert);
                                FragmentManager fragmentManager = getFragmentManager();
                                // A new adapter over the same list is set on every pass, so the
                                // shown rows grow as parsing goes on. An empty array never sets an
                                // adapter.
                                AlertListViewAdap alertAdapter = new AlertListViewAdap(getActivity(), userAlertListAlertArr, fragmentManager);


                                lvAlerts.setAdapter(alertAdapter);
                                bottomLine.setVisibility(View.VISIBLE);
                                // The check ignores case, so both "false" and "False" count as
                                // unread.
                                if (isRead.equalsIgnoreCase("false")) {
                                    hshListRead = new HashMap<String, String>();
                                    hshListRead.put("isRead", "" + isRead);

                                    userReadListAlertArr.add(hshListRead);
                                }
                            }
                            // For an empty array, the empty-state image is shown and the divider
                            // stays hidden.
                            if (userAlertListAlertArr.size() <= 0) {
                                showNoAlertsImage();
                            }
                            // For example, five notifications of which two have isRead "false"
                            // give an unReadcount of 2, which is then passed to
                            // MainActivity.setCountText.
                            Values.unReadcount =userReadListAlertArr.size();
                            ((MainActivity) getActivity()).setCountText(Values.unReadcount);
                        } catch (Exception je) {
                            je.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<SportsCountryResponse> call, Throwable t) {
                // Only network-level failures reach this point; HTTP error codes go to onResponse.
                hideProgress();
                showToast("Please try again later", getActivity());
            }
        });

    }

    /**
     * Reveals the empty-state image.
     */
    private void showNoAlertsImage() {
        AlertsImage.setVisibility(View.VISIBLE);

    }

    /**
     * Sends no body, only the token. On success, this fragment is replaced with a new
     * AlertFragment so the list and the badge are loaded again; on failure, nothing changes on
     * screen.
     */
    private void markAllUserNotificationsAsRead() {

        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        Call<SportsCountryResponse> call = apiService.markAllUserNotificationsAsRead("bearer " + SharedPref.getUserToken(getActivity()));
        call.enqueue(new Callback<SportsCountryResponse>() {
            @Override
            public void onResponse(Call<SportsCountryResponse> call, Response<SportsCountryResponse> response) {
                try {
                    if (!response.isSuccessful()) {
                        try {
                            String errorBody = response.errorBody().string();
                            new JSONObject(errorBody);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Fragment fragment = new AlertFragment();
                        FragmentManager fragmentManager = getFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.fragmentMain, fragment);
                        fragmentTransaction.commit();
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
     * Works like markAllUserNotificationsAsRead but calls the delete-all endpoint. A new
     * AlertFragment is shown only on success.
     */
    private void markAllUserNotificationsAsDeleted() {

        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        Call<SportsCountryResponse> call = apiService.markAllUserNotificationsAsDeleted("bearer " + SharedPref.getUserToken(getActivity()));
        call.enqueue(new Callback<SportsCountryResponse>() {
            @Override
            public void onResponse(Call<SportsCountryResponse> call, Response<SportsCountryResponse> response) {
                try {
                    if (!response.isSuccessful()) {
                        try {
                            String errorBody = response.errorBody().string();
                            new JSONObject(errorBody);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Gson gson = new Gson();
                        gson.toJson(response.body().getResults());
                        Fragment fragment = new AlertFragment();
                        FragmentManager fragmentManager = getFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.fragmentMain, fragment);
                        fragmentTransaction.commit();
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
     * Both bulk actions need a "Yes" in a confirmation dialog. "No" closes the dialog without
     * sending a request.
     */
    @Override
    public void onClick(View v) {
        if (v == tvReadAll) {
            new AlertDialog.Builder(getActivity())
                    .setTitle("Read All !")
                    .setMessage("Are you sure you want to mark all as read ?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            markAllUserNotificationsAsRead();
                        }
                    })
                    .setNegativeButton("No", null).show();

        } else if (v == tvClearAll) {
            new AlertDialog.Builder(getActivity())
                    .setTitle("Clear All !")
                    .setMessage("Are you sure you want to clear all ?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            markAllUserNotificationsAsDeleted();
                        }
                    })
                    .setNegativeButton("No", null).show();

        }
    }

    /**
     * Builds the dialog but does not show it. It has no title bar, a transparent window background
     * and cannot be cancelled, so the back button cannot close it while a load is running.
     */
    private void loadProgressDialog() {
        mDialog = new Dialog(getActivity());
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.setContentView(R.layout.dialog_custom_progress);
        mDialog.setCancelable(false);
        ImageView popImage = (ImageView) mDialog.findViewById(R.id.popImage);
        animationFootball(getActivity(), popImage, true);
    }

    /**
     * Throws if loadProgressDialog has not run first, because mDialog is still null then.
     */
    public void showProgress() {
        mDialog.show();
    }

    public void hideProgress() {
        // The isShowing check means dismiss is called only while the dialog is visible.
        if (mDialog.isShowing())
            mDialog.dismiss();
    }
}
