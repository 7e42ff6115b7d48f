package com.telrevan.zhongjinhengxin.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

/**
 * Base for app activities. Subclasses set their layout, then call initToolbar/initViews
 * themselves.
 */
public abstract class BaseActivity extends RxAppCompatActivity {

    public BaseActivity mContext;

    public abstract void initViews();
    public abstract void initToolbar();
    public abstract void refresh();

    /**
     * The root of the layout last given to setContentView, so a binding can be bound to it.
     */
    public View rootView;

    public ProgressDialog waitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        waitDialog = new ProgressDialog(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        rootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
    }

    @Override
    public void setContentView(View view) {
        rootView = view;
        super.setContentView(view);
    }

    public <T extends View> T $(int id) {
        return (T) findViewById(id);
    }

    public void moveToNextPage(@NonNull Class<?> clazz) {
        moveToNextPage(clazz, null);
    }

    public void moveToNextPage(@NonNull Class<?> clazz, Bundle bundle) {
        moveToNextPage(clazz, bundle, false, 0);
    }

    /**
     * Starts clazz with the bundle as extras and the given flags; finishes this page when
     * willFinished.
     */
    public void moveToNextPage(@NonNull Class<?> clazz, Bundle bundle, boolean willFinished, int intentFlags) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.setFlags(intentFlags);
        startActivity(intent);
        if (willFinished) {
            finish();
        }
    }

    /**
     * Shows the up arrow on the support action bar; tapping it goes back.
     */
    public void showToolbarBack() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
