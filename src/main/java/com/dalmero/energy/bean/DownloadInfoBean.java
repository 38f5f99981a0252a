/*
 * Gson maps data as the chapter list in PlayBean's shape and data1 as one object in
 * PlayDetailBean's shape; strZipPath stays the server's string, and each field is null when
 * absent.
 */
package com.dalmero.energy.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Offline copy of a course: the zip address, its lessons (as PlayBean) and its details (as
 * PlayDetailBean).
 */
public class DownloadInfoBean implements Serializable {
    private String code;
    private String strZipPath;
    private List<PlayBean.PlayDatas> data;
    private PlayDetailBean.PlayData data1;

    public String getCode() {
        return code;
    }

    public String getStrZipPath() {
        return strZipPath;
    }

    public List<PlayBean.PlayDatas> getData() {
        return data;
    }

    public PlayDetailBean.PlayData getData1() {
        return data1;
    }
}
