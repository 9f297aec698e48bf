/*
 * Connects an ArrangementViewHolder to its row layout through ButterKnife. bind looks up each of
 * the six required views by id in the source and stores it in the matching holder field. unbind
 * clears those same fields. The description passed with each lookup names the target field, so a
 * missing view fails with a message pointing at it.
 */
package com.brividor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brividor.R;

public class ArrangementViewHolder$$ViewBinder<T extends com.brividor.adapter.ArrangementViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * castView narrows each found view to the field's declared type: ImageView for the photo and
   * TextView for the other five.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.photo, "field 'photoIv'");
    target.photoIv = finder.castView(view, R.id.photo, "field 'photoIv'");
    view = finder.findRequiredView(source, R.id.username, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.username, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.servicename, "field 'serviceNameTv'");
    target.serviceNameTv = finder.castView(view, R.id.servicename, "field 'serviceNameTv'");
    view = finder.findRequiredView(source, R.id.serviceprice, "field 'servicePriceTv'");
    target.servicePriceTv = finder.castView(view, R.id.serviceprice, "field 'servicePriceTv'");
    view = finder.findRequiredView(source, R.id.serviceduration, "field 'serviceDurationTv'");
    target.serviceDurationTv = finder.castView(view, R.id.serviceduration, "field 'serviceDurationTv'");
    view = finder.findRequiredView(source, R.id.order_status, "field 'statusTv'");
    target.statusTv = finder.castView(view, R.id.order_status, "field 'statusTv'");
  }

  /**
   * Nulling the fields drops the holder's references to the row's views once it is unbound.
   */
  @Override public void unbind(T target) {
    target.photoIv = null;
    target.nameTv = null;
    target.serviceNameTv = null;
    target.servicePriceTv = null;
    target.serviceDurationTv = null;
    target.statusTv = null;
  }
}
