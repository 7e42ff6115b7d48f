/*
 * Base for activities that show an ExpandableListView with swipe-to-refresh and a tappable empty
 * or error view. After the layout is set, initViews looks up the three views by id. A pull then
 * calls the subclass's refresh, and a tap on the empty view calls reload. The outcome methods move
 * the observable pageStatus off its starting loading value and dismiss any loading snackbar that
 * has been set.
 */
package com.telrevan.zhongjinhengxin.base;

import android.databinding.ObservableInt;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ExpandableListView;

import com.telrevan.zhongjinhengxin.R;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;

public abstract class  BaseExpandableListViewActivity extends BaseActivity {

    View internalEmpty = null;
    public SwipeRefreshLayout mSwipeRefresh = null;
    public ExpandableListView mExpandableListView = null;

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

        // The layout must contain these three ids; a missing one leaves a null field, and the
        // listener setup below then throws a NullPointerException.
        internalEmpty = $(R.id.internalEmpty);
        mSwipeRefresh = $(R.id.mSwipeRefresh);
        mExpandableListView = $(R.id.mExpandableListView);

        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        internalEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
    }

    public abstract void reload();

    Snackbar loadingSnackBar;

    /**
     * This method and loadEmpty stop the swipe spinner; connectFailed and loadError only change
     * the status and dismiss the snackbar.
     */
    public void loadSuccess() {
        pageStatus.set(PAGE_STATUS_SHOW);
        mSwipeRefresh.setRefreshing(false);
        if (loadingSnackBar != null) {
            loadingSnackBar.dismiss();
            // The snackbar instance is dismissed and then the manager-level dismiss is called as
            // well.
            SnackbarManager.dismiss();
        }
    }

    public void connectFailed() {
        pageStatus.set(PAGE_STATUS_NETWORK_ERROR);
        if (loadingSnackBar != null) {
            loadingSnackBar.dismiss();
            SnackbarManager.dismiss();
        }
    }


    public void loadError() {
        pageStatus.set(PAGE_STATUS_SERVER_ERROR);
        if (loadingSnackBar != null) {
            loadingSnackBar.dismiss();
            SnackbarManager.dismiss();
        }
    }


    public void loadEmpty() {
        pageStatus.set(PAGE_STATUS_DATA_EMPTY);
        mSwipeRefresh.setRefreshing(false);

        if (loadingSnackBar != null) {
            loadingSnackBar.dismiss();
            SnackbarManager.dismiss();
        }
    }



    /**
     * Clears both loading indicators without changing pageStatus.
     */
    public void hideLoadingStatus() {
        if (loadingSnackBar != null) {
            loadingSnackBar.dismiss();
            SnackbarManager.dismiss();
        }
        mSwipeRefresh.setRefreshing(false);
    }

}
