/*
 * Shows the comments left for one user. onCreate reads the user id from the "flag" extra and
 * requests that user's comments. When the response arrives, it loads the avatar into photoIv and
 * passes the comment data to mCommentView.
 */
package com.brividor.ui;

import android.os.Bundle;

import butterknife.Bind;
import butterknife.OnClick;

import com.brividor.R;
import com.brividor.api.HttpMethods;
import com.brividor.bean.CommentResp;
import com.brividor.lib.BaseActivity;
import com.brividor.subscribers.RyySubscriber;
import com.brividor.subscribers.SubscriberOnNextListener;
import com.brividor.widget.CircleImageView;
import com.brividor.widget.CommentView;
import com.squareup.picasso.Picasso;

public class CommentActivity extends BaseActivity {

    @Bind(R.id.comment_view)
    CommentView mCommentView;

    @Bind(R.id.photo)
    CircleImageView photoIv;
    private String userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        userid = getIntent().getStringExtra("flag");
        HttpMethods.getInstance().getComments(userid, new RyySubscriber<>(new SubscriberOnNextListener<CommentResp>() {

            @Override
            public void onNext(CommentResp commentResp) {
                // Picasso shows the default user photo until the avatar loads, and keeps it if the
                // avatar cannot be loaded.
                Picasso.with(CommentActivity.this).load(commentResp.avatar).placeholder(R.drawable.ic_main_default_user_photo).into(photoIv);
                // The avatar and the comments come from the same response, so both are filled in
                // the same callback.
                mCommentView.setComments(commentResp.comment);
            }
        }));
    }

    @OnClick(R.id.back)
    public void back() {
        finish();
    }
}
