/*
 * Second registration step: it takes the phone, recommender and verification hash from the first
 * step and checks that the same password was typed twice. It then forwards all four values to
 * CompletePersonInfoActivity.
 */
package com.brividor.ui;

import android.os.Bundle;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.brividor.R;
import com.brividor.lib.BaseActivity;
import com.brividor.utils.ActivityUtils;
import com.brividor.utils.ToastUtils;

/**
 * 注册界面2
 */
public class RegistActivity2 extends BaseActivity {

    private static final String TAG = "RegistActivity2";

    private String phone;

    private String recommend;

    @Bind(R.id.password_new)
    EditText passwordEt;

    @Bind(R.id.password_again)
    EditText passwordAgainEt;
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist2);
        // The three values arrive in the extras bundle from RegistActivity1 and are only passed
        // on, never changed here.
        phone = getIntent().getExtras().getString("phone");
        recommend = getIntent().getExtras().getString("recommend");
        code = getIntent().getExtras().getString("code");
    }

    /**
     * 返回
     */
    @OnClick(R.id.back)
    public void back() {
        finish();
    }

    /**
     * 下一步
     */
    @OnClick(R.id.next)
    public void next() {
        String pass1 = passwordEt.getText().toString();
        String pass2 = passwordAgainEt.getText().toString();
        // Empty input is checked before the comparison, so two empty fields report a missing
        // password rather than a match; "abc" and "abd" give the mismatch message.
        if (pass1.equals("") || pass2.equals("")) {
            ToastUtils.showToast(this, "请输入密码");
        } else if (!pass1.equals(pass2)) {
            ToastUtils.showToast(this, "两次输入的密码不一致");
        } else {//跳转到完善个人信息界面
            Bundle bundle = new Bundle();
            bundle.putString("phone", phone);
            bundle.putString("recommend", recommend);
            bundle.putString("code", code);
            bundle.putString("password", pass1);
            ActivityUtils.startActivity(this, CompletePersonInfoActivity.class, bundle);
        }
    }
}
