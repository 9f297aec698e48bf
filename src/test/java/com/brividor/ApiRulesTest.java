/*
 * Checks the API layer's shared rules against the backend replacement that AppTestBase starts. It
 * covers how HttpResultFunc splits results between the listener and a toast, how UserManager
 * builds the request token, what a screen shows once a newer login has replaced its hash, and what
 * it shows when no connection can be made. Screen answers arrive on the main looper, so the screen
 * tests poll the latest toast through waitFor.
 */
package com.brividor;

import android.widget.EditText;
import android.widget.TextView;

import com.brividor.api.HttpMethods;
import com.brividor.api.HttpResultFunc;
import com.brividor.bean.HttpResult;
import com.brividor.subscribers.RyySubscriber;
import com.brividor.ui.LoginActivity;
import com.brividor.ui.MyWalletActivity;
import com.brividor.utils.UserManager;
import com.brividor.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** 接口层的规则：结果解包、错误提示、token。 */
public class ApiRulesTest extends AppTestBase {

    /** result 1 gives info to the listener; any other result toasts its content. */
    @Test
    public void resultFuncUnwrapsOrToastsContent() {
        // Both items go through one stream, so a single subscription checks the success path and
        // the failure path.
        HttpResult<String> ok = result(1, "数据", null);
        HttpResult<String> bad = result(0, null, "出错了");
        List<String> got = new ArrayList<>();
        Observable.just(ok, bad).map(new HttpResultFunc<String>()).subscribe(new RyySubscriber<>(got::add));
        // Only the first item's info may reach the list; the second must skip the listener and
        // show its content as the latest toast.
        assertEquals(List.of("数据"), got);
        assertEquals("出错了", ShadowToast.getTextOfLatestToast());
    }

    /** token = md5(c + t + hash), 32 lower-case hex digits. */
    @Test
    public void tokenIsMd5OfCtrlActionHash() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Utils.MD5("abc"));
        // login returns the same LoginData object it stores in UserManager, so this hash is the
        // one generateToken reads: MD5("a" + "b" + "c") is MD5("abc").
        login("13800000001", "123456").hash = "c";
        assertEquals(Utils.MD5("abc"), UserManager.getInstance().generateToken("a", "b"));
    }

    /** A new login elsewhere replaces the hash: the screen's request is refused with the backend's message. */
    @Test
    public void oldHashIsRefusedAfterNewLogin() throws Exception {
        login("13800000001", "123456");
        // the same phone logs in elsewhere: the backend now holds a new hash
        HttpMethods.getInstance().getRyyService().login("13800000001", "123456", "38.04", "114.51").toBlocking().first();
        // UserManager still holds the first login's hash, because the second login went straight
        // to the service, so the wallet's first request carries a hash the backend no longer
        // holds.
        MyWalletActivity a = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse("500.00".equals(((TextView) a.findViewById(R.id.balance)).getText().toString()));
    }

    /** A request that never reaches the backend toasts net_error. */
    @Test
    public void unreachableBackendToastsNetError() throws Exception {
        // Stopped before the screen is built, so the login click cannot connect at all.
        backend.stop();
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.phone)).setText("13800000001");
        ((EditText) a.findViewById(R.id.password)).setText("123456");
        a.findViewById(R.id.login).performClick();
        String text = RuntimeEnvironment.getApplication().getString(R.string.net_error);
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        // A failed request must leave the login screen open.
        assertFalse(a.isFinishing());
    }

    /**
     * Builds a result by hand, so HttpResultFunc gets a success and a failure without any network
     * call.
     */
    private static HttpResult<String> result(int r, String info, String content) {
        HttpResult<String> h = new HttpResult<>();
        h.result = r;
        h.info = info;
        h.content = content;
        return h;
    }
}
