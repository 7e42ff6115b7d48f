/*
 * Application subclass that enables Stetho at startup and stores itself, its application context
 * and a new Hashtable of ItemContent in static fields for app-wide access.
 */
package com.telrevan.zhongjinhengxin;

import android.app.Application;
import android.content.Context;

import com.telrevan.zhongjinhengxin.data.bean.ItemContent;
import com.facebook.stetho.Stetho;

import java.util.Hashtable;
import java.util.Map;

public class App extends Application {

    private static Context mContext;
    private static App instance;
    public static Map<String, ItemContent> singleContent;

    @Override
    public void onCreate() {
        super.onCreate();
        Stetho.initializeWithDefaults(this);
        instance = this;
        mContext = getApplicationContext();
        // Hashtable synchronises each call and rejects null keys and values.
        singleContent = new Hashtable<>();
    }

    public static Context getContext() {
        return mContext;
    }

    public static App getInstance() {
        return instance;
    }
}
