/*
 * Builds one shared OkHttp client and Retrofit instance when the class loads, and hands out a
 * NetworkApi proxy that is created on first request. The static block needs App.getContext() to
 * return a context, so the class must not be touched before that is available. Cookies are kept in
 * memory by a CookieManager behind a JavaNetCookieJar, and responses are cached in the external
 * cache directory. Every endpoint path resolves against API_HOST.
 */
package com.telrevan.zhongjinhengxin.data;

import com.telrevan.zhongjinhengxin.App;
import com.facebook.stetho.okhttp3.StethoInterceptor;

import java.io.File;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * API请求管理类
 */
public class ApiRetrofit {
    /**
     * The host can be set with the "api.host" system property. API_HOST and the Retrofit base URL
     * are derived once at class load, so later changes to HOST affect only code that reads HOST
     * directly, such as the image URLs.
     */
    public static String HOST = System.getProperty("api.host", "https://203.0.113.10/app/");
    public static final String API_HOST = HOST + "index.php/Home/Api/";

    private static NetworkApi networkApi;
    private static Cache cache;
    private static CookieHandler cookieHandler;
    protected static final Object monitor = new Object();
    public static OkHttpClient httpClient;
    private static Retrofit retrofit;

    static {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        File cacheFile = App.getContext().getExternalCacheDir();
        // The cache is capped at 10 * 1024 * 1024 = 10485760 bytes.
        cache = new Cache(cacheFile, 10 * 1024 * 1024);

        cookieHandler = new CookieManager();

        // Connect, write and read timeouts are each one minute, and the Stetho interceptor sees
        // traffic at the network level.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .cache(cache)
                .connectTimeout(1, TimeUnit.MINUTES)
                .writeTimeout(1, TimeUnit.MINUTES)
                .readTimeout(1, TimeUnit.MINUTES)
                .addNetworkInterceptor(new StethoInterceptor())
                .cookieJar(new JavaNetCookieJar(cookieHandler));
        httpClient = builder.build();

        // Gson turns JSON bodies into the HttpResult beans, and the RxJava adapter lets interface
        // methods return Observables.
        retrofit = new Retrofit.Builder()
                .baseUrl(API_HOST)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(httpClient)
                .build();
    }

    private ApiRetrofit() {
    }

    /**
     * 获取API网络请求接口
     */
    public static NetworkApi getInstance() {
        // Locking on monitor means concurrent first calls create only one proxy, and every caller
        // gets the same instance.
        synchronized (monitor) {
            if (networkApi == null) {
                networkApi = retrofit.create(NetworkApi.class);
            }
            return networkApi;
        }
    }
}
