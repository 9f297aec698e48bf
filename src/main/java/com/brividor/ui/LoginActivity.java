/*
 * Signs the user in with phone and password. onClick routes the buttons: the register and
 * reset-password screens open on top without a result, while login checks both fields and calls
 * HttpMethods.login. On success, onNext stores the LoginData in the UserManager singleton, saves
 * the credentials and ids to preferences, sets RESULT_OK and finishes. The launching screen learns
 * of the login through that result.
 */
package com.brividor.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brividor.R;
import com.brividor.api.HttpMethods;
import com.brividor.bean.LoginData;
import com.brividor.lib.BaseActivity;
import com.brividor.subscribers.RyySubscriber;
import com.brividor.subscribers.SubscriberOnNextListener;
import com.brividor.utils.ActivityUtils;
import com.brividor.utils.PrefUtils;
import com.brividor.utils.UserManager;
import com.brividor.utils.Utils;

/**
 * 登录界面：登录成功后保存账号（自动登录用）并返回 RESULT_OK
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneEt;
    private EditText passwordEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ((TextView) findViewById(R.id.titleTextView)).setText("登录");
        phoneEt = (EditText) findViewById(R.id.phone);
        passwordEt = (EditText) findViewById(R.id.password);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.login).setOnClickListener(this);
        findViewById(R.id.regist).setOnClickListener(this);
        findViewById(R.id.forget_password).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.login:
                login();
                break;
            case R.id.regist:
                ActivityUtils.startActivity(this, RegistActivity1.class);
                break;
            case R.id.forget_password:
                ActivityUtils.startActivity(this, ResetPasswordActivity1.class);
                break;
        }
    }

    /**
     * 登录
     */
    private void login() {
        // Both values are read before the check and captured as finals by the callback, so the
        // values saved are exactly the ones sent.
        final String phone = phoneEt.getText().toString();
        final String password = passwordEt.getText().toString();
        // checkBeforeSubmit shows its own toast when either field is empty, so this method only
        // has to stop.
        if (!Utils.checkBeforeSubmit(this, phoneEt, passwordEt)) {
            return;
        }
        HttpMethods.getInstance().login(phone, password, new RyySubscriber<>(new SubscriberOnNextListener<LoginData>() {
            @Override
            public void onNext(LoginData loginData) {
                UserManager.getInstance().loginData = loginData;
                // loginData and hasLogin are set together before finishing, so screens that read
                // UserManager, such as OrderActivity's request using loginData.id, see a logged-in
                // user.
                UserManager.getInstance().hasLogin = true;
                // MainActivity.autoLogin 读取 phone 和 password
                PrefUtils.setPrefString(LoginActivity.this, "phone", phone);
                PrefUtils.setPrefString(LoginActivity.this, "password", password);
                PrefUtils.setPrefString(LoginActivity.this, "hash", loginData.hash);
                PrefUtils.setPrefString(LoginActivity.this, "uid", loginData.id);
                setResult(RESULT_OK);
                finish();
            }
        }));
    }
}
