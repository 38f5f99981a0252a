package com.energy.library.intent;

import android.content.Context;
import android.content.Intent;

import com.energy.library.PhotoPreviewActivity;

import java.util.ArrayList;

/**
 * Stands in for the photo picker library's intent that opens PhotoPreviewActivity.
 */
public class PhotoPreviewIntent extends Intent {
    public PhotoPreviewIntent(Context context) {
        super(context, PhotoPreviewActivity.class);
    }

    public void setCurrentItem(int position) {
        putExtra(PhotoPreviewActivity.EXTRA_CURRENT_ITEM, position);
    }

    public void setPhotoPaths(ArrayList<String> paths) {
        putStringArrayListExtra(PhotoPreviewActivity.EXTRA_PHOTOS, paths);
    }
}
