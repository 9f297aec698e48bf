/*
 * Binds FilterViewHolder's tv field through ButterKnife. The required view with id text is found
 * in the source and cast to TextView, and unbind clears the field again.
 */
package com.brividor.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brividor.R;

public class FilterViewHolder$$ViewBinder<T extends com.brividor.adapter.FilterViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text, "field 'tv'");
    target.tv = finder.castView(view, R.id.text, "field 'tv'");
  }

  @Override public void unbind(T target) {
    target.tv = null;
  }
}
