/*
 * Hosts a topic area whose content is one of three child fragments, recent, hot or search, chosen
 * by a number code. onCreateView binds the three tab icons and the base layout, shows only the
 * recent icon and loads the recent list. selectFrag builds the chosen fragment, recolours the
 * icons through the matching selectHost method and swaps the fragment into frameTopic. onClick
 * maps each icon to its code.
 */
package com.cylario.TopicPackage.TopicFragment;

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
import com.cylario.R;

public class AllTopicFragment extends BaseFragment implements View.OnClickListener {

    @InjectView(R.id.baseLayout)
    CoordinatorLayout baseLayout;
    @InjectView(R.id.ivRecentTopics)
    ImageView ivRecentTopics;
    @InjectView(R.id.ivHotTopics)
    ImageView ivHotTopics;
    @InjectView(R.id.ivTopicSearch)
    ImageView ivTopicSearch;

    /**
     * Holds the last fragment built by selectFrag; a code other than 71, 72 or 73 leaves it
     * unchanged, so the replace reuses whatever it held.
     */
    Fragment frTopic;
    FragmentManager fmTopic;
    FragmentTransaction fragmentTransactionTopic;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_all_topic, container, false);
        ButterKnife.inject(this, rootview);



        // Only the recent icon stays visible; the hot and search icons take no space while GONE.
        ivRecentTopics.setVisibility(View.VISIBLE);
        ivHotTopics.setVisibility(View.GONE);
        ivTopicSearch.setVisibility(View.GONE);


        // Zero width with weight 100 gives the recent icon the spare width of its LinearLayout
        // row, which is the whole row while the other two are GONE.
        ivRecentTopics.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 100f));
        selectHostRecent();
        selectFrag(71);
        return rootview;


    }


    /**
     * A view other than the three icons matches no branch and does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v == ivRecentTopics) {
            selectFrag(71);


        } else if (v == ivHotTopics) {
            selectFrag(72);

        } else if (v == ivTopicSearch) {
            selectFrag(73);


        }
    }


    /**
     * Codes are 71 for recent, 72 for hot and 73 for search. The icons are recoloured before the
     * transaction, and commit only schedules the swap, so the new list appears after this returns.
     */
    public void selectFrag(int fragNumber) {

        if (fragNumber == 71) {
            frTopic = new RecentTopicFragment();
            selectHostRecent();
        } else if (fragNumber == 72) {
            frTopic = new HotTopicFragment();
            selectHostHot();
        } else if (fragNumber == 73) {
            frTopic = new AdvancedSearchTopicFragment();
            selectHostSearch();
        }


        // Uses this fragment's child manager, so the list goes and comes with this fragment and
        // its frameTopic container.
        fmTopic = getChildFragmentManager();
        fragmentTransactionTopic = fmTopic.beginTransaction();

        fragmentTransactionTopic.replace(R.id.frameTopic, frTopic);

        fragmentTransactionTopic.commit();
    }


    /**
     * Exactly one icon gets its white drawable and host_selected; the other two get their plain
     * drawable and host_un_selected. The three selectHost methods differ only in which icon that
     * is.
     */
    public void selectHostRecent() {

        ivRecentTopics.setImageResource(R.drawable.host_recent_white);
        ivHotTopics.setImageResource(R.drawable.host_hot);
        ivTopicSearch.setImageResource(R.drawable.host_search);

        ivRecentTopics.setBackgroundColor(getResources().getColor(R.color.host_selected));
        ivHotTopics.setBackgroundColor(getResources().getColor(R.color.host_un_selected));
        ivTopicSearch.setBackgroundColor(getResources().getColor(R.color.host_un_selected));


    }

    public void selectHostHot() {

        ivRecentTopics.setImageResource(R.drawable.host_recent);
        ivHotTopics.setImageResource(R.drawable.host_hot_white);
        ivTopicSearch.setImageResource(R.drawable.host_search);

        ivRecentTopics.setBackgroundColor(getResources().getColor(R.color.host_un_selected));
        ivHotTopics.setBackgroundColor(getResources().getColor(R.color.host_selected));
        ivTopicSearch.setBackgroundColor(getResources().getColor(R.color.host_un_selected));

    }

    public void selectHostSearch() {

        ivRecentTopics.setImageResource(R.drawable.host_recent);
        ivHotTopics.setImageResource(R.drawable.host_hot);
        ivTopicSearch.setImageResource(R.drawable.host_search_white);

        ivRecentTopics.setBackgroundColor(getResources().getColor(R.color.host_un_selected));
        ivHotTopics.setBackgroundColor(getResources().getColor(R.color.host_un_selected));
        ivTopicSearch.setBackgroundColor(getResources().getColor(R.color.host_selected));

    }
}
