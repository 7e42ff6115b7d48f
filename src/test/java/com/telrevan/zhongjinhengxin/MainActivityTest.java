/*
 * Drives MainActivity under Robolectric by clicking its three tabs and reading back, as one
 * string, which page fragment is shown and which tab is selected. After a recreate, the restored
 * activity must hold exactly three fragments and show the main page again. Opening the second tab
 * must show the app name and version.
 */
package com.telrevan.zhongjinhengxin;

import android.widget.TextView;

import com.telrevan.zhongjinhengxin.mainpage.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.telrevan.zhongjinhengxin.TestSupport.idleUntil;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Index 0, 1 and 2 match the page order used in state, so tap index 1 expects the second page.
     */
    static final int[] TABS = {R.id.tabMain, R.id.tabAboutUs, R.id.tabSetting};

    // one char per page: V shown, - hidden; then the tabs' selected state
    static String state(MainActivity a) {
        // For example, "-V-_S_" means the second page is shown and the second tab is selected.
        String s = "";
        for (Class<?> c : new Class[]{MainPage.class, AboutUsPage.class, SettingPage.class})
            s += a.getSupportFragmentManager().findFragmentByTag(c.getName()).isHidden() ? "-" : "V";
        for (int t : TABS) s += a.findViewById(t).isSelected() ? "S" : "_";
        return s;
    }

    /**
     * The switch may not show at once, so the looper is idled until state matches or ten seconds
     * pass.
     */
    static void tap(MainActivity a, int tab, String expect) {
        a.findViewById(TABS[tab]).performClick();
        idleUntil(() -> state(a).equals(expect));
    }

    @Test
    public void tabsSwitchPagesAndRecreationShowsMain() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        idleUntil(() -> state(c.get()).equals("V--S__"));
        tap(c.get(), 1, "-V-_S_");
        tap(c.get(), 2, "--V__S");
        tap(c.get(), 0, "V--S__");
        tap(c.get(), 2, "--V__S");
        c.recreate();
        // The restored activity must reuse its three fragments rather than add a second set.
        assertEquals(3, c.get().getSupportFragmentManager().getFragments().size());
        // The selection before recreation was the third tab, yet the first page must come back.
        idleUntil(() -> state(c.get()).equals("V--S__"));
        tap(c.get(), 1, "-V-_S_");
    }

    @Test
    public void aboutShowsNameAndVersion() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(a, 1, "-V-_S_");
        assertEquals("中金恒信", ((TextView) a.$(R.id.tvAppName)).getText().toString());
        assertEquals("版本 1.0", ((TextView) a.$(R.id.tvVersion)).getText().toString());
    }
}
