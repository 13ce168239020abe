/*
 * Displays the sports screen from its layout and binds its root coordinator layout. On creation it
 * asks the host MainActivity to hide the chat view, so the fragment depends on being hosted by
 * that activity; the cast throws under any other host.
 */
package com.cylario.MenuFragments;

import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cylario.BaseFragment;
import com.cylario.MainPack.MainActivity;
import com.cylario.R;

public class SportsFragment extends BaseFragment {

    @InjectView(R.id.baseLayout)
    CoordinatorLayout baseLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        final View rootview = inflater.inflate(R.layout.fragment_sports, container, false);

        ButterKnife.inject(this, rootview);

        ((MainActivity) getActivity()).setVisibilityChatViewGone();

        return rootview;

    }

}
