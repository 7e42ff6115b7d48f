/*
 * Holds one version string, null until something fills the field.
 */
package com.telrevan.zhongjinhengxin.data.bean;

/**
 * Api版本
 */
public class Version {

    private String version;

    public String getVersion() {
        return version;
    }
}
