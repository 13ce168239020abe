/*
 * Binds the four AllTopicFragment views from a view or activity source into the target's fields,
 * and clears them on reset. inject looks up each id with findRequiredView, which fails with the
 * given field description when the id is absent, then castView casts the view to the field's type.
 */
package com.cylario.TopicPackage.TopicFragment;

import android.view.View;

import butterknife.ButterKnife;

import com.cylario.R;

public class AllTopicFragment$$ViewInjector<T extends com.cylario.TopicPackage.TopicFragment.AllTopicFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.baseLayout, "field 'baseLayout'");
    target.baseLayout = finder.castView(view, R.id.baseLayout, "field 'baseLayout'");
    view = finder.findRequiredView(source, R.id.ivRecentTopics, "field 'ivRecentTopics'");
    target.ivRecentTopics = finder.castView(view, R.id.ivRecentTopics, "field 'ivRecentTopics'");
    view = finder.findRequiredView(source, R.id.ivHotTopics, "field 'ivHotTopics'");
    target.ivHotTopics = finder.castView(view, R.id.ivHotTopics, "field 'ivHotTopics'");
    view = finder.findRequiredView(source, R.id.ivTopicSearch, "field 'ivTopicSearch'");
    target.ivTopicSearch = finder.castView(view, R.id.ivTopicSearch, "field 'ivTopicSearch'");
  }

  /**
   * Nulls every bound field so the fragment keeps no references to a released view tree.
   */
  @Override public void reset(T target) {
    target.baseLayout = null;
    target.ivRecentTopics = null;
    target.ivHotTopics = null;
    target.ivTopicSearch = null;
  }
}
