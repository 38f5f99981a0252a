/*
 * Wraps one DetailBean with a return code and message. DetailBean carries a nickname, a level name
 * and introduction, amount and cash-out figures for levels 1 to 3, overall totals, and per-level
 * counts. Every String getter in both classes maps null to an empty string, so callers can call
 * string methods on the result directly.
 */
package com.dalmero.energy.bean;

import java.io.Serializable;

public class TeamDetailBean implements Serializable {

    private String returnCode;
    private String returnMsg;
    private DetailBean returnObj;

    /**
     * Example: when returnCode was never set, getReturnCode() returns "", so
     * getReturnCode().length() yields 0 instead of throwing.
     */
    public String getReturnCode() {
        return returnCode == null ? "" : returnCode;
    }

    public String getReturnMsg() {
        return returnMsg == null ? "" : returnMsg;
    }

    public DetailBean getReturnObj() {
        return returnObj;
    }

    /**
     * Non-static inner class: serializing a DetailBean also writes the enclosing TeamDetailBean.
     */
    public class DetailBean implements Serializable {

        private String nickName;
        /**
         * Amounts and counts are boxed Double and Integer with no null fallback. Unboxing an unset
         * one, as in double d = getLevel1Amount(), throws NullPointerException.
         */
        private Double level1Amount;
        private Double level2Amount;
        private Double level3Amount;
        private Double level1CashOut;
        private Double level2CashOut;
        private Double level3CashOut;
        private Double allCanCashOut;
        private Double lastMonthAmount;
        private Double historyAmount;
        private String levelName;
        private String levelIntroduce;
        private Integer level1Number;
        private Integer level2Number;
        private Integer level3Number;
        private Integer allNumber;

        public String getNickName() {
            return nickName == null ? "" : nickName;
        }

        public String getLevelName() {
            return levelName == null ? "" : levelName;
        }

        public String getLevelIntroduce() {
            return levelIntroduce == null ? "" : levelIntroduce;
        }

        public Integer getLevel1Number() {
            return level1Number;
        }

        public Integer getLevel2Number() {
            return level2Number;
        }

        public Integer getLevel3Number() {
            return level3Number;
        }

        public Integer getAllNumber() {
            return allNumber;
        }

        public Double getLevel1Amount() {
            return level1Amount;
        }

        public Double getLevel2Amount() {
            return level2Amount;
        }

        public Double getLevel3Amount() {
            return level3Amount;
        }

        public Double getLevel1CashOut() {
            return level1CashOut;
        }

        public Double getLevel2CashOut() {
            return level2CashOut;
        }

        public Double getLevel3CashOut() {
            return level3CashOut;
        }

        public Double getLastMonthAmount() {
            return lastMonthAmount;
        }

        public Double getHistoryAmount() {
            return historyAmount;
        }

        public Double getAllCanCashOut() {
            return allCanCashOut;
        }
    }
}
