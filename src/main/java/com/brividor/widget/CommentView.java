/*
 * Draws each comment's text inside an outlined circle at a random position on the view.
 * setComments stores the list, sizes the locations table to one row per comment and requests a
 * redraw. onDraw then places the comments in list order: it asks geneLocation for each circle and
 * stores the result in locations, so later placements can measure against it. Positions are chosen
 * again on every draw, so each redraw can move the circles.
 */
package com.brividor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import com.brividor.bean.Comment;

import java.util.List;
import java.util.Random;

public class CommentView extends View {

    /**
     * Pixel value of 14dp. It feeds the circle radius, the grid span and the text offsets, while
     * the drawn text itself uses textPaint's fixed 42px size.
     */
    private int TEXTSIZE = dp2px(14);
    private Paint paint = new Paint();
    private List<Comment> comments;
    private Paint textPaint;
    private int[][] locations;

    public CommentView(Context context) {
        this(context, null);
    }

    public CommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(getResources().getColor(android.R.color.black));
        textPaint = new Paint();
        textPaint.setTextSize(42);
        textPaint.setColor(getResources().getColor(android.R.color.black));
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
        // 每条评论一组 {x, y, 半径}; geneLocation reads every row, so unplaced rows count as
        // circles of radius 0 at the origin.
        locations = new int[comments.size()][3];
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (null == comments || comments.size() <= 0) {
            return;
        }
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.STROKE);
        Log.d("TAG", "onDraw widht height : " + getWidth() + "," + getHeight());
        for (int i = 0; i < comments.size(); i++) {
            String text = comments.get(i).content;
            int[] location = geneLocation(text);
            // Storing the row here lets geneLocation calls for later comments see this circle.
            // Rows not yet reached in this pass still hold the previous draw's values.
            locations[i] = location;
            Log.d("TAG", "onDraw: " + location[0] + "," + location[1] + "," + location[2] + "," + text);
            canvas.drawCircle(location[0], location[1], location[2], paint);

            // 画文本
            canvas.drawText(text, 0, text.length(), location[0] - location[2] + TEXTSIZE, location[1] + TEXTSIZE / 2, textPaint);

        }
    }

    private int[] geneLocation(String text) {
        int[] temp = new int[3];
        // TEXTSIZE * 3是跨度
        int span = TEXTSIZE * 3;
        // Candidate centres are multiples of span from 0 to (scope - 1) * span. For example, with
        // span 126 and width 1080, scope is 9 and centres run from 0 to 1008.
        int scope = getWidth() / span + 1;
        Random random = new Random();
        // 算出半径
        int radius = (int) (textPaint.measureText(text, 0, text.length()) / 2) + TEXTSIZE;

        // The nearest grid centre inside the left and top edges must also keep the circle inside
        // the right and bottom ones; else no position fits and the circle is left unplaced.
        int nearest = (radius / span + 1) * span;
        if (nearest >= scope * span || nearest + radius >= Math.min(getWidth(), getHeight())) {
            return temp;
        }
        boolean flag = true;
        // 随机生成圆心,直到圆完全落在边界内
        while (flag) {
            int tempCenterX = random.nextInt(scope) * span;
            int tempCenterY = random.nextInt(scope) * span;
            // The bounds test below does not depend on i, so each candidate is accepted or redrawn
            // after the first row is checked. The distance comparison only writes a log line.
            for (int i = 0; i < locations.length; i++) {
                double distance = calculateDistance(tempCenterX, tempCenterY, locations[i][0], locations[i][1]);
                float tempRadius = locations[i][2] + radius;
                if (tempRadius > distance) {
                    Log.d("geneLocation", "geneLocation: 重叠了");
                }
                // 在边界内
                int left = tempCenterX - radius;
                int top = tempCenterY - radius;
                int right = tempCenterX + radius;
                int bottom = tempCenterY + radius;
                if (left > 0 && top > 0 && right < getWidth() && bottom < getHeight()) {
                    temp[0] = tempCenterX;
                    temp[1] = tempCenterY;
                    temp[2] = radius;
                    flag = false;
                    break;
                }
            }

        }
        return temp;
    }

    /**
     * 求两点之间的距离
     */
    private double calculateDistance(int x1, int y1, int x2, int y2) {
        // Euclidean distance, squared in int arithmetic before the square root.
        return Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
    }

    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }
}
