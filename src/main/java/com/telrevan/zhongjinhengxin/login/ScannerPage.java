/*
 * Reads a QR code from the live camera view or from one gallery photo and returns its text to the
 * calling screen. Both paths end in callBackQrCode, which sets an OK result with the text under
 * the qrcode extra and finishes. The camera runs between onStart and onStop. Picking a photo needs
 * storage permission, which ScannerPagePermissionsDispatcher checks before calling back into the
 * annotated methods below. The chosen photo comes back in onActivityResult under request code 100
 * and is decoded off the main thread.
 */
package com.telrevan.zhongjinhengxin.login;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.widget.RelativeLayout;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;

import com.telrevan.zhongjinhengxin.R;
import com.telrevan.zhongjinhengxin.base.BaseActivity;
import com.telrevan.zhongjinhengxin.utils.DeviceUtils;
import com.telrevan.zhongjinhengxin.utils.DialogHelp;
import com.telrevan.zhongjinhengxin.utils.ToastUtil;

import java.util.ArrayList;

import me.iwf.photopicker.utils.PhotoPickerIntent;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@RuntimePermissions
public class ScannerPage extends BaseActivity {
    QRCodeView mZXingView;
    /**
     * Camera view callbacks: a hit vibrates and returns the text at once, while a camera failure
     * shows a message dialog and leaves the page open.
     */
    QRCodeView.Delegate qrDelegate = new QRCodeView.Delegate() {
        @Override
        public void onScanQRCodeSuccess(String result) {
            vibrate();
            callBackQrCode(result);
        }

        @Override
        public void onScanQRCodeOpenCameraError() {
            DialogHelp.getMessageDialog(mContext, "开启相机失败,请检查是否禁用相机权限").show();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scanner_page);
        // initToolbar also calls initViews, so the views and the camera delegate are set up here,
        // after the layout is inflated and before onStart uses mZXingView.
        initToolbar();
    }

    @Override
    public void initViews() {
        mZXingView = $(R.id.zxingview);
        mZXingView.setDelegate(qrDelegate);
        // Gives the spacer view the full width and the status bar's height.
        $(R.id.mStatusSpace).setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DeviceUtils.getStatusBarHeight(mContext)));
        // The pick button goes through the permission check instead of calling pickQrCode
        // directly.
        $(R.id.toPickPhoto).setOnClickListener(v -> ScannerPagePermissionsDispatcher.pickQrCodeWithCheck(this));

    }

    /**
     * Vibrates for 200 ms to signal a successful live scan.
     */
    private void vibrate() {
        ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(200);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mZXingView.startCamera();
        mZXingView.startSpotAndShowRect();
    }

    @Override
    protected void onStop() {
        // The camera is released before the superclass stop, the reverse of the start order in
        // onStart.
        mZXingView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mZXingView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void refresh() {

    }

    @Override
    public void initToolbar() {
        Toolbar toolbar = $(R.id.toolbar);
        setSupportActionBar(toolbar);
        showToolbarBack();
        initViews();
    }

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void pickQrCode() {
        PhotoPickerIntent intent = new PhotoPickerIntent(mContext);
        intent.setPhotoCount(1);
        intent.setShowCamera(false);
        intent.setShowGif(false);
        // Request code 100 is the one onActivityResult matches. The picker allows one photo, with
        // no camera entry and no GIFs, so only the first entry of the result list is read later.
        startActivityForResult(intent, 100);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to generated method
        ScannerPagePermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @OnShowRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showRationaleForGallery(PermissionRequest request) {
        // OK repeats the system request through proceed; Cancel ends in onGalleryDenied through
        // the request's cancel.
        DialogHelp.getDialog(mContext).setMessage("相册需要获取权限\n没有权限无法从相册选择二维码")
                .setPositiveButton("确定", (dialog, which) -> request.proceed())
                .setNegativeButton("取消", (dialog, which) -> request.cancel())
                .show();
    }

    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void onGalleryDenied() {
        ToastUtil.showToast("没有权限,无法从相册选择二维码\n请重新点击按钮");
    }

    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void onGalleryNeverAskAgain() {
        DialogHelp.getDialog(mContext)
                .setMessage("从相册选择二维码,需要开启 权限-存储空间 权限才能继续使用")
                .setPositiveButton("立即开启", (dialog, which) -> {
                    // Opens this app's details page in system settings, where the user can grant
                    // storage by hand once never ask again is set.
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivity(intent);
                })
                .setNegativeButton("取消", null)
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                // Photo paths come back under the SELECTED_PHOTOS extra; with a photo count of 1
                // the list holds the single chosen file.
                ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                waitDialog.setMessage("正在识别二维码...");
                waitDialog.show();
                // Decoding runs on the io scheduler and the result is handled on the main thread;
                // bindToLifecycle ties the stream to this activity.
                Observable.fromCallable(() -> QRCodeDecoder.syncDecodeQRCode(photos.get(0)))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(bindToLifecycle())
                        .subscribe(s -> {
                            // A photo with no readable code keeps the page open for another pick.
                            if (s == null) {
                                waitDialog.dismiss();
                                ToastUtil.showToast("未识别到二维码,请重新选择");
                            } else {
                                callBackQrCode(s);
                            }
                        });
            }
        }
    }

    private void callBackQrCode(String result) {
        Intent intent = new Intent();
        intent.putExtra("qrcode", result);
        // The caller reads the text from the qrcode extra in its own onActivityResult.
        setResult(RESULT_OK, intent);
        finish();
    }
}
