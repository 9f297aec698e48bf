/*
 * A dialog with a title, a message and two buttons, built from the confirm_dialog layout. Text
 * given through the constructor and the setters is only stored in fields and is applied in
 * onCreate, so the setters must be called before the dialog is first shown. Clicks on the two
 * buttons go to the hooks doOk and doCancel, which are empty here.
 */
package com.brividor.lib;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brividor.R;

/**
 * 确定对话框
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

    private Button mOK;
    private Button mCancel;
    /**
     * Starts as an empty string so that the split loop can append to it with +=.
     */
    private String mContentString = "";
    private TextView mContentTextView;
    private LayoutInflater factory;
    private String titleString;
    private String leftString;
    private String rightString;
    private TextView title;

    /**
     * Each ';' becomes a newline, e.g. "a;b" gives "a\nb". contentString must not be null.
     */
    public ConfirmDialog(Context context, String contentString) {
        // Theme 0 selects the platform's default dialog theme.
        this(context, 0);
        if (contentString.contains(";")) {
            String[] s = contentString.split(";");
            for (int i = 0; i < s.length; i++) {
                if (s[i] != null) {
                    mContentString += s[i];
                    // Adds no newline after the last piece; since split drops trailing empty
                    // strings, "a;b;" also gives "a\nb".
                    if (i != s.length - 1) {
                        mContentString += '\n';
                    }
                }
            }
        } else {
            mContentString = contentString;
        }

        factory = LayoutInflater.from(context);
    }

    public ConfirmDialog(Context context, int theme) {

        super(context, theme);
        // Touching outside the dialog does not close it, but the back key still can, because
        // setCancelable is left unchanged.
        setCanceledOnTouchOutside(false);
        factory = LayoutInflater.from(context);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirm_dialog);
        mOK = (Button) findViewById(R.id.dialog_systemset_ok);
        title = (TextView) findViewById(R.id.title);
        mContentTextView = (TextView) findViewById(R.id.dialog_content_tips);

        // A null field leaves the layout's own text in place, so an unset title or button label
        // keeps its XML default.
        if (titleString != null) {
            title.setText(titleString);
        }

        if (mContentString != null) {
            mContentTextView.setText(mContentString);
        }
        mCancel = (Button) findViewById(R.id.dialog_systemset_cancle);

        // The left label goes to the OK button and the right label to the cancel button.
        if (leftString != null) {
            mOK.setText(leftString);

        }

        if (rightString != null) {
            mCancel.setText(rightString);
        }

        mOK.setOnClickListener(this);
        mCancel.setOnClickListener(this);
    }

    /**
     * Neither button dismisses the dialog; subclasses must override doOk or doCancel and dismiss
     * it there.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_systemset_cancle:
                doCancel();
                break;
            case R.id.dialog_systemset_ok:
                doOk();
                break;

            default:
                break;
        }
    }

    /**
     * Called when OK is clicked; it does nothing by default, so subclasses override it.
     */
    public void doOk() {

    }

    public void doCancel() {

    }

    public void setLeftText(String leftString) {
        this.leftString = leftString;
    }

    public void setRightText(String rightString) {
        this.rightString = rightString;
    }

    public void setTitleString(String title) {
        this.titleString = title;
    }
}
