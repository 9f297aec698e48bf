/*
 * Tops up the user's balance through Alipay. pay checks that the Alipay option is selected and an
 * amount is entered. It then asks the server for an order and passes the returned order fields to
 * AlipayPayUtils together with mHandler. The payment outcome comes back as a message to that
 * handler, which reads the status code and shows a toast, closing the screen only on success.
 */
package com.brividor.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.brividor.R;
import com.brividor.api.HttpMethods;
import com.brividor.api.HttpResultFunc;
import com.brividor.bean.PayResp;
import com.brividor.lib.BaseActivity;
import com.brividor.subscribers.RyySubscriber;
import com.brividor.subscribers.SubscriberOnNextListener;
import com.brividor.utils.ToastUtils;
import com.brividor.utils.UserManager;
import com.brividor.utils.alipay.AlipayPayUtils;
import com.brividor.utils.alipay.PayResult;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChargeActivity extends BaseActivity {

    @Bind(R.id.money)
    EditText moneyEt;

    @Bind(R.id.group)
    RadioGroup group;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge);
    }

    @OnClick(R.id.back)
    public void back() {
        finish();
    }

    @OnClick(R.id.pay)
    public void pay() {
        // Only the type1 radio button leads to a payment; any other selection, including none,
        // just shows a toast.
        if (group.getCheckedRadioButtonId() == R.id.type1) {
            //支付宝支付
            String money = moneyEt.getText().toString();
            // Only an empty amount is rejected here; any other text is sent to the server as
            // entered.
            if (money.equals("")) {
                ToastUtils.showToast(ChargeActivity.this, "请输入要充值的金额");
            } else {
                // The "my"/"recharge" token pairs with the charge call, and the reply is unwrapped
                // into a PayResp on an IO thread before onNext runs on the main thread.
                HttpMethods.getInstance().getRyyService()
                        .charge(UserManager.getInstance().loginData.id,
                                UserManager.getInstance().generateToken("my", "recharge"),
                                money,
                                "1")
                        .map(new HttpResultFunc<PayResp>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RyySubscriber(new SubscriberOnNextListener<PayResp>() {
                            @Override
                            public void onNext(PayResp payResp) {
                                //接口获取 out_trade_no notify_url subject总的价格
                                AlipayPayUtils payUtils = new AlipayPayUtils(ChargeActivity.this);
                                // mHandler is passed along so the payment result is delivered back
                                // to this activity as a message.
                                payUtils.pay(payResp.out_trade_no, payResp.subject, payResp.price, payResp.notify_url, mHandler);
                            }
                        }));
            }
        } else {
            ToastUtils.showToast(ChargeActivity.this, "微信支付正在开发中");
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(ChargeActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(ChargeActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ChargeActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };
}
