package com.dalmero.energy;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Looper;

import android.widget.EditText;

import com.dalmero.energy.activity.LoginActivity;
import com.dalmero.energy.service.DownloadService;
import com.dalmero.energy.utils.ACache;
import com.zhy.http.okhttp.OkHttpUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Set;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** What the phone does for the app under Robolectric: binds services, runs the main looper. */
public final class Phone {
    private Phone() {
    }

    /** Lets bindService reach the app's own DownloadService, as the system would. */
    public static void bindDownloadService() {
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), DownloadService.class), service.onBind(null));
    }

    /**
     * Logs in through LoginActivity as a user would (consent given first) and returns once the
     * screen has stored the user and closed.
     */
    public static void login(String userName, String pwd) {
        ACache.get(RuntimeEnvironment.getApplication()).put("XY", "XY");
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_user)).setText(userName);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(pwd);
        login.findViewById(R.id.login).performClick();
        await(login::isFinishing);
    }

    /** Waits until no backend call is in flight and its answer has reached the screen. */
    public static void settle() {
        await(() -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fails if any of these backend calls ("cus/login", ...) has gone out over plain http. */
    public static void assertEncrypted(String... paths) {
        Set<String> plain = BackendServer.start().plainCalls();
        for (String path : paths) {
            assertFalse(path + " sent over plain http", plain.contains("/app/" + path + ".app"));
        }
    }

    /** Runs the main looper until the condition holds (answers from the backend arrive there). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
