/*
 * Binds RecentChatFragment's five view fields to the views with matching ids in the given source,
 * and clears them again. ButterKnife.inject in the fragment's onCreateView runs inject after the
 * layout is inflated, and reset drops the references so the fragment no longer holds views it has
 * finished with.
 */
package com.cylario.MenuFragments;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cylario.R;

public class RecentChatFragment$$ViewInjector<T extends RecentChatFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup: findRequiredView fetches the view by id and fails
        // with the quoted field name if the layout lacks it, then castView turns it into the
        // field's declared type.
        View view;
        view = finder.findRequiredView(source, R.id.rvRecentChat, "field 'rvRecentChat'");
        target.rvRecentChat = finder.castView(view, R.id.rvRecentChat, "field 'rvRecentChat'");
        view = finder.findRequiredView(source, R.id.tvNoChatAvailable, "field 'tvNoChatAvailable'");
        target.tvNoChatAvailable = finder.castView(view, R.id.tvNoChatAvailable, "field 'tvNoChatAvailable'");
        view = finder.findRequiredView(source, R.id.tvSearchResult, "field 'tvSearchResult'");
        target.tvSearchResult = finder.castView(view, R.id.tvSearchResult, "field 'tvSearchResult'");
        view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
        target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
        view = finder.findRequiredView(source, R.id.etSearch, "field 'etSearch'");
        target.etSearch = finder.castView(view, R.id.etSearch, "field 'etSearch'");
    }

    @Override
    public void reset(T target) {
        // Each field is set to null so the fragment keeps no reference to the views.
        target.rvRecentChat = null;
        target.tvNoChatAvailable = null;
        target.tvSearchResult = null;
        target.progressBar = null;
        target.etSearch = null;
    }
}
