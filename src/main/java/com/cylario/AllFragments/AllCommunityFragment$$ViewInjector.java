/*
 * Binds the four annotated view fields of the community fragment from a layout source and clears
 * them again. inject looks each view up by resource id and casts it to the field's declared type;
 * reset nulls the same four fields so the fragment stops holding the views.
 */
package com.cylario.AllFragments;

import android.view.View;

import butterknife.ButterKnife;

import com.cylario.R;

public class AllCommunityFragment$$ViewInjector<T extends com.cylario.AllFragments.AllCommunityFragment>
        implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted text names the field only for the failure message, which is raised if the id
        // isn't found in source.
        view = finder.findRequiredView(source, R.id.baseLayout, "field 'baseLayout'");
        target.baseLayout = finder.castView(view, R.id.baseLayout, "field 'baseLayout'");
        view = finder.findRequiredView(source, R.id.ivMyCommunities, "field 'ivMyCommunities'");
        target.ivMyCommunities = finder.castView(view, R.id.ivMyCommunities, "field 'ivMyCommunities'");
        view = finder.findRequiredView(source, R.id.ivRecoCommunities, "field 'ivRecoCommunities'");
        target.ivRecoCommunities = finder.castView(view, R.id.ivRecoCommunities, "field 'ivRecoCommunities'");
        view = finder.findRequiredView(source, R.id.ivCommunitiesSearch, "field 'ivCommunitiesSearch'");
        target.ivCommunitiesSearch = finder.castView(view, R.id.ivCommunitiesSearch, "field 'ivCommunitiesSearch'");
    }

    @Override
    public void reset(T target) {
        target.baseLayout = null;
        target.ivMyCommunities = null;
        target.ivRecoCommunities = null;
        target.ivCommunitiesSearch = null;
    }
}
