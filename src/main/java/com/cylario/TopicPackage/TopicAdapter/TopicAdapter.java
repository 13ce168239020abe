/*
 * Turns a list of topic maps into ListView rows built from row_topic, reusing row views through a
 * ViewHolder kept in each view's tag. The adapter reads the list it was given on every call and
 * does not copy it, so changes to that list show once the ListView redraws. The three count fields
 * are shown or hidden per row by showCount.
 */
package com.cylario.TopicPackage.TopicAdapter;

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
 * Lists topics from maps holding "topicName" and "topicDate", plus "postNumber",
 * "activeUserCount" and "disccussionCount" when the list has them (recent topics only). Rows
 * take no clicks themselves, so the ListView's item click listener gets them.
 */
public class TopicAdapter extends BaseAdapter {
    Context context;
    /**
     * Each map is one row, and getCount, getItem and getView index into this list directly, so a
     * position must be within its size.
     */
    ArrayList<HashMap<String, String>> list;

    public TopicAdapter(Context context, ArrayList<HashMap<String, String>> list) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated and its five TextViews are looked up once. A recycled row gives
        // them back from its tag, which skips findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.row_topic, parent, false);
            holder = new ViewHolder();
            holder.tvTopicName = (TextView) convertView.findViewById(R.id.tvTopicName);
            holder.tvTopicDate = (TextView) convertView.findViewById(R.id.tvTopicDate);
            holder.tvPostNumber = (TextView) convertView.findViewById(R.id.tvPostNumber);
            holder.tvActiveUserCount = (TextView) convertView.findViewById(R.id.tvActiveUserCount);
            holder.tvDiscussionCount = (TextView) convertView.findViewById(R.id.tvDiscussionCount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HashMap<String, String> topic = list.get(position);
        holder.tvTopicName.setText(topic.get("topicName"));
        holder.tvTopicDate.setText(topic.get("topicDate"));
        // Hot topics carry no counts; their views are hidden instead of showing "null".
        showCount(holder.tvPostNumber, R.string.topic_post_number, topic.get("postNumber"));
        showCount(holder.tvActiveUserCount, R.string.topic_active_users, topic.get("activeUserCount"));
        showCount(holder.tvDiscussionCount, R.string.topic_discussions, topic.get("disccussionCount"));
        return convertView;
    }

    /**
     * Shows a count through a string resource that takes it as a format argument; for example, a
     * count of "12" is passed as getString(format, "12"). Both branches set visibility because a
     * recycled row may have been hidden for a topic without counts. Setting only GONE would leave
     * later rows that do have counts hidden.
     */
    private void showCount(TextView textView, int format, String count) {
        if (count == null) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(context.getString(format, count));
        }
    }

    class ViewHolder {
        TextView tvTopicName;
        TextView tvTopicDate;
        TextView tvPostNumber;
        TextView tvActiveUserCount;
        TextView tvDiscussionCount;
    }
}
