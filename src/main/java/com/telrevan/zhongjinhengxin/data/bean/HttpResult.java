/*
 * Generic response wrapper whose data has type T, so one class carries every payload; read through
 * getters only.
 */
package com.telrevan.zhongjinhengxin.data.bean;

/**
 * 接口返回结果: {"status":1|0,"msg":...,"data":...}
 */
public class HttpResult<T> {

    private int status;
    private String msg;
    private T data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
