/*
 * Binds RegistActivity1's phone, code and recommender inputs and its code button to the activity's
 * fields. Clicks on the code button, back and next go to getAuthCode, back and next through
 * debounced listeners; unbind clears the four fields.
 */
package com.brividor.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brividor.R;

public class RegistActivity1$$ViewBinder<T extends com.brividor.ui.RegistActivity1> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.phone, "field 'phoneEt'");
    target.phoneEt = finder.castView(view, R.id.phone, "field 'phoneEt'");
    view = finder.findRequiredView(source, R.id.auth_code, "field 'codeEt'");
    target.codeEt = finder.castView(view, R.id.auth_code, "field 'codeEt'");
    // The get_auth_code view is both a field and a click target, so the same looked-up view is
    // cast into getCodeTv and also given the listener.
    view = finder.findRequiredView(source, R.id.get_auth_code, "field 'getCodeTv' and method 'getAuthCode'");
    target.getCodeTv = finder.castView(view, R.id.get_auth_code, "field 'getCodeTv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.getAuthCode();
        }
      });
    view = finder.findRequiredView(source, R.id.recommend, "field 'recommendPhoneEt'");
    target.recommendPhoneEt = finder.castView(view, R.id.recommend, "field 'recommendPhoneEt'");
    // back and next are bound only as click targets, so no fields are kept for them and unbind has
    // nothing to clear for these ids.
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

  @Override public void unbind(T target) {
    target.phoneEt = null;
    target.codeEt = null;
    target.getCodeTv = null;
    target.recommendPhoneEt = null;
  }
}
