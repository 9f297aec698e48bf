/*
 * Profile screen built on BasePhotoActivity with one photo slot. init wires the avatar view as
 * slot 0. onCreate loads the user's own details into the text fields. Picking a photo copies it to
 * a local file and uploads it at once. When the upload succeeds, the new URL is stored in the
 * cached personal-center data.
 */
package com.brividor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brividor.R;
import com.brividor.api.HttpMethods;
import com.brividor.bean.UserDetail;
import com.brividor.lib.BasePhotoActivity;
import com.brividor.subscribers.RyySubscriber;
import com.brividor.subscribers.SubscriberOnNextListener;
import com.brividor.utils.FileUtils;
import com.brividor.utils.ToastUtils;
import com.brividor.utils.UserManager;
import com.brividor.widget.CircleImageView;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * 编辑资料：显示自己的资料，点头像可更换并上传
 */
public class EditUserinfoActivity extends BasePhotoActivity {

    private CircleImageView photoIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Through BasePhotoActivity this call runs init and attaches the pick listener to the
        // avatar, before the details request starts.
        setContentView(R.layout.activity_edit_userinfo);
        ((TextView) findViewById(R.id.titleTextView)).setText("编辑资料");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        photoIv = (CircleImageView) findViewById(R.id.photo);
        // Requires a logged-in user, because loginData is dereferenced directly to get the id.
        HttpMethods.getInstance().getMyUserDetail(UserManager.getInstance().loginData.id,
                UserManager.getInstance().generateToken("my", "info"),
                new RyySubscriber<>(new SubscriberOnNextListener<UserDetail>() {
                    @Override
                    public void onNext(UserDetail data) {
                        // Only the first avatar is loaded, and only when its URL is non-empty;
                        // otherwise photoIv keeps its layout image.
                        if (data.avatars != null && !data.avatars.isEmpty() && !"".equals(data.avatars.get(0).img_url)) {
                            Picasso.with(EditUserinfoActivity.this).load(data.avatars.get(0).img_url).placeholder(R.drawable.ic_main_default_user_photo).into(photoIv);
                        }
                        setText(R.id.nickname, data.user_nicename);
                        // 1 男，2 女（与注册时一致）
                        setText(R.id.sex, data.sex == 1 ? "男" : data.sex == 2 ? "女" : "");
                        // setText takes a String, so age, height and weight must be strings in
                        // UserDetail.
                        setText(R.id.age, data.age);
                        setText(R.id.height, data.height);
                        setText(R.id.weight, data.weight);
                        setText(R.id.city, data.city_name);
                        setText(R.id.job, data.job);
                        setText(R.id.signature, data.signature);
                    }
                }));
    }

    /**
     * Looks the view up on every call and casts it, so each id passed in must belong to a TextView
     * in this layout.
     */
    private void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }

    @Override
    protected void init() {
        // 一个头像位，与注册页相同
        maxCount = 1;
        imageResId = new int[maxCount];
        mImageViews = new ImageView[maxCount];
        filenames = new String[maxCount];
        picFile = new File[maxCount];
        imageResId[0] = R.id.photo;
        mImageViews[0] = (ImageView) findViewById(imageResId[0]);
        filenames[0] = "upload_avatar.jpg";
        // imagePath is concatenated directly, so it must already end with a path separator.
        picFile[0] = new File(FileUtils.imagePath + filenames[0]);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super copies the picked image into picFile[0] and shows a preview before the upload
        // check below runs.
        super.onActivityResult(requestCode, resultCode, data);
        // 选好照片后立即上传为新头像
        if (requestCode == 0 && resultCode == RESULT_OK && picFile[0].exists()) {
            // Request code 0 is slot 0's pick code from BasePhotoActivity; exists() skips the
            // upload when no copy was saved.
            HttpMethods.getInstance().uploadPic(picFile[0], new RyySubscriber<>(new SubscriberOnNextListener<String>() {
                @Override
                public void onNext(String url) {
                    ToastUtils.showToast(EditUserinfoActivity.this, "头像修改成功");
                    // When mPersonalCenter is not loaded, only the toast is shown and no cached
                    // data is changed.
                    if (UserManager.getInstance().mPersonalCenter != null) {
                        UserManager.getInstance().mPersonalCenter.avatar = url;
                    }
                }
            }));
        }
    }
}
