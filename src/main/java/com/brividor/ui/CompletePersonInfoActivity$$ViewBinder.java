/*
 * Wires CompletePersonInfoActivity's views for ButterKnife. bind stores the required username, sex
 * group and phone views in their fields. It sends clicks on the back and complete views to back
 * and complete through debouncing listeners. unbind nulls the three fields.
 */
package com.brividor.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brividor.R;

public class CompletePersonInfoActivity$$ViewBinder<T extends CompletePersonInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.username, "field 'usernameEt'");
    target.usernameEt = (EditText) finder.castView(view, R.id.username, "field 'usernameEt'");
    view = finder.findRequiredView(source, R.id.sex_radio_group, "field 'sexGroup'");
    target.sexGroup = (RadioGroup) finder.castView(view, R.id.sex_radio_group, "field 'sexGroup'");
    view = finder.findRequiredView(source, R.id.phone, "field 'phoneEt'");
    target.phoneEt = (EditText) finder.castView(view, R.id.phone, "field 'phoneEt'");
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.complete, "method 'complete'");
    // DebouncingOnClickListener ignores a click that arrives before an earlier click's re-enable
    // has run, so a quick double tap calls complete only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.complete();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.usernameEt = null;
    target.sexGroup = null;
    target.phoneEt = null;
  }
}
