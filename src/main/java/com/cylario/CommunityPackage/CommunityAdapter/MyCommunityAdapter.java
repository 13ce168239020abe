/*
 * Supplies a list of string maps to a list widget, one row per map. getView inflates a row layout
 * only when no view is offered for reuse, and keeps that row's widget lookups in a ViewHolder
 * stored as the view's tag. It then fills in the name, the post number and a logo image loaded
 * through Glide.
 */
package com.cylario.CommunityPackage.CommunityAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.cylario.R;
import com.cylario.utils.Values;
import com.rey.material.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class MyCommunityAdapter extends BaseAdapter {
    Context context;
    /**
     * Stored as passed, not copied, so getCount and getView always read the list's current
     * contents.
     */
    ArrayList<HashMap<String, String>> list;

    public MyCommunityAdapter(Context context,
                              ArrayList<HashMap<String, String>> arr_list) {
        this.context = context;
        this.list = arr_list;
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
     * Caches the findViewById results for one row view, so a reused row skips the lookups.
     */
    class ViewHolder {
        private TextView tvCommunityName, tvCommunityPost, tvCommunityDes;
        private LinearLayout lv_community_background;
        private ImageView ivBackgroundCommunity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null convertView means there is nothing to reuse, so a row is inflated and its holder
        // attached with setTag. Otherwise the tag set on that earlier pass is read back.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_my_community_new,
                    null);
            holder = new ViewHolder();
            holder.tvCommunityName = (TextView) convertView
                    .findViewById(R.id.tvCommunityName);
            holder.tvCommunityDes = (TextView) convertView
                    .findViewById(R.id.tvCommunityDes);
            holder.lv_community_background = (LinearLayout) convertView
                    .findViewById(R.id.lv_community_background);
            holder.ivBackgroundCommunity = (ImageView) convertView
                    .findViewById(R.id.ivBackgroundCommunity);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Any exception while binding is printed, and the row is still returned as it stands
        // instead of the exception propagating out of getView.
        try {
            holder.tvCommunityName.setText(list.get(position).get("communityName"));
            holder.tvCommunityDes.setText((list
                    .get(position).get("communityPostNumber")));
            // The address is built from shared values in Values rather than from the row's map, so
            // every row loads the same image.
            String image = Values.imageURLFront + Values.imageResource + "teamLogos/" + Values.teamLogo;
            Glide.with(context).load(image).placeholder(R.drawable.no_image).into(holder.ivBackgroundCommunity);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    // Every row gets its own view type, so rows are never recycled into other positions.
    @Override
    public int getItemViewType(int position) {

        return position;
    }

    @Override
    public int getViewTypeCount() {

        // The count must exceed the largest type returned above; with n items, the types 0 to n−1
        // against a count of n meet that rule.
        return getCount();
    }

}
