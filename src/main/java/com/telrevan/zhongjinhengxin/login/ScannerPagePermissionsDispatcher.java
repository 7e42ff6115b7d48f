/*
 * Gates photo picking on the scanner page behind storage write permission. pickQrCodeWithCheck
 * opens the picker at once if the permission is held, shows the page's rationale dialog if the
 * user denied it before, or else asks the system. The page forwards its results to
 * onRequestPermissionsResult, which matches request code 0 and calls pickQrCode, onGalleryDenied
 * or onGalleryNeverAskAgain. On the rationale route the page gets a request object: its proceed
 * repeats the system request and its cancel reports a denial.
 */
package com.telrevan.zhongjinhengxin.login;

import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class ScannerPagePermissionsDispatcher {
  /**
   * Separate from the page's activity request code 100, which comes back through onActivityResult,
   * not through permission results.
   */
  private static final int REQUEST_PICKQRCODE = 0;

  private static final String[] PERMISSION_PICKQRCODE = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

  private ScannerPagePermissionsDispatcher() {
  }

  static void pickQrCodeWithCheck(@NonNull ScannerPage target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_PICKQRCODE)) {
      target.pickQrCode();
    }  else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PICKQRCODE)) {
      target.showRationaleForGallery(new PickQrCodePermissionRequest(target));
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_PICKQRCODE, REQUEST_PICKQRCODE);
    }
  }

  static void onRequestPermissionsResult(@NonNull ScannerPage target, int requestCode,
      @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_PICKQRCODE:
        // For apps targeting below API 23 only the current permission state counts, and the grant
        // array is skipped.
        if ((PermissionUtils.getTargetSdkVersion(target) < 23)&&(!PermissionUtils.hasSelfPermissions(target, PERMISSION_PICKQRCODE))) {
          target.onGalleryDenied();
          break;
        }else if (PermissionUtils.verifyPermissions(grantResults)) {
          target.pickQrCode();
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PICKQRCODE)) {
          // No rationale after a denial means never ask again was chosen, so the settings dialog
          // is offered instead of the toast.
          target.onGalleryNeverAskAgain();
        }else {
          target.onGalleryDenied();
        }
        break;
      default:
        break;
    }
  }

  private static final class PickQrCodePermissionRequest implements PermissionRequest {
    /**
     * Weak so that a rationale dialog left open does not hold the page after it is destroyed;
     * proceed and cancel then return without doing anything.
     */
    private final WeakReference<ScannerPage> weakTarget;

    private PickQrCodePermissionRequest(ScannerPage target) {
      this.weakTarget = new WeakReference<ScannerPage>(target);
    }

    @Override
    public void proceed() {
      ScannerPage target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_PICKQRCODE, REQUEST_PICKQRCODE);
    }

    @Override
    public void cancel() {
        ScannerPage target = weakTarget.get();
        if (target == null) return;
        target.onGalleryDenied();
    }
  }
}
