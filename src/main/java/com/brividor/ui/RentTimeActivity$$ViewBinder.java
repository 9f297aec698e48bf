/*
 * Binds RentTimeActivity's views and click handlers through ButterKnife's Finder. bind looks up
 * each required view by id, casts it into the matching field on the target, and attaches debounced
 * listeners that call the target's submit and back methods. unbind nulls the four fields it set
 * and leaves the listeners on the views.
 */
package com.brividor.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brividor.R;

public class RentTimeActivity$$ViewBinder<T extends com.brividor.ui.RentTimeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The text argument names the field or method that needs the view, so ButterKnife's error for
    // an absent id can say which one it was.
    view = finder.findRequiredView(source, R.id.age, "field 'ageEt'");
    target.ageEt = finder.castView(view, R.id.age, "field 'ageEt'");
    view = finder.findRequiredView(source, R.id.tall, "field 'tallEt'");
    target.tallEt = finder.castView(view, R.id.tall, "field 'tallEt'");
    view = finder.findRequiredView(source, R.id.group, "field 'mRadioGroup'");
    target.mRadioGroup = finder.castView(view, R.id.group, "field 'mRadioGroup'");
    view = finder.findRequiredView(source, R.id.submit, "field 'submitBtn' and method 'submit'");
    target.submitBtn = finder.castView(view, R.id.submit, "field 'submitBtn'");
    // The submit view serves as both the submitBtn field and the click target, so one lookup
    // covers both. DebouncingOnClickListener drops clicks that come right after one it has
    // handled, so a double tap calls submit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.submit();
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
    target.ageEt = null;
    target.tallEt = null;
    target.mRadioGroup = null;
    target.submitBtn = null;
  }
}
