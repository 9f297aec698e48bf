/*
 * Wires RealNameCheckActivity's layout to its fields and click handlers. bind finds each view by
 * id, casts it into the matching target field, and attaches debounced listeners that call submit
 * and back; unbind clears the four fields again.
 */
package com.brividor.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brividor.R;

public class RealNameCheckActivity$$ViewBinder<T extends com.brividor.ui.RealNameCheckActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent, so a
    // layout missing any of these ids breaks binding instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.status, "field 'statusTv'");
    target.statusTv = finder.castView(view, R.id.status, "field 'statusTv'");
    view = finder.findRequiredView(source, R.id.submit, "field 'submitIv' and method 'submit'");
    target.submitIv = finder.castView(view, R.id.submit, "field 'submitIv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.submit();
        }
      });
    view = finder.findRequiredView(source, R.id.name, "field 'nameEt'");
    target.nameEt = finder.castView(view, R.id.name, "field 'nameEt'");
    view = finder.findRequiredView(source, R.id.iccard, "field 'idcardEt'");
    target.idcardEt = finder.castView(view, R.id.iccard, "field 'idcardEt'");
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.back();
        }
      });
  }

  /**
   * Only the fields are cleared; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.statusTv = null;
    target.submitIv = null;
    target.nameEt = null;
    target.idcardEt = null;
  }
}
