/*
 * Thin aliases that forward every read and write to PrefUtils unchanged.
 */
package com.dalmero.energy.utils;

import android.content.Context;

/**
 * Same store as PrefUtils.
 */
public class SPUtils {
    public static String get(Context ctx, String key, String defValue) {
        return PrefUtils.getString(ctx, key, defValue);
    }

    public static void put(Context ctx, String key, String value) {
        PrefUtils.setString(ctx, key, value);
    }
}
