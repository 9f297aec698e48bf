/*
 * Connects the top-up screen's amount field and payment-type group to a ChargeActivity and routes
 * clicks on the back and pay views to its handlers. unbind clears both stored fields again.
 */
package com.brividor.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brividor.R;

public class ChargeActivity$$ViewBinder<T extends ChargeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.money, "field 'moneyEt'");
    target.moneyEt = finder.castView(view, R.id.money, "field 'moneyEt'");
    view = finder.findRequiredView(source, R.id.group, "field 'group'");
    target.group = finder.castView(view, R.id.group, "field 'group'");
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // The pay view gets only a debounced click handler, which suppresses rapid repeat clicks so
    // that pay is not started several times at once.
    view = finder.findRequiredView(source, R.id.pay, "method 'pay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pay();
      }
    });
  }

  /**
   * Only the two stored fields are cleared; the back and pay listeners stay on their views.
   */
  @Override public void unbind(T target) {
    target.moneyEt = null;
    target.group = null;
  }
}
