/*
 * Loads the page only after initViews has found the WebView, since BaseActivity runs initViews
 * before initData.
 */
package com.talnora.afford.html.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.talnora.afford.base.BaseActivity;
import com.xoox.appi642e35f5a2694.R;

/**
 * Shows the "url" extra in a WebView; links open in it too.
 */
public class HtmlActivity extends BaseActivity {
    public WebView webView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html);
    }

    @Override
    public void initViews() {
        webView = findViewById(R.id.web_view);
        // Without a client, a tapped link would be handed to an outside browser instead of this
        // view.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void initData() {
        String url = getIntent().getStringExtra("url");
        // A missing or empty url closes the screen at once.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        webView.loadUrl(url);
    }
}
