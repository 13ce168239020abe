/*
 * Draws a league table in a ListView, one team per row, from string maps holding the team's stats.
 * Each row gets a one-based rank with a coloured badge chosen from its position in the list, a
 * three-letter team abbreviation, the played, won, drawn, lost, goal difference and points values,
 * and a logo loaded through Glide. Rows are recycled through a ViewHolder kept in the view tag.
 * The list's order is taken as the ranking, because the badge colour depends only on position and
 * list size.
 */
package com.cylario.Adapter;

import android.content.Context;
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

public class PointStandingAdap extends BaseAdapter {
    Context context;
    ArrayList<HashMap<String, String>> list;

    public PointStandingAdap(Context context, ArrayList<HashMap<String, String>> list) {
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
            convertView = mInflater.inflate(R.layout.adap_point_standing, null);

            holder = new ViewHolder();

            holder.tvPos = (TextView) convertView.findViewById(R.id.tvPos);
            holder.teamName = (TextView) convertView.findViewById(R.id.teamName);
            holder.txtP = (TextView) convertView.findViewById(R.id.txtP);
            holder.txtW = (TextView) convertView.findViewById(R.id.txtW);
            holder.txtD = (TextView) convertView.findViewById(R.id.txtD);
            holder.txtL = (TextView) convertView.findViewById(R.id.txtL);
            holder.txtGD = (TextView) convertView.findViewById(R.id.txtGD);
            holder.txtPts = (TextView) convertView.findViewById(R.id.txtPts);
            holder.teamLogo = (ImageView) convertView.findViewById(R.id.teamLogo);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            // Positions are zero-based, so the shown rank is one higher.
            int posNumb = (position + 1);
            holder.tvPos.setText("" + posNumb);
            // Row 0 is green, the last three rows are red, and all others are blue; with 10 rows,
            // row 0 is green, rows 7 to 9 are red and rows 1 to 6 are blue. Because the first
            // check wins, a 3-row list gives green for row 0 and red for rows 1 and 2.
            if (position == 0) {
                holder.tvPos.setBackgroundResource(R.drawable.shape_circle_green);
            } else if (position == (list.size() - 1) || position == (list.size() - 2) || position == (list.size() - 3)) {
                holder.tvPos.setBackgroundResource(R.drawable.shape_circle_red);
            } else {
                holder.tvPos.setBackgroundResource(R.drawable.shape_circle_blue);
            }
            // The upper-cased first three characters form the abbreviation, so "arsenal" shows
            // "ARS". A name shorter than three characters throws, and the catch skips the stats
            // and logo for that row after the rank has been set.
            holder.teamName.setText("" + list.get(position).get("teamKnownName").toUpperCase().charAt(0) +
                    list.get(position).get("teamKnownName").toUpperCase().charAt(1) +
                    list.get(position).get("teamKnownName").toUpperCase().charAt(2));

            // replaceAll removes every literal ".0", so a numeric string like "12.0" shows as
            // "12".
            holder.txtP.setText(list.get(position).get("Played").replaceAll("\\.0", ""));
            holder.txtW.setText(list.get(position).get("Wins").replaceAll("\\.0", ""));
            holder.txtD.setText(list.get(position).get("Draws").replaceAll("\\.0", ""));
            holder.txtL.setText(list.get(position).get("Losses").replaceAll("\\.0", ""));
            // Goal difference gets the same stripping, so "-3.0" shows as "-3".
            holder.txtGD.setText(list.get(position).get("Difference").replaceAll("\\.0", ""));
            holder.txtPts.setText(list.get(position).get("points").replaceAll("\\.0", ""));

            String teamLogo = Values.imageURLFront + Values.imageResource + "teamLogos/" + list.get(position).get("teamLogo");
            // The no_image placeholder shows while loading, and fitCenter scales the logo to fit
            // inside the view.
            Glide.with(context).load(teamLogo).placeholder(R.drawable.no_image).fitCenter().into(holder.teamLogo);


        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    class ViewHolder {

        public TextView tvPos;
        public TextView teamName;
        public TextView txtP;
        public TextView txtW;
        public TextView txtD;
        public TextView txtL;
        public TextView txtGD;
        public TextView txtPts;
        public ImageView teamLogo;
    }
}
