/*
 * Shows a withdrawal form and submits it. withdraw first validates the amount and account fields.
 * It then builds the request parameters from the logged-in user, a token and the form, and sends
 * them on an IO thread. The reply is handled on the main thread, and the screen closes only on
 * success.
 */
package com.brividor.ui;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.brividor.R;
import com.brividor.api.HttpMethods;
import com.brividor.bean.HttpResult;
import com.brividor.lib.BaseActivity;
import com.brividor.subscribers.RyySubscriber;
import com.brividor.subscribers.SubscriberOnNextListener;
import com.brividor.utils.ToastUtils;
import com.brividor.utils.UserManager;
import com.brividor.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WithdrawCenterActivity extends BaseActivity {

    @Bind(R.id.titleTextView)
    TextView titleTv;

    @Bind(R.id.money)
    EditText moneyEt;
    @Bind(R.id.account)
    EditText accountEt;
    @Bind(R.id.group)
    RadioGroup group;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_center);
        titleTv.setText("提现");
    }

    @OnClick(R.id.back)
    public void back() {
        finish();
    }

    @OnClick(R.id.withdraw)
    public void withdraw() {
        // Nothing is built or sent unless checkBeforeSubmit accepts both fields.
        if (Utils.checkBeforeSubmit(this, moneyEt, accountEt)) {
            Map<String, String> params = new HashMap<>();
            // The same ctrl and action values are used to build the token and to name the remote
            // action, so they must change together.
            String ctrl = "my", action = "deposit";
            // loginData must already be set, or this line throws before any request is made.
            params.put("uid", UserManager.getInstance().loginData.id);
            params.put("token", UserManager.getInstance().generateToken(ctrl, action));
            params.put("deposit_money", moneyEt.getText().toString());
            params.put("account_name", accountEt.getText().toString());
            // Only the radio button type1 maps to "1". Any other checked id sends "2", and so does
            // the -1 returned when nothing is checked.
            params.put("type", group.getCheckedRadioButtonId() == R.id.type1 ? "1" : "2");
            HttpMethods.getInstance()
                    .getRyyService()
                    .doAction(ctrl, action, params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RyySubscriber<HttpResult<String>>(new SubscriberOnNextListener<HttpResult<String>>() {
                        @Override
                        public void onNext(HttpResult<String> stringHttpResult) {
                            // A result of 1 is success: the server's info text is shown and the
                            // activity closes. Any other value shows content instead and leaves
                            // the form open for another try.
                            if (stringHttpResult.result == 1) {
                                ToastUtils.showToast(WithdrawCenterActivity.this, stringHttpResult.info);
                                finish();
                            } else {
                                ToastUtils.showToast(WithdrawCenterActivity.this, stringHttpResult.content);
                            }
                        }
                    }));
        }
    }
}
