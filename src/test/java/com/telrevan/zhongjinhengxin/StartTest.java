/*
 * Starts whichever activity the package manager names as the launcher and lets the main looper run
 * for about a second. It then checks that the activity is a LoginPage with its toScaner view
 * shown, and that App holds the application context. Finally it renders the decor view into a
 * bitmap and writes it as a PNG under target.
 */
package com.telrevan.zhongjinhengxin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.telrevan.zhongjinhengxin.login.LoginPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.*;

/** The start: the manifest's launcher under App; also the README's start command (it saves target/start.png). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    @Test
    public void launcherShowsLoginPage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The class comes from the manifest's launch intent, so the test follows whatever the
        // manifest names.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Fifty rounds of idling with 20 ms sleeps give about one second for delayed work; an
        // always-true condition idles just once per round.
        for (int i = 0; i < 50; i++) {
            TestSupport.idleUntil(() -> true);
            Thread.sleep(20);
        }
        assertTrue(activity instanceof LoginPage);
        assertTrue(activity.findViewById(R.id.toScaner).isShown());
        assertSame(context, App.getContext());

        View screen = activity.getWindow().getDecorView();
        // Sized from the laid-out decor view; NATIVE graphics mode is what makes draw put real
        // pixels into it.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The folder is created first so the file can be opened even on a fresh checkout.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
