/*
 * Binds a service row for ChoseServiceActivity.ServiceViewHolder: bind copies the required text
 * and price views from source into the holder's tv and price fields, and unbind sets both back to
 * null.
 */
package com.brividor.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brividor.R;

public class ChoseServiceActivity$ServiceViewHolder$$ViewBinder<T extends ChoseServiceActivity.ServiceViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text, "field 'tv'");
    target.tv = finder.castView(view, R.id.text, "field 'tv'");
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = finder.castView(view, R.id.price, "field 'price'");
  }

  @Override
  public void unbind(T target) {
    target.tv = null;
    target.price = null;
  }
}
