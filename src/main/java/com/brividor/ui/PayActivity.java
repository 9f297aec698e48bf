/*
 * Shows the fee breakdown for one appointment and lets the user pay it. onCreate reads the
 * appointment id from the "flag" extra and asks the server for the service, taxi and total prices.
 * pay() sends the same id with a channel code chosen by the radio group. Channel "1" passes the
 * returned order to AlipayPayUtils, whose raw result reaches mHandler; channel "3" treats the
 * server reply itself as success; the second option only shows a toast. appointId is the state
 * shared by the price request and both payment requests.
 */
package com.brividor.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RadioGroup;
import android.widget.TextView;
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

public class PayActivity extends BaseActivity {

    @Bind(R.id.service_money) TextView servicePriceTv;
    @Bind(R.id.taxi_price) TextView taxiPriceTv;
    @Bind(R.id.money) TextView moneyTv;
    @Bind(R.id.group) RadioGroup group;

    /**
     * Set once in onCreate from the "flag" extra and reused by each pay request; it is null if the
     * extra is absent.
     */
    private String appointId;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // "9000": paid, "8000": result still being confirmed
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(PayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // Only a confirmed payment closes the screen; the pending and failed cases
                        // show a toast and leave it open.
                        finish();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(PayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(PayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        appointId = getIntent().getStringExtra("flag");
        // The price reply fills the three labels with the server's strings exactly as received,
        // with no formatting or summing on the client.
        HttpMethods.getInstance().getPrice(appointId, new RyySubscriber<PayResp>(new SubscriberOnNextListener<PayResp>() {
            @Override public void onNext(PayResp payResp) {
                servicePriceTv.setText(payResp.price);
                taxiPriceTv.setText(payResp.taxi_price);
                moneyTv.setText(payResp.total_price);
            }
        }));
    }

    @OnClick(R.id.back) public void back() {
        finish();
    }

    @OnClick(R.id.pay) public void pay() {
        // The checked radio id picks the channel; if none of type1, type2 or type3 is checked, the
        // tap does nothing.
        if (group.getCheckedRadioButtonId() == R.id.type1) {
            // Sends the user id, appointment id and channel "1". HttpResultFunc maps the reply to
            // a PayResp, the request runs on the io scheduler, and delivery happens on the main
            // thread, so onNext can start the payment UI.
            HttpMethods.getInstance().getRyyService().pay(UserManager.getInstance().loginData.id, appointId, "1")
                    .map(new HttpResultFunc<PayResp>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RyySubscriber<PayResp>(new SubscriberOnNextListener<PayResp>() {
                @Override public void onNext(PayResp payResp) {
                    AlipayPayUtils payUtils = new AlipayPayUtils(PayActivity.this);
                    // order_sn, goods_price and notify_url all come from this reply rather than
                    // from the labels, so the amount charged is whatever the server returns here.
                    payUtils.pay(payResp.order_sn, "如意约支付", payResp.goods_price, payResp.notify_url, mHandler);
                }
            }));
        } else if (group.getCheckedRadioButtonId() == R.id.type2) {
            ToastUtils.showToast(this, "微信支付正在开发中");
        } else if (group.getCheckedRadioButtonId() == R.id.type3) {
            HttpMethods.getInstance().getRyyService().pay(UserManager.getInstance().loginData.id, appointId, "3")
                    .map(new HttpResultFunc<PayResp>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RyySubscriber<PayResp>(new SubscriberOnNextListener<PayResp>() {
                @Override public void onNext(PayResp payResp) {
                    // Channel "3" has no client-side payment step. Reaching onNext counts as
                    // success and closes the screen.
                    Toast.makeText(PayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }));
        }
    }
}
