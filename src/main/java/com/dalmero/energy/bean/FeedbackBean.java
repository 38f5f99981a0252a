package com.dalmero.energy.bean;

public class FeedbackBean {
    private String code;

    public String getCode() {
        return code;
    }
}
