/*
 * Binds forty-one view fields of the chat fragment from a layout source and releases them. inject
 * fetches each view by resource id in a fixed order and casts it to the field's declared type;
 * reset sets the same fields back to null. Because each lookup is required, the first id missing
 * from source stops inject at that point: fields bound before it keep their new views and the rest
 * keep whatever they held.
 */
package com.cylario.AllFragments;

import android.view.View;

import butterknife.ButterKnife;

import com.cylario.R;

public class ChatFragmentAmeliorated$$ViewInjector<T extends com.cylario.AllFragments.ChatFragmentAmeliorated>
        implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; its value matters only between a find and the cast
        // that follows it.
        View view;
        view = finder.findRequiredView(source, R.id.baseLayout, "field 'baseLayout'");
        // castView takes its type from the field it is assigned to, so a view whose class doesn't
        // fit that field fails at this assignment rather than later.
        target.baseLayout = finder.castView(view, R.id.baseLayout, "field 'baseLayout'");
        view = finder.findRequiredView(source, R.id.sliding_layout, "field 'sliding_layout'");
        target.sliding_layout = finder.castView(view, R.id.sliding_layout, "field 'sliding_layout'");
        // The id txtExpand is bound to a field named tvExpand; the quoted text uses the field
        // name, so failure messages name the field, not the id.
        view = finder.findRequiredView(source, R.id.txtExpand, "field 'tvExpand'");
        target.tvExpand = finder.castView(view, R.id.txtExpand, "field 'tvExpand'");
        view = finder.findRequiredView(source, R.id.llInput, "field 'llInput'");
        target.llInput = finder.castView(view, R.id.llInput, "field 'llInput'");
        // From here on, each id matches the name of the field it fills, except textAvg, which
        // fills ivStats.
        view = finder.findRequiredView(source, R.id.timeHead, "field 'timeHead'");
        target.timeHead = finder.castView(view, R.id.timeHead, "field 'timeHead'");
        view = finder.findRequiredView(source, R.id.timeTimer, "field 'timeTimer'");
        target.timeTimer = finder.castView(view, R.id.timeTimer, "field 'timeTimer'");
        // A single cell outside the grid below: row 0 has only position 0, while rows 1 to 4 each
        // have positions 1 to 5.
        view = finder.findRequiredView(source, R.id.line0Position0, "field 'line0Position0'");
        target.line0Position0 = finder.castView(view, R.id.line0Position0, "field 'line0Position0'");
        // Rows 1 to 4 times positions 1 to 5 give twenty cell fields, bound row by row in position
        // order.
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
        // Row 2 starts here; its five lookups mirror row 1 with the row digit changed in both id
        // and field.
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
        // Row 4 ends the grid; after its fifth cell, all twenty grid fields are set.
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
        // The four row containers are bound after their cells, one per grid row from 1 to 4.
        view = finder.findRequiredView(source, R.id.llLine1, "field 'llLine1'");
        target.llLine1 = finder.castView(view, R.id.llLine1, "field 'llLine1'");
        view = finder.findRequiredView(source, R.id.llLine2, "field 'llLine2'");
        target.llLine2 = finder.castView(view, R.id.llLine2, "field 'llLine2'");
        view = finder.findRequiredView(source, R.id.llLine3, "field 'llLine3'");
        target.llLine3 = finder.castView(view, R.id.llLine3, "field 'llLine3'");
        view = finder.findRequiredView(source, R.id.llLine4, "field 'llLine4'");
        target.llLine4 = finder.castView(view, R.id.llLine4, "field 'llLine4'");
        view = finder.findRequiredView(source, R.id.ivCylarioMessage, "field 'ivCylarioMessage'");
        target.ivCylarioMessage = finder.castView(view, R.id.ivCylarioMessage, "field 'ivCylarioMessage'");
        // The slider container and its left and right images are bound in that order.
        view = finder.findRequiredView(source, R.id.llSlider, "field 'llSlider'");
        target.llSlider = finder.castView(view, R.id.llSlider, "field 'llSlider'");
        view = finder.findRequiredView(source, R.id.slidingImageLeft, "field 'slidingImageLeft'");
        target.slidingImageLeft = finder.castView(view, R.id.slidingImageLeft, "field 'slidingImageLeft'");
        view = finder.findRequiredView(source, R.id.slidingImageRight, "field 'slidingImageRight'");
        target.slidingImageRight = finder.castView(view, R.id.slidingImageRight, "field 'slidingImageRight'");
        view = finder.findRequiredView(source, R.id.send_button, "field 'send_button'");
        target.send_button = finder.castView(view, R.id.send_button, "field 'send_button'");
        view = finder.findRequiredView(source, R.id.etMessageInput, "field 'etMessageInput'");
        target.etMessageInput = finder.castView(view, R.id.etMessageInput, "field 'etMessageInput'");
        view = finder.findRequiredView(source, R.id.textLive, "field 'textLive'");
        target.textLive = finder.castView(view, R.id.textLive, "field 'textLive'");
        // The quoted text names ivStats, so a missing textAvg id is reported under the field's
        // name.
        view = finder.findRequiredView(source, R.id.textAvg, "field 'ivStats'");
        target.ivStats = finder.castView(view, R.id.textAvg, "field 'ivStats'");
        view = finder.findRequiredView(source, R.id.overlayImage, "field 'overlayImage'");
        target.overlayImage = finder.castView(view, R.id.overlayImage, "field 'overlayImage'");
        // Last lookup; reaching the end of inject means every one of the forty-one ids was found
        // and cast.
        view = finder.findRequiredView(source, R.id.ivBackground, "field 'ivBackground'");
        target.ivBackground = finder.castView(view, R.id.ivBackground, "field 'ivBackground'");
    }

    /**
     * Undoes inject by nulling each field so the fragment no longer references the views; it
     * neither looks up nor touches the views themselves.
     */
    @Override
    public void reset(T target) {
        // Order follows inject, one assignment per field, and it needs no source, so it also
        // clears fields left set by an inject that stopped partway.
        target.baseLayout = null;
        target.sliding_layout = null;
        target.tvExpand = null;
        target.llInput = null;
        target.timeHead = null;
        target.timeTimer = null;
        // The lone row-0 cell and then the twenty grid cells are cleared in the same row-by-row
        // order used to bind them.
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
        // Row containers are cleared after their cells, matching the binding order.
        target.llLine1 = null;
        target.llLine2 = null;
        target.llLine3 = null;
        target.llLine4 = null;
        target.ivCylarioMessage = null;
        target.llSlider = null;
        target.slidingImageLeft = null;
        target.slidingImageRight = null;
        target.send_button = null;
        target.etMessageInput = null;
        target.textLive = null;
        // ivStats is cleared under its field name; reset never uses ids, so the textAvg renaming
        // plays no part here.
        target.ivStats = null;
        target.overlayImage = null;
        // Last field cleared; every field inject sets is nulled once, forty-one in all.
        target.ivBackground = null;
    }
}
