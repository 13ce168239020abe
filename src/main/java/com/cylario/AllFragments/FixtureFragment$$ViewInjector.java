/*
 * Binds twelve view fields of FixtureFragment to views found by resource id in a given source, and
 * clears them again. inject fills each field through the Finder, which looks the view up and casts
 * it to the field's type. reset sets the same twelve fields back to null, undoing inject once the
 * view is gone.
 */
package com.cylario.AllFragments;

import android.view.View;

import butterknife.ButterKnife;

import com.cylario.R;

public class FixtureFragment$$ViewInjector<T extends FixtureFragment> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source) {
    // One scratch variable is reused for every lookup. findRequiredView throws rather than
    // returning null when an id is absent, so a layout lacking any of these ids fails here rather
    // than at first use.
    View view;
    view = finder.findRequiredView(source, R.id.baseLayout, "field 'baseLayout'");
    // castView casts the found view to the target field's type, so a layout whose baseLayout has
    // another type fails at this step, with the quoted field name in the message.
    target.baseLayout = finder.castView(view, R.id.baseLayout, "field 'baseLayout'");
    view = finder.findRequiredView(source, R.id.feedList, "field 'feedList'");
    target.feedList = finder.castView(view, R.id.feedList, "field 'feedList'");
    view = finder.findRequiredView(source, R.id.ivCupImage, "field 'ivCupImage'");
    target.ivCupImage = finder.castView(view, R.id.ivCupImage, "field 'ivCupImage'");
    view = finder.findRequiredView(source, R.id.topheader, "field 'topheader'");
    target.topheader = finder.castView(view, R.id.topheader, "field 'topheader'");
    view = finder.findRequiredView(source, R.id.txtMatchTimePlace, "field 'txtMatchTimePlace'");
    target.txtMatchTimePlace = finder.castView(view, R.id.txtMatchTimePlace, "field 'txtMatchTimePlace'");
    view = finder.findRequiredView(source, R.id.tvTeamNameOne, "field 'tvTeamNameOne'");
    target.tvTeamNameOne = finder.castView(view, R.id.tvTeamNameOne, "field 'tvTeamNameOne'");
    view = finder.findRequiredView(source, R.id.tvTeamNameTwo, "field 'tvTeamNameTwo'");
    target.tvTeamNameTwo = finder.castView(view, R.id.tvTeamNameTwo, "field 'tvTeamNameTwo'");
    view = finder.findRequiredView(source, R.id.ivFixtureName, "field 'ivFixtureName'");
    target.ivFixtureName = finder.castView(view, R.id.ivFixtureName, "field 'ivFixtureName'");
    view = finder.findRequiredView(source, R.id.ivTeamOne, "field 'ivTeamOne'");
    target.ivTeamOne = finder.castView(view, R.id.ivTeamOne, "field 'ivTeamOne'");
    view = finder.findRequiredView(source, R.id.ivTeamTwo, "field 'ivTeamTwo'");
    target.ivTeamTwo = finder.castView(view, R.id.ivTeamTwo, "field 'ivTeamTwo'");
    view = finder.findRequiredView(source, R.id.llUpNextfixture, "field 'llUpNextfixture'");
    target.llUpNextfixture = finder.castView(view, R.id.llUpNextfixture, "field 'llUpNextfixture'");
    view = finder.findRequiredView(source, R.id.tvNoUpcomingFixture, "field 'tvNoUpcomingFixture'");
    target.tvNoUpcomingFixture = finder.castView(view, R.id.tvNoUpcomingFixture, "field 'tvNoUpcomingFixture'");
  }

  @Override
  public void reset(T target) {
    // Clearing each field lets the old view hierarchy be released while the fragment object lives
    // on. This list must cover the same fields that inject sets.
    target.baseLayout = null;
    target.feedList = null;
    target.ivCupImage = null;
    target.topheader = null;
    target.txtMatchTimePlace = null;
    target.tvTeamNameOne = null;
    target.tvTeamNameTwo = null;
    target.ivFixtureName = null;
    target.ivTeamOne = null;
    target.ivTeamTwo = null;
    target.llUpNextfixture = null;
    target.tvNoUpcomingFixture = null;
  }
}
