/*
 * Reads strings straight from "shared_info" but writes them through CacheUtils.setSharedInfo. A
 * write therefore shows up here only as CacheUtils stores it.
 */
package com.dalmero.energy.utils;

import android.content.Context;

/**
 * Strings in CacheUtils' "shared_info" preferences, read with a default.
 */
public class PrefUtils {
    public static String getString(Context ctx, String key, String defValue) {
        return ctx.getSharedPreferences("shared_info", Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void setString(Context ctx, String key, String value) {
        CacheUtils.setSharedInfo(ctx, key, value);
    }
}
