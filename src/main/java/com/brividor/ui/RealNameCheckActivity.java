/*
 * Shows and submits the user's real-name verification. On creation it requests the current status
 * on a background thread and handles the reply on the main thread, where it fills in the status
 * text, icon and fields and decides whether the submit button is shown. The submit click checks
 * that name and ID number are filled in and pass Utils.IDCardValidate before sending them, and it
 * closes the screen once the server accepts them.
 */
package com.brividor.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.brividor.R;
import com.brividor.api.HttpMethods;
import com.brividor.bean.HttpResult;
import com.brividor.bean.RealName;
import com.brividor.lib.BaseActivity;
import com.brividor.subscribers.RyySubscriber;
import com.brividor.subscribers.SubscriberOnNextListener;
import com.brividor.utils.ToastUtils;
import com.brividor.utils.UserManager;
import com.brividor.utils.Utils;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 实名认证界面
 */
public class RealNameCheckActivity extends BaseActivity {

    @Bind(R.id.iccard)
    EditText idcardEt;
    @Bind(R.id.name)
    EditText nameEt;
    @Bind(R.id.status)
    TextView statusTv;
    @Bind(R.id.submit)
    ImageView submitIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name_check);
        // Both requests identify the user by loginData.id and a token from generateToken; this one
        // uses the "auth_info" action, while submit uses "auth".
        HttpMethods.getInstance().getRyyService().getRealnameCheckInfo(UserManager.getInstance().loginData.id,
                UserManager.getInstance().generateToken("my", "auth_info"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RyySubscriber<>(new SubscriberOnNextListener<HttpResult<RealName>>() {
                    @Override
                    public void onNext(HttpResult<RealName> response) {
                        // Only result 1 updates the screen; any other result, or an is_auth
                        // outside 0 to 2, leaves the layout as inflated.
                        if(response.result == 1){
                            if(response.info.is_auth == 0){//未认证
                                submitIv.setVisibility(View.VISIBLE);
                                statusTv.setText("身份信息未认证");
                                statusTv.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_not_auth,0 ,0);
                            }else if(response.info.is_auth == 1) {//已经认证
                                // A verified user gets the stored ID number and name filled in and
                                // the submit button hidden, so nothing can be sent again from
                                // here.
                                submitIv.setVisibility(View.GONE);
                                idcardEt.setText(response.info.idcard);
                                nameEt.setText(response.info.user_truename);
                                statusTv.setText("身份信息已认证");
                                statusTv.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_has_auth,0 ,0);
                            }else if(response.info.is_auth == 2){//认证未通过
                                submitIv.setVisibility(View.VISIBLE);
                                statusTv.setText("身份信息未通过");
                                statusTv.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_not_auth,0 ,0);
                            }

                        }
                    }
                }));
    }

    @OnClick(R.id.back)
    public void back(){
        finish();
    }

    @OnClick(R.id.submit)
    public void submit(){
        final String name = nameEt.getText().toString();
        final String idcard = idcardEt.getText().toString();
        // The empty checks compare against "" only, so a field holding just spaces passes here and
        // is left to the ID check and the server.
        if("".equals(name) || "".equals(idcard)) {
            ToastUtils.showToast(this, "请完善信息");
        }else{
            // 检查身份证是否规范
            String message = Utils.IDCardValidate(idcard);
            // An empty message from IDCardValidate counts as a valid number; any other text is
            // shown to the user unchanged in the else branch.
            if("".equals(message)){
                HttpMethods.getInstance().getRyyService().realNameCheck(UserManager.getInstance().loginData.id,
                        UserManager.getInstance().generateToken("my", "auth"),name,idcard)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<HttpResult>() {
                            @Override
                            public void call(HttpResult httpResult) {
                                // On result 1 the screen closes; otherwise the server's content
                                // text is shown and the form stays open for correction.
                                if(httpResult.result == 1){
                                    ToastUtils.showToast(RealNameCheckActivity.this, "提交成功，等待审核");
                                    finish();
                                }else{
                                    ToastUtils.showToast(RealNameCheckActivity.this, httpResult.content);
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // A failure of the request itself, as opposed to a result other
                                // than 1, shows the generic network error string.
                                ToastUtils.showToast(RealNameCheckActivity.this, R.string.net_error);
                            }
                        });

            }else{
                ToastUtils.showToast(this,message);
            }
        }
    }
}
