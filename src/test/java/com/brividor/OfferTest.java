/*
 * Tests offering one's time. PersonalInfoActivity lets a user reach RentTimeActivity only once the
 * real-name check has passed. RentTimeActivity fills its service slots from ChoseServiceActivity
 * results and publishes the offer; the same screen edits an existing offer when opened from one's
 * own UserDetailActivity. State is prepared and results are verified by calling the backend
 * directly through HttpMethods with toBlocking().first(). The helpers measure
 * ChoseServiceActivity's list so its rows exist, and click each button followed by an idle of the
 * main looper.
 */
package com.brividor;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brividor.api.HttpMethods;
import com.brividor.bean.SubService;
import com.brividor.bean.UserDetail;
import com.brividor.ui.ChoseServiceActivity;
import com.brividor.ui.PersonalInfoActivity;
import com.brividor.ui.RealNameCheckActivity;
import com.brividor.ui.RentTimeActivity;
import com.brividor.ui.UserDetailActivity;
import com.brividor.utils.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Offering one's time: the real-name gate, choosing services and a price, publishing the offer and
 * editing it from one's own profile.
 */
public class OfferTest extends AppTestBase {

    @Test
    public void rentTimeAsksForRealNameUntilChecked() throws Exception {
        // Before the real-name check, tapping the offer entry shows a dialog whose positive button
        // leads to RealNameCheckActivity.
        login("13800000001", "123456");
        PersonalInfoActivity p = personalInfo();
        click(p.findViewById(R.id.i_want_rent_time));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(RealNameCheckActivity.class.getName(),
                shadowOf(p).getNextStartedActivity().getComponent().getClassName());

        // After the check passes, a fresh personal-info screen reloads the profile, and the same
        // tap goes straight to RentTimeActivity.
        checkRealName();
        PersonalInfoActivity checked = personalInfo();
        click(checked.findViewById(R.id.i_want_rent_time));
        assertEquals(RentTimeActivity.class.getName(),
                shadowOf(checked).getNextStartedActivity().getComponent().getClassName());

        // with the network down the profile never comes, and a tap waits for it
        backend.stop();
        // Dropping the cached profile leaves the offline screen with nothing to decide on.
        UserManager.getInstance().mPersonalCenter = null;
        PersonalInfoActivity offline = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        click(offline.findViewById(R.id.i_want_rent_time));
        // Without a profile the tap starts nothing.
        assertNull(shadowOf(offline).getNextStartedActivity());
    }

    @Test
    public void offerWithChosenServicesIsPublished() throws Exception {
        login("13800000001", "123456");
        // Gives UserManager a position, as a located device would have, before the offer is
        // published.
        UserManager.getInstance().lat = "38.04";
        UserManager.getInstance().lng = "114.51";
        checkRealName();
        // An empty intent opens the screen for a new offer, with the submit button publishing
        // instead of saving.
        RentTimeActivity r = Robolectric.buildActivity(RentTimeActivity.class, new Intent()).setup().get();
        View slot1 = r.findViewById(R.id.item1);
        click(slot1.findViewById(R.id.add));
        ShadowActivity.IntentForResult toChose = shadowOf(r).getNextStartedActivityForResult();
        // Request code 0 marks a slot's service choice; editing from the detail screen uses 1.
        assertEquals(0, toChose.requestCode);
        assertEquals(ChoseServiceActivity.class.getName(), toChose.intent.getComponent().getClassName());

        ChoseServiceActivity c = Robolectric.buildActivity(ChoseServiceActivity.class, toChose.intent).setup().get();
        // Nine adapter positions: the price header at 0 and the service labels at 1 to 8.
        waitFor(() -> c.mRecyclerView.getAdapter().getItemCount() == 9);
        click(label(c, 1));
        click(label(c, 2));
        priceField(c).setText("80");
        click(c.findViewById(R.id.confirm));
        assertTrue(c.isFinishing());
        Intent result = shadowOf(c).getResultIntent();
        assertEquals("80", result.getStringExtra("price"));
        // Labels come back in the order they were tapped.
        assertEquals("[陪聊天, 逛街购物]", labels(result.getParcelableArrayListExtra("result")));

        shadowOf(r).receiveResult(toChose.intent, Activity.RESULT_OK, result);
        // The slot joins the chosen names with commas and shows the price followed by 元.
        assertEquals("陪聊天,逛街购物", ((TextView) slot1.findViewById(R.id.service_name)).getText().toString());
        assertEquals("80元", ((TextView) slot1.findViewById(R.id.price)).getText().toString());
        ((EditText) r.findViewById(R.id.age)).setText("30");
        ((EditText) r.findViewById(R.id.tall)).setText("180");
        ((RadioGroup) r.findViewById(R.id.group)).check(R.id.time3);
        click(r.findViewById(R.id.submit));
        // Publishing is asynchronous, so the screen finishes only after the backend replies.
        waitFor(r::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        // Reads the user back from the backend to check what was stored, not just what the screen
        // showed.
        UserDetail me = HttpMethods.getInstance().getRyyService().getUserDetail("1").toBlocking().first().info;
        assertEquals(1, me.is_user);
        assertEquals(1, me.service.size());
        // Concatenation of the stored fields: time3 is stored as "全天", followed by the age 30, the
        // height 180, the price 80 and the joined service names.
        assertEquals("全天 30 180 80 陪聊天,逛街购物", me.service_time + " " + me.age + " " + me.height + " "
                + me.service.get(0).price + " " + me.service.get(0).service_name);
    }

    @Test
    public void ownProfileEditsTheStoredOffer() throws Exception {
        login("13800000003", "123456");
        UserDetailActivity d = BookingTest.detail("3");
        TextView edit = (TextView) d.findViewById(R.id.rent_her);
        // The button reads 编辑 only once the detail has loaded and shows the profile as one's own.
        waitFor(() -> edit.getText().toString().equals("编辑"));
        click(edit);
        ShadowActivity.IntentForResult toEdit = shadowOf(d).getNextStartedActivityForResult();
        // Request code 1 lets the detail screen tell an edit result apart.
        assertEquals(1, toEdit.requestCode);
        assertEquals(RentTimeActivity.class.getName(), toEdit.intent.getComponent().getClassName());

        RentTimeActivity r = Robolectric.buildActivity(RentTimeActivity.class, toEdit.intent).setup().get();
        EditText tall = (EditText) r.findViewById(R.id.tall);
        // The form is filled from the stored offer: age, height, time choice and both service
        // slots, with the button reading 保存.
        assertEquals("33", ((EditText) r.findViewById(R.id.age)).getText().toString());
        assertEquals("177", tall.getText().toString());
        assertEquals(R.id.time1, ((RadioGroup) r.findViewById(R.id.group)).getCheckedRadioButtonId());
        View slot1 = r.findViewById(R.id.item1), slot2 = r.findViewById(R.id.item2);
        assertEquals("吃饭", ((TextView) slot1.findViewById(R.id.service_name)).getText().toString());
        assertEquals("60元", ((TextView) slot1.findViewById(R.id.price)).getText().toString());
        assertEquals("180元", ((TextView) slot2.findViewById(R.id.price)).getText().toString());
        assertEquals("保存", ((TextView) r.findViewById(R.id.submit)).getText().toString());
        tall.setText("179");
        // Deleting slot 2 removes the second service from what gets saved.
        click(slot2.findViewById(R.id.delete));
        click(r.findViewById(R.id.submit));
        waitFor(r::isFinishing);
        assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(r).getResultCode());

        // The result carries no data; the detail screen reloads from the backend, which the new
        // height confirms.
        shadowOf(d).receiveResult(toEdit.intent, Activity.RESULT_OK, null);
        waitFor(() -> ((TextView) d.findViewById(R.id.tall)).getText().toString().equals("179"));
        assertEquals("服务技能：吃饭", ((TextView) d.findViewById(R.id.service)).getText().toString());
        // With one service left, the second service row is hidden.
        assertEquals(View.GONE, d.findViewById(R.id.service_layout2).getVisibility());
    }

    @Test
    public void incompleteChoicesAreRefused() throws Exception {
        login("13800000001", "123456");
        RentTimeActivity r = Robolectric.buildActivity(RentTimeActivity.class, new Intent()).setup().get();
        // Submitting with no slot filled is refused and the screen stays open.
        click(r.findViewById(R.id.submit));
        assertEquals("请选择出租的技能", ShadowToast.getTextOfLatestToast());
        assertFalse(r.isFinishing());

        View slot1 = r.findViewById(R.id.item1);
        click(slot1.findViewById(R.id.add));
        Intent toChose = shadowOf(r).getNextStartedActivityForResult().intent;
        ChoseServiceActivity c = Robolectric.buildActivity(ChoseServiceActivity.class, toChose).setup().get();
        waitFor(() -> c.mRecyclerView.getAdapter().getItemCount() == 9);
        View confirm = c.findViewById(R.id.confirm);
        // The price is checked before the services, so an empty form first asks for a price.
        click(confirm);
        assertEquals("请输入价格", ShadowToast.getTextOfLatestToast());
        priceField(c).setText("50");
        click(confirm);
        assertEquals("请选择服务技能", ShadowToast.getTextOfLatestToast());
        // Four labels are tapped; the fourth is refused with a toast and the first three stay
        // selected.
        for (int i = 1; i <= 4; i++) {
            click(label(c, i));
        }
        assertEquals("最多选择三项服务技能", ShadowToast.getTextOfLatestToast());
        click(confirm);
        assertTrue(c.isFinishing());
        assertEquals("[陪聊天, 逛街购物, 看电影]",
                labels(shadowOf(c).getResultIntent().getParcelableArrayListExtra("result")));

        // a slot that is set and then deleted leaves nothing to send
        shadowOf(r).receiveResult(toChose, Activity.RESULT_OK, shadowOf(c).getResultIntent());
        // Deleting a filled slot clears both its service names and its price.
        click(slot1.findViewById(R.id.delete));
        assertEquals("", ((TextView) slot1.findViewById(R.id.service_name)).getText().toString() + ((TextView) slot1.findViewById(R.id.price)).getText());
        ((EditText) r.findViewById(R.id.age)).setText("30");
        ((EditText) r.findViewById(R.id.tall)).setText("180");
        click(r.findViewById(R.id.submit));
        // With the only slot cleared, submit is refused again even though age and height are set.
        assertEquals("请选择出租的技能", ShadowToast.getTextOfLatestToast());
        assertFalse(r.isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    /** Clicks and lets the main looper run what the click posted (ButterKnife re-enables clicks that way). */
    private static void click(View v) {
        // performClick returns true only when a click listener handled the tap, so the assertion
        // catches a view without one.
        assertTrue(v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Passes the real-name check through the backend as RealNameCheckActivity sends it. */
    private static void checkRealName() {
        // Calls the check the same way the app does, with a token from generateToken("my",
        // "auth"); result 1 means it was accepted.
        assertEquals(1, HttpMethods.getInstance().getRyyService().realNameCheck(UserManager.getInstance().loginData.id,
                UserManager.getInstance().generateToken("my", "auth"), "测试用户", "130102199001011237")
                .toBlocking().first().result);
    }

    private static PersonalInfoActivity personalInfo() throws Exception {
        // Clearing the cached profile makes the wait below see the one this screen loads.
        UserManager.getInstance().mPersonalCenter = null;
        PersonalInfoActivity p = Robolectric.buildActivity(PersonalInfoActivity.class, new Intent()).setup().get();
        waitFor(() -> UserManager.getInstance().mPersonalCenter != null);
        return p;
    }

    private static RecyclerView.ViewHolder row(ChoseServiceActivity c, int position) {
        RecyclerView rv = c.mRecyclerView;
        // A 1000x3000 size is large enough for all nine rows to be laid out, so any position has a
        // holder.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 3000);
        return rv.findViewHolderForAdapterPosition(position);
    }

    /** The service label of a row (adapter position; 0 is the price header). */
    private static View label(ChoseServiceActivity c, int position) {
        return row(c, position).itemView.findViewById(R.id.text);
    }

    private static EditText priceField(ChoseServiceActivity c) {
        // The price field lives in the header row at position 0.
        return (EditText) row(c, 0).itemView.findViewById(R.id.price);
    }

    private static String labels(List<SubService> list) {
        List<String> out = new ArrayList<>();
        for (SubService s : list) {
            out.add(s.label);
        }
        // List.toString gives the "[a, b]" form the assertions compare against.
        return out.toString();
    }
}
