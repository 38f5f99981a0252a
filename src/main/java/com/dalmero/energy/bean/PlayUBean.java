/*
 * Read-only pair of a response code and its error message.
 */
package com.dalmero.energy.bean;

public class PlayUBean {
    private String code;
    private String errorMsg;

    public String getCode() {
        return code;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
