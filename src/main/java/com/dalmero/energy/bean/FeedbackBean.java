/*
 * Gson-filled status code and message text; either stays null when missing.
 */
package com.dalmero.energy.bean;

public class FeedbackBean {
    private String code;
    private String errorMsg;

    public String getCode() {
        return code;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
