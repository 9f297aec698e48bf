/*
 * Wires MainActivity to its layout. It finds the city, fab and filter views in the given source,
 * stores the first two in the target's fields and sends each view's clicks to the matching target
 * method. findRequiredView stops binding with an error that quotes the description when a view is
 * absent. unbind clears only the two fields and leaves the click listeners on the views.
 */
package com.brividor.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brividor.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.city, "field 'cityTv' and method 'city'");
    target.cityTv = finder.castView(view, R.id.city, "field 'cityTv'");
    // DebouncingOnClickListener ignores a click that follows another too closely, so a fast double
    // tap runs city() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.city();
      }
    });
    view = finder.findRequiredView(source, R.id.fab, "field 'photoIv' and method 'personalCenter'");
    target.photoIv = finder.castView(view, R.id.fab, "field 'photoIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.personalCenter();
      }
    });
    view = finder.findRequiredView(source, R.id.filter, "method 'filter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.filter();
      }
    });
  }

  @Override public void unbind(T target) {
    target.cityTv = null;
    target.photoIv = null;
  }
}
