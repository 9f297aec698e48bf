/*
 * Drives the login screen against the backend replacement through one account. A wrong password
 * must toast the backend's message, keep the screen open and leave UserManager logged out. The
 * right password must finish with RESULT_OK, fill UserManager and save phone, password, hash and
 * uid to preferences. The screen's register and forgotten-password links must open their own
 * screens.
 */
package com.brividor;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import com.brividor.ui.LoginActivity;
import com.brividor.ui.RegistActivity1;
import com.brividor.ui.ResetPasswordActivity1;
import com.brividor.utils.PrefUtils;
import com.brividor.utils.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 登录：错误密码提示并留下，正确密码返回 RESULT_OK 并记下账号；注册和忘记密码入口
 */
public class LoginTest extends AppTestBase {

    @Test
    public void wrongPasswordStaysThenLoginSavesTheAccountAndLinksOpenTheirScreens() throws Exception {
        LoginActivity l = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText password = (EditText) l.findViewById(R.id.password);
        ((EditText) l.findViewById(R.id.phone)).setText("13800000001");
        password.setText("654321");
        l.findViewById(R.id.login).performClick();
        // The answer arrives on the main looper, so the test waits until some toast shows before
        // reading it.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(l.isFinishing());
        // A refused login leaves UserManager logged out.
        assertFalse(UserManager.getInstance().hasLogin);

        password.setText("123456");
        l.findViewById(R.id.login).performClick();
        // Success finishes the screen, so waiting on isFinishing covers the request and its
        // answer.
        waitFor(l::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(l).getResultCode());
        UserManager u = UserManager.getInstance();
        assertTrue(u.hasLogin);
        assertEquals("1", u.loginData.id);
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("13800000001", PrefUtils.getPrefString(app, "phone", ""));
        assertEquals("123456", PrefUtils.getPrefString(app, "password", ""));
        // The saved hash must equal the one UserManager holds, which later requests use for their
        // tokens.
        assertEquals(u.loginData.hash, PrefUtils.getPrefString(app, "hash", ""));
        assertEquals("1", PrefUtils.getPrefString(app, "uid", ""));

        // The links only start their screens; the started Intents are checked without building
        // them.
        l.findViewById(R.id.regist).performClick();
        assertEquals(RegistActivity1.class.getName(), shadowOf(l).getNextStartedActivity().getComponent().getClassName());
        l.findViewById(R.id.forget_password).performClick();
        assertEquals(ResetPasswordActivity1.class.getName(), shadowOf(l).getNextStartedActivity().getComponent().getClassName());
    }
}
