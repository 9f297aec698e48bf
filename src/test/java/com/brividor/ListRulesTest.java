/*
 * Checks the list rules: how CityAdapter orders cities and gives headers, section positions and
 * letter jumps; how BaseRecyclerAdapter places a header and a footer around its data and maps
 * clicks back to data indexes; which default pictures rows without avatars show; and when the
 * paged wallet list drops its loading row. The adapters run on a bare Activity, with views
 * measured and laid out by hand so that rows exist, while the paging test fills the backend
 * through the deposit API first.
 */
package com.brividor;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brividor.adapter.ArrangementViewHolder;
import com.brividor.adapter.BaseRecyclerAdapter;
import com.brividor.adapter.BaseViewHolder;
import com.brividor.adapter.CityAdapter;
import com.brividor.adapter.IItemView;
import com.brividor.adapter.ItemViewCreator;
import com.brividor.adapter.UserViewHolder;
import com.brividor.api.HttpMethods;
import com.brividor.bean.CommData;
import com.brividor.bean.Order;
import com.brividor.bean.User;
import com.brividor.ui.AccountRecordFragment;
import com.brividor.ui.MyWalletActivity;
import com.brividor.utils.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** 列表的规则：城市分组、头尾行与点击位置、分页的加载更多行。 */
public class ListRulesTest extends AppTestBase {

    /** Located city first, then hot cities, then the sorted cities under their pinyin initial. */
    @Test
    public void cityAdapterSections() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // The located city and its area id make up the first row, under its own header.
        UserManager.getInstance().currentCity = "石家庄";
        UserManager.getInstance().areaid = "130100";
        // The first list holds the hot cities, the second all cities in any order.
        CityAdapter ad = new CityAdapter(a, cities("北京", "上海"), cities("上海", "沧州", "北京", "保定"));
        // After the located city and the two hot ones, all cities are sorted by pinyin: 保定 (bao)
        // comes before 北京 (bei), both under B, then 沧州 under C and 上海 under S.
        String[] names = {"石家庄", "北京", "上海", "保定", "北京", "沧州", "上海"};
        String[] heads = {"定位当前城市", "热门城市", "热门城市", "B", "B", "C", "S"};
        FrameLayout parent = new FrameLayout(a);
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((CommData) ad.getItem(i)).name);
            View h = ad.getHeaderView(i, null, parent);
            assertEquals(heads[i], ((TextView) h.findViewById(R.id.text)).getText().toString());
        }
        assertEquals("130100", ((CommData) ad.getItem(0)).id);
        // Rows with the same header share an id, and a new section changes it.
        assertEquals(ad.getHeaderId(3), ad.getHeaderId(4));
        assertNotEquals(ad.getHeaderId(4), ad.getHeaderId(5));
        assertNotEquals(ad.getHeaderId(0), ad.getHeaderId(1));
        // Sections start at 0 (located), 1 (hot), 3 (B), 5 (C) and 6 (S); position 4 still falls
        // in section 2.
        int[] starts = {0, 1, 3, 5, 6};
        for (int s = 0; s < starts.length; s++) {
            assertEquals(starts[s], ad.getPositionForSection(s));
            assertEquals(s, ad.getSectionForPosition(starts[s]));
        }
        assertEquals(2, ad.getSectionForPosition(4));
        // the fast-scroll titles are one a section, in the order of those starts
        assertEquals("[定位当前城市, 热门城市, B, C, S]", Arrays.toString(ad.getSections()));
        // letter jumps land on the letter's first city
        assertEquals(5, ad.getPositionByAlpha("C"));
        assertEquals(6, ad.getPositionByAlpha("S"));
    }

    /** Header and footer are full-width type 0 rows; a click hands the listener the data index. */
    @Test
    public void headerFooterAndClickIndex() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rv = new RecyclerView(a);
        rv.setLayoutManager(new LinearLayoutManager(a));
        BaseRecyclerAdapter<String> ad = new BaseRecyclerAdapter<>(a, new ItemViewCreator<String>() {
            @Override
            public IItemView<String> newItemView(View v, int type) {
                return new BaseViewHolder<String>(v) {
                    @Override
                    public void onBindData(String bean, int position) {
                        ((TextView) itemView).setText(bean);
                    }
                };
            }

            @Override
            public View newContentView(LayoutInflater inflater, ViewGroup parent, int type) {
                return new TextView(a);
            }
        }, List.of("甲", "乙"));
        TextView head = new TextView(a);
        // One header and the two data rows give four items, so the adapter adds a footer of its
        // own.
        ad.addHeadView(head);
        int[] clicked = {-1};
        ad.setOnItemClickListener((p, v, pos, id) -> clicked[0] = pos);
        rv.setAdapter(ad);
        a.setContentView(rv);
        layout(rv);
        assertEquals(4, ad.getItemCount());
        int[] types = {0, 1, 1, 0};
        for (int i = 0; i < 4; i++) assertEquals(types[i], ad.getItemViewType(i));
        // The header view is placed inside a wrapping group, as its first child.
        assertSame(head, ((ViewGroup) rv.findViewHolderForAdapterPosition(0).itemView).getChildAt(0));
        assertEquals("乙", ((TextView) rv.findViewHolderForAdapterPosition(2).itemView).getText().toString());
        // Adapter position 2 is data index 1 once the header is subtracted.
        rv.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(1, clicked[0]);
    }

    /** A user's or an order's row without an avatar shows the default picture. */
    @Test
    public void rowsWithoutAvatarShowTheDefaultPicture() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        UserViewHolder user = new UserViewHolder(LayoutInflater.from(a).inflate(UserViewHolder.LAYOUT_RES, null), a);
        // Empty beans have no avatar URL, so each row falls back to its own default image.
        user.onBindData(new User(), 0);
        assertEquals(R.drawable.ic_main_default_user_photo, drawnResource(user.itemView.findViewById(R.id.image)));
        ArrangementViewHolder order = new ArrangementViewHolder(LayoutInflater.from(a).inflate(R.layout.item_arrangement, null));
        order.onBindData(new Order(), 0);
        assertEquals(R.mipmap.ic_launcher, drawnResource(order.itemView.findViewById(R.id.photo)));
    }

    private static int drawnResource(View image) {
        // Reads the resource id the shown drawable was created from.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    /** A full page of 20 keeps the loading row; the next, shorter page removes it. */
    @Test
    public void footerHiddenAfterShortPage() throws Exception {
        login("13800000001", "123456");
        // 21 deposits create 21 records, one more than a page of 20.
        for (int i = 0; i < 21; i++) {
            Map<String, String> f = new HashMap<>();
            f.put("uid", "1");
            f.put("token", UserManager.getInstance().generateToken("my", "deposit"));
            f.put("deposit_money", "1");
            f.put("account_name", "a@b.cn");
            f.put("type", "1");
            assertEquals(1, HttpMethods.getInstance().getRyyService().doAction("my", "deposit", f).toBlocking().first().result);
        }
        MyWalletActivity a = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        AccountRecordFragment fr = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (f instanceof AccountRecordFragment) fr = (AccountRecordFragment) f;
        RecyclerView rv = fr.mRecyclerView;
        BaseRecyclerAdapter<?> ad = fr.getAdapter();
        // The first page gives 20 records plus the loading row at index 20, 21 items in all.
        waitFor(() -> ad.getItemCount() == 21);
        assertEquals(0, ad.getItemViewType(20));
        layout(rv);
        // Scrolling to the end loads the next page, which holds one record.
        rv.scrollBy(0, 100000);
        // The short page drops the loading row, so index 20 now holds data and the count stays 21.
        waitFor(() -> ad.getItemViewType(20) != 0);
        assertEquals(21, ad.getItemCount());
    }

    private static void layout(View v) {
        // Exact 1000 × 1000 specs so the list lays out rows for the checks.
        v.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1000, 1000);
    }

    /**
     * Cities carry only a name; their id stays unset.
     */
    private static List<CommData> cities(String... names) {
        List<CommData> l = new ArrayList<>();
        for (String n : names) {
            CommData c = new CommData();
            c.name = n;
            l.add(c);
        }
        return l;
    }
}
