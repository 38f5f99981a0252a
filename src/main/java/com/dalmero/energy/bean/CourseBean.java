/*
 * Gson fills code and status from the answer; both are null when it leaves them out.
 */
package com.dalmero.energy.bean;

/**
 * Answer of a course application; status is the text shown when it is refused.
 */
public class CourseBean {
    private String code;
    private String status;

    public String getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }
}
