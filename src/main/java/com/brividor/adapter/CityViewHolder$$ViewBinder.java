/*
 * ButterKnife binder for CityViewHolder: bind finds the required view with id text in the source
 * and casts it into mTextView, and unbind sets that field back to null.
 */
package com.brividor.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brividor.R;

public class CityViewHolder$$ViewBinder<T extends com.brividor.adapter.CityViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text, "field 'mTextView'");
    target.mTextView = finder.castView(view, R.id.text, "field 'mTextView'");
  }

  @Override public void unbind(T target) {
    target.mTextView = null;
  }
}
