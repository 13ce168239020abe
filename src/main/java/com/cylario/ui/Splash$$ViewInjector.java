/*
 * Binds the view with id blinkText in the given source to the target's blinkText field in inject,
 * and sets that field back to null in reset; findRequiredView fails when no such view exists.
 */
package com.cylario.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.cylario.R;
import com.cylario.utils.BlinkTextView;

public class Splash$$ViewInjector<T extends Splash> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.blinkText, "field 'blinkText'");
    target.blinkText = finder.castView(view, R.id.blinkText, "field 'blinkText'");
  }

  @Override public void reset(T target) {
    target.blinkText = null;
  }
}
