/*
 * Provides shared helpers for fragments: alerts, toasts and snackbars, device identity strings,
 * fire-and-forget event logging, and bottom sheets for player details and sponsor banners. Most of
 * the class drives a football-pitch view made of FrameLayout slots that are looked up by resource
 * id. Each slot carries a JSONObject tag with a "clicked" flag, a line number X, a 1-based slot Y
 * and player fields. setTagforLineN writes these tags, enablePositions reveals and fills one slot,
 * and arrangeLayoutPositionsLineN reads the tags back to share out a line's width.
 * setPlayerFormationLineup picks three or four visible lines and then resizes the shirts. State is
 * shared through the two list fields and through static Values fields such as location, the web
 * URL and the image paths.
 */
package com.cylario;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.cylario.MainPack.MainActivity;
import com.cylario.MainPack.WebViewFeed;
import com.cylario.ResponsePack.EventLogResponse;
import com.cylario.ResponsePack.SportsCountryResponse;
import com.cylario.TaskPack.EventLogTask;
import com.cylario.TaskPack.PlayerInfoTask;
import com.cylario.rest.ApiClient;
import com.cylario.rest.ApiInterface;
import com.cylario.ui.WalkThrough;
import com.cylario.utils.GPSTracker;
import com.cylario.utils.SharedPref;
import com.cylario.utils.Values;
import com.google.gson.Gson;
import com.rey.material.app.BottomSheetDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 */
public class BaseFragment extends Fragment {

    /**
     * Scratch lists of frame ids, held as decimal strings, sorted by their tag's "clicked" value.
     * Every arrangeLayoutPositionsLineN call clears and refills both lists, so they only ever
     * describe the line handled last.
     */
    ArrayList<String> mylistTagLine1True = new ArrayList<>();
    ArrayList<String> mylistTagLine1False = new ArrayList<>();
    /**
     * Replaced with a new tracker on each getLocation call.
     */
    GPSTracker gps;


    /**
     * Copies the tracker's coordinates into static Values fields only when a location is
     * available. Otherwise it shows the settings prompt and leaves the previous Values coordinates
     * in place, so setEventLog then sends whatever was stored before.
     */
    public void getLocation() {

        gps = new GPSTracker(getActivity());

        // check if GPS enabled
        if (gps.canGetLocation()) {

            // Stored statically so that setEventLog and other code can read the last known
            // position without holding the tracker.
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

    /**
     * Needs an attached fragment, because getActivity() supplies the dialog context. The single
     * "ok" button has a null listener, so tapping it only dismisses the dialog.
     */
    public void showAlert(String alertMessage, String title) {

        new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(alertMessage)
                .setNegativeButton("ok", null)
                .show();

    }

    /**
     * Takes its context as a parameter instead of using getActivity(), so callbacks can pass
     * another context, as openPlayerSheet does with the dialog's context.
     */
    public void showToast(String toastMessage, Context context) {
        Toast toast = Toast.makeText(context,
                toastMessage, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Returns the fixed string "1.1", which setEventLog sends as the app version.
     */
    public String getVersionCode() {
        return "1.1";
    }

    /**
     * Reads Settings.Secure.ANDROID_ID through the activity's content resolver; setEventLog sends
     * it as the machine id. Calling this with no attached activity throws.
     */
    public String getMachineId() {
        return Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);

    }

    /**
     * Joins build properties into one labelled string, for example "Manufacturer-Acme Model-X1
     * Version-28 VersionRelease-9", which setEventLog trims and sends.
     */
    public String getUserAgent() {
        String manufacturer;
        String model;
        int version;
        String versionRelease;
        String useragent;

        manufacturer = Build.MANUFACTURER;
        model = Build.MODEL;
        version = Build.VERSION.SDK_INT;
        versionRelease = Build.VERSION.RELEASE;
        useragent = "Manufacturer-" + manufacturer + " Model-" + model + " Version-" + version + " VersionRelease-" + versionRelease;
        return useragent;

    }

    public void showSnackBar(String snackMessage, View baseView) {
        // LENGTH_LONG keeps the message on screen for the long system duration; baseView is used
        // to find a parent layout to attach to.
        Snackbar snackbar = Snackbar.make(baseView, snackMessage, Snackbar.LENGTH_LONG);
        snackbar.show();
        View snackBarView = snackbar.getView();
        // snackbar_text is the id that the support design library gives the message TextView
        // inside the snackbar's view; the lookup relies on that layout.
        TextView textView = (TextView) snackBarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();

    }

    /**
     * Builds a full-height bottom sheet, wires its close button, sends an asynchronous player
     * request and shows the sheet at once. The views are filled later, when the response arrives.
     * Each element of the response's results overwrites the same views, so with several elements
     * the last one is what stays on screen.
     */
    public void openPlayerSheet(String PlayerID) {
        final BottomSheetDialog mDialog = new BottomSheetDialog(getActivity());

        // contentView must run before the findViewById calls below, because those look up ids
        // inside the inflated bottomsheet_player_info layout; inDuration sets a 500 ms entry
        // animation.
        mDialog.contentView(R.layout.bottomsheet_player_info)
                .heightParam(RelativeLayout.LayoutParams.MATCH_PARENT)
                .inDuration(500);


        Log.e("playerID", PlayerID);
        com.rey.material.widget.TextView tvPlayerInfoFirstName = (com.rey.material.widget.TextView) mDialog.findViewById(R.id.tvPlayerInfoFirstName);
        com.rey.material.widget.TextView tvPlayerInfoLastName = (com.rey.material.widget.TextView) mDialog.findViewById(R.id.tvPlayerInfoLastName);
        com.rey.material.widget.TextView tvPlayerInfoWeight = (com.rey.material.widget.TextView) mDialog.findViewById(R.id.tvPlayerInfoWeight);
        com.rey.material.widget.TextView tvPlayerInfoHeight = (com.rey.material.widget.TextView) mDialog.findViewById(R.id.tvPlayerInfoHeight);
        com.rey.material.widget.TextView tvPlayerInfoPosition = (com.rey.material.widget.TextView) mDialog.findViewById(R.id.tvPlayerInfoPosition);
        com.rey.material.widget.TextView tvPlayerInfoPlace = (com.rey.material.widget.TextView) mDialog.findViewById(R.id.tvPlayerInfoPlace);
        com.rey.material.widget.TextView tvPlayerInfoCountry = (com.rey.material.widget.TextView) mDialog.findViewById(R.id.tvPlayerInfoCountry);
        com.rey.material.widget.TextView tvPlayerInfoAge = (com.rey.material.widget.TextView) mDialog.findViewById(R.id.tvPlayerInfoAge);
        com.rey.material.widget.TextView tvPlayerInfoDob = (com.rey.material.widget.TextView) mDialog.findViewById(R.id.tvPlayerInfoDob);
        com.rey.material.widget.TextView tvPlayerInfoNationality = (com.rey.material.widget.TextView) mDialog.findViewById(R.id.tvPlayerInfoNationality);
        com.rey.material.widget.TextView tvPlayerInfoTeam = (com.rey.material.widget.TextView) mDialog.findViewById(R.id.tvPlayerInfoTeam);
        TextView tvLine1Position1 = (TextView) mDialog.findViewById(R.id.tvLine1Position1);
        CircleImageView playerLine1Position1 = (CircleImageView) mDialog.findViewById(R.id.playerLine1Position1);
        ImageView close = (ImageView) mDialog.findViewById(R.id.close);


        // Dismissing only closes the sheet and does not cancel the request, so the response can
        // still arrive and write into the views of the closed dialog.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });

        // A new service proxy is created from the client that ApiClient returns, on every call.
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        final PlayerInfoTask task = new PlayerInfoTask(PlayerID);

        // The stored user token is sent as a "bearer " authorization value, and the request body
        // is the PlayerInfoTask built from the given id.
        Call<SportsCountryResponse> call = apiService.getPlayerData("bearer " + SharedPref.getUserToken(getActivity()), task);
        call.enqueue(new Callback<SportsCountryResponse>() {


            // Retrofit on Android runs enqueue callbacks on the main thread, which is why the
            // views can be updated directly here.
            @Override
            public void onResponse(Call<SportsCountryResponse> call, Response<SportsCountryResponse> response) {
                // The outer catch takes JSON errors from anywhere below. A failure part way
                // through leaves the fields already set and skips the rest, including the image
                // load.
                try {

                    // An unsuccessful response shows the error body's message, and the sheet
                    // stays with its layout defaults.
                    if (!response.isSuccessful()) {
                        try {
                            // The error body is read as JSON text and its "message" value is
                            // shown. A body that is not JSON, or has no "message", throws a
                            // JSONException that the outer catch swallows, so no toast appears.
                            showToast(new JSONObject(response.errorBody().string()).getString("message"), mDialog.getContext());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {

                        Gson gson = new Gson();
                        // The results are turned back into JSON text and parsed as a JSONArray, so
                        // fields are read by key rather than through model getters. Gson leaves
                        // out null fields by default, so a null value arrives as a missing key. If
                        // results does not serialize to an array, the JSONArray constructor throws
                        // and nothing is shown.
                        String json = gson.toJson(response.body().getResults());

                        JSONArray arr = new JSONArray(json);
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject curr = arr.getJSONObject(i);

                            // Empty defaults mean that a key missing from the element leaves its
                            // TextView blank rather than showing stale or "null" text.
                            String firstname = "";
                            String lastname = "";
                            String weight = "";
                            String height = "";
                            String position = "";
                            String birthplace = "";
                            String birthcountry = "";
                            String age = "";
                            String birthdate = "";
                            String nationality = "";
                            String team = "";
                            String name = "";
                            String playerImage = "";


                            // has() guards each read. getString also turns numeric JSON values
                            // into text, so a weight of 75 is shown as "75".
                            if (curr.has("firstname")) {
                                firstname = curr.getString("firstname");
                            }

                            if (curr.has("lastname")) {
                                lastname = curr.getString("lastname");
                            }

                            if (curr.has("weight")) {
                                weight = curr.getString("weight");
                            }

                            if (curr.has("height")) {
                                height = curr.getString("height");
                            }

                            if (curr.has("position")) {
                                position = curr.getString("position");
                            }

                            if (curr.has("birthplace")) {
                                birthplace = curr.getString("birthplace");
                            }

                            if (curr.has("birthcountry")) {
                                birthcountry = curr.getString("birthcountry");
                            }

                            if (curr.has("age")) {
                                age = curr.getString("age");

                            }

                            if (curr.has("birthdate")) {
                                birthdate = curr.getString("birthdate");

                            }

                            if (curr.has("nationality")) {
                                nationality = curr.getString("nationality");

                            }

                            if (curr.has("team")) {
                                team = curr.getString("team");

                            }

                            if (curr.has("name")) {
                                name = curr.getString("name");
                            }

                            if (curr.has("imageURL")) {
                                playerImage = curr.getString("imageURL");

                            }

                            tvPlayerInfoFirstName.setText("" + firstname);
                            tvPlayerInfoLastName.setText("" + lastname);
                            tvPlayerInfoWeight.setText("" + weight);
                            tvPlayerInfoHeight.setText("" + height);
                            tvPlayerInfoPosition.setText("" + position);
                            tvPlayerInfoPlace.setText("" + birthplace);
                            tvPlayerInfoCountry.setText("" + birthcountry);
                            tvPlayerInfoAge.setText("" + age);
                            tvPlayerInfoDob.setText("" + birthdate);
                            tvPlayerInfoNationality.setText("" + nationality);
                            tvPlayerInfoTeam.setText("" + team);
                            tvLine1Position1.setText("" + name);

                            // Joins the static URL prefix, the resource path, the "playerImages/"
                            // folder and the file name. With an empty file name the URL ends at
                            // the folder path.
                            final String playerInfoImage = Values.imageURLFront + Values.imageResource + "playerImages/" + playerImage;

                            // The no_profile_pic placeholder is set only when the element had no
                            // image name. A named image gets no placeholder while it loads.
                            if (playerImage.equalsIgnoreCase("")) {
                                Glide.with(getActivity())
                                        .load(playerInfoImage)
                                        .fitCenter()
                                        .placeholder(R.drawable.no_profile_pic)
                                        .into(playerLine1Position1);
                            } else {
                                Glide.with(getActivity()).load(playerInfoImage)
                                        .fitCenter()
                                        .into(playerLine1Position1);
                            }

                            // Logs the full image URL at debug level for each element.
                            showLog("PlayerIMAge", playerInfoImage);
                        }


                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // Network or conversion failures only show a retry toast. The sheet stays open with
            // its layout defaults.
            @Override
            public void onFailure(Call<SportsCountryResponse> call, Throwable t) {
                showToast("Please try again later", mDialog.getContext());
            }
        });


        // Shown before the response returns, so the user briefly sees the layout defaults until
        // onResponse fills them in.
        mDialog.show();

    }

    /**
     * Sends an analytics event and ignores the result. getLocation runs first so that the static
     * coordinates are refreshed, or the settings prompt appears, before the task is built. The
     * message, description and user agent are trimmed, so a null message or description throws
     * before any request is made.
     */
    public void setEventLog(String inputMessage, String inputDescription,
                            String userID, String eventAdditionalInfoID) {

        getLocation();

        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        // The coordinates are sent as strings made by concatenation, so 12.5 becomes "12.5" and a
        // never-set double becomes "0.0".
        final EventLogTask task = new EventLogTask("" + Values.userLatitude, "" + Values.userLongitude,
                inputMessage.trim(), inputDescription.trim(), getUserAgent().trim(), "ANDROID",
                getMachineId(), getVersionCode(), userID, eventAdditionalInfoID);


        // Unlike the player request, this call sends no bearer token.
        Call<EventLogResponse> call = apiService.getEventLogging(task);
        // Both callbacks are empty, so success, HTTP errors and network failures all look the same
        // to the caller.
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
     * Logs an event, then opens a full-height sheet with a sponsor image. A tap on the image logs
     * again and opens WebViewFeed. The bitmaps and links come from static MainActivity fields, so
     * they must be loaded before this is called or ivMain gets a null bitmap.
     */
    public void openBannerBig(final int number) {
        // The extra-info id is the fixed string "123", and the user id is the static
        // MY_USERNAME_ID turned into text.
        setEventLog(Values.billboardSelected, "" + Values.billboardOpened,
                "" + Values.MY_USERNAME_ID, "123");

        final BottomSheetDialog mDialog = new BottomSheetDialog(getActivity());
        mDialog.contentView(R.layout.bottomsheet_banner)
                .heightParam(RelativeLayout.LayoutParams.MATCH_PARENT)
                .inDuration(500);

        ImageView ivClose = (ImageView) mDialog.findViewById(R.id.ivClose);
        ImageView ivMain = (ImageView) mDialog.findViewById(R.id.ivMain);


        // Only 0 selects the left sponsor; 1, -1 or any other value selects the right one.
        // Values.webUrl is set here, before any tap, so it already matches the chosen banner when
        // WebViewFeed starts.
        if (number == 0) {
            ivMain.setImageBitmap(MainActivity.decodedByteSponserLeftImageFull);
            Values.webUrl = MainActivity.sponserLeftLink;
        } else {
            ivMain.setImageBitmap(MainActivity.decodedByteSponserRightImageFull);
            Values.webUrl = MainActivity.sponserRightLink;
        }


        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });

        // The sheet is not dismissed before WebViewFeed starts, so it is still there when the user
        // comes back.
        ivMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // This second event uses billboardOpened as both message and description, while
                // the event logged on opening uses billboardSelected as the message.
                setEventLog(Values.billboardOpened, "" + Values.billboardOpened, "" + Values.MY_USERNAME_ID, "123");
                startActivity(new Intent(getActivity(), WebViewFeed.class));
            }
        });

        mDialog.show();

    }

    //**********************************  InvalidToken Fragment  ************************

    public void inValidToken(Context context) {

        // The toast, the log and the navigation all use the given context. Finishing the host
        // activity afterwards removes it from the back stack, so Back does not return to the
        // blocked screen.
        showToast("Your account is blocked as suspicious activities were noticed. Please contact the administrator.", context);
        showLog("invalidToken", "????invalidTokenFragment");
        // startActivity is called before finish(), so the walkthrough launch is requested while
        // the host activity is still alive. A non-activity context here would need
        // FLAG_ACTIVITY_NEW_TASK, which is not set.
        context.startActivity(new Intent(context, WalkThrough.class));
        getActivity().finish();

    }

//********************************** SetTag For Line1 ***********************************************

    public void setTagforLine1(int[] frameArray, String clickedValue) {

        // Tags only the frame whose id is frameArray[0], with fixed coordinates X "1" and Y "3";
        // any further ids are ignored. An empty array throws ArrayIndexOutOfBoundsException, which
        // is caught and printed, so no tag is written.
        try {
            FrameLayout frline0Position0 = (FrameLayout) getActivity().findViewById(
                    frameArray[0]);
            // The tag is a live JSONObject. arrangeLayoutPositionsLineN reads it back through
            // toString() and parses it again, which works because JSONObject.toString() produces
            // JSON text.
            JSONObject setTagLine0Position0 = new JSONObject();
            setTagLine0Position0.put("clicked", clickedValue);
            setTagLine0Position0.put("X", "1");
            setTagLine0Position0.put("Y", "3");
            // The string "0" works as the empty value for the player fields: enablePositions shows
            // "Player N/A" for a name of "0", and setUserAction hides the star for an action of
            // "0".
            setTagLine0Position0.put("playerID", "0");
            setTagLine0Position0.put("playerName", "0");
            setTagLine0Position0.put("action", "0");
            setTagLine0Position0.put("positionId", "0");
            frline0Position0.setTag(setTagLine0Position0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

//********************************** SetTag For Line2 ***********************************************

    public void setTagforLine2(int[] frameArray, String clickedValue) {

        // Tags each frame as line X "2", with a 1-based Y taken from its array position, so the
        // third id gets Y "3". Because the try wraps the whole loop, one bad id, such as a missing
        // view or a non-FrameLayout, stops the tagging of every frame after it.
        try {
            for (int i = 0; i < frameArray.length; i++) {
                FrameLayout frame = (FrameLayout) getActivity()
                        .findViewById(frameArray[i]);
                // Y is 1-based so that enablePositions can subtract 1 to index its five-slot id
                // tables.
                int y = i + 1;
                JSONObject setTagLine0Position0 = new JSONObject();
                setTagLine0Position0.put("clicked", clickedValue);
                setTagLine0Position0.put("X", "2");
                setTagLine0Position0.put("Y", "" + y);
                setTagLine0Position0.put("playerID", "0");
                setTagLine0Position0.put("playerName", "0");
                setTagLine0Position0.put("action", "0");
                setTagLine0Position0.put("positionId", "0");
                frame.setTag(setTagLine0Position0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

//********************************** SetTag For Line3 ***********************************************

    public void setTagforLine3(int[] frameArray, String clickedValue) {

        try {
            for (int i = 0; i < frameArray.length; i++) {
                FrameLayout frame = (FrameLayout) getActivity()
                        .findViewById(frameArray[i]);
                int y = i + 1;
                JSONObject setTagLine0Position0 = new JSONObject();
                setTagLine0Position0.put("clicked", clickedValue);
                setTagLine0Position0.put("X", "3");
                setTagLine0Position0.put("Y", "" + y);
                setTagLine0Position0.put("playerID", "0");
                setTagLine0Position0.put("playerName", "0");
                setTagLine0Position0.put("action", "0");
                setTagLine0Position0.put("positionId", "0");
                frame.setTag(setTagLine0Position0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

//********************************** SetTag For Line4 ***********************************************

    public void setTagforLine4(int[] frameArray, String clickedValue) {

        // Same scheme, with X fixed at "4"; a failing frame stops the loop for the remaining ids.
        try {
            for (int i = 0; i < frameArray.length; i++) {
                FrameLayout frame = (FrameLayout) getActivity()
                        .findViewById(frameArray[i]);
                int y = i + 1;
                JSONObject setTagLine0Position0 = new JSONObject();
                setTagLine0Position0.put("clicked", clickedValue);
                setTagLine0Position0.put("X", "4");
                setTagLine0Position0.put("Y", "" + y);
                setTagLine0Position0.put("playerID", "0");
                setTagLine0Position0.put("playerName", "0");
                setTagLine0Position0.put("action", "0");
                setTagLine0Position0.put("positionId", "0");
                frame.setTag(setTagLine0Position0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

//********************************** SetTag For Line5 ***********************************************

    public void setTagforLine5(int[] frameArray, String clickedValue) {

        // Same scheme, with X fixed at "5", the last line that enablePositions can address.
        try {
            for (int i = 0; i < frameArray.length; i++) {
                FrameLayout frame = (FrameLayout) getActivity()
                        .findViewById(frameArray[i]);
                int y = i + 1;
                JSONObject setTagLine0Position0 = new JSONObject();
                setTagLine0Position0.put("clicked", clickedValue);
                setTagLine0Position0.put("X", "5");
                setTagLine0Position0.put("Y", "" + y);
                setTagLine0Position0.put("playerID", "0");
                setTagLine0Position0.put("playerName", "0");
                setTagLine0Position0.put("action", "0");
                setTagLine0Position0.put("positionId", "0");
                frame.setTag(setTagLine0Position0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

//******************************* Player Pitch Formation/Line up ****************************************

    public void setPlayerFormationLineup(String formationCount,
                                         LinearLayout llLine1, LinearLayout llLine2,
                                         LinearLayout llLine3, LinearLayout llLine4,
                                         int[] frameLayouIdArray, String viewTag) {
        // The layout is chosen by the length of the formation string, not its digit values. "442"
        // has three characters and uses three lines. "4231" has four characters and no "0", so it
        // uses four lines. Any other length changes nothing.
        if (formationCount.length() == 3) {
            // All three-line variants share the size-3 shirt dimensions; only the plain four-line
            // case uses size 4.
            lineFormation3(llLine1, llLine2, llLine3, llLine4);
            updatePlayerShirtSize(3, frameLayouIdArray, viewTag);
        } else if (formationCount.length() == 4) {
            if (formationCount.contains("0")) {
                String check1 = formationCount.split("0")[0];
                if (check1.length() == 1) {
                    lineFormation3X0XX(llLine1, llLine2, llLine3, llLine4);
                    updatePlayerShirtSize(3, frameLayouIdArray, viewTag);
                } else {
                    lineFormation3XX0X(llLine1, llLine2, llLine3, llLine4);
                    updatePlayerShirtSize(3, frameLayouIdArray, viewTag);
                }
            } else {
                lineFormation4(llLine1, llLine2, llLine3, llLine4);
                updatePlayerShirtSize(4, frameLayouIdArray, viewTag);
            }
        }
    }

//********************************** Line Formation - 3 ***********************************************

    public void lineFormation3(LinearLayout llLine1, LinearLayout llLine2,
                               LinearLayout llLine3, LinearLayout llLine4) {
        // Height 0 with a weight lets the parent LinearLayout share its height by weight. Here the
        // lines get 24, 25 and 24, and the hidden line's weight no longer counts because GONE
        // views take no space.
        llLine1.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0, 24f));
        llLine2.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0, 25f));
        // The other middle line is shown again, so a switch from another three-line layout
        // leaves only this one GONE; lineFormation4 makes all four visible.
        llLine2.setVisibility(View.VISIBLE);
        llLine3.setVisibility(View.GONE);
        llLine4.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0, 24f));
    }

//********************************** Line Formation - 3-X-X-0-X ***********************************************

    public void lineFormation3XX0X(LinearLayout llLine1,
                                   LinearLayout llLine2, LinearLayout llLine3,
                                   LinearLayout llLine4) {
        llLine1.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0, 24f));
        llLine2.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0, 25f));
        llLine2.setVisibility(View.VISIBLE);
        llLine3.setVisibility(View.GONE);
        llLine4.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0, 24f));
    }

//********************************** Line Formation - 3-X-0-X-X ***********************************************

    public void lineFormation3X0XX(LinearLayout llLine1,
                                   LinearLayout llLine2, LinearLayout llLine3,
                                   LinearLayout llLine4) {
        llLine1.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0, 24f));
        llLine2.setVisibility(View.GONE);
        llLine3.setVisibility(View.VISIBLE);
        llLine3.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0, 25f));
        llLine4.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0, 24f));
    }

//********************************** Line Formation - 4 ***********************************************

    public void lineFormation4(LinearLayout llLine1, LinearLayout llLine2,
                               LinearLayout llLine3, LinearLayout llLine4) {
        // Equal weights of 19 share the height evenly. Every line is made visible because an
        // earlier three-line call may have set one of them to GONE.
        llLine1.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0, 19f));
        llLine2.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0, 19f));
        llLine3.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0, 19f));
        llLine4.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0, 19f));
        llLine1.setVisibility(View.VISIBLE);
        llLine2.setVisibility(View.VISIBLE);
        llLine3.setVisibility(View.VISIBLE);
        llLine4.setVisibility(View.VISIBLE);
    }

//********************************** Update Player Shirt size***********************************************

    public void updatePlayerShirtSize(int number, int[] frameLayouIdArray, String viewTag) {
        // Only 3 selects the three-line sizes; any other number, not just 4, falls to the
        // four-line sizes.
        if (number == 3) {
            setPlayerShirtSize3(viewTag, frameLayouIdArray);
        } else {
            setPlayerShirtSize4(viewTag, frameLayouIdArray);
        }
    }

    /**
     * For each frame id, resizes the first child's shirt image and star overlay to the same square
     * dimension chosen by the tag. Each id must resolve to a FrameLayout with at least one child
     * that contains both ivSquadPlayer and ivStar. getDimension returns pixels as a float, and the
     * int cast truncates, so 40.8 px becomes 40. A tag other than the three listed leaves the
     * sizes unchanged.
     */
    public void setPlayerShirtSize3(String tag, int[] frameLayouIdArray) {
        for (int frameView : frameLayouIdArray) {
            FrameLayout frameLayout = (FrameLayout) getActivity().findViewById(frameView);
            View v = frameLayout.getChildAt(0);
            ImageView imageView = (ImageView) v.findViewById(R.id.ivSquadPlayer);
            ImageView imageViewStar = (ImageView) v.findViewById(R.id.ivStar);

            switch (tag) {
                case "normal":
                    showLog("tag", tag);


                    // Changing the LayoutParams object in place does not start a layout pass by
                    // itself, so requestLayout() follows each pair of changes.
                    imageView.getLayoutParams().height = (int) getResources().getDimension(R.dimen.shirt_size_normal_3);
                    imageView.getLayoutParams().width = (int) getResources().getDimension(R.dimen.shirt_size_normal_3);
                    imageView.requestLayout();

                    imageViewStar.getLayoutParams().height = (int) getResources().getDimension(R.dimen.shirt_size_normal_3);
                    imageViewStar.getLayoutParams().width = (int) getResources().getDimension(R.dimen.shirt_size_normal_3);
                    imageViewStar.requestLayout();
                    break;
                case "large":

                    imageView.getLayoutParams().height = (int) getResources().getDimension(R.dimen.shirt_size_large_3);
                    imageView.getLayoutParams().width = (int) getResources().getDimension(R.dimen.shirt_size_large_3);
                    imageView.requestLayout();

                    imageViewStar.getLayoutParams().height = (int) getResources().getDimension(R.dimen.shirt_size_large_3);
                    imageViewStar.getLayoutParams().width = (int) getResources().getDimension(R.dimen.shirt_size_large_3);
                    imageViewStar.requestLayout();
                    break;
                case "xlarge":

                    imageView.getLayoutParams().height = (int) getResources().getDimension(R.dimen.shirt_size_xlarge_3);
                    imageView.getLayoutParams().width = (int) getResources().getDimension(R.dimen.shirt_size_xlarge_3);
                    imageView.requestLayout();

                    imageViewStar.getLayoutParams().height = (int) getResources().getDimension(R.dimen.shirt_size_xlarge_3);
                    imageViewStar.getLayoutParams().width = (int) getResources().getDimension(R.dimen.shirt_size_xlarge_3);
                    imageViewStar.requestLayout();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Same procedure as setPlayerShirtSize3, using the "_4" dimensions meant for the denser
     * four-line pitch.
     */
    public void setPlayerShirtSize4(String tag, int[] frameLayouIdArray) {
        for (int frameView : frameLayouIdArray) {
            FrameLayout frameLayout = (FrameLayout) getActivity().findViewById(frameView);
            View v = frameLayout.getChildAt(0);
            ImageView imageView = (ImageView) v.findViewById(R.id.ivSquadPlayer);
            ImageView imageViewStar = (ImageView) v.findViewById(R.id.ivStar);
            switch (tag) {
                case "normal":

                    imageView.getLayoutParams().height = (int) getResources().getDimension(R.dimen.shirt_size_normal_4);
                    imageView.getLayoutParams().width = (int) getResources().getDimension(R.dimen.shirt_size_normal_4);
                    imageView.requestLayout();

                    imageViewStar.getLayoutParams().height = (int) getResources().getDimension(R.dimen.shirt_size_normal_4);
                    imageViewStar.getLayoutParams().width = (int) getResources().getDimension(R.dimen.shirt_size_normal_4);
                    imageViewStar.requestLayout();
                    break;
                case "large":

                    imageView.getLayoutParams().height = (int) getResources().getDimension(R.dimen.shirt_size_large_4);
                    imageView.getLayoutParams().width = (int) getResources().getDimension(R.dimen.shirt_size_large_4);
                    imageView.requestLayout();

                    imageViewStar.getLayoutParams().height = (int) getResources().getDimension(R.dimen.shirt_size_large_4);
                    imageViewStar.getLayoutParams().width = (int) getResources().getDimension(R.dimen.shirt_size_large_4);
                    imageViewStar.requestLayout();
                    break;
                case "xlarge":

                    imageView.getLayoutParams().height = (int) getResources().getDimension(R.dimen.shirt_size_xlarge_4);
                    imageView.getLayoutParams().width = (int) getResources().getDimension(R.dimen.shirt_size_xlarge_4);
                    imageView.requestLayout();

                    imageViewStar.getLayoutParams().height = (int) getResources().getDimension(R.dimen.shirt_size_xlarge_4);
                    imageViewStar.getLayoutParams().width = (int) getResources().getDimension(R.dimen.shirt_size_xlarge_4);
                    imageViewStar.requestLayout();
                    break;
                default:
                    break;
            }
        }
    }

//********************************** Set user action ***********************************************

    public void showLog(String tag, String message) {
        // Writes at debug level, while several other calls in this class log at error level
        // through Log.e.
        Log.d(tag, message);
    }

    /**
     * Sets the star overlay from an action keyword, compared without regard to case. "0" hides the
     * overlay, and each known keyword sets its drawable and shows the overlay. An unknown keyword
     * leaves the overlay exactly as it was. The frame must have a first child that contains
     * ivStar.
     */
    public void setUserAction(String action, int id) {

        Log.e("setUserAction", action);
        FrameLayout frame = (FrameLayout) getActivity().findViewById(id);
        View v = frame.getChildAt(0);

        ImageView imageView = (ImageView) v.findViewById(R.id.ivStar);
        if (action.equalsIgnoreCase("0")) {
            imageView.setVisibility(View.GONE);
        } else if (action.equalsIgnoreCase("star")) {
            imageView.setImageResource(R.drawable.shirt_st);
            imageView.setVisibility(View.VISIBLE);
        } else if (action.equalsIgnoreCase("hairdryer")) {
            imageView.setImageResource(R.drawable.shirt_hd);
            imageView.setVisibility(View.VISIBLE);
        } else if (action.equalsIgnoreCase("hairdryer manofmatch")) {
            imageView.setImageResource(R.drawable.shirt_mom_hairdryer);
            imageView.setVisibility(View.VISIBLE);
        } else if (action.equalsIgnoreCase("star manofmatch")) {
            imageView.setImageResource(R.drawable.shirt_mom_star);
            imageView.setVisibility(View.VISIBLE);
        } else if (action.equalsIgnoreCase("manofmatch")) {
            imageView.setImageResource(R.drawable.shirt_mom);
            imageView.setVisibility(View.VISIBLE);
        }

    }

//**********************************  Enable positions and set playerName,action,tag ************************

    public void enablePositions(String posX, String posY, JSONObject setTagLine0Position0, String playerName,
                                boolean enablePositionsFormation, boolean setUserAction) {
        // Reveals and fills the slot addressed by posX and posY, and stores the given JSON as its
        // tag. A name of "0", the empty value set by setTagforLineN, is shown as "Player N/A".
        if (playerName.equalsIgnoreCase("0")) {
            playerName = "Player N/A";
        }
        // Removes ".0" so that numbers sent as decimals parse as ints: posX "2.0" gives 2, and
        // posY "3.0" gives 3 and then the 0-based index 2. Text that is still not an integer
        // throws NumberFormatException, which is not caught here.
        String wholeX = posX.replaceAll("\\.0", "");
        String wholeY = posY.replaceAll("\\.0", "");
        int positionX = Integer.parseInt(wholeX);
        int positionY = Integer.parseInt(wholeY) - 1;
        // Id tables per line. X 1 always uses the single keeper frame and ignores Y. X 2 to 5
        // index five-slot arrays, so a Y above 5 or below 1 throws ArrayIndexOutOfBoundsException.
        // An X outside 1 to 5 matches no branch and changes nothing.
        int[] frameViewsLine1 = {
                R.id.line0Position0};
        int[] frameViewsLine2 = {R.id.line1Position1,
                R.id.line1Position2, R.id.line1Position3,
                R.id.line1Position4, R.id.line1Position5};
        int[] frameViewsLine3 = {R.id.line2Position1,
                R.id.line2Position2, R.id.line2Position3,
                R.id.line2Position4, R.id.line2Position5};
        int[] frameViewsLine4 = {R.id.line3Position1,
                R.id.line3Position2, R.id.line3Position3,
                R.id.line3Position4, R.id.line3Position5};
        int[] frameViewsLine5 = {R.id.line4Position1,
                R.id.line4Position2, R.id.line4Position3,
                R.id.line4Position4, R.id.line4Position5};
        if (positionX == 1) {
            FrameLayout frame = (FrameLayout) getActivity()
                    .findViewById(frameViewsLine1[0]);
            // Replacing the tag means a later arrangeLayoutPositionsLineN reads this object's
            // "clicked" value to decide whether the slot gets width.
            frame.setTag(setTagLine0Position0);
            frame.setVisibility(View.VISIBLE);
            // Every child is processed, and each one must contain tvSquadPlayer and ivSquadPlayer,
            // or the setText and setImageResource calls throw.
            for (int i = 0; i < frame.getChildCount(); i++) {
                View v = frame.getChildAt(i);
                TextView tvSquadPlayer = (TextView) v
                        .findViewById(R.id.tvSquadPlayer);

                // The name is run through Html.fromHtml twice, so text that arrives entity-encoded
                // twice (for example "&amp;amp;") ends up as plain characters on screen.
                tvSquadPlayer.setText(""+Html.fromHtml(Html.fromHtml(playerName).toString()));
                ImageView ivSquadPlayer = (ImageView) v
                        .findViewById(R.id.ivSquadPlayer);
                ivSquadPlayer
                        .setImageResource(R.drawable.goalkeeper_squad);
                try {
                    if (setUserAction) {
                        // getString throws when "userAction" is missing, and the catch then skips
                        // the overlay update. The regex strips brackets, quotes, commas and other
                        // punctuation but keeps spaces, so "[star, manofmatch]" becomes "star
                        // manofmatch", which setUserAction recognises.
                        if (setTagLine0Position0.getString("userAction") != null) {
                            String action = setTagLine0Position0.getString("userAction").
                                    replaceAll("[-\\[\\]^/,'*:.!><~@#$%+=?|\"\\\\()]+", "");
                            setUserAction(action, frameViewsLine1[0]);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (positionX == 2) {
            FrameLayout frame = (FrameLayout) getActivity()
                    .findViewById(frameViewsLine2[positionY]);
            frame.setTag(setTagLine0Position0);
            frame.setVisibility(View.VISIBLE);
            for (int i = 0; i < frame.getChildCount(); i++) {
                View v = frame.getChildAt(i);
                TextView tvSquadPlayer = (TextView) v
                        .findViewById(R.id.tvSquadPlayer);

                tvSquadPlayer.setText(""+Html.fromHtml(Html.fromHtml(playerName).toString()));
                ImageView ivSquadPlayer = (ImageView) v
                        .findViewById(R.id.ivSquadPlayer);
                // In formation mode the slot shows the grey placeholder shirt; otherwise the team
                // shirt is loaded from the network by setTeamShirt.
                if (enablePositionsFormation) {
                    ivSquadPlayer.setImageResource(R.drawable.gk_grey_plus);
                } else {
                    setTeamShirt(ivSquadPlayer);
                }
                try {
                    if (setUserAction) {
                        if (setTagLine0Position0.getString("userAction") != null) {
                            String action = setTagLine0Position0.getString("userAction").
                                    replaceAll("[-\\[\\]^/,'*:.!><~@#$%+=?|\"\\\\()]+", "");
                            setUserAction(action, frameViewsLine2[positionY]);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        if (positionX == 3) {
            FrameLayout frame = (FrameLayout) getActivity()
                    .findViewById(frameViewsLine3[positionY]);
            frame.setTag(setTagLine0Position0);
            frame.setVisibility(View.VISIBLE);
            for (int i = 0; i < frame.getChildCount(); i++) {
                View v = frame.getChildAt(i);
                TextView tvSquadPlayer = (TextView) v
                        .findViewById(R.id.tvSquadPlayer);

                tvSquadPlayer.setText(""+Html.fromHtml(Html.fromHtml(playerName).toString()));
                ImageView ivSquadPlayer = (ImageView) v
                        .findViewById(R.id.ivSquadPlayer);
                if (enablePositionsFormation) {
                    ivSquadPlayer.setImageResource(R.drawable.gk_grey_plus);
                } else {
                    setTeamShirt(ivSquadPlayer);
                }
                try {
                    if (setUserAction) {
                        Log.e("setUserAction", String.valueOf(setUserAction) + "  " + positionY);
                        if (setTagLine0Position0.getString("userAction") != null) {
                            String action = setTagLine0Position0.getString("userAction").replaceAll
                                    ("[-\\[\\]^/,'*:.!><~@#$%+=?|\"\\\\()]+", "");
                            setUserAction(action, frameViewsLine3[positionY]);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (positionX == 4) {
            FrameLayout frame = (FrameLayout) getActivity()
                    .findViewById(frameViewsLine4[positionY]);
            frame.setTag(setTagLine0Position0);
            frame.setVisibility(View.VISIBLE);
            for (int i = 0; i < frame.getChildCount(); i++) {
                View v = frame.getChildAt(i);
                TextView tvSquadPlayer = (TextView) v
                        .findViewById(R.id.tvSquadPlayer);

                tvSquadPlayer.setText(""+Html.fromHtml(Html.fromHtml(playerName).toString()));
                ImageView ivSquadPlayer = (ImageView) v
                        .findViewById(R.id.ivSquadPlayer);
                if (enablePositionsFormation) {
                    ivSquadPlayer.setImageResource(R.drawable.gk_grey_plus);
                } else {
                    setTeamShirt(ivSquadPlayer);
                }
                try {
                    if (setUserAction) {
                        if (setTagLine0Position0.getString("userAction") != null) {
                            String action = setTagLine0Position0.getString("userAction").
                                    replaceAll("[-\\[\\]^/,'*:.!><~@#$%+=?|\"\\\\()]+", "");
                            setUserAction(action, frameViewsLine4[positionY]);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (positionX == 5) {
            FrameLayout frame = (FrameLayout) getActivity()
                    .findViewById(frameViewsLine5[positionY]);
            frame.setTag(setTagLine0Position0);
            frame.setVisibility(View.VISIBLE);
            for (int i = 0; i < frame.getChildCount(); i++) {
                View v = frame.getChildAt(i);
                TextView tvSquadPlayer = (TextView) v
                        .findViewById(R.id.tvSquadPlayer);

                tvSquadPlayer.setText(""+Html.fromHtml(Html.fromHtml(playerName).toString()));
                ImageView ivSquadPlayer = (ImageView) v
                        .findViewById(R.id.ivSquadPlayer);
                if (enablePositionsFormation) {
                    ivSquadPlayer.setImageResource(R.drawable.gk_grey_plus);
                } else {
                    setTeamShirt(ivSquadPlayer);
                }
                try {
                    if (setUserAction) {
                        if (setTagLine0Position0.getString("userAction") != null) {
                            String action = setTagLine0Position0.getString("userAction").replaceAll
                                    ("[-\\[\\]^/,'*:.!><~@#$%+=?|\"\\\\()]+", "");
                            setUserAction(action, frameViewsLine5[positionY]);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

//********************************** Arrangement of layoutpositions***********************************************

    public void arrangeLayoutPositionsLine1(int[] line1Array) {

        // Sorts the given frames by the "clicked" field of their tag. Unclicked frames collapse to
        // zero width. Clicked frames share the width by integer weight 100 / count: 3 clicked give
        // 33 each (99 in total), and 5 give 20 each. A frame whose tag is null or not JSON with
        // "clicked" throws inside the try and lands in neither list, so its layout is left as it
        // was.
        mylistTagLine1True.clear();
        mylistTagLine1False.clear();

        for (int frameId : line1Array) {
            View v = getActivity().findViewById(frameId);
            try {
                JSONObject jsonPosition0 = new JSONObject(v.getTag()
                        .toString());
                if (jsonPosition0.getString("clicked")
                        .equalsIgnoreCase("true")) {
                    mylistTagLine1True.add(frameId + "");
                } else {
                    mylistTagLine1False.add(frameId + "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mylistTagLine1False.size() > 0) {
            for (int i = 0; i < mylistTagLine1False.size(); i++) {
                View v = getActivity().findViewById(Integer.parseInt(mylistTagLine1False.get(i)));
                // A width of 0 with weight 0 gives the view no horizontal space. The new params
                // replace any margins the frame had before.
                v.setLayoutParams(new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.MATCH_PARENT
                        , 0));
            }
        }
        if (mylistTagLine1True.size() > 0) {
            for (int i = 0; i < mylistTagLine1True.size(); i++) {
                View v = getActivity().findViewById(Integer.parseInt(mylistTagLine1True.get(i)));
                // The weight is recalculated for each view, but the list size is fixed during the
                // loop, so every clicked frame gets the same share.
                v.setLayoutParams(new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.MATCH_PARENT
                        , 100 / mylistTagLine1True.size()));
            }
        }
    }

    /**
     * Same procedure as the line-1 version, but the views are cast to FrameLayout, so an id that
     * resolves to another view type throws ClassCastException outside any try.
     */
    public void arrangeLayoutPositionsLine2(int[] line2Array) {

        mylistTagLine1True.clear();
        mylistTagLine1False.clear();

        for (int frameId : line2Array) {
            View v = getActivity().findViewById(frameId);
            try {
                JSONObject jsonPosition0 = new JSONObject(v.getTag()
                        .toString());
                if (jsonPosition0.getString("clicked")
                        .equalsIgnoreCase("true")) {
                    mylistTagLine1True.add(frameId + "");
                } else {
                    mylistTagLine1False.add(frameId + "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mylistTagLine1False.size() > 0) {
            for (int i = 0; i < mylistTagLine1False.size(); i++) {
                View v = (FrameLayout) getActivity()
                        .findViewById(Integer.parseInt(mylistTagLine1False.get(i)));
                v.setLayoutParams(new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.MATCH_PARENT
                        , 0));
            }
        }
        if (mylistTagLine1True.size() > 0) {
            for (int i = 0; i < mylistTagLine1True.size(); i++) {
                View v = (FrameLayout) getActivity()
                        .findViewById(Integer.parseInt(mylistTagLine1True.get(i)));
                v.setLayoutParams(new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.MATCH_PARENT
                        , 100 / mylistTagLine1True.size()));
            }
        }
    }

    /**
     * Same sorting and weighting as the other lines; it overwrites the shared lists, so call the
     * lines one after another rather than reading the lists in between.
     */
    public void arrangeLayoutPositionsLine3(int[] line3Array) {

        mylistTagLine1True.clear();
        mylistTagLine1False.clear();

        for (int frameId : line3Array) {
            View v = getActivity().findViewById(frameId);
            try {
                JSONObject jsonPosition0 = new JSONObject(v.getTag()
                        .toString());
                if (jsonPosition0.getString("clicked")
                        .equalsIgnoreCase("true")) {
                    mylistTagLine1True.add(frameId + "");
                } else {
                    mylistTagLine1False.add(frameId + "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mylistTagLine1False.size() > 0) {
            for (int i = 0; i < mylistTagLine1False.size(); i++) {
                View v = (FrameLayout) getActivity()
                        .findViewById(Integer.parseInt(mylistTagLine1False.get(i)));
                v.setLayoutParams(new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.MATCH_PARENT
                        , 0));
            }
        }
        if (mylistTagLine1True.size() > 0) {
            for (int i = 0; i < mylistTagLine1True.size(); i++) {
                View v = (FrameLayout) getActivity()
                        .findViewById(Integer.parseInt(mylistTagLine1True.get(i)));
                v.setLayoutParams(new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.MATCH_PARENT
                        , 100 / mylistTagLine1True.size()));
            }
        }
    }

    /**
     * Same as the other arrange methods: if no frame is clicked, all of them collapse to zero
     * width and the line shows nothing.
     */
    public void arrangeLayoutPositionsLine4(int[] line4Array) {

        mylistTagLine1True.clear();
        mylistTagLine1False.clear();

        for (int frameId : line4Array) {
            View v = getActivity().findViewById(frameId);
            try {
                JSONObject jsonPosition0 = new JSONObject(v.getTag()
                        .toString());
                if (jsonPosition0.getString("clicked")
                        .equalsIgnoreCase("true")) {
                    mylistTagLine1True.add(frameId + "");
                } else {
                    mylistTagLine1False.add(frameId + "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mylistTagLine1False.size() > 0) {
            for (int i = 0; i < mylistTagLine1False.size(); i++) {
                View v = (FrameLayout) getActivity()
                        .findViewById(Integer.parseInt(mylistTagLine1False.get(i)));
                v.setLayoutParams(new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.MATCH_PARENT
                        , 0));
            }
        }
        if (mylistTagLine1True.size() > 0) {
            for (int i = 0; i < mylistTagLine1True.size(); i++) {
                View v = (FrameLayout) getActivity()
                        .findViewById(Integer.parseInt(mylistTagLine1True.get(i)));
                v.setLayoutParams(new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.MATCH_PARENT
                        , 100 / mylistTagLine1True.size()));
            }
        }
    }

//********************************** Hide Keyboard***********************************************

    public void hideSoftKeyboard() {
        // Acts only when a view in the activity has focus; its window token tells the input method
        // which window to hide the keyboard from.
        if (getActivity().getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getActivity()
                    .getCurrentFocus().getWindowToken(), 0);
        }
    }

//********************************** Football Animation***********************************************

    public void animationFootball(Context context,
                                  ImageView imageView, boolean showAnimation) {

        // Builds a new looping frame animation on each call. It has 30 frames of 30 ms each, about
        // 900 ms per cycle, and the sequence plays frames 23 and 24 twice before going on to 25.
        AnimationDrawable animation = new AnimationDrawable();

        animation.addFrame(
                ContextCompat.getDrawable(context, R.drawable.anim1), 30);
        animation.addFrame(
                ContextCompat.getDrawable(context, R.drawable.anim2), 30);
        animation.addFrame(
                ContextCompat.getDrawable(context, R.drawable.anim3), 30);
        animation.addFrame(
                ContextCompat.getDrawable(context, R.drawable.anim4), 30);
        animation.addFrame(
                ContextCompat.getDrawable(context, R.drawable.anim5), 30);
        animation.addFrame(
                ContextCompat.getDrawable(context, R.drawable.anim6), 30);
        animation.addFrame(
                ContextCompat.getDrawable(context, R.drawable.anim7), 30);
        animation.addFrame(
                ContextCompat.getDrawable(context, R.drawable.anim8), 30);
        animation.addFrame(
                ContextCompat.getDrawable(context, R.drawable.anim9), 30);
        animation.addFrame(
                ContextCompat.getDrawable(context, R.drawable.anim10), 30);
        animation.addFrame(
                ContextCompat.getDrawable(context, R.drawable.anim11), 30);
        animation.addFrame(
                ContextCompat.getDrawable(context, R.drawable.anim12), 30);
        animation.addFrame(
                ContextCompat.getDrawable(context, R.drawable.anim13), 30);
        animation.addFrame(
                ContextCompat.getDrawable(context, R.drawable.anim14), 30);
        animation.addFrame(
                ContextCompat.getDrawable(context, R.drawable.anim15), 30);
        animation.addFrame(
                ContextCompat.getDrawable(context, R.drawable.anim16), 30);
        animation.addFrame(
                ContextCompat.getDrawable(context, R.drawable.anim17), 30);
        animation.addFrame(
                ContextCompat.getDrawable(context, R.drawable.anim18), 30);
        animation.addFrame(
                ContextCompat.getDrawable(context, R.drawable.anim19), 30);
        animation.addFrame(
                ContextCompat.getDrawable(context, R.drawable.anim20), 30);
        animation.addFrame(
                ContextCompat.getDrawable(context, R.drawable.anim21), 30);
        animation.addFrame(
                ContextCompat.getDrawable(context, R.drawable.anim22), 30);
        animation.addFrame(
                ContextCompat.getDrawable(context, R.drawable.anim23), 30);
        animation.addFrame(
                ContextCompat.getDrawable(context, R.drawable.anim24), 30);
        animation.addFrame(
                ContextCompat.getDrawable(context, R.drawable.anim23), 30);
        animation.addFrame(
                ContextCompat.getDrawable(context, R.drawable.anim24), 30);
        animation.addFrame(
                ContextCompat.getDrawable(context, R.drawable.anim25), 30);
        animation.addFrame(
                ContextCompat.getDrawable(context, R.drawable.anim26), 30);
        animation.addFrame(
                ContextCompat.getDrawable(context, R.drawable.anim27), 30);
        animation.addFrame(
                ContextCompat.getDrawable(context, R.drawable.anim28), 30);

        // false makes the animation repeat from the first frame rather than stop on the last.
        animation.setOneShot(false);

        // Each call puts a new drawable in the view, so calling with false replaces any running
        // animation with a stopped copy that shows its first frame.
        imageView.setImageDrawable(animation);


        if (showAnimation) {
            animation.start();
        } else {
            animation.stop();
        }

    }

//********************************** SetTeamShirt***********************************************

    private void setTeamShirt(ImageView ivSquadPlayer) {
        // Joins the static image prefix, the "teamShirts/" folder and the static team shirt file
        // name. Glide.with(this) ties the load to this fragment's lifecycle, while openPlayerSheet
        // binds its loads to the activity.
        String image = Values.imageURLFront + Values.imageResource + "teamShirts/" + Values.teamShirtImage;
        Log.e("images", image);
        Glide.with(this)
                .load(image)
                .placeholder(R.drawable.sample_shirt)
                .into(ivSquadPlayer);
    }

}
