/*
 * Lists substitutions in a RecyclerView, one row per map with two names: playerName goes into
 * tvInPlayer and substitutePlayerName into tvOutPlayer.
 */
package com.cylario.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cylario.R;
import com.rey.material.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class SubstituteStatsAdapter extends RecyclerView.Adapter<SubstituteStatsAdapter.MyViewHolder> {

    /**
     * Held by reference; after changing it the caller must notify the adapter.
     */
    private ArrayList<HashMap<String, String>> userplayerList;

    public SubstituteStatsAdapter(ArrayList<HashMap<String, String>> userplayerList) {
        this.userplayerList = userplayerList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Looked up once per inflated row and reused across binds.
         */
        private TextView tvOutPlayer, tvInPlayer;

        private MyViewHolder(View itemView) {
            super(itemView);
            tvOutPlayer=(TextView)itemView.findViewById(R.id.tvOutPlayer);
            tvInPlayer=(TextView)itemView.findViewById(R.id.tvInPlayer);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies layout params, but attaching is left to RecyclerView, hence false.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_substitute_player, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Each bind overwrites both texts, so a recycled holder shows no stale names.
        holder.tvInPlayer.setText(userplayerList.get(position).get("playerName"));
        holder.tvOutPlayer.setText(userplayerList.get(position).get("substitutePlayerName"));
    }

    @Override
    public int getItemCount() {
        return userplayerList.size();
    }
}
