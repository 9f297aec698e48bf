/*
 * Wires UserDetailActivity's fields to its layout: for each view id it looks up the view through
 * the Finder, casts it to the field's type and stores it on the target. The rent_her and back
 * views also get debounced click listeners that call the activity's rent() and back(). Three
 * groups of ids are gathered into arrays whose order matches the index the activity uses when
 * filling service rows. unbind clears every field set here so the activity stops holding its
 * views.
 */
package com.brividor.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brividor.R;

public class UserDetailActivity$$ViewBinder<T extends com.brividor.ui.UserDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error naming the field when an id is missing from the layout;
   * the description string serves only that message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.username, "field 'usernameTv'");
    target.usernameTv = finder.castView(view, R.id.username, "field 'usernameTv'");
    view = finder.findRequiredView(source, R.id.ratingbar, "field 'mRatingBar'");
    target.mRatingBar = finder.castView(view, R.id.ratingbar, "field 'mRatingBar'");
    view = finder.findRequiredView(source, R.id.tall, "field 'tallTv'");
    target.tallTv = finder.castView(view, R.id.tall, "field 'tallTv'");
    view = finder.findRequiredView(source, R.id.weight, "field 'weightTv'");
    target.weightTv = finder.castView(view, R.id.weight, "field 'weightTv'");
    view = finder.findRequiredView(source, R.id.city, "field 'cityTv'");
    target.cityTv = finder.castView(view, R.id.city, "field 'cityTv'");
    // rent_her is both a bound field and a click target, so one lookup serves both.
    view = finder.findRequiredView(source, R.id.rent_her, "field 'rentBtn' and method 'rent'");
    target.rentBtn = finder.castView(view, R.id.rent_her, "field 'rentBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.rent();
        }
      });
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.back();
        }
      });
    // Array order service, service2, service3 is the slot order the activity indexes as service i;
    // the same holds for the price and layout arrays below.
    target.serviceNameTvs = ButterKnife.Finder.arrayOf(
        finder.<TextView>findRequiredView(source, R.id.service, "field 'serviceNameTvs'"), 
        finder.<TextView>findRequiredView(source, R.id.service2, "field 'serviceNameTvs'"), 
        finder.<TextView>findRequiredView(source, R.id.service3, "field 'serviceNameTvs'"));
    target.priceTvs = ButterKnife.Finder.arrayOf(
        finder.<TextView>findRequiredView(source, R.id.price, "field 'priceTvs'"), 
        finder.<TextView>findRequiredView(source, R.id.price2, "field 'priceTvs'"), 
        finder.<TextView>findRequiredView(source, R.id.price3, "field 'priceTvs'"));
    target.serviceLayout = ButterKnife.Finder.arrayOf(
        finder.<View>findRequiredView(source, R.id.service_layout1, "field 'serviceLayout'"), 
        finder.<View>findRequiredView(source, R.id.service_layout2, "field 'serviceLayout'"), 
        finder.<View>findRequiredView(source, R.id.service_layout3, "field 'serviceLayout'"));
  }

  /**
   * Only the field references are cleared; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.indicator = null;
    target.usernameTv = null;
    target.mRatingBar = null;
    target.tallTv = null;
    target.weightTv = null;
    target.cityTv = null;
    target.rentBtn = null;
    target.serviceNameTvs = null;
    target.priceTvs = null;
    target.serviceLayout = null;
  }
}
