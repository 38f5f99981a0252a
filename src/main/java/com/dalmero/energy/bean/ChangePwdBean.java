/*
 * Gson fills both fields from the password-change answer; either may be null.
 */
package com.dalmero.energy.bean;

/**
 * Public fields read directly, like TeacherBean.
 */
public class ChangePwdBean {
    public String code;
    public String errorMsg;
}
