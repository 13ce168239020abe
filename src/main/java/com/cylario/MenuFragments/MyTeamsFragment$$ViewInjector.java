/*
 * Binds the six views of the team-favourites layout to a MyTeamsFragment's fields and clears them
 * again. inject runs once the layout is inflated, and reset drops the references when the views
 * are released.
 */
package com.cylario.MenuFragments;

import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.cylario.R;
import com.rey.material.widget.TextView;

public class MyTeamsFragment$$ViewInjector<T extends com.cylario.MenuFragments.MyTeamsFragment> implements ButterKnife.Injector<T> {
  /**
   * Each view is found by its id in source and cast to the field's type. findRequiredView fails
   * when an id is absent, so the layout must hold all six ids; the string names the field in that
   * failure.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.baseLayout, "field 'baseLayout'");
    target.baseLayout = finder.castView(view, R.id.baseLayout, "field 'baseLayout'");
    view = finder.findRequiredView(source, R.id.tvAddTeam, "field 'tvAddTeam'");
    target.tvAddTeam = finder.castView(view, R.id.tvAddTeam, "field 'tvAddTeam'");
    view = finder.findRequiredView(source, R.id.textAdd2Fav, "field 'textAdd2Fav'");
    target.textAdd2Fav = finder.castView(view, R.id.textAdd2Fav, "field 'textAdd2Fav'");
    view = finder.findRequiredView(source, R.id.llAddTeamLayout, "field 'llAddTeamLayout'");
    target.llAddTeamLayout = finder.castView(view, R.id.llAddTeamLayout, "field 'llAddTeamLayout'");
    view = finder.findRequiredView(source, R.id.layoutList, "field 'layoutList'");
    target.layoutList = finder.castView(view, R.id.layoutList, "field 'layoutList'");
    view = finder.findRequiredView(source, R.id.listFav, "field 'listFav'");
    target.listFav = finder.castView(view, R.id.listFav, "field 'listFav'");
  }

  /**
   * Nulls every bound field so the fragment keeps no views once its layout is gone.
   */
  @Override public void reset(T target) {
    target.baseLayout = null;
    target.tvAddTeam = null;
    target.textAdd2Fav = null;
    target.llAddTeamLayout = null;
    target.layoutList = null;
    target.listFav = null;
  }
}
