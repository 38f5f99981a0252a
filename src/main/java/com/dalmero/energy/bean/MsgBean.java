/*
 * Holds only the answer's status code; Gson ignores any other key.
 */
package com.dalmero.energy.bean;

public class MsgBean {
    private String code;

    public String getCode() {
        return code;
    }
}
