/*
 * Holds an id, a versions string, a title and a download link, all read-only. id is a primitive
 * int and reads 0 when never set.
 */
package com.dalmero.energy.bean;

import java.io.Serializable;

public class UpdateBean implements Serializable {

    private int id;
    private String versions;
    private String title;
    private String downloadLink;


    public int getId() {
        return id;
    }

    public String getVersions() {
        return versions;
    }

    public String getTitle() {
        return title;
    }

    public String getDownloadLink() {
        return downloadLink;
    }

}
