/*
 * Wires the three text views of one account-record row into RecordViewHolder by id, and clears the
 * same fields on unbind, so that onBindData can write the money, date and description.
 */
package com.brividor.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brividor.R;

public class AccountRecordFragment$RecordViewHolder$$ViewBinder<T extends AccountRecordFragment.RecordViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.money, "field 'moneyTv'");
    // castView checks the found view against the field's TextView type and reports the quoted
    // field name on a mismatch.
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
