/*
 * Wires PayActivity's views and click handlers to its layout. bind looks up each id in source,
 * casts it into the matching field on target, and routes clicks on back and pay to the activity's
 * methods; unbind clears the view fields again.
 */
package com.brividor.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brividor.R;

public class PayActivity$$ViewBinder<T extends PayActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the field when the id is absent, so a layout
    // that lacks any of these ids cannot be bound.
    view = finder.findRequiredView(source, R.id.service_money, "field 'servicePriceTv'");
    target.servicePriceTv = finder.castView(view, R.id.service_money, "field 'servicePriceTv'");
    view = finder.findRequiredView(source, R.id.taxi_price, "field 'taxiPriceTv'");
    target.taxiPriceTv = finder.castView(view, R.id.taxi_price, "field 'taxiPriceTv'");
    view = finder.findRequiredView(source, R.id.money, "field 'moneyTv'");
    target.moneyTv = finder.castView(view, R.id.money, "field 'moneyTv'");
    view = finder.findRequiredView(source, R.id.group, "field 'group'");
    target.group = finder.castView(view, R.id.group, "field 'group'");
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    // The debouncing listener ignores further clicks until the main thread has finished with the
    // current one, so a double tap on back or pay calls the method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.pay, "method 'pay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.pay();
      }
    });
  }

  @Override public void unbind(T target) {
    // Only the four view fields are cleared; the listeners set in bind stay on the views.
    target.servicePriceTv = null;
    target.taxiPriceTv = null;
    target.moneyTv = null;
    target.group = null;
  }
}
