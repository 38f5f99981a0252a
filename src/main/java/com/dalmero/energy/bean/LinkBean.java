/*
 * Gson maps the status code and the list of links, which is null when the answer has none.
 */
package com.dalmero.energy.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Partner links: logo path and target address of each.
 */
public class LinkBean implements Serializable {
    private String code;
    private List<LinkData> data;

    public String getCode() {
        return code;
    }

    public List<LinkData> getData() {
        return data;
    }

    /**
     * One link: both logo and tolink stay the server's strings and are not checked here.
     */
    public static class LinkData implements Serializable {
        private String logo;
        private String tolink;

        public String getLogo() {
            return logo;
        }

        public String getTolink() {
            return tolink;
        }
    }
}
