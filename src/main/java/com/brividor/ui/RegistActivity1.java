/*
 * First registration step: it requests a verification code for the entered phone, then checks
 * phone and code and hands on to RegistActivity2. Requesting a code also starts a 60-second
 * countdown on the button, which is cancelled when the activity is destroyed. A successful check
 * passes on the phone, the recommender phone and the returned hash, stored as the bundle's "code"
 * value.
 */
package com.brividor.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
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

/**
 * 注册界面
 */
public class RegistActivity1 extends BaseActivity {

    private static final String TAG = "RegistActivity1";

    @Bind(R.id.get_auth_code)
    TextView getCodeTv;

    @Bind(R.id.phone)
    EditText phoneEt;

    @Bind(R.id.auth_code)
    EditText codeEt;

    @Bind(R.id.recommend)
    EditText recommendPhoneEt;

    /**
     * Holds the latest countdown so that onDestroy can cancel it.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
    }

    /**
     * 返回
     */
    @OnClick(R.id.back)
    public void back() {
        finish();
    }

    /**
     * 获取验证码
     */
    @OnClick(R.id.get_auth_code)
    public void getAuthCode() {
        String phone = phoneEt.getText().toString();
        // The server's reply message is shown as a toast; the countdown below starts at once,
        // without waiting for this reply.
        HttpMethods.getInstance().getAuthCode("User", "gencode", phone, new RyySubscriber<>(new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String message) {
                ToastUtils.showToast(RegistActivity1.this, message);
            }
        }));
        // Ticks every 1000 ms for 60000 ms; for example, 42500 ms left shows "42秒" because integer
        // division drops the fraction. The button stays unclickable until onFinish restores it.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getCodeTv.setText(millisUntilFinished / 1000 + "秒");
                getCodeTv.setClickable(false);
            }

            @Override
            public void onFinish() {
                getCodeTv.setText("重新获取");
                getCodeTv.setClickable(true);
            }
        }.start();
    }

    /**
     * 下一步
     */
    @OnClick(R.id.next)
    public void next() {
        final String phone = phoneEt.getText().toString();
        String code = codeEt.getText().toString();
        final String recommend = recommendPhoneEt.getText().toString();
        // The recommender phone may be empty; only phone and code are required.
        if ("".equals(phone) || "".equals(code)) {//请输入完整信息
            ToastUtils.showToast(this, "请完善信息");
        } else {//跳转到设置密码界面
            HttpMethods.getInstance().verifyCode(phone, code, new RyySubscriber<>(new SubscriberOnNextListener<VerifyCodeInfo>() {
                @Override
                public void onNext(VerifyCodeInfo verifyCodeInfo) {
                    Bundle bundle = new Bundle();
                    bundle.putString("phone", phone);
                    bundle.putString("recommend", recommend);
                    // The next step receives the server's hash, not the typed code, under the key
                    // "code".
                    bundle.putString("code", verifyCodeInfo.hash);
                    ActivityUtils.startActivity(RegistActivity1.this, RegistActivity2.class, bundle);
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
