/*
 * Reads the default display's pixel width or height through the window manager; both public
 * getters share one lookup that picks the field by a flag.
 */
package com.dalmero.energy.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class Utils {
    public static int getScreenW(Context context) {
        return getScreenSize(context, true);
    }

    public static int getScreenH(Context context) {
        return getScreenSize(context, false);
    }

    private static int getScreenSize(Context context, boolean isWidth) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        // true returns widthPixels and false returns heightPixels, both measured on the current
        // default display.
        return isWidth ? metrics.widthPixels : metrics.heightPixels;
    }
}
