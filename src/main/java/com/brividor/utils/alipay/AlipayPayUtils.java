package com.brividor.utils.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付：生成订单信息，在子线程调起 PayTask，把原始结果发给 handler（what 为 SDK_PAY_FLAG）。
 * No merchant partner, seller or key exists here, so the order string is not signed.
 */
public class AlipayPayUtils {

    public static final int SDK_PAY_FLAG = 1;

    private Activity mActivity;

    public AlipayPayUtils(Activity activity) {
        mActivity = activity;
    }

    /**
     * handler receives a message whose obj is the raw result string, for PayResult to parse.
     */
    public void pay(String outTradeNo, String subject, String price, String notifyUrl, final Handler handler) {
        final String orderInfo = getOrderInfo(outTradeNo, subject, price, notifyUrl);
        // PayTask blocks and must not run on the main thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = new PayTask(mActivity).pay(orderInfo, true);
                // obtain sets the handler as target, so sendMessage delivers it to that handler's
                // thread.
                Message msg = Message.obtain(handler, SDK_PAY_FLAG, result);
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * key="value" pairs joined with &
     */
    private String getOrderInfo(String outTradeNo, String subject, String price, String notifyUrl) {
        // Each value is wrapped in double quotes, e.g. out_trade_no="A1"&subject="…".
        return "out_trade_no=\"" + outTradeNo + "\""
                + "&subject=\"" + subject + "\""
                + "&total_fee=\"" + price + "\""
                + "&notify_url=\"" + notifyUrl + "\""
                + "&service=\"mobile.securitypay.pay\""
                + "&_input_charset=\"utf-8\""
                + "&payment_type=\"1\"";
    }
}
