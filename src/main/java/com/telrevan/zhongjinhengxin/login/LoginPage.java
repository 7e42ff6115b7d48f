/*
 * Gates entry to the main screen behind a QR-code login. A saved "loginIn" flag skips the screen
 * at once. Otherwise the scan button asks for camera permission through the generated
 * LoginPagePermissionsDispatcher, which calls toScannerPage; the scanner's result comes back
 * through onActivityResult to checkLogin. checkLogin validates the scanned text, sends it to the
 * server, and on success saves the flag and opens MainActivity; on any failure it offers a rescan
 * or retry dialog. A version request started from initViews can also open MainActivity.
 */
package com.telrevan.zhongjinhengxin.login;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;

import com.telrevan.zhongjinhengxin.MainActivity;
import com.telrevan.zhongjinhengxin.R;
import com.telrevan.zhongjinhengxin.base.BaseActivity;
import com.telrevan.zhongjinhengxin.data.ApiRetrofit;
import com.telrevan.zhongjinhengxin.utils.DialogHelp;
import com.telrevan.zhongjinhengxin.utils.ToastUtil;
import com.telrevan.zhongjinhengxin.widgets.ResetAlertDialog;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.regex.Pattern;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@RuntimePermissions public class LoginPage extends BaseActivity {

    ResetAlertDialog resetAlertDialog;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_page);
        // The flag is written only by a successful checkLogin. When it is set, the activity
        // forwards and returns before initToolbar, so no listeners are attached and no version
        // request is sent.
        boolean loginIn = getSharedPreferences("status", Context.MODE_PRIVATE).getBoolean("loginIn", false);
        if(loginIn) {
            moveToNextPage(MainActivity.class);
            finish();
            return;
        }
        initToolbar();
    }

    @Override public void initViews() {
        $(R.id.toScaner).setOnClickListener(view -> {
            LoginPagePermissionsDispatcher.toScannerPageWithCheck(LoginPage.this);
        });
        refresh();
    }

    private void checkLogin(String qrcode) {
        // The null check comes first because getStringExtra returns null when the extra is absent.
        // matches() needs the whole text to be 32 hex digits of either case, so a 31-character
        // code, or one with a trailing space, goes to the "incorrect" dialog below.
        if(qrcode != null && QRCODE_VERIFY.matcher(qrcode).matches()) {
            waitDialog.setMessage("正在验证二维码...");
            waitDialog.show();
            ApiRetrofit.getInstance().login(qrcode)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(httpResult -> {
                        waitDialog.dismiss();
                        if(httpResult.getStatus() == 1) {
                            // commit() writes synchronously, so the flag is stored before the
                            // activity finishes, and the next launch skips straight to
                            // MainActivity in onCreate.
                            getSharedPreferences("status", Context.MODE_PRIVATE).edit().putBoolean("loginIn", true).commit();
                            moveToNextPage(MainActivity.class);
                            finish();
                        } else {
                            // Any status other than 1 is treated as an expired code. The field
                            // keeps the dialog so that its click handler can dismiss it before
                            // reopening the scanner.
                            resetAlertDialog = ResetAlertDialog.build(mContext)
                                    .setMessage("你扫描的二维码已失效")
                                    .setOnClick(view -> {
                                        resetAlertDialog.dismiss();
                                        LoginPagePermissionsDispatcher.toScannerPageWithCheck(LoginPage.this);
                                    })
                                    .show();
                        }
                    }, throwable -> {
                        AlertDialog.Builder dialog = DialogHelp.getDialog(mContext).setTitle("错误");
                        // Timeouts and connection or host-lookup failures get their own messages;
                        // any other throwable shows its toString text.
                        if(throwable instanceof SocketTimeoutException) {
                            dialog.setMessage("网络请求超时，请稍后重试");
                        } else if(throwable instanceof ConnectException || throwable instanceof UnknownHostException) {
                            dialog.setMessage("无法连接到网络，请检查网络后重试");
                        } else {
                            dialog.setMessage("服务器出问题了，请稍后重试\n错误信息：\n" + throwable.toString());
                        }

                        dialog.setCancelable(false)
                                .setPositiveButton("重新提交", (di, i) -> {
                                    // Retry reruns checkLogin with the same code, which shows the
                                    // wait dialog again and sends a new request.
                                    checkLogin(qrcode);
                                })
                                .setNegativeButton("取消", null)
                                .show();
                        waitDialog.dismiss();
                    });
        } else {
            resetAlertDialog = ResetAlertDialog.build(mContext)
                    .setMessage("你扫描的二维码不正确")
                    .setOnClick(view -> {
                        resetAlertDialog.dismiss();
                        LoginPagePermissionsDispatcher.toScannerPageWithCheck(LoginPage.this);
                    })
                    .show();
        }
    }

    @Override public void refresh() {
        ApiRetrofit.getInstance().getVersion()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(versionHttpResult -> {
                    // Only an exact version string of "1.2" forwards to MainActivity, and the
                    // login flag is left untouched. Any other value, or a failed request (which is
                    // only printed), leaves the user on this screen.
                    if("1.2".equals(versionHttpResult.getData().getVersion())) {
                        moveToNextPage(MainActivity.class);
                        finish();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }

    /**
     * This override sets up no toolbar and only calls initViews, so onCreate still reaches the
     * click wiring.
     */
    @Override public void initToolbar() {
        initViews();
    }

    /**
     * Reached only once camera permission is granted. Request code 101 must match the check in
     * onActivityResult.
     */
    @NeedsPermission(Manifest.permission.CAMERA) protected void toScannerPage() {
        Intent intent = new Intent(mContext, ScannerPage.class);
        startActivityForResult(intent, 101);
    }

    /**
     * Once the system no longer prompts, the remaining route to the camera permission is this
     * app's details screen in system settings, opened by package name.
     */
    @OnNeverAskAgain(Manifest.permission.CAMERA) protected void onCameraNeverAskAgain() {
        DialogHelp.getDialog(mContext)
                .setMessage("扫描二维码需要获取打开相机权限,需要开启 权限-相机 才能继续使用")
                .setPositiveButton("立即开启", (dialog, which) -> {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivity(intent);
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * proceed() lets the dispatcher continue the system permission request, and cancel() ends it,
     * which leads to onCameraDenied.
     */
    @OnShowRationale(Manifest.permission.CAMERA) void showRationaleForCamera(PermissionRequest request) {
        DialogHelp.getDialog(mContext)
                .setMessage("扫描二维码需要获取打开相机权限\n没有权限将无法登录")
                .setPositiveButton("确定", (dialog, which) -> request.proceed())
                .setNegativeButton("取消", (dialog, which) -> request.cancel())
                .show();
    }

    @OnPermissionDenied(Manifest.permission.CAMERA) void onCameraDenied() {
        ToastUtil.showToast("没有打开相机的权限,无法扫描二维码\n请重新点击按钮");
    }

    /**
     * Without this forward the dispatcher never learns the user's answer, so neither toScannerPage
     * nor the denied or never-ask callbacks would run.
     */
    @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to generated method
        LoginPagePermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    Pattern QRCODE_VERIFY = Pattern.compile("[a-fA-F0-9]{32}");
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results from other requests, or from scans that were cancelled, are ignored, so backing
        // out of the scanner leaves the page as it was.
        if(resultCode == Activity.RESULT_OK && requestCode == 101) {
            checkLogin(data.getStringExtra("qrcode"));
        }
    }
}
