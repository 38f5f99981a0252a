/*
 * Gson maps the status, the error text and one account object; data is null when the answer
 * carries none, so callers must check it before reading the account.
 */
package com.dalmero.energy.bean;

/**
 * Answer of login and registration: the status and the account that is stored on success.
 */
public class User {

    private String code;
    private String errorMsg;
    private UserData data;

    public String getCode() {
        return code;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public UserData getData() {
        return data;
    }

    /**
     * The account: id and roleid are ints that stay 0 when missing; the others are server strings,
     * null when absent.
     */
    public static class UserData {
        private int id;
        private String nickName;
        private String userName;
        private String email;
        private String picture;
        /**
         * token is kept as the server's string with no setter; nothing here checks or changes it.
         */
        private String token;
        private int roleid;
        private String personsign;

        public int getId() {
            return id;
        }

        public String getNickName() {
            return nickName;
        }

        public String getUserName() {
            return userName;
        }

        public String getEmail() {
            return email;
        }

        public String getPicture() {
            return picture;
        }

        public String getToken() {
            return token;
        }

        public int getRoleid() {
            return roleid;
        }

        public String getPersonsign() {
            return personsign;
        }
    }
}
