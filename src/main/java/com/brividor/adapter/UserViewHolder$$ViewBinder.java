/*
 * Attaches UserViewHolder's four views through ButterKnife. bind finds each required view by id
 * (image, name, distance, tuijian) in the source and casts it into photoIv, nameTv, distanceTv and
 * tuijianIv; unbind nulls the same four fields.
 */
package com.brividor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brividor.R;

public class UserViewHolder$$ViewBinder<T extends com.brividor.adapter.UserViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id makes findRequiredView fail with the field description given beside it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'photoIv'");
    target.photoIv = finder.castView(view, R.id.image, "field 'photoIv'");
    view = finder.findRequiredView(source, R.id.name, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.name, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.distance, "field 'distanceTv'");
    target.distanceTv = finder.castView(view, R.id.distance, "field 'distanceTv'");
    view = finder.findRequiredView(source, R.id.tuijian, "field 'tuijianIv'");
    target.tuijianIv = finder.castView(view, R.id.tuijian, "field 'tuijianIv'");
  }

  @Override public void unbind(T target) {
    target.photoIv = null;
    target.nameTv = null;
    target.distanceTv = null;
    target.tuijianIv = null;
  }
}
