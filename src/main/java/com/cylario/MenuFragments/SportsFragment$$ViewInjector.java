/*
 * Binds SportsFragment's baseLayout field to the view with that id in the given source, failing if
 * the view is absent, and reset clears the reference again.
 */
package com.cylario.MenuFragments;

import android.support.design.widget.CoordinatorLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.cylario.R;

public class SportsFragment$$ViewInjector<T extends SportsFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.baseLayout, "field 'baseLayout'");
        target.baseLayout = finder.castView(view, R.id.baseLayout, "field 'baseLayout'");
    }

    @Override
    public void reset(T target) {
        target.baseLayout = null;
    }
}
