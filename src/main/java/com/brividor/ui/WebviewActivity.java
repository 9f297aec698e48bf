/*
 * Opens the URL from extra "flag" in a WebView. The back button finishes, and the title bar
 * follows the title of whatever page is loaded.
 */
package com.brividor.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.brividor.R;
import com.brividor.lib.BaseActivity;

/**
 * 网页界面：打开 extra "flag" 中的地址，标题取网页标题
 */
public class WebviewActivity extends BaseActivity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // Declared final so the chrome client below can update it each time a page reports its
        // title.
        final TextView titleTv = (TextView) findViewById(R.id.titleTextView);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mWebView = (WebView) findViewById(R.id.webview);
        // 链接在本界面内打开
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                titleTv.setText(title);
            }
        });
        mWebView.loadUrl(getIntent().getStringExtra("flag"));
    }
}
