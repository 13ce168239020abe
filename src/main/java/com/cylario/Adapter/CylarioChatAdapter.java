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
 * List adapter for the fixture chat's messages, choosing the sender's side or the other side per
 * row. Rows are maps with "MessageMe", "Message" and "username".
 */
public class CylarioChatAdapter extends BaseAdapter {
    ArrayList<HashMap<String, String>> list;
    Context context;

    public CylarioChatAdapter(Context context, ArrayList<HashMap<String, String>> list) {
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
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.row_cylario_chat, null);
            holder = new ViewHolder();
            holder.tvMyMessage = (TextView) convertView.findViewById(R.id.tvMyMessage);
            holder.tvMyUsername = (TextView) convertView.findViewById(R.id.tvMyUsername);
            holder.tvFriendMessage = (TextView) convertView.findViewById(R.id.tvFriendMessage);
            holder.tvFriendUsername = (TextView) convertView.findViewById(R.id.tvFriendUsername);
            holder.myNameImage = (TextView) convertView.findViewById(R.id.myNameImage);
            holder.friendImage = (TextView) convertView.findViewById(R.id.friendImage);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A missing key or an empty username throws inside this block, and the row is returned
        // partly bound.
        try {
            if (list.get(position).get("MessageMe").equalsIgnoreCase("true")) {
                holder.tvMyMessage.setVisibility(View.VISIBLE);
                holder.tvMyUsername.setVisibility(View.VISIBLE);
                holder.myNameImage.setVisibility(View.VISIBLE);
                // GONE rather than INVISIBLE, so the unused side takes no space.
                holder.tvFriendMessage.setVisibility(View.GONE);
                holder.tvFriendUsername.setVisibility(View.GONE);
                holder.friendImage.setVisibility(View.GONE);
                // The avatar text is the username's first letter in upper case.
                holder.myNameImage.setText("" + list.get(position).get("username").toUpperCase().charAt(0));
                holder.tvMyMessage.setText("" + list.get(position).get("Message"));
                holder.tvMyUsername.setText("" + list.get(position).get("username"));
            } else {
                holder.tvMyMessage.setVisibility(View.GONE);
                holder.tvMyUsername.setVisibility(View.GONE);
                holder.myNameImage.setVisibility(View.GONE);
                holder.tvFriendMessage.setVisibility(View.VISIBLE);
                holder.tvFriendUsername.setVisibility(View.VISIBLE);
                holder.friendImage.setVisibility(View.VISIBLE);
                holder.friendImage.setText("" + list.get(position).get("username").toUpperCase().charAt(0));
                holder.tvFriendMessage.setText("" + list.get(position).get("Message"));
                holder.tvFriendUsername.setText("" + list.get(position).get("username"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    class ViewHolder {
        TextView tvMyMessage;
        TextView tvMyUsername;
        TextView tvFriendMessage;
        TextView tvFriendUsername;
        TextView friendImage;
        TextView myNameImage;
    }
}
