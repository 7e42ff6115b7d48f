/*
 * Checks that RoundedCornersTransformation, built with 20 and 0, clears the corners of a solid red
 * 100 by 100 bitmap while keeping the centre and the middle of the top edge red. NATIVE graphics
 * mode makes the drawing produce real pixels that can be read back.
 */
package com.telrevan.zhongjinhengxin.widgets;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoundedCornersTransformationTest {
    @Test public void cornersBecomeTransparent() {
        Bitmap src = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        src.eraseColor(Color.RED);
        RoundedCornersTransformation t = new RoundedCornersTransformation(RuntimeEnvironment.getApplication(), 20, 0);
        Bitmap out = t.transform(BitmapResource.obtain(src, Glide.get(RuntimeEnvironment.getApplication()).getBitmapPool()), 100, 100).get();
        // Pixel (1, 1) lies outside the rounded corner, so its alpha is 0. Pixel (50, 0) sits on
        // the straight part of the top edge and stays fully red.
        assertEquals(0, Color.alpha(out.getPixel(1, 1)));
        assertEquals(Color.RED, out.getPixel(50, 50));
        assertEquals(Color.RED, out.getPixel(50, 0));
    }
}
