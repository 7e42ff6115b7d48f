/*
 * Checks the settings tab of the main activity: the cache-size label, the service phone number
 * from the API, clearing the cache after a confirmation dialog, and calling that number. The
 * second test pins the units of memorySizeString. A value moves to the next unit once it reaches
 * 0.8 of it and then shows two decimals: 819 bytes is 0.7998 KB and stays in bytes, while 820 is
 * 0.8008 KB and shows as 0.80KB.
 */
package com.telrevan.zhongjinhengxin.mainpage;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.telrevan.zhongjinhengxin.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;

import static com.telrevan.zhongjinhengxin.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingPageTest {
    @After
    public void down() {
        apiDown();
    }

    @Test
    public void settingsShowCacheClearItAndCall() throws Exception {
        apiUp();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.findViewById(R.id.tabSetting).performClick();
        TextView size = a.$(R.id.tvCacheCount), phone = a.$(R.id.tvServicePhone);
        idleUntil(() -> "400-800-6688".equals(phone.getText().toString()) && size.length() > 0);
        // Before the large file exists, the cache is small enough to show in a unit below MB.
        assertFalse(size.getText().toString().endsWith("MB"));
        File f = new File(a.getCacheDir(), "big");
        // Switching to the main tab hides the label, so switching back triggers a fresh count.
        a.findViewById(R.id.tabMain).performClick();
        idleUntil(() -> !size.isShown());
        // The count reads the cache dir under this lock; held here, the count must wait off the main thread.
        Field lock = Class.forName("android.app.ContextImpl").getDeclaredField("mCacheDirLock");
        lock.setAccessible(true);
        // The test thread holds the lock while it switches tabs, so a count on this same thread
        // would deadlock. Writing the file inside the lock means the count, blocked until release,
        // sees it.
        synchronized (lock.get(a.getBaseContext())) {
            a.findViewById(R.id.tabSetting).performClick();
            idleUntil(size::isShown);
            // 3 << 20 is 3,145,728 bytes, exactly 3 MB, which is well past 0.8 MB and so shows in
            // MB.
            new RandomAccessFile(f, "rw").setLength(3 << 20);
        }
        idleUntil(() -> size.getText().toString().endsWith("MB"));
        a.findViewById(R.id.itemClearCache).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> !size.getText().toString().endsWith("MB"));
        assertFalse(f.exists());
        a.findViewById(R.id.itemCallSerivce).performClick();
        Intent call = shadowOf(a).getNextStartedActivity();
        // The number passed to the dialler is the one the API served for the settings label.
        assertEquals(Intent.ACTION_VIEW + " tel:400-800-6688", call.getAction() + " " + call.getData());
    }

    @Test
    public void memorySizeUnitsStartAtPointEight() {
        SettingPage p = new SettingPage();
        assertEquals("819B", p.memorySizeString(819L));
        assertEquals("0.80KB", p.memorySizeString(820L));
        // 900 << 10 is 921,600 bytes, which is 0.8789 MB and rounds to 0.88MB. 2L << 30 is exactly
        // 2 GB.
        assertEquals("0.88MB", p.memorySizeString(900L << 10));
        assertEquals("0.88GB", p.memorySizeString(900L << 20));
        assertEquals("2.00GB", p.memorySizeString(2L << 30));
    }
}
