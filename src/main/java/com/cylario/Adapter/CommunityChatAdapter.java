/*
 * Feeds chat messages to a ListView, one row per map holding MessageMe, username and Message.
 * getView reuses a row view when the ListView passes one back, keeping the row's looked-up views
 * in a ViewHolder stored as the view's tag. It then shows either the own-message side or the
 * friend side of adap_main_chat, chosen by MessageMe. On either side the avatar is a text view
 * showing the username's first letter in upper case.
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

public class CommunityChatAdapter extends BaseAdapter {
    ArrayList<HashMap<String, String>> list;
    Context context;
    public CommunityChatAdapter(Context context, ArrayList<HashMap<String, String>> list) {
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
        // Each row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null convertView means there is no row to reuse. One is inflated, its views are looked
        // up once and it is tagged with the holder. Otherwise the tag set here gives the holder
        // back.
        if (convertView == null )
        {
            convertView  = mInflater.inflate(R.layout.adap_main_chat, null);
            holder =new ViewHolder();
            holder.tvMyMessage = (TextView) convertView.findViewById(R.id.tvMyMessage);
            holder.tvMyUsername = (TextView) convertView.findViewById(R.id.tvMyUsername);
            holder.tvFriendMessage = (TextView) convertView.findViewById(R.id.tvFriendMessage);
            holder.tvFriendUsername = (TextView) convertView.findViewById(R.id.tvFriendUsername);
            holder.myNameImage = (TextView)convertView.findViewById(R.id.myNameImage);
            holder.friendImage = (TextView)convertView.findViewById(R.id.friendImage);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)convertView.getTag();
        }
        try {
            // Only the text "true", in any case, picks the own side; any other value, such as
            // "false", shows the friend side. Hidden views are GONE, so they take no space.
            if (list.get(position).get("MessageMe").equalsIgnoreCase("true"))
            {
                holder.tvMyMessage.setVisibility(View.VISIBLE);
                holder.tvMyUsername.setVisibility(View.VISIBLE);
                holder.myNameImage.setVisibility(View.VISIBLE);
                holder.tvFriendMessage.setVisibility(View.GONE);
                holder.tvFriendUsername.setVisibility(View.GONE);
                holder.friendImage.setVisibility(View.GONE);
                // For username "alex" this shows "A". An empty username throws at charAt(0) and a
                // missing key throws on null; both are caught below.
                holder.myNameImage.setText(""+list.get(position).get("username").toUpperCase().charAt(0));
                holder.tvMyMessage.setText("" + list.get(position).get("Message"));
                holder.tvMyUsername.setText("" + list.get(position).get("username"));


            }
            else
            {
                holder.tvMyMessage.setVisibility(View.GONE);
                holder.tvMyUsername.setVisibility(View.GONE);
                holder.myNameImage.setVisibility(View.GONE);
                holder.tvFriendMessage.setVisibility(View.VISIBLE);
                holder.tvFriendUsername.setVisibility(View.VISIBLE);
                holder.friendImage.setVisibility(View.VISIBLE);
                holder.friendImage.setText(""+list.get(position).get("username").toUpperCase().charAt(0));
                holder.tvFriendMessage.setText("" + list.get(position).get("Message"));
                holder.tvFriendUsername.setText("" + list.get(position).get("username"));

            }



            }catch(Exception e)
            {
                // The exception is only printed, and the row is returned with whatever was set
                // before it was thrown.
                e.printStackTrace();
            }

        return convertView;
    }

    class ViewHolder
    {

        TextView tvMyMessage;
        TextView tvMyUsername;
        TextView tvFriendMessage;
        TextView tvFriendUsername;
        TextView friendImage;
        TextView myNameImage;


    }
}
