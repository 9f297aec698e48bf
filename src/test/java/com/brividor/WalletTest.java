/*
 * Drives the wallet screens against the running backend: MyWalletActivity with its balance and two
 * record tabs, ChargeActivity for recharging through PayTask, and WithdrawCenterActivity. Each
 * test logs in as the first account. The withdraw test then reopens the wallet to see the balance
 * and both records change. The helpers click and idle the main looper, find tabs and tab
 * fragments, and lay out a RecyclerView so that its first row exists.
 */
package com.brividor;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.brividor.api.HttpMethods;
import com.brividor.lib.BaseRecyclerViewFragment;
import com.brividor.ui.AccountRecordFragment;
import com.brividor.ui.ChargeActivity;
import com.brividor.ui.MyWalletActivity;
import com.brividor.ui.WithdrawCenterActivity;
import com.brividor.ui.WithdrawRecordFragment;
import com.brividor.utils.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wallet with its two record tabs, recharging through the Alipay stand-in and withdrawing.
 */
public class WalletTest extends AppTestBase {

    /**
     * A fresh account shows zero rebate and zero locked money, and both tabs show their empty
     * view, because the backend answers an empty first page with a failure reply.
     */
    @Test
    public void walletShowsAmountsAndEmptyRecordTabs() throws Exception {
        login("13800000001", "123456");
        MyWalletActivity w = wallet("500.00");
        // The backend's my/wallet always returns a rebate of 0; the locked amount sums the prices
        // of status-3 orders that this user provides.
        assertEquals("返还金额：0.00元", text(w.findViewById(R.id.repay)));
        assertEquals("锁定余额：0.00元", text(w.findViewById(R.id.invalid_balance)));
        assertEquals("余额记录", text(tab(w, 0)));
        assertEquals("提现记录", text(tab(w, 1)));

        // The first tab's fragment is read right after setup, while the second tab's fragment and
        // its view are waited for after the tab click.
        View accounts = page(w, AccountRecordFragment.class).getView();
        waitFor(() -> accounts.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        assertEquals("您还没有余额记录", text(accounts.findViewById(R.id.empty_text)));
        // getCreatedFromResId ties the shown image to its drawable resource; both tabs use
        // ic_empty_account_record.
        assertEquals(R.drawable.ic_empty_account_record, shadowOf(
                ((ImageView) accounts.findViewById(R.id.empty_image)).getDrawable()).getCreatedFromResId());
        tab(w, 1).performClick();
        waitFor(() -> page(w, WithdrawRecordFragment.class) != null
                && page(w, WithdrawRecordFragment.class).getView() != null);
        View withdrawals = page(w, WithdrawRecordFragment.class).getView();
        waitFor(() -> withdrawals.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        assertEquals("您还没有提现记录", text(withdrawals.findViewById(R.id.empty_text)));
        assertEquals(R.drawable.ic_empty_account_record, shadowOf(
                ((ImageView) withdrawals.findViewById(R.id.empty_image)).getDrawable()).getCreatedFromResId());
    }

    /**
     * Recharge first rejects an empty amount. A failed pay result then leaves the screen open and
     * the balance unchanged, and a 9000 result closes it.
     */
    @Test
    public void rechargeThroughAlipayStandInFails() throws Exception {
        login("13800000001", "123456");
        ChargeActivity c = Robolectric.buildActivity(ChargeActivity.class, new Intent()).setup().get();
        click(c.findViewById(R.id.pay));
        assertEquals("请输入要充值的金额", ShadowToast.getTextOfLatestToast());
        ((EditText) c.findViewById(R.id.money)).setText("100");
        click(c.findViewById(R.id.pay));
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(c.isFinishing());
        // my/recharge only logs the trade and returns order data without changing the user's
        // money, so the balance stays 500.00.
        assertTrue(backend.log().contains("of 100.00 waits for the Alipay notification"));
        // Reads the wallet of user 1 straight from the API; the token is signed with my and
        // wallet, the route's own pair, which the backend's auth accepts.
        assertEquals("500.00", HttpMethods.getInstance().getRyyService().myWallet("1",
                UserManager.getInstance().generateToken("my", "wallet")).toBlocking().first().info.amount_money);
        // PayResult reads the status out of a paid answer: status 9000 closes the screen
        PayTask.setNextResult("resultStatus={9000};result={out_trade_no=\"1\"};memo={}");
        click(c.findViewById(R.id.pay));
        waitFor(c::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * 600 is more than the 500.00 balance, so my/deposit refuses with 余额不足. 50 then succeeds and
     * takes the balance to 450.00 (50000 - 5000 = 45000 cents).
     */
    @Test
    public void withdrawLowersBalanceAndLeavesPendingRecord() throws Exception {
        login("13800000001", "123456");
        WithdrawCenterActivity d = Robolectric.buildActivity(WithdrawCenterActivity.class, new Intent()).setup().get();
        EditText money = (EditText) d.findViewById(R.id.money);
        money.setText("600");
        ((EditText) d.findViewById(R.id.account)).setText("pay@example.com");
        // The account is filled before the first click, so the refusal comes from the balance
        // check, which my/deposit makes after the amount and account checks.
        click(d.findViewById(R.id.withdraw));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertFalse(d.isFinishing());
        money.setText("50");
        click(d.findViewById(R.id.withdraw));
        waitFor(d::isFinishing);
        assertEquals("提现申请已提交，等待审核", ShadowToast.getTextOfLatestToast());

        // Reopening the wallet after the withdrawal must show the lowered balance.
        MyWalletActivity w = wallet("450.00");
        RecyclerView accounts = page(w, AccountRecordFragment.class).mRecyclerView;
        // The withdrawal wrote one account record of -50.00 with the intro 提现至 plus the account;
        // the row shows it with a ¥ prefix.
        waitFor(() -> accounts.getAdapter().getItemCount() == 1);
        View row = row(accounts);
        assertEquals("¥-50.00", text(row.findViewById(R.id.money)));
        assertEquals("提现至 pay@example.com", text(row.findViewById(R.id.des)));
        tab(w, 1).performClick();
        // The withdraw record keeps status 0, which the list is expected to show as 提现（审核中）.
        waitFor(() -> page(w, WithdrawRecordFragment.class) != null
                && page(w, WithdrawRecordFragment.class).mRecyclerView.getAdapter().getItemCount() == 1);
        View pending = row(page(w, WithdrawRecordFragment.class).mRecyclerView);
        assertEquals("¥50.00", text(pending.findViewById(R.id.money)));
        assertEquals("提现（审核中）", text(pending.findViewById(R.id.des)));
    }

    // ---------------------------------------------------------------- helpers

    private static void click(View v) {
        // performClick returns true only when a click listener ran, so a view without one fails
        // here; idling the main looper then runs work posted by the click.
        assertTrue(v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens a wallet and waits until the balance text equals the expected amount, so callers see
     * the loaded reply and not the initial text.
     */
    private static MyWalletActivity wallet(String balance) throws Exception {
        MyWalletActivity w = Robolectric.buildActivity(MyWalletActivity.class, new Intent()).setup().get();
        waitFor(() -> text(w.findViewById(R.id.balance)).equals(balance));
        return w;
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /**
     * The tabs are the children of the first child of the sliding tab layout; index 0 is the
     * balance records and 1 the withdraw records.
     */
    private static View tab(MyWalletActivity w, int i) {
        return ((ViewGroup) ((ViewGroup) w.findViewById(R.id.sliding_tab_layout)).getChildAt(0)).getChildAt(i);
    }

    /**
     * Returns the first attached fragment of the given class, or null before one exists; a match
     * that is not a BaseRecyclerViewFragment throws ClassCastException.
     */
    private static BaseRecyclerViewFragment<?> page(MyWalletActivity w, Class<?> type) {
        for (Fragment f : w.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (BaseRecyclerViewFragment<?>) f;
            }
        }
        return null;
    }

    private static View row(RecyclerView rv) {
        // RecyclerView creates row holders only during layout, so it is measured and laid out at
        // 1000x2000 first; otherwise the holder for position 0 would be null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 2000);
        return rv.findViewHolderForAdapterPosition(0).itemView;
    }
}
