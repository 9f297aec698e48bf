package com.brividor.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brividor.R;

/**
 * Wires ResetPasswordActivity2 to its views with ButterKnife. bind looks up the title, the two
 * password fields and the next button by id, assigns them to the target, and attaches debounced
 * listeners that call next and back. unbind sets the four fields back to null.
 */
public class ResetPasswordActivity2$$ViewBinder<T extends com.brividor.ui.ResetPasswordActivity2> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.password_new, "field 'passwordEt'");
    target.passwordEt = finder.castView(view, R.id.password_new, "field 'passwordEt'");
    view = finder.findRequiredView(source, R.id.password_again, "field 'passwordAgainEt'");
    target.passwordAgainEt = finder.castView(view, R.id.password_again, "field 'passwordAgainEt'");
    // The next view is both the nextBtn field and the next click target, so one lookup serves
    // both. The description names both uses for the error raised when the id is missing.
    view = finder.findRequiredView(source, R.id.next, "field 'nextBtn' and method 'next'");
    target.nextBtn = finder.castView(view, R.id.next, "field 'nextBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.next();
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
  }

  @Override public void unbind(T target) {
    target.titleTv = null;
    target.passwordEt = null;
    target.passwordAgainEt = null;
    target.nextBtn = null;
  }
}
