/*
 * Added holders are not animated in animateAdd; they are queued there and all started in
 * runPendingAnimations. Each one slides from its offset to translationY 0 after a delay that grows
 * with its layout position. Two lists track adds that are queued and adds that are running, and
 * isRunning, endAnimation and endAnimations read them along with the superclass state. The last
 * add to end reports the whole batch finished, and only once nothing else is left.
 */
package com.telrevan.zhongjinhengxin.widgets;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Added items start one item height below their place and slide up with the given interpolator,
 * each one a little later than the item before it. Other changes animate as DefaultItemAnimator's.
 */
public class SlideInUpDelayedAnimator extends BaseItemAnimator {

    /**
     * Used for the slide only; removals, moves and changes keep DefaultItemAnimator's timing.
     */
    private Interpolator mInterpolator;
    /**
     * Holders from animateAdd that have not started yet, emptied on each runPendingAnimations.
     */
    private List<RecyclerView.ViewHolder> mPendingAdds = new ArrayList<>();
    /**
     * Holders whose slide has started and not yet ended; each leaves this list in onAnimationEnd.
     */
    private List<RecyclerView.ViewHolder> mRunningAdds = new ArrayList<>();

    public SlideInUpDelayedAnimator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    @Override
    protected void preAnimateAdd(RecyclerView.ViewHolder holder) {
        super.preAnimateAdd(holder);
        ViewCompat.setTranslationY(holder.itemView, holder.itemView.getHeight());
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        // Only queued; returning true makes RecyclerView call runPendingAnimations, where the
        // slide actually starts.
        mPendingAdds.add(holder);
        return true;
    }

    @Override
    public void runPendingAnimations() {
        // DefaultItemAnimator starts its own removals, moves and changes first; it never sees
        // these adds, because animateAdd is overridden.
        super.runPendingAnimations();
        for (final RecyclerView.ViewHolder holder : mPendingAdds) {
            // Listed as running before start, so isRunning stays true through the delay until
            // onAnimationEnd.
            mRunningAdds.add(holder);
            // Items further down the list start later: a quarter of the add duration per position.
            long delay = Math.abs(holder.getLayoutPosition() * getAddDuration() / 4);
            // With an add duration of 120 ms, position 0 starts at once and position 3 after 90
            // ms; a layout position of -1 gives 30 ms rather than a negative delay.
            ViewCompat.animate(holder.itemView)
                    .translationY(0)
                    .setDuration(getAddDuration())
                    .setStartDelay(delay)
                    .setInterpolator(mInterpolator)
                    .setListener(new ViewPropertyAnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(View view) {
                            // Fires when the delay has passed, not when the item was queued.
                            dispatchAddStarting(holder);
                        }

                        @Override
                        public void onAnimationCancel(View view) {
                            // A cancel from endAnimation or endAnimations snaps the item to its
                            // final place; onAnimationEnd still runs and does the bookkeeping.
                            ViewCompat.setTranslationY(view, 0);
                        }

                        @Override
                        public void onAnimationEnd(View view) {
                            // The view's animator is reused, so the listener is cleared to keep it
                            // from firing for a later animation of the same view.
                            ViewCompat.animate(view).setListener(null);
                            mRunningAdds.remove(holder);
                            dispatchAddFinished(holder);
                            // Checked after this holder was removed, so the last add to finish is
                            // the one that reports the batch done.
                            dispatchAddsFinishedWhenDone();
                        }
                    }).start();
        }
        // Every queued add was started above, so the queue is emptied for the next pass.
        mPendingAdds.clear();
    }

    /**
     * An added item that has not started yet is put in place and reported finished.
     */
    @Override
    public void endAnimation(RecyclerView.ViewHolder holder) {
        // For a running add, this cancel triggers the listener, which removes the holder from
        // mRunningAdds and reports it finished.
        ViewCompat.animate(holder.itemView).cancel();
        // A queued add has no listener yet, so it is put in place and reported finished by hand.
        if (mPendingAdds.remove(holder)) {
            ViewCompat.setTranslationY(holder.itemView, 0);
            dispatchAddFinished(holder);
        }
        super.endAnimation(holder);
    }

    @Override
    public void endAnimations() {
        // Removing by index from the end leaves the lower indices valid as entries drop out.
        for (int i = mPendingAdds.size() - 1; i >= 0; i--) {
            RecyclerView.ViewHolder holder = mPendingAdds.remove(i);
            ViewCompat.setTranslationY(holder.itemView, 0);
            dispatchAddFinished(holder);
        }
        for (int i = mRunningAdds.size() - 1; i >= 0; i--) {
            // Only cancels; each cancel's onAnimationEnd removes the holder from mRunningAdds, and
            // walking from the end by index stays valid while it shrinks.
            ViewCompat.animate(mRunningAdds.get(i).itemView).cancel();
        }
        super.endAnimations();
    }

    @Override
    public boolean isRunning() {
        // True while adds wait or run, so RecyclerView does not treat the animations as over until
        // the slides end.
        return !mPendingAdds.isEmpty() || !mRunningAdds.isEmpty() || super.isRunning();
    }

    private void dispatchAddsFinishedWhenDone() {
        // Reports the end only when neither this class's adds nor the superclass's animations are
        // left.
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }
}
