/*
 * Unlike most answers here it has no status code, only a title and a nested list whose sections
 * hold their courses in typeces. Any missing list stays null.
 */
package com.dalmero.energy.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One category: its title, its sections, and the courses of each section.
 */
public class LanguageListBean implements Serializable {
    private String title;
    private List<LanguageDatas> datas;

    public String getTitle() {
        return title;
    }

    public List<LanguageDatas> getDatas() {
        return datas;
    }

    /**
     * One section: icon and name are server strings, and typeces holds its course rows, null when
     * absent.
     */
    public static class LanguageDatas implements Serializable {
        private String icon;
        private String name;
        private List<LanguageTypece> typeces;

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public List<LanguageTypece> getTypeces() {
            return typeces;
        }
    }

    /**
     * One course row: id is an int that stays 0 when missing; pic, desci and learnover are kept as
     * the server's raw strings with no parsing.
     */
    public static class LanguageTypece implements Serializable {
        private int id;
        private String name;
        private String pic;
        private String desci;
        private String learnover;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPic() {
            return pic;
        }

        public String getDesci() {
            return desci;
        }

        public String getLearnover() {
            return learnover;
        }
    }
}
