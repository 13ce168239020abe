/*
 * Binds ChatPage's six view fields to views found by id in the given source, and clears them
 * again. ChatPage.onCreate starts inject through ButterKnife.inject(this), and reset sets the same
 * fields to null so the views are no longer referenced.
 */
package com.cylario.MainPack;

import android.view.View;

import butterknife.ButterKnife;

import com.cylario.R;

public class ChatPage$$ViewInjector<T extends com.cylario.MainPack.ChatPage> implements ButterKnife.Injector<T> {
  /**
   * Each field is looked up with findRequiredView, which fails with the quoted field description
   * if the id is absent. The view is then cast to the field's declared type.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mMessagesList, "field 'mMessagesList'");
    target.mMessagesList = finder.castView(view, R.id.mMessagesList, "field 'mMessagesList'");
    view = finder.findRequiredView(source, R.id.etMessageInput, "field 'etMessageInput'");
    target.etMessageInput = finder.castView(view, R.id.etMessageInput, "field 'etMessageInput'");
    view = finder.findRequiredView(source, R.id.send_button, "field 'send_button'");
    target.send_button = finder.castView(view, R.id.send_button, "field 'send_button'");
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btnBack, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.tvHeadline, "field 'tvHeadline'");
    target.tvHeadline = finder.castView(view, R.id.tvHeadline, "field 'tvHeadline'");
    view = finder.findRequiredView(source, R.id.tvHeasderConvo, "field 'tvHeasderConvo'");
    target.tvHeasderConvo = finder.castView(view, R.id.tvHeasderConvo, "field 'tvHeasderConvo'");
  }

  /**
   * Sets the six fields injected above back to null, so it must list exactly the same fields as
   * inject.
   */
  @Override public void reset(T target) {
    target.mMessagesList = null;
    target.etMessageInput = null;
    target.send_button = null;
    target.btnBack = null;
    target.tvHeadline = null;
    target.tvHeasderConvo = null;
  }
}
