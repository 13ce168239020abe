/*
 * Shows squad members as rows of a name and a shirt image, each row read from a string map by
 * position. Goalkeepers get a fixed drawable; every other player gets the same team shirt, loaded
 * by Glide from a URL assembled from shared Values fields.
 */
package com.cylario.Adapter;

import android.content.Context;
import android.text.Html;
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

public class SquadAdap extends BaseAdapter{
	/**
	 * Held by reference; only the playerName and playerPosition keys are read, once per row.
	 */
	ArrayList<HashMap<String, String>> list;
    Context context;

    public SquadAdap(Context context,ArrayList<HashMap<String, String>> list){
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
    public View getView(int position, View vi, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder;
        // First use inflates the row and caches its two views in a tag holder; recycled views
        // reuse that holder.
        if (vi == null) {
            vi = mInflater.inflate(R.layout.adap_squad, null);
            holder = new ViewHolder();
            holder.ivImageSquad = (ImageView)vi.findViewById(R.id.ivImageSquad);
            holder.tvPlayerName = (TextView)vi.findViewById(R.id.tvPlayerName);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }

        try{
            // The name is HTML-decoded twice, so entities encoded twice in the data, such as
            // "&amp;amp;", end up as plain characters.
            holder.tvPlayerName.setText(""+Html.fromHtml(Html.fromHtml(list.get(position).get("playerName")).toString()));

            // A null playerPosition counts as an outfield player.
            if ("G".equalsIgnoreCase(list.get(position).get("playerPosition"))){
                holder.ivImageSquad.setImageResource(R.drawable.goalkeeper_squad);
            }
            else {
                // Built from the shared Values settings alone, so all outfield rows load the same
                // image; sample_shirt shows while it loads.
                String image = Values.imageURLFront+Values.imageResource+"teamShirts/"+Values.teamShirtImage;
                Glide.with(context).load(image).placeholder(R.drawable.sample_shirt).into(holder.ivImageSquad);
            }
        }catch(Exception exp){
            exp.printStackTrace();
        }

        return vi;
    }

    class ViewHolder{
        public ImageView ivImageSquad;
        public TextView tvPlayerName;
    }

}
