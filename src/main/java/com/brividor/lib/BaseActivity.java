package com.brividor.lib;

import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * 基础Activity: binds the subclass's ButterKnife fields and clicks as soon as its layout is set.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    public void setContentView(int layoutResID) {
        // Binding must come after super.setContentView, because before it the views to bind do not
        // exist.
        super.setContentView(layoutResID);
        // Uses the checked-in X$$ViewBinder of the concrete class.
        ButterKnife.bind(this);
    }
}
