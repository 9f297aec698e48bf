/*
 * Wires ChoseServiceActivity's views for ButterKnife. bind finds the confirm and back views in
 * source, stores the confirm view in confirmIv, and sends clicks on each view to confirm or back
 * through debouncing listeners; unbind clears confirmIv.
 */
package com.brividor.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brividor.R;

public class ChoseServiceActivity$$ViewBinder<T extends ChoseServiceActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The same view is both stored and clicked, so its error text names both members.
    view = finder.findRequiredView(source, R.id.confirm, "field 'confirmIv' and method 'confirm'");
    target.confirmIv = finder.castView(view, R.id.confirm, "field 'confirmIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.confirmIv = null;
  }
}
