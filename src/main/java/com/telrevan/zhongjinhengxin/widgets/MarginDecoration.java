/*
 * Each item gets one margin on every side, so two neighbouring items end up two margins apart.
 */
package com.telrevan.zhongjinhengxin.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telrevan.zhongjinhengxin.R;

/**
 * Puts item_margin on all four sides of every item.
 */
public class MarginDecoration extends RecyclerView.ItemDecoration {
    private int margin;

    public MarginDecoration(Context context) {
        // The margin is rounded to whole pixels once, here, and an existing decoration keeps it
        // even if the dimension changes later.
        margin = context.getResources().getDimensionPixelSize(R.dimen.item_margin);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(margin, margin, margin, margin);
    }
}
