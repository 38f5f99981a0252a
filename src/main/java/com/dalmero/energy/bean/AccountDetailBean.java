/*
 * Gson fills the status code and error text; Serializable, so the answer can travel in an Intent
 * or a cache.
 */
package com.dalmero.energy.bean;

import java.io.Serializable;

/**
 * Answer of a withdrawal request.
 */
public class AccountDetailBean implements Serializable {
    private String code;
    private String errorMsg;

    public String getCode() {
        return code;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
