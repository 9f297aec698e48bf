/*
 * Wires SimpleViewHolder to its row through ButterKnife. bind looks up the required views with ids
 * text and price in the source and casts them into tv and price, and unbind nulls both fields.
 */
package com.brividor.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brividor.R;

public class SimpleViewHolder$$ViewBinder<T extends com.brividor.adapter.SimpleViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text, "field 'tv'");
    target.tv = finder.castView(view, R.id.text, "field 'tv'");
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = finder.castView(view, R.id.price, "field 'price'");
  }

  @Override public void unbind(T target) {
    target.tv = null;
    target.price = null;
  }
}
