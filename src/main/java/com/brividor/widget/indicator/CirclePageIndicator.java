/*
 * Draws one circle per page, filled for the current page and outlined for the others, with a 3dp
 * radius. The page count comes from the bound ViewPager's adapter through notifyDataSetChanged, or
 * is set directly with setPageCount. The view registers itself as the pager's page-change
 * listener, updates the current page on selection and passes every callback on to the optional
 * listener from setOnPageChangeListener.
 */
package com.brividor.widget.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 圆点页面指示器:每页一个小圆,当前页实心,其余空心;跟随ViewPager翻页
 */
public class CirclePageIndicator extends View implements PageIndicator {

    private ViewPager mViewPager;
    /**
     * Receives each pager callback after this view has handled it; it may be null.
     */
    private ViewPager.OnPageChangeListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mPageCount;
    private int mCurrentPage;
    private float mRadius;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        mPaint.setColor(0xFFFFFFFF);
        // The stroke width is a third of the radius, which is 1dp.
        mPaint.setStrokeWidth(mRadius / 3);
    }

    /**
     * 设置圆点个数
     */
    public void setPageCount(int count) {
        mPageCount = count;
        requestLayout();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view) {
        if (mViewPager != null) {
            // Unhooks the previous pager first, so it no longer drives this view.
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = view;
        mViewPager.addOnPageChangeListener(this);
        // Reads the pager's page before the recount, so the first draw after binding highlights
        // the right dot.
        mCurrentPage = view.getCurrentItem();
        notifyDataSetChanged();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        // setCurrentItem moves the pager as well as the highlighted dot.
        setCurrentItem(initialPosition);
    }

    /**
     * 按ViewPager的adapter重新取页数
     */
    @Override
    public void notifyDataSetChanged() {
        // With no pager or no adapter the count is 0, and onDraw then draws nothing.
        mPageCount = mViewPager != null && mViewPager.getAdapter() != null ? mViewPager.getAdapter().getCount() : 0;
        requestLayout();
        invalidate();
    }

    @Override
    public void setCurrentItem(int item) {
        if (mViewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        mViewPager.setCurrentItem(item);
        mCurrentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The offset is not used for drawing; the filled dot jumps only when onPageSelected fires.
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        invalidate();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each dot gets a cell four radii wide, so 5 pages at radius 6px with no padding measure
        // 120px. The height is the diameter plus the stroke width and one pixel, because a stroked
        // circle reaches half the stroke beyond the radius on each side.
        int width = (int) (getPaddingLeft() + getPaddingRight() + mPageCount * mRadius * 4);
        int height = (int) (getPaddingTop() + getPaddingBottom() + mRadius * 2 + mPaint.getStrokeWidth() + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPageCount <= 0) {
            return;
        }
        // 圆心间距为4倍半径,整体水平居中
        float spacing = mRadius * 4;
        // Centres the row of cells in the padded width, and left is the first dot's centre, half a
        // cell in. For example, width 200 with no padding, 5 dots and spacing 24 gives (200 - 120)
        // / 2 + 12 = 52.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - spacing * mPageCount) / 2 + spacing / 2;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < mPageCount; i++) {
            // If mCurrentPage is outside 0..count-1, every dot is drawn outlined.
            mPaint.setStyle(i == mCurrentPage ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(left + i * spacing, cy, mRadius, mPaint);
        }
    }
}
