/*
 * Binds the live pick fragment's layout views to its fields and later clears them again. inject
 * runs once per created view: for each field it asks the ButterKnife finder for the view with the
 * matching resource id under source, casts that view to the field's declared type and writes it
 * into the target. reset sets the same fields back to null, so its list must mirror inject's list.
 * Both methods write the fields directly, so the fragment's bound fields have to stay non-private
 * and in this package.
 */
package com.cylario.AllFragments;

import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.cylario.R;
import com.rey.material.widget.TextView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * The type parameter accepts the fragment or any subclass of it, so a subclass inherits these
 * bindings. The class holds no state of its own and can serve any number of targets.
 */
public class LivePickFragmentAmeliorated$$ViewInjector<T extends LivePickFragmentAmeliorated> implements ButterKnife.Injector<T> {
  /**
   * Each binding is a lookup followed by a cast, and the shared local view only carries the found
   * view from one step to the next. source is the root view or activity handed to
   * ButterKnife.inject, and finder decides how to search it. Every lookup is required: when an id
   * has no view under source, ButterKnife raises an error that names the quoted field instead of
   * leaving the field null, and the remaining bindings do not run.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description is used only in that error text and names the field, while the id
    // argument drives the search.
    view = finder.findRequiredView(source, R.id.sliding_layout, "field 'sliding_layout'");
    // castView's result type is inferred from the field it is assigned to. A view whose class does
    // not match the declared field type, such as a plain Android TextView where the field is the
    // rey material TextView, therefore fails here rather than at first use.
    target.sliding_layout = finder.castView(view, R.id.sliding_layout, "field 'sliding_layout'");
    view = finder.findRequiredView(source, R.id.timeHead, "field 'timeHead'");
    target.timeHead = finder.castView(view, R.id.timeHead, "field 'timeHead'");
    view = finder.findRequiredView(source, R.id.timeTimer, "field 'timeTimer'");
    target.timeTimer = finder.castView(view, R.id.timeTimer, "field 'timeTimer'");
    view = finder.findRequiredView(source, R.id.timeTimerBottom, "field 'timeTimerBottom'");
    target.timeTimerBottom = finder.castView(view, R.id.timeTimerBottom, "field 'timeTimerBottom'");
    view = finder.findRequiredView(source, R.id.team1Text, "field 'team1Text'");
    target.team1Text = finder.castView(view, R.id.team1Text, "field 'team1Text'");
    view = finder.findRequiredView(source, R.id.team2Text, "field 'team2Text'");
    target.team2Text = finder.castView(view, R.id.team2Text, "field 'team2Text'");
    view = finder.findRequiredView(source, R.id.baseLayout, "field 'baseLayout'");
    target.baseLayout = finder.castView(view, R.id.baseLayout, "field 'baseLayout'");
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
    // The four row containers are bound separately from their slots, and the fragment passes them
    // to its formation code together with the slot id array.
    view = finder.findRequiredView(source, R.id.llLine1, "field 'llLine1'");
    target.llLine1 = finder.castView(view, R.id.llLine1, "field 'llLine1'");
    view = finder.findRequiredView(source, R.id.llLine2, "field 'llLine2'");
    target.llLine2 = finder.castView(view, R.id.llLine2, "field 'llLine2'");
    view = finder.findRequiredView(source, R.id.llLine3, "field 'llLine3'");
    target.llLine3 = finder.castView(view, R.id.llLine3, "field 'llLine3'");
    view = finder.findRequiredView(source, R.id.llLine4, "field 'llLine4'");
    target.llLine4 = finder.castView(view, R.id.llLine4, "field 'llLine4'");
    view = finder.findRequiredView(source, R.id.llSlider, "field 'llSlider'");
    target.llSlider = finder.castView(view, R.id.llSlider, "field 'llSlider'");
    view = finder.findRequiredView(source, R.id.ivManagerMessage, "field 'ivManagerMessage'");
    target.ivManagerMessage = finder.castView(view, R.id.ivManagerMessage, "field 'ivManagerMessage'");
    view = finder.findRequiredView(source, R.id.slidingImageLeft, "field 'slidingImageLeft'");
    target.slidingImageLeft = finder.castView(view, R.id.slidingImageLeft, "field 'slidingImageLeft'");
    view = finder.findRequiredView(source, R.id.slidingImageRight, "field 'slidingImageRight'");
    target.slidingImageRight = finder.castView(view, R.id.slidingImageRight, "field 'slidingImageRight'");
    view = finder.findRequiredView(source, R.id.visitorScore, "field 'visitorScore'");
    target.visitorScore = finder.castView(view, R.id.visitorScore, "field 'visitorScore'");
    view = finder.findRequiredView(source, R.id.localScore, "field 'localScore'");
    target.localScore = finder.castView(view, R.id.localScore, "field 'localScore'");
    view = finder.findRequiredView(source, R.id.textAvg, "field 'textAvg'");
    target.textAvg = finder.castView(view, R.id.textAvg, "field 'textAvg'");
    // lvMatchInfo is bound as a RecyclerView, and the fragment later gives it a layout manager and
    // a commentary adapter.
    view = finder.findRequiredView(source, R.id.lvMatchInfo, "field 'lvMatchInfo'");
    target.lvMatchInfo = finder.castView(view, R.id.lvMatchInfo, "field 'lvMatchInfo'");
    view = finder.findRequiredView(source, R.id.bottomTimerLayout, "field 'bottomTimerLayout'");
    target.bottomTimerLayout = finder.castView(view, R.id.bottomTimerLayout, "field 'bottomTimerLayout'");
    view = finder.findRequiredView(source, R.id.visitorTeamLogo, "field 'visitorTeamLogo'");
    target.visitorTeamLogo = finder.castView(view, R.id.visitorTeamLogo, "field 'visitorTeamLogo'");
    view = finder.findRequiredView(source, R.id.localTeamLogo, "field 'localTeamLogo'");
    target.localTeamLogo = finder.castView(view, R.id.localTeamLogo, "field 'localTeamLogo'");
    view = finder.findRequiredView(source, R.id.imageBackCup, "field 'imageBackCup'");
    target.imageBackCup = finder.castView(view, R.id.imageBackCup, "field 'imageBackCup'");
    view = finder.findRequiredView(source, R.id.frontLogo, "field 'frontLogo'");
    target.frontLogo = finder.castView(view, R.id.frontLogo, "field 'frontLogo'");
    view = finder.findRequiredView(source, R.id.backLogo, "field 'backLogo'");
    target.backLogo = finder.castView(view, R.id.backLogo, "field 'backLogo'");
    // Here the field name and the id differ: the visitorLogo id fills visitorLogoSlider, and the
    // localLogo id below likewise fills localLogoSlider. A search for the id in the fragment finds
    // it under the other name.
    view = finder.findRequiredView(source, R.id.visitorLogo, "field 'visitorLogoSlider'");
    target.visitorLogoSlider = finder.castView(view, R.id.visitorLogo, "field 'visitorLogoSlider'");
    view = finder.findRequiredView(source, R.id.localLogo, "field 'localLogoSlider'");
    target.localLogoSlider = finder.castView(view, R.id.localLogo, "field 'localLogoSlider'");
    view = finder.findRequiredView(source, R.id.ivBackground, "field 'ivBackground'");
    target.ivBackground = finder.castView(view, R.id.ivBackground, "field 'ivBackground'");
    // textAvg and tvMessagePick are plain Android TextViews, unlike the material TextViews used
    // for the timer, team and score fields, and each cast follows its own field's type.
    view = finder.findRequiredView(source, R.id.tvMessagePick, "field 'tvMessagePick'");
    target.tvMessagePick = finder.castView(view, R.id.tvMessagePick, "field 'tvMessagePick'");
  }

  /**
   * Clearing every field that inject assigned drops the fragment's references to the views of a
   * layout it no longer shows, so a later inject can bind a fresh layout. Any use of these fields
   * after reset and before the next inject finds null.
   */
  @Override public void reset(T target) {
    target.sliding_layout = null;
    target.timeHead = null;
    target.timeTimer = null;
    target.timeTimerBottom = null;
    target.team1Text = null;
    target.team2Text = null;
    target.baseLayout = null;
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
    target.ivManagerMessage = null;
    target.slidingImageLeft = null;
    target.slidingImageRight = null;
    target.visitorScore = null;
    target.localScore = null;
    target.textAvg = null;
    target.lvMatchInfo = null;
    target.bottomTimerLayout = null;
    target.visitorTeamLogo = null;
    target.localTeamLogo = null;
    target.imageBackCup = null;
    target.frontLogo = null;
    target.backLogo = null;
    target.visitorLogoSlider = null;
    target.localLogoSlider = null;
    target.ivBackground = null;
    target.tvMessagePick = null;
  }
}
