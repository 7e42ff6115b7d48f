/*
 * Base for the app's fragments, built on RxFragment. In onCreate the fragment takes its host as a
 * BaseActivity; in onActivityCreated it caches its root view and the host's waitDialog. View
 * lookups through $ and getView(int) search that root view. Every moveToNextPage overload funnels
 * into the host's four-argument version, with defaults of no bundle, flags 0 and not finishing.
 * isPause tracks whether the fragment sits between onResume and onPause.
 */
package com.telrevan.zhongjinhengxin.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.telrevan.zhongjinhengxin.R;
import com.trello.rxlifecycle.components.support.RxFragment;

public abstract class BaseFragment extends RxFragment {
    public BaseActivity mContext;

    public abstract void initViews();
    public abstract void initToolbar();
    public abstract void refresh();

    public View rootView;

    protected ProgressDialog waitDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the host activity is not a BaseActivity.
        mContext = (BaseActivity) getActivity();
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A rootView already set, for example by a subclass, is kept; getView() fills it only when
        // it is still null.
        rootView = rootView == null ? getView() : rootView;
        waitDialog = mContext.waitDialog;
    }

    @Override
    public void startActivity(Intent intent) {
        // Any exception from starting the activity is printed and swallowed, so the caller carries
        // on.
        try {
            super.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    protected void setTitle(String title) {
        // Casts the toolbar view to TextView; a null title leaves the current text unchanged.
        TextView tvTitle = $(R.id.toolbar);
        if (title != null)
            tvTitle.setText(title);
    }

    /**
     * Chain of defaults: (clazz, bundle) adds flags 0, which adds willFinished false, which
     * reaches the host activity.
     */
    public void moveToNextPage(@NonNull Class<?> clazz, Bundle bundle) {
        moveToNextPage(clazz, bundle, 0);
    }

    public void moveToNextPage(@NonNull Class<?> clazz, Bundle bundle, int intentFlags){
        moveToNextPage(clazz,bundle,false,intentFlags);
    }


    public void moveToNextPage(@NonNull Class<?> clazz, Bundle bundle, boolean willFinished, int intentFlags) {
        mContext.moveToNextPage(clazz, bundle, willFinished, intentFlags);
    }

    public void moveToNextPage(Class<?> clazz) {
        moveToNextPage(clazz, null);
    }

    public void moveToNextPage(Class<?> clazz, int intentFlags) {
        moveToNextPage(clazz,null,intentFlags);
    }


    /**
     * Unchecked cast: a wrong T fails with ClassCastException at the caller's assignment. Calling
     * before onActivityCreated throws a NullPointerException because rootView is still null.
     */
    public <T extends View> T $(int id) {
        return (T) rootView.findViewById(id);
    }

    public <T extends View> T getView(int id) {
        return $(id);
    }

    /**
     * Starts true and is false only from onResume until onPause or onDestroy.
     */
    protected boolean isPause = true;

    @Override
    public void onResume() {
        super.onResume();
        isPause = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        isPause = true;
    }

    @Override
    public void onDestroy() {
        isPause = true;
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }
}
