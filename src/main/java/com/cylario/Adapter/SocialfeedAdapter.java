/*
 * Binds a list of social posts, each a string map, into feed rows that show text, date, title,
 * author, avatar, an optional main image and a network icon. getView fills a row from the map at
 * its position, and two click listeners read the same map later. Tapping the row stores the post's
 * expanded URL in the shared Values.webUrl and opens WebViewFeed, while the share icon hands that
 * URL to a system share chooser. The list is held by reference, so after changing it the caller
 * must notify the adapter.
 */
package com.cylario.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.cylario.MainPack.WebViewFeed;
import com.cylario.R;
import com.cylario.utils.Values;

import java.util.ArrayList;
import java.util.HashMap;

public class SocialfeedAdapter extends BaseAdapter {

    /**
     * Used for inflation, Glide loads, toasts and starting activities; the row click casts it to
     * Activity, so it must be one.
     */
    Context context;
    ArrayList<HashMap<String, String>> list;

    public SocialfeedAdapter(Context context, ArrayList<HashMap<String, String>> arr_list) {
        this.context = context;
        list = arr_list;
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
        // Every row reports id 0, so ids can't tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder;
        // A fresh row is inflated and its child views are looked up once into a ViewHolder kept as
        // the view's tag; a reused view gets its holder back from the tag instead.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adap_feed, null);
            holder = new ViewHolder();
            holder.headerTxt = (com.rey.material.widget.TextView) convertView.findViewById(R.id.headerTxt);
            holder.txtLine1 = (com.rey.material.widget.TextView) convertView.findViewById(R.id.txtLine1);
            holder.txtLine2 = (com.rey.material.widget.TextView) convertView.findViewById(R.id.txtLine2);
            holder.txtDescription = (com.rey.material.widget.TextView) convertView.findViewById(R.id.txtDescription);
            holder.ivSocial = (ImageView) convertView.findViewById(R.id.ivSocial);
            holder.ivMainImage = (ImageView) convertView.findViewById(R.id.ivMainImage);
            holder.ivPlay = (ImageView) convertView.findViewById(R.id.ivPlay);
            holder.ivImageUser = (ImageView) convertView.findViewById(R.id.ivImageUser);
            holder.ivShare = (ImageView) convertView.findViewById(R.id.ivShare);
            holder.mainLayout = (LinearLayout) convertView.findViewById(R.id.mainLayout);
            holder.flMain = (FrameLayout) convertView.findViewById(R.id.flMain);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null value under url, type or refrer makes equalsIgnoreCase throw; the catch only
        // prints it, so the row is returned with just the fields set before that point.
        try {
            // White at alpha 20 of 255, about 8% opacity, over whatever lies behind the row.
            holder.mainLayout.setBackgroundColor(Color.argb(20, 255, 255, 255));

            holder.txtDescription.setText(android.text.Html.fromHtml((list.get(position).get("text"))));
            holder.txtLine2.setText(list.get(position).get("created_at"));
            holder.headerTxt.setText(list.get(position).get("title"));

            // An empty url hides the whole image frame and drops the padding of the header and
            // first line; any other value is loaded into ivMainImage.
            if (list.get(position).get("url").equalsIgnoreCase("")) {
                holder.flMain.setVisibility(View.GONE);
                holder.headerTxt.setPadding(0, 0, 0, 0);
                holder.txtLine1.setPadding(0, 0, 0, 0);
            } else {
                Glide.with(context).load(list.get(position).get("url")).into(holder.ivMainImage);
                holder.flMain.setVisibility(View.VISIBLE);
                // Only photo posts hide the play icon; any other type leaves it as the layout sets
                // it.
                if (list.get(position).get("type").equalsIgnoreCase("photo")) {
                    holder.ivPlay.setVisibility(View.GONE);
                }
            }

            Glide.with(context).load(list.get(position).get("userpic")).into(holder.ivImageUser);

            // Only twitter and facebook, in any letter case, set a network icon; any other
            // referrer leaves ivSocial as inflated.
            if (list.get(position).get("refrer").equalsIgnoreCase("twitter")) {
                Glide.with(context).load(R.drawable.icon_tw).into(holder.ivSocial);
            } else {
                if (list.get(position).get("refrer").equalsIgnoreCase("facebook")) {
                    Glide.with(context).load(R.drawable.icon_fb).into(holder.ivSocial);
                }
            }

            // Twitter names get an @ prefix, so user becomes @user; names from other networks are
            // shown unchanged.
            if (list.get(position).get("refrer").equalsIgnoreCase("twitter")) {
                holder.txtLine1.setText("@" + list.get(position).get("username"));
            } else {
                holder.txtLine1.setText(list.get(position).get("username"));
            }

            holder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Prefixing "" turns a missing expanded_url into the text "null", so "no" +
                    // "null" gives "nonull" and the toast shows; a stored "null" string does the
                    // same, while an empty string still opens the page.
                    Values.webUrl = "" + list.get(position).get("expanded_url");
                    if (("no" + Values.webUrl).equalsIgnoreCase("nonull")) {
                        Toast.makeText(context, "No expansion is available for this post", Toast.LENGTH_SHORT).show();
                    } else {
                        // The intent carries no extras; the URL is left only in Values.webUrl, set
                        // just above.
                        Intent in = new Intent(context, WebViewFeed.class);
                        ((Activity) context).startActivity(in);
                        ((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                    }
                }
            });

            // Same null check as the row click, then the URL goes out as plain text through a
            // chooser titled Share link, without opening the web view.
            holder.ivShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Values.webUrl = "" + list.get(position).get("expanded_url");
                    if (("no" + Values.webUrl).equalsIgnoreCase("nonull")) {
                        Toast.makeText(context, "No expansion is available for this post to share", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, "" + Values.webUrl);
                        context.startActivity(Intent.createChooser(shareIntent, "Share link"));
                    }
                }
            });
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return convertView;
    }

    /**
     * Caches a row's child views so a reused row skips the findViewById calls.
     */
    class ViewHolder {
        public com.rey.material.widget.TextView headerTxt, txtLine1, txtLine2, txtDescription;
        public ImageView ivSocial, ivMainImage, ivPlay, ivImageUser, ivShare;
        public LinearLayout mainLayout, llHeadline;
        public FrameLayout flMain;
    }

    /**
     * Rows are never recycled, so convertView is always null and each row is inflated anew; one
     * type is counted, whatever the row count.
     */
    public int getItemViewType(int position) {
        return IGNORE_ITEM_VIEW_TYPE;
    }

    public int getViewTypeCount() {
        return 1;
    }

}
