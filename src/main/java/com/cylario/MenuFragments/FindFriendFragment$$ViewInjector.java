/*
 * Binds the five views of a FindFriendFragment's layout to its fields and clears them again:
 * inject looks up each id in the source through the ButterKnife finder and casts it to the field's
 * declared type, and reset nulls the same five fields.
 */
package com.cylario.MenuFragments;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cylario.R;

public class FindFriendFragment$$ViewInjector<T extends FindFriendFragment> implements ButterKnife.Injector<T> {
    /**
     * Each lookup pairs an id with a quoted field name, which the finder puts into its error when
     * a required view is absent or has the wrong type.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
        target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
        view = finder.findRequiredView(source, R.id.tvNoUserAvailable, "field 'tvNoUserAvailable'");
        target.tvNoUserAvailable = finder.castView(view, R.id.tvNoUserAvailable, "field 'tvNoUserAvailable'");
        view = finder.findRequiredView(source, R.id.tvSearchResult, "field 'tvSearchResult'");
        target.tvSearchResult = finder.castView(view, R.id.tvSearchResult, "field 'tvSearchResult'");
        view = finder.findRequiredView(source, R.id.etSearch, "field 'etSearch'");
        target.etSearch = finder.castView(view, R.id.etSearch, "field 'etSearch'");
    }

    /**
     * Drops every view reference, so inject must run again before any of these fields is used.
     */
    @Override public void reset(T target) {
        target.recyclerView = null;
        target.progressBar = null;
        target.tvNoUserAvailable = null;
        target.tvSearchResult = null;
        target.etSearch = null;
    }
}
