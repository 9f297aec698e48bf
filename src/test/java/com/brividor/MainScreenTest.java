/*
 * Drives the home screen's main paths under Robolectric: guide screen and update download on first
 * start, nearby users with paging, picking a city, filtering, and logging in with a saved account.
 * The static helpers here are also used by MainErrorsTest. startAtShijiazhuang places the device
 * and waits for the first page. layout gives a view a fixed 480x800 size so Robolectric creates
 * its rows. column walks every adapter position and reads one TextView per row, which is how the
 * tests compare whole lists. Requests to other screens are caught with
 * shadowOf(...).getNextStartedActivityForResult, the target activity is built from that intent,
 * and its result is fed back with receiveResult.
 */
package com.brividor;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.brividor.bean.Filter;
import com.brividor.service.UpdateService;
import com.brividor.ui.CityActivity;
import com.brividor.ui.FilterActivity;
import com.brividor.ui.GuideActivity;
import com.brividor.ui.MainActivity;
import com.brividor.utils.PrefUtils;
import com.brividor.utils.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 首页：引导页和新版本、附近的人翻页、选城市、筛选、自动登录
 */
public class MainScreenTest extends AppTestBase {

    /** 设备在石家庄，首页打开并显示第一页 */
    static MainActivity startAtShijiazhuang() throws Exception {
        // Location must be in place before setup, because the activity starts locating and loading
        // right away.
        placeDevice(38.04, 114.51, "石家庄市");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.recycleview);
        // A non-empty adapter means the first page has arrived; callers rely on this before
        // reading rows.
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        return a;
    }

    /**
     * Views not attached to a window have no size under Robolectric, so measuring and laying out
     * at a fixed 480x800 is needed before findViewHolderForAdapterPosition or getChildAt return
     * anything.
     */
    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
    }

    /** 滚到每一行，读出该行 textId 的文字（页脚没有这个 id） */
    static List<String> column(RecyclerView rv, int textId) {
        // View.NO_ID turns off the visibility filter of the three-argument form.
        return column(rv, textId, View.NO_ID);
    }

    /** 同上，只取 shownId 可见的行 */
    static List<String> column(RecyclerView rv, int textId, int shownId) {
        List<String> out = new ArrayList<>();
        // Each position is scrolled to and laid out on its own, so only the rows near it are
        // bound; a row whose view lacks textId, such as the footer, is skipped. With 20 users plus
        // a footer this yields 20 strings.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            layout(rv);
            View row = rv.findViewHolderForAdapterPosition(i).itemView;
            TextView tv = (TextView) row.findViewById(textId);
            // When shownId is given, a row counts only if that view is VISIBLE, which lets a test
            // collect just the rows showing a badge.
            if (tv != null && (shownId == View.NO_ID || row.findViewById(shownId).getVisibility() == View.VISIBLE)) {
                out.add(tv.getText().toString());
            }
        }
        return out;
    }

    /**
     * Reads R.id.text, the id used by both the header views and the row views of the city list.
     */
    static String text(View v) {
        return ((TextView) v.findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void firstStartShowsGuideAndNewVersionIsDownloadedAndInstalled() throws Exception {
        MainActivity a = startAtShijiazhuang();
        // The first launch opens the guide screen; the check at the end shows the next launch does
        // not.
        assertEquals(GuideActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // The update dialog appears only after the backend's version reply, so the test waits for
        // it.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("发现新版本1.1,现在升级？", ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs what the positive-button click posted, which starts the download service.
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(a).getNextStartedService();
        assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
        String url = backend.baseUrl() + "files/brividor_1.1.apk";
        assertEquals(url, service.getStringExtra("url"));
        // The filename is the last URL segment without ".apk": "files/brividor_1.1.apk" gives
        // "brividor_1.1".
        assertEquals("brividor_1.1", service.getStringExtra("filename"));

        // Robolectric does not run started services, so the captured intent is fed to a service
        // built by hand.
        Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
        var app = shadowOf(RuntimeEnvironment.getApplication());
        // peek leaves the intent queued so the next line can take it.
        waitFor(() -> app.peekNextStartedActivity() != null);
        Intent install = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent carries a file path whose name is the filename plus ".apk".
        File apk = new File(install.getData().getPath());
        assertEquals("brividor_1.1.apk", apk.getName());
        // The downloaded file must match byte for byte what the backend serves at the same URL.
        try (var in = new URL(url).openStream()) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(apk.toPath()));
        }

        // "first" 已记下，第二次启动不再打开引导页
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No activity is started on the second launch.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void nearbyListShowsDistancesAndScrollingToTheEndLoadsPageTwo() throws Exception {
        MainActivity a = startAtShijiazhuang();
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.recycleview);
        // The first page holds 20 users; the footer row has no name and is not counted.
        List<String> page1 = column(rv, R.id.name);
        assertEquals(20, page1.size());
        // Each distance is shown in kilometres with one decimal, such as "1.2km".
        for (String d : column(rv, R.id.distance)) assertTrue(d, d.matches("\\d+\\.\\dkm"));

        // Scrolling back to the top and laying out gives the next scroll a known starting point.
        rv.scrollToPosition(0);
        layout(rv);
        rv.scrollBy(0, 100000); // 滑到页脚
        // 21 is the first page's 20 rows plus the footer; any change in count means page two has
        // been added.
        waitFor(() -> rv.getAdapter().getItemCount() != 21);
        List<String> all = column(rv, R.id.name);
        // Page two adds two users, making 22 names with the footer excluded.
        assertEquals(22, all.size());
        // No user appears twice across the two pages.
        assertEquals(22, new HashSet<>(all).size());
        assertEquals(page1, all.subList(0, 20));
        // 回收的行不带上一个用户的推荐角标
        assertEquals(Set.of("阿杰", "佳怡", "天宇", "可馨", "文博"), new HashSet<>(column(rv, R.id.name, R.id.tuijian)));
    }

    @Test
    public void chosenCityIsShownAndItsUsersAreListed() throws Exception {
        MainActivity a = startAtShijiazhuang();
        // Tapping the city label opens the city picker with request code 1.
        a.findViewById(R.id.city).performClick();
        ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(CityActivity.class.getName(), req.intent.getComponent().getClassName());
        assertEquals(1, req.requestCode);

        CityActivity c = Robolectric.buildActivity(CityActivity.class, req.intent).setup().get();
        StickyListHeadersListView list = (StickyListHeadersListView) c.findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null);
        StickyListHeadersAdapter ad = list.getAdapter();
        StringBuilder rows = new StringBuilder();
        // Each position is rendered fresh, with a null convertView, as "header:row" so the whole
        // grouping can be compared as one string.
        for (int i = 0; i < ad.getCount(); i++) {
            rows.append(text(ad.getHeaderView(i, null, list))).append(':').append(text(ad.getView(i, null, list))).append(' ');
        }
        // Order: the located city first (shown without 市), then the hot cities, then cities
        // grouped by initial letter.
        assertEquals("定位当前城市:石家庄 热门城市:北京市 热门城市:上海市 热门城市:广州市 热门城市:深圳市 热门城市:石家庄市 "
                + "B:保定市 B:北京市 C:成都市 G:广州市 H:杭州市 N:南京市 S:上海市 S:深圳市 S:石家庄市 T:唐山市 W:武汉市 "
                + "X:西安市 Z:郑州市 ", rows.toString());

        layout(list);
        ListView lv = list.getWrappedList();
        lv.performItemClick(lv.getChildAt(1), 1, 1); // 热门城市 北京市
        // Choosing a row finishes the picker at once with RESULT_OK and the city name.
        assertTrue(c.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        Intent data = shadowOf(c).getResultIntent();
        assertEquals("北京市", data.getStringExtra("city"));

        shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, data);
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.recycleview);
        // Falling below the 20-row first page shows the list was reloaded for the new city.
        waitFor(() -> column(rv, R.id.name).size() < 20);
        assertEquals(List.of("紫萱"), column(rv, R.id.name));
        // A picked city is shown with its full name, unlike the located city, which drops 市.
        assertEquals("北京市", ((TextView) a.findViewById(R.id.city)).getText().toString());
    }

    @Test
    public void filterBySexAndAgeListsOnlyMatchingUsers() throws Exception {
        MainActivity a = startAtShijiazhuang();
        a.findViewById(R.id.filter).performClick();
        ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(FilterActivity.class.getName(), req.intent.getComponent().getClassName());
        // The filter screen uses request code 2, distinct from the city picker's 1.
        assertEquals(2, req.requestCode);

        FilterActivity f = Robolectric.buildActivity(FilterActivity.class, req.intent).setup().get();
        ((ViewGroup) f.findViewById(R.id.sex)).getChildAt(2).performClick(); // 女
        RecyclerView age = (RecyclerView) f.findViewById(R.id.age);
        layout(age);
        age.findViewHolderForAdapterPosition(1).itemView.performClick(); // 23-26岁
        f.findViewById(R.id.sure).performClick();
        assertTrue(f.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(f).getResultCode());
        Intent data = shadowOf(f).getResultIntent();
        assertEquals("", data.getStringExtra("keyword"));
        // Child 2 of the sex group gives sex code "2"; an untouched keyword is sent as an empty
        // string.
        assertEquals("2", data.getStringExtra("sex"));
        // The age range travels as a Filter parcelable with string bounds.
        Filter range = data.getParcelableExtra("age");
        assertEquals("23", range.min);
        assertEquals("26", range.max);
        // Height and weight that were not set are absent rather than empty.
        assertFalse(data.hasExtra("tall") || data.hasExtra("weight"));

        shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, data);
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.recycleview);
        waitFor(() -> column(rv, R.id.name).size() < 20);
        // Compared as a set because the order of matching users is not asserted.
        assertEquals(Set.of("晓雨", "思琪", "诗涵", "婉清"), new HashSet<>(column(rv, R.id.name)));
    }

    @Test
    public void savedAccountLogsInAfterTheLocationFixAndSetsThePushAlias() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PrefUtils.setPrefString(app, "phone", "13800000001");
        PrefUtils.setPrefString(app, "password", "123456");
        // Clearing the alias first lets the assertion below show that login set it.
        JPushInterface.setAliasAndTags(app, "", null, null);
        startAtShijiazhuang();
        UserManager u = UserManager.getInstance();
        // The personal centre is filled only after the location fix and the login both complete,
        // so its arrival marks the end of the chain.
        waitFor(() -> u.mPersonalCenter != null);
        assertTrue(u.hasLogin);
        assertEquals("1", u.loginData.id);
        assertEquals("测试用户", u.mPersonalCenter.user_nicename);
        // The push alias becomes the logged-in user's id, and the same id is stored as uid with
        // the login hash.
        assertEquals("1", JPushInterface.getAlias());
        assertEquals(u.loginData.hash, PrefUtils.getPrefString(app, "hash", ""));
        assertEquals("1", PrefUtils.getPrefString(app, "uid", ""));
    }
}
