package com.telrevan.zhongjinhengxin.utils;

import android.widget.Toast;

import com.telrevan.zhongjinhengxin.App;

/**
 * Short toasts on the application context, so they outlive the page that shows them.
 */
public class ToastUtil {

    public static void showToast(String text) {
        Toast.makeText(App.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
