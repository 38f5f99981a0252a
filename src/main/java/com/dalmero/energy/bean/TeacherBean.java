/*
 * Public code and errorMsg fields with no behaviour of their own.
 */
package com.dalmero.energy.bean;

public class TeacherBean {

    public String code;
    public String errorMsg;

}
