/*
 * Gson maps the status, the error text and a list of sale rows; the list is null when the answer
 * has none.
 */
package com.dalmero.energy.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A teacher's income: each sale of one of their courses.
 */
public class AccountIncomeBean implements Serializable {
    private String code;
    private String errorMsg;
    private List<AccountData> list;

    public String getCode() {
        return code;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public List<AccountData> getList() {
        return list;
    }

    /**
     * One sale row: course and time stay the server's strings; number is an int and keeps 0 when
     * missing.
     */
    public static class AccountData implements Serializable {
        private String course;
        private String time;
        private int number;

        public String getCourse() {
            return course;
        }

        public String getTime() {
            return time;
        }

        public int getNumber() {
            return number;
        }
    }
}
