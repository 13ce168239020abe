/*
 * Shows match commentary as a RecyclerView list, one row per map in the list given to the
 * constructor. onCreateViewHolder inflates adap_comment, and MyViewHolder looks up the row's views
 * once. onBindViewHolder fills a row from the map's minsInMatch, description and Type values,
 * placing even rows on one side and odd rows on the other.
 */
package com.cylario.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cylario.R;
import com.rey.material.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class CommentaryAdapter extends RecyclerView.Adapter<CommentaryAdapter.MyViewHolder> {
    /**
     * Rows are string maps read by the keys minsInMatch, description and Type. The list is the
     * caller's own object, not a copy, so the caller's edits appear once the RecyclerView is
     * notified.
     */
    ArrayList<HashMap<String, String>> list;

    public CommentaryAdapter(ArrayList<HashMap<String, String>> listToadd) {
        list = listToadd;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Strips every apostrophe from the minute text, so "45'" shows as "45" and "90+2'" as
        // "90+2".
        holder.txtMin.setText("" + list.get(position).get("minsInMatch").replaceAll("'", ""));
        // Even positions fill the second description and icon, odd positions the first. The other
        // side is made INVISIBLE rather than GONE, so it keeps its space and the row layout does
        // not shift. Both sides are set on each bind because a recycled holder keeps the
        // visibility of the last row it showed.
        if (position % 2 == 0) {
            holder.tvCommentDescription2.setVisibility(View.VISIBLE);
            holder.tvCommentDescription2.setText(list.get(position).get("description"));
            holder.iconTwo.setVisibility(View.VISIBLE);
            holder.tvCommentDescription.setVisibility(View.INVISIBLE);
            holder.iconOne.setVisibility(View.INVISIBLE);
            // Type is compared without regard to case, so "goal" and "GOAL" both give the goal
            // icon; any value not listed falls through to commentary_other.
            if(list.get(position).get("Type").equalsIgnoreCase("Goal"))
            {
                holder.iconTwo.setImageResource(R.drawable.commentary_goal);
            }
            else if(list.get(position).get("Type").equalsIgnoreCase("Yellow_Card"))
            {
                holder.iconTwo.setImageResource(R.drawable.commentary_yellow);
            }
            else if(list.get(position).get("Type").equalsIgnoreCase("Red_Card"))
            {
                holder.iconTwo.setImageResource(R.drawable.commentary_red);
            }
            else if(list.get(position).get("Type").equalsIgnoreCase("Substitution"))
            {
                holder.iconTwo.setImageResource(R.drawable.commentary_sub);
            }
            else
            {
                holder.iconTwo.setImageResource(R.drawable.commentary_other);
            }
        } else {
            holder.tvCommentDescription.setVisibility(View.VISIBLE);
            holder.tvCommentDescription.setText(list.get(position).get("description"));
            holder.iconOne.setVisibility(View.VISIBLE);
            holder.tvCommentDescription2.setVisibility(View.INVISIBLE);
            holder.iconTwo.setVisibility(View.INVISIBLE);
            // Odd rows use the same Type-to-icon mapping as even rows, applied to the first icon
            // instead of the second.
            if(list.get(position).get("Type").equalsIgnoreCase("Goal"))
            {
                holder.iconOne.setImageResource(R.drawable.commentary_goal);
            }
            else if(list.get(position).get("Type").equalsIgnoreCase("Yellow_Card"))
            {
                holder.iconOne.setImageResource(R.drawable.commentary_yellow);
            }
            else if(list.get(position).get("Type").equalsIgnoreCase("Red_Card"))
            {
                holder.iconOne.setImageResource(R.drawable.commentary_red);
            }
            else if(list.get(position).get("Type").equalsIgnoreCase("Substitution"))
            {
                holder.iconOne.setImageResource(R.drawable.commentary_sub);
            }
            else
            {
                holder.iconOne.setImageResource(R.drawable.commentary_other);
            }
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adap_comment, parent, false);

        return new MyViewHolder(v);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tvCommentDescription;
        public TextView tvCommentDescription2;
        public android.widget.TextView txtMin;
        public LinearLayout llOne;
        public LinearLayout llTwo;
        public ImageView iconOne;
        public ImageView iconTwo;
        public MyViewHolder(View convertView) {
            super(convertView);
            // Views are found once per inflated row and reused on every later bind of that holder.
            tvCommentDescription = (TextView)convertView.findViewById(R.id.tvCommentDescription);
            tvCommentDescription2 = (TextView)convertView.findViewById(R.id.tvCommentDescription2);
            txtMin = (android.widget.TextView)convertView.findViewById(R.id.txtMin);
            txtMin = (android.widget.TextView)convertView.findViewById(R.id.txtMin);
            llOne = (LinearLayout)convertView.findViewById(R.id.llOne);
            llTwo = (LinearLayout)convertView.findViewById(R.id.llTwo);
            iconOne = (ImageView)convertView.findViewById(R.id.iconOne);
            iconTwo = (ImageView)convertView.findViewById(R.id.iconTwo);
        }
    }
}
