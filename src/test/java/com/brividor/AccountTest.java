/*
 * Robolectric end-to-end tests that take registration, password reset and password change through
 * their screens against the inherited test backend. They then confirm each outcome through the
 * API, either with a new login and profile fetch or with direct login results. passCode handles
 * each code screen by reading the sent code from the backend log. AccountRulesTest reuses the
 * static helpers click, text and loginResult.
 */
package com.brividor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.brividor.api.HttpMethods;
import com.brividor.bean.PersonalCenter;
import com.brividor.ui.CompletePersonInfoActivity;
import com.brividor.ui.LoginActivity;
import com.brividor.ui.ModifyPasswordActivity;
import com.brividor.ui.RegistActivity1;
import com.brividor.ui.RegistActivity2;
import com.brividor.ui.ResetPasswordActivity1;
import com.brividor.ui.ResetPasswordActivity2;
import com.brividor.utils.UserManager;

import org.junit.Test;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registration, password reset and password change through their screens. */
public class AccountTest extends AppTestBase {

    /**
     * Bytes handed to the photo picker as the avatar, later compared byte for byte with what the
     * avatar URL serves.
     */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    @Test
    public void registersInThreeStepsWithCodeAndAvatar() throws Exception {
        UserManager.getInstance().lat = "38.04";
        UserManager.getInstance().lng = "114.51";
        RegistActivity1 a1 = Robolectric.buildActivity(RegistActivity1.class).setup().get();
        Intent toStep2 = passCode(a1, "13900000001");
        assertEquals(RegistActivity2.class.getName(), toStep2.getComponent().getClassName());

        RegistActivity2 a2 = Robolectric.buildActivity(RegistActivity2.class, toStep2).setup().get();
        text(a2, R.id.password_new, "654321");
        text(a2, R.id.password_again, "654321");
        click(a2, R.id.next);
        Intent toStep3 = shadowOf(a2).getNextStartedActivity();
        assertEquals(CompletePersonInfoActivity.class.getName(), toStep3.getComponent().getClassName());

        CompletePersonInfoActivity a3 = Robolectric.buildActivity(CompletePersonInfoActivity.class, toStep3).setup().get();
        text(a3, R.id.username, "新用户");
        text(a3, R.id.phone, "13900000001");
        ((RadioGroup) a3.findViewById(R.id.sex_radio_group)).check(R.id.radio1);
        pickPhoto(a3, R.id.photo);
        click(a3, R.id.complete);
        Intent login = waitForStart(a3);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // A bitmask test, because other flags may be set alongside CLEAR_TOP.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

        login("13900000001", "654321");
        // Fetches the profile with a token generated for "my" and "index", blocking on the first
        // emission.
        PersonalCenter pc = HttpMethods.getInstance().getRyyService().personalCenter(
                UserManager.getInstance().loginData.id, UserManager.getInstance().generateToken("my", "index"))
                .toBlocking().first().info;
        assertEquals("新用户", pc.user_nicename);
        // The avatar URL must serve exactly the bytes that were picked.
        assertArrayEquals(PNG, fetch(pc.avatar));
    }

    @Test
    public void resetsPasswordWithCode() throws Exception {
        ResetPasswordActivity1 a1 = Robolectric.buildActivity(ResetPasswordActivity1.class).setup().get();
        Intent toStep2 = passCode(a1, "13800000002");
        ResetPasswordActivity2 a2 = Robolectric.buildActivity(ResetPasswordActivity2.class, toStep2).setup().get();
        text(a2, R.id.password_new, "abcdef");
        text(a2, R.id.password_again, "abcdef");
        click(a2, R.id.next);
        Intent login = waitForStart(a2);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(a2.isFinishing());
        // The new password gives result 1 and the old one gives 0.
        assertEquals(1, loginResult("13800000002", "abcdef"));
        assertEquals(0, loginResult("13800000002", "123456"));
    }

    @Test
    public void modifiesPasswordAndLogsOut() throws Exception {
        login("13800000003", "123456");
        ModifyPasswordActivity a = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        text(a, R.id.password_old, "123456");
        text(a, R.id.password_new, "qwerty1");
        text(a, R.id.password_again, "qwerty1");
        click(a, R.id.submit);
        Intent login = waitForStart(a);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // Changing the password also clears the local login.
        assertFalse(UserManager.getInstance().hasLogin);
        assertNull(UserManager.getInstance().loginData);
        assertEquals(1, loginResult("13800000003", "qwerty1"));
    }

    /** Asks for a code, reads it from the backend log, types it and returns the next step's intent. */
    private Intent passCode(Activity a, String phone) throws Exception {
        text(a, R.id.phone, phone);
        click(a, R.id.get_auth_code);
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // The phone is spliced into the regex unescaped, which works because it holds only digits.
        Matcher m = Pattern.compile("code for " + phone + ": (\\d+)").matcher(backend.log());
        assertTrue(m.find());
        text(a, R.id.auth_code, m.group(1));
        click(a, R.id.next);
        Intent next = waitForStart(a);
        // The next step must receive the phone and a non-null code extra.
        assertEquals(phone, next.getStringExtra("phone"));
        assertNotNull(next.getStringExtra("code"));
        return next;
    }

    /** Lets earlier clicks settle (ButterKnife ignores a second click in the same frame), then clicks. */
    static void click(Activity a, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(id).performClick();
    }

    static void text(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    static Intent waitForStart(Activity a) throws Exception {
        // getNextStartedActivity consumes the intent it returns, so the lambda stores it here. The
        // AtomicReference is needed because a lambda can capture only effectively final locals.
        AtomicReference<Intent> started = new AtomicReference<>();
        waitFor(() -> {
            started.set(shadowOf(a).getNextStartedActivity());
            return started.get() != null;
        });
        return started.get();
    }

    /** Taps the photo view and answers the picker with a small PNG file. */
    static void pickPhoto(Activity a, int id) throws Exception {
        click(a, id);
        // The photo click must start an activity for result with request code 0.
        assertEquals(0, shadowOf(a).getNextStartedActivityForResult().requestCode);
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // Writes the bytes to a temp file and delivers its file URI as the picker's RESULT_OK, as
        // if the user had chosen it.
        File f = File.createTempFile("pick", ".png");
        Files.write(f.toPath(), PNG);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    static byte[] fetch(String url) throws Exception {
        // try-with-resources closes the stream, and readAllBytes reads until end of stream.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    static int loginResult(String phone, String password) {
        // Calls the login API directly with fixed coordinates, blocks for the first response and
        // returns its result code.
        return HttpMethods.getInstance().getRyyService().login(phone, password, "38.04", "114.51")
                .toBlocking().first().result;
    }
}
