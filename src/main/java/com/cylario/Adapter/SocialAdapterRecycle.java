/*
 * Binds a feed of social posts, given as string maps, into a RecyclerView. Each bind fills the
 * title, username, timestamp and HTML-rendered text, alternates the side of the network icon by
 * position, shows or hides the media frame depending on whether the post has a "url", and loads
 * the images through Glide. The row and share button each get a click listener that writes the
 * post's "expanded_url" into the shared static Values.webUrl. The row listener then opens
 * WebViewFeed from an Activity context, and the share listener passes the same value to a
 * plain-text share chooser. Values.webUrl is always written before either action starts.
 */
package com.cylario.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.cylario.MainPack.WebViewFeed;
import com.cylario.R;
import com.cylario.utils.Values;
import com.rey.material.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class SocialAdapterRecycle extends RecyclerView.Adapter<SocialAdapterRecycle.MyViewHolder> {

    Context context;
    ArrayList<HashMap<String, String>> list;

    public SocialAdapterRecycle(Context context, ArrayList<HashMap<String, String>> listToadd) {
        this.context = context;
        this.list = listToadd;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        try {

            // The background is white at alpha 20 of 255, which makes it mostly transparent.
            holder.mainLayout.setBackgroundColor(Color.argb(20, 255, 255, 255));

            // Html.fromHtml renders markup in the post text as styled text.
            holder.txtDescription.setText(Html.fromHtml(list.get(position).get("text")));
            holder.txtLine2.setText(list.get(position).get("created_at"));
            holder.headerTxt.setText(list.get(position).get("title"));
            holder.txtLine1.setTextColor(Color.parseColor("#000000"));
            holder.txtLine2.setTextColor(Color.parseColor("#d3d3d3"));
            holder.txtDescription.setTextColor(Color.parseColor("#000000"));

            // Even positions pin the icon top-left and odd positions top-right, so rows 0, 1, 2 go
            // left, right, left. The cast needs ivSocial's parent to be a FrameLayout; otherwise
            // it throws and the catch skips the rest of the bind.
            if (position % 2 == 0) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.ivSocial.getLayoutParams();
                params.gravity = Gravity.TOP | Gravity.LEFT;
                holder.ivSocial.setLayoutParams(params);
            } else {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.ivSocial.getLayoutParams();
                params.gravity = Gravity.TOP | Gravity.RIGHT;
                holder.ivSocial.setLayoutParams(params);
            }

            // A post without media hides the media frame and removes the padding of the title and
            // username lines.
            if (list.get(position).get("url").equalsIgnoreCase("")) {
                holder.flMain.setVisibility(View.GONE);
                holder.headerTxt.setPadding(0, 0, 0, 0);
                holder.txtLine1.setPadding(0, 0, 0, 0);
            } else {
                // When a URL is present, the media is loaded and the frame is made visible, since
                // a recycled holder may have hidden it.
                Glide.with(context).load(list.get(position).get("url")).into(holder.ivMainImage);
                holder.flMain.setVisibility(View.VISIBLE);
                // ivPlay is hidden for photos and shown for other types.
                if (list.get(position).get("type").equalsIgnoreCase("photo")) {
                    holder.ivPlay.setVisibility(View.GONE);
                } else {
                    holder.ivPlay.setVisibility(View.VISIBLE);
                }
            }

            // The user's picture is loaded from the "userpic" value as given.
            Glide.with(context).load(list.get(position).get("userpic")).into(holder.ivImageUser);

            // Only "twitter" and "facebook" load an icon; any other "refrer" value loads none
            // here.
            if (list.get(position).get("refrer").equalsIgnoreCase("twitter")) {
                Glide.with(context).load(R.drawable.icon_tw).into(holder.ivSocial);
            } else if (list.get(position).get("refrer").equalsIgnoreCase("facebook")) {
                Glide.with(context).load(R.drawable.icon_fb).into(holder.ivSocial);
            }

            // Twitter usernames get an "@" prefix, so "someone" shows as "@someone".
            if (list.get(position).get("refrer").equalsIgnoreCase("twitter")) {
                holder.txtLine1.setText("@" + list.get(position).get("username"));
            } else {
                holder.txtLine1.setText(list.get(position).get("username"));
            }

            // A new listener replaces the old one on every bind, capturing the position as it was
            // at bind time.
            holder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When the key is missing, "" + null gives "null", and "no" + "null" equals
                    // "nonull"; a stored literal "null" string, in any letter case, takes the same
                    // path.
                    Values.webUrl = "" + list.get(position).get("expanded_url");
                    if (("no" + Values.webUrl).equalsIgnoreCase("nonull")) {
                        Toast.makeText(context, "No expansion is available for this post", Toast.LENGTH_SHORT).show();
                    } else {
                        // The context is cast to Activity to start the screen and set the slide
                        // animation; a non-Activity context throws here, and the bind's catch does
                        // not cover click time.
                        Intent in = new Intent(context, WebViewFeed.class);
                        ((Activity) context).startActivity(in);
                        ((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                    }
                }
            });

            holder.ivShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Values.webUrl = "" + list.get(position).get("expanded_url");
                    if (("no" + Values.webUrl).equalsIgnoreCase("nonull")) {
                        Toast.makeText(context, "No expansion is available for this post to share", Toast.LENGTH_SHORT).show();
                    } else {
                        // The link is sent as plain text in EXTRA_TEXT, and the chooser lets the
                        // user pick the app to share with.
                        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "" + Values.webUrl);
                        context.startActivity(Intent.createChooser(shareIntent, "Share link"));
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public SocialAdapterRecycle.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adap_feed, parent, false);
        return new MyViewHolder(v);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView headerTxt;
        public TextView txtLine1;
        public TextView txtLine2;
        public TextView txtDescription;
        public ImageView ivSocial;
        public ImageView ivMainImage;
        public ImageView ivPlay;
        CircleImageView ivImageUser;
        public ImageView ivShare;
        public LinearLayout mainLayout;
        public FrameLayout flMain;

        /**
         * All child views are looked up once per holder, so binds reuse them without further
         * findViewById calls.
         */
        public MyViewHolder(View convertView) {
            super(convertView);


            headerTxt = (TextView) convertView.findViewById(R.id.headerTxt);
            txtLine1 = (TextView) convertView.findViewById(R.id.txtLine1);
            txtLine2 = (TextView) convertView.findViewById(R.id.txtLine2);
            txtDescription = (TextView) convertView.findViewById(R.id.txtDescription);
            ivSocial = (ImageView) convertView.findViewById(R.id.ivSocial);
            ivMainImage = (ImageView) convertView.findViewById(R.id.ivMainImage);
            ivPlay = (ImageView) convertView.findViewById(R.id.ivPlay);
            ivImageUser = (CircleImageView) convertView.findViewById(R.id.ivImageUser);
            ivShare = (ImageView) convertView.findViewById(R.id.ivShare);
            mainLayout = (LinearLayout) convertView.findViewById(R.id.mainLayout);
            flMain = (FrameLayout) convertView.findViewById(R.id.flMain);
        }
    }
}
