/*
 * Public code and errorMsg fields; toString shows errorMsg under the key msg.
 */
package com.dalmero.energy.bean;

public class PwdBean {

    public String errorMsg;
    public String code;


    @Override
    public String toString() {
        return "Register{" +
                "code='" + code + '\'' +
                ", msg='" + errorMsg + '\'' +
                '}';
    }
}
