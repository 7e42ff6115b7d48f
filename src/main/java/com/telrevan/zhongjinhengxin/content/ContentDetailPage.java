/*
 * onCreate sets the layout before calling initToolbar, which sets up the action bar and title and
 * then calls initViews. initViews in turn calls refresh to load the page, so every step after
 * setContentView relies on the layout's views already existing.
 */
package com.telrevan.zhongjinhengxin.content;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telrevan.zhongjinhengxin.R;
import com.telrevan.zhongjinhengxin.base.BaseActivity;
import com.telrevan.zhongjinhengxin.base.WebViewActivity;
import com.telrevan.zhongjinhengxin.data.ApiRetrofit;

/**
 * Shows an item's content page (extra "contentUrl", relative to the API host unless it is an
 * http URL) under its "title"; the button opens "targetUrl" in WebViewActivity.
 */
public class ContentDetailPage extends BaseActivity {

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_detail_page);
        initToolbar();
    }

    @Override public void initViews() {
        WebView webView = $(R.id.webView);
        webView.setWebViewClient(new WebViewClient());
        refresh();

        // targetUrl is read from the intent at tap time and passed on as the "url" extra
        // WebViewActivity reads, so a relative path there is also put behind the API host.
        $(R.id.apply).setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putString("url", getIntent().getStringExtra("targetUrl"));
            moveToNextPage(WebViewActivity.class, bundle);
        });
    }

    @Override public void refresh() {
        // contentUrl must be present; a path like "/a.html" loads as ApiRetrofit.HOST + "/a.html",
        // while http and https URLs load unchanged.
        String url = getIntent().getStringExtra("contentUrl");
        ((WebView) $(R.id.webView)).loadUrl(url.startsWith("http") ? url : ApiRetrofit.HOST + url);
    }

    @Override public void initToolbar() {
        setSupportActionBar($(R.id.toolbar));
        showToolbarBack();
        setTitle(getIntent().getStringExtra("title"));
        initViews();
    }
}
