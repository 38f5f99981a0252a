package com.energy.library;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stands in for the photo picker library's camera helper: asks the camera app for a picture and
 * saves the picture it returns as a JPEG in the app's Pictures folder.
 */
public class ImageCaptureManager {
    private final Context context;

    public ImageCaptureManager(Context context) {
        this.context = context;
    }

    public Intent takePictureIntent() {
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    }

    /** Returns the saved file's path. */
    public String savePicture(Intent data) throws IOException {
        Bitmap bitmap = data == null ? null : (Bitmap) data.getParcelableExtra("data");
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (bitmap == null || dir == null) {
            throw new IOException("no picture to save");
        }
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
        return file.getAbsolutePath();
    }
}
