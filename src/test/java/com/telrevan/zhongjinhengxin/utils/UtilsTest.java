/*
 * Checks three helpers: DeviceUtils.dp2Px at xhdpi, the position that RecyclerItemClickListener
 * reports for a tap after scrolling, and how DataBindUtils.imageUrl resolves image paths against
 * ApiRetrofit.HOST.
 */
package com.telrevan.zhongjinhengxin.utils;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.GenericRequest;
import com.telrevan.zhongjinhengxin.base.BaseListsTest.ListPage;
import com.telrevan.zhongjinhengxin.data.ApiRetrofit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    @Test @Config(qualifiers = "xhdpi") public void dp2PxScalesAndRounds() {
        // xhdpi has a density of 2, so 13 dp gives 26 px. 1.3 dp gives 2.6 px, and the expected 3
        // shows the value is rounded, not truncated to 2.
        assertEquals(26, DeviceUtils.dp2Px(13f));
        assertEquals(3, DeviceUtils.dp2Px(1.3f));
    }

    @Test public void itemClickReportsTappedPosition() {
        ListPage a = Robolectric.setupActivity(ListPage.class);
        a.loadSuccess();
        shadowOf(getMainLooper()).idle();
        int[] got = {-1};
        RecyclerView rv = a.mRecyclerView;
        rv.addOnItemTouchListener(new RecyclerItemClickListener(a) {
            public void onItemClick(View view, int position) { got[0] = position; }
        });
        // The tap comes after a 400 px scroll, so position 3 is correct only if the listener
        // reports the adapter position of the child under the touch after scrolling.
        rv.scrollBy(0, 400);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            rv.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 250, 0));
        assertEquals(3, got[0]);
    }

    @Test public void imageUrlResolvesAgainstHost() throws Exception {
        // imageUrl starts a Glide load, and Glide keeps its request as the view's tag. The
        // request's private model field holds the URL that was actually requested.
        Field model = GenericRequest.class.getDeclaredField("model");
        model.setAccessible(true);
        // A relative path gets HOST prepended and an absolute http URL passes through unchanged.
        // Both null and the string "null" load HOST alone.
        String[][] cases = {{"img/a.png", ApiRetrofit.HOST + "img/a.png"}, {"http://x/b.png", "http://x/b.png"},
                {null, ApiRetrofit.HOST}, {"null", ApiRetrofit.HOST}};
        for (String[] c : cases) {
            ImageView v = new ImageView(RuntimeEnvironment.getApplication());
            DataBindUtils.imageUrl(v, c[0]);
            assertEquals(c[1], model.get(v.getTag()));
        }
    }
}
