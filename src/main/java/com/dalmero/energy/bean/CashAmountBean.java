/*
 * Unlike most answers here, the status arrives in returnCode and its text in returnMsg, not code
 * and errorMsg; both are null when missing.
 */
package com.dalmero.energy.bean;

import java.io.Serializable;

/**
 * Answer of a team cash-out; returnCode is "SUCCESS" when it is accepted.
 */
public class CashAmountBean implements Serializable {
    private String returnCode;
    private String returnMsg;

    public String getReturnCode() {
        return returnCode;
    }

    public String getReturnMsg() {
        return returnMsg;
    }
}
