/*
 * Callback contract for passing on a RecyclerView's scroll-state changes and scroll offsets dx and
 * dy.
 */
package com.telrevan.zhongjinhengxin.widgets;

import android.support.v7.widget.RecyclerView;

public interface OnRecyclerViewScrollListener {
    void onScrollStateChanged(RecyclerView recyclerView, int newState);

    void onScrolled(RecyclerView recyclerView, int dx, int dy);
}
