/*
 * Logs out by clearing every key of the "info" preferences with commit, which writes
 * synchronously, so the cleared state is readable as soon as setExit returns.
 */
package com.dalmero.energy.utils;

import android.content.Context;

/**
 * Logs the user out: clears the profile that CacheUtils.saveUserInfo keeps in "info", so every
 * screen reads id 0 and no token.
 */
public class ExitUtil {
    private Context mContext;

    private ExitUtil(Context context) {
        mContext = context;
    }

    public static ExitUtil getInstance(Context context) {
        return new ExitUtil(context.getApplicationContext());
    }

    public void setExit() {
        mContext.getSharedPreferences("info", Context.MODE_PRIVATE).edit().clear().commit();
    }
}
