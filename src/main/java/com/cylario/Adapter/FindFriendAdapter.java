/*
 * Shows users as a RecyclerView list. onCreateViewHolder inflates adapter_find_friend,
 * MyViewHolder looks up its views once, and onBindViewHolder writes each row map's username and
 * status into them.
 */
package com.cylario.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylario.MainPack.MainActivity;
import com.cylario.R;

import java.util.ArrayList;
import java.util.HashMap;

public class FindFriendAdapter extends RecyclerView.Adapter<FindFriendAdapter.MyViewHolder> {

    Context context;
    //Declare list of HashMap
    private ArrayList<HashMap<String, String>> contactsList;
    private MainActivity mainActivity = new MainActivity();

    //Constructor
    public FindFriendAdapter(Context context, ArrayList<HashMap<String, String>> registeredContactsArrayList) {
        // The caller's list is kept itself, not copied, so getItemCount and binding follow its
        // current contents.
        this.contactsList = registeredContactsArrayList;
        this.context = context;
    }

    // Initialize ViewHolder
    @Override
    public FindFriendAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_find_friend, parent, false);
        return new FindFriendAdapter.MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final FindFriendAdapter.MyViewHolder holder, final int position) {
        // A row map without one of these keys yields null for that text.
        String userName = contactsList.get(position).get("username");
        holder.tvUserName.setText(userName);
        holder.tvStatus.setText(contactsList.get(position).get("status"));


    }

    @Override
    public int getItemCount() {
        return contactsList.size();
    }

    // Holder Class
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvUserName;
        TextView tvStatus;
        RelativeLayout mainLayoutFindFriend;

        public MyViewHolder(View itemView) {
            super(itemView);

            // Views are looked up in the inflated row, so the layout must hold tvUsername,
            // tvStatus and mainLayoutFindFriend with these types, or the casts fail.
            tvUserName = (TextView) itemView.findViewById(R.id.tvUsername);
            tvStatus = (TextView) itemView.findViewById(R.id.tvStatus);
            mainLayoutFindFriend = (RelativeLayout) itemView.findViewById(R.id.mainLayoutFindFriend);

        }
    }
}
