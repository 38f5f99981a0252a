/*
 * Gson maps the status code and one data object, which is null when the answer lacks it.
 */
package com.dalmero.energy.bean;

import java.io.Serializable;

/**
 * The app's QR code picture and the text under it.
 */
public class QRCodeBean implements Serializable {
    private String code;
    private QRCodeData data;

    public String getCode() {
        return code;
    }

    public QRCodeData getData() {
        return data;
    }

    /**
     * Both fields stay the server's raw strings; neither is checked or parsed here.
     */
    public static class QRCodeData implements Serializable {
        private String paths;
        private String content;

        public String getPaths() {
            return paths;
        }

        public String getContent() {
            return content;
        }
    }
}
