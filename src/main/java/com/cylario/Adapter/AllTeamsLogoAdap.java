/*
 * Binds each team map to a row showing its name and a Glide-loaded logo, with a gold badge for a
 * primary favourite and a star for a secondary one. The load button stores the team in SharedPref
 * as the selected favourite, logs the event and restarts the app at Splash, closing the current
 * task's activities. The menu button toggles one shared PopupWindow whose two actions call
 * setFavTeam with "PRIMARY" or "SECONDARY". setFavTeam closes the popup, posts the choice and
 * shows the server message in a snackbar on baseLayout. On success it reloads MyTeamsFragment into
 * fragmentMain so the badges are redrawn. context is cast to Activity throughout.
 */
package com.cylario.Adapter;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cylario.BaseActivity;
import com.cylario.MenuFragments.MyTeamsFragment;
import com.cylario.R;
import com.cylario.ResponsePack.SportsCountryResponse;
import com.cylario.TaskPack.SetFavTeamTask;
import com.cylario.rest.ApiClient;
import com.cylario.rest.ApiInterface;
import com.cylario.ui.Splash;
import com.cylario.utils.SharedPref;
import com.cylario.utils.Values;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AllTeamsLogoAdap extends BaseAdapter {

    BaseActivity base = new BaseActivity();
    Context context;
    /**
     * View that every snackbar from setFavTeam is anchored to.
     */
    View baseLayout;
    ArrayList<HashMap<String, String>> list;
    /**
     * One popup per adapter, created in the constructor and reused by every row, so opening it
     * from a second row first dismisses the one already showing.
     */
    PopupWindow popupWindow;
    FragmentManager fragmentManager;

    public AllTeamsLogoAdap(Context context, ArrayList<HashMap<String, String>> list, View baseLayout,
                            FragmentManager fragmentManager) {
        this.context = context;
        this.list = list;
        this.baseLayout = baseLayout;
        this.fragmentManager = fragmentManager;
        popupWindow = new PopupWindow(context);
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
        return 0;
    }

    /**
     * Kept as a field but reset at the start of each getView; the click listeners capture
     * position, not holder.
     */
    ViewHolder holder;
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        holder = null;
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adap_my_teams_logo, null);
            holder = new ViewHolder();

            holder.tvCountryName = (TextView) convertView.findViewById(R.id.tvCountryName);
            holder.ivHeart = (ImageView) convertView.findViewById(R.id.ivHeart);
            holder.actionStar = (ImageView) convertView.findViewById(R.id.actionStar);
            holder.actionGold = (ImageView) convertView.findViewById(R.id.actionGold);
            holder.actionLoad = (ImageView) convertView.findViewById(R.id.actionLoad);
            holder.actionMenu = (ImageView) convertView.findViewById(R.id.actionMenu);
            holder.lv_community_background = (LinearLayout) convertView.findViewById(R.id.lv_community_background);

             // The white text colour is set only when a row is inflated, and recycled rows keep
             // it.
             holder.tvCountryName.setTextColor(Color.parseColor("#ffffff"));

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        try {
            holder.actionLoad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // These flags mark a team as chosen and no fixture as chosen.
                    SharedPref.setisOtherTeamSelected(context, "true");
                    SharedPref.setisOtherFixtureSelected(context, "false");
                    SharedPref.setFavoriteTeam(context, "" + list.get(position).get("league_id"),
                            "" + list.get(position).get("countryName"),
                            "" + list.get(position).get("selectedSportID"));

                    base.setEventLog(Values.teamSelection, list.get(position).get("countryName")+"",
                            Values.MY_USERNAME_ID+"", list.get(position).get("league_id")+"");

                    // The app restarts at Splash so that it starts again with the newly stored
                    // team; finishAffinity then closes this activity and the ones below it in the
                    // task.
                    Intent in = new Intent(context, Splash.class);
                    ((Activity) context).startActivity(in);
                    ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    Values.isLiveChecked = false;
                    ActivityCompat.finishAffinity((Activity) context);
                }
            });

            holder.actionMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopup((Activity) context, v, position);
                }
            });

            holder.tvCountryName.setText(list.get(position).get("countryName"));

            // The logo URL is the configured prefix and resource path, then "teamLogos/", then the
            // file name; for example, "abc.png" gives ...teamLogos/abc.png. no_image shows while
            // it loads.
            String image = Values.imageURLFront + Values.imageResource + "teamLogos/" + list.get(position).get("imageURL");
            Glide.with(context)
                    .load(image)
                    .placeholder(R.drawable.no_image)
                    .into(holder.ivHeart);

            // Both flags must be present; any value other than "false" counts as set.
            if (list.get(position).get("isPrimaryFavouriteTeam").equalsIgnoreCase("false")) {
                holder.actionGold.setVisibility(View.GONE);
            } else {
                holder.actionGold.setVisibility(View.VISIBLE);
            }

            if (list.get(position).get("isSecondaryFavouriteTeam").equalsIgnoreCase("false")) {
                holder.actionStar.setVisibility(View.GONE);
            } else {
                holder.actionStar.setVisibility(View.VISIBLE);
            }

            // When a team is both primary and secondary, only the gold badge is shown.
            if (list.get(position).get("isSecondaryFavouriteTeam").equalsIgnoreCase("true") &&
                    list.get(position).get("isPrimaryFavouriteTeam").equalsIgnoreCase("true")) {
                holder.actionStar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    class ViewHolder {
        public ImageView ivHeart,
                actionStar,actionGold, actionLoad, actionMenu;
        public TextView tvCountryName;
        private LinearLayout lv_community_background;
    }

    /**
     * Closes the popup before the request so a second tap can't reuse the open choices; the result
     * is reported in a snackbar in every case.
     */
    private void setFavTeam(final String selectedTeamId, final String type) {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        SetFavTeamTask task = new SetFavTeamTask(selectedTeamId,
                type);
        Call<SportsCountryResponse> call = apiService.setFavouriteTeam("bearer "
                + SharedPref.getUserToken((Activity) context), task);
        call.enqueue(new Callback<SportsCountryResponse>() {
            @Override
            public void onResponse(Call<SportsCountryResponse> call, Response<SportsCountryResponse> response) {
                try {
                    if(!response.isSuccessful()){
                        try {
                            String errorBody = response.errorBody().string();
                            JSONObject jsonobj = new JSONObject(errorBody);
                            String message = jsonobj.getString("message");
                            base.showSnackBar(message, baseLayout);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else{
                        Gson gson = new Gson();
                        // The whole body, not a nested result, is serialized so its top-level
                        // "message" can be read.
                        String json2 = gson.toJson(response.body());
                        JSONObject jsonobj = new JSONObject(json2);
                        String message = jsonobj.getString("message");
                        base.showSnackBar(message, baseLayout);

                        // MyTeamsFragment is recreated so the changed favourite badges are drawn
                        // from fresh data.
                        Fragment fragment = new MyTeamsFragment();
                        FragmentTransaction fragmentTransaction = fragmentManager
                                .beginTransaction();
                        fragmentTransaction.replace(R.id.fragmentMain,
                                fragment);
                        fragmentTransaction.commit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<SportsCountryResponse> call, Throwable t) {
                // Network failures get a fixed retry message, not a server message.
                base.showSnackBar("Please try again later", baseLayout);
            }
        });
    }

    /**
     * The parameter context shadows the field of the same name. A second tap while the popup is
     * open only dismisses it, and the layout is inflated again on every call.
     */
    private void showPopup(final Activity context, View playerClickView, final int position) {
        int popupWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        int popupHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

        LinearLayout viewGroup = (LinearLayout) context.findViewById(R.id.popup);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.popup_layout_team, viewGroup);
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.setContentView(layout);
            popupWindow.setWidth(popupWidth);
            popupWindow.setHeight(popupHeight);
            // Making the popup focusable and giving it a background drawable lets a touch outside
            // it or the back key dismiss it.
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());

            ImageView action_a = (ImageView) layout.findViewById(R.id.action_a);
            ImageView action_b = (ImageView) layout.findViewById(R.id.action_b);

            action_a.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setFavTeam(list.get(position).get("league_id")+"", "PRIMARY");
                }
            });

            action_b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setFavTeam(list.get(position).get("league_id")+"", "SECONDARY");
                }
            });

            int[] location = new int[2];
            playerClickView.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            // The popup's top-left corner is placed at the horizontal centre and top edge of the
            // tapped view; for example, a 60-pixel-wide button at screen x 900 gives posX 930.
            int offSetX = playerClickView.getWidth() / 2;
            int offSetY = playerClickView.getHeight() / 2;
            int posX = x + offSetX;
            int posY = y;

            // Gravity.NO_GRAVITY makes posX and posY plain screen coordinates from the top left.
            popupWindow.showAtLocation(layout, Gravity.NO_GRAVITY, posX, posY);
        }
    }
}
