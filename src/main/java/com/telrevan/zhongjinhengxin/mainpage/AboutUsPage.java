/*
 * onActivityCreated calls initToolbar, which only calls initViews to show the app name and the
 * installed version name; refresh does nothing.
 */
package com.telrevan.zhongjinhengxin.mainpage;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrevan.zhongjinhengxin.R;
import com.telrevan.zhongjinhengxin.base.BaseFragment;

/**
 * About page: the app's name and the version name of the installed package.
 */
public class AboutUsPage extends BaseFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With no parent given, the layout's root params are not resolved against the container,
        // and the fragment system adds the returned view itself.
        return inflater.inflate(R.layout.about_us_page, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initToolbar();
    }

    @Override
    public void refresh() {

    }

    @Override
    public void initViews() {
        ((TextView) $(R.id.tvAppName)).setText(R.string.app_name);
        try {
            // Flags 0 asks only for basic package info about this app's own package, so a
            // versionName of "1.2" shows as "版本 1.2".
            String versionName = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
            ((TextView) $(R.id.tvVersion)).setText("版本 " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, tvVersion keeps whatever text the layout gave it.
            e.printStackTrace();
        }
    }

    @Override
    public void initToolbar() {
        initViews();
    }
}
