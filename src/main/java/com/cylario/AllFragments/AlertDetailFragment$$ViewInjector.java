/*
 * Binds the seven views of the alert detail layout to the matching fields of AlertDetailFragment,
 * and later clears them. inject looks up each id in source through the finder and then casts the
 * found view to the field's declared type. reset sets the same seven fields back to null, so the
 * fragment stops holding those views once the binding is dropped.
 */
package com.cylario.AllFragments;

import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cylario.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class AlertDetailFragment$$ViewInjector<T extends com.cylario.AllFragments.AlertDetailFragment> implements ButterKnife.Injector<T> {
  /**
   * Each field is handled in two steps: findRequiredView fails with an exception if the id is
   * absent from source, and castView fails if the view has the wrong type. The quoted text only
   * labels which field failed.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.baseLayout, "field 'baseLayout'");
    target.baseLayout = finder.castView(view, R.id.baseLayout, "field 'baseLayout'");
    view = finder.findRequiredView(source, R.id.tvClearAll, "field 'tvClearAll'");
    target.tvClearAll = finder.castView(view, R.id.tvClearAll, "field 'tvClearAll'");
    view = finder.findRequiredView(source, R.id.tvReadAll, "field 'tvReadAll'");
    target.tvReadAll = finder.castView(view, R.id.tvReadAll, "field 'tvReadAll'");
    view = finder.findRequiredView(source, R.id.myNameImage, "field 'myNameImage'");
    target.myNameImage = finder.castView(view, R.id.myNameImage, "field 'myNameImage'");
    view = finder.findRequiredView(source, R.id.tvMyMessage, "field 'tvMyMessage'");
    target.tvMyMessage = finder.castView(view, R.id.tvMyMessage, "field 'tvMyMessage'");
    view = finder.findRequiredView(source, R.id.tvMyUsername, "field 'tvMyUsername'");
    target.tvMyUsername = finder.castView(view, R.id.tvMyUsername, "field 'tvMyUsername'");
    view = finder.findRequiredView(source, R.id.itemLayout, "field 'itemLayout'");
    target.itemLayout = finder.castView(view, R.id.itemLayout, "field 'itemLayout'");
  }

  /**
   * Clears every field that inject set, in the same order. After this call the fields must not be
   * used until inject runs again.
   */
  @Override public void reset(T target) {
    target.baseLayout = null;
    target.tvClearAll = null;
    target.tvReadAll = null;
    target.myNameImage = null;
    target.tvMyMessage = null;
    target.tvMyUsername = null;
    target.itemLayout = null;
  }
}
