/*
 * Connects ModifyPasswordActivity to its layout. The three password inputs are found and stored in
 * the target's fields, and the back and submit views get debounced click listeners that call
 * back() and submit(). A missing view stops binding with an error that names the field or method.
 * unbind nulls the three fields but leaves the listeners on the views.
 */
package com.brividor.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brividor.R;

public class ModifyPasswordActivity$$ViewBinder<T extends ModifyPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.password_old, "field 'passwordOldEt'");
    target.passwordOldEt = finder.castView(view, R.id.password_old, "field 'passwordOldEt'");
    view = finder.findRequiredView(source, R.id.password_new, "field 'passwordNewEt'");
    target.passwordNewEt = finder.castView(view, R.id.password_new, "field 'passwordNewEt'");
    view = finder.findRequiredView(source, R.id.password_again, "field 'passwordAgainEt'");
    target.passwordAgainEt = finder.castView(view, R.id.password_again, "field 'passwordAgainEt'");
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.submit, "method 'submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override public void unbind(T target) {
    target.passwordOldEt = null;
    target.passwordNewEt = null;
    target.passwordAgainEt = null;
  }
}
