/*
 * Runs ContentListPage against the local API server, started before each test and stopped after
 * it. open waits until the progress view is gone, and the tests then read the list, the header's
 * scroll flag and the empty view's text. Type 6 yields twelve items, and the second one opens
 * ContentDetailPage with its urls and name. Type 5 keeps the header fixed. An empty type, an
 * unknown type and an unreachable server each show their own text, and tapping the empty view once
 * the server is back reloads the list.
 */
package com.telrevan.zhongjinhengxin.content;

import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.os.SystemClock;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;

import static android.support.design.widget.AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL;
import static com.telrevan.zhongjinhengxin.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContentListPageTest {
    @Before public void up() throws Exception { apiUp(); }
    @After public void down() { apiDown(); }

    /** Taps the item at pos through the list's touch listeners. */
    public static void tap(RecyclerView rv, int pos) {
        // The holder may not be bound yet, so it is waited for before the view is read.
        idleUntil(() -> rv.findViewHolderForAdapterPosition(pos) != null);
        View v = rv.findViewHolderForAdapterPosition(pos).itemView;
        long t = SystemClock.uptimeMillis();
        // DOWN and UP share one timestamp and hit the item's centre; an item spanning 0 to 300
        // across gets x = 150.
        for (int a : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t, a, (v.getLeft() + v.getRight()) / 2f, (v.getTop() + v.getBottom()) / 2f, 0));
    }

    static ContentListPage open(int type) {
        ContentListPage a = buildActivity(ContentListPage.class, new Intent(getApplication(), ContentListPage.class)
                .putExtra("type", type).putExtra("title", "t")).setup().get();
        // The progress view going GONE marks the first load as over, whether it succeeded or
        // failed.
        idleUntil(() -> a.binding.progressContainer.getVisibility() == View.GONE);
        return a;
    }

    static int scrolls(ContentListPage a) {
        // Masked to SCROLL_FLAG_SCROLL, so the result is that flag when the header scrolls away
        // and 0 when it stays put.
        return ((AppBarLayout.LayoutParams) a.binding.scrollFlag.getLayoutParams()).getScrollFlags() & SCROLL_FLAG_SCROLL;
    }

    static String desc(ContentListPage a) {
        assertEquals(View.VISIBLE, a.binding.internalEmpty.getVisibility());
        return a.binding.failedDesc.getText().toString();
    }

    @Test public void listsItemsAndOpensDetail() throws Exception {
        // The expected values come from the data file the server serves: entry 1 of list 6.
        JsonObject item = data().getAsJsonObject("contentList").getAsJsonArray("6").get(1).getAsJsonObject();
        ContentListPage a = open(6);
        RecyclerView rv = a.binding.mRecyclerView;
        assertEquals(12, rv.getAdapter().getItemCount());
        assertEquals(SCROLL_FLAG_SCROLL, scrolls(a));
        idleUntil(() -> rv.findViewHolderForAdapterPosition(1) != null);
        View v = rv.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(item.get("name").getAsString(), ((TextView) ((ViewGroup) v).getChildAt(1)).getText().toString());
        ImageView cover = (ImageView) ((ViewGroup) v).getChildAt(0);
        // The tap waits until the cover's drawable has become a TransitionDrawable, so the image
        // is set before the page leaves.
        idleUntil(() -> cover.getDrawable() instanceof TransitionDrawable);
        tap(rv, 1);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(ContentDetailPage.class.getName(), i.getComponent().getClassName());
        assertEquals(item.get("contenturl").getAsString(), i.getStringExtra("contentUrl"));
        assertEquals(item.get("targeturl").getAsString(), i.getStringExtra("targetUrl"));
        assertEquals(item.get("name").getAsString(), i.getStringExtra("title"));
        // Type 5 loads with a header that does not scroll.
        assertEquals(0, scrolls(open(5)));
    }

    @Test public void statusViews() throws Exception {
        // A data file whose only list, type 9, is empty, so type 9 must show the no-data text and
        // type 99, absent from the file, a different message.
        Path data = Files.createTempFile("data", ".json");
        Files.writeString(data, "{\"contentList\":{\"9\":[]}}");
        apiUp(data);
        assertEquals("暂无数据", desc(open(9)));
        ContentListPage a = open(99);
        assertEquals("分类不存在", desc(a));
        assertEquals(0, scrolls(a));
        // With the server down, the next load fails on the connection.
        apiDown();
        a = open(5);
        assertEquals("网络连接失败", desc(a));
        // Restarted with the default data; clicking the empty view reloads, and the list comes
        // back with type 5's three items.
        apiUp();
        a.binding.internalEmpty.performClick();
        // Copied into a local that is never reassigned, because the lambda below cannot capture a,
        // which is.
        ContentListPage b = a;
        idleUntil(() -> b.binding.mSwipeRefresh.getVisibility() == View.VISIBLE);
        assertEquals(3, b.binding.mRecyclerView.getAdapter().getItemCount());
    }
}
