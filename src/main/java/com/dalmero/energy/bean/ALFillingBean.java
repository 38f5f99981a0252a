/*
 * Filled only by Gson from the top-up answer: there are no setters or constructor, and code and
 * orderStr are null when absent.
 */
package com.dalmero.energy.bean;

/**
 * Alipay top-up: the signed order string handed to PayTask.
 */
public class ALFillingBean {
    private String code;
    private String orderStr;

    public String getCode() {
        return code;
    }

    public String getOrderStr() {
        return orderStr;
    }
}
