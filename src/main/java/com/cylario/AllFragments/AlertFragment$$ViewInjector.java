/*
 * Binds the six views of the alert list layout to the matching fields of AlertFragment, and later
 * clears them. inject finds each id in source and casts it to the field's type; reset sets all six
 * fields back to null.
 */
package com.cylario.AllFragments;

import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.cylario.R;

public class AlertFragment$$ViewInjector<T extends com.cylario.AllFragments.AlertFragment> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView throws if an id is missing, and castView throws on a type mismatch. The
   * quoted label names the failing field in that message.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.baseLayout, "field 'baseLayout'");
    target.baseLayout = finder.castView(view, R.id.baseLayout, "field 'baseLayout'");
    view = finder.findRequiredView(source, R.id.lvAlerts, "field 'lvAlerts'");
    target.lvAlerts = finder.castView(view, R.id.lvAlerts, "field 'lvAlerts'");
    view = finder.findRequiredView(source, R.id.tvClearAll, "field 'tvClearAll'");
    target.tvClearAll = finder.castView(view, R.id.tvClearAll, "field 'tvClearAll'");
    view = finder.findRequiredView(source, R.id.tvReadAll, "field 'tvReadAll'");
    target.tvReadAll = finder.castView(view, R.id.tvReadAll, "field 'tvReadAll'");
    view = finder.findRequiredView(source, R.id.bottomLine, "field 'bottomLine'");
    target.bottomLine = finder.castView(view, R.id.bottomLine, "field 'bottomLine'");
    view = finder.findRequiredView(source, R.id.AlertsImage, "field 'AlertsImage'");
    target.AlertsImage = finder.castView(view, R.id.AlertsImage, "field 'AlertsImage'");
  }

  /**
   * Undoes inject field by field. After this call the fragment's view fields are null until inject
   * runs again.
   */
  @Override public void reset(T target) {
    target.baseLayout = null;
    target.lvAlerts = null;
    target.tvClearAll = null;
    target.tvReadAll = null;
    target.bottomLine = null;
    target.AlertsImage = null;
  }
}
