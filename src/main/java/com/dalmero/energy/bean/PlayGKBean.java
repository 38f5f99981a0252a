/*
 * Receives the Gson-parsed reply of PlayGKCallback: a code, name, data payload, error message, and
 * advertising text with its URL. Gson fills the fields by name, so each field name must match its
 * JSON key.
 */
package com.dalmero.energy.bean;

public class PlayGKBean {
    private String advertising;

    private String data;
    private String name;
    private String advertisingURL;
    private String errorMsg;

    public String getAdvertisingURL() {
        return advertisingURL;
    }

    public String getAdvertising() {
        return advertising;
    }

    private String code;




    public String getCode() {
        return code;

    }

    public String getData() {
        return data;
    }

    public String getName() {
        return name;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

}
