/*
 * Final registration step. It takes the phone, code, password and recommend values passed by the
 * previous screen, collects a name, contact phone, sex and avatar, and sends them all through
 * HttpMethods.regist. init sets up BasePhotoActivity's arrays for a single photo slot, so the
 * avatar picked there is expected in picFile[0], which complete requires. On a successful response
 * the user is sent to LoginActivity.
 */
package com.brividor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.OnClick;

import com.brividor.R;
import com.brividor.api.HttpMethods;
import com.brividor.bean.LoginData;
import com.brividor.lib.BasePhotoActivity;
import com.brividor.subscribers.RyySubscriber;
import com.brividor.subscribers.SubscriberOnNextListener;
import com.brividor.utils.FileUtils;
import com.brividor.utils.ToastUtils;

import java.io.File;

public class CompletePersonInfoActivity extends BasePhotoActivity {
    private static final String TAG = "CompletePersonInfoActivity";

    @Bind(R.id.username)
    EditText usernameEt;
    @Bind(R.id.sex_radio_group)
    RadioGroup sexGroup;
    @Bind(R.id.phone)
    EditText phoneEt;

    //上个界面传入数据
    private String phone;
    private String recommend;
    private String password;
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_userinfo);
        // getExtras() is used without a null check, so the activity must be started with extras;
        // only recommend has a default, an empty string when the key is absent.
        phone = getIntent().getExtras().getString("phone");
        recommend = getIntent().getExtras().getString("recommend", "");
        code = getIntent().getExtras().getString("code");
        password = getIntent().getExtras().getString("password");
    }

    @Override
    protected void init() {
        // There is a single photo slot, and the four arrays below all have length maxCount and are
        // indexed together by slot.
        maxCount = 1;
        imageResId = new int[maxCount];
        mImageViews = new ImageView[maxCount];
        filenames = new String[maxCount];
        picFile = new File[maxCount];
        imageResId[0] = R.id.photo;
        mImageViews[0] = (ImageView) findViewById(imageResId[0]);
        filenames[0] = "upload_user_photo.jpg";
        // The avatar is stored under this fixed name, and complete() only checks that this file
        // exists, so a file left by an earlier registration is removed first.
        picFile[0] = new File(FileUtils.imagePath + filenames[0]);
        picFile[0].delete();
    }

    @OnClick(R.id.back)
    @Override
    public void back() {
        finish();
    }

    @OnClick(R.id.complete)
    public void complete() {
        String username = usernameEt.getText().toString();
        String userphone = phoneEt.getText().toString();
        Log.d(TAG, "complete: " + picFile[0].getPath());
        if ("".equals(username) || "".equals(userphone)) {
            ToastUtils.showToast(this, "请完善信息");
        } else {
            String sex;
            // Any checked id other than radio1, including no selection, is sent as "2".
            if (sexGroup.getCheckedRadioButtonId() == R.id.radio1) {
                sex = "1";
            } else {
                sex = "2";
            }
            // The avatar check runs only after the name and phone are filled, so an empty form
            // shows the fill-in toast first.
            if (!picFile[0].exists()) {
                ToastUtils.showToast(this, "请设置头像");
            } else {
                HttpMethods.getInstance().regist(phone, code, password, username, userphone, sex, recommend, picFile[0], new RyySubscriber<>(new SubscriberOnNextListener<LoginData>() {
                    @Override
                    public void onNext(LoginData loginData) {
                        ToastUtils.showToast(CompletePersonInfoActivity.this, "注册成功");
                        Intent intent = new Intent(CompletePersonInfoActivity.this, LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//登录页已在栈中时,清除其上的界面
                        // This activity is not finished here; FLAG_ACTIVITY_CLEAR_TOP removes it
                        // only when LoginActivity is already below it in the task.
                        startActivity(intent);
                    }
                }));
            }
        }
    }
}
