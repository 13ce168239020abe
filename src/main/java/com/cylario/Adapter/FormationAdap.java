/*
 * Binds a list of string maps to ListView rows, each showing a formation image and its
 * "formationType" label. getView inflates a row only when no recycled view is passed in, and keeps
 * its looked-up child views in a ViewHolder stored as the view's tag, so later binds skip
 * findViewById. The image URL is built from Values.imageURLFront plus the map's
 * "formationDisableImage" path and is loaded asynchronously by Glide.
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

public class FormationAdap extends BaseAdapter {
    Context context;
    ArrayList<HashMap<String, String>> list;

    public FormationAdap(Context context, ArrayList<HashMap<String, String>> list) {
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
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with a null parent means the layout's root LayoutParams are not resolved
            // against the list.
            convertView = mInflater.inflate(R.layout.adap_formation, null);

            holder = new ViewHolder();

            holder.ivImageSquad = (ImageView) convertView.findViewById(R.id.ivImageSquad);
            holder.tvPlayerName = (TextView) convertView.findViewById(R.id.tvPlayerName);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {

            // The regex matches one backslash, so a stored path like a\b becomes imageURLFront +
            // "a/b.png". A missing key throws here, and the catch leaves a recycled row showing
            // its previous image and text.
            String image = Values.imageURLFront + list.get(position).get("formationDisableImage").replaceAll("\\\\", "/") + ".png";
            Glide.with(context).load(image)
                    .into(holder.ivImageSquad);

            // Concatenating with "" shows "null" for a missing key instead of throwing.
            holder.tvPlayerName.setText("" + list.get(position).get("formationType"));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    class ViewHolder {

        public ImageView ivImageSquad;
        public TextView tvPlayerName;
    }
}
