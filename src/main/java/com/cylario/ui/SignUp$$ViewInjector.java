/*
 * Binds the sign-up screen's views to the matching fields of a SignUp target and later clears
 * them. inject looks up each view by its id through the Finder and casts it to the type of the
 * field it fills. reset sets the same fourteen fields back to null, so the target no longer holds
 * the views. inject must run before the target reads any of these fields, and after reset they
 * stay null until inject runs again.
 */
package com.cylario.ui;

import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.cylario.R;

public class SignUp$$ViewInjector<T extends com.cylario.ui.SignUp> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView throws when no view with that id exists in source, and the quoted field name
   * goes into that error's message. castView converts the found view to the field's declared type,
   * taking the same id and name for its own error.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.radioMale, "field 'radioMale'");
    target.radioMale = finder.castView(view, R.id.radioMale, "field 'radioMale'");
    view = finder.findRequiredView(source, R.id.radioFemale, "field 'radioFemale'");
    target.radioFemale = finder.castView(view, R.id.radioFemale, "field 'radioFemale'");
    view = finder.findRequiredView(source, R.id.btnSignInGoogle, "field 'btnSignInGoogle'");
    target.btnSignInGoogle = finder.castView(view, R.id.btnSignInGoogle, "field 'btnSignInGoogle'");
    view = finder.findRequiredView(source, R.id.btnSignInFacebook, "field 'btnSignInFacebook'");
    target.btnSignInFacebook = finder.castView(view, R.id.btnSignInFacebook, "field 'btnSignInFacebook'");
    view = finder.findRequiredView(source, R.id.etFirstName, "field 'etFirstName'");
    target.etFirstName = finder.castView(view, R.id.etFirstName, "field 'etFirstName'");
    view = finder.findRequiredView(source, R.id.etLastName, "field 'etLastName'");
    target.etLastName = finder.castView(view, R.id.etLastName, "field 'etLastName'");
    view = finder.findRequiredView(source, R.id.etName, "field 'etName'");
    target.etName = finder.castView(view, R.id.etName, "field 'etName'");
    view = finder.findRequiredView(source, R.id.etEmail, "field 'etEmail'");
    target.etEmail = finder.castView(view, R.id.etEmail, "field 'etEmail'");
    view = finder.findRequiredView(source, R.id.etPassword, "field 'etPassword'");
    target.etPassword = finder.castView(view, R.id.etPassword, "field 'etPassword'");
    view = finder.findRequiredView(source, R.id.etConfirmPassword, "field 'etConfirmPassword'");
    target.etConfirmPassword = finder.castView(view, R.id.etConfirmPassword, "field 'etConfirmPassword'");
    view = finder.findRequiredView(source, R.id.btnNext, "field 'btnNext'");
    target.btnNext = finder.castView(view, R.id.btnNext, "field 'btnNext'");
    // The view with id activity_login fills baseLayout, so the name in the message differs from
    // the id's name.
    view = finder.findRequiredView(source, R.id.activity_login, "field 'baseLayout'");
    target.baseLayout = finder.castView(view, R.id.activity_login, "field 'baseLayout'");
    view = finder.findRequiredView(source, R.id.ivBack, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.ivBack, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.ivBack2, "field 'ivBack2'");
    target.ivBack2 = finder.castView(view, R.id.ivBack2, "field 'ivBack2'");
  }

  /**
   * Clears exactly the set of fields that inject fills, so a field added to one method needs the
   * matching line in the other.
   */
  @Override public void reset(T target) {
    target.radioMale = null;
    target.radioFemale = null;
    target.btnSignInGoogle = null;
    target.btnSignInFacebook = null;
    target.etFirstName = null;
    target.etLastName = null;
    target.etName = null;
    target.etEmail = null;
    target.etPassword = null;
    target.etConfirmPassword = null;
    target.btnNext = null;
    target.baseLayout = null;
    target.ivBack = null;
    target.ivBack2 = null;
  }
}
