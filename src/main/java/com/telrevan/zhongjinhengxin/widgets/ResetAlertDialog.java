/*
 * Wraps a Dialog around the inflated login_dialog layout, with a message text and one button,
 * centered and as wide as the screen. Callers build it, set message, button text and click
 * listener with chained setters, then call show, and dismiss closes it. setOnClick only attaches
 * the given listener to btn1 and adds no dismiss, so that listener must call dismiss if the dialog
 * should close.
 */
package com.telrevan.zhongjinhengxin.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrevan.zhongjinhengxin.R;
import com.telrevan.zhongjinhengxin.utils.DeviceUtils;

public class ResetAlertDialog {
    Activity mContext = null;
    LinearLayout rootView = null;
    Dialog dialog = null;

    public ResetAlertDialog(Activity context) {
        mContext = context;
        rootView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.login_dialog, null);
        dialog = new Dialog(mContext, R.style.ResetAlertDialogTheme);
        // Content width is the full screen width in pixels, and the height wraps the content.
        dialog.setContentView(rootView, new ViewGroup.LayoutParams(DeviceUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));

        // Gravity takes effect by writing the changed attributes back with setAttributes.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(params);
    }

    public static ResetAlertDialog build(Activity context) {
        return new ResetAlertDialog(context);
    }

    public ResetAlertDialog setMessage(String message) {
        ((TextView) rootView.findViewById(R.id.tvMessage)).setText(message);
        return this;
    }

    public ResetAlertDialog setOnClick(View.OnClickListener listener) {
        rootView.findViewById(R.id.btn1).setOnClickListener(listener);
        return this;
    }

    public ResetAlertDialog setButtonText(String text) {
        ((Button) rootView.findViewById(R.id.btn1)).setText(text);
        return this;
    }

    public ResetAlertDialog show() {
        dialog.show();
        return this;
    }

    public ResetAlertDialog dismiss() {
        dialog.dismiss();
        return this;
    }
}
