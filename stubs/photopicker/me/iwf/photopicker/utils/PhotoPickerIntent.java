/*
 * Stand-in for the PhotoPicker library's PhotoPickerIntent, which no registry here serves. It only
 * carries the picker's options as extras; the picker screen itself is not rebuilt, and whoever
 * answers the request returns the chosen paths as the string list "SELECTED_PHOTOS".
 */
package me.iwf.photopicker.utils;

import android.content.Context;
import android.content.Intent;

public class PhotoPickerIntent extends Intent {
    public static final String ACTION = "me.iwf.photopicker.PICK";

    public PhotoPickerIntent(Context packageContext) {
        super(ACTION);
        setPackage(packageContext.getPackageName());
    }

    public void setPhotoCount(int photoCount) {
        putExtra("MAX_COUNT", photoCount);
    }

    public void setShowCamera(boolean showCamera) {
        putExtra("SHOW_CAMERA", showCamera);
    }

    public void setShowGif(boolean showGif) {
        putExtra("SHOW_GIF", showGif);
    }
}
