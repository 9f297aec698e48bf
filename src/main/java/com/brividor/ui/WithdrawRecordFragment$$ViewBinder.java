/*
 * Binds WithdrawRecordFragment's empty-state views. The container is stored as a plain View, while
 * the text and image views are cast to their field types; unbind clears all three.
 */
package com.brividor.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.brividor.R;

// Generated code from Butter Knife. Do not modify!
public class WithdrawRecordFragment$$ViewBinder<T extends com.brividor.ui.WithdrawRecordFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The container keeps the View type, so no cast is needed for it.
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
