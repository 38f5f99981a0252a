package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.TabHost;
import android.widget.TextView;

import com.dalmero.energy.R;
import com.dalmero.energy.service.DownloadService;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Plays the phone's part for the start command (stubs/start.sh): starts the backend stand-in,
 * opens the manifest's LAUNCHER activity under Robolectric, waits out the splash and prints the
 * screen it reaches. Not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneLauncher {

    @Test
    public void launch() {
        BackendServer.start();
        android.app.Application app = RuntimeEnvironment.getApplication();
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), service.onBind(null));

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
        Activity activity = start(new Intent(launch).setClassName(app, info.activityInfo.name));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Dialog consent = ShadowDialog.getLatestDialog();
        if (consent != null && consent.isShowing()) {
            System.out.println("Screen: consent dialog; tapping 暂不同意");
            consent.findViewById(R.id.tv_dialog_nag).performClick();
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        activity = start(next);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        TabHost tabs = activity.findViewById(android.R.id.tabhost);
        for (String tag : new String[] {"home", "download", "cooperation", "me"}) {
            android.view.View indicator = shadowOf(shadowOf(tabs).getSpecByTag(tag)).getIndicatorAsView();
            System.out.println("  tab " + tag + ": " + ((TextView) indicator.findViewById(R.id.tab_indicator_hint)).getText());
        }
    }

    private Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("Starting " + type.getSimpleName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
