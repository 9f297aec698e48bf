/*
 * Shows one appointment. onCreate keeps the id from extra "flag" and binds the views. onResume
 * then fetches the detail for that id, using the logged-in user's id and a token from UserManager.
 * The request runs on the io scheduler and delivers to the main thread, where showDetail fills the
 * page and stores the detail. Because the fetch sits in onResume, coming back from PayActivity
 * reloads the status. The comment button reads comment_uid from the last loaded detail.
 */
package com.brividor.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brividor.R;
import com.brividor.api.HttpMethods;
import com.brividor.api.HttpResultFunc;
import com.brividor.bean.OrderDetail;
import com.brividor.bean.OrderMsg;
import com.brividor.lib.BaseActivity;
import com.brividor.subscribers.RyySubscriber;
import com.brividor.subscribers.SubscriberOnNextListener;
import com.brividor.utils.ActivityUtils;
import com.brividor.utils.UserManager;
import com.brividor.widget.CircleImageView;
import com.brividor.widget.StepView;
import com.squareup.picasso.Picasso;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 订单详情：订单 id 由 "flag" 传入；每次回到本页都重新加载（付款后状态会变）
 */
public class OrderActivity extends BaseActivity implements View.OnClickListener {

    private StepView stepView;
    private CircleImageView photoIv;
    private LinearLayout progressLayout;
    private Button payBtn;
    private Button commentBtn;

    private String appointId;
    /**
     * The last loaded detail, replaced on every reload in onResume.
     */
    private OrderDetail detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        appointId = getIntent().getStringExtra("flag");
        ((TextView) findViewById(R.id.titleTextView)).setText("订单详情");
        stepView = (StepView) findViewById(R.id.step_view);
        photoIv = (CircleImageView) findViewById(R.id.photo);
        progressLayout = (LinearLayout) findViewById(R.id.progress);
        payBtn = (Button) findViewById(R.id.pay);
        commentBtn = (Button) findViewById(R.id.comment);
        findViewById(R.id.back).setOnClickListener(this);
        payBtn.setOnClickListener(this);
        commentBtn.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        HttpMethods.getInstance().getRyyService()
                .getOrderDetail(UserManager.getInstance().loginData.id,
                        UserManager.getInstance().generateToken("appoint", "appointinfo"),
                        appointId)
                .map(new HttpResultFunc<OrderDetail>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RyySubscriber<OrderDetail>(new SubscriberOnNextListener<OrderDetail>() {
                    @Override
                    public void onNext(OrderDetail orderDetail) {
                        showDetail(orderDetail);
                    }
                }));
    }

    private void showDetail(OrderDetail data) {
        detail = data;
        // 状态 1..5 对应 预约 确认 付款 见面 评价
        stepView.setStatus(data.appoint_status);
        // With no avatar URL, the image view keeps what the layout gives it. Otherwise Picasso
        // shows the default photo until the avatar loads.
        if (!TextUtils.isEmpty(data.avatar)) {
            Picasso.with(this).load(data.avatar).placeholder(R.drawable.ic_main_default_user_photo).into(photoIv);
        }
        setText(R.id.username, data.user_nicename);
        setText(R.id.service_name, data.service_name);
        setText(R.id.start_time, data.start_time);
        setText(R.id.duration, data.time);
        setText(R.id.price, data.price);
        setText(R.id.address, data.address);
        setText(R.id.remark, data.remark);
        // The page reloads on every resume, so the old progress lines are cleared first; otherwise
        // they would pile up after each return.
        progressLayout.removeAllViews();
        if (data.appointinfo != null) {
            for (OrderMsg msg : data.appointinfo) {
                TextView tv = new TextView(this);
                // Each line is create_time, two spaces, then info. A null appointinfo shows no
                // lines at all.
                tv.setText(msg.create_time + "  " + msg.info);
                tv.setPadding(0, 8, 0, 8);
                progressLayout.addView(tv);
            }
        }
        // 已确认未付款时才可付款
        payBtn.setVisibility(data.appoint_status == 2 ? View.VISIBLE : View.GONE);
        // The comment button appears once any detail has loaded, whatever the status.
        commentBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Casts to TextView, so each id that showDetail passes must be a TextView in activity_order.
     */
    private void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.pay) {
            // After paying, returning here runs onResume again, so the steps and the pay button
            // reflect the new status.
            ActivityUtils.startActivity(this, PayActivity.class, appointId);
        } else if (v.getId() == R.id.comment) {
            // 查看对方的评价
            ActivityUtils.startActivity(this, CommentActivity.class, detail.comment_uid);
        }
    }
}
