/*
 * Drives the app's screens under Robolectric against the in-process BackendServer: from the
 * launcher to the 首页 category list, a category page and a course page, then lesson playback, U币
 * purchases, tips and a forced logout. The helpers chain together: home() reaches MainActivity,
 * course() goes on through LanguageListActivity to PlayActivity, and rows(), tab(), playing() and
 * askToBuy() act on that page. No screen is launched by the framework. Each helper reads the
 * intent the previous activity recorded and builds the next screen from it, so clicks and builds
 * must come in order. Login state sits in the "info" SharedPreferences, whose token and userName
 * the logout test reads and rewrites.
 */
package com.dalmero.energy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalmero.energy.activity.AccountDetailsActivity;
import com.dalmero.energy.activity.LanguageListActivity;
import com.dalmero.energy.activity.MainActivity;
import com.dalmero.energy.activity.PayActivity;
import com.dalmero.energy.activity.PlayActivity;
import com.dalmero.energy.activity.PlayUActivity;
import com.dalmero.energy.activity.SettingActivity;
import com.dalmero.energy.activity.WelcomeActivity;
import com.dalmero.energy.utils.ACache;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import backend.BackendServer;

/** Home, course pages, playback, U币 purchase and tips, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CourseTest {

    /**
     * Runs once before any test in the class, so every screen built here has a backend to reach;
     * the tests later call start() again only to read its request log.
     */
    @BeforeClass
    public static void server() {
        BackendServer.start();
    }

    /** From the launcher (consent given) to the 首页 tab with its categories loaded. */
    private static ListView home() {
        // Written before WelcomeActivity is built, so the launcher already finds this cache entry
        // when it starts.
        ACache.get(RuntimeEnvironment.getApplication()).put("XY", "XY");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The main looper is paused under Robolectric, so delayed work posted by the launcher runs
        // only when the clock is advanced; two seconds is enough for it to start MainActivity,
        // which open() then checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        MainActivity main = open(welcome, MainActivity.class).get();
        final ListView list = main.findViewById(R.id.list);
        // The 首页 list has finished loading once it shows both categories; row 0 is 语言学习.
        Phone.await(() -> list.getChildCount() == 2);
        return list;
    }

    /**
     * Builds the screen that `from` last started, after checking it is of the expected class. If
     * nothing was started, getNextStartedActivity gives null and the test fails with a
     * NullPointerException. setup() takes the new activity through create, start and resume.
     */
    private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The rows of a section of a category page or course page, once loaded. */
    private static ViewGroup rows(Activity page, int section) {
        // ll_layout holds one child per section, counted from zero. The wait covers both the
        // sections arriving and the RecyclerView laying out at least one row. For example,
        // rows(page, 1) waits until two sections exist and the second one shows a row.
        final ViewGroup sections = page.findViewById(R.id.ll_layout);
        Phone.await(() -> sections.getChildCount() > section
                && ((RecyclerView) sections.getChildAt(section).findViewById(R.id.recyclerView)).getChildCount() > 0);
        return sections.getChildAt(section).findViewById(R.id.recyclerView);
    }

    /**
     * 语言学习 -> 英语 -> course row 0: 英语音标 (101: 元音 1001, 1002 free; 辅音 1003, 1004 at 20 U币)
     * or row 1: 商务英语口语 (102: 1005 free, 1006 at 50 U币).
     */
    private static PlayActivity course(int row) {
        ListView list = home();
        list.getChildAt(0).performClick();
        LanguageListActivity page = open((Activity) list.getContext(), LanguageListActivity.class).get();
        // Row 0 of the first section (英语) is 英语音标, course 101; row 1 is 商务英语口语, course 102.
        rows(page, 0).getChildAt(row).performClick();
        return open(page, PlayActivity.class).get();
    }

    private static String text(Activity a, int id) {
        // Searches the whole window rather than one row, for fields that appear once per screen.
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void tab(PlayActivity play, int position) {
        GridView grid = play.findViewById(R.id.gridView);
        // The position is passed as both position and id. The tabs used here are 1 details, 2 tip,
        // 3 offline price and 4 share.
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    private static NiceVideoPlayer playing(PlayActivity play, int lesson) {
        // ShadowMediaPlayer can only prepare sources it has been told about. This registers the
        // lesson's URL as a 60-second clip with no preparation delay. It must run before the
        // lesson row is tapped, or the player cannot start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://www.energy-course.example/app/video/" + lesson + ".mp4"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        return play.findViewById(R.id.common_videoView);
    }

    private static void await(String toast) {
        // Compares against the latest toast only, so an earlier toast with the same text does not
        // count.
        Phone.await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void browseCategoryToItsCourseTypes() {
        ListView list = home();
        assertEquals("语言学习", text(list.getChildAt(0), R.id.tv_classify));
        list.getChildAt(0).performClick();
        ActivityController<LanguageListActivity> controller = open((Activity) list.getContext(), LanguageListActivity.class);
        LanguageListActivity page = controller.get();
        ViewGroup english = rows(page, 0);
        // The 英语 section lists both courses of that language, 101 and 102.
        assertEquals("课程名称:英语音标", text(english.getChildAt(0), R.id.tv_course_name));
        assertEquals(2, english.getChildCount());
        // A section's title lives in the parent of its RecyclerView, so the second section is read
        // through getParent().
        assertEquals("日语", text((View) rows(page, 1).getParent(), R.id.tv_title));

        page.findViewById(R.id.tb_share).performClick();
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("分享到", shadowOf(board).getTitle().toString());
        // Picking the first share target ends in the 分享错误 toast in this environment.
        shadowOf(board).clickOnItem(0);
        assertEquals("分享错误", ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.tb_setting).performClick();
        // Without a login, the settings button only shows a toast and starts no screen.
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        Phone.login("13900000002", "123456");
        // The page is paused and resumed so that it rereads the login made after it was created;
        // without this, the second click would still see no user.
        controller.pause().resume();
        page.findViewById(R.id.tb_setting).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void coursePageShowsLessonsDetailsOfflinePriceAndShares() {
        final PlayActivity play = course(0);
        ViewGroup vowels = rows(play, 0);
        // Section 0 (元音) holds the free lessons 1001 and 1002, section 1 (辅音) holds the paid 1003
        // and 1004, and each row shows its lesson's name.
        assertEquals("单元音", text(vowels.getChildAt(0), R.id.tv_course));
        assertEquals("爆破音", text(rows(play, 1).getChildAt(0), R.id.tv_course));

        tab(play, 1);
        final View details = play.findViewById(R.id.rl_details);
        assertEquals(View.VISIBLE, details.getVisibility());
        Phone.await(() -> text(details, R.id.tv_name).equals("英语音标"));
        assertEquals("老师:王老师", text(play, R.id.tv_teacher));
        // The four lessons, 1001 to 1004, are counted across both sections.
        assertEquals("一共4节课", text(play, R.id.tv_ke));

        tab(play, 3);
        assertEquals(View.VISIBLE, play.findViewById(R.id.rl_download).getVisibility());
        // The offline price arrives from the server after the tab shows, so its text is waited
        // for.
        Phone.await(() -> text(play, R.id.tv_money).contains("支付30元"));

        tab(play, 4);
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("分享到", shadowOf(board).getTitle().toString());
        // The course page's share board offers four targets.
        assertEquals(4, shadowOf(board).getItems().length);
    }

    @Test
    public void lessonsPlayWhenFreeAndAskForUCoinsOrLoginOtherwise() {
        PlayActivity play = course(0);
        // Lesson 1003 is paid; with no one logged in, the tap yields only a login prompt.
        rows(play, 1).getChildAt(0).performClick();
        await("请登录购买观看权限");
        // The media info is registered before free lesson 1001 is tapped, so the player can
        // prepare and start.
        NiceVideoPlayer player = playing(play, 1001);
        rows(play, 0).getChildAt(0).performClick();
        Phone.await(player::isPlaying);

        Phone.login("13900000003", "123456");
        // After login, lesson 1004 (section 1, row 1) asks for a purchase instead of playing; its
        // price of 20 U币 travels in the "u" extra.
        ShadowActivity.IntentForResult asked = askToBuy(course(0), 1, 1);
        assertEquals(20, asked.intent.getIntExtra("u", 0));
        // PlayUActivity is built from the very intent PlayActivity started, so it sees the same
        // price.
        PlayUActivity buy = Robolectric.buildActivity(PlayUActivity.class, asked.intent).setup().get();
        buy.findViewById(R.id.submitBtn).performClick();
        await("U币余额不足，请先充值");
        // When the balance is too low, the purchase page stays open after its toast.
        assertFalse(buy.isFinishing());
        Phone.assertEncrypted("power/getinline");
    }

    @Test
    public void buyLessonWithUCoinsThenItPlays() {
        Phone.login("13900000002", "123456");
        // The balance is read through the account page before buying, so the later check compares
        // two values shown the same way.
        int before = balance();
        final PlayActivity play = course(1);
        NiceVideoPlayer player = playing(play, 1006);
        // Course 102's section 0 has lesson 1005 free at row 0 and lesson 1006 at 50 U币 at row 1.
        ShadowActivity.IntentForResult asked = askToBuy(play, 0, 1);
        final PlayUActivity buy = Robolectric.buildActivity(PlayUActivity.class, asked.intent).setup().get();
        assertEquals("50U币", text(buy, R.id.u_number));
        buy.findViewById(R.id.submitBtn).performClick();
        // The purchase page finishes only when the purchase succeeds.
        Phone.await(buy::isFinishing);
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        // Robolectric does not pass a finished activity's result back on its own, so the buy
        // page's code and intent are handed to the course page here; this is what makes the lesson
        // play.
        shadowOf(play).receiveResult(asked.intent, shadowOf(buy).getResultCode(), shadowOf(buy).getResultIntent());
        Phone.await(player::isPlaying);
        // The list is asked again: the lesson no longer shows its lock.
        Phone.await(() -> rows(play, 0).getChildAt(1).findViewById(R.id.imageView).getVisibility() == View.GONE);
        // The balance drops by exactly the lesson price. For example, 130 U币 before buying would
        // leave 80.
        assertEquals(before - 50, balance());
    }

    @Test
    public void tipGoesToAlipayOrWeChat() {
        Phone.login("13900000002", "123456");
        PlayActivity play = course(0);
        rows(play, 0); // the tip names the course's first lesson, read from the loaded list
        // Tab 2 opens the tip choices as a PopupWindow, reached through the application's shadow
        // rather than the activity.
        tab(play, 2);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView amounts = popup.getContentView().findViewById(R.id.gridView);
        Phone.await(() -> amounts.getChildCount() == 6);
        // The second of the six amounts is the one shown as ¥5.00 on the pay screen.
        amounts.getChildAt(1).performClick();
        popup.getContentView().findViewById(R.id.confirm).performClick();
        PayActivity pay = open(play, PayActivity.class).get();
        assertEquals("¥5.00", text(pay, R.id.money));

        // The log's current size marks where this test's order lines begin, so later indexes are
        // counted from it.
        int orders = BackendServer.start().log().size();
        pay.findViewById(R.id.aliButton).performClick();
        await("支付失败");
        // The order's last field is the amount in hundredths, so ¥5.00 appears as 500.
        assertTrue(BackendServer.start().log().get(orders).matches("ORDER \\S+ 2 2 500"));

        // No WeChat app here: the SDK refuses the PayReq and the app shows nothing.
        int toasts = ShadowToast.shownToastCount();
        pay.findViewById(R.id.wxButton).performClick();
        // WeChat payment also asks the server for an order first, which shows as a second ORDER
        // line.
        Phone.await(() -> BackendServer.start().log().size() > orders + 1);
        assertTrue(BackendServer.start().log().get(orders + 1).matches("ORDER \\S+ 2 2 500"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Advancing one second and finding the toast count unchanged shows that the refused
        // payment brought no message.
        assertEquals(toasts, ShadowToast.shownToastCount());
        Phone.assertEncrypted("account/recharge", "account/recharge2");

        // Offline, on a course whose lessons were never loaded, the tip goes ahead without a lesson.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device report that it is offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Built directly with only a "cid" extra, so the page never loads a lesson list.
        PlayActivity offline = Robolectric.buildActivity(PlayActivity.class, new Intent().putExtra("cid", "102")).setup().get();
        tab(offline, 2);
        View tips = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView choices = tips.findViewById(R.id.gridView);
        Phone.await(() -> choices.getChildCount() == 6);
        choices.getChildAt(1).performClick();
        tips.findViewById(R.id.confirm).performClick();
        // With no lesson to name, the pay screen gets courseId 0 rather than the -1 default read
        // here.
        assertEquals(0, open(offline, PayActivity.class).get().getIntent().getIntExtra("courseId", -1));
    }

    @Test
    public void staleTokenOnCoursePageLogsOut() {
        Phone.login("13900000003", "123456");
        SharedPreferences info = RuntimeEnvironment.getApplication().getSharedPreferences("info", 0);
        // The token given at the first login is kept so that it can be written back once it is out
        // of date.
        String token = info.getString("token", null);
        Phone.login("13900000003", "123456"); // as on another phone: this one's token is no longer valid
        // The old token replaces the new one, so the course page's requests carry a token the
        // server no longer accepts.
        info.edit().putString("token", token).commit();
        course(0);
        await("您已被强制下线");
        // The forced logout also clears the stored user name.
        assertNull(info.getString("userName", null));
    }

    /**
     * Taps a paid lesson and returns the purchase request it causes.
     */
    private static ShadowActivity.IntentForResult askToBuy(final PlayActivity play, int section, int row) {
        rows(play, section).getChildAt(row).performClick();
        // A one-element array lets the lambda below store its result, since it cannot assign a
        // local variable.
        final ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        // Each poll takes the next activity started for a result, so any other intent is used up
        // and skipped until a PlayUActivity request appears.
        Phone.await(() -> (asked[0] = shadowOf(play).getNextStartedActivityForResult()) != null
                && asked[0].intent.getComponent().getClassName().equals(PlayUActivity.class.getName()));
        return asked[0];
    }

    /** The logged-in user's U币 as the account page shows them. */
    private static int balance() {
        // The account page expects the user id as a String extra, while the prefs store it as an
        // int; 0 is the default when no one is logged in.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountDetailsActivity.class)
                .putExtra("id", String.valueOf(RuntimeEnvironment.getApplication().getSharedPreferences("info", 0).getInt("id", 0)));
        final AccountDetailsActivity account = Robolectric.buildActivity(AccountDetailsActivity.class, intent).setup().get();
        Phone.await(() -> text(account, R.id.tv_balance_u).endsWith("U币"));
        // The text is stripped of its unit before parsing, so "130U币" becomes 130.
        return Integer.parseInt(text(account, R.id.tv_balance_u).replace("U币", ""));
    }
}
