/*
 * Only the status code is read from the answer; Gson ignores the other keys.
 */
package com.dalmero.energy.bean;

public class HomeHeaderBean {
    private String code;

    public String getCode() {
        return code;
    }
}
