package com.brividor.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brividor.R;

/**
 * Connects ResetPasswordActivity1 to its layout through ButterKnife. bind finds the title, phone,
 * code and get-code views by id and stores them in the target's fields. It then attaches debounced
 * click listeners that call getAuthCode, back and next. unbind clears only the four stored fields
 * and leaves the listeners attached.
 */
public class ResetPasswordActivity1$$ViewBinder<T extends com.brividor.ui.ResetPasswordActivity1> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.phone, "field 'phoneEt'");
    target.phoneEt = finder.castView(view, R.id.phone, "field 'phoneEt'");
    view = finder.findRequiredView(source, R.id.auth_code, "field 'codeEt'");
    target.codeEt = finder.castView(view, R.id.auth_code, "field 'codeEt'");
    // The get-code view is both the getCodeTv field and the getAuthCode click target, so one
    // lookup serves both.
    view = finder.findRequiredView(source, R.id.get_auth_code, "field 'getCodeTv' and method 'getAuthCode'");
    target.getCodeTv = finder.castView(view, R.id.get_auth_code, "field 'getCodeTv'");
    // This listener sits on getCodeTv itself, so the setClickable(false) calls made during the
    // countdown also keep taps from reaching getAuthCode.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.getAuthCode();
      }
    });
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.next, "method 'next'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.next();
      }
    });
  }

  @Override public void unbind(T target) {
    target.titleTv = null;
    target.phoneEt = null;
    target.codeEt = null;
    target.getCodeTv = null;
  }
}
