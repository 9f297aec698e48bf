/*
 * Final step of a password reset. It reads the phone and code hash passed by
 * ResetPasswordActivity1, checks the two new password entries, and sends them with resetPassword.
 * On success it returns to LoginActivity; otherwise it shows the server's message or a network
 * error.
 */
package com.brividor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.brividor.R;
import com.brividor.api.HttpMethods;
import com.brividor.bean.HttpResult;
import com.brividor.lib.BaseActivity;
import com.brividor.utils.ToastUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 重置密码
 */
public class ResetPasswordActivity2 extends BaseActivity {

    private static final String TAG = "ResetPasswordActivity2";

    private String phone;
    private String code;

    @Bind(R.id.title)
    TextView titleTv;

    @Bind(R.id.password_new)
    EditText passwordEt;
    @Bind(R.id.password_again)
    EditText passwordAgainEt;
    @Bind(R.id.next)
    Button nextBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist2);
        titleTv.setText(R.string.reset_password);
        passwordEt.setHint(R.string.hint_input_new_password);
        nextBtn.setText("重置");

        // The extras must be present: phone and code come from the previous step and are sent
        // unchanged in the reset request.
        Bundle bundle = getIntent().getExtras();
        phone = bundle.getString("phone");
        code = bundle.getString("code");
    }

    @OnClick(R.id.back)
    public void back() {
        finish();
    }

    @OnClick(R.id.next)
    public void next() {
        final String pass1 = passwordEt.getText().toString();
        String pass2 = passwordAgainEt.getText().toString();

        // The empty check comes first, so two empty fields show the missing-password message
        // rather than the mismatch one.
        if (pass1.equals("") || pass2.equals("")) {
            ToastUtils.showToast(this, "请输入密码");
        } else if (!pass1.equals(pass2)) {
            ToastUtils.showToast(this, "两次输入的密码不一致");
        } else {
            Log.d(TAG, "next");
            // The request runs on the io scheduler and its callbacks on the main thread, where the
            // toasts and startActivity run.
            HttpMethods.getInstance().getRyyService().resetPassword(phone, code, pass1, pass2)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<HttpResult>() {
                        @Override
                        public void call(HttpResult httpResult) {
                            if (httpResult.result == 1) {
                                ToastUtils.showToast(ResetPasswordActivity2.this, "重置成功");
                                // 跳转登录页
                                Intent intent = new Intent(ResetPasswordActivity2.this, LoginActivity.class);
                                // CLEAR_TOP closes the activities above an existing LoginActivity
                                // in the task, so the reset screens do not stay on the back stack.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();
                            } else {
                                ToastUtils.showToast(ResetPasswordActivity2.this, httpResult.content);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Any error from the request lands here and shows the generic network
                            // message.
                            ToastUtils.showToast(ResetPasswordActivity2.this, R.string.net_error);
                        }
                    });

        }
    }
}
