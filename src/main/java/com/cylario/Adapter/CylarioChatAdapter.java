package com.cylario.Adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The fixture chat's list adapter: the same rows as the community chat, maps with "MessageMe",
 * "Message" and "username".
 */
public class CylarioChatAdapter extends CommunityChatAdapter {

    /**
     * Passes the list straight to CommunityChatAdapter, so rows render exactly as community chat
     * rows do.
     */
    public CylarioChatAdapter(Context context, ArrayList<HashMap<String, String>> list) {
        super(context, list);
    }
}
