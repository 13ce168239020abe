/*
 * Binds the four views that AllTeamsFragment marks with @InjectView by looking up each id in
 * source through the ButterKnife finder and casting it to the field's type; reset nulls those same
 * fields. inject has to run before any of those fields is read.
 */
package com.cylario.MenuFragments;

import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.cylario.R;

public class AllTeamsFragment$$ViewInjector<T extends AllTeamsFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The string passed with each id names the target field, so ButterKnife's error can say which
    // view was missing or of the wrong type.
    view = finder.findRequiredView(source, R.id.baseLayout, "field 'baseLayout'");
    target.baseLayout = finder.castView(view, R.id.baseLayout, "field 'baseLayout'");
    view = finder.findRequiredView(source, R.id.spCountry, "field 'spCountry'");
    target.spCountry = finder.castView(view, R.id.spCountry, "field 'spCountry'");
    view = finder.findRequiredView(source, R.id.spLeague, "field 'spLeague'");
    target.spLeague = finder.castView(view, R.id.spLeague, "field 'spLeague'");
    view = finder.findRequiredView(source, R.id.feedList, "field 'feedList'");
    target.feedList = finder.castView(view, R.id.feedList, "field 'feedList'");
  }

  /**
   * Drops the fragment's references to the bound views. inject must run again before those fields
   * are used.
   */
  @Override public void reset(T target) {
    target.baseLayout = null;
    target.spCountry = null;
    target.spLeague = null;
    target.feedList = null;
  }
}
