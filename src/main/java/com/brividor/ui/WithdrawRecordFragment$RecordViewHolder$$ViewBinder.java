/*
 * Fills a RecordViewHolder's money, date and description text views from one row's views, each
 * required by id. unbind nulls all three so the holder drops its view references.
 */
package com.brividor.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.brividor.R;

// Generated code from Butter Knife. Do not modify!
public class WithdrawRecordFragment$RecordViewHolder$$ViewBinder<T extends com.brividor.ui.WithdrawRecordFragment.RecordViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This R.id.money is looked up inside the row view passed as source, not in a whole screen.
    view = finder.findRequiredView(source, R.id.money, "field 'moneyTv'");
    target.moneyTv = finder.castView(view, R.id.money, "field 'moneyTv'");
    view = finder.findRequiredView(source, R.id.date, "field 'dateTv'");
    target.dateTv = finder.castView(view, R.id.date, "field 'dateTv'");
    view = finder.findRequiredView(source, R.id.des, "field 'desTv'");
    target.desTv = finder.castView(view, R.id.des, "field 'desTv'");
  }

  @Override public void unbind(T target) {
    target.moneyTv = null;
    target.dateTv = null;
    target.desTv = null;
  }
}
