/*
 * Binds the views of the standing screen into the fields of StandingFragment and clears them
 * again. inject looks up each id in the inflated layout, casts it to the field's declared type and
 * stores it on the target, and reset sets those same sixteen fields back to null. StandingFragment
 * calls ButterKnife.inject(this, rootview) in onCreateView, and its click listeners, visibility
 * calls and adapters all depend on these fields being set before they run.
 */
package com.cylario.MenuFragments;

import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cylario.R;

public class StandingFragment$$ViewInjector<T extends com.cylario.MenuFragments.StandingFragment> implements ButterKnife.Injector<T> {
  /**
   * Each of the sixteen fields takes the same two steps: findRequiredView locates the view by id
   * in source, and castView converts it to the field's type. The quoted field name only labels
   * error messages. Because the target's fields are assigned directly, they must not be private
   * and must stay in this package.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when the id is absent, so a layout missing
    // any of these ids stops injection at that field.
    view = finder.findRequiredView(source, R.id.baseLayout, "field 'baseLayout'");
    target.baseLayout = finder.castView(view, R.id.baseLayout, "field 'baseLayout'");
    view = finder.findRequiredView(source, R.id.spCountry, "field 'spCountry'");
    target.spCountry = finder.castView(view, R.id.spCountry, "field 'spCountry'");
    view = finder.findRequiredView(source, R.id.spLeague, "field 'spLeague'");
    target.spLeague = finder.castView(view, R.id.spLeague, "field 'spLeague'");
    view = finder.findRequiredView(source, R.id.tvTopScorers, "field 'tvTopScorers'");
    target.tvTopScorers = finder.castView(view, R.id.tvTopScorers, "field 'tvTopScorers'");
    view = finder.findRequiredView(source, R.id.seasonName, "field 'seasonName'");
    target.seasonName = finder.castView(view, R.id.seasonName, "field 'seasonName'");
    view = finder.findRequiredView(source, R.id.tvPointTable, "field 'tvPointTable'");
    target.tvPointTable = finder.castView(view, R.id.tvPointTable, "field 'tvPointTable'");
    view = finder.findRequiredView(source, R.id.llTopScorer, "field 'llTopScorer'");
    target.llTopScorer = finder.castView(view, R.id.llTopScorer, "field 'llTopScorer'");
    view = finder.findRequiredView(source, R.id.llPointTable, "field 'llPointTable'");
    target.llPointTable = finder.castView(view, R.id.llPointTable, "field 'llPointTable'");
    view = finder.findRequiredView(source, R.id.txtPlayer, "field 'txtPlayer'");
    target.txtPlayer = finder.castView(view, R.id.txtPlayer, "field 'txtPlayer'");
    view = finder.findRequiredView(source, R.id.txtClub, "field 'txtClub'");
    target.txtClub = finder.castView(view, R.id.txtClub, "field 'txtClub'");
    view = finder.findRequiredView(source, R.id.txtHome, "field 'txtHome'");
    target.txtHome = finder.castView(view, R.id.txtHome, "field 'txtHome'");
    view = finder.findRequiredView(source, R.id.txtAway, "field 'txtAway'");
    target.txtAway = finder.castView(view, R.id.txtAway, "field 'txtAway'");
    view = finder.findRequiredView(source, R.id.llPointLayout, "field 'llPointLayout'");
    target.llPointLayout = finder.castView(view, R.id.llPointLayout, "field 'llPointLayout'");
    view = finder.findRequiredView(source, R.id.llTOPScorerLayout, "field 'llTOPScorerLayout'");
    target.llTOPScorerLayout = finder.castView(view, R.id.llTOPScorerLayout, "field 'llTOPScorerLayout'");
    view = finder.findRequiredView(source, R.id.pointList, "field 'pointList'");
    target.pointList = finder.castView(view, R.id.pointList, "field 'pointList'");
    view = finder.findRequiredView(source, R.id.scorerList, "field 'scorerList'");
    target.scorerList = finder.castView(view, R.id.scorerList, "field 'scorerList'");
  }

  /**
   * Clears exactly the fields inject assigned, in the same order, so the fragment holds no
   * references into the old view tree after reset.
   */
  @Override public void reset(T target) {
    target.baseLayout = null;
    target.spCountry = null;
    target.spLeague = null;
    target.tvTopScorers = null;
    target.seasonName = null;
    target.tvPointTable = null;
    target.llTopScorer = null;
    target.llPointTable = null;
    target.txtPlayer = null;
    target.txtClub = null;
    target.txtHome = null;
    target.txtAway = null;
    target.llPointLayout = null;
    target.llTOPScorerLayout = null;
    target.pointList = null;
    target.scorerList = null;
  }
}
