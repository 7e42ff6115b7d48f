package com.telrevan.zhongjinhengxin.base;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telrevan.zhongjinhengxin.R;
import com.telrevan.zhongjinhengxin.data.ApiRetrofit;

/**
 * Shows the web page of the extra "url"; a relative path is resolved against the API host.
 */
public class WebViewActivity extends BaseActivity {

    WebView webView;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view_activity);
        initToolbar();
    }

    @Override public void initViews() {
        webView = $(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this page instead of handing off to a browser.
        webView.setWebViewClient(new WebViewClient());
        refresh();
    }

    @Override public void refresh() {
        String url = getIntent().getStringExtra("url");
        webView.loadUrl(url.startsWith("http") ? url : ApiRetrofit.HOST + url);
    }

    @Override public void initToolbar() {
        setSupportActionBar($(R.id.toolbar));
        showToolbarBack();
        initViews();
    }
}
