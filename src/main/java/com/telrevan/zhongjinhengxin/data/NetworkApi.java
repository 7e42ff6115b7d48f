/*
 * Declares the server endpoints as Retrofit methods; each one POSTs to a path relative to API_HOST
 * and returns an Observable of HttpResult wrapping the decoded data. With the RxJava call adapter,
 * the request is sent only when the Observable is subscribed. Methods marked FormUrlEncoded send
 * their Field arguments as a form body, for example type=3 for contentList.
 */
package com.telrevan.zhongjinhengxin.data;

import com.telrevan.zhongjinhengxin.data.bean.CreditCardService;
import com.telrevan.zhongjinhengxin.data.bean.HttpResult;
import com.telrevan.zhongjinhengxin.data.bean.ItemContent;
import com.telrevan.zhongjinhengxin.data.bean.Version;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Network Api
 */
public interface NetworkApi {

    /**
     * Api版本校验
     */
    @POST("verifyVersion")
    Observable<HttpResult<Version>> getVersion();

    /**
     * 服务电话
     */
    @POST("servicePhone")
    Observable<HttpResult<String>> servicePhone();

    /**
     * 广告数据
     */
    @POST("ADData")
    Observable<HttpResult<ItemContent>> AdData();

    /**
     * Posts to "feidai" and decodes the reply into the same ItemContent shape as AdData.
     */
    @POST("feidai")
    Observable<HttpResult<ItemContent>> feidai();

    /**
     * 信用卡服务
     */
    @POST("CreditCardServiceList")
    Observable<HttpResult<List<CreditCardService>>> CreditCardServiceList();

    /**
     * 信用卡贷款数据
     */
    @POST("creditCardLoansData")
    Observable<HttpResult<ItemContent>> creditCardLoansData();

    /**
     * 根据分类获取文章列表
     *
     * @param type 分类ID
     */
    @FormUrlEncoded
    @POST("contentList")
    Observable<HttpResult<List<ItemContent>>> contentList(
            @Field("type") int type
    );

    /**
     * 用户登陆
     *
     * @param qrcode 二维码信息
     */
    @FormUrlEncoded
    @POST("Login")
    Observable<HttpResult> login(
            @Field("qrcode") String qrcode
    );
}
