/*
 * Gson maps the status code and the top-up rows; the list is null when absent.
 */
package com.dalmero.energy.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's top-ups: money paid, date, and U币 received.
 */
public class MyTopBean implements Serializable {
    private String code;
    private List<MyTopLisy> list;

    public String getCode() {
        return code;
    }

    public List<MyTopLisy> getList() {
        return list;
    }

    /**
     * One top-up: recharge and recdate stay the server's strings, so any money text is not parsed;
     * number is an int that is 0 when missing.
     */
    public static class MyTopLisy implements Serializable {
        private String recharge;
        private String recdate;
        private int number;

        public String getRecharge() {
            return recharge;
        }

        public String getRecdate() {
            return recdate;
        }

        public int getNumber() {
            return number;
        }
    }
}
