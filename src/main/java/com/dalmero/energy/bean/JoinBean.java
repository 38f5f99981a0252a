/*
 * Gson maps just the status code; every other key is dropped.
 */
package com.dalmero.energy.bean;

/**
 * Public field read directly, like ShareholderBean.
 */
public class JoinBean {
    public String code;
}
