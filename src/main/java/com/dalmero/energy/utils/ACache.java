/*
 * Stores one value per key as a file in the "ACache" folder under the app's cache dir, written
 * with Java serialization. Both put overloads end in the synchronized Serializable put, and
 * getAsString goes through getAsObject. Every key becomes a file name through file(). Write errors
 * are only logged, and a missing, partly written or unreadable file reads back as null.
 */
package com.dalmero.energy.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Disk cache in the app's cache dir ("ACache"): one file a key, holding a serialized String or
 * bean. Missing or unreadable entries read back as null.
 */
public class ACache {
    private File mDir;

    private ACache(File dir) {
        mDir = dir;
        // Creates the folder up front so the first put can open its file; the result is not
        // checked.
        mDir.mkdirs();
    }

    public static ACache get(Context ctx) {
        // Builds a new instance on each call, so two callers hold separate objects over the same
        // folder.
        return new ACache(new File(ctx.getCacheDir(), "ACache"));
    }

    public void put(String key, String value) {
        // The cast picks the Serializable overload; without it this method would call itself.
        put(key, (Serializable) value);
    }

    public synchronized void put(String key, Serializable value) {
        try {
            // FileOutputStream without append truncates, so a put replaces the old value of the
            // key.
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)));
            try {
                out.writeObject(value);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Log.e("ACache", "put " + key, e);
        }
    }

    public String getAsString(String key) {
        Object value = getAsObject(key);
        // A stored object that is not a String reads as null here.
        return value instanceof String ? (String) value : null;
    }

    public synchronized Object getAsObject(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (IOException | ClassNotFoundException e) {
            Log.e("ACache", "get " + key, e);
            return null;
        }
    }

    private File file(String key) {
        try {
            // Encoding makes any key a single file name, for example "a/b" becomes "a%2Fb". UTF-8
            // is always supported, so the catch only satisfies the checked exception.
            return new File(mDir, URLEncoder.encode(key, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
