/*
 * Hosts three pages (main, about us, settings) as fragments in one container and switches between
 * them by hiding and showing rather than replacing. An ObservableInt position is bound into the
 * activity_main layout, and its change callback swaps the visible fragment. A fresh start adds all
 * three fragments, tagged by class name; after recreation the fragments are looked up by those
 * same tags. onCreate calls initToolbar, which calls initViews to wire up the binding and the
 * callback.
 */
package com.telrevan.zhongjinhengxin;

import android.databinding.Observable;
import android.databinding.ObservableInt;
import android.os.Bundle;

import com.telrevan.zhongjinhengxin.base.BaseActivity;
import com.telrevan.zhongjinhengxin.base.BaseFragment;
import com.telrevan.zhongjinhengxin.databinding.ActivityMainBinding;
import com.telrevan.zhongjinhengxin.mainpage.AboutUsPage;
import com.telrevan.zhongjinhengxin.mainpage.MainPage;
import com.telrevan.zhongjinhengxin.mainpage.SettingPage;

public class MainActivity extends BaseActivity {

    BaseFragment[] fragments;
    /**
     * Index into fragments, so it must stay within 0..2 or the callback throws
     * ArrayIndexOutOfBoundsException.
     */
    ObservableInt position = new ObservableInt(0);
    /**
     * Records which fragment is shown now, so the callback knows which one to hide. It starts at 0
     * to match mainPage being shown by both branches of onCreate.
     */
    int lastPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        if (savedInstanceState == null) {
            MainPage mainPage = new MainPage();
            AboutUsPage aboutUsPage = new AboutUsPage();
            SettingPage settingPage = new SettingPage();

            fragments = new BaseFragment[]{mainPage, aboutUsPage, settingPage};
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.contentPanel, mainPage, MainPage.class.getName())
                    .add(R.id.contentPanel, aboutUsPage, AboutUsPage.class.getName())
                    .add(R.id.contentPanel, settingPage, SettingPage.class.getName())
                    .hide(aboutUsPage)
                    .hide(settingPage)
                    .show(mainPage)
                    .commit();
        } else {
            // After recreation the FragmentManager restores the fragments itself, so they are
            // found by the tags given when they were added instead of being added again.
            MainPage mainPage = (MainPage) getSupportFragmentManager().findFragmentByTag(MainPage.class.getName());
            AboutUsPage aboutUsPage = (AboutUsPage) getSupportFragmentManager().findFragmentByTag(AboutUsPage.class.getName());
            SettingPage settingPage = (SettingPage) getSupportFragmentManager().findFragmentByTag(SettingPage.class.getName());

            fragments = new BaseFragment[]{mainPage, aboutUsPage, settingPage};
            getSupportFragmentManager().beginTransaction()
                    .hide(aboutUsPage)
                    .hide(settingPage)
                    .show(mainPage)
                    .commit();
        }

        initToolbar();
    }

    @Override
    public void refresh() {

    }

    @Override
    public void initViews() {
        ActivityMainBinding binding = ActivityMainBinding.bind(rootView);
        binding.setPosition(position);

        position.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // Example: position moves from 0 to 2, so fragments[0] is hidden, fragments[2] is
                // shown and lastPosition becomes 2. Setting 2 again changes nothing.
                if (lastPosition != position.get()) {
                    getSupportFragmentManager().beginTransaction()
                            .hide(fragments[lastPosition])
                            .show(fragments[position.get()])
                            .commit();

                    lastPosition = position.get();
                }
            }
        });

        refresh();
    }

    /**
     * Only delegates to initViews; this is the step in onCreate's chain that reaches the binding
     * setup.
     */
    @Override
    public void initToolbar() {
        initViews();
    }

}
