package com.telrevan.zhongjinhengxin.widgets;

import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;

/**
 * DefaultItemAnimator that lets subclasses set up an added item before animateAdd is asked, for
 * example to give it the position it animates from.
 */
public class BaseItemAnimator extends DefaultItemAnimator {

    /**
     * Runs for every added item just before animateAdd. Ends whatever animation the holder still
     * has, so the start state set after this call is not overwritten by it.
     */
    protected void preAnimateAdd(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
    }

    /**
     * SimpleItemAnimator asks animateAdd when the item has no earlier position, or the same one;
     * otherwise it is a move.
     */
    @Override
    public boolean animateAppearance(@NonNull RecyclerView.ViewHolder viewHolder,
                                     RecyclerView.ItemAnimator.ItemHolderInfo preLayoutInfo,
                                     @NonNull RecyclerView.ItemAnimator.ItemHolderInfo postLayoutInfo) {
        if (preLayoutInfo == null || (preLayoutInfo.left == postLayoutInfo.left && preLayoutInfo.top == postLayoutInfo.top)) {
            preAnimateAdd(viewHolder);
        }
        return super.animateAppearance(viewHolder, preLayoutInfo, postLayoutInfo);
    }
}
