/*
 * Attaches AccountRecordFragment's empty-state views: bind looks up each id in source and fills
 * the container, text and image fields, and unbind nulls them so the target stops holding those
 * views.
 */
package com.brividor.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brividor.R;

public class AccountRecordFragment$$ViewBinder<T extends AccountRecordFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the quoted field, when the id is missing; emptyView takes no
    // cast because its field is a plain View.
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'emptyView'");
    target.emptyView = view;
    view = finder.findRequiredView(source, R.id.empty_text, "field 'emptyTv'");
    target.emptyTv = finder.castView(view, R.id.empty_text, "field 'emptyTv'");
    view = finder.findRequiredView(source, R.id.empty_image, "field 'emptyIv'");
    target.emptyIv = finder.castView(view, R.id.empty_image, "field 'emptyIv'");
  }

  @Override public void unbind(T target) {
    target.emptyView = null;
    target.emptyTv = null;
    target.emptyIv = null;
  }
}
