package com.telrevan.zhongjinhengxin.utils;

import android.content.Context;
import android.content.res.Resources;

import com.telrevan.zhongjinhengxin.App;

/**
 * Screen sizes read from the system's dimension resources and display metrics. The forms without a
 * Context use App.getContext().
 */
public class DeviceUtils {

    public static int getStatusBarHeight() {
        return getStatusBarHeight(App.getContext());
    }

    /**
     * 0 when the system has no status_bar_height dimension.
     */
    public static int getStatusBarHeight(Context context) {
        return getSystemDimension(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return getSystemDimension(context, "navigation_bar_height");
    }

    private static int getSystemDimension(Context context, String name) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier(name, "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Rounded to the nearest pixel: 13dp at density 2 gives 26.
     */
    public static int dp2Px(float dp) {
        float density = App.getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int getScreenWidth() {
        return App.getContext().getResources().getDisplayMetrics().widthPixels;
    }
}
