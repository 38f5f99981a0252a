/*
 * Wraps a list of ReleaseData entries with a code and an error message. Each entry holds an id,
 * name, uptime, pic, an int tolmoney and three long counters, all exposed through getters with no
 * setters.
 */
package com.dalmero.energy.bean;

import java.io.Serializable;
import java.util.List;

public class ReleaseBean implements Serializable {

    private String errorMessage;
    private String code;
    private List<ReleaseData> data;

    public String getCode() {
        return code;
    }

    public List<ReleaseData> getData() {
        return data;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Non-static inner class, so serializing an entry also writes its enclosing ReleaseBean. That
     * succeeds because the outer class is Serializable too.
     */
    public class ReleaseData implements Serializable {

        private int id;

        public long getNumber() {
            return number;
        }

        public long getNuma() {
            return numa;
        }

        public long getTolvideoview() {
            return tolvideoview;
        }


        private long tolvideoview;

        private long numa;

        private long number;



        private String name;
        private String uptime;
        private String pic;
        private int tolmoney;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getUptime() {
            return uptime;
        }

        public String getPic() {
            return pic;
        }

        public int getTolmoney() {
            return tolmoney;
        }
    }
}
