/*
 * Gson maps the status, the error text and the withdrawal rows; the list stays null when the
 * answer carries none.
 */
package com.dalmero.energy.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Past withdrawals: the Alipay account paid, the U币 taken out, and when.
 */
public class DetailsExtractBean implements Serializable {
    private String code;
    private String errorMsg;
    private List<DetailsList> list;

    public String getCode() {
        return code;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public List<DetailsList> getList() {
        return list;
    }

    /**
     * One withdrawal: account and time stay server strings; number is an int, so only whole
     * amounts fit, and it is 0 when missing.
     */
    public static class DetailsList implements Serializable {
        private String account;
        private int number;
        private String time;

        public String getAccount() {
            return account;
        }

        public int getNumber() {
            return number;
        }

        public String getTime() {
            return time;
        }
    }
}
