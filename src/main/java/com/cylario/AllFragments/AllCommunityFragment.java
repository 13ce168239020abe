/*
 * Shows one of three community screens in a single container and marks the matching image tab as
 * selected. onCreateView inflates the layout, binds the tab views, sizes the first tab and loads
 * the first screen. selectFrag turns a code (61, 62 or 63) into a new child fragment plus a call
 * to the matching selectHost method, then swaps that fragment into frameCommunity; onClick feeds
 * it the code for the tapped tab. Each selectHost method gives the chosen tab its white drawable
 * and the selected color, and the other two the plain drawable and the unselected color.
 */
package com.cylario.AllFragments;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cylario.BaseFragment;
import com.cylario.CommunityPackage.CommunityFragment.AdvancedSearchFragment;
import com.cylario.CommunityPackage.CommunityFragment.MyCommunityFragment;
import com.cylario.CommunityPackage.CommunityFragment.RecoCommunityFragment;
import com.cylario.R;

public class AllCommunityFragment extends BaseFragment implements View.OnClickListener {

	FragmentManager fmCommunity;
	FragmentTransaction fragmentTransactionCommunity;
	Fragment frCommunity;

	@InjectView(R.id.baseLayout)
	CoordinatorLayout baseLayout;

	@InjectView(R.id.ivMyCommunities)
	ImageView ivMyCommunities;

	@InjectView(R.id.ivRecoCommunities)
	ImageView ivRecoCommunities;

	@InjectView(R.id.ivCommunitiesSearch)
	ImageView ivCommunitiesSearch;

	public AllCommunityFragment() {
		// Required empty public constructor
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootview = inflater.inflate(R.layout.fragment_all_community,
				container, false);

		// Fills the @InjectView fields; every line below that touches a tab would hit a null field
		// without it.
		ButterKnife.inject(this, rootview);

		hideSoftKeyboard();

		ivMyCommunities.setVisibility(View.VISIBLE);
		// GONE removes these two tabs from the layout entirely, so unlike INVISIBLE they take no
		// space.
		ivRecoCommunities.setVisibility(View.GONE);
		ivCommunitiesSearch.setVisibility(View.GONE);

		// Zero width with weight 100 lets a LinearLayout parent size this tab by weight alone;
		// with its siblings GONE it takes all the spare width.
		LinearLayout.LayoutParams lpFirst = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT, (float) 100);

		ivMyCommunities.setLayoutParams(lpFirst);

		selectHostCommunity();

		selectFrag(61);
		return rootview;

	}

	@Override
	public void onClick(View v) {
		// Matches by identity against the bound fields, so a click from any other view selects
		// nothing.
		if (v == ivMyCommunities) {
			selectFrag(61);
		} else if (v == ivRecoCommunities) {
			selectFrag(62);
		} else if (v == ivCommunitiesSearch) {
			selectFrag(63);
		}
	}

	/**
	 * Codes other than 61, 62 and 63 skip every branch, so the fragment last stored in frCommunity
	 * (null before any call) is what gets placed.
	 */
	public void selectFrag(int fragNumber) {
		if (fragNumber == 61) {
			// A fresh instance each time, so returning to a tab rebuilds its screen instead of
			// reusing the one replaced earlier.
			frCommunity = new MyCommunityFragment();
			selectHostCommunity();
		} else if (fragNumber == 62) {
			frCommunity = new RecoCommunityFragment();
			selectHostRecomended();
		} else if (fragNumber == 63) {
			frCommunity = new AdvancedSearchFragment();
			selectHostSearch();
		}
		// The fragment is placed through this fragment's child manager, so it goes and comes with
		// this fragment and its frameCommunity container.
		fmCommunity = getChildFragmentManager();
		fragmentTransactionCommunity = fmCommunity.beginTransaction();
		fragmentTransactionCommunity.replace(R.id.frameCommunity, frCommunity);
		// commit only schedules the replace; the new fragment appears once the main thread runs
		// the transaction.
		fragmentTransactionCommunity.commit();

	}

	/**
	 * Reads colors through getResources, which works only while the fragment is attached to an
	 * activity.
	 */
	public void selectHostCommunity() {

		ivMyCommunities.setImageResource(R.drawable.host_community_white);
		ivRecoCommunities.setImageResource(R.drawable.host_recomended);
		ivCommunitiesSearch.setImageResource(R.drawable.host_search);

		ivMyCommunities.setBackgroundColor(getResources().getColor(R.color.host_selected));
		ivRecoCommunities.setBackgroundColor(getResources().getColor(R.color.host_un_selected));
		ivCommunitiesSearch.setBackgroundColor(getResources().getColor(R.color.host_un_selected));
	}

	public void selectHostRecomended() {

		ivMyCommunities.setImageResource(R.drawable.host_community);
		ivRecoCommunities.setImageResource(R.drawable.host_recomended_white);
		ivCommunitiesSearch.setImageResource(R.drawable.host_search);

		ivMyCommunities.setBackgroundColor(getResources().getColor(R.color.host_un_selected));
		ivRecoCommunities.setBackgroundColor(getResources().getColor(R.color.host_selected));
		ivCommunitiesSearch.setBackgroundColor(getResources().getColor(R.color.host_un_selected));

	}

	public void selectHostSearch() {

		ivMyCommunities.setImageResource(R.drawable.host_community);
		ivRecoCommunities.setImageResource(R.drawable.host_recomended);
		ivCommunitiesSearch.setImageResource(R.drawable.host_search_white);

		ivMyCommunities.setBackgroundColor(getResources().getColor(R.color.host_un_selected));
		ivRecoCommunities.setBackgroundColor(getResources().getColor(R.color.host_un_selected));
		ivCommunitiesSearch.setBackgroundColor(getResources().getColor(R.color.host_selected));
	}
}
