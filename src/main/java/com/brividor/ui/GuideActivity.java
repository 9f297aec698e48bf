/*
 * Shows the guide layout; its start button only finishes, which returns to whichever screen opened
 * the guide.
 */
package com.brividor.ui;

import android.os.Bundle;
import android.view.View;

import com.brividor.R;
import com.brividor.lib.BaseActivity;

/**
 * 首次使用的引导页
 */
public class GuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        //立即体验
        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
