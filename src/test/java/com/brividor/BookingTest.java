/*
 * Drives the booking flow through real activities against the backend replacement, checking what
 * each screen shows and the Intent it starts next. Each step's Intent is taken from the
 * Robolectric shadow and used to build the next activity, so the chain detail, service choice,
 * appointment, order and payment runs as the app runs it. The tests read the backend's state
 * through RyyService after each step, with tokens from the logged-in user's hash. Shortcut helpers
 * book an order through the API, pick dates through the real dialogs, and record what custom views
 * draw, so drawn state such as step colours and comment texts can be compared.
 */
package com.brividor;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brividor.api.HttpMethods;
import com.brividor.api.RyyService;
import com.brividor.bean.Comment;
import com.brividor.bean.Order;
import com.brividor.bean.RImage;
import com.brividor.ui.AppointActivity;
import com.brividor.ui.ArrangementFragment;
import com.brividor.ui.CommentActivity;
import com.brividor.ui.LoginActivity;
import com.brividor.ui.MyArrangementActivity;
import com.brividor.ui.OrderActivity;
import com.brividor.ui.PayActivity;
import com.brividor.ui.PictureActivity;
import com.brividor.ui.SelectServiceActivity;
import com.brividor.ui.UserDetailActivity;
import com.brividor.utils.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A user's detail and photos, booking through the real screens, the order's detail, payment by
 * balance and the comments screen.
 */
public class BookingTest extends AppTestBase {

    /**
     * Appointment dates fall in the next calendar year, so they stay in the future whatever day
     * the tests run; NEXT_YEAR - 2 gives a date that is surely past.
     */
    private static final int NEXT_YEAR = Calendar.getInstance().get(Calendar.YEAR) + 1;

    @Test
    public void detailShowsProfileServicesAndOpensPhotos() throws Exception {
        // The detail loads asynchronously, so every field check waits until the username has
        // arrived.
        UserDetailActivity a = detail("4");
        waitFor(() -> text(a, R.id.username).equals("小婉"));
        assertEquals("164", text(a, R.id.tall));
        assertEquals("62", text(a, R.id.weight));
        assertEquals("石家庄市", text(a, R.id.city));
        assertEquals(5f, ((android.widget.RatingBar) a.findViewById(R.id.ratingbar)).getRating(), 0f);
        assertEquals("服务技能：逛街购物", text(a, R.id.service));
        assertEquals("120元/小时", text(a, R.id.price));
        assertEquals("服务技能：陪聊天,看电影,吃饭", text(a, R.id.service3));
        // The test is logged out here, so a toast would mean the detail's loading failed.
        assertNull(ShadowToast.getTextOfLatestToast()); // logged out, as from the main list
        // While logged out, renting opens the login screen instead of the service choice.
        a.findViewById(R.id.rent_her).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
        // Switching to the photo page makes the pager create the three photo pages this test waits
        // for.
        pager.setCurrentItem(1);
        waitFor(() -> pager.getChildCount() == 3);
        // Keying each started Intent by its "current" extra, sorted by the TreeMap, checks that
        // the three pages open positions 0, 1 and 2 whatever order the pager keeps its children
        // in.
        Map<Integer, Intent> opened = new TreeMap<>();
        for (int i = 0; i < 3; i++) {
            pager.getChildAt(i).performClick();
            Intent next = shadowOf(a).getNextStartedActivity();
            opened.put(next.getIntExtra("current", -1), next);
        }
        assertEquals("[0, 1, 2]", opened.keySet().toString());
        Intent third = opened.get(2);
        assertEquals(PictureActivity.class.getName(), third.getComponent().getClassName());
        ArrayList<RImage> photos = third.getParcelableArrayListExtra("data");
        assertTrue(photos.size() == 3 && photos.get(2).img_url.endsWith("/files/avatar/4-3.png"));

        // The big picture screen gets the whole list and opens at the clicked index, 2.
        PictureActivity p = Robolectric.buildActivity(PictureActivity.class, third).setup().get();
        ViewPager big = (ViewPager) p.findViewById(R.id.viewpager);
        assertEquals(3, big.getAdapter().getCount());
        assertEquals(2, big.getCurrentItem());
    }

    @Test
    public void bookingThroughDetailServiceAndAppointment() throws Exception {
        login("13800000001", "123456");
        // AppointActivity sends the device position from UserManager, so it must be set before
        // booking.
        locate();
        UserDetailActivity d = detail("3");
        waitFor(() -> text(d, R.id.username).equals("阿杰"));
        d.findViewById(R.id.rent_her).performClick();
        Intent toSelect = shadowOf(d).getNextStartedActivity();
        assertEquals(SelectServiceActivity.class.getName(), toSelect.getComponent().getClassName());
        // The detail passes the provider's price, id and both of its services on to the service
        // choice.
        assertEquals("60", toSelect.getStringExtra("price"));
        assertEquals("3", toSelect.getStringExtra("user_id"));
        assertEquals(2, toSelect.getParcelableArrayListExtra("services").size());

        SelectServiceActivity s = Robolectric.buildActivity(SelectServiceActivity.class, toSelect).setup().get();
        // Row 1 is the second service; laying out the list is needed before its rows exist.
        RecyclerView.ViewHolder row = row(s.mRecyclerView, 1);
        assertEquals("逛街购物", ((TextView) row.itemView.findViewById(R.id.text)).getText().toString());
        row.itemView.performClick();
        // The service choice waits for a result, so the Intent comes from the for-result record.
        Intent toAppoint = shadowOf(s).getNextStartedActivityForResult().intent;
        assertEquals(AppointActivity.class.getName(), toAppoint.getComponent().getClassName());
        assertEquals("2", toAppoint.getStringExtra("service_id"));
        assertEquals("逛街购物", toAppoint.getStringExtra("service_label"));
        // The test expects the chosen service's own price, 180, rather than the provider's 60.
        assertEquals("180", toAppoint.getStringExtra("price"));
        assertEquals("3", toAppoint.getStringExtra("user_id"));

        AppointActivity ap = Robolectric.buildActivity(AppointActivity.class, toAppoint).setup().get();
        // Month is zero-based in the dialog, so 2 is March: the field shows year-3-5 with the day
        // unpadded and hour and minute padded, 09:05.
        pickTime(ap, NEXT_YEAR, 2, 5, 9, 5);
        assertEquals(NEXT_YEAR + "-3-5 09:05", text(ap, R.id.start_time));
        ((EditText) ap.findViewById(R.id.duration)).setText("2");
        // With 2 hours entered, the total shown is 180 × 2 = 360.
        assertEquals(ap.getString(R.string.total_price, 360f), text(ap, R.id.price));
        ((EditText) ap.findViewById(R.id.address)).setText("石家庄市长安区中山东路");
        ((EditText) ap.findViewById(R.id.leave_msg)).setText("准时到");
        ap.findViewById(R.id.rent_her).performClick();
        // Success finishes the appointment screen with RESULT_OK, which the service choice then
        // receives.
        waitFor(ap::isFinishing);
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(ap).getResultCode());

        shadowOf(s).receiveResult(toAppoint, Activity.RESULT_OK, null);
        // Getting RESULT_OK back from the appointment also closes the service choice.
        assertTrue(s.isFinishing());
        // The backend must now hold exactly one order for this user, priced 360.00 for the chosen
        // service.
        List<Order> ongoing = api().getOrderList("1", token("appoint", "appointlist"), "1", 1, "20")
                .toBlocking().first().info;
        assertEquals(1, ongoing.size());
        Order o = ongoing.get(0);
        assertEquals("阿杰 逛街购物 360.00", o.user_nicename + " " + o.service_name + " " + o.price);
    }

    @Test
    public void rentTakesAProfileWithoutServicesAndWaitsForOneNotYetCome() throws Exception {
        // User 2 opens profile 1, which has no services; rent still opens the choice with an empty
        // list.
        login("13800000002", "123456");
        UserDetailActivity none = detail("1");
        waitFor(() -> text(none, R.id.username).equals("测试用户"));
        none.findViewById(R.id.rent_her).performClick();
        Intent toSelect = shadowOf(none).getNextStartedActivity();
        assertEquals(SelectServiceActivity.class.getName(), toSelect.getComponent().getClassName());
        assertEquals(0, toSelect.getParcelableArrayListExtra("services").size());

        // With the backend stopped, profile 3 never loads; the test waits for the error toast, and
        // rent then starts nothing.
        backend.stop();
        UserDetailActivity d = detail("3");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        d.findViewById(R.id.rent_her).performClick();
        assertNull(shadowOf(d).getNextStartedActivity());
    }

    @Test
    public void appointmentRefusesPastTime() throws Exception {
        login("13800000001", "123456");
        Intent i = new Intent().putExtra("service_id", "4").putExtra("service_label", "吃饭")
                .putExtra("price", "60").putExtra("user_id", "3");
        AppointActivity ap = Robolectric.buildActivity(AppointActivity.class, i).setup().get();
        // January 10th of a year before the current one at 10:00 is refused with a toast, and the
        // field stays empty.
        pickTime(ap, NEXT_YEAR - 2, 0, 10, 10, 0);
        assertEquals("不能设置过去的时间！", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(ap, R.id.start_time));
    }

    @Test
    public void arrangementToOrderAndBalancePayment() throws Exception {
        login("13800000001", "123456");
        // Booked through the API so the test starts from an unpaid order.
        String id = book("3", "4");
        MyArrangementActivity m = Robolectric.buildActivity(MyArrangementActivity.class,
                new Intent().putExtra("flag", 0)).setup().get();
        // Flag 0 opens the arrangement pager; the page with type 0 must list the new order as
        // awaiting payment.
        ArrangementFragment f = (ArrangementFragment) page(m, 0);
        waitFor(() -> f.mRecyclerView.getAdapter().getItemCount() > 0);
        View item = row(f.mRecyclerView, 0).itemView;
        assertEquals("待付款", ((TextView) item.findViewById(R.id.order_status)).getText().toString());
        item.performClick();
        Intent toOrder = shadowOf(m).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), toOrder.getComponent().getClassName());
        // The order screen receives the order id under "flag".
        assertEquals(id, toOrder.getStringExtra("flag"));

        OrderActivity o = Robolectric.buildActivity(OrderActivity.class, toOrder).setup().get();
        View pay = o.findViewById(R.id.pay);
        waitFor(() -> pay.getVisibility() == View.VISIBLE);
        // While an order awaits payment, two steps of its step view are drawn in the accent
        // colour.
        assertEquals(2, accentSteps(o.findViewById(R.id.step_view)));
        pay.performClick();
        Intent toPay = shadowOf(o).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), toPay.getComponent().getClassName());
        assertEquals(id, toPay.getStringExtra("flag"));

        PayActivity p = Robolectric.buildActivity(PayActivity.class, toPay).setup().get();
        waitFor(() -> !text(p, R.id.money).isEmpty());
        assertEquals("120.00", text(p, R.id.service_money));
        BigDecimal total = new BigDecimal(text(p, R.id.money));
        // The total is the service money, 120.00 for the two hours book asks for, plus the taxi
        // price the screen shows.
        assertEquals(total, new BigDecimal("120.00").add(new BigDecimal(text(p, R.id.taxi_price))));
        ((RadioGroup) p.findViewById(R.id.group)).check(R.id.type3);
        p.findViewById(R.id.pay).performClick();
        waitFor(p::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // After payment the order's status reads 3, and the wallet holds 500.00 minus the total
        // paid.
        assertEquals(3, api().getOrderDetail("1", token("appoint", "appointinfo"), id)
                .toBlocking().first().info.appoint_status);
        assertEquals(new BigDecimal("500.00").subtract(total), new BigDecimal(
                api().myWallet("1", token("my", "wallet")).toBlocking().first().info.amount_money));
    }

    @Test
    public void balancePaymentRefusedWhenShortOrWithoutType() throws Exception {
        login("13800000002", "123456");
        String id = book("3", "2");
        PayActivity p = Robolectric.buildActivity(PayActivity.class, new Intent().putExtra("flag", id)).setup().get();
        waitFor(() -> !text(p, R.id.money).isEmpty());
        RadioGroup group = (RadioGroup) p.findViewById(R.id.group);
        // With no payment type checked, a click must neither toast nor send a request.
        group.clearCheck();
        p.findViewById(R.id.pay).performClick();
        // The pause and the idle give any request a chance to reach the backend log before the
        // check.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(backend.log().contains("a=go_pay"));
        group.check(R.id.type3);
        p.findViewById(R.id.pay).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // User 2's balance is short: the toast asks for a top-up, the screen stays open and the
        // order keeps status 2.
        assertEquals("余额不足，请先充值", ShadowToast.getTextOfLatestToast());
        assertFalse(p.isFinishing());
        assertEquals(2, api().getOrderDetail("2", token("appoint", "appointinfo"), id)
                .toBlocking().first().info.appoint_status);
    }

    @Test
    public void orderOpensCommentsOfTheOtherParty() throws Exception {
        login("13800000001", "123456");
        // Order 1 belongs to user 1 with provider 3, so the comment link opens provider 3's
        // comments.
        OrderActivity o = Robolectric.buildActivity(OrderActivity.class, new Intent().putExtra("flag", "1")).setup().get();
        waitFor(() -> text(o, R.id.username).equals("阿杰"));
        o.findViewById(R.id.comment).performClick();
        Intent toComments = shadowOf(o).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), toComments.getComponent().getClassName());
        assertEquals("3", toComments.getStringExtra("flag"));

        CommentActivity c = Robolectric.buildActivity(CommentActivity.class, toComments).setup().get();
        View photo = c.findViewById(R.id.photo);
        // Waits until Picasso has set the photo, which means the comment data has arrived.
        waitFor(() -> ((android.widget.ImageView) photo).getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));
        List<Comment> sent = api().getComments("3").toBlocking().first().info.comment;
        List<String> expected = new ArrayList<>();
        for (Comment x : sent) {
            expected.add(x.content);
        }
        assertEquals(2, expected.size());
        List<String> drawn = new ArrayList<>();
        // Only the texts drawn by the comment view are kept; they must match the comments the
        // backend sends, in the same order.
        for (Object x : draw(c.findViewById(R.id.comment_view))) {
            if (x instanceof String) {
                drawn.add((String) x);
            }
        }
        assertEquals(expected, drawn);
    }

    // ---------------------------------------------------------------- helpers

    /** UserDetailActivity started for a user, as the main list starts it. */
    static UserDetailActivity detail(String userId) {
        // Passes the user id under "flag", the extra the detail screen reads.
        return Robolectric.buildActivity(UserDetailActivity.class, new Intent().putExtra("flag", userId)).setup().get();
    }

    private static RyyService api() {
        return HttpMethods.getInstance().getRyyService();
    }

    /**
     * Tokens use the logged-in user's current hash, so login must have run first.
     */
    private static String token(String c, String t) {
        return UserManager.getInstance().generateToken(c, t);
    }

    /** The device position MainActivity would have put into UserManager. */
    private static void locate() {
        UserManager.getInstance().lat = "38.04";
        UserManager.getInstance().lng = "114.51";
    }

    /** Books a service of provider for two hours as AppointActivity sends it; returns the order id. */
    private static String book(String provider, String serviceId) {
        // The fields match those AppointActivity sends; start time is June 1st next year for two
        // hours.
        Map<String, String> m = new HashMap<>();
        m.put("uid", UserManager.getInstance().loginData.id);
        m.put("token", token("appoint", "index"));
        m.put("user_id", provider);
        m.put("service_id", serviceId);
        m.put("start_time", NEXT_YEAR + "-06-01 10:00");
        m.put("time", "2");
        m.put("address", "石家庄市长安区");
        m.put("remark", "");
        m.put("lat", "38.04");
        m.put("lon", "114.51");
        m.put("price", "0");
        // The booking must succeed before the list is read; the id returned is that of the first
        // order in the list.
        assertEquals(1, api().doAction("Appoint", "index", m).toBlocking().first().result);
        List<Order> list = api().getOrderList(m.get("uid"), token("appoint", "appointlist"), "1", 1, "20")
                .toBlocking().first().info;
        return list.get(0).appoint_id;
    }

    /** Picks a date and then a time through the dialogs that the start time field opens. */
    private static void pickTime(AppointActivity a, int y, int month, int day, int h, int min) {
        // The date dialog opens first; the time dialog appears only after the main looper runs
        // once the date is confirmed.
        a.findViewById(R.id.start_time).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(y, month, day);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(h, min);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static RecyclerView.ViewHolder row(RecyclerView rv, int position) {
        // The RecyclerView binds no rows until it is measured and laid out, and
        // findViewHolderForAdapterPosition returns null before that.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 2000);
        return rv.findViewHolderForAdapterPosition(position);
    }

    /**
     * Finds the arrangement page whose "type" argument matches; fails the test if none exists.
     */
    private static Fragment page(MyArrangementActivity a, int type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof ArrangementFragment && f.getArguments().getInt("type") == type) {
                return f;
            }
        }
        throw new AssertionError("no page " + type);
    }

    /** Draws the view and returns what it drew, in order: circles as their colour, texts as strings. */
    private static List<Object> draw(View v) {
        List<Object> out = new ArrayList<>();
        v.layout(0, 0, 1000, 1000);
        // The canvas subclass records only these two draw calls, in order: circle colours as
        // Integers and text ranges as Strings.
        v.draw(new Canvas(Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawCircle(float cx, float cy, float r, Paint p) {
                out.add(p.getColor());
            }

            @Override
            public void drawText(String t, int start, int end, float x, float y, Paint p) {
                out.add(t.substring(start, end));
            }
        });
        return out;
    }

    /** How many steps of a StepView are drawn in the accent colour, i.e. its status. */
    private static int accentSteps(View stepView) {
        // Texts in the drawn list are Strings, so only circles in the accent colour add to the
        // count.
        int accent = stepView.getResources().getColor(R.color.colorAccent), n = 0;
        for (Object x : draw(stepView)) {
            n += x.equals(accent) ? 1 : 0;
        }
        return n;
    }
}
