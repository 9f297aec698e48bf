/*
 * Tests the personal centre and the screens it opens: its version, agent-application state and
 * page links, logout, editing user info with a new avatar, the real-name check, and applying as an
 * agent through a three-level area picker. Input, clicks and photo picking use the AccountTest
 * helpers. State that comes from the backend is awaited with waitFor on the view that shows it.
 * The area picker is driven from the innermost screen outward: each picker's result is passed back
 * to its parent by hand with receiveResult, mirroring how the screens chain their results.
 */
package com.brividor;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brividor.api.HttpMethods;
import com.brividor.bean.UserDetail;
import com.brividor.ui.ApplyAgentActivity;
import com.brividor.ui.EditUserinfoActivity;
import com.brividor.ui.PersonalInfoActivity;
import com.brividor.ui.RealNameCheckActivity;
import com.brividor.ui.SelectCityActivity;
import com.brividor.ui.SelectDistActivity;
import com.brividor.ui.SelectProvinceActivity;
import com.brividor.ui.WebviewActivity;
import com.brividor.utils.PrefUtils;
import com.brividor.utils.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import static com.brividor.AccountTest.PNG;
import static com.brividor.AccountTest.click;
import static com.brividor.AccountTest.fetch;
import static com.brividor.AccountTest.pickPhoto;
import static com.brividor.AccountTest.text;
import static com.brividor.AccountTest.waitForStart;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The personal centre and the screens it opens: user info, real name, agent application. */
public class PersonalCentreTest extends AppTestBase {

    @Test
    public void personalCentreShowsStateOpensPagesAndLogsOut() throws Exception {
        login("13800000001", "123456");
        // The stored password is set here so the logout check can show it was blanked.
        PrefUtils.setPrefString(org.robolectric.RuntimeEnvironment.getApplication(), "password", "123456");
        PersonalInfoActivity a = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        assertTrue(tv(a, R.id.version).getText().toString().endsWith("V1.0"));
        TextView apply = tv(a, R.id.apply_agent);
        // The agent entry becomes visible only once the agent state has arrived from the backend.
        waitFor(() -> apply.getVisibility() == View.VISIBLE);
        assertEquals("申请成为代理商", apply.getText().toString());

        // The about link arrives asynchronously, so the entry is clicked repeatedly until a screen
        // starts.
        Intent about = clickUntilStarted(a, R.id.about);
        assertEquals(WebviewActivity.class.getName(), about.getComponent().getClassName());
        // The page URL travels in the "flag" extra.
        assertEquals(backend.baseUrl() + "files/about.html", about.getStringExtra("flag"));
        click(a, R.id.agreement);
        assertEquals(backend.baseUrl() + "files/agreement.html", shadowOf(a).getNextStartedActivity().getStringExtra("flag"));

        click(a, R.id.logout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs what the logout confirmation posted before its effects are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(UserManager.getInstance().hasLogin);
        assertNull(UserManager.getInstance().loginData);
        // With a null default, reading "" shows the password was stored as an empty string rather
        // than left in place.
        assertEquals("", PrefUtils.getPrefString(a, "password", null));
        assertTrue(a.isFinishing());
    }

    @Test
    public void editUserinfoShowsOwnDetailsAndUploadsNewAvatar() throws Exception {
        login("13800000001", "123456");
        EditUserinfoActivity a = Robolectric.buildActivity(EditUserinfoActivity.class).setup().get();
        TextView nick = tv(a, R.id.nickname);
        // The nickname is filled from the backend, so the test waits for it before checking the
        // other fields.
        waitFor(() -> "测试用户".equals(nick.getText().toString()));
        assertEquals("男", tv(a, R.id.sex).getText().toString());
        assertEquals("工程师", tv(a, R.id.job).getText().toString());

        pickPhoto(a, R.id.photo);
        waitFor(() -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // Fetches the stored avatar URL and compares its bytes with the picked image.
        UserDetail d = HttpMethods.getInstance().getRyyService().getMyUserDetail("1",
                UserManager.getInstance().generateToken("my", "info")).toBlocking().first().info;
        assertArrayEquals(PNG, fetch(d.avatars.get(0).img_url));
    }

    @Test
    public void realNameCheckSubmitsAValidIdAndShowsItStored() throws Exception {
        login("13800000001", "123456");
        RealNameCheckActivity a = Robolectric.buildActivity(RealNameCheckActivity.class).setup().get();
        TextView status = tv(a, R.id.status);
        // Before submission the status reads unverified and the submit button is shown.
        waitFor(() -> "身份信息未认证".equals(status.getText().toString()));
        assertEquals(View.VISIBLE, a.findViewById(R.id.submit).getVisibility());
        text(a, R.id.name, "张三");
        text(a, R.id.iccard, "130102199001011237");
        click(a, R.id.submit);
        waitFor(a::isFinishing);
        assertEquals("提交成功，等待审核", ShadowToast.getTextOfLatestToast());

        // A second instance loads the stored name and ID number, reports them as verified and
        // hides submit.
        RealNameCheckActivity b = Robolectric.buildActivity(RealNameCheckActivity.class).setup().get();
        TextView status2 = tv(b, R.id.status);
        waitFor(() -> "身份信息已认证".equals(status2.getText().toString()));
        assertEquals("张三", tv(b, R.id.name).getText().toString());
        assertEquals("130102199001011237", tv(b, R.id.iccard).getText().toString());
        assertEquals(View.GONE, b.findViewById(R.id.submit).getVisibility());
    }

    @Test
    public void appliesAsAgentThroughTheAreaPicker() throws Exception {
        login("13800000001", "123456");
        ApplyAgentActivity apply = Robolectric.buildActivity(ApplyAgentActivity.class).setup().get();
        click(apply, R.id.address);
        ShadowActivity.IntentForResult toProvince = shadowOf(apply).getNextStartedActivityForResult();
        // The address field opens the province picker with request code 1.
        assertEquals(1, toProvince.requestCode);

        SelectProvinceActivity p = Robolectric.buildActivity(SelectProvinceActivity.class, toProvince.intent).setup().get();
        clickRow(p, "河北省");
        Intent toCity = shadowOf(p).getNextStartedActivityForResult().intent;
        assertEquals(SelectCityActivity.class.getName(), toCity.getComponent().getClassName());
        // The city picker is opened with flag 1.
        assertEquals(1, toCity.getIntExtra("flag", 0));

        SelectCityActivity c = Robolectric.buildActivity(SelectCityActivity.class, toCity).setup().get();
        clickRow(c, "石家庄市");
        Intent toDist = shadowOf(c).getNextStartedActivityForResult().intent;
        assertEquals(SelectDistActivity.class.getName(), toDist.getComponent().getClassName());

        SelectDistActivity d = Robolectric.buildActivity(SelectDistActivity.class, toDist).setup().get();
        clickRow(d, "长安区");
        assertTrue(d.isFinishing());
        Intent picked = shadowOf(d).getResultIntent();
        // The final picker returns the three area codes and the names joined by single spaces.
        assertEquals("130000", picked.getStringExtra("provinceID"));
        assertEquals("130100", picked.getStringExtra("cityID"));
        assertEquals("130102", picked.getStringExtra("distID"));
        assertEquals("河北省 石家庄市 长安区", picked.getStringExtra("result"));

        // Results pass back from the innermost picker outward; the city and province pickers
        // finish as soon as they receive one.
        shadowOf(c).receiveResult(toDist, Activity.RESULT_OK, picked);
        assertTrue(c.isFinishing());
        shadowOf(p).receiveResult(toCity, Activity.RESULT_OK, shadowOf(c).getResultIntent());
        assertTrue(p.isFinishing());
        shadowOf(apply).receiveResult(toProvince.intent, Activity.RESULT_OK, shadowOf(p).getResultIntent());
        assertEquals("河北省 石家庄市 长安区", tv(apply, R.id.address).getText().toString());

        text(apply, R.id.name, "李四");
        text(apply, R.id.phone, "13800000001");
        text(apply, R.id.age, "30");
        text(apply, R.id.job, "销售");
        text(apply, R.id.address_detail, "中山路1号");
        text(apply, R.id.extra, "周末有空");
        click(apply, R.id.submit);
        waitFor(apply::isFinishing);
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());

        PersonalInfoActivity centre = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        TextView state = tv(centre, R.id.apply_agent);
        // After submission the centre shows the application as pending review.
        waitFor(() -> "已提交代理商申请，待审核".equals(state.getText().toString()));
        click(centre, R.id.apply_agent);
        Intent again = shadowOf(centre).getNextStartedActivity();
        // Tapping the pending entry opens the application screen with flag 1.
        assertEquals(1, again.getIntExtra("flag", 0));

        ApplyAgentActivity view = Robolectric.buildActivity(ApplyAgentActivity.class, again).setup().get();
        TextView name = tv(view, R.id.name);
        waitFor(() -> "李四".equals(name.getText().toString()));
        assertEquals("河北省 石家庄市 长安区", tv(view, R.id.address).getText().toString());
        assertEquals("中山路1号", tv(view, R.id.address_detail).getText().toString());
        assertEquals("周末有空", tv(view, R.id.extra).getText().toString());
        // Opened with flag 1, the screen shows the stored application with submit hidden.
        assertEquals(View.GONE, view.findViewById(R.id.submit).getVisibility());
    }

    static TextView tv(Activity a, int id) {
        return (TextView) a.findViewById(id);
    }

    /** Clicks the given view until the about info has arrived and a screen starts. */
    private static Intent clickUntilStarted(Activity a, int id) throws Exception {
        // An AtomicReference carries the intent out of the lambda, which cannot assign a local
        // variable.
        AtomicReference<Intent> started = new AtomicReference<>();
        // Each poll clicks again and takes the next started activity, so an early click that
        // started nothing is simply retried.
        waitFor(() -> {
            click(a, id);
            started.set(shadowOf(a).getNextStartedActivity());
            return started.get() != null;
        });
        return started.get();
    }

    /** Waits for the picker's rows and clicks the one showing the name. */
    static void clickRow(Activity a, String name) throws Exception {
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.recycleview);
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        // A 1000x5000 size lays out enough rows that the wanted name has a holder.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 5000);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
            // Off-screen positions have no holder and are skipped; only a row whose view is a
            // TextView showing the name exactly is clicked.
            if (h != null && h.itemView instanceof TextView && name.equals(((TextView) h.itemView).getText().toString())) {
                h.itemView.performClick();
                return;
            }
        }
        // Reaching here means no laid-out row showed the name.
        throw new AssertionError("no row " + name);
    }
}
