/*
 * Binds ChangeServer's UATServer and devServer buttons by resource ID, and reset nulls both fields
 * again. findRequiredView throws if either ID is missing from the layout.
 */
package com.cylario.MainPack;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.cylario.R;

public class ChangeServer$$ViewInjector<T extends com.cylario.MainPack.ChangeServer> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.UATServer, "field 'UATServer'");
        target.UATServer = finder.castView(view, R.id.UATServer, "field 'UATServer'");
        view = finder.findRequiredView(source, R.id.devServer, "field 'devServer'");
        target.devServer = finder.castView(view, R.id.devServer, "field 'devServer'");
    }

    @Override public void reset(T target) {
        target.UATServer = null;
        target.devServer = null;
    }
}
