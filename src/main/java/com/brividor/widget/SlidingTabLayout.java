/*
 * Builds one tab view per ViewPager page inside a single TabStrip child and keeps the tabs, the
 * indicator and the scroll position in step with paging. setViewPager inflates the tabs and
 * registers InternalViewPagerListener. Its callbacks hand the position and offset to TabStrip for
 * drawing and to scrollToTab for scrolling. The layout, text view and even-distribution settings
 * affect only tabs built after they are set, while the colour setters redraw at once.
 */
package com.brividor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brividor.R;

/**
 * ViewPager的标签栏:每页一个标签(文字取自getPageTitle),点击切换页面,选中标签下方画指示线,
 * 标签之间画分割线。当前标签setSelected(true),自定义标签布局可用state_selected改变样式。
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Defaults to 0, and setViewPager inflates it unconditionally, so setCustomTabView must supply
     * a real layout first.
     */
    private int mTabViewLayoutId;
    private int mTabViewTextViewId;
    private boolean mDistributeEvenly;
    private ViewPager mViewPager;
    /**
     * HorizontalScrollView allows one direct child, so every tab goes inside this strip.
     */
    private final TabStrip mTabStrip;
    /**
     * A single instance is kept for the view's lifetime, so its scrollState carries over between
     * callbacks.
     */
    private final InternalViewPagerListener mPageListener = new InternalViewPagerListener();

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport stretches the strip to the full width when the tabs are narrower, which
        // the equal-weight layout from setDistributeEvenly depends on.
        setFillViewport(true);
        mTabStrip = new TabStrip(context);
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * true: 所有标签平分宽度
     */
    public void setDistributeEvenly(boolean distributeEvenly) {
        mDistributeEvenly = distributeEvenly;
    }

    /**
     * 分割线颜色,第i条取colors[i % colors.length]
     */
    public void setDividerColors(int... colors) {
        mTabStrip.dividerColors = colors;
        mTabStrip.invalidate();
    }

    /**
     * 指示线颜色,第i页取colors[i % colors.length]
     */
    public void setSelectedIndicatorColors(int... colors) {
        mTabStrip.indicatorColors = colors;
        mTabStrip.invalidate();
    }

    /**
     * 标签布局及其中显示标题的TextView的id;需在setViewPager之前调用
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        mTabViewLayoutId = layoutResId;
        mTabViewTextViewId = textViewId;
    }

    /**
     * 按ViewPager当前的adapter生成标签,需在setAdapter之后调用
     */
    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(mPageListener);
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = LayoutInflater.from(getContext()).inflate(mTabViewLayoutId, mTabStrip, false);
            TextView titleView = (TextView) tabView.findViewById(mTabViewTextViewId);
            if (mDistributeEvenly) {
                // The cast holds because inflate was given mTabStrip as the parent with attach
                // false, so the root gets LinearLayout params.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                lp.width = 0;
                lp.weight = 1;
            }
            titleView.setText(adapter.getPageTitle(i));
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The page is looked up from the tab's index in the strip at click time
                    // instead of being captured from i.
                    mViewPager.setCurrentItem(mTabStrip.indexOfChild(v));
                }
            });
            // Marks the pager's current page before any page change, so a state_selected style
            // shows from the start.
            tabView.setSelected(i == viewPager.getCurrentItem());
            mTabStrip.addView(tabView);
        }
        // Places the indicator under the current tab with zero offset, since no scroll callback
        // has arrived yet.
        mTabStrip.onPageScrolled(viewPager.getCurrentItem(), 0);
    }

    /**
     * 滚动使当前标签可见
     */
    private void scrollToTab(int position, float offset) {
        View tab = mTabStrip.getChildAt(position);
        if (tab != null) {
            // Worked example: a tab at 300px that is 100px wide, with offset 0.5 and density 2,
            // gives scrollTo(300 + 50 - 48) = scrollTo(302). HorizontalScrollView clamps values
            // outside its scroll range.
            scrollTo(tab.getLeft() + (int) (offset * tab.getWidth()) - dp2px(24), 0);
        }
    }

    private int dp2px(int dp) {
        // applyDimension returns a float and the cast truncates it; for example, 3dp at density
        // 1.5 gives 4.5, which becomes 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
        /**
         * Starts idle and records each state the pager reports, so onPageSelected can tell a jump
         * from a drag or an animated switch.
         */
        private int scrollState = ViewPager.SCROLL_STATE_IDLE;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mTabStrip.onPageScrolled(position, positionOffset);
            scrollToTab(position, positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                // Exactly one tab ends up selected, or none if the position has no tab.
                mTabStrip.getChildAt(i).setSelected(i == position);
            }
            // 无动画切换页面时没有滑动回调,直接移动指示线
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                mTabStrip.onPageScrolled(position, 0);
                scrollToTab(position, 0);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
        }
    }

    /**
     * 放标签的横向LinearLayout,负责画指示线和分割线
     */
    private class TabStrip extends LinearLayout {
        /**
         * The indicator defaults to the app's accent colour and the dividers to the fixed ARGB
         * value below.
         */
        int[] indicatorColors = {getResources().getColor(R.color.colorAccent)};
        int[] dividerColors = {0x20000000};
        private final Paint paint = new Paint();
        /**
         * The latest pager position and the fraction scrolled toward the next page, which onDraw
         * reads.
         */
        private int selectedPosition;
        private float selectionOffset;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default, and clearing willNotDraw lets the indicator
            // and dividers paint.
            setWillNotDraw(false);
        }

        void onPageScrolled(int position, float offset) {
            selectedPosition = position;
            selectionOffset = offset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int height = getHeight();
            int count = getChildCount();
            // 指示线:从当前标签向下一个标签按滑动比例平移
            View selected = getChildAt(selectedPosition);
            if (selected != null) {
                float left = selected.getLeft();
                float right = selected.getRight();
                View next = getChildAt(selectedPosition + 1);
                if (next != null && selectionOffset > 0) {
                    // Linear interpolation: with the current tab at 0–100, the next at 100–250 and
                    // offset 0.4, the edges move to 40 and 160.
                    left += selectionOffset * (next.getLeft() - left);
                    right += selectionOffset * (next.getRight() - right);
                }
                // The colour follows selectedPosition, which during a drag is the left-hand page,
                // so it changes only when that position changes.
                paint.setColor(indicatorColors[selectedPosition % indicatorColors.length]);
                // A 3dp bar flush with the strip's bottom edge.
                canvas.drawRect(left, height - dp2px(3), right, height, paint);
            }
            // 分割线:相邻标签之间,上下各留1/4高度
            paint.setStrokeWidth(dp2px(1));
            // Draws count - 1 lines, one between each pair of tabs; with zero or one tab the loop
            // does not run.
            for (int i = 0; i < count - 1; i++) {
                View child = getChildAt(i);
                paint.setColor(dividerColors[i % dividerColors.length]);
                // Integer division: a height of 50 draws from 12 to 37.
                canvas.drawLine(child.getRight(), height / 4, child.getRight(), height * 3 / 4, paint);
            }
        }
    }
}
