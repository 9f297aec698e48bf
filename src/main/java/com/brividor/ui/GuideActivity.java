package com.brividor.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brividor.R;
import com.brividor.lib.BaseActivity;

/**
 * 首次使用的引导页
 */
public class GuideActivity extends BaseActivity {

    private static final String[] TEXTS = {"欢迎使用", "在身边的城市找到合适的人", "预约、支付、评价，一步完成"};
    private static final int[] COLORS = {R.color.colorAccent, R.color.textColorOrange, R.color.textColorPink};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return TEXTS.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView tv = new TextView(GuideActivity.this);
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(22);
                tv.setTextColor(getResources().getColor(R.color.white));
                tv.setBackgroundColor(getResources().getColor(COLORS[position]));
                tv.setText(TEXTS[position]);
                container.addView(tv);
                return tv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        //立即体验
        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
