/*
 * Tests the base list pages through small subclasses. ListPage and ListFragment feed a twenty-row
 * adapter into the recycler base, and TreePage uses the expandable base. checkStatus walks the
 * page status values 1 to 6 and checks which of the list, progress and empty views is visible, and
 * the failure text. The remaining tests cover reload from the empty view, pull-to-refresh, paging
 * when the list reaches its bottom, moveToNextPage, the home button, and the arguments
 * ViewPagerFragmentAdapter accepts.
 */
package com.telrevan.zhongjinhengxin.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrevan.zhongjinhengxin.databinding.BaseExpandableListviewBinding;
import com.telrevan.zhongjinhengxin.databinding.BaseRecyclerviewBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.function.Consumer;

import rx.subscriptions.Subscriptions;

import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseListsTest {
    /**
     * Counts reload and refresh calls so a test can tell which base path fired.
     */
    public static class ListPage extends BaseRecyclerViewActivity {
        public BaseRecyclerviewBinding b;
        int reloads, refreshes;

        @Override protected void onCreate(Bundle s) {
            super.onCreate(s);
            b = BaseRecyclerviewBinding.inflate(getLayoutInflater());
            setContentView(b.getRoot());
            initViews();
        }

        @Override public void initViews() {
            super.initViews();
            // The binding shares pageStatus, so setting the field changes visibility after
            // executePendingBindings.
            b.setStatus(pageStatus);
            mRecyclerView.setLayoutManager(mLayoutManager = new LinearLayoutManager(this));
            mRecyclerView.setAdapter(rows());
        }
        public void initToolbar() {}
        public void refresh() { refreshes++; }
        public void reload() { reloads++; }
    }

    /**
     * Twenty rows of 200 px make the list taller than the screen, so scrolling can reach a real
     * bottom.
     */
    static RecyclerView.Adapter rows() {
        return new RecyclerView.Adapter() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p, int t) {
                TextView v = new TextView(p.getContext());
                // -1 is MATCH_PARENT, so each row spans the list's width.
                v.setLayoutParams(new ViewGroup.LayoutParams(-1, 200));
                return new RecyclerView.ViewHolder(v) {};
            }
            public void onBindViewHolder(RecyclerView.ViewHolder h, int i) {}
            public int getItemCount() { return 20; }
        };
    }

    public static class ListFragment extends BaseRecyclerViewFragment {
        @Override public View onCreateView(LayoutInflater i, ViewGroup c, Bundle s) {
            BaseRecyclerviewBinding b = BaseRecyclerviewBinding.inflate(i);
            b.setStatus(pageStatus);
            return b.getRoot();
        }
        @Override public void onActivityCreated(Bundle s) {
            super.onActivityCreated(s);
            initViews();
            mRecyclerView.setLayoutManager(mLayoutManager = new LinearLayoutManager(mContext));
            mRecyclerView.setAdapter(rows());
        }
        public void initToolbar() {}
        public void refresh() {}
        public void reload() {}
    }

    public static class TreePage extends BaseExpandableListViewActivity {
        BaseExpandableListviewBinding b;
        int reloads;

        @Override protected void onCreate(Bundle s) {
            super.onCreate(s);
            b = BaseExpandableListviewBinding.inflate(getLayoutInflater());
            setContentView(b.getRoot());
            initViews();
            b.setStatus(pageStatus);
        }
        public void initToolbar() {}
        public void refresh() {}
        public void reload() { reloads++; }
    }

    /**
     * Status 1 shows only the list, status 2 only the progress view, and statuses 3 to 6 the empty
     * view. Its expected text is texts[s - 1]: fixed strings for 3, 4 and 5, and for 6 the
     * errorText the caller set, so s = 6 expects "x".
     */
    static void checkStatus(Consumer<Integer> set, View list, View progress, View empty, TextView desc) {
        String[] texts = {"", "", "网络连接失败", "服务器出问题了，请稍后重试", "暂无数据", "x"};
        for (int s = 1; s <= 6; s++) {
            set.accept(s);
            assertEquals(s == 1, list.getVisibility() == View.VISIBLE);
            assertEquals(s == 2, progress.getVisibility() == View.VISIBLE);
            assertEquals(s > 2, empty.getVisibility() == View.VISIBLE);
            if (s > 2) assertEquals(texts[s - 1], desc.getText().toString());
        }
    }

    @Test public void recyclerPageStatusReloadRefreshAndPaging() throws Exception {
        ListPage a = Robolectric.setupActivity(ListPage.class);
        BaseRecyclerviewBinding b = a.b;
        // The text checkStatus expects for status 6.
        b.setErrorText("x");
        checkStatus(s -> { a.pageStatus.set(s); b.executePendingBindings(); },
                b.mSwipeRefresh, b.progressContainer, b.internalEmpty, b.failedDesc);
        // Clicking the empty view must call reload exactly once.
        b.internalEmpty.performClick();
        assertEquals(1, a.reloads);
        // SwipeRefreshLayout offers no getter for its listener, so the private field is read and
        // invoked directly.
        java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(a.mSwipeRefresh)).onRefresh();
        assertEquals(1, a.refreshes);

        // After loadSuccess, idling lets the list lay out before it is scrolled.
        a.loadSuccess();
        shadowOf(getMainLooper()).idle();
        // Two pages, with a load still in progress: reaching the bottom must not start another
        // load while one is in flight.
        a.pageCount = 2;
        a.dataLoadSubscription = Subscriptions.empty();
        // Down to the bottom and back up, so each run reaches the bottom anew.
        Runnable downUp = () -> { a.mRecyclerView.scrollBy(0, 9999); a.mRecyclerView.scrollBy(0, -9999); };
        downUp.run();
        assertEquals(1, a.refreshes);
        // Once the previous load is over, reaching the bottom loads page 2 through refresh. The
        // next run finds pageIndex already at pageCount 2 and makes no call, so refreshes ends at
        // 2.
        a.dataLoadSubscription = Subscriptions.unsubscribed();
        downUp.run();
        downUp.run();
        assertEquals(2, a.refreshes);
        assertEquals(2, a.pageIndex);
        // Pull-to-refresh stays off while the next page loads and comes back with
        // hideLoadingStatus.
        assertFalse(a.mSwipeRefresh.isEnabled());
        a.hideLoadingStatus();
        assertTrue(a.mSwipeRefresh.isEnabled());
    }

    /**
     * The same paging path on the fragment base, which names its subscription
     * loadDataSubscription.
     */
    @Test public void recyclerFragmentPagingEndsWithRefreshEnabled() {
        ListFragment f = new ListFragment();
        Robolectric.setupActivity(ListPage.class).getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, f).commitNow();
        f.loadSuccess();
        shadowOf(getMainLooper()).idle();
        f.pageCount = 2;
        f.loadDataSubscription = Subscriptions.unsubscribed();
        f.mRecyclerView.scrollBy(0, 9999);
        assertEquals(2, f.pageIndex);
        assertFalse(f.mSwipeRefresh.isEnabled());
        f.hideLoadingStatus();
        assertTrue(f.mSwipeRefresh.isEnabled());
    }

    @Test public void expandablePageStatusAndReload() {
        TreePage a = Robolectric.setupActivity(TreePage.class);
        BaseExpandableListviewBinding b = a.b;
        b.setErrorText("x");
        checkStatus(s -> { a.pageStatus.set(s); b.executePendingBindings(); },
                a.mSwipeRefresh, b.progressContainer, a.internalEmpty, b.failedDesc);
        a.internalEmpty.performClick();
        assertEquals(1, a.reloads);
    }

    @Test public void moveToNextPageAndUpArrow() {
        ListPage a = Robolectric.setupActivity(ListPage.class);
        Bundle bundle = new Bundle();
        bundle.putString("k", "v");
        // Without the extra arguments the current page stays open; with finish true and a flag,
        // that flag is the intent's only one and the page finishes.
        a.moveToNextPage(TreePage.class, bundle);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(TreePage.class.getName(), i.getComponent().getClassName());
        assertEquals("v", i.getStringExtra("k"));
        assertFalse(a.isFinishing());
        a.moveToNextPage(TreePage.class, bundle, true, Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, i.getFlags());
        assertEquals("v", i.getStringExtra("k"));
        assertTrue(a.isFinishing());

        ListPage c = Robolectric.setupActivity(ListPage.class);
        // The home item closes the page.
        c.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(c.isFinishing());
    }

    @Test public void viewPagerAdapter() {
        ListPage a = Robolectric.setupActivity(ListPage.class);
        Fragment f1 = new Fragment(), f2 = new Fragment();
        ViewPagerFragmentAdapter p = new ViewPagerFragmentAdapter(a.getSupportFragmentManager(), asList(f1, f2), asList("甲", "乙"));
        assertEquals(2, p.getCount());
        assertSame(f2, p.getItem(1));
        assertEquals("乙", p.getPageTitle(1));
        // Built without titles, a page's title is empty.
        assertEquals("", new ViewPagerFragmentAdapter(a.getSupportFragmentManager(), asList(f1)).getPageTitle(0));
        // A null list, an empty list and a list holding null must each raise
        // IllegalArgumentException.
        for (java.util.List<Fragment> l : java.util.Arrays.<java.util.List<Fragment>>asList(null, asList(), asList((Fragment) null))) {
            try {
                new ViewPagerFragmentAdapter(a.getSupportFragmentManager(), l);
                fail();
            } catch (IllegalArgumentException expected) {
            }
        }
    }
}
