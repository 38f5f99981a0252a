/*
 * Drives the launch path under Robolectric: the splash helper builds WelcomeActivity and advances
 * the paused main looper by two seconds, so the splash's delayed step has run before anything is
 * checked. Each test then reads what that step produced, either the latest dialog or the
 * started-activity queue of the shadow. getNextStartedActivity removes the intent it returns, so
 * successive asserts see successive starts in order. The first test writes consent into ACache and
 * then relaunches within the same test, so the second launch depends on that stored value.
 */
package com.dalmero.energy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.dalmero.energy.activity.AgreementActivity;
import com.dalmero.energy.activity.MainActivity;
import com.dalmero.energy.activity.PolicyActivity;
import com.dalmero.energy.activity.WelcomeActivity;
import com.dalmero.energy.utils.ACache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.os.Looper;

import java.time.Duration;

/** The launch job: splash, consent dialog on a first launch, then the four tabs. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private WelcomeActivity splash() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // idleFor moves the looper clock forward and runs every task due by then; without it, no
        // dialog or start would exist yet for the callers to inspect.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        return welcome;
    }

    @Test
    public void firstLaunchAsksConsentThenOpensMain() {
        WelcomeActivity welcome = splash();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);

        TextView message = dialog.findViewById(R.id.dialog_content);
        // The consent text must carry at least two clickable spans, and the asserts expect the
        // first to open the policy screen and the second the agreement screen.
        ClickableSpan[] links = ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class);
        links[0].onClick(message);
        // This call consumes the policy intent, so the assert after the second span sees only the
        // agreement start.
        assertEquals(PolicyActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        links[1].onClick(message);
        assertEquals(AgreementActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());

        dialog.findViewById(R.id.tv_dialog_pos).performClick();
        assertEquals("请先勾选同意隐私政策后再点击同意按钮", ShadowToast.getTextOfLatestToast());
        // Both earlier intents were already taken, so null here proves the unchecked accept
        // started nothing.
        assertNull(shadowOf(welcome).getNextStartedActivity());

        ((CheckBox) dialog.findViewById(R.id.cb_dialog_agreement)).setChecked(true);
        dialog.findViewById(R.id.tv_dialog_pos).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        // Accepting stores the value "XY" under the key "XY"; the relaunch below reads the same
        // cache.
        assertEquals("XY", ACache.get(welcome).getAsString("XY"));

        // A later launch goes straight on.
        WelcomeActivity again = splash();
        // No dialog is handled here, so MainActivity must be the first start queued by this second
        // splash.
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void declineStillOpensMain() {
        WelcomeActivity welcome = splash();
        // tv_dialog_nag is the decline button of the same consent dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_nag).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        // Declining still moves on, but nothing is written to the cache.
        assertNull(ACache.get(welcome).getAsString("XY"));
    }

    @Test
    public void splashLeftBeforeItsWaitOpensNothing() {
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        // Back and destroy happen before the looper is idled, so the delayed step comes due only
        // after the activity is gone and must then start nothing and show no dialog.
        welcome.get().onBackPressed();
        welcome.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNull(shadowOf(welcome.get()).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void mainShowsFourTabsEachOpening() {
        // Called before every MainActivity build in these tests.
        Phone.bindDownloadService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        TabHost tabHost = main.findViewById(android.R.id.tabhost);
        String[] names = {"首页", "离线", "商务合作", "我"};
        String[] tags = {"home", "download", "cooperation", "me"};
        for (int i = 0; i < 4; i++) {
            // The shadow of the TabHost finds each spec by its tag, and the spec's shadow returns
            // the indicator view that the tab bar shows.
            View indicator = shadowOf(shadowOf(tabHost).getSpecByTag(tags[i])).getIndicatorAsView();
            assertEquals(names[i], ((TextView) indicator.findViewById(R.id.tab_indicator_hint)).getText().toString());
            assertNotNull(((ImageView) indicator.findViewById(R.id.tab_indicator_icon)).getDrawable());
            tabHost.setCurrentTab(i);
            // Idling lets the tab switch's fragment transaction commit, so the fragment can be
            // found by its tag and has a view.
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(main.getSupportFragmentManager().findFragmentByTag(tags[i]).getView());
        }
    }
}
