/*
 * Opens the social share panel for either an invite link or a finished-lesson link, each with a
 * fixed thumbnail, description and a panel limited to WeChat, WeChat Moments, QQ and QZone. Both
 * share methods first read a consent flag from a cache that each instance loads lazily from the
 * activity it is given. While that flag is empty they show the privacy dialog and return without
 * sharing. Agreeing in the dialog writes the flag, so sharing goes ahead on the user's next
 * attempt. Every stage of a share reports through an error-level log entry and a toast.
 */
package com.dalmero.energy.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.dalmero.energy.activity.AgreementActivity;
import com.dalmero.energy.activity.PolicyActivity;
import com.dalmero.energy.view.CustomDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

/**
 * 友盟分享组件
 */

public class ShowShareUtil {
    private static ShowShareUtil sInstance;


    public Context context;

    private ShowShareUtil(Context context) {
        this.context = context;
    }


    /**
     * Returns a fresh instance on every call rather than a shared one, so each new instance looks
     * up the consent cache again on first use.
     */
    public static ShowShareUtil getInstance(Context context) {
        return new ShowShareUtil(context);
    }

    /**
     * Shares the invite page as a web link. An empty or null uid gives the bare page URL.
     * Otherwise the id is appended as the "id" query value without encoding.
     */
    public void showShare(final Activity activity, String uid) {

        // The cache comes from whichever activity first calls into this instance and is reused for
        // all later calls on it.
        if (mCache==null){
            mCache = ACache.get(activity);
        }

        // 未同意隐私政策时先弹出协议对话框
        if (TextUtils.isEmpty(mCache.getAsString("XY"))) {
            protocolDialog(activity);
            Toast.makeText(activity, "请同意隐私政策后再进行分享", Toast.LENGTH_SHORT).show();
            // Returning here means the share does not resume after the user agrees; the caller has
            // to trigger it again.
            return;
        }
        // Any exception thrown while building the media or opening the panel is caught below.
        try {

            ShareAction shareAction = new ShareAction(activity);

            UMImage image = new UMImage(activity, "http://www.energy-app.example/app/img/ic_energy.jpg");
            String urls = "http://www.energy-app.example/app/s/yaoQingMa.app";
            if (!TextUtils.isEmpty(uid)) {
                urls = "http://www.energy-app.example/app/s/yaoQingMa.app?id=" + uid;
            }

            UMWeb web = new UMWeb(urls);
            web.setTitle("能量库APP学习平台");//标题
            web.setThumb(image);  //缩略图
            web.setDescription("学习提成绩、个人提水平、工作提职位");//描述


            // The panel always lists these four targets whatever apps are installed; the callback
            // only logs and toasts and hands nothing back to the caller.
            shareAction.withMedia(web)
                    .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                    .setCallback(new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                            // Logging at error level under the "ShareLog" tag keeps these events
                            // visible even when lower log levels are filtered out.
                            Log.e("ShareLog", "start share " + share_media.getName());
                            Toast.makeText(activity, "开始分享", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            Log.e("ShareLog", "start onResult " + share_media.getName());
                            Toast.makeText(activity, "分享完成", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            Log.e("ShareLog", "start onError " + share_media.getName());
                            Toast.makeText(activity, "分享错误", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                            Log.e("ShareLog", "start onCancel " + share_media.getName());
                            Toast.makeText(activity, "分享取消", Toast.LENGTH_SHORT).show();
                        }
                    })
                    .open();
        } catch (Exception ex) {
            // The catch takes every Exception, so this toast also appears for failures unrelated
            // to a missing app.
            Toast.makeText(activity, "您没有安装该APP", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Collects targets whose apps are present: WeChat adds three entries (chat, Moments,
     * favourites), QQ adds two (QQ, QZone), Twitter adds one. With only QQ installed the result is
     * [QQ, QZONE]; with none it is an empty array.
     */
    private SHARE_MEDIA[] getInstallMedia(Activity activity) {
        List<SHARE_MEDIA> shareMs = new ArrayList<>();
        UMShareAPI mShareAPI = UMShareAPI.get(activity);
        if (mShareAPI.isInstall(activity, SHARE_MEDIA.WEIXIN)) {
            shareMs.add(SHARE_MEDIA.WEIXIN);
            shareMs.add(SHARE_MEDIA.WEIXIN_CIRCLE);
            shareMs.add(SHARE_MEDIA.WEIXIN_FAVORITE);
        }
        if (mShareAPI.isInstall(activity, SHARE_MEDIA.QQ)) {
            shareMs.add(SHARE_MEDIA.QQ);
            shareMs.add(SHARE_MEDIA.QZONE);
        }

        if (mShareAPI.isInstall(activity, SHARE_MEDIA.TWITTER)) {
            shareMs.add(SHARE_MEDIA.TWITTER);
        }

        return shareMs.toArray(new SHARE_MEDIA[0]);
    }

    /**
     * Holds the consent flag under the key "XY"; it stays null until the first share or dialog
     * call on this instance.
     */
    private ACache mCache;

    /**
     * Shares a finished-lesson page. uid and vid are joined into the URL without encoding, so a
     * null id appears as the text "null". A null name likewise shows as "null" in the title.
     */
    public void showShare(final Activity activity, String uid,String vid,String name) {

        if (mCache==null){
            mCache = ACache.get(activity);
        }

        // 未同意隐私政策时先弹出协议对话框
        if (TextUtils.isEmpty(mCache.getAsString("XY"))) {
            protocolDialog(activity);
            Toast.makeText(activity, "请同意隐私政策后再进行分享", Toast.LENGTH_SHORT).show();
            return;
        }
        try {

            ShareAction shareAction = new ShareAction(activity);

            UMImage image = new UMImage(activity, "http://www.energy-app.example/app/img/ic_energy.jpg");

            // The ids follow a hash fragment, so they are read by the page in the browser and not
            // sent to the server; uid "7" and vid "42" give ".../share/#/?id=7&vid=42".
            String urls = "http://energy-app.example/share/#/?id=" + uid+"&vid="+vid;

            UMWeb web = new UMWeb(urls);
            web.setTitle("能量库 | " + name + " | 今天我学完了 欧耶");//标题
            web.setThumb(image);  //缩略图
            web.setDescription("学习提成绩、个人提水平、工作提职位");//描述


            shareAction.withMedia(web)
                    .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                    .setCallback(new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                            Log.e("ShareLog", "start share " + share_media.getName());
                            Toast.makeText(activity, "分享开始", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            Log.e("ShareLog", "start onResult " + share_media.getName());
                            Toast.makeText(activity, "分享完成", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            Log.e("ShareLog", "start onError " + share_media.getName());
                            Toast.makeText(activity, "分享错误", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                            Log.e("ShareLog", "start onCancel " + share_media.getName());
                            Toast.makeText(activity, "分享取消", Toast.LENGTH_SHORT).show();
                        }
                    })
                    .open();
        } catch (Exception ex) {
            Toast.makeText(activity, "您没有安装该APP", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Builds the consent dialog. Its long notice has two bracketed titles that open the policy and
     * agreement screens. The agree button records consent, and the decline button only closes the
     * dialog.
     */
    private void protocolDialog(final Activity activity) {
        // Ensures mCache is set before the agree handler below writes to it.
        if (mCache==null){
            mCache = ACache.get(activity);
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(activity);
        String text = "请阅读并理解《隐私政策》和《用户协议》\n" +
                "1、为方便用户全面使用我们平台服务，我们会收集、使用设备标识信息。\n" +
                "2、我们会保存你用于注册的手机号信息，但不会收集你的通讯录等信息。\n" +
                "3、摄像头、麦克风、相册、等敏感权限均不会默认开启，只有经过明示授权才会为实现功能或服务时使用。\n" +
                "4、我们可能会获取你手机的IMEI、Mac地址信息用于识别当前账户与服务统计，短信和通讯录用于分享当前学习状态。\n" +
                "5、为了更好的提升用户体验，修复你在运行过程中遇到的问题，我们可能会把IMEI/设备MAC地址发送到第三方SDK中，以便提供更好的服务。\n" +
                "如果你同意请点击下面的按钮以接受我们的服务。\n" +
                "温馨提示\n" +
                "如果在能量库向您获取相机，存储，电话权限时，您如果点击了“禁止后不再询问”，那么在注册，头像设置，反馈图片上传，下载缓存时，如果出现功能不能使用，那么请您去：手机设置-应用和通知-权限管理-能量库（打开相关权限），当您授权打开相应权限之后，上述特定服务即可正常运行。";
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        ClickableSpan clickableSprn1=new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Each span opens its screen on top of the calling activity; neither click
                // dismisses the dialog.
                activity.startActivity(new Intent(activity, PolicyActivity.class));
            }
        };
        ClickableSpan clickableSprn2=new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                activity.startActivity(new Intent(activity, AgreementActivity.class));
            }
        };
        // Offsets index the first line of text: characters 6 to 10 are 《隐私政策 and 13 to 17 are
        // 《用户协议. The end is exclusive, so each closing 》 stays unlinked. Editing any text before
        // them shifts these ranges.
        ssb.setSpan(clickableSprn1,6,11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(clickableSprn2,13,18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setMessage(ssb);
        // Storing any non-empty value under "XY" lets the isEmpty checks in both share methods
        // pass from then on.
        builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mCache.put("XY", "XY");
                dialog.dismiss();
            }
        });
        // Declining stores nothing, so the next share attempt shows this dialog again.
        builder.setNagitiveButton("暂不使用", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
