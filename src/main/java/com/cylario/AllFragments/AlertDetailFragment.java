/*
 * Shows one notification that was chosen elsewhere. Its id, title, message, icon, type and read
 * flag come from static Values fields, not from arguments, so those fields must be filled before
 * this fragment's view is created. Opening an unread notification sends a read update at once. The
 * two buttons send read or delete flags for this one notification and then reload the alert list.
 * Tapping the item fetches the notification's details and moves to an age check or a question
 * screen. Every server call is an asynchronous Retrofit call that carries the stored user token,
 * and network failures are dropped without any message.
 */
package com.cylario.AllFragments;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cylario.BaseFragment;
import com.cylario.R;
import com.cylario.ResponsePack.SportsCountryResponse;
import com.cylario.TaskPack.NotificationTask;
import com.cylario.TaskPack.NotificationUpdateTask;
import com.cylario.rest.ApiClient;
import com.cylario.rest.ApiInterface;
import com.cylario.utils.SharedPref;
import com.cylario.utils.Values;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlertDetailFragment extends BaseFragment implements View.OnClickListener {
    /**
     * The view fields are filled by ButterKnife.inject in onCreateView and stay null until then.
     */
    @InjectView(R.id.baseLayout)
    CoordinatorLayout baseLayout;
    @InjectView(R.id.tvClearAll)
    LinearLayout tvClearAll;
    @InjectView(R.id.tvReadAll)
    LinearLayout tvReadAll;


    @InjectView(R.id.myNameImage)
    CircleImageView myNameImage;
    @InjectView(R.id.tvMyMessage)
    TextView tvMyMessage;
    @InjectView(R.id.tvMyUsername)
    TextView tvMyUsername;
    @InjectView(R.id.itemLayout)
    RelativeLayout itemLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootview = inflater.inflate(R.layout.fragment_alert_detail, container, false);
        // Injection must come before any use of the view fields below, because they are null until
        // it runs.
        ButterKnife.inject(this, rootview);
        // Opening an unread notification marks it as read
        if (Values.notificationIsRead.equalsIgnoreCase("false")) {
            updateUserNotification(Values.notificationId, true, false, false);
        }
        tvClearAll.setOnClickListener(this);
        tvReadAll.setOnClickListener(this);

        itemLayout.setOnClickListener(this);
        // The "" + prefix turns a null value into the text "null" instead of throwing.
        tvMyMessage.setText("" + Values.notificationTitle);
        tvMyUsername.setText("" + Values.notificationMessage);
        // "noImage" is the same marker AlertFragment stores when the server sends no icon. Any
        // other value is treated as Base64-encoded image bytes.
        if (Values.notificationIcon.equalsIgnoreCase("noImage")) {
            myNameImage.setImageResource(R.drawable.small_logo_no_border);
        } else {
            byte[] decodedString = Base64.decode(Values.notificationIcon, Base64.DEFAULT);
            // decodeByteArray returns null for bytes that are not a known image format, and
            // setImageBitmap(null) then leaves the avatar empty.
            Bitmap decodedByteImage = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            myNameImage.setImageBitmap(decodedByteImage);
        }
        return rootview;
    }

    /**
     * Sends the read and delete flags for one notification. On success, when showList is set, it
     * swaps in a fresh AlertFragment so the list reloads from the server. Network failures are
     * ignored, and the user stays on this screen.
     */
    private void updateUserNotification(String notificationId, boolean isRead, boolean isDelete, final boolean showList) {

        // A client and service are created for each call; nothing is cached in this fragment.
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        NotificationUpdateTask task = new NotificationUpdateTask(notificationId, isRead, isDelete);
        // The token is sent as a bearer Authorization value, read fresh from SharedPref on each
        // call.
        Call<SportsCountryResponse> call = apiService.updateUserNotification("bearer " + SharedPref.getUserToken(getActivity()), task);
        call.enqueue(new Callback<SportsCountryResponse>() {
            @Override
            public void onResponse(Call<SportsCountryResponse> call, Response<SportsCountryResponse> response) {
                try {
                    // An unsuccessful response leaves the screen unchanged, whatever the value of
                    // showList.
                    if (!response.isSuccessful()) {

                        try {
                            String errorBody = response.errorBody().string();
                            new JSONObject(errorBody);

                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    } else if (showList) {
                        // A new AlertFragment fetches the list again in its onCreateView, so the
                        // list shows the updated read and delete state.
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
     * Fetches one notification and chooses the next screen from its triggerAgeCheck value. For
     * example, a value of "TRUE" opens AgeCheckFragment and "false" opens QuestionFragment. If the
     * key is missing, nothing happens.
     */
    private void getNotification(String notificationID) {

        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        NotificationTask task = new NotificationTask(notificationID);
        Call<SportsCountryResponse> call = apiService.getNotification("bearer " + SharedPref.getUserToken(getActivity()), task);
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
                        // The Gson round trip turns the typed results back into JSON text so
                        // org.json can read them. A result that is not a JSON object makes the
                        // JSONObject constructor throw, and the outer catch then skips navigation.
                        String json = gson.toJson(response.body().getResults());

                        JSONObject jsonobj = new JSONObject(json);

                        if (jsonobj.has("triggerAgeCheck")) {
                            if (jsonobj.getString("triggerAgeCheck").equalsIgnoreCase("true")) {
                                Fragment fragment = new AgeCheckFragment();
                                FragmentManager fragmentManager = getFragmentManager();
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.replace(R.id.fragmentMain, fragment);
                                fragmentTransaction.commit();
                            } else {

                                Fragment fragment = new QuestionFragment();
                                FragmentManager fragmentManager = getFragmentManager();
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.replace(R.id.fragmentMain, fragment);
                                fragmentTransaction.commit();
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

    /**
     * Clicks are routed by comparing view references with the injected fields, so a click is
     * ignored if it comes from a view other than these three.
     */
    @Override
    public void onClick(View v) {
        if (v == tvReadAll) {
            // Unlike the list screen, this button marks only the current notification as read,
            // then reloads the list.
            updateUserNotification(Values.notificationId, true, false, true);
        } else if (v == tvClearAll) {
            new AlertDialog.Builder(getActivity())
                    .setTitle("Delete !")
                    .setMessage("Are you sure you want to delete this notification ?")
                    .setPositiveButton("yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Deleting sends both flags as true, so the notification also counts
                            // as read.
                            updateUserNotification(Values.notificationId, true, true, true);
                        }
                    })
                    .setNegativeButton("No", null).show();
        } else if (v == itemLayout) {
            // Only the type "Questionnaire", compared without regard to case, leads to a server
            // fetch. Every other type shows a toast and stays here.
            if (Values.notificationType.equalsIgnoreCase("Questionnaire")) {
                getNotification(Values.notificationId);
            } else {
                showToast("No Questions Available", getActivity());
            }
        }
    }
}
