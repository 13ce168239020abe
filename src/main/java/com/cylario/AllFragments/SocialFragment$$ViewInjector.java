/*
 * Binds the six views SocialFragment declares with @InjectView. inject finds each id in source and
 * casts it to the target field's declared type, so R.id.swipe must be a SwipeRefreshLayout and
 * R.id.LoadMore a Button. reset nulls the same six fields.
 */
package com.cylario.AllFragments;

import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cylario.R;

public class SocialFragment$$ViewInjector<T extends SocialFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // The lookups run in field order and each one is required, so a layout missing any of
        // these ids fails at inject time rather than later when the fragment uses the view.
        View view;
        view = finder.findRequiredView(source, R.id.baseLayout, "field 'baseLayout'");
        target.baseLayout = finder.castView(view, R.id.baseLayout, "field 'baseLayout'");
        view = finder.findRequiredView(source, R.id.feedList, "field 'feedList'");
        target.feedList = finder.castView(view, R.id.feedList, "field 'feedList'");
        view = finder.findRequiredView(source, R.id.progressLayout, "field 'progressLayout'");
        target.progressLayout = finder.castView(view, R.id.progressLayout, "field 'progressLayout'");
        view = finder.findRequiredView(source, R.id.text, "field 'text'");
        target.text = finder.castView(view, R.id.text, "field 'text'");
        view = finder.findRequiredView(source, R.id.swipe, "field 'swipe'");
        target.swipe = finder.castView(view, R.id.swipe, "field 'swipe'");
        view = finder.findRequiredView(source, R.id.LoadMore, "field 'LoadMore'");
        target.LoadMore = finder.castView(view, R.id.LoadMore, "field 'LoadMore'");
    }

    @Override
    public void reset(T target) {
        // All six references are cleared together; SocialFragment code that runs after this, such
        // as a late network callback, would meet null views.
        target.baseLayout = null;
        target.feedList = null;
        target.progressLayout = null;
        target.text = null;
        target.swipe = null;
        target.LoadMore = null;
    }
}
