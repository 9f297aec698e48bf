/*
 * Binds RegistActivity2's two password inputs to its fields and sends back and next clicks to the
 * activity's methods through debounced listeners; unbind clears the two fields.
 */
package com.brividor.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brividor.R;

public class RegistActivity2$$ViewBinder<T extends com.brividor.ui.RegistActivity2> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout missing password_new or password_again fails binding
    // with an error naming the field.
    view = finder.findRequiredView(source, R.id.password_new, "field 'passwordEt'");
    target.passwordEt = finder.castView(view, R.id.password_new, "field 'passwordEt'");
    view = finder.findRequiredView(source, R.id.password_again, "field 'passwordAgainEt'");
    target.passwordAgainEt = finder.castView(view, R.id.password_again, "field 'passwordAgainEt'");
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.next, "method 'next'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.next();
        }
      });
  }

  /**
   * The back and next listeners are not removed here.
   */
  @Override public void unbind(T target) {
    target.passwordEt = null;
    target.passwordAgainEt = null;
  }
}
