/*
 * Draws a five-step progress bar: a numbered circle for each entry in tabs, its label beneath, and
 * a line joining it to the previous circle. setStatus sets how many leading steps are highlighted
 * and redraws. In onDraw, step i uses the accent colour when i < status, so status 0 highlights
 * none and status 5 highlights all five. One Paint is reused for every shape, so each step resets
 * colour, style and size before it draws.
 */
package com.brividor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.brividor.R;

public class StepView extends View {

    private Paint paint;
    private String TAG = "StepView";
    private int radius;
    private int large;
    private int small;
    private int status;
    private String[] tabs = {"预约", "确认", "付款", "见面", "评价"};


    public StepView(Context context) {
        this(context, null);
    }

    public StepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
        large = dp2px(16);
        small = dp2px(13);
        radius = dp2px(10);
        status = 0;
    }

    public void setStatus(int status) {
        this.status = status;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Divides the width into tabs.length + 1 equal spans; centres sit at span 1 through 5,
        // leaving a full span at each edge.
        int span = getWidth() / (tabs.length + 1);
        // Circle centres sit at 40% of the height, leaving room below them for the labels.
        int ch = (int) (getHeight() / 2.5);
        int cw;
        for (int i = 0; i < tabs.length; i++) {
            cw = span * (i + 1);
            // 画圆
            paint.setColor(getResources().getColor(i < this.status ? R.color.colorAccent : R.color.divider));
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(cw, ch, radius, paint);
            paint.setColor(getResources().getColor(R.color.white));
            paint.setTextSize(small);
            int numberWidth = (int) paint.measureText(String.valueOf(i + 1), 0, 1);
            // Half the digit's width serves as both the horizontal and the vertical offset,
            // roughly centring the number in the circle.
            canvas.drawText(String.valueOf(i + 1), cw - numberWidth / 2, ch + numberWidth / 2, paint);
            // 画文字
            paint.setColor(getResources().getColor(i < this.status ? R.color.colorAccent : R.color.textColorPrimary));
            // Labels are measured and drawn at the small text size still set on paint from the
            // number.
            int textLength = (int) paint.measureText(tabs[i], 0, tabs[i].length());
            int tw = cw - textLength / 2;
            // The label baseline sits one radius plus 1.2 times the large size below the circle
            // centre.
            int th = (int) (radius + ch + large * 1.2);
            canvas.drawText(tabs[i], tw, th, paint);
            // 画连线
            if (i > 0) {
                paint.setColor(getResources().getColor(i < this.status ? R.color.colorAccent : R.color.divider));
                paint.setStrokeWidth(4);
                // Joins the previous circle's right edge to this circle's left edge. With span 180
                // and radius 30, step i = 1 at cw 360 draws from x 330 back to x 210.
                canvas.drawLine(cw - radius, ch, cw - span + radius, ch, paint);
            }
        }
    }

    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }
}
