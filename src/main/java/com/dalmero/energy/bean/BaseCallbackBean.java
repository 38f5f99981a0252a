/*
 * Gson fills the status code and message; either stays null when the body omits it.
 */
package com.dalmero.energy.bean;

/**
 * Error answer the server sends instead of a file.
 */
public class BaseCallbackBean {
    private String code;
    private String errorMsg;

    public String getCode() {
        return code;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
