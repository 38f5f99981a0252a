/*
 * Starts the sharing and WeChat SDKs at launch only when a consent value is cached, and moves
 * lesson files between their plain name and a dot-prefixed one. instance is set in onCreate, so
 * getInstance returns null before the application object exists. openLock and lock both build the
 * other name through lockedName, so they always agree on the naming rule.
 */
package com.dalmero.energy;

import android.app.Application;
import android.text.TextUtils;

import com.dalmero.energy.global.GlobalConstants;
import com.dalmero.energy.utils.ACache;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.util.List;

/**
 * The app object. Third-party SDKs start only after the user agreed to the privacy terms ("XY" in
 * ACache). Downloaded lesson files are kept locked: renamed to a hidden name (a leading ".")
 * that no player or gallery lists, and renamed back only while one is played.
 */
public class EnergyApplication extends Application {
    private static EnergyApplication instance;

    public static EnergyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Any non-empty cached "XY" value counts as consent; a missing or empty one skips SDK
        // setup until initAfterAgree is called directly.
        if (!TextUtils.isEmpty(ACache.get(this).getAsString("XY"))) {
            initAfterAgree();
        }
    }

    public void initAfterAgree() {
        initUmeng();
        WXAPIFactory.createWXAPI(this, GlobalConstants.APP_ID, true).registerApp(GlobalConstants.APP_ID);
    }

    public void initUmeng() {
        UMShareAPI.get(this);
    }

    /**
     * Makes one lesson file playable under its own name again.
     */
    public void openLock(String file) {
        File open = new File(file);
        File locked = lockedName(open);
        // Renames only when the plain name is absent and the hidden one present, so calling this
        // twice changes nothing, e.g. lessons/a.mp4 comes back from lessons/.a.mp4.
        if (!open.exists() && locked.exists()) {
            locked.renameTo(open);
        }
    }

    public void lockAll(List<String> files) {
        for (String file : files) {
            lock(new File(file));
        }
    }

    /**
     * Locks the files just unpacked into dir; a locked copy left by an earlier download of the
     * same course is replaced by the new file.
     */
    public void cleanLock(String dir) {
        lockSubPath(dir);
    }

    /**
     * Locks every open file in a course folder, e.g. one left open when the app ended during play.
     */
    public void lockSubPath(String dir) {
        // listFiles returns null when dir is missing or not a directory, and the check turns that
        // into doing nothing; subfolders are listed but lock skips them.
        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File file : files) {
                lock(file);
            }
        }
    }

    private void lock(File file) {
        // Folders and names already starting with "." are left alone, so locking twice never
        // yields "..a.mp4".
        if (file.isFile() && !file.getName().startsWith(".")) {
            file.renameTo(lockedName(file));
        }
    }

    private static File lockedName(File file) {
        // Keeps the parent folder and only prefixes the name, e.g. /x/a.mp4 becomes /x/.a.mp4.
        return new File(file.getParentFile(), "." + file.getName());
    }
}
