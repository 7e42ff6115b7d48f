/*
 * Opens WebViewActivity with a url extra and checks what its WebView loaded. A relative path is
 * prefixed with ApiRetrofit.HOST, an absolute http address is loaded unchanged, and the home item
 * finishes the page.
 */
package com.telrevan.zhongjinhengxin.base;

import android.content.Intent;
import android.webkit.WebView;

import com.telrevan.zhongjinhengxin.R;
import com.telrevan.zhongjinhengxin.data.ApiRetrofit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    static String load(String url) {
        WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("url", url)).setup().get();
        // Read right after setup, so the load must already have started during creation.
        String loaded = shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl();
        shadowOf(a).clickMenuItem(android.R.id.home);
        assertTrue(a.isFinishing());
        return loaded;
    }

    @Test
    public void loadsTheUrlAndGoesBack() {
        assertEquals(ApiRetrofit.HOST + "files/content.html?id=ad", load("files/content.html?id=ad"));
        assertEquals("http://127.0.0.1:1/page", load("http://127.0.0.1:1/page"));
    }
}
