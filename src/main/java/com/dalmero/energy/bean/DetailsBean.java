/*
 * Gson-mapped: the balance is an int while the total spent is a double, so only the total can
 * carry a fraction; expense is null when absent.
 */
package com.dalmero.energy.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Spending: each purchase, the balance (number, whole U币) and the total spent (xiaofei).
 */
public class DetailsBean implements Serializable {
    private String code;
    private List<ExpenseData> expense;
    private int number;
    private double xiaofei;

    public String getCode() {
        return code;
    }

    public List<ExpenseData> getExpense() {
        return expense;
    }

    public int getNumber() {
        return number;
    }

    public double getXiaofei() {
        return xiaofei;
    }

    /**
     * One purchase row: course and time are server strings, and number is an int that stays 0 when
     * missing.
     */
    public static class ExpenseData implements Serializable {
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
