/*
 * Drives the login page and the QR scanner page through Robolectric. It covers start-up routing to
 * the main screen, login with a scanned code, the runtime-permission dialogs on both pages, live
 * scanning with a camera error, and decoding a code from a picked photo. The login page starts the
 * scanner for a result with request code 101 and reads the decoded text from the "qrcode" extra.
 * It then posts the code to the API and, on success, sets "loginIn" in the "status" preferences
 * and starts the main activity. The helpers read and tap the latest dialog and check started
 * intents by request code.
 */
package com.telrevan.zhongjinhengxin.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Vibrator;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.telrevan.zhongjinhengxin.MainActivity;
import com.telrevan.zhongjinhengxin.R;
import com.telrevan.zhongjinhengxin.widgets.ResetAlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.utils.PhotoPickerIntent;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.R.id.button1;
import static android.R.id.message;
import static android.app.Activity.RESULT_OK;
import static android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS;
import static com.telrevan.zhongjinhengxin.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Before public void up() throws Exception { apiUp(); }
    @After public void down() { apiDown(); }

    /**
     * setup() runs the activity through create, start and resume, so the returned page takes
     * clicks at once.
     */
    static <T extends Activity> T start(Class<T> c) { return Robolectric.buildActivity(c).setup().get(); }
    static String text(int id) { return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString(); }
    static void tap(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idleUntil(() -> true);
    }
    /**
     * Mode 0 is Context.MODE_PRIVATE. The first test writes this same flag to force the logged-in
     * route.
     */
    static boolean loggedIn() { return getApplication().getSharedPreferences("status", 0).getBoolean("loginIn", false); }

    /**
     * getNextStartedActivityForResult removes the intent it returns. A plain startActivity is
     * recorded with request code -1, which is why callers pass -1 for starts that expect no
     * result.
     */
    static Intent next(Activity a, int code) {
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(code, r.requestCode);
        return r.intent;
    }

    static Intent next(Activity a, Class<?> c, int code) {
        Intent i = next(a, code);
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * The scanner must finish with RESULT_OK and put the decoded text in the "qrcode" extra, the
     * same extra this file hands to the login page in qrLogin.
     */
    static void returned(Activity a, String code) {
        assertTrue(a.isFinishing());
        assertEquals(RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(code, shadowOf(a).getResultIntent().getStringExtra("qrcode"));
    }

    /**
     * Two routes skip the login screen: a stored loginIn flag finishes the page at once, and a
     * served version of "1.2" finishes it once the version answer arrives. The preferences are
     * cleared in between, so only the version decides the second case.
     */
    @Test public void startGoesToMainWhenLoggedInOrVersion12() throws Exception {
        getApplication().getSharedPreferences("status", 0).edit().putBoolean("loginIn", true).commit();
        LoginPage p = start(LoginPage.class);
        next(p, MainActivity.class, -1);
        assertTrue(p.isFinishing());
        getApplication().getSharedPreferences("status", 0).edit().clear().commit();
        Path d = Files.createTempFile("data", ".json");
        // replaceFirst rewrites only the first "version" value, and only in a temporary copy. DATA
        // stays unchanged, and apiUp(d) then serves the copy.
        Files.writeString(d, Files.readString(DATA).replaceFirst("\"version\"\\s*:\\s*\"[^\"]*\"", "\"version\":\"1.2\""));
        apiUp(d);
        LoginPage q = start(LoginPage.class);
        // The version answer arrives asynchronously, so the test waits for the page to finish
        // before reading the started intent.
        idleUntil(q::isFinishing);
        next(q, MainActivity.class, -1);
    }

    /**
     * With the camera already granted, the scan button starts the scanner directly. Every error
     * dialog's btn1 starts the scanner again with the same request code.
     */
    @Test public void qrLogin() throws Exception {
        shadowOf(getApplication()).grantPermissions(CAMERA);
        String code = data().getAsJsonArray("Login").get(0).getAsString();
        LoginPage p = start(LoginPage.class);
        p.findViewById(R.id.toScaner).performClick();
        Intent scan = next(p, ScannerPage.class, 101);
        // Taking the API down before delivering the result makes the login request fail, which
        // shows the network-error dialog. Tapping its button1 after apiUp leads to a successful
        // login, so that button retries the request.
        apiDown();
        shadowOf(p).receiveResult(scan, RESULT_OK, new Intent().putExtra("qrcode", code));
        idleUntil(() -> !p.waitDialog.isShowing());
        assertEquals("无法连接到网络，请检查网络后重试", text(message));
        apiUp();
        tap(button1);
        idleUntil(LoginTest::loggedIn);
        next(p, MainActivity.class, -1);
        assertTrue(p.isFinishing());

        // This code was already used, so the server now answers status 0. The page shows its own
        // invalid-code dialog (tvMessage) instead of the network error.
        shadowOf(p).receiveResult(scan, RESULT_OK, new Intent().putExtra("qrcode", code));
        idleUntil(() -> !p.waitDialog.isShowing());
        assertEquals("你扫描的二维码已失效", text(R.id.tvMessage));
        tap(R.id.btn1);
        next(p, ScannerPage.class, 101);
        // "abc" gets its message read with no idling, so the rejection is shown within
        // receiveResult itself.
        shadowOf(p).receiveResult(scan, RESULT_OK, new Intent().putExtra("qrcode", "abc"));
        assertEquals("你扫描的二维码不正确", text(R.id.tvMessage));
        tap(R.id.btn1);
        next(p, ScannerPage.class, 101);
        // The dialog is built directly to confirm that setButtonText sets the label of btn1.
        ResetAlertDialog.build(p).setMessage("二维码已过期").setButtonText("再试一次").show();
        assertEquals("再试一次", text(R.id.btn1));
    }

    /** Rationale "确定" asks again, denial toasts, never-ask-again opens settings, a grant goes on. */
    static Intent asked(Activity a, int button, String perm, int code, String toast, int then) {
        // The rationale flag is set first, so the click shows an explanation dialog instead of a
        // request, and nothing is requested until button1 is tapped.
        ShadowPackageManager pm = shadowOf(a.getPackageManager());
        String[] ps = {perm};
        pm.setShouldShowRequestPermissionRationale(perm, true);
        a.findViewById(button).performClick();
        assertNull(shadowOf(a).getLastRequestedPermission());
        tap(button1);
        assertEquals(code, shadowOf(a).getLastRequestedPermission().requestCode);
        assertArrayEquals(ps, shadowOf(a).getLastRequestedPermission().requestedPermissions);
        // A grant result of -1 is PERMISSION_DENIED and 0 is PERMISSION_GRANTED. The test delivers
        // both by calling onRequestPermissionsResult itself.
        a.onRequestPermissionsResult(code, ps, new int[]{-1});
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // With the rationale off, a denial is handled as never-ask-again. Confirming the page's
        // dialog with button1 opens this app's details screen in system settings, started with
        // request code -1.
        pm.setShouldShowRequestPermissionRationale(perm, false);
        a.findViewById(button).performClick();
        a.onRequestPermissionsResult(code, ps, new int[]{-1});
        tap(button1);
        Intent s = next(a, -1);
        assertEquals(ACTION_APPLICATION_DETAILS_SETTINGS, s.getAction());
        assertEquals("package:" + a.getPackageName(), s.getDataString());
        // A grant makes the page go on to its target, started for a result with the caller's code.
        a.onRequestPermissionsResult(code, ps, new int[]{0});
        return next(a, then);
    }

    @Test public void permissionPaths() {
        // The login page requests the camera with code 1 and then opens the scanner with 101. The
        // scanner page requests storage with code 0 and then opens the photo picker with 100.
        assertEquals(ScannerPage.class.getName(), asked(start(LoginPage.class), R.id.toScaner, CAMERA, 1,
                "没有打开相机的权限,无法扫描二维码\n请重新点击按钮", 101).getComponent().getClassName());
        assertEquals(PhotoPickerIntent.ACTION, asked(start(ScannerPage.class), R.id.toPickPhoto, WRITE_EXTERNAL_STORAGE, 0,
                "没有权限,无法从相册选择二维码\n请重新点击按钮", 100).getAction());
    }

    @Test public void liveScanAndCameraError() {
        ScannerPage s = start(ScannerPage.class);
        // The scan delegate's callbacks are called directly, so no camera frames are involved. A
        // camera error shows a dialog, and a success vibrates for 200 ms, then returns the text.
        s.qrDelegate.onScanQRCodeOpenCameraError();
        assertEquals("开启相机失败,请检查是否禁用相机权限", text(message));
        s.qrDelegate.onScanQRCodeSuccess("hello");
        assertEquals(200, shadowOf((Vibrator) s.getSystemService(Activity.VIBRATOR_SERVICE)).getMilliseconds());
        returned(s, "hello");
    }

    static Intent photo(File f) {
        // Builds the result the photo picker sends back: a one-element "SELECTED_PHOTOS" list
        // holding the file path.
        return new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(List.of(f.getPath())));
    }

    /**
     * NATIVE graphics mode gives real pixel data, so compress and setPixel work and ZXing can
     * decode the written PNG. Storage is granted up front, so the pick button starts the picker at
     * once, limited to one photo by MAX_COUNT.
     */
    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE) public void galleryPickDecodes() throws Exception {
        shadowOf(getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        ScannerPage s = start(ScannerPage.class);
        s.findViewById(R.id.toPickPhoto).performClick();
        Intent pick = next(s, 100);
        assertTrue(pick instanceof PhotoPickerIntent);
        assertEquals(1, pick.getIntExtra("MAX_COUNT", 0));
        String code = "0f9e8d7c6b5a49382716f5e4d3c2b1a0";
        BitMatrix m = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap b = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // A photo with no code: the decoder's failure is printed by the thread that decodes, not
        // the main one, and the page stays for another pick.
        File blank = File.createTempFile("blank", ".png");
        try (FileOutputStream o = new FileOutputStream(blank)) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
        // System.err is swapped for a stream that passes main-thread writes to the real stderr and
        // collects writes from other threads in offMain. This lets the test tell that the decoder
        // ran off the main thread. The finally restores the stream even when the wait fails.
        Thread main = Thread.currentThread();
        PrintStream err = System.err;
        ByteArrayOutputStream offMain = new ByteArrayOutputStream();
        System.setErr(new PrintStream(new OutputStream() {
            @Override public void write(int c) {
                if (Thread.currentThread() == main) err.write(c); else offMain.write(c);
            }
        }, true));
        try {
            shadowOf(s).receiveResult(pick, RESULT_OK, photo(blank));
            idleUntil(() -> !s.waitDialog.isShowing());
        } finally {
            System.setErr(err);
        }
        // NotFoundException is the exception ZXing throws when a bitmap holds no readable code.
        assertTrue(offMain.toString().contains("NotFoundException"));
        assertEquals("未识别到二维码,请重新选择", ShadowToast.getTextOfLatestToast());
        assertFalse(s.isFinishing());
        // The same 300 by 300 bitmap is redrawn from the encoded matrix: set cells become
        // 0xFF000000 (opaque black) and the rest become -1, which is 0xFFFFFFFF (opaque white).
        for (int x = 0; x < 300; x++) for (int y = 0; y < 300; y++) b.setPixel(x, y, m.get(x, y) ? 0xFF000000 : -1);
        File f = File.createTempFile("qrcode", ".png");
        try (FileOutputStream o = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
        shadowOf(s).receiveResult(pick, RESULT_OK, photo(f));
        idleUntil(s::isFinishing);
        returned(s, code);
    }
}
