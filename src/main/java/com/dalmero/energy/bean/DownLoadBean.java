/*
 * A plain mutable holder the app fills through setters rather than Gson; selected starts false, so
 * a new row is unticked until setSelected(true).
 */
package com.dalmero.energy.bean;

/**
 * A downloaded course folder in the offline list and whether it is ticked for deletion.
 */
public class DownLoadBean {
    private String filePath;
    private boolean selected;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
