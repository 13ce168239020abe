/*
 * Connects the inflated layout's views to the six view fields of a SelectDefault activity. inject
 * looks each one up by resource id and casts it to the field's type, and reset sets the same
 * fields back to null. SelectDefault calls ButterKnife.inject in onCreate, so the fields are
 * filled only after that call.
 */
package com.cylario.ui;

import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.cylario.R;

public class SelectDefault$$ViewInjector<T extends com.cylario.ui.SelectDefault> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvCountry, "field 'tvCountry'");
    target.tvCountry = finder.castView(view, R.id.tvCountry, "field 'tvCountry'");
    view = finder.findRequiredView(source, R.id.tvLeague, "field 'tvLeague'");
    target.tvLeague = finder.castView(view, R.id.tvLeague, "field 'tvLeague'");
    view = finder.findRequiredView(source, R.id.tvTeam, "field 'tvTeam'");
    target.tvTeam = finder.castView(view, R.id.tvTeam, "field 'tvTeam'");
    view = finder.findRequiredView(source, R.id.btnNext, "field 'btnNext'");
    target.btnNext = finder.castView(view, R.id.btnNext, "field 'btnNext'");
    // The field name and the id differ here: baseLayout is bound to the view whose id is
    // activity_default, and SelectDefault passes it to every snackbar.
    view = finder.findRequiredView(source, R.id.activity_default, "field 'baseLayout'");
    target.baseLayout = finder.castView(view, R.id.activity_default, "field 'baseLayout'");
    view = finder.findRequiredView(source, R.id.ivTerms, "field 'ivTerms'");
    target.ivTerms = finder.castView(view, R.id.ivTerms, "field 'ivTerms'");
  }

  @Override public void reset(T target) {
    target.tvCountry = null;
    target.tvLeague = null;
    target.tvTeam = null;
    target.btnNext = null;
    target.baseLayout = null;
    target.ivTerms = null;
  }
}
