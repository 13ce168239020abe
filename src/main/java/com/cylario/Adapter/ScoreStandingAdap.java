/*
 * Shows a ranked scorers list in a ListView from string maps, one entry per row. Each row shows a
 * one-based rank, an image loaded by Glide straight from the map's "Image" value, a name, a goals
 * count and, for player entries only, a team name. Row 0 is highlighted in green and every other
 * row uses a dark colour. Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.cylario.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cylario.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class ScoreStandingAdap extends BaseAdapter {
    Context context;
    ArrayList<HashMap<String, String>> list;

    public ScoreStandingAdap(Context context, ArrayList<HashMap<String, String>> list) {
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
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adap_score_standing, null);

            holder = new ViewHolder();

            holder.tvPos = (TextView) convertView.findViewById(R.id.tvPos);
            holder.teamName = (TextView) convertView.findViewById(R.id.teamName);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.txtPts = (TextView) convertView.findViewById(R.id.txtPts);
            holder.ivImage = (CircleImageView) convertView.findViewById(R.id.ivImage);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            int posNumb = (position + 1);
            holder.tvPos.setText("" + posNumb);
            // Both the badge background and the points colour are set in each branch, because
            // recycled rows otherwise keep row 0's green.
            if (position == 0) {
                holder.tvPos.setBackgroundColor(Color.parseColor("#72be44"));
                holder.txtPts.setTextColor(Color.parseColor("#72be44"));
            } else {
                holder.tvPos.setBackgroundColor(Color.parseColor("#23374e"));
                holder.txtPts.setTextColor(Color.parseColor("#23374e"));
            }

            // "Image" is used as a full URL with no Values prefix, and the no_image placeholder
            // shows while it loads.
            Glide.with(context).load(list.get(position).get("Image"))
                    .placeholder(R.drawable.no_image).fitCenter().into(holder.ivImage);

            holder.tvName.setText(list.get(position).get("Name"));
            holder.teamName.setText(list.get(position).get("team"));
            // Every literal ".0" is removed, so "7.0" shows as "7".
            holder.txtPts.setText(list.get(position).get("goals").replaceAll("\\.0", ""));

            // Player rows show the team name and an unpadded image; any other type hides the team
            // name and pads the image by 8 pixels on each side. A missing "type" key throws after
            // the texts are set, leaving the visibility and padding from the row's earlier use.
            if (list.get(position).get("type").equalsIgnoreCase("player")) {
                holder.teamName.setVisibility(View.VISIBLE);
                holder.ivImage.setPadding(0, 0, 0, 0);
            } else {
                holder.teamName.setVisibility(View.GONE);
                holder.ivImage.setPadding(8, 8, 8, 8);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    class ViewHolder {

        public TextView tvPos;
        public TextView teamName;
        public CircleImageView ivImage;
        public TextView txtPts;
        public TextView tvName;
    }
}
