/*
 * Binds MyCommunityFragment's list, root layout and empty-state text from a view hierarchy by
 * resource ID, and clears them again. inject must run before the fragment reads those fields, and
 * reset sets all three back to null.
 */
package com.cylario.CommunityPackage.CommunityFragment;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.cylario.R;
import com.rey.material.widget.TextView;

public class MyCommunityFragment$$ViewInjector<T extends com.cylario.CommunityPackage.CommunityFragment.MyCommunityFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the ID is missing, naming the field in its message;
        // castView then assigns the view to the field's declared type.
        view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
        target.listView = finder.castView(view, R.id.listView, "field 'listView'");
        view = finder.findRequiredView(source, R.id.baseLayout, "field 'baseLayout'");
        target.baseLayout = finder.castView(view, R.id.baseLayout, "field 'baseLayout'");
        view = finder.findRequiredView(source, R.id.tvNoRecord, "field 'tvNoRecord'");
        target.tvNoRecord = finder.castView(view, R.id.tvNoRecord, "field 'tvNoRecord'");
    }

    @Override public void reset(T target) {
        target.listView = null;
        target.baseLayout = null;
        target.tvNoRecord = null;
    }
}
