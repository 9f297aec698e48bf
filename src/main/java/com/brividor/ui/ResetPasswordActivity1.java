/*
 * First step of a password reset. It requests a verification code for the entered phone, then
 * verifies phone and code and passes the phone and the returned hash to ResetPasswordActivity2.
 * getAuthCode sends the request and starts a 60-second countdown on the get-code view, which
 * onDestroy cancels. next refuses empty fields before calling verifyCode.
 */
package com.brividor.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.brividor.R;
import com.brividor.api.HttpMethods;
import com.brividor.bean.VerifyCodeInfo;
import com.brividor.lib.BaseActivity;
import com.brividor.subscribers.RyySubscriber;
import com.brividor.subscribers.SubscriberOnNextListener;
import com.brividor.utils.ActivityUtils;
import com.brividor.utils.ToastUtils;

public class ResetPasswordActivity1 extends BaseActivity {

    private static final String TAG = "ResetPasswordActivity1";
    @Bind(R.id.title)
    TextView titleTv;

    @Bind(R.id.phone)
    EditText phoneEt;
    @Bind(R.id.auth_code)
    EditText codeEt;

    @Bind(R.id.get_auth_code)
    TextView getCodeTv;

    /**
     * Holds the latest countdown so onDestroy can cancel it. Each call to getAuthCode replaces it
     * with a new one.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the activity_regist layout; only the title text is changed here.
        setContentView(R.layout.activity_regist);
        titleTv.setText(R.string.reset_password);
    }

    @OnClick(R.id.back)
    public void back() {
        finish();
    }

    @OnClick(R.id.get_auth_code)
    public void getAuthCode() {
        final String phone = phoneEt.getText().toString();
        // 获取验证码
        HttpMethods.getInstance().getAuthCode("user",
                "repasswordcode",
                phone,
                new RyySubscriber<>(new SubscriberOnNextListener<String>() {
                    @Override
                    public void onNext(String message) {
                        ToastUtils.showToast(ResetPasswordActivity1.this, message);
                    }
                }));


        // 启动定时
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The remaining time is in ms, so 59000 shows "59秒".
                getCodeTv.setText(millisUntilFinished / 1000 + "秒");
                // The view is made unclickable on every tick so taps during the countdown are
                // ignored; onFinish makes it clickable again.
                getCodeTv.setClickable(false);
            }

            @Override
            public void onFinish() {
                getCodeTv.setText("重新获取");
                getCodeTv.setClickable(true);
            }
        };
        countDownTimer.start();
    }

    @OnClick(R.id.next)
    public void next() {
        final String phone = phoneEt.getText().toString();
        String code = codeEt.getText().toString();

        // Both fields must be non-empty, and a field holding only spaces counts as filled.
        if ("".equals(phone) || "".equals(code)) {
            ToastUtils.showToast(this, "请完善信息");
        } else {
            HttpMethods.getInstance().verifyCode(
                    phone, code,
                    new RyySubscriber<>(new SubscriberOnNextListener<VerifyCodeInfo>() {
                        @Override
                        public void onNext(final VerifyCodeInfo verifyCodeInfo) {
                            Bundle bundle = new Bundle();
                            bundle.putString("phone", phone);
                            // The verification hash, not the typed code, is passed on under the
                            // key "code", and ResetPasswordActivity2 sends it as its code.
                            bundle.putString("code", verifyCodeInfo.hash);
                            Log.d(TAG, "onNext");
                            ActivityUtils.startActivity(ResetPasswordActivity1.this, ResetPasswordActivity2.class, bundle);
                        }
                    }));

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown ends with the screen.
        if (countDownTimer != null) countDownTimer.cancel();
    }
}
