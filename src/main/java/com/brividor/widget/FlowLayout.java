/*
 * Lays out its children as tags in a grid of COLUMNS equal-width, fixed-height cells separated by
 * MARGIN gaps, filling each row left to right. setTag adds one TagView per string. onMeasure
 * derives the cell size from the available width and sizes every child to it. onLayout then places
 * child i at row i / COLUMNS and column i % COLUMNS, using the cellWidth and cellHeight saved by
 * onMeasure. A click on a tag reaches onClick, which leaves only the clicked tag checked.
 */
package com.brividor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.brividor.R;

/**
 * 自定义FlowLayout,固定三列等宽排列
 */
public class FlowLayout extends ViewGroup implements View.OnClickListener {
    private String TAG = "FlowLayout";

    private int COLUMNS = 3;

    private int cellHeight;
    private int cellWidth;
    private int MARGIN = dp2px(12);

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        // Each column keeps MARGIN on both sides. At width 1080 with MARGIN 36 this gives (1080 -
        // 216) / 3 = 288.
        cellWidth = (sizeWidth - MARGIN * COLUMNS * 2) / COLUMNS;
        cellHeight = dp2px(32);
        // Each tag fills its cell, as onLayout places it.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
        }
        int rows = (int) Math.ceil((double) getChildCount() / COLUMNS);
        // One MARGIN goes above each row and one more below the last. For 7 children rows is 3;
        // with no children rows is 0 and the height is a single MARGIN.
        int height = rows * cellHeight + (rows + 1) * MARGIN;
        setMeasuredDimension(sizeWidth, modeHeight == MeasureSpec.EXACTLY ? sizeHeight : height);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getWidth();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int rows = i / COLUMNS;
            int cols = i % COLUMNS;
            // Column c starts after 2c + 1 margins and c cells. With MARGIN 36 and cellWidth 288,
            // the columns span 36–324, 396–684 and 756–1044, leaving 36 at the right edge.
            int cl = (1 + cols * 2) * MARGIN + cols * cellWidth;
            int ct = (rows + 1) * MARGIN + rows * cellHeight;
            int cr = (1 + cols * 2) * MARGIN + (cols + 1) * cellWidth;
            int cb = (rows + 1) * MARGIN + (rows + 1) * cellHeight;
            child.layout(cl, ct, cr, cb);
        }
    }

    public void setTag(String[] tags) {
        for (int i = 0; i < tags.length; i++) {
            TagView tv = new TagView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(14);
            tv.setPadding(0, MARGIN / 2, 0, MARGIN / 2);
            tv.setBackgroundResource(R.drawable.tag_text_bg_selector);
            tv.setTextColor(getResources().getColorStateList(R.color.tag_text_color));
            tv.setText(tags[i]);
            tv.setOnClickListener(this);
            addView(tv);
            // Only the first tag added by each call starts checked; tags from earlier calls keep
            // their state.
            if (i == 0) {
                tv.setChecked(true);
            }
        }
    }

    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }

    @Override
    public void onClick(View v) {
        // Every child is cast to TagView, so all children must be TagView instances.
        for (int i = 0; i < getChildCount(); i++) {
            TagView tagView = (TagView) getChildAt(i);
            tagView.setChecked(false);
        }
        TagView tagView = (TagView) v;
        // The loop above has just unchecked the clicked tag, so this always checks it; clicking
        // the already-checked tag keeps it checked.
        tagView.setChecked(!tagView.isChecked());
    }
}
