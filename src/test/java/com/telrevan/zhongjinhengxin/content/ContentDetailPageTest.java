/*
 * Opens ContentDetailPage with contentUrl, targetUrl and title extras. It checks that the toolbar
 * shows the title with a navigation icon and that the WebView loads contentUrl, prefixed with
 * ApiRetrofit.HOST when it is relative. The apply button must start WebViewActivity with targetUrl
 * as its url.
 */
package com.telrevan.zhongjinhengxin.content;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import com.telrevan.zhongjinhengxin.R;
import com.telrevan.zhongjinhengxin.base.WebViewActivity;
import com.telrevan.zhongjinhengxin.data.ApiRetrofit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContentDetailPageTest {
    /**
     * Each page opened here gets the same targetUrl and title; only contentUrl varies.
     */
    static ContentDetailPage open(String contentUrl) {
        return buildActivity(ContentDetailPage.class, new Intent(getApplication(), ContentDetailPage.class)
                .putExtra("contentUrl", contentUrl).putExtra("targetUrl", "http://h/t").putExtra("title", "违章查询")).setup().get();
    }

    static String loaded(ContentDetailPage a) {
        return shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test public void showsContentAndOpensTarget() {
        ContentDetailPage a = open("files/content.html?id=5-1");
        Toolbar tb = a.$(R.id.toolbar);
        assertEquals("违章查询", tb.getTitle().toString());
        assertNotNull(tb.getNavigationIcon());
        assertEquals(ApiRetrofit.HOST + "files/content.html?id=5-1", loaded(a));
        // The tap must pass targetUrl, not contentUrl, under the url extra that WebViewActivity
        // reads.
        a.findViewById(R.id.apply).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("http://h/t", i.getStringExtra("url"));
        // An absolute contentUrl is loaded unchanged, with no host prefix.
        assertEquals("http://h/c", loaded(open("http://h/c")));
    }
}
