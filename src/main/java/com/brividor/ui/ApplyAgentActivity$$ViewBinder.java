/*
 * Connects ApplyAgentActivity's form to its layout. bind finds each view by id in source, casts it
 * to the field's type and assigns it. It also attaches click handlers for the address picker, the
 * submit button and the back button. unbind clears the fields. Clicks go through ButterKnife's
 * DebouncingOnClickListener, which suppresses rapid repeat clicks, so a quick double tap on submit
 * does not send twice.
 */
package com.brividor.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brividor.R;

public class ApplyAgentActivity$$ViewBinder<T extends ApplyAgentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is required, so a layout missing any of these ids fails at bind time instead of
    // leaving a null field for later.
    view = finder.findRequiredView(source, R.id.titleTextView, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.titleTextView, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.group0, "field 'group0'");
    target.group0 = finder.castView(view, R.id.group0, "field 'group0'");
    view = finder.findRequiredView(source, R.id.group, "field 'group'");
    target.group = finder.castView(view, R.id.group, "field 'group'");
    view = finder.findRequiredView(source, R.id.name, "field 'nameEt'");
    target.nameEt = finder.castView(view, R.id.name, "field 'nameEt'");
    view = finder.findRequiredView(source, R.id.name_label, "field 'nameLabelTv'");
    target.nameLabelTv = finder.castView(view, R.id.name_label, "field 'nameLabelTv'");
    view = finder.findRequiredView(source, R.id.phone, "field 'phoneEt'");
    target.phoneEt = finder.castView(view, R.id.phone, "field 'phoneEt'");
    view = finder.findRequiredView(source, R.id.age, "field 'ageEt'");
    target.ageEt = finder.castView(view, R.id.age, "field 'ageEt'");
    view = finder.findRequiredView(source, R.id.job, "field 'jobEt'");
    target.jobEt = finder.castView(view, R.id.job, "field 'jobEt'");
    // The address view is both a field and a click target, so the description names both for the
    // failure message.
    view = finder.findRequiredView(source, R.id.address, "field 'addressTv' and method 'address'");
    target.addressTv = finder.castView(view, R.id.address, "field 'addressTv'");
    // Each handler delegates to the matching annotated method on target, which is final so the
    // anonymous listener can capture it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.address();
      }
    });
    view = finder.findRequiredView(source, R.id.address_detail, "field 'addressDetailEt'");
    target.addressDetailEt = finder.castView(view, R.id.address_detail, "field 'addressDetailEt'");
    view = finder.findRequiredView(source, R.id.experience, "field 'experienceEt'");
    target.experienceEt = finder.castView(view, R.id.experience, "field 'experienceEt'");
    view = finder.findRequiredView(source, R.id.experience_layout, "field 'experienceLayout'");
    // experienceLayout is kept as a plain View with no cast; the activity only toggles its
    // visibility by agent type.
    target.experienceLayout = view;
    view = finder.findRequiredView(source, R.id.extra, "field 'extraEt'");
    target.extraEt = finder.castView(view, R.id.extra, "field 'extraEt'");
    view = finder.findRequiredView(source, R.id.submit, "field 'submitTv' and method 'submit'");
    target.submitTv = finder.castView(view, R.id.submit, "field 'submitTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.submit();
      }
    });
    // back has a click handler but no field, so unbind has nothing of it to clear.
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.back();
      }
    });
  }

  /**
   * Nulls every bound field, 14 in all, matching the assignments made in bind.
   */
  @Override public void unbind(T target) {
    target.titleTv = null;
    target.group0 = null;
    target.group = null;
    target.nameEt = null;
    target.nameLabelTv = null;
    target.phoneEt = null;
    target.ageEt = null;
    target.jobEt = null;
    target.addressTv = null;
    target.addressDetailEt = null;
    target.experienceEt = null;
    target.experienceLayout = null;
    target.extraEt = null;
    target.submitTv = null;
  }
}
