/*
 * Gson maps the status, the error text and a chapter list, each chapter carrying its lessons;
 * DownloadInfoBean reuses the nested chapter type. Lists are null when absent.
 */
package com.dalmero.energy.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Chapters of a course and their lessons; cached per course for offline use.
 */
public class PlayBean implements Serializable {
    private String code;
    private String errorMsg;
    private List<PlayDatas> data;

    public String getCode() {
        return code;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public List<PlayDatas> getData() {
        return data;
    }

    /**
     * One chapter: icon and name are server strings, and course holds its lessons, null when
     * absent.
     */
    public static class PlayDatas implements Serializable {
        private String icon;
        private String name;
        private List<PlayCourse> course;

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public List<PlayCourse> getCourse() {
            return course;
        }
    }

    /**
     * A lesson; inline 0 shows its picture, price is in U币.
     */
    public static class PlayCourse implements Serializable {
        private int id;
        private String name;
        private int inline;
        private String img;
        /**
         * The three counters are long, so values beyond the int range still fit; each is 0 when
         * missing.
         */
        private long number;
        private long videoview;
        private long numa;
        /**
         * price is an int, so only whole values fit; it is 0 when missing.
         */
        private int price;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * Name and number are the only fields with setters, so the app can change them after
         * parsing; every other field keeps what Gson read.
         */
        public void setName(String name) {
            this.name = name;
        }

        public int getInline() {
            return inline;
        }

        public String getImg() {
            return img;
        }

        public long getNumber() {
            return number;
        }

        public void setNumber(long number) {
            this.number = number;
        }

        public long getVideoview() {
            return videoview;
        }

        public long getNuma() {
            return numa;
        }

        public int getPrice() {
            return price;
        }
    }
}
