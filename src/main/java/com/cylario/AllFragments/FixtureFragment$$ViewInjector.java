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

public class FixtureFragment$$ViewInjector<T extends FixtureFragment> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing, so each injected view must exist in
    // fragment_fixture. The field-name string is used only in the error message.
    view = (View) finder.findRequiredView(source, R.id.baseLayout, "field 'baseLayout'");
    // castView checks that the found view matches the declared field type. A layout change to a
    // different widget class fails here, not at first use.
    target.baseLayout = (CoordinatorLayout) finder.castView(view, R.id.baseLayout, "field 'baseLayout'");
    view = (View) finder.findRequiredView(source, R.id.feedList, "field 'feedList'");
    target.feedList = (RecyclerView) finder.castView(view, R.id.feedList, "field 'feedList'");
    view = (View) finder.findRequiredView(source, R.id.ivCupImage, "field 'ivCupImage'");
    target.ivCupImage = (ImageView) finder.castView(view, R.id.ivCupImage, "field 'ivCupImage'");
    view = (View) finder.findRequiredView(source, R.id.topheader, "field 'topheader'");
    target.topheader = (FrameLayout) finder.castView(view, R.id.topheader, "field 'topheader'");
    view = (View) finder.findRequiredView(source, R.id.txtMatchTimePlace, "field 'txtMatchTimePlace'");
    target.txtMatchTimePlace = (TextView) finder.castView(view, R.id.txtMatchTimePlace, "field 'txtMatchTimePlace'");
    view = (View) finder.findRequiredView(source, R.id.tvTeamNameOne, "field 'tvTeamNameOne'");
    target.tvTeamNameOne = (TextView) finder.castView(view, R.id.tvTeamNameOne, "field 'tvTeamNameOne'");
    view = (View) finder.findRequiredView(source, R.id.tvTeamNameTwo, "field 'tvTeamNameTwo'");
    target.tvTeamNameTwo = (TextView) finder.castView(view, R.id.tvTeamNameTwo, "field 'tvTeamNameTwo'");
    view = (View) finder.findRequiredView(source, R.id.ivFixtureName, "field 'ivFixtureName'");
    target.ivFixtureName = (TextView) finder.castView(view, R.id.ivFixtureName, "field 'ivFixtureName'");
    view = (View) finder.findRequiredView(source, R.id.ivTeamOne, "field 'ivTeamOne'");
    target.ivTeamOne = (ImageView) finder.castView(view, R.id.ivTeamOne, "field 'ivTeamOne'");
    view = (View) finder.findRequiredView(source, R.id.ivTeamTwo, "field 'ivTeamTwo'");
    target.ivTeamTwo = (ImageView) finder.castView(view, R.id.ivTeamTwo, "field 'ivTeamTwo'");
    view = (View) finder.findRequiredView(source, R.id.llUpNextfixture, "field 'llUpNextfixture'");
    target.llUpNextfixture = (LinearLayout) finder.castView(view, R.id.llUpNextfixture, "field 'llUpNextfixture'");
    view = (View) finder.findRequiredView(source, R.id.tvNoUpcomingFixture, "field 'tvNoUpcomingFixture'");
    target.tvNoUpcomingFixture = (TextView) finder.castView(view, R.id.tvNoUpcomingFixture, "field 'tvNoUpcomingFixture'");
  }

  @Override
  public void reset(T target) {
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
