/*
 * Binds a list of string maps to spinner rows: the spinner takes its size and items from getCount
 * and getItem and builds each row through getView, which fills one TextView.
 */
package com.cylario.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylario.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Spinner adapter showing each map's "countryName" in list order. Leagues and teams are stored
 * under that key as well, so one adapter serves all three spinners.
 */
public class SpinnerAdap extends BaseAdapter {
    Context context;
    ArrayList<HashMap<String, String>> list;

    /**
     * Holds the caller's list itself, not a copy, so the spinner reads whatever that list holds
     * when it next asks.
     */
    public SpinnerAdap(Context context, ArrayList<HashMap<String, String>> list) {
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
        // Ids are positions, so a row's id changes when items before it are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled row is reused with only its text reset; a row is inflated only when none is
        // passed in.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.row_spinner, parent, false);
        }
        TextView tvSpinnerName = (TextView) convertView.findViewById(R.id.tvSpinnerName);
        tvSpinnerName.setText(list.get(position).get("countryName"));
        return convertView;
    }
}
