/*
 * Read-only holder for one article or ad, with the same contenturl and targeturl pair of URLs that
 * CreditCardService carries.
 */
package com.telrevan.zhongjinhengxin.data.bean;

/**
 * 文章/广告内容
 */
public class ItemContent {

    private String name;
    private String cover;
    private String contenturl;
    private String targeturl;

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getContenturl() {
        return contenturl;
    }

    public String getTargeturl() {
        return targeturl;
    }
}
