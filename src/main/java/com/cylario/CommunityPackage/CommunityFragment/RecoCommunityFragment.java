package com.cylario.CommunityPackage.CommunityFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cylario.BaseFragment;
import com.cylario.R;

/**
 * Recommended communities screen behind AllCommunityFragment's hidden tab; it only shows its
 * layout.
 */
public class RecoCommunityFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container, because the fragment manager places the returned view
        // there itself.
        return inflater.inflate(R.layout.fragment_reco_community, container, false);
    }
}
