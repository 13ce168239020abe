/*
 * Shows a one-to-one conversation in a RecyclerView, one message per row. Each row layout holds
 * two text views, one for the user's own messages and one for the other party's, and the
 * "messageMe" flag of the row's map chooses which is visible and receives the "msg" text.
 */
package com.cylario.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylario.R;

import java.util.ArrayList;
import java.util.HashMap;

public class OneChatAdapter extends RecyclerView.Adapter<OneChatAdapter.MyViewHolder> {

    Context context;
    /**
     * The caller's list is kept by reference, not copied, so the caller's later changes appear
     * once the adapter is notified.
     */
    private ArrayList<HashMap<String, String>> userMessageList;

    public OneChatAdapter(Context context, ArrayList<HashMap<String, String>> userMessageListArr) {
        this.context = context;
        userMessageList = userMessageListArr;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_one_chat, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        try {

            // Each branch sets both visibilities because holders are reused; without that a holder
            // last bound to the other side could show both bubbles. A missing "messageMe" key
            // throws, and the catch leaves the holder's previous content.
            if (userMessageList.get(position).get("messageMe").equalsIgnoreCase("true")) {
                holder.tvMyMessage.setVisibility(View.VISIBLE);
                holder.tvOtherMessage.setVisibility(View.GONE);
                holder.tvMyMessage.setText(userMessageList.get(position).get("msg"));
            } else {
                holder.tvMyMessage.setVisibility(View.GONE);
                holder.tvOtherMessage.setVisibility(View.VISIBLE);
                holder.tvOtherMessage.setText(userMessageList.get(position).get("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return userMessageList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvMyMessage, tvOtherMessage;

        /**
         * Both text views are looked up once per holder, not on every bind.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            tvMyMessage = (TextView) itemView.findViewById(R.id.tvMyMessage);
            tvOtherMessage = (TextView) itemView.findViewById(R.id.tvOtherMessage);
        }
    }
}
