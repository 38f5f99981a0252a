/*
 * Bare holder for a single public response code field.
 */
package com.dalmero.energy.bean;

public class ShareholderBean {
    public String code;

}
