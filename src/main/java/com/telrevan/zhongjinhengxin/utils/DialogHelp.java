package com.telrevan.zhongjinhengxin.utils;

import android.content.Context;
import android.support.v7.app.AlertDialog;

/**
 * Builders for the app's alert dialogs; callers add titles and buttons and show them.
 */
public class DialogHelp {

    public static AlertDialog.Builder getDialog(Context context) {
        return new AlertDialog.Builder(context);
    }

    /**
     * A dialog with the message and a "确定" button that only closes it.
     */
    public static AlertDialog.Builder getMessageDialog(Context context, String message) {
        return getDialog(context).setMessage(message).setPositiveButton("确定", null);
    }
}
