package com.umeng.socialize.media;

/**
 * Stands in for the share SDK's web page: link, title and description.
 */
public class UMWeb {
    private final String url;
    private String title;
    private String description;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The text share carries no thumbnail. */
    public void setThumb(UMImage thumb) {
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** The page as a text message: title, description and link. */
    public String toText() {
        return title + "\n" + description + "\n" + url;
    }
}
