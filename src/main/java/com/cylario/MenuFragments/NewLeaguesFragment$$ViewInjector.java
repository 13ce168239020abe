/*
 * Binds the root LinearLayout and the team ListView of the new-leagues layout to a
 * NewLeaguesFragment, and reset nulls both fields when the view is released.
 */
package com.cylario.MenuFragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.cylario.R;

public class NewLeaguesFragment$$ViewInjector<T extends com.cylario.MenuFragments.NewLeaguesFragment> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails when an id is absent, so the layout must define both baseLayout and
   * listTeams.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.baseLayout, "field 'baseLayout'");
    target.baseLayout = finder.castView(view, R.id.baseLayout, "field 'baseLayout'");
    view = finder.findRequiredView(source, R.id.listTeams, "field 'listTeams'");
    target.listTeams = finder.castView(view, R.id.listTeams, "field 'listTeams'");
  }

  @Override public void reset(T target) {
    target.baseLayout = null;
    target.listTeams = null;
  }
}
