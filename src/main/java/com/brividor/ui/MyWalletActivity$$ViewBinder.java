/*
 * Binds the wallet screen's views to its activity: bind looks up five required views by id in the
 * source, casts each one to its field's type and stores it on the target, then attaches click
 * handlers to three more views that call the activity's back, charge and withdraw methods. unbind
 * later clears the five stored fields, and the click listeners stay on their views.
 */
package com.brividor.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brividor.R;
import com.brividor.widget.SlidingTabLayout;

public class MyWalletActivity$$ViewBinder<T extends MyWalletActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the target member, so the finder's error for a missing or
    // wrongly typed view says which binding failed.
    view = (View) finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) finder.castView(view, R.id.viewpager, "field 'mViewPager'");
    view = (View) finder.findRequiredView(source, R.id.sliding_tab_layout, "field 'mSlidingTabLayout'");
    target.mSlidingTabLayout = (SlidingTabLayout) finder.castView(view, R.id.sliding_tab_layout, "field 'mSlidingTabLayout'");
    view = (View) finder.findRequiredView(source, R.id.balance, "field 'balanceTv'");
    target.balanceTv = (TextView) finder.castView(view, R.id.balance, "field 'balanceTv'");
    view = (View) finder.findRequiredView(source, R.id.invalid_balance, "field 'invalidBalanceTv'");
    target.invalidBalanceTv = (TextView) finder.castView(view, R.id.invalid_balance, "field 'invalidBalanceTv'");
    view = (View) finder.findRequiredView(source, R.id.repay, "field 'repayTv'");
    target.repayTv = (TextView) finder.castView(view, R.id.repay, "field 'repayTv'");
    view = (View) finder.findRequiredView(source, R.id.back, "method 'back'");
    // A debouncing listener, so a second click that arrives before the first one's dispatch has
    // finished is dropped instead of calling the target again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.back();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.charge, "method 'charge'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.charge();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.withdraw_center, "method 'withdraw'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.withdraw();
      }
    });
  }

  /**
   * Only the five view fields are nulled, because the three clickable views were never stored on
   * the target and nothing here refers to them.
   */
  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.mSlidingTabLayout = null;
    target.balanceTv = null;
    target.invalidBalanceTv = null;
    target.repayTv = null;
  }
}
