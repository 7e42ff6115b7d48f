/*
 * Read-only holder for one service entry; with no setters, each getter returns whatever filled the
 * field, and an unfilled int reads as 0.
 */
package com.telrevan.zhongjinhengxin.data.bean;

/**
 * 信用卡服务项: type 1 指向文章分类 id, 其他类型指向内容页
 */
public class CreditCardService {

    private int id;
    private int type;
    private String name;
    private String img;
    private String contenturl;
    private String targeturl;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getContenturl() {
        return contenturl;
    }

    public String getTargeturl() {
        return targeturl;
    }
}
