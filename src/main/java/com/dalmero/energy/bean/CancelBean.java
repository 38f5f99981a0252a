/*
 * Serialized with the keys id and token; the constructor is the only way to set them.
 */
package com.dalmero.energy.bean;

/**
 * JSON body of the account cancellation request.
 */
public class CancelBean {
    private int id;
    private String token;

    public CancelBean(int id, String token) {
        this.id = id;
        this.token = token;
    }
}
