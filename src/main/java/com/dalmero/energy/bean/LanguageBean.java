/*
 * Gson maps the status code and the category list; the list is null when the answer has none, and
 * Serializable lets the whole answer be cached.
 */
package com.dalmero.energy.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Course categories on the home page.
 */
public class LanguageBean implements Serializable {
    private String code;
    private List<LanguageData> data;

    public String getCode() {
        return code;
    }

    public List<LanguageData> getData() {
        return data;
    }

    /**
     * One category: id is an int that is 0 when missing, and name and img stay server strings.
     */
    public static class LanguageData implements Serializable {
        private int id;
        private String name;
        private String img;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }
    }
}
