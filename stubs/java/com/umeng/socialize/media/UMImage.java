package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stands in for the share SDK's image (a thumbnail by URL). Shares go out as text here, so the
 * picture is not carried.
 */
public class UMImage {
    public UMImage(Context context, String url) {
    }
}
