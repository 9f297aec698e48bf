/*
 * Connects MyArrangementActivity to its layout. It finds the pager and the radio group and stores
 * them in the target's fields, and it sends clicks on the back view through a debounced listener
 * to back(). A missing view stops binding with an error naming the field. unbind clears both
 * fields.
 */
package com.brividor.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brividor.R;

public class MyArrangementActivity$$ViewBinder<T extends MyArrangementActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.group, "field 'mRadioGroup'");
    target.mRadioGroup = finder.castView(view, R.id.group, "field 'mRadioGroup'");
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.mRadioGroup = null;
  }
}
