/*
 * Both statuses stay the server's raw strings, null when absent; nothing here turns them into
 * states, so callers compare the text.
 */
package com.dalmero.energy.bean;

import java.io.Serializable;

/**
 * Where the user's teacher and course applications stand; cached for offline use.
 */
public class AppliedBean implements Serializable {
    private String code;
    private String teacherStatus;
    private String courseStatus;

    public String getCode() {
        return code;
    }

    public String getTeacherStatus() {
        return teacherStatus;
    }

    public String getCourseStatus() {
        return courseStatus;
    }
}
