/*
 * Gson fills the status code and the server's message; both stay null when the answer lacks them.
 */
package com.dalmero.energy.bean;

/**
 * Status of a change to the account (name, e-mail, signature, sex, password, cancellation).
 */
public class ChangeBean {
    private String code;
    private String errorMsg;

    public String getCode() {
        return code;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
