/*
 * Binds PersonalInfoActivity's three view fields and thirteen click handlers to the views found in
 * source. Each id is looked up with findRequiredView, so a missing id stops binding with an
 * exception. photo and apply_agent are both stored in a field and given a listener. version is
 * only stored, and every other id only gets a listener. unbind clears the three fields.
 */
package com.brividor.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brividor.R;

public class PersonalInfoActivity$$ViewBinder<T extends PersonalInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the method, so an error for this id points at both
    // uses.
    view = finder.findRequiredView(source, R.id.photo, "field 'photoIv' and method 'editUserinfo'");
    // The same view is cast into photoIv and then given the listener, so taps on the displayed
    // avatar call editUserinfo.
    target.photoIv = finder.castView(view, R.id.photo, "field 'photoIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.editUserinfo();
      }
    });
    // apply_agent follows the same pattern. The activity later changes its visibility and text,
    // but taps reach applyAgent whatever the text says.
    view = finder.findRequiredView(source, R.id.apply_agent, "field 'applyAgentTv' and method 'applyAgent'");
    target.applyAgentTv = finder.castView(view, R.id.apply_agent, "field 'applyAgentTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.applyAgent();
      }
    });
    // versionTv is bound only as a field and gets no click handler.
    view = finder.findRequiredView(source, R.id.version, "field 'versionTv'");
    target.versionTv = finder.castView(view, R.id.version, "field 'versionTv'");
    // From here each id is looked up only to attach a listener; none of these views is kept in a
    // field on the target.
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.my_wallet, "method 'myWallet'");
    // Every listener is a DebouncingOnClickListener, which ignores further clicks until the main
    // thread has handled the current one, so a double tap does not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myWallet();
      }
    });
    view = finder.findRequiredView(source, R.id.ongoing, "method 'ongoing'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.ongoing();
      }
    });
    view = finder.findRequiredView(source, R.id.waiting_comment, "method 'waitingComment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.waitingComment();
      }
    });
    view = finder.findRequiredView(source, R.id.over, "method 'over'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.over();
      }
    });
    view = finder.findRequiredView(source, R.id.i_want_rent_time, "method 'rentTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.rentTime();
      }
    });
    view = finder.findRequiredView(source, R.id.real_name_check, "method 'realNameCheck'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.realNameCheck();
      }
    });
    view = finder.findRequiredView(source, R.id.modify_password, "method 'modifyPassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.modifyPassword();
      }
    });
    view = finder.findRequiredView(source, R.id.agreement, "method 'agreement'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.agreement();
      }
    });
    view = finder.findRequiredView(source, R.id.about, "method 'about'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.about();
      }
    });
    view = finder.findRequiredView(source, R.id.logout, "method 'logout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.logout();
      }
    });
  }

  @Override public void unbind(T target) {
    // Clearing these fields drops the activity's references to the views; the listeners set in
    // bind are not removed here.
    target.photoIv = null;
    target.applyAgentTv = null;
    target.versionTv = null;
  }
}
