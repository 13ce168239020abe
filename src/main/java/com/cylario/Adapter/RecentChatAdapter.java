/*
 * Lists recent chat conversations in a RecyclerView, showing each one's username, last message and
 * last message time. The stored time is stripped of parentheses and "T" characters, then parsed as
 * UTC by GMTtoLocalTime and reformatted in the device's default time zone for display.
 */
package com.cylario.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylario.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

public class RecentChatAdapter extends RecyclerView.Adapter<RecentChatAdapter.MyViewHolder> {

    private ArrayList<HashMap<String, String>> recentChatList;
    Context context;

    /**
     * This is shared across calls, and GMTtoLocalTime resets it to "" on each call, so a parse
     * failure gives an empty time rather than another row's.
     */
    String formattedDate;

    public RecentChatAdapter(Context context, ArrayList<HashMap<String, String>> recentChatsArrayList) {
        recentChatList = recentChatsArrayList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_recent_chat, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // This bind has no try/catch, so a missing "lastMsgTime" key makes replaceAll throw out of
        // onBindViewHolder.
        String userName = recentChatList.get(position).get("username");
        holder.tvUserName.setText(userName);
        String updatedDate = recentChatList.get(position).get("lastMsgTime");
        // Any run of "(", ")" or "T" is deleted, so an ISO-style timestamp with a T between its
        // date and time becomes the date followed directly by the time, which is the shape the
        // parse pattern expects.
        updatedDate = updatedDate.replaceAll("[()T]+", "");
        // This logs the cleaned time at error level on every bind.
        Log.e("updated time", updatedDate);
        holder.tvlastMsgTime.setText(GMTtoLocalTime(updatedDate));

        holder.tvMessage.setText(recentChatList.get(position).get("message"));
    }

    @Override
    public int getItemCount() {
        return recentChatList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvUserName, tvlastMsgTime, tvMessage;
        RelativeLayout mainLayoutFindFriend;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvUserName = (TextView) itemView.findViewById(R.id.tvUsername);
            tvMessage = (TextView) itemView.findViewById(R.id.tvMessage);
            tvlastMsgTime = (TextView) itemView.findViewById(R.id.tvlastMsgTime);
            mainLayoutFindFriend = (RelativeLayout) itemView.findViewById(R.id.mainLayoutFindFriend);
        }
    }

    // Converting UTC response time to local time
    private String GMTtoLocalTime(String dateStr) {

        formattedDate = "";
        try {
            // The pattern has no separator between the day and the hour, which matches the output
            // of the stripping step in onBindViewHolder.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss");
            df.setTimeZone(TimeZone.getTimeZone("UTC"));
            // Input that does not match throws a ParseException, the catch runs, and the method
            // returns the empty string.
            Date date = df.parse(dateStr);
            // The output shows the abbreviated weekday and month names of the default locale and a
            // 24-hour time.
            SimpleDateFormat df1 = new SimpleDateFormat("EEE, d MMM yyyy, HH:mm");
            df1.setTimeZone(TimeZone.getDefault());
            formattedDate = df1.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return formattedDate;
    }

}
