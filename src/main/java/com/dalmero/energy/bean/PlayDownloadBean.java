/*
 * Carries a code and a totalMoney value, both kept as strings. toString prints only totalMoney,
 * and the fields are read through getters only.
 */
package com.dalmero.energy.bean;

import java.io.Serializable;

public class PlayDownloadBean implements Serializable {

    private String totalMoney;
    private String code;

    public String getCode() {
        return code;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    @Override
    public String toString() {
        return "PlayDownloadBean{" +
                "totalMoney='" + totalMoney + '\'' +
                '}';
    }
}
