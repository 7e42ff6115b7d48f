/*
 * Gates the login page's move to the scanner behind the camera permission. toScannerPageWithCheck
 * takes one of three routes: it opens the scanner at once, asks the page to explain the need
 * through a rationale callback, or asks the system. The page must forward its permission results
 * to onRequestPermissionsResult, which matches request code 1 and calls toScannerPage,
 * onCameraDenied or onCameraNeverAskAgain. On the rationale route the page gets a request object:
 * its proceed repeats the system request and its cancel reports a denial.
 */
package com.telrevan.zhongjinhengxin.login;

import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class LoginPagePermissionsDispatcher {
  /**
   * Request code matched in onRequestPermissionsResult; results carrying any other code fall to
   * the default branch and are ignored.
   */
  private static final int REQUEST_TOSCANNERPAGE = 1;

  private static final String[] PERMISSION_TOSCANNERPAGE = new String[] {
          "android.permission.CAMERA"};

  private LoginPagePermissionsDispatcher() {
  }

  static void toScannerPageWithCheck(@NonNull LoginPage target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_TOSCANNERPAGE)) {
      target.toScannerPage();
    }  else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_TOSCANNERPAGE)) {
      // Reached when the user denied the permission before without choosing never ask again; the
      // page decides whether to proceed or cancel.
      target.showRationaleForCamera(new ToScannerPagePermissionRequest(target));
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_TOSCANNERPAGE, REQUEST_TOSCANNERPAGE);
    }
  }

  static void onRequestPermissionsResult(@NonNull LoginPage target, int requestCode,
      @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_TOSCANNERPAGE:
        // For apps targeting below API 23 the grant array is not used; the current permission
        // state alone decides, and a missing permission counts as a denial.
        if ((PermissionUtils.getTargetSdkVersion(target) < 23)&&(!PermissionUtils.hasSelfPermissions(target, PERMISSION_TOSCANNERPAGE))) {
          target.onCameraDenied();
          break;
        }else if (PermissionUtils.verifyPermissions(grantResults)) {
          target.toScannerPage();
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_TOSCANNERPAGE)) {
          // A denial with no rationale left means the user chose never ask again, so the page gets
          // that callback instead of the plain denial.
          target.onCameraNeverAskAgain();
        }else {
          target.onCameraDenied();
        }
        break;
      default:
        break;
    }
  }

  private static final class ToScannerPagePermissionRequest implements PermissionRequest {
    /**
     * Weak so that a pending rationale dialog does not keep a destroyed page alive; proceed and
     * cancel then return without doing anything.
     */
    private final WeakReference<LoginPage> weakTarget;

    private ToScannerPagePermissionRequest(LoginPage target) {
      this.weakTarget = new WeakReference<LoginPage>(target);
    }

    @Override
    public void proceed() {
      LoginPage target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_TOSCANNERPAGE, REQUEST_TOSCANNERPAGE);
    }

    @Override
    public void cancel() {
        LoginPage target = weakTarget.get();
        if (target == null) return;
        target.onCameraDenied();
    }
  }
}
