/*
 * Base for paged list activities built from a RecyclerView, a SwipeRefreshLayout and a tappable
 * empty view. initViews wires a pull to refresh, a tap to reload and a scroll listener. The scroll
 * listener passes events to an optional external listener and starts the next page when the list
 * nears its end. Both pull-to-refresh and paging call the subclass's refresh, and the two are told
 * apart only by pageIndex. Subclasses must set mLayoutManager, pageCount and dataLoadSubscription,
 * and they report results through loadSuccess, connectFailed, loadError or hideLoadingStatus.
 * These methods set pageStatus, re-enable swiping and dismiss the paging snackbar.
 */
package com.telrevan.zhongjinhengxin.base;

import android.databinding.ObservableInt;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.telrevan.zhongjinhengxin.R;
import com.telrevan.zhongjinhengxin.widgets.OnRecyclerViewScrollListener;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.listeners.ActionClickListener;

import rx.Subscription;

public abstract class BaseRecyclerViewActivity extends BaseActivity {

    View internalEmpty = null;
    public SwipeRefreshLayout mSwipeRefresh = null;
    public RecyclerView mRecyclerView = null;
    /**
     * One-based current page and total page count; paging advances only while pageIndex <
     * pageCount.
     */
    protected int pageIndex = 1;
    protected int pageCount = 1;
    public RecyclerView.LayoutManager mLayoutManager = null;


    /**
     * Both values are kept so that each setter can reapply the full padding. bottomPadding also
     * serves as the paging snackbar's bottom margin.
     */
    int topPadding = 0;
    int bottomPadding = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Starts at 2, which equals PAGE_STATUS_LOADING.
     */
    protected ObservableInt pageStatus = new ObservableInt(2);
    /**
     * Codes written into pageStatus: show 1, loading 2, network error 3, server error 4, empty 5,
     * other 6.
     */
    protected int PAGE_STATUS_SHOW = 1;
    protected int PAGE_STATUS_LOADING = 2;
    protected int PAGE_STATUS_NETWORK_ERROR = 3;
    protected int PAGE_STATUS_SERVER_ERROR = 4;
    protected int PAGE_STATUS_DATA_EMPTY = 5;
    protected int PAGE_STATUS_OTHER_ERROR = 6;


    @Override
    public void initViews() {

        internalEmpty = $(R.id.internalEmpty);
        mSwipeRefresh = $(R.id.mSwipeRefresh);
        mRecyclerView = $(R.id.mRecyclerView);

        internalEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });

        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        // Attaches the field listener below, which drives automatic paging.
        mRecyclerView.addOnScrollListener(onScrollListener);

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

    }

    public abstract void reload();

    Snackbar loadingSnackBar;

    /**
     * Re-enables swiping, which the paging branch of onScrolled disables while a page loads.
     */
    public void loadSuccess() {
        pageStatus.set(PAGE_STATUS_SHOW);
        mSwipeRefresh.setRefreshing(false);
        mSwipeRefresh.setEnabled(true);
        if (loadingSnackBar != null) {
            loadingSnackBar.dismiss();
            SnackbarManager.dismiss();
        }
    }

    public void connectFailed() {
        pageStatus.set(PAGE_STATUS_NETWORK_ERROR);
        mSwipeRefresh.setEnabled(true);
        if (loadingSnackBar != null) {
            loadingSnackBar.dismiss();
            SnackbarManager.dismiss();
        }
    }


    public void loadError() {
        pageStatus.set(PAGE_STATUS_SERVER_ERROR);
        mSwipeRefresh.setEnabled(true);
        if (loadingSnackBar != null) {
            loadingSnackBar.dismiss();
            SnackbarManager.dismiss();
        }
    }

    /**
     * Both setters touch mRecyclerView, so they must be called after initViews.
     */
    public void setTopPadding(int topPadding) {
        this.topPadding = topPadding;
        mRecyclerView.setPadding(0, this.topPadding, 0, bottomPadding);
    }

    public void setBottomPadding(int bottomPadding) {
        this.bottomPadding = bottomPadding;
        mRecyclerView.setPadding(0, topPadding, 0, this.bottomPadding);
    }

    private OnRecyclerViewScrollListener recyclerViewScrollListener;

    public void setRecyclerViewScrollListener(OnRecyclerViewScrollListener recyclerViewScrollListener) {
        this.recyclerViewScrollListener = recyclerViewScrollListener;
    }

    protected Subscription dataLoadSubscription;

    /**
     * The listener reads mLayoutManager on every scroll, so a null manager throws a
     * NullPointerException in onScrolled.
     */
    RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (recyclerViewScrollListener != null) {
                recyclerViewScrollListener.onScrollStateChanged(recyclerView, newState);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (recyclerViewScrollListener != null) {
                recyclerViewScrollListener.onScrolled(recyclerView, dx, dy);
            }

            int lastVisibleItemPosition = 0;
            int preloadPageSize = 0;
            // GridLayoutManager extends LinearLayoutManager, so grids are excluded here to reach
            // their own branch. A plain list preloads 2 items ahead.
            if (mLayoutManager instanceof LinearLayoutManager && !(mLayoutManager instanceof GridLayoutManager)) {
                lastVisibleItemPosition = ((LinearLayoutManager) mLayoutManager).findLastVisibleItemPosition();
                preloadPageSize = 2;
            } else if (mLayoutManager instanceof GridLayoutManager) {
                lastVisibleItemPosition = ((GridLayoutManager) mLayoutManager).findLastVisibleItemPosition();
                // Preloads two rows' worth of items: with 3 spans, loading starts 6 items before
                // the end.
                preloadPageSize = ((GridLayoutManager) mLayoutManager).getSpanCount() * 2;
            } else if (mLayoutManager instanceof StaggeredGridLayoutManager) {
                // Passing null makes the manager allocate the array; the largest last-visible
                // position across all spans is used.
                int[] lastPositions = ((StaggeredGridLayoutManager) mLayoutManager).findLastVisibleItemPositions(null);
                for (int i = 0; i < lastPositions.length; i++) {
                    if (lastPositions[i] > lastVisibleItemPosition) {
                        lastVisibleItemPosition = lastPositions[i];
                    }
                }
                preloadPageSize = ((StaggeredGridLayoutManager) mLayoutManager).getSpanCount() * 2;
            }
            // Example: with 20 items in a linear list, preloadPageSize is 2, so loading triggers
            // once position 18 or later is visible. A null dataLoadSubscription also blocks
            // paging.
            int itemCount = mLayoutManager.getItemCount();
            // Load the next page once the list is scrolled near its end and no load is running
            if ((pageIndex < pageCount && lastVisibleItemPosition >= itemCount - preloadPageSize && !mSwipeRefresh.isRefreshing()
                    && dataLoadSubscription != null && dataLoadSubscription.isUnsubscribed())) {
                // pageIndex is raised before refresh is called, so the subclass's refresh sees and
                // requests the next page number.
                pageIndex += 1;
                // The snackbar stays until a load method dismisses it; its action label has an
                // empty click handler, so tapping it cancels nothing.
                loadingSnackBar = Snackbar.with(mContext)
                        .text("正在加载更多...")
                        .actionLabel("取消")
                        .duration(Snackbar.SnackbarDuration.LENGTH_INDEFINITE)
                        .color(0xff434142)
                        .actionListener(new ActionClickListener() {
                            @Override
                            public void onActionClicked(Snackbar snackbar) {
                            }
                        })
                        .margin(0, 0, 0, bottomPadding)
                        .actionColor(getResources().getColor(android.R.color.white));

                // Disabling the swipe keeps a pull-to-refresh from starting during the page load.
                mSwipeRefresh.setEnabled(false);
                refresh();
                // Requires a view with id root in the layout to host the snackbar.
                SnackbarManager.show(loadingSnackBar, $(R.id.root));
            }
        }
    };

    /**
     * Used when a load ends without a status change: it removes the snackbar, stops the spinner
     * and re-enables swiping.
     */
    public void hideLoadingStatus() {
        if (loadingSnackBar != null) {
            loadingSnackBar.dismiss();
            SnackbarManager.dismiss();
        }
        mSwipeRefresh.setRefreshing(false);
        mSwipeRefresh.setEnabled(true);
    }
}
