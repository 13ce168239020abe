/*
 * Fills ListView rows for the user's favourite teams from a list of string maps, showing the team
 * name, its logo and a star that marks primary or secondary favourites. Rows are recycled through
 * a ViewHolder kept in the view tag, so child views are looked up only when a row is first
 * inflated. Logos load asynchronously through Glide from a URL assembled from two Values prefixes
 * and the map's "imageURL" entry.
 */
package com.cylario.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cylario.R;
import com.cylario.utils.Values;

import java.util.ArrayList;
import java.util.HashMap;

public class MyTeamsAdap extends BaseAdapter {
    Context context;
    ArrayList<HashMap<String, String>> list;

    public MyTeamsAdap(Context context, ArrayList<HashMap<String, String>> list) {
        this.context = context;
        this.list = list;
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
        // Every row reports id 0, so ids cannot identify rows.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adap_my_teams, null);

            holder = new ViewHolder();

            holder.tvCountryName = (TextView) convertView.findViewById(R.id.tvCountryName);
            // The white text colour is set only when a row is inflated; recycled rows keep it, so
            // getView never needs to set it again.
            holder.tvCountryName.setTextColor(Color.parseColor("#ffffff"));
            holder.ivHeart = (ImageView) convertView.findViewById(R.id.ivHeart);
            holder.ivTeamLogo = (ImageView) convertView.findViewById(R.id.ivTeamLogo);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            // The name is set before any later lookup that can throw, so it is updated even when
            // the star logic fails.
            holder.tvCountryName.setText(list.get(position).get("favTeamName"));
            // A missing "imageURL" key is appended as the text "null" rather than throwing.
            String image = Values.imageURLFront + Values.imageResource + "teamLogos/" + list.get(position).get("imageURL");

            // The no_image drawable shows while the logo loads.
            Glide.with(context).load(image).placeholder(R.drawable.no_image).into(holder.ivTeamLogo);

            // Primary takes precedence, so a team flagged as both gets the gold star. When neither
            // flag is "true", ivHeart is cleared. A missing flag key throws, and the catch skips
            // the rest of this row.
            if (list.get(position).get("isPrimaryFavouriteTeam").equalsIgnoreCase("true")) {
                holder.ivHeart.setImageResource(R.drawable.gold_star);
            } else if (list.get(position).get("isSecondaryFavouriteTeam").equalsIgnoreCase("true")) {
                holder.ivHeart.setImageResource(R.drawable.silver_star);
            } else {
                holder.ivHeart.setImageDrawable(null);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    class ViewHolder {

        public TextView tvCountryName;
        public ImageView ivHeart;
        public ImageView ivTeamLogo;
    }
}
