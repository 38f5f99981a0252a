package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Stands in for the share SDK's entry point: tells whether a platform's app is installed and
 * reports a share handed to that app once the app returns to the activity.
 */
public class UMShareAPI {
    static final int REQUEST_SHARE = 0x5a5;
    private static UMShareAPI sInstance;
    private SHARE_MEDIA pendingPlatform;
    private UMShareListener pendingListener;

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        try {
            activity.getPackageManager().getPackageInfo(platform.getPackageName(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    void share(Activity activity, SHARE_MEDIA platform, String text, UMShareListener listener) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, text).setPackage(platform.getPackageName());
        pendingPlatform = platform;
        pendingListener = listener;
        activity.startActivityForResult(send, REQUEST_SHARE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_SHARE || pendingListener == null) {
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            pendingListener.onCancel(pendingPlatform);
        } else {
            pendingListener.onResult(pendingPlatform);
        }
        pendingListener = null;
    }
}
