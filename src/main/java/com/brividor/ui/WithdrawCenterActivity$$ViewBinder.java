/*
 * Connects WithdrawCenterActivity to its views: bind looks up four required views by id and casts
 * them into the activity's fields, then attaches click listeners that call back() and withdraw().
 * unbind clears only those four fields.
 */
package com.brividor.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brividor.R;

// Generated code from Butter Knife. Do not modify!
public class WithdrawCenterActivity$$ViewBinder<T extends com.brividor.ui.WithdrawCenterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not found in the source, so the layout must hold every
    // id used in this method.
    view = finder.findRequiredView(source, R.id.money, "field 'moneyEt'");
    target.moneyEt = finder.castView(view, R.id.money, "field 'moneyEt'");
    view = finder.findRequiredView(source, R.id.account, "field 'accountEt'");
    target.accountEt = finder.castView(view, R.id.account, "field 'accountEt'");
    view = finder.findRequiredView(source, R.id.group, "field 'group'");
    target.group = finder.castView(view, R.id.group, "field 'group'");
    view = finder.findRequiredView(source, R.id.titleTextView, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.titleTextView, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    // DebouncingOnClickListener ignores a second click that arrives before the first has been
    // handled, so a quick double tap calls the target method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.withdraw, "method 'withdraw'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.withdraw();
      }
    });
  }

  /**
   * The click listeners set in bind stay on their views; only the four field references are
   * cleared here.
   */
  @Override public void unbind(T target) {
    target.moneyEt = null;
    target.accountEt = null;
    target.group = null;
    target.titleTv = null;
  }
}
