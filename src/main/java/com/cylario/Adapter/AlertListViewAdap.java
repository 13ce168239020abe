/*
 * Binds each notification map in the list to a row of R.layout.adap_alert. Each row gets a read or
 * unread background, its title and message, and either a default logo or a Base64-decoded icon.
 * Tapping a "BannerAlert" row calls getNotificationDetail, which on success opens the banner
 * dialog in showAlertImage. Tapping any other row copies its fields into static Values fields and
 * swaps AlertDetailFragment into fragmentMain. Unread rows also call updateUserNotification to
 * mark them read. Both network calls are Retrofit enqueue calls with a "bearer" token, and they
 * cast context to Activity, so the adapter needs an Activity context.
 */
package com.cylario.Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylario.AllFragments.AlertDetailFragment;
import com.cylario.BaseActivity;
import com.cylario.MainPack.WebViewFeed;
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
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlertListViewAdap extends BaseAdapter {

    /**
     * A BaseActivity created with new; this adapter uses it only to call setEventLog.
     */
    BaseActivity base = new BaseActivity();
    Context context;
    /**
     * Each map is keyed by fields such as "isRead", "notificationType" and "notificationIcon", and
     * every value is a string, so flags are compared as "true" or "false".
     */
    ArrayList<HashMap<String, String>> list;
    FragmentManager fragmentManager;

    /**
     * Window in milliseconds inside which isDoubleClick treats a tap as a repeat.
     */
    public static final long DOUBLE_CLICK_TIME_DELTA = 1000;
    /**
     * Static, so the debounce window is shared by every adapter instance.
     */
    public static long lastClickTime = 0;

    public AlertListViewAdap(Context context,
                             ArrayList<HashMap<String, String>> list, FragmentManager fragmentManager) {
        this.context = context;
        this.list = list;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        // A recycled row already holds its ViewHolder in its tag, so findViewById runs only for
        // newly inflated rows.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adap_alert, null);
            holder = new ViewHolder();

            holder.myNameImage = (CircleImageView) convertView
                    .findViewById(R.id.myNameImage);
            holder.tvMyMessage = (TextView) convertView
                    .findViewById(R.id.tvMyMessage);
            holder.tvMyUsername = (TextView) convertView
                    .findViewById(R.id.tvMyUsername);
            holder.tvTime = (TextView) convertView
                    .findViewById(R.id.tvTime);
            holder.lv_community_background = (LinearLayout) convertView
                    .findViewById(R.id.lv_community_background);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Any exception while binding, such as a missing key making get return null and then
        // equals throw, is printed and the view is returned partly bound.
        try {
            // "isRead" must be present; exactly "true" gives the lighter #5f6e8c, and any other
            // value gives the darker #22374f.
            if (list.get(position).get("isRead").equals("true")) {
                holder.lv_community_background.setBackgroundColor(Color.parseColor("#5f6e8c"));
            } else {
                holder.lv_community_background.setBackgroundColor(Color.parseColor("#22374f"));
            }

            // Concatenating with "" turns a missing value into the text "null" instead of
            // throwing.
            holder.tvMyMessage.setText(""
                    + list.get(position).get("notificationTitle"));

            holder.tvMyUsername.setText(""
                    + list.get(position).get("notificationMessage"));

            holder.tvTime.setText(""
                    + list.get(position).get("createdDate"));

            // The date text is set but the view is always hidden.
            holder.tvTime.setVisibility(View.GONE);

            // "noImage", matched ignoring case, means the icon has no data, so the bundled logo is
            // used in its place.
            if (list.get(position).get("notificationIcon").equalsIgnoreCase("noImage")) {
                holder.myNameImage.setImageResource(R.drawable.small_logo_no_border);
            } else {
                byte[] decodedString =  Base64.decode(list.get(position).get("notificationIcon"), Base64.DEFAULT);
                Bitmap decodedByteImage = BitmapFactory.decodeByteArray(decodedString,  0, decodedString.length);
                holder.myNameImage.setImageBitmap(decodedByteImage);
            }

            // The listener is set again on every bind, so the captured position always matches the
            // row now shown in this recycled view.
            holder.lv_community_background.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (list.get(position).get("notificationType").equalsIgnoreCase("BannerAlert")) {
                        // Only the detail request is debounced; the banner view event below is
                        // logged on every tap.
                        if (!isDoubleClick()) {
                            getNotificationDetail(list.get(position).get("notificationId")+"");
                        }

                        base.setEventLog(Values.alertBannerView, list.get(position).get("notificationTitle")+"",
                                Values.MY_USERNAME_ID+"", list.get(position).get("notificationId")+"");
                    } else {
                        // AlertDetailFragment is created with no arguments, so the tapped row
                        // reaches it through these static fields, which must be set before the
                        // transaction commits.
                        Values.notificationId = list.get(position).get("notificationId")+"";
                        Values.notificationTitle = list.get(position).get("notificationTitle")+"";
                        Values.notificationMessage = list.get(position).get("notificationMessage")+"";
                        Values.notificationIcon = list.get(position).get("notificationIcon")+"";
                        Values.notificationType = list.get(position).get("notificationType")+"";
                        Values.triggerAgeCheck = list.get(position).get("triggerAgeCheck")+"";
                        Values.questionnaires = list.get(position).get("questionnaires")+"";

                        base.setEventLog(Values.alertClicked, list.get(position).get("notificationTitle")+"",
                                Values.MY_USERNAME_ID+"", list.get(position).get("notificationId")+"");

                        Fragment fragment = new AlertDetailFragment();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.fragmentMain, fragment);
                        fragmentTransaction.commit();
                    }

                    // Only unread rows are reported (read true, delete false); the local map is
                    // not changed, so the row keeps its unread colour until the list is reloaded.
                    if (list.get(position).get("isRead").equalsIgnoreCase("false")) {
                        updateUserNotification(list.get(position).get("notificationId"), true, false);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Caches a row's child views so that rebinding skips findViewById.
     */
    class ViewHolder {
        CircleImageView myNameImage;
        TextView tvMyMessage, tvMyUsername, tvTime;
        LinearLayout lv_community_background;
    }

    /**
     * Shows the decoded banner in a borderless dialog that the close icon dismisses; the image
     * opens WebViewFeed only when a URL was supplied.
     */
    private void showAlertImage(final String bannerImage, final String NotificationID, final String bannerUrl) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_alert_image);
            dialog.setCancelable(true);

            ImageView ivMain = (ImageView) dialog.findViewById(R.id.ivMain);
            final ImageView close = (ImageView) dialog.findViewById(R.id.close);

            DisplayMetrics displaymetrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            // The image fills the screen less 60 pixels in each direction; for example, a
            // 1080x1920 display gives a 1020x1860 view.
            int heightView = displaymetrics.heightPixels-60;
            int widthView = displaymetrics.widthPixels-60;

            ViewGroup.LayoutParams layoutParams = ivMain.getLayoutParams();
            layoutParams.width = widthView;
            layoutParams.height = heightView;
            ivMain.setLayoutParams(layoutParams);

            ivMain.setScaleType(ImageView.ScaleType.FIT_START);

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            byte[] decodedString =  Base64.decode(bannerImage, Base64.DEFAULT);
            Bitmap decodedByteImage = BitmapFactory.decodeByteArray(decodedString,  0, decodedString.length);
            ivMain.setImageBitmap(decodedByteImage);

            // "noURL" is the default that getNotificationDetail uses when the response has no
            // "bannerUrl", so in that case the image is not clickable.
            if (!bannerUrl.equalsIgnoreCase("noURL")) {
                ivMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // WebViewFeed is started without extras, so the URL is set in
                        // Values.webUrl before startActivity.
                        Values.webUrl = bannerUrl+"";
                        context.startActivity(new Intent(context, WebViewFeed.class));

                        base.setEventLog(Values.alertLinkClicks, bannerUrl+"",
                                Values.MY_USERNAME_ID+"", NotificationID+"");
                    }
                });
            }

            dialog.show();
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Requests one notification by id; on success it reads the optional "bannerImage" and
     * "bannerUrl" keys, falls back to "noImage" and "noURL", and passes them to showAlertImage.
     */
    private void getNotificationDetail(final String notificationID) {
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        NotificationTask task = new NotificationTask(notificationID);
        Call<SportsCountryResponse> call = apiService.getNotification("bearer "+SharedPref.getUserToken((Activity) context), task);
        call.enqueue(new Callback<SportsCountryResponse>() {
            @Override
            public void onResponse(Call<SportsCountryResponse> call, Response<SportsCountryResponse> response) {
                try {
                    // On an HTTP error the body's "message" is shown in a Toast; a non-JSON body
                    // throws into the outer catch and nothing is shown.
                    if(!response.isSuccessful()){
                        try {
                            String errorBody = response.errorBody().string();

                            // The error body's message is shown; a non-JSON body throws and falls
                            // to the outer catch.
                            Toast.makeText(context, new JSONObject(errorBody).getString("message"), Toast.LENGTH_SHORT).show();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else{
                        Gson gson = new Gson();
                        // The results object is serialized back to JSON so that JSONObject.has can
                        // test keys that may be absent.
                        String json2 = gson.toJson(response.body().getResults());
                        JSONObject jsonobj = new JSONObject(json2);

                        String bannerImage = "noImage";
                        String bannerUrl = "noURL";

                        if (jsonobj.has("bannerImage")) {
                            bannerImage = jsonobj.getString("bannerImage");
                        }

                        if (jsonobj.has("bannerUrl")) {
                            bannerUrl = jsonobj.getString("bannerUrl");
                        }

                        showAlertImage(bannerImage+"", notificationID, bannerUrl+"");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<SportsCountryResponse> call, Throwable t) {}
        });
    }

    /**
     * Sends a read or delete flag for one notification without waiting for the result; nothing in
     * the adapter changes with the response.
     */
    private void updateUserNotification(final String notificationId, boolean read, boolean delete) {
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        NotificationUpdateTask task = new NotificationUpdateTask(notificationId, read, delete);
        Call<SportsCountryResponse> call = apiService.updateUserNotification("bearer "+SharedPref.getUserToken((Activity) context), task);
        call.enqueue(new Callback<SportsCountryResponse>() {
            @Override
            public void onResponse(Call<SportsCountryResponse> call, Response<SportsCountryResponse> response) {
                try {
                    if(!response.isSuccessful()){
                        try {
                            String errorBody = response.errorBody().string();

                            // The parsed object isn't used; a body that isn't JSON throws into the
                            // outer catch.
                            new JSONObject(errorBody);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<SportsCountryResponse> call, Throwable t) {}
        });
    }

    /**
     * Every call stores the current time, so rapid taps keep the window moving. For example, with
     * lastClickTime 0, a tap at t returns false, a tap at t+400 returns true, and a tap at t+1200
     * is only 800 ms after the last one and also returns true.
     */
    public static boolean isDoubleClick()
    {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < DOUBLE_CLICK_TIME_DELTA)
        {
            lastClickTime = time;
            return true;
        }
        else
        {
            lastClickTime = time;
            return false;
        }
    }
}
