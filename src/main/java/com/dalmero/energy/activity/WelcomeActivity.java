/*
 * Shows a splash layout, then after a fixed delay uses two cached flags to choose between a
 * one-time privacy consent dialog and going straight to MainActivity. The delayed Runnable is the
 * only path into init, and onDestroy removes it, so a splash closed early never navigates. Both
 * dialog buttons lead to MainActivity. Only the accept button stores consent and triggers the
 * application's post-consent setup.
 */
package com.dalmero.energy.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.dalmero.energy.EnergyApplication;
import com.dalmero.energy.R;
import com.dalmero.energy.utils.ACache;
import com.dalmero.energy.view.CustomDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 * Splash screen that waits SPLASH_LENGTH, shows the privacy dialog at most once, and then hands
 * over to MainActivity, unless the splash was left before the wait ended.
 */
public class WelcomeActivity extends BaseFullActivity {
    private RxPermissions rxPermissions;
    private ACache mCache;
    public static final String HAS_CHECK_PERMISSION = "has_check_permission";
    private static final String CHECKED = "checked"; //已经勾选过的
    /**
     * Delay in milliseconds before init runs.
     */
    private final long SPLASH_LENGTH = 2000;
    Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        //延迟执行入口
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                init();
            }
        },SPLASH_LENGTH);
    }

    private boolean firstChecked = false;

    private void init() {
        rxPermissions = new RxPermissions(this);
        mCache = ACache.get(this);
        String xy = mCache.getAsString("XY");
        firstChecked = CHECKED.equals(mCache.getAsString(HAS_CHECK_PERMISSION));
        // The dialog appears only when neither flag is stored: no "XY" consent marker and no
        // record of an earlier showing. Either flag on its own skips straight to MainActivity.
        if (TextUtils.isEmpty(xy) && !firstChecked) {
            protocolDialog();
        } else {
            startMain();
        }
    }

    private void protocolDialog() {
        // This is written before the dialog is shown, so declining or leaving the screen still
        // counts as having seen it, and the next launch goes directly to MainActivity.
        mCache.put(HAS_CHECK_PERMISSION, CHECKED);
        final CustomDialog.Builder b = new CustomDialog.Builder(this);
        SpannableStringBuilder m = new SpannableStringBuilder("请阅读并理解《隐私政策》和《用户协议》\n1、为方便用户全面使用我们平台服务，我们会收集、使用设备标识信息。\n" +
                "2、我们会保存你用于注册的手机号信息，但不会收集你的通讯录等信息。\n" +
                "3、摄像头、麦克风、相册、等敏感权限均不会默认开启，只有经过明示授权才会为实现功能或服务时使用。\n" +
                "4、我们可能会获取你手机的IMEI、Mac地址信息用于识别当前账户与服务统计，短信和通讯录用于分享当前学习状态。\n" +
                "5、为了更好的提升用户体验，修复你在运行过程中遇到的问题，我们可能会把IMEI/设备MAC地址发送到第三方SDK中，以便提供更好的服务。\n" +
                "如果你同意请点击下面的按钮以接受我们的服务。\n" +
                "温馨提示\n" +
                "如果在能量库向您获取相机，存储，电话权限时，您如果点击了“禁止后不再询问”，那么在注册，头像设置，反馈图片上传，下载缓存时，如果出现功能不能使用，那么请您去：手机设置-应用和通知-权限管理-能量库（打开相关权限），当您授权打开相应权限之后，上述特定服务即可正常运行。");
        ClickableSpan privacyClick = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                startActivity(new Intent(WelcomeActivity.this, PolicyActivity.class));
            }
        };
        ClickableSpan userPolicyClick = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                startActivity(new Intent(WelcomeActivity.this, AgreementActivity.class));
            }
        };
        // Offsets are char indices into the message, with the end exclusive: 6 is the 《 before the
        // privacy title and 13 the 《 before the agreement title. Any edit to the opening text must
        // shift them.
        m.setSpan(privacyClick, 6, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        m.setSpan(userPolicyClick, 13, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        b.setMessage(m);
        b.setPositiveButton("同意", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Stores the marker that init checks. Declining stores nothing, so after a decline
                // only the shown-once flag keeps the dialog away.
                mCache.put("XY", "XY");
                startMain();
                EnergyApplication.getInstance().initAfterAgree();
                dialog.dismiss();
            }
        });
        b.setNagitiveButton("暂不同意", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startMain();
                dialog.dismiss();
            }
        });
        SpannableStringBuilder agree = new SpannableStringBuilder("同意《隐私政策》和《用户协议》");
        // The same span objects are reused here, with indices counted in this shorter string: 2
        // and 9 are its two 《 positions.
        agree.setSpan(privacyClick, 2, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agree.setSpan(userPolicyClick, 9, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        b.setAgreement(agree);
        b.create().show();
    }

    @Override
    protected void onDestroy() {
        // Dropping pending callbacks keeps init from opening MainActivity or building a dialog
        // after this activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void startMain() {
        startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
        // Finishing removes the splash from the back stack, so Back from MainActivity does not
        // return here.
        finish();
    }
}
