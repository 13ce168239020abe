package com.cylario.TopicPackage.TopicFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cylario.BaseFragment;
import com.cylario.R;

/**
 * Topic search screen behind AllTopicFragment's hidden tab; it only shows its layout.
 */
public class AdvancedSearchTopicFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_advanced_search_topic, container, false);
    }
}
