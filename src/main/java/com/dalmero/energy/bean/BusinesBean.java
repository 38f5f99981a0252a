/*
 * Only the status code is mapped from the answer; other keys are skipped.
 */
package com.dalmero.energy.bean;

/**
 * Public field read directly, like ShareholderBean.
 */
public class BusinesBean {
    public String code;
}
