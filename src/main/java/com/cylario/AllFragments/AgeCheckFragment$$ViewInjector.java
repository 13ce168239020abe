/*
 * Binds six views of the age-check layout into AgeCheckFragment's fields by id, and clears them
 * again. inject must run on the inflated root before the fragment touches those fields, and reset
 * sets every one back to null.
 */
package com.cylario.AllFragments;

import android.view.View;

import butterknife.ButterKnife;

import com.cylario.R;

public class AgeCheckFragment$$ViewInjector<T extends com.cylario.AllFragments.AgeCheckFragment> implements ButterKnife.Injector<T>{

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView fails, naming the given field, if the id is absent, so a layout
    // missing any of the six views stops injection there.
    view = finder.findRequiredView(source, R.id.baseLayout, "field 'baseLayout'");
    target.baseLayout = finder.castView(view, R.id.baseLayout, "field 'baseLayout'");
    view = finder.findRequiredView(source, R.id.tvVerify, "field 'tvVerify'");
    target.tvVerify = finder.castView(view, R.id.tvVerify, "field 'tvVerify'");
    view = finder.findRequiredView(source, R.id.llPick, "field 'llPick'");
    target.llPick = finder.castView(view, R.id.llPick, "field 'llPick'");
    view = finder.findRequiredView(source, R.id.tvDate, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tvDate, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.tvMonth, "field 'tvMonth'");
    target.tvMonth = finder.castView(view, R.id.tvMonth, "field 'tvMonth'");
    view = finder.findRequiredView(source, R.id.tvYear, "field 'tvYear'");
    target.tvYear = finder.castView(view, R.id.tvYear, "field 'tvYear'");
  }

  /**
   * Drops the six view references so the fragment no longer holds them.
   */
  @Override public void reset(T target) {
    target.baseLayout = null;
    target.tvVerify = null;
    target.llPick = null;
    target.tvDate = null;
    target.tvMonth = null;
    target.tvYear = null;
  }
}
