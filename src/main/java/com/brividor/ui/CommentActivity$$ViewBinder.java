/*
 * Wires CommentActivity's views for ButterKnife. bind stores the required photo and comment views
 * in photoIv and mCommentView, and routes clicks on the back view to back through a debouncing
 * listener; unbind nulls the two fields.
 */
package com.brividor.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brividor.R;
import com.brividor.widget.CircleImageView;
import com.brividor.widget.CommentView;

public class CommentActivity$$ViewBinder<T extends CommentActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.photo, "field 'photoIv'");
    target.photoIv = (CircleImageView) finder.castView(view, R.id.photo, "field 'photoIv'");
    view = finder.findRequiredView(source, R.id.comment_view, "field 'mCommentView'");
    target.mCommentView = (CommentView) finder.castView(view, R.id.comment_view, "field 'mCommentView'");
    // The back view only gets a listener and is not stored, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.photoIv = null;
    target.mCommentView = null;
  }
}
