/*
 * Maps only the status code; Gson skips every other key of the answer.
 */
package com.dalmero.energy.bean;

public class AdvertBean {
    private String code;

    public String getCode() {
        return code;
    }
}
