/*
 * Wires the appointment screen's views to the fields and click handlers of an AppointActivity.
 * bind looks up each view by id, stores it in the matching field and attaches click listeners for
 * the start-time, rent and back views. unbind later clears the stored fields again.
 */
package com.brividor.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brividor.R;

public class AppointActivity$$ViewBinder<T extends AppointActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout lacks this id, and castView
    // then casts the view to the field's declared type; this view is both stored and given a click
    // handler.
    view = finder.findRequiredView(source, R.id.start_time, "field 'startTimeTv' and method 'startTime'");
    target.startTimeTv = finder.castView(view, R.id.start_time, "field 'startTimeTv'");
    // The anonymous listener captures the final target, and the debouncing base class drops rapid
    // repeat clicks before they reach startTime.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startTime();
      }
    });
    view = finder.findRequiredView(source, R.id.service_name, "field 'serviceNameTv'");
    target.serviceNameTv = finder.castView(view, R.id.service_name, "field 'serviceNameTv'");
    view = finder.findRequiredView(source, R.id.duration, "field 'durationEt'");
    target.durationEt = finder.castView(view, R.id.duration, "field 'durationEt'");
    view = finder.findRequiredView(source, R.id.address, "field 'addressEt'");
    target.addressEt = finder.castView(view, R.id.address, "field 'addressEt'");
    view = finder.findRequiredView(source, R.id.leave_msg, "field 'msgEt'");
    target.msgEt = finder.castView(view, R.id.leave_msg, "field 'msgEt'");
    view = finder.findRequiredView(source, R.id.price, "field 'priceTv'");
    target.priceTv = finder.castView(view, R.id.price, "field 'priceTv'");
    view = finder.findRequiredView(source, R.id.rent_her, "field 'rentTv' and method 'rent'");
    target.rentTv = finder.castView(view, R.id.rent_her, "field 'rentTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rent();
      }
    });
    // The back view only gets a click handler and no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  /**
   * Clears only the seven view fields so the activity stops holding the views; the click listeners
   * set in bind stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.startTimeTv = null;
    target.serviceNameTv = null;
    target.durationEt = null;
    target.addressEt = null;
    target.msgEt = null;
    target.priceTv = null;
    target.rentTv = null;
  }
}
