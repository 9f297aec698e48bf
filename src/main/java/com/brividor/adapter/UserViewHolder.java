/*
 * Fills a user row from a User bean: the avatar through Picasso or a default drawable, a
 * recommendation badge, the nickname and the distance text.
 */
package com.brividor.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.brividor.R;
import com.brividor.bean.User;
import com.squareup.picasso.Picasso;

public class UserViewHolder extends BaseViewHolder<User> {
    public static int LAYOUT_RES = R.layout.item_user;
    @Bind(R.id.tuijian)
    ImageView tuijianIv;
    @Bind(R.id.image)
    ImageView photoIv;
    @Bind(R.id.name)
    TextView nameTv;
    @Bind(R.id.distance)
    TextView distanceTv;
    private Activity mActivity;

    public UserViewHolder(View itemView, Activity activity) {
        super(itemView);
        mActivity = activity;
    }

    @Override
    public void onBindData(User bean, int position) {

        // A null or empty avatar shows the default picture.
        if (!TextUtils.isEmpty(bean.avatar)) {
            Picasso.with(itemView.getContext()).load(bean.avatar)
                    .into(photoIv);
        } else {
            // Cancelling first stops an older Picasso load for this reused ImageView from
            // overwriting the default picture.
            Picasso.with(itemView.getContext()).cancelRequest(photoIv);
            photoIv.setImageResource(R.drawable.ic_main_default_user_photo);
        }
        // Only is_recommend equal to 1 shows the badge, and any other value hides it with GONE.
        // Both branches set visibility because the same holder can later be bound to another user.
        if(bean.is_recommend==1){
            tuijianIv.setVisibility(View.VISIBLE);
        } else {
            tuijianIv.setVisibility(View.GONE);
        }
        nameTv.setText(bean.user_nicename);
        distanceTv.setText(bean.juli);
    }
}
