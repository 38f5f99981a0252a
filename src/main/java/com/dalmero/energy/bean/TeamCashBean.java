/*
 * Holds a return code, message and Double amount. The string getters turn null into an empty
 * string, while getReturnObj can still return null.
 */
package com.dalmero.energy.bean;

import java.io.Serializable;

public class TeamCashBean implements Serializable {

    private String returnCode;
    private String returnMsg;
    private Double returnObj;

    public String getReturnCode() {
        return returnCode == null ? "" : returnCode;
    }

    public String getReturnMsg() {
        return returnMsg == null ? "" : returnMsg;
    }

    public Double getReturnObj() {
        return returnObj;
    }
}
