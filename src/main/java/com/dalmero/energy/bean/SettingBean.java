/*
 * Holds only a response code, which toString also prints.
 */
package com.dalmero.energy.bean;

public class SettingBean {
    private String code;

    public String getCode() {
        return code;
    }


    @Override
    public String toString() {
        return "SettingBean{" +
                "code='" + code + '\'' +
                '}';
    }
}
