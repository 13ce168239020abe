/*
 * Binds the seven view fields of OneToOneChatFragment to the views with matching resource ids in
 * the given source, and clears them again. inject finds each id as a required view and casts it to
 * the field's type. reset sets the same seven fields to null.
 */
package com.cylario.MenuFragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cylario.R;

/**
 * Each field gets its view from findRequiredView followed by castView, and each id passed to the
 * two calls is the same one.
 */
public class OneToOneChatFragment$$ViewInjector<T extends OneToOneChatFragment> implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;

        // findRequiredView throws, naming the quoted field, when the id is not found in source, so
        // the fields after it are left unset.
        view = finder.findRequiredView(source, R.id.rvOneChat, "field 'rvOneChat'");
        target.rvOneChat = finder.castView(view, R.id.rvOneChat, "field 'rvOneChat'");

        view = finder.findRequiredView(source, R.id.tvUsername, "field 'tvUsername'");
        target.tvUsername = finder.castView(view, R.id.tvUsername, "field 'tvUsername'");

        view = finder.findRequiredView(source, R.id.etMessage, "field 'etMessage'");
        target.etMessage = finder.castView(view, R.id.etMessage, "field 'etMessage'");

        view = finder.findRequiredView(source, R.id.send_button, "field 'send_button'");
        target.send_button = finder.castView(view, R.id.send_button, "field 'send_button'");

        view = finder.findRequiredView(source, R.id.tvLastSeen, "field 'tvLastSeen'");
        target.tvLastSeen = finder.castView(view, R.id.tvLastSeen, "field 'tvLastSeen'");

        view = finder.findRequiredView(source, R.id.ivBack, "field 'ivBack'");
        target.ivBack = finder.castView(view, R.id.ivBack, "field 'ivBack'");

        view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
        target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    }

    @Override
    public void reset(T target) {
        // Nulling each field drops the fragment's references to the views of its old layout.
        target.rvOneChat = null;
        target.tvUsername = null;
        target.etMessage = null;
        target.send_button = null;
        target.tvLastSeen = null;
        target.ivBack = null;
        target.progressBar = null;
    }
}
