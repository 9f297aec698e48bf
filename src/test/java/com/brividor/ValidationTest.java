/*
 * Checks input validation before anything is sent: ID numbers through Utils.IDCardValidate, the
 * required fields on the login screen, and the service field that RentTimeActivity builds from
 * chosen skills. The first two tests need no server. The third test logs in and fills three slots
 * by feeding results back as ChoseServiceActivity would. It then deletes one slot, submits, and
 * reads the saved offers of user 2 back through HttpMethods.
 */
package com.brividor;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.brividor.api.HttpMethods;
import com.brividor.bean.RService;
import com.brividor.bean.SubService;
import com.brividor.ui.ChoseServiceActivity;
import com.brividor.ui.LoginActivity;
import com.brividor.ui.RentTimeActivity;
import com.brividor.utils.UserManager;
import com.brividor.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 提交前的检查：身份证号、必填项，以及出租技能拼成的 service 字段。 */
public class ValidationTest extends AppTestBase {

    /** A valid number passes; each failing check gives its own message. */
    @Test
    public void idCardChecksGiveDistinctMessages() {
        // An empty string is the pass result; any other string is the error message.
        assertEquals("", Utils.IDCardValidate("130102199001011237"));
        Set<String> msgs = new HashSet<>();
        // Each bad number differs from the valid one in one way: one digit short, a letter inside,
        // the first two digits changed, a month and day of 0230, and the last digit changed.
        for (String bad : new String[]{"13010219900101123", "1301021990010112A7", "990102199001011237",
                "130102199002301237", "130102199001011238"}) {
            String m = Utils.IDCardValidate(bad);
            assertNotEquals(bad, "", m);
            msgs.add(m);
        }
        // Five numbers giving five different messages shows that no two failures share a text; a
        // set smaller than 5 means two checks reported alike.
        assertEquals(5, msgs.size());
    }

    /** An empty field stops the screen with 请完善信息; filled fields pass. */
    @Test
    public void emptyFieldBlocksSubmit() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = (EditText) a.findViewById(R.id.phone), password = (EditText) a.findViewById(R.id.password);
        phone.setText("13800000001");
        a.findViewById(R.id.login).performClick();
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());
        // The backend logs the query of each request it serves, so a log without dologin shows
        // that the click stopped before any login call.
        assertFalse(backend.log().contains("dologin"));
        password.setText("123456");
        // Counting toasts before the call lets the next assertion show that a passing check adds
        // no toast at all.
        int toasts = ShadowToast.shownToastCount();
        assertTrue(Utils.checkBeforeSubmit(a, phone, password));
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    /** Two chosen slots reach the backend as one JSON object; a deleted slot is left out. */
    @Test
    public void rentTimeSendsChosenSlotsOnly() throws Exception {
        // Logs in with the second test account; its offers are read back later as user id 2.
        login("13800000002", "123456");
        UserManager.getInstance().lat = "38.03";
        UserManager.getInstance().lng = "114.47";
        RentTimeActivity a = Robolectric.buildActivity(RentTimeActivity.class).setup().get();
        int[] items = {R.id.item1, R.id.item2, R.id.item3};
        // Each row is a price followed by the sub-service ids returned for that slot, so slot 1 is
        // priced 80 with ids 1 and 3.
        String[][] picks = {{"80", "1", "3"}, {"60", "2"}, {"120", "5"}};
        for (int i = 0; i < 3; i++) {
            a.findViewById(items[i]).findViewById(R.id.add).performClick();
            // Clicking add must open ChoseServiceActivity for a result; the reply is then fed back
            // against that same intent.
            ShadowActivity.IntentForResult sent = shadowOf(a).getNextStartedActivityForResult();
            assertEquals(ChoseServiceActivity.class.getName(), sent.intent.getComponent().getClassName());
            ArrayList<SubService> chosen = new ArrayList<>();
            for (int k = 1; k < picks[i].length; k++) {
                SubService s = new SubService();
                s.id = picks[i][k];
                chosen.add(s);
            }
            Intent data = new Intent().putParcelableArrayListExtra("result", chosen).putExtra("price", picks[i][0]);
            shadowOf(a).receiveResult(sent.intent, Activity.RESULT_OK, data);
        }
        // Deleting the second slot drops its 60:2 pair, so only two entries should reach the
        // backend.
        a.findViewById(R.id.item2).findViewById(R.id.delete).performClick();
        ((EditText) a.findViewById(R.id.age)).setText("25");
        ((EditText) a.findViewById(R.id.tall)).setText("170");
        // The backend's my/apply_service rejects a non-positive age or height, so both fields are
        // filled before submit.
        a.findViewById(R.id.submit).performClick();
        // The screen finishing is taken as the sign that the save was accepted.
        waitFor(a::isFinishing);

        List<String> offers = new ArrayList<>();
        for (RService s : HttpMethods.getInstance().getRyyService().getUserDetail("2").toBlocking().first().info.service) {
            // The backend stores a price as its amount with any .00 removed, so 80 goes through
            // cents 8000 and "80.00" and comes back as 80.
            StringBuilder ids = new StringBuilder(s.price + ":");
            for (SubService sub : s.service) ids.append(sub.id).append(' ');
            offers.add(ids.toString().trim());
        }
        // The backend keeps offers in a LinkedHashMap filled in the order of the JSON object, so
        // 80 stays ahead of 120.
        assertEquals(List.of("80:1 3", "120:5"), offers);
    }
}
