/*
 * Binds the four views QuestionFragment declares with @InjectView. inject looks up each id in
 * source through the finder and casts it into the matching field of target. reset sets those same
 * fields back to null.
 */
package com.cylario.AllFragments;

import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.cylario.R;
import com.rey.material.widget.TextView;

public class QuestionFragment$$ViewInjector<T extends QuestionFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // Each required lookup expects its id to exist in the inflated layout, and the quoted
        // field name identifies the failing view, so fragment_question must contain all four ids.
        View view;
        view = finder.findRequiredView(source, R.id.baseLayout, "field 'baseLayout'");
        target.baseLayout = finder.castView(view, R.id.baseLayout, "field 'baseLayout'");
        view = finder.findRequiredView(source, R.id.tvQuestion, "field 'tvQuestion'");
        target.tvQuestion = finder.castView(view, R.id.tvQuestion, "field 'tvQuestion'");
        view = finder.findRequiredView(source, R.id.tvSubmit, "field 'tvSubmit'");
        target.tvSubmit = finder.castView(view, R.id.tvSubmit, "field 'tvSubmit'");
        view = finder.findRequiredView(source, R.id.tvAnswer, "field 'tvAnswer'");
        target.tvAnswer = finder.castView(view, R.id.tvAnswer, "field 'tvAnswer'");
    }

    @Override
    public void reset(T target) {
        // After reset the fragment's view fields are null and must not be touched until inject
        // runs again on a new view.
        target.baseLayout = null;
        target.tvQuestion = null;
        target.tvSubmit = null;
        target.tvAnswer = null;
    }
}
