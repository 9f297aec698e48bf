/*
 * Shows the user's wallet. onCreate inflates the layout and builds a two-page pager of balance
 * records and withdrawal records with a tab strip on top. It then asks the server for the wallet,
 * and when the reply arrives its amounts fill three text views. Three click handlers, wired by the
 * generated binder, close the screen or open the charge and withdraw-center screens.
 */
package com.brividor.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.brividor.R;
import com.brividor.adapter.CacheFragmentStatePagerAdapter;
import com.brividor.api.HttpMethods;
import com.brividor.bean.Wallet;
import com.brividor.lib.BaseActivity;
import com.brividor.subscribers.RyySubscriber;
import com.brividor.subscribers.SubscriberOnNextListener;
import com.brividor.utils.ActivityUtils;
import com.brividor.widget.SlidingTabLayout;

public class MyWalletActivity extends BaseActivity {

    @Bind(R.id.viewpager)
    ViewPager mViewPager;
    @Bind(R.id.sliding_tab_layout)
    SlidingTabLayout mSlidingTabLayout;
    @Bind(R.id.balance)
    TextView balanceTv;
    @Bind(R.id.invalid_balance)
    TextView invalidBalanceTv;
    @Bind(R.id.repay)
    TextView repayTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);

        // These fields are read straight after setContentView, so they must already be bound by
        // this point or this line throws a NullPointerException.
        mSlidingTabLayout.setDistributeEvenly(true);
        // The alpha byte is zero, so tab dividers are drawn fully transparent.
        mSlidingTabLayout.setDividerColors(0x00FFFFFF);
        mSlidingTabLayout.setCustomTabView(R.layout.my_wallet_radio_btn, R.id.text);
        mSlidingTabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.textColorPink));
        mViewPager.setAdapter(new CacheFragmentStatePagerAdapter(getSupportFragmentManager()) {
            // Order matters: index 0 titles the page createItem builds for position 0, and index 1
            // titles the page built for every other position.
            String[] titles = new String[] { "余额记录", "提现记录"};
            @Override
            protected Fragment createItem(int position) {
                return position == 0 ? new AccountRecordFragment() : new WithdrawRecordFragment();
            }

            @Override
            public int getCount() {
                // Two titles give two pages, positions 0 and 1, which matches the two branches of
                // createItem.
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // Attached after setAdapter, so the pager handed over already has its pages and titles.
        mSlidingTabLayout.setViewPager(mViewPager);
        HttpMethods.getInstance().myWallet(new RyySubscriber<Wallet>(new SubscriberOnNextListener<Wallet>() {
            @Override
            public void onNext(Wallet wallet) {
                balanceTv.setText(wallet.amount_money);
                // Each amount is inserted unchanged through %s, so a rebate of "12.50" becomes the
                // label, then 12.50, then the unit. The balance on the line above gets no label at
                // all.
                repayTv.setText(String.format("返还金额：%s元", wallet.rebate));
                invalidBalanceTv.setText(String.format("锁定余额：%s元", wallet.frozen_money));
            }
        }));
    }

    @OnClick(R.id.back)
    public void back()
    {
        finish();
    }

    @OnClick(R.id.charge)
    public void charge()
    {
        ActivityUtils.startActivity(this, ChargeActivity.class);
    }

    @OnClick(R.id.withdraw_center)
    public void withdraw()
    {
        ActivityUtils.startActivity(this, WithdrawCenterActivity.class);
    }

}
