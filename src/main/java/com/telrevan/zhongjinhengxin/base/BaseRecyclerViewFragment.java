/*
 * Provides the shared list screen for fragments: a swipe-refresh layout, a recycler view and a
 * tappable empty view, plus paging driven by scrolling. initViews wires the views. Scrolling near
 * the end raises pageIndex, calls the subclass's refresh() and shows a "loading more" snackbar.
 * The subclass then reports the result through loadSuccess, connectFailed, loadError or loadEmpty,
 * which set pageStatus and undo the loading UI. initViews must run before the padding setters and
 * status callbacks, since they use the views it looks up.
 */
package com.telrevan.zhongjinhengxin.base;

import android.databinding.ObservableInt;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.telrevan.zhongjinhengxin.R;
import com.telrevan.zhongjinhengxin.widgets.BaseItemAnimator;
import com.telrevan.zhongjinhengxin.widgets.OnRecyclerViewScrollListener;
import com.telrevan.zhongjinhengxin.widgets.SlideInUpDelayedAnimator;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.listeners.ActionClickListener;

import rx.Subscription;

public abstract class BaseRecyclerViewFragment extends BaseFragment {

    protected View internalEmpty = null;
    public SwipeRefreshLayout mSwipeRefresh = null;
    public RecyclerView mRecyclerView = null;
    public int pageIndex = 1;
    public int pageCount = 1;
    public RecyclerView.LayoutManager mLayoutManager = null;

    int topPadding = 0;
    int bottomPadding = 0;

    /**
     * Scrolling loads the next page only when this is non-null and already unsubscribed. A
     * subclass must assign it for paging to work, and a request still in flight blocks a second
     * one.
     */
    protected Subscription loadDataSubscription;

    Snackbar loadingSnackBar;

    /**
     * Current page state, starting at 2 (loading). Subclasses bind it to their layout, and the
     * load callbacks below move it between the constants 1 to 6.
     */
    protected ObservableInt pageStatus = new ObservableInt(2);
    protected int PAGE_STATUS_SHOW = 1;
    protected int PAGE_STATUS_LOADING = 2;
    protected int PAGE_STATUS_NETWORK_ERROR = 3;
    protected int PAGE_STATUS_SERVER_ERROR = 4;
    protected int PAGE_STATUS_DATA_EMPTY = 5;
    protected int PAGE_STATUS_OTHER_ERROR = 6;

    private OnRecyclerViewScrollListener recyclerViewScrollListener;

    /**
     * Forwards every scroll event to the optional external listener, then checks whether the last
     * visible item is close enough to the end to fetch the next page.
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
            int lastVisibleItem = 0;
            int totalOffset = 0;
            // 得到最后显示的item的index
            if (mLayoutManager instanceof LinearLayoutManager && !(mLayoutManager instanceof GridLayoutManager)) {
                lastVisibleItem = ((LinearLayoutManager) mLayoutManager).findLastVisibleItemPosition();
                totalOffset = 2;
            } else if (mLayoutManager instanceof GridLayoutManager) {
                lastVisibleItem = ((GridLayoutManager) mLayoutManager).findLastVisibleItemPosition();
                // Loading starts within two rows of the end. With 3 spans and 30 items,
                // totalOffset is 6, so it begins once position 24 is visible.
                totalOffset = ((GridLayoutManager) mLayoutManager).getSpanCount() * 2;
            } else if (mLayoutManager instanceof StaggeredGridLayoutManager) {
                // Takes the largest last-visible position across all spans; passing null lets the
                // manager allocate the array.
                int[] lastPositions = ((StaggeredGridLayoutManager) mLayoutManager).findLastVisibleItemPositions(null);
                for (int i = 0; i < lastPositions.length; i++) {
                    if (lastPositions[i] > lastVisibleItem) {
                        lastVisibleItem = lastPositions[i];
                    }
                }
                totalOffset = ((StaggeredGridLayoutManager) mLayoutManager).getSpanCount() * 2;
            }
            int totalItemCount = mLayoutManager.getItemCount();
            // 判断是否应该加载
            if (pageIndex < pageCount &&
                    lastVisibleItem >= totalItemCount - totalOffset &&
                    !mSwipeRefresh.isRefreshing() &&
                    loadDataSubscription != null &&
                    loadDataSubscription.isUnsubscribed()) {
                // pageIndex is advanced before refresh() so the request fetches the next page.
                // Pull-to-refresh stays disabled until a load callback or hideLoadingStatus
                // re-enables it.
                pageIndex++;
                loadingSnackBar = Snackbar.with(mContext)
                        .text("正在加载更多...")
                        .actionLabel("取消")
                        .duration(Snackbar.SnackbarDuration.LENGTH_INDEFINITE)
                        .color(0xFF434142)
                        .actionListener(new ActionClickListener() {
                            @Override
                            public void onActionClicked(Snackbar snackbar) {

                            }
                        })
                        .margin(0, 0, 0, bottomPadding)
                        .actionColor(getResources().getColor(android.R.color.white));
                mSwipeRefresh.setEnabled(false);
                refresh();
                SnackbarManager.show(loadingSnackBar, $(R.id.root));
            }
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void initViews() {
        // These ids must exist in the layout; later calls dereference the fields without null
        // checks.
        internalEmpty = $(R.id.internalEmpty);
        mSwipeRefresh = $(R.id.mSwipeRefresh);
        mRecyclerView = $(R.id.mRecyclerView);
        mRecyclerView.addOnScrollListener(onScrollListener);
        mRecyclerView.setItemAnimator(new SlideInUpDelayedAnimator(new FastOutSlowInInterpolator()));
        // Tapping the empty or error view hands off to the subclass's reload().
        internalEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reload();
            }
        });
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts paging from the first page.
                pageIndex = 1;
                refresh();
            }
        });
        // Replaces the slide-in animator set above. Added items start shifted down by half their
        // measured height and animate back to zero.
        mRecyclerView.setItemAnimator(new BaseItemAnimator() {
            @Override
            protected void preAnimateAdd(RecyclerView.ViewHolder holder) {
                super.preAnimateAdd(holder);
                ViewCompat.setTranslationY(holder.itemView, holder.itemView.getMeasuredHeight() / 2.0f);
            }

            @Override
            public boolean animateAdd(RecyclerView.ViewHolder holder) {
                holder.itemView.animate().translationY(0);
                return true;
            }

            @Override
            public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int fromX, int fromY, int toX, int toY) {
                return super.animateChange(oldHolder, newHolder, fromX, fromY, toX, toY);
            }
        });
    }

    /**
     * Shows content, stops the spinner, re-enables pull-to-refresh and dismisses any load-more
     * snackbar.
     */
    public void loadSuccess(){
        pageStatus.set(PAGE_STATUS_SHOW);
        mSwipeRefresh.setRefreshing(false);
        mSwipeRefresh.setEnabled(true);
        if(loadingSnackBar!=null){
            loadingSnackBar.dismiss();
            SnackbarManager.dismiss();
        }
    }

    /**
     * Unlike loadSuccess and loadEmpty, this and loadError do not call setRefreshing(false).
     */
    public void connectFailed(){
        pageStatus.set(PAGE_STATUS_NETWORK_ERROR);
        mSwipeRefresh.setEnabled(true);
        if(loadingSnackBar!=null){
            loadingSnackBar.dismiss();
            SnackbarManager.dismiss();
        }
    }

    public void loadError(){
        pageStatus.set(PAGE_STATUS_SERVER_ERROR);
        mSwipeRefresh.setEnabled(true);
        if(loadingSnackBar!=null){
            loadingSnackBar.dismiss();
            SnackbarManager.dismiss();
        }
    }

    public void loadEmpty(){
        pageStatus.set(PAGE_STATUS_DATA_EMPTY);
        mSwipeRefresh.setRefreshing(false);
        mSwipeRefresh.setEnabled(true);
        if(loadingSnackBar!=null){
            loadingSnackBar.dismiss();
            SnackbarManager.dismiss();
        }
    }

    /**
     * Ends both loading indicators without changing pageStatus.
     */
    public void hideLoadingStatus(){
        if (loadingSnackBar != null) {
            loadingSnackBar.dismiss();
            SnackbarManager.dismiss();
        }
        mSwipeRefresh.setRefreshing(false);
        mSwipeRefresh.setEnabled(true);
    }

    /**
     * Horizontal padding is set to zero, and the stored bottom value is reapplied.
     */
    public void setTopPadding(int topPadding) {
        this.topPadding = topPadding;
        mRecyclerView.setPadding(0, topPadding, 0, bottomPadding);
    }

    /**
     * Also used as the load-more snackbar's bottom margin.
     */
    public void setBottomPadding(int bottomPadding) {
        this.bottomPadding = bottomPadding;
        mRecyclerView.setPadding(0, topPadding, 0, bottomPadding);
    }

    public abstract void reload();

    /**
     * Receives each scroll event before the paging check runs.
     */
    public void setRecyclerViewScrollListener(OnRecyclerViewScrollListener recyclerViewScrollListener) {
        this.recyclerViewScrollListener = recyclerViewScrollListener;
    }
}
