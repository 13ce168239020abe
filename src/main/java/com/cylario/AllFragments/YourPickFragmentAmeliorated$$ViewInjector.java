/*
 * Binds the views of a laid-out screen to fields of a YourPickFragmentAmeliorated instance, and
 * later clears them. ButterKnife calls inject with a Finder and a source. For each id, inject
 * looks the view up, casts it and stores it directly on the target. reset sets the same fields
 * back to null. The two methods keep no state of their own, so reset has to list every field that
 * inject assigns for the pair to stay mirror images.
 */
package com.cylario.AllFragments;

import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.cylario.R;
import com.rey.material.widget.TextView;

/**
 * Generic over subclasses of the fragment, so the same injector serves any of them. The fields are
 * assigned directly from another class in the same package, so none of them can be private.
 */
public class YourPickFragmentAmeliorated$$ViewInjector<T extends YourPickFragmentAmeliorated> implements ButterKnife.Injector<T> {
    /**
     * Runs the lookups one by one in a fixed order. The first missing id throws from
     * findRequiredView and stops the rest, leaving the earlier fields set and the later ones
     * untouched. The source is whatever the Finder searches, such as the inflated root view.
     */
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // One scratch variable is reused for every lookup and holds the untyped result until
        // castView narrows it.
        View view;
        // The quoted text is used only in error messages, to name the field when the id is not in
        // the layout.
        view = finder.findRequiredView(source, R.id.baseLayout, "field 'baseLayout'");
        // castView converts the view to the field's declared type, which is inferred from the
        // assignment, so a layout widget of another type fails here rather than later when the
        // field is used.
        target.baseLayout = finder.castView(view, R.id.baseLayout, "field 'baseLayout'");
        view = finder.findRequiredView(source, R.id.ivPitch, "field 'ivPitch'");
        target.ivPitch = finder.castView(view, R.id.ivPitch, "field 'ivPitch'");
        view = finder.findRequiredView(source, R.id.line0Position0, "field 'line0Position0'");
        target.line0Position0 = finder.castView(view, R.id.line0Position0, "field 'line0Position0'");
        view = finder.findRequiredView(source, R.id.line1Position1, "field 'line1Position1'");
        target.line1Position1 = finder.castView(view, R.id.line1Position1, "field 'line1Position1'");
        view = finder.findRequiredView(source, R.id.line1Position2, "field 'line1Position2'");
        target.line1Position2 = finder.castView(view, R.id.line1Position2, "field 'line1Position2'");
        view = finder.findRequiredView(source, R.id.line1Position3, "field 'line1Position3'");
        target.line1Position3 = finder.castView(view, R.id.line1Position3, "field 'line1Position3'");
        view = finder.findRequiredView(source, R.id.line1Position4, "field 'line1Position4'");
        target.line1Position4 = finder.castView(view, R.id.line1Position4, "field 'line1Position4'");
        view = finder.findRequiredView(source, R.id.line1Position5, "field 'line1Position5'");
        target.line1Position5 = finder.castView(view, R.id.line1Position5, "field 'line1Position5'");
        view = finder.findRequiredView(source, R.id.line2Position1, "field 'line2Position1'");
        target.line2Position1 = finder.castView(view, R.id.line2Position1, "field 'line2Position1'");
        view = finder.findRequiredView(source, R.id.line2Position2, "field 'line2Position2'");
        target.line2Position2 = finder.castView(view, R.id.line2Position2, "field 'line2Position2'");
        view = finder.findRequiredView(source, R.id.line2Position3, "field 'line2Position3'");
        target.line2Position3 = finder.castView(view, R.id.line2Position3, "field 'line2Position3'");
        view = finder.findRequiredView(source, R.id.line2Position4, "field 'line2Position4'");
        target.line2Position4 = finder.castView(view, R.id.line2Position4, "field 'line2Position4'");
        view = finder.findRequiredView(source, R.id.line2Position5, "field 'line2Position5'");
        target.line2Position5 = finder.castView(view, R.id.line2Position5, "field 'line2Position5'");
        view = finder.findRequiredView(source, R.id.line3Position1, "field 'line3Position1'");
        target.line3Position1 = finder.castView(view, R.id.line3Position1, "field 'line3Position1'");
        view = finder.findRequiredView(source, R.id.line3Position2, "field 'line3Position2'");
        target.line3Position2 = finder.castView(view, R.id.line3Position2, "field 'line3Position2'");
        view = finder.findRequiredView(source, R.id.line3Position3, "field 'line3Position3'");
        target.line3Position3 = finder.castView(view, R.id.line3Position3, "field 'line3Position3'");
        view = finder.findRequiredView(source, R.id.line3Position4, "field 'line3Position4'");
        target.line3Position4 = finder.castView(view, R.id.line3Position4, "field 'line3Position4'");
        view = finder.findRequiredView(source, R.id.line3Position5, "field 'line3Position5'");
        target.line3Position5 = finder.castView(view, R.id.line3Position5, "field 'line3Position5'");
        view = finder.findRequiredView(source, R.id.line4Position1, "field 'line4Position1'");
        target.line4Position1 = finder.castView(view, R.id.line4Position1, "field 'line4Position1'");
        view = finder.findRequiredView(source, R.id.line4Position2, "field 'line4Position2'");
        target.line4Position2 = finder.castView(view, R.id.line4Position2, "field 'line4Position2'");
        view = finder.findRequiredView(source, R.id.line4Position3, "field 'line4Position3'");
        target.line4Position3 = finder.castView(view, R.id.line4Position3, "field 'line4Position3'");
        view = finder.findRequiredView(source, R.id.line4Position4, "field 'line4Position4'");
        target.line4Position4 = finder.castView(view, R.id.line4Position4, "field 'line4Position4'");
        view = finder.findRequiredView(source, R.id.line4Position5, "field 'line4Position5'");
        target.line4Position5 = finder.castView(view, R.id.line4Position5, "field 'line4Position5'");
        view = finder.findRequiredView(source, R.id.llLine1, "field 'llLine1'");
        target.llLine1 = finder.castView(view, R.id.llLine1, "field 'llLine1'");
        view = finder.findRequiredView(source, R.id.llLine2, "field 'llLine2'");
        target.llLine2 = finder.castView(view, R.id.llLine2, "field 'llLine2'");
        view = finder.findRequiredView(source, R.id.llLine3, "field 'llLine3'");
        target.llLine3 = finder.castView(view, R.id.llLine3, "field 'llLine3'");
        view = finder.findRequiredView(source, R.id.llLine4, "field 'llLine4'");
        target.llLine4 = finder.castView(view, R.id.llLine4, "field 'llLine4'");
        // The slider container, then its left and right images.
        view = finder.findRequiredView(source, R.id.llSlider, "field 'llSlider'");
        target.llSlider = finder.castView(view, R.id.llSlider, "field 'llSlider'");
        view = finder.findRequiredView(source, R.id.slidingImageLeft, "field 'slidingImageLeft'");
        target.slidingImageLeft = finder.castView(view, R.id.slidingImageLeft, "field 'slidingImageLeft'");
        view = finder.findRequiredView(source, R.id.slidingImageRight, "field 'slidingImageRight'");
        target.slidingImageRight = finder.castView(view, R.id.slidingImageRight, "field 'slidingImageRight'");
        // Timer views: timerTxt and its container, followed by separate day, hour, minute and
        // second counters.
        view = finder.findRequiredView(source, R.id.timerTxt, "field 'timerTxt'");
        target.timerTxt = finder.castView(view, R.id.timerTxt, "field 'timerTxt'");
        view = finder.findRequiredView(source, R.id.llTimerView, "field 'llTimerView'");
        target.llTimerView = finder.castView(view, R.id.llTimerView, "field 'llTimerView'");
        view = finder.findRequiredView(source, R.id.btnFormation, "field 'btnFormation'");
        target.btnFormation = finder.castView(view, R.id.btnFormation, "field 'btnFormation'");
        view = finder.findRequiredView(source, R.id.tvCounterDay, "field 'tvCounterDay'");
        target.tvCounterDay = finder.castView(view, R.id.tvCounterDay, "field 'tvCounterDay'");
        view = finder.findRequiredView(source, R.id.tvCounterHour, "field 'tvCounterHour'");
        target.tvCounterHour = finder.castView(view, R.id.tvCounterHour, "field 'tvCounterHour'");
        view = finder.findRequiredView(source, R.id.tvCounterMin, "field 'tvCounterMin'");
        target.tvCounterMin = finder.castView(view, R.id.tvCounterMin, "field 'tvCounterMin'");
        view = finder.findRequiredView(source, R.id.tvCounterSec, "field 'tvCounterSec'");
        target.tvCounterSec = finder.castView(view, R.id.tvCounterSec, "field 'tvCounterSec'");
        // The remaining labels and images are also required lookups, so a layout that lacks any
        // one of them fails injection at that point.
        view = finder.findRequiredView(source, R.id.textLive, "field 'textLive'");
        target.textLive = finder.castView(view, R.id.textLive, "field 'textLive'");
        view = finder.findRequiredView(source, R.id.textFormation, "field 'textFormation'");
        target.textFormation = finder.castView(view, R.id.textFormation, "field 'textFormation'");
        view = finder.findRequiredView(source, R.id.ivCylarioMessage, "field 'ivCylarioMessage'");
        target.ivCylarioMessage = finder.castView(view, R.id.ivCylarioMessage, "field 'ivCylarioMessage'");
        view = finder.findRequiredView(source, R.id.overlayImage, "field 'overlayImage'");
        target.overlayImage = finder.castView(view, R.id.overlayImage, "field 'overlayImage'");
        view = finder.findRequiredView(source, R.id.timeKickOff, "field 'timeKickOff'");
        target.timeKickOff = finder.castView(view, R.id.timeKickOff, "field 'timeKickOff'");
        view = finder.findRequiredView(source, R.id.ivBackground, "field 'ivBackground'");
        target.ivBackground = finder.castView(view, R.id.ivBackground, "field 'ivBackground'");
    }

    /**
     * Drops every reference that inject set, so the fragment no longer holds views after this
     * call. It does no lookups and so cannot fail on a missing id.
     */
    @Override
    public void reset(T target) {
        // The same 43 fields as inject, in the same order. A field added to inject but left out
        // here would keep its view referenced after reset.
        target.baseLayout = null;
        target.ivPitch = null;
        target.line0Position0 = null;
        target.line1Position1 = null;
        target.line1Position2 = null;
        target.line1Position3 = null;
        target.line1Position4 = null;
        target.line1Position5 = null;
        target.line2Position1 = null;
        target.line2Position2 = null;
        target.line2Position3 = null;
        target.line2Position4 = null;
        target.line2Position5 = null;
        target.line3Position1 = null;
        target.line3Position2 = null;
        target.line3Position3 = null;
        target.line3Position4 = null;
        target.line3Position5 = null;
        target.line4Position1 = null;
        target.line4Position2 = null;
        target.line4Position3 = null;
        target.line4Position4 = null;
        target.line4Position5 = null;
        target.llLine1 = null;
        target.llLine2 = null;
        target.llLine3 = null;
        target.llLine4 = null;
        target.llSlider = null;
        target.slidingImageLeft = null;
        target.slidingImageRight = null;
        target.timerTxt = null;
        target.llTimerView = null;
        target.btnFormation = null;
        target.tvCounterDay = null;
        target.tvCounterHour = null;
        target.tvCounterMin = null;
        target.tvCounterSec = null;
        target.textLive = null;
        target.textFormation = null;
        target.ivCylarioMessage = null;
        target.overlayImage = null;
        target.timeKickOff = null;
        target.ivBackground = null;
    }
}
