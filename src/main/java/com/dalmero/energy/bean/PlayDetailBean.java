/*
 * Holds a response made of a code string and one nested PlayData record with a name, function,
 * teacher, chapter number, detail text and time. No setter or constructor assigns any field, so
 * the values are read-only through the getters.
 */
package com.dalmero.energy.bean;

import java.io.Serializable;

public class PlayDetailBean implements Serializable {

    private PlayData data;
    private String code;


    public  String getCode() {
        return code;
    }



    public PlayData getData() {
        return data;
    }

    @Override
    public String toString() {
        // Prints only data, so code is left out of the string.
        return "PlayDetailBean{" +
                "data=" + data +
                '}';
    }

    public class PlayData implements Serializable {

        private String NAME;
        private String function;
        private String teacher;
        /**
         * chap is a primitive int, so it reads 0 when never set.
         */
        private int chap;


        private String detail;
        private String time;

        public String getNAME() {
            return NAME;
        }

        public String getFunction() {
            return function;
        }

        public String getTeacher() {
            return teacher;
        }

        public int getChap() {
            return chap;
        }

        public String getDetail() {
            return detail;
        }

        public String getTime() {
            return time;
        }
    }

}
