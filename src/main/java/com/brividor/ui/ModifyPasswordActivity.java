/*
 * Lets a logged-in user change their password. submit sends the old, new and repeated password
 * with the user id and a "my"/"repwd" token. On success it signs the user out locally and returns
 * to the login screen. A rejected change shows the server's message, and a request error shows a
 * generic network message.
 */
package com.brividor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.brividor.R;
import com.brividor.api.HttpMethods;
import com.brividor.bean.HttpResult;
import com.brividor.lib.BaseActivity;
import com.brividor.utils.PrefUtils;
import com.brividor.utils.ToastUtils;
import com.brividor.utils.UserManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ModifyPasswordActivity extends BaseActivity {
    @Bind(R.id.password_old)
    EditText passwordOldEt;

    @Bind(R.id.password_new)
    EditText passwordNewEt;

    @Bind(R.id.password_again)
    EditText passwordAgainEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
    }

    @OnClick(R.id.back)
    public void back() {
        finish();
    }

    @OnClick(R.id.submit)
    public void submit() {
        String passOld = passwordOldEt.getText().toString();
        String passNew = passwordNewEt.getText().toString();
        String passAgain = passwordAgainEt.getText().toString();

        // Only emptiness is checked here; all three values go to the server as typed.
        if (passOld.equals("") || passNew.equals("") || passAgain.equals("")) {
            ToastUtils.showToast(ModifyPasswordActivity.this, "请完善信息");
        } else {
            // UserManager.loginData must be set, because its id is read directly.
            HttpMethods.getInstance().getRyyService().modifyPassword(UserManager.getInstance().loginData.id,
                    UserManager.getInstance().generateToken("my", "repwd"), passOld, passNew, passAgain)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<HttpResult>() {
                        @Override
                        public void call(HttpResult httpResult) {
                            if(httpResult.result==1){
                                ToastUtils.showToast(ModifyPasswordActivity.this,"修改成功");

                                Intent intent = new Intent(ModifyPasswordActivity.this, LoginActivity.class);
                                // Clearing the login state and the stored password stops autoLogin
                                // in MainActivity from signing in again, since it skips an empty
                                // password.
                                UserManager.getInstance().hasLogin=false;
                                UserManager.getInstance().loginData=null;
                                PrefUtils.setPrefString(ModifyPasswordActivity.this,"password","");
                                // CLEAR_TOP removes the activities above an existing LoginActivity
                                // in the task, and finish() then closes this screen as well.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);

                                finish();
                            }else{
                                // A result other than 1 is shown to the user using the server's
                                // own content text.
                                ToastUtils.showToast(ModifyPasswordActivity.this, httpResult.content);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            ToastUtils.showToast(ModifyPasswordActivity.this, R.string.net_error);
                        }
                    });
        }
    }
}
