/*
 * Exercises four custom widgets on a plain Activity, with no backend: FlowLayout tag choice and
 * row measuring, StepView circle colours, ConfirmDialog texts and callbacks, and CommentView
 * drawing an oversized comment. Drawing is observed through Canvas subclasses that record the
 * colour of each circle or the text of each drawText call. Sizes are compared in pixels through
 * dp(), which converts with the activity's display metrics.
 */
package com.brividor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.brividor.bean.Comment;
import com.brividor.lib.ConfirmDialog;
import com.brividor.widget.CommentView;
import com.brividor.widget.FlowLayout;
import com.brividor.widget.StepView;
import com.brividor.widget.TagView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** 控件的规则：标签单选与排布、步骤条着色、确认对话框。 */
public class WidgetRulesTest extends AppTestBase {

    /** The first tag starts checked, a click checks only the clicked one; three per row. */
    @Test
    public void flowLayoutChecksOneTagAndMeasuresRows() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        FlowLayout fl = new FlowLayout(a);
        fl.setTag(new String[]{"周一", "周二", "周三", "周四"});
        // checked gives one character per tag, so 1000 means only the first of the four tags is
        // checked.
        assertEquals("1000", checked(fl));
        // Clicking the third tag moves the check there and leaves the first tag unchecked.
        fl.getChildAt(2).performClick();
        assertEquals("0010", checked(fl));
        fl.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Four tags at three per row make two rows. The height adds two 32dp rows to three 12dp
        // gaps, which at a density of 1 is 64 + 36 = 100 px.
        assertEquals(2 * dp(a, 32) + 3 * dp(a, 12), fl.getMeasuredHeight());
        View tag = fl.getChildAt(3);
        // Each tag's width is the 1000 px row minus six 12dp gaps, shared by three tags; at a
        // density of 1 that is (1000 - 72) / 3 = 309 px with integer division.
        assertEquals((1000 - 6 * dp(a, 12)) / 3 + "x" + dp(a, 32), tag.getMeasuredWidth() + "x" + tag.getMeasuredHeight());
    }

    /** Steps below the status are drawn in colorAccent, the rest in divider. */
    @Test
    public void stepViewColoursDoneSteps() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        StepView sv = new StepView(a);
        // Status 2 should mark the first two of the five step circles as done.
        sv.setStatus(2);
        // Laying out gives the view a size, so draw has room for the circles.
        sv.layout(0, 0, 600, 200);
        List<Integer> circles = new ArrayList<>();
        // The Canvas subclass records only circle colours, in drawing order.
        sv.draw(new Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                circles.add(paint.getColor());
            }
        });
        int on = a.getResources().getColor(R.color.colorAccent), off = a.getResources().getColor(R.color.divider);
        assertEquals(List.of(on, on, off, off, off), circles);
    }

    /** ';' splits lines and the words stay whole; texts land on title and buttons; buttons call doOk/doCancel. */
    @Test
    public void confirmDialogShowsTextsAndCallsBack() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        StringBuilder calls = new StringBuilder();
        // The text after ';' must come out on its own line, and the word nullable must stay whole
        // rather than lose its null part.
        ConfirmDialog d = new ConfirmDialog(a, "确定取消预约吗;nullable") {
            @Override
            public void doOk() {
                calls.append("ok ");
            }

            @Override
            public void doCancel() {
                calls.append("cancel");
            }
        };
        d.setTitleString("提示");
        d.setLeftText("确定");
        d.setRightText("再想想");
        d.show();
        assertEquals("确定取消预约吗\nnullable", text(d.findViewById(R.id.dialog_content_tips)));
        assertEquals("提示", text(d.findViewById(R.id.title)));
        // The left text lands on the ok button and the right text on the cancel button.
        View ok = d.findViewById(R.id.dialog_systemset_ok), cancel = d.findViewById(R.id.dialog_systemset_cancle);
        assertEquals("确定", text(ok));
        assertEquals("再想想", text(cancel));
        ok.performClick();
        cancel.performClick();
        // Both callbacks ran once each, in click order.
        assertEquals("ok cancel", calls.toString());
    }

    /** A comment too big for the view still gets its text drawn, and the drawing ends. */
    @Test
    public void commentTooBigForTheViewIsDrawnWithoutHanging() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        CommentView cv = new CommentView(a);
        Comment c = new Comment();
        c.content = "人很好，聊得很开心，下次还约，非常推荐给大家，准时守约";
        cv.setComments(List.of(c));
        cv.layout(0, 0, 480, 60);
        List<String> drawn = new ArrayList<>();
        // Drawing runs on its own thread, so a drawing loop that never ends only costs the 5 s
        // join instead of hanging the test run; the drawText override collects each drawn piece.
        Thread draw = new Thread(() -> cv.draw(new Canvas(Bitmap.createBitmap(480, 60, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String t, int start, int end, float x, float y, Paint p) {
                drawn.add(t.substring(start, end));
            }
        }));
        // A daemon thread cannot keep the JVM alive if the draw never returns.
        draw.setDaemon(true);
        draw.start();
        draw.join(5000);
        // Passing needs the whole content drawn in one piece; a draw cut off by the join timeout
        // leaves the list short or empty.
        assertEquals(List.of(c.content), drawn);
    }

    /**
     * Builds a 1 or 0 from each child's isChecked, so every child must be a TagView or the cast
     * throws.
     */
    private static String checked(FlowLayout fl) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < fl.getChildCount(); i++) sb.append(((TagView) fl.getChildAt(i)).isChecked() ? '1' : '0');
        return sb.toString();
    }

    /**
     * Converts dp to px with the activity's metrics and truncates the result to int.
     */
    private static int dp(Activity a, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, a.getResources().getDisplayMetrics());
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }
}
