/*
 * Serves as a shared base for the app's activities, bundling helpers for location, permissions,
 * on-screen messages, device identity, event logging, a looping frame animation, a terms sheet and
 * a blocked-account exit. getLocation writes the device position into the static Values fields,
 * and setEventLog reads those fields later. An event logged before any successful location read
 * therefore carries whatever Values already held. getMachineId, getVersionCode and getUserAgent
 * supply the device details that setEventLog sends. The two permission request methods pass the
 * request-code fields, and onRequestPermissionsResult uses those codes to pick its branch before
 * recreating the activity.
 */
package com.cylario;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cylario.ResponsePack.EventLogResponse;
import com.cylario.TaskPack.EventLogTask;
import com.cylario.rest.ApiClient;
import com.cylario.rest.ApiInterface;
import com.cylario.ui.WalkThrough;
import com.cylario.utils.GPSTracker;
import com.cylario.utils.Values;
import com.google.firebase.iid.FirebaseInstanceId;
import com.rey.material.app.BottomSheetDialog;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BaseActivity extends AppCompatActivity {
    /**
     * Request codes passed to requestPermissions; onRequestPermissionsResult matches results
     * against these two values, so they must stay distinct.
     */
    final int PERMISSION_REQUEST_INTERNET = 1;
    final int PERMISSION_REQUEST_GPS = 2;

    /**
     * Replaced on every getLocation call, so it always holds the tracker from the latest call.
     */
    GPSTracker gps;

    /**
     * Builds a fresh tracker on each call. When it can get a location, the coordinates are copied
     * into the static Values fields that setEventLog reads. Otherwise those fields keep their
     * earlier values and the tracker's settings alert is shown instead.
     */
    public void getLocation() {
        gps = new GPSTracker(BaseActivity.this);
        // check if GPS enabled
        if (gps.canGetLocation()) {
            Values.userLatitude = gps.getLatitude();
            Values.userLongitude = gps.getLongitude();
            double latitude = gps.getLatitude();
            double longitude = gps.getLongitude();
        } else {
            // can't get location
            // GPS or Network is not enabled
            // Ask user to enable GPS/network in settings
            gps.showSettingsAlert();
        }
    }

    public String getFcmId() {
        return FirebaseInstanceId.getInstance().getToken();
    }

    public void showToast(String toastMessage) {
        Toast.makeText(BaseActivity.this, toastMessage, Toast.LENGTH_SHORT).show();
    }

    public void showAlert(String alertMessage) {
        new AlertDialog.Builder(this).setTitle(alertMessage).setNegativeButton("ok", null).show();
    }

    public void showLog(String tag, String message) {
        Log.d(tag, message);
    }

    public static boolean isValidEmail(CharSequence target) {
        if (target == null)
            return false;
        else
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Shows a short snackbar anchored to baseView and turns its message white by looking up the
     * snackbar_text view inside the snackbar's own view.
     */
    public void showSnackBar(String snackMessage, View baseView) {
        Snackbar snackbar = Snackbar.make(baseView, snackMessage, Snackbar.LENGTH_SHORT);
        snackbar.show();
        TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();
    }

    /**
     * Returns a fixed string rather than reading package info; setEventLog sends it as the app
     * version.
     */
    public String getVersionCode() {
        return "-1.1";
    }

    /**
     * Starts from "0" so that a failed ANDROID_ID lookup still returns a value; the exception is
     * printed and swallowed.
     */
    public String getMachineId() {
        String unique_id = "0";
        try {
            unique_id = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return unique_id;
    }

    Map<String, String> requestBody;

    /**
     * Sends one event record asynchronously through the Retrofit client. Latitude and longitude
     * come from Values and are turned into text by concatenation, so 12.5 becomes "12.5".
     * inputMessage and inputDescription must be non-null because both are trimmed. The platform is
     * fixed to ANDROID.
     */
    public void setEventLog(String inputMessage, String inputDescription, String userID, String eventAdditionalInfoID) {
        requestBody = new HashMap<>();
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);


        EventLogTask task = new EventLogTask(Values.userLatitude + "", Values.userLongitude + "", inputMessage.trim(), inputDescription.trim(), getUserAgent().trim(), "ANDROID", getMachineId(), getVersionCode(), userID, eventAdditionalInfoID);

        requestBody.clear();

        Call<EventLogResponse> call = apiService.getEventLogging(task);
        // enqueue returns at once and both callbacks are empty, so the caller learns nothing about
        // success or failure.
        call.enqueue(new Callback<EventLogResponse>() {
            @Override
            public void onResponse(Call<EventLogResponse> call, Response<EventLogResponse> response) {

            }

            @Override
            public void onFailure(Call<EventLogResponse> call, Throwable t) {

            }
        });
    }


    /**
     * Joins build fields into one labelled string. For example, SDK 28 with release 9 ends in
     * "Version-28 VersionRelease-9", after the manufacturer and model parts.
     */
    public String getUserAgent() {
        String useragent;

        String manufacturer = android.os.Build.MANUFACTURER;

        String model = android.os.Build.MODEL;

        int version = Build.VERSION.SDK_INT;

        String versionRelease = Build.VERSION.RELEASE;

        useragent = "Manufacturer-" + manufacturer + " Model-" + model + " Version-" + version + " VersionRelease-" + versionRelease;

        return useragent;
    }

    /**
     * True only when INTERNET is currently granted to this activity.
     */
    public boolean checkInternetPermission() {
        int result = ContextCompat.checkSelfPermission(BaseActivity.this, Manifest.permission.INTERNET);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * When the system says a rationale is due, only a long toast appears and no request is made.
     * Otherwise the dialog is requested with PERMISSION_REQUEST_INTERNET, and the result comes
     * back to onRequestPermissionsResult.
     */
    public void requestInternetPermission() {

        if (ActivityCompat.shouldShowRequestPermissionRationale(BaseActivity.this, Manifest.permission.INTERNET)) {
            Toast.makeText(BaseActivity.this, "Please enable Internet from app permissions to continue", Toast.LENGTH_LONG).show();
        } else {
            ActivityCompat.requestPermissions(BaseActivity.this, new String[]{Manifest.permission.INTERNET}, PERMISSION_REQUEST_INTERNET);
        }
    }

    public boolean checkLocationPermission() {
        int result = ContextCompat.checkSelfPermission(BaseActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Requests fine location only when no rationale is due. When one is due, the method does
     * nothing, not even a message.
     */
    public void requestLocationPermission() {


        if (!ActivityCompat.shouldShowRequestPermissionRationale(BaseActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            ActivityCompat.requestPermissions(BaseActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST_GPS);
        }
    }

    /**
     * Unknown request codes return early. Both known codes fall through to recreate(), so the
     * activity is rebuilt after every handled result.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_INTERNET:
                break;

            case PERMISSION_REQUEST_GPS:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Once location is granted, internet is also requested if it is missing; that
                    // result arrives later as a separate callback carrying the internet code.
                    if (!checkInternetPermission()) {
                        requestInternetPermission();
                    }
                    break;
                } else {
                    // A denied or empty location result still falls through to recreate() after
                    // this toast.
                    Toast.makeText(BaseActivity.this, "Permission Denied, You cannot access location data.", Toast.LENGTH_LONG).show();
                }
                break;

            default:
                return;
        }
        // Location results also reach this point; the internet-worded toasts are for internet
        // results only.
        if (requestCode == PERMISSION_REQUEST_INTERNET && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(BaseActivity.this, "Permission Granted, Now you can access internet data.", Toast.LENGTH_LONG).show();
        } else if (requestCode == PERMISSION_REQUEST_INTERNET) {
            Toast.makeText(BaseActivity.this, "Permission Denied, You cannot access internet.", Toast.LENGTH_LONG).show();
        }
        recreate();
    }

    /**
     * Rebuilds the animation on every call from 30 frames of 30 ms each, so one cycle lasts 900 ms
     * and repeats because it is not one-shot. Passing false still installs the new drawable on the
     * view but leaves it stopped.
     */
    public void animationFootball(Context context, ImageView gifImage, boolean showAnimation) {
        AnimationDrawable anim = new AnimationDrawable();
        anim.addFrame(ContextCompat.getDrawable(context, R.drawable.anim1), 30);
        anim.addFrame(ContextCompat.getDrawable(context, R.drawable.anim2), 30);
        anim.addFrame(ContextCompat.getDrawable(context, R.drawable.anim3), 30);
        anim.addFrame(ContextCompat.getDrawable(context, R.drawable.anim4), 30);
        anim.addFrame(ContextCompat.getDrawable(context, R.drawable.anim5), 30);
        anim.addFrame(ContextCompat.getDrawable(context, R.drawable.anim6), 30);
        anim.addFrame(ContextCompat.getDrawable(context, R.drawable.anim7), 30);
        anim.addFrame(ContextCompat.getDrawable(context, R.drawable.anim8), 30);
        anim.addFrame(ContextCompat.getDrawable(context, R.drawable.anim9), 30);
        anim.addFrame(ContextCompat.getDrawable(context, R.drawable.anim10), 30);
        anim.addFrame(ContextCompat.getDrawable(context, R.drawable.anim11), 30);
        anim.addFrame(ContextCompat.getDrawable(context, R.drawable.anim12), 30);
        anim.addFrame(ContextCompat.getDrawable(context, R.drawable.anim13), 30);
        anim.addFrame(ContextCompat.getDrawable(context, R.drawable.anim14), 30);
        anim.addFrame(ContextCompat.getDrawable(context, R.drawable.anim15), 30);
        anim.addFrame(ContextCompat.getDrawable(context, R.drawable.anim16), 30);
        anim.addFrame(ContextCompat.getDrawable(context, R.drawable.anim17), 30);
        anim.addFrame(ContextCompat.getDrawable(context, R.drawable.anim18), 30);
        anim.addFrame(ContextCompat.getDrawable(context, R.drawable.anim19), 30);
        anim.addFrame(ContextCompat.getDrawable(context, R.drawable.anim20), 30);
        anim.addFrame(ContextCompat.getDrawable(context, R.drawable.anim21), 30);
        anim.addFrame(ContextCompat.getDrawable(context, R.drawable.anim22), 30);
        anim.addFrame(ContextCompat.getDrawable(context, R.drawable.anim23), 30);
        anim.addFrame(ContextCompat.getDrawable(context, R.drawable.anim24), 30);
        anim.addFrame(ContextCompat.getDrawable(context, R.drawable.anim23), 30);
        anim.addFrame(ContextCompat.getDrawable(context, R.drawable.anim24), 30);
        anim.addFrame(ContextCompat.getDrawable(context, R.drawable.anim25), 30);
        anim.addFrame(ContextCompat.getDrawable(context, R.drawable.anim26), 30);
        anim.addFrame(ContextCompat.getDrawable(context, R.drawable.anim27), 30);
        anim.addFrame(ContextCompat.getDrawable(context, R.drawable.anim28), 30);

        anim.setOneShot(false);
        gifImage.setImageDrawable(anim);

        if (showAnimation)
            anim.start();
        else
            anim.stop();
    }

    /**
     * Shows the bundled terms.html asset in a full-height, dismissible bottom sheet that slides in
     * over 500 ms. The WebView lookup works only after contentView has set the layout, so those
     * two steps must stay in this order.
     */
    public void openTerms() {
        BottomSheetDialog mDialog = new BottomSheetDialog(BaseActivity.this);
        mDialog.contentView(R.layout.bottomsheet_terms);
        mDialog.heightParam(ViewGroup.LayoutParams.MATCH_PARENT);
        mDialog.setCancelable(true);
        mDialog.inDuration(500);

        WebView web = (WebView) mDialog.findViewById(R.id.web);
        web.loadUrl("file:///android_asset/terms.html");
        // A wide viewport plus built-in zoom with on-screen controls lets the user zoom the page.
        web.getSettings().setUseWideViewPort(true);
        web.getSettings().setBuiltInZoomControls(true);
        web.getSettings().setDisplayZoomControls(true);

        mDialog.show();
    }

    /**
     * Shows the blocked-account toast, logs it, opens WalkThrough through the given context, and
     * then finishes this activity so it leaves the back stack.
     */
    public void inValidToken(Context context) {
        showToast("Your account is blocked as suspicious activities were noticed. Please contact the administrator.");
        showLog("invalidToken","????invalidToken");
        context.startActivity(new Intent(context,WalkThrough.class));
        finish();
    }
}
