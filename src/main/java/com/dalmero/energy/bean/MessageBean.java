/*
 * Only the message list is mapped; there is no status code field, and data stays null when the
 * answer has no list.
 */
package com.dalmero.energy.bean;

import java.io.Serializable;
import java.util.List;

/**
 * System messages shown in MessageActivity.
 */
public class MessageBean implements Serializable {
    private List<MessageData> data;

    public List<MessageData> getData() {
        return data;
    }

    /**
     * One message: id is an int that is 0 when missing; title, time and comment stay server
     * strings.
     */
    public static class MessageData implements Serializable {
        private int id;
        private String title;
        private String time;
        private String comment;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getTime() {
            return time;
        }

        public String getComment() {
            return comment;
        }
    }
}
