/*
 * Robolectric tests that drive account screens with invalid input and check that each input is
 * refused. They check the toast, that no next screen starts and, where no request may be sent,
 * that the backend log has no matching line. They use the inherited backend, login and waitFor,
 * along with AccountTest's static typing and clicking helpers. The last test checks that choosing
 * a municipality's row in the city picker returns the whole selection at once.
 */
package com.brividor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.brividor.ui.ApplyAgentActivity;
import com.brividor.ui.CompletePersonInfoActivity;
import com.brividor.ui.ModifyPasswordActivity;
import com.brividor.ui.RealNameCheckActivity;
import com.brividor.ui.RegistActivity1;
import com.brividor.ui.RegistActivity2;
import com.brividor.ui.ResetPasswordActivity1;
import com.brividor.ui.SelectCityActivity;
import com.brividor.utils.FileUtils;
import com.brividor.utils.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

import static com.brividor.AccountTest.click;
import static com.brividor.AccountTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The refusals the account and personal-centre screens rest on. */
public class AccountRulesTest extends AppTestBase {

    @Test
    public void wrongCodeDoesNotPassStepOne() throws Exception {
        RegistActivity1 a = Robolectric.buildActivity(RegistActivity1.class).setup().get();
        text(a, R.id.phone, "13900000002");
        click(a, R.id.get_auth_code);
        // Waits until the log holds this phone's code line, so the request has finished before the
        // code is parsed out.
        waitFor(() -> backend.log().contains("code for 13900000002: "));
        // (?s) lets .* span newlines, so the whole log collapses to the captured digits; a log
        // ending in "code for 13900000002: 482913" yields "482913".
        String code = backend.log().replaceAll("(?s).*code for 13900000002: (\\d+).*", "$1");
        // Chooses a six-digit code that is guaranteed to differ from the one actually sent.
        text(a, R.id.auth_code, code.equals("000000") ? "000001" : "000000");
        click(a, R.id.next);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void codesGoToNewPhonesForRegistrationAndKnownPhonesForReset() throws Exception {
        RegistActivity1 reg = Robolectric.buildActivity(RegistActivity1.class).setup().get();
        text(reg, R.id.phone, "13800000001");
        click(reg, R.id.get_auth_code);
        // A phone that is already registered is refused when the code is requested.
        waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        ResetPasswordActivity1 reset = Robolectric.buildActivity(ResetPasswordActivity1.class).setup().get();
        text(reset, R.id.phone, "13900000003");
        click(reset, R.id.get_auth_code);
        waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        // Neither refused request produced a code line in the backend log.
        assertFalse(backend.log().contains("code for"));
    }

    @Test
    public void mismatchedPasswordsStayOnStepTwo() {
        Bundle b = new Bundle();
        b.putString("phone", "13900000004");
        // The extras that step two reads from its intent.
        b.putString("code", "hash");
        RegistActivity2 a = Robolectric.buildActivity(RegistActivity2.class, new Intent().putExtras(b)).setup().get();
        text(a, R.id.password_new, "123456");
        text(a, R.id.password_again, "123457");
        click(a, R.id.next);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void registrationNeedsAnAvatar() throws Exception {
        Bundle b = new Bundle();
        b.putString("phone", "13900000005");
        b.putString("code", "hash");
        b.putString("password", "123456");
        // an earlier registration on this device left its avatar file
        Files.write(Paths.get(FileUtils.imagePath + "upload_user_photo.jpg"), new byte[]{1});
        CompletePersonInfoActivity a = Robolectric.buildActivity(CompletePersonInfoActivity.class,
                new Intent().putExtras(b)).setup().get();
        text(a, R.id.username, "无头像");
        text(a, R.id.phone, "13900000005");
        click(a, R.id.complete);
        assertEquals("请设置头像", ShadowToast.getTextOfLatestToast());
        // The pause gives any background request time to reach the backend before the test checks
        // that none arrived.
        Thread.sleep(200);
        assertFalse(backend.log().contains("a=doreg"));
    }

    @Test
    public void wrongOldPasswordKeepsTheLogin() throws Exception {
        login("13800000004", "123456");
        ModifyPasswordActivity a = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        text(a, R.id.password_old, "654321");
        text(a, R.id.password_new, "qwerty1");
        text(a, R.id.password_again, "qwerty1");
        click(a, R.id.submit);
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The login state survives, the screen stays open and the original password still logs in
        // with result 1.
        assertTrue(UserManager.getInstance().hasLogin);
        assertFalse(a.isFinishing());
        assertEquals(1, AccountTest.loginResult("13800000004", "123456"));
    }

    @Test
    public void invalidIdIsRefusedWithoutARequest() throws Exception {
        login("13800000001", "123456");
        RealNameCheckActivity a = Robolectric.buildActivity(RealNameCheckActivity.class).setup().get();
        text(a, R.id.name, "张三");
        // An 18-digit number with a bad check digit, which the screen rejects before sending
        // anything.
        text(a, R.id.iccard, "130102199001011238");
        click(a, R.id.submit);
        assertEquals("身份证号码校验位错误，不是有效的身份证号码", ShadowToast.getTextOfLatestToast());
        Thread.sleep(200);
        // The trailing space makes only that exact parameter, followed by a space, count as a
        // match.
        assertFalse(backend.log().contains("a=auth "));
    }

    @Test
    public void agentFormNeedsARegion() throws Exception {
        login("13800000001", "123456");
        ApplyAgentActivity a = Robolectric.buildActivity(ApplyAgentActivity.class).setup().get();
        // Every field the test fills gets "1", and no region is chosen.
        for (int id : new int[]{R.id.name, R.id.phone, R.id.age, R.id.job, R.id.address_detail}) text(a, id, "1");
        click(a, R.id.submit);
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    /** A municipality's list under the province already holds its districts: no district screen. */
    @Test
    public void municipalityRowIsTheDistrict() throws Exception {
        // Opens the picker with Beijing's province id and name, and flag set to 1.
        Intent i = new Intent().putExtra("id", "110000").putExtra("province", "北京市").putExtra("flag", 1);
        SelectCityActivity c = Robolectric.buildActivity(SelectCityActivity.class, i).setup().get();
        PersonalCentreTest.clickRow(c, "朝阳区");
        // Idling the main looper runs the row click's handling before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(c).getNextStartedActivity());
        assertTrue(c.isFinishing());
        Intent r = shadowOf(c).getResultIntent();
        // For a municipality the province and city ids are the same, and the result joins the
        // province, city and district names with commas.
        assertEquals("110000", r.getStringExtra("provinceID"));
        assertEquals("110000", r.getStringExtra("cityID"));
        assertEquals("110105", r.getStringExtra("distID"));
        assertEquals("北京市,北京市,朝阳区", r.getStringExtra("result"));
    }
}
