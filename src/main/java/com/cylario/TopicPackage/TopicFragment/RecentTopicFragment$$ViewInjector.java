/*
 * Binds the list, base layout and no-record text of RecentTopicFragment by id from the source,
 * each lookup failing with its field description if the id is absent. reset nulls the three fields
 * once the view is released.
 */
package com.cylario.TopicPackage.TopicFragment;

import android.view.View;

import butterknife.ButterKnife;

import com.cylario.R;

public class RecentTopicFragment$$ViewInjector<T extends com.cylario.TopicPackage.TopicFragment.RecentTopicFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView casts to each declared field type, so these ids must hold a ListView, a
    // RelativeLayout and that TextView.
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
