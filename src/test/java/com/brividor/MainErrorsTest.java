/*
 * Exercises failure and edge paths of the home screen, city picker, filter screen, saved-account
 * auto-login and update download under Robolectric, against the test backend reached through
 * AppTestBase. Tests reuse the startAtShijiazhuang, layout and column helpers from MainScreenTest,
 * so the home screen is set up and read the same way as in the success tests. Asynchronous
 * outcomes are awaited with waitFor. Where a test asserts that something did not happen, settle
 * adds a fixed wait after the last visible event, so a late reply still gets a chance to land
 * before the check.
 */
package com.brividor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.brividor.service.UpdateService;
import com.brividor.ui.CityActivity;
import com.brividor.ui.FilterActivity;
import com.brividor.ui.MainActivity;
import com.brividor.utils.PrefUtils;
import com.brividor.utils.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static com.brividor.MainScreenTest.column;
import static com.brividor.MainScreenTest.layout;
import static com.brividor.MainScreenTest.startAtShijiazhuang;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * 首页、选城市、筛选、自动登录、升级各自的失败分支
 */
public class MainErrorsTest extends AppTestBase {

    /**
     * Robolectric application context, used for preferences, the package manager and the downloads
     * directory.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** 再让迟到的回复有时间落到主线程上 */
    private static void settle() throws Exception {
        // The deadline is fixed once, so the condition turns true on the first poll after 300 ms
        // of wall-clock time; running it through waitFor keeps polling the same way the other
        // waits do.
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void failedDownloadShowsToastAndLeavesNoFileToInstall() throws Exception {
        // The URL names a file the backend is expected not to serve; the filename "none" makes the
        // check below look for none.apk, matching how a successful download of "brividor_1.1"
        // lands as brividor_1.1.apk.
        Intent i = new Intent(app, UpdateService.class)
                .putExtra("url", backend.baseUrl() + "files/none.apk").putExtra("filename", "none");
        // Robolectric does not start services on its own, so the service is built and given one
        // start command (flags 0, start id 1) directly.
        Robolectric.buildService(UpdateService.class, i).create().startCommand(0, 1);
        // The download runs off the main thread, so the test waits for any toast before comparing
        // its text.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("新版本下载失败", ShadowToast.getTextOfLatestToast());
        // No install screen may be started after a failed download.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "none.apk").exists());
    }

    @Test
    public void upToDateAppShowsNoUpdateDialog() throws Exception {
        // Raising the installed versionCode to 2 makes the backend's version check report the app
        // as current, whereas the default version gets the 1.1 upgrade dialog in MainScreenTest.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        startAtShijiazhuang();
        // Nothing visible appears on this path, so the backend log is the signal that the check
        // was answered.
        waitFor(() -> backend.log().contains("已是最新版本"));
        settle();
        // A null latest dialog means no dialog was created at all, not merely that one was
        // dismissed.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void cityUnknownToTheBackendShowsItsMessageAndNoList() throws Exception {
        // A location whose city the backend does not know; the city label still shows it, with the
        // trailing 市 dropped ("拉萨市" becomes "拉萨").
        placeDevice(29.65, 91.13, "拉萨市");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("没有找到该地区", ShadowToast.getTextOfLatestToast());
        assertEquals("拉萨", ((TextView) a.findViewById(R.id.city)).getText().toString());
        // The adapter exists but holds no rows, so neither a stale list nor a footer was left
        // behind.
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.recycleview)).getAdapter().getItemCount());
    }

    @Test
    public void noFixYetKeepsLocatingUntilOneComes() throws Exception {
        // No placeDevice call precedes setup, so the activity starts without a location fix.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.recycleview);
        assertEquals(0, rv.getAdapter().getItemCount());
        placeDevice(38.04, 114.51, "石家庄市");
        // Advances the main looper's clock by two seconds so a delayed retry posted by the
        // activity can run and pick up the fix placed just above.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        assertEquals("石家庄", ((TextView) a.findViewById(R.id.city)).getText().toString());
    }

    @Test
    public void wrongSavedPasswordLeavesTheUserLoggedOutWithoutAlias() throws Exception {
        // The saved password does not match the account, so the automatic login after the fix must
        // fail.
        PrefUtils.setPrefString(app, "phone", "13800000001");
        PrefUtils.setPrefString(app, "password", "654321");
        // The alias is cleared first so the check at the end shows that the failed login did not
        // set one.
        JPushInterface.setAliasAndTags(app, "", null, null);
        startAtShijiazhuang();
        waitFor(() -> backend.log().contains("密码错误"));
        settle();
        assertFalse(UserManager.getInstance().hasLogin);
        assertNull(UserManager.getInstance().mPersonalCenter);
        assertEquals("", JPushInterface.getAlias());
        // uid is only stored on a successful login, so it stays at the default.
        assertEquals("", PrefUtils.getPrefString(app, "uid", ""));
    }

    @Test
    public void locatedCityRowBeforeAnyLocationAsksToWait() throws Exception {
        // Opened without a located city, so the first row has no city to return yet.
        CityActivity c = Robolectric.buildActivity(CityActivity.class).setup().get();
        StickyListHeadersListView list = (StickyListHeadersListView) c.findViewById(R.id.list);
        // The city list is filled asynchronously; rows exist only after the adapter is set.
        waitFor(() -> list.getAdapter() != null);
        // Without an explicit measure and layout the wrapped ListView has no children for
        // getChildAt.
        layout(list);
        ListView lv = list.getWrappedList();
        // Position 0 is the located-city row, which comes before the hot cities and alphabet
        // groups.
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        assertEquals("正在定位，请稍候", ShadowToast.getTextOfLatestToast());
        assertFalse(c.isFinishing());
        // Tapping that row before a fix neither finishes the picker nor sets an area.
        assertNull(UserManager.getInstance().areaid);
    }

    @Test
    public void tappingAChosenAgeAgainDropsItAndKeywordIsTrimmed() throws Exception {
        MainActivity a = startAtShijiazhuang();
        a.findViewById(R.id.filter).performClick();
        ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        FilterActivity f = Robolectric.buildActivity(FilterActivity.class, req.intent).setup().get();
        ((EditText) f.findViewById(R.id.keyword)).setText(" 晓雨 ");
        // Position 1 of the age list is tapped twice; the layout between taps rebinds the holder
        // after the first tap changes its state, and the second tap clears the choice.
        RecyclerView age = (RecyclerView) f.findViewById(R.id.age);
        layout(age);
        age.findViewHolderForAdapterPosition(1).itemView.performClick();
        layout(age);
        age.findViewHolderForAdapterPosition(1).itemView.performClick();
        f.findViewById(R.id.sure).performClick();
        Intent data = shadowOf(f).getResultIntent();
        assertEquals("晓雨", data.getStringExtra("keyword"));
        assertEquals("", data.getStringExtra("sex")); // 不限
        // A cleared age range is left out of the result entirely rather than sent empty.
        assertFalse(data.hasExtra("age"));

        shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, data);
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.recycleview);
        // The first page holds 20 rows, so dropping below 20 shows the filtered reload has
        // replaced it.
        waitFor(() -> column(rv, R.id.name).size() < 20);
        // The keyword arrives without its spaces and matches exactly one user.
        assertEquals(List.of("晓雨"), column(rv, R.id.name));
    }
}
