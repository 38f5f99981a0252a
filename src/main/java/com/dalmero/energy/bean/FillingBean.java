/*
 * Every field is a string, timestamp included, and Gson copies each as-is. Because package is a
 * Java keyword, the field is named packageValue, and with no name mapping declared the JSON key
 * must be packageValue too.
 */
package com.dalmero.energy.bean;

/**
 * WeChat top-up: the fields of the PayReq sent to WeChat.
 */
public class FillingBean {
    private String code;
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String packageValue;
    private String sign;

    public String getCode() {
        return code;
    }

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getSign() {
        return sign;
    }
}
