/*
 * Tests offline copies of course 101 end to end under Robolectric against BackendServer: buying on
 * the course page's 缓存 tab, paying through Alipay or WeChat, then downloading, playing, listing
 * and deleting on the 离线 tab of MainActivity. Each test starts from setUp's empty shared storage
 * and withdrawn all-files access, and allFilesAccess() grants the access where a step needs it.
 * The helpers build on each other: tapPay() leads to payPage(), and payWithAlipay() walks the real
 * screen chain with open() while pay() finds the server's order in its log. buyAndDownload()
 * combines registering, granting access and paying into a phone that has finished one download.
 */
package com.dalmero.energy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.dalmero.energy.activity.LanguageListActivity;
import com.dalmero.energy.activity.MainActivity;
import com.dalmero.energy.activity.PayDownloadActivity;
import com.dalmero.energy.activity.PlayActivity;
import com.dalmero.energy.activity.RegisterActivity;
import com.dalmero.energy.fragment.DownloadFragement;
import com.dalmero.energy.global.GlobalConstants;
import com.dalmero.energy.service.DownloadService;
import com.dalmero.energy.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

/** Offline copies: buy on the course page, download on the 离线 tab, play from the file, delete. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * The course's name is also the name of its folder under DOWNLOAD_FILE_PATH, which is how the
     * tests find the downloaded files.
     */
    private static final String COURSE = "英语音标";
    private static final String OTHER = "商务英语口语";
    private static final String IMG = "http://www.media-host.example/app/img/course-101.png";

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    /** A phone with shared storage, no downloads yet and no all-files access given. */
    @Before
    public void setUp() {
        // Adds a shared-storage directory, so there is somewhere to write downloads.
        ShadowEnvironment.addExternalDir("sdcard");
        // Both course folders are removed, so each test starts with neither course on the phone.
        DownloadFragement.deleteDir(GlobalConstants.DOWNLOAD_FILE_PATH + COURSE);
        DownloadFragement.deleteDir(GlobalConstants.DOWNLOAD_FILE_PATH + OTHER);
        allFilesAccess(AppOpsManager.MODE_DEFAULT);
    }

    /** The user's "all files access" switch; Settings offers it only to apps whose manifest asks for it. */
    private static void allFilesAccess(int mode) {
        Context app = RuntimeEnvironment.getApplication();
        try {
            // Setting the app-op alone proves little if the app never declares the permission, so
            // the manifest is checked first.
            assertTrue("manifest lacks " + Manifest.permission.MANAGE_EXTERNAL_STORAGE, Arrays.asList(app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions)
                    .contains(Manifest.permission.MANAGE_EXTERNAL_STORAGE));
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
        // Sets the switch for this app's own uid and package, which is the pair a permission check
        // on MANAGE_EXTERNAL_STORAGE looks up.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.getPackageName(), mode);
    }

    /** Course 101 opened from its category list (the extras LanguageListActivity gives a row). */
    private static Intent course() {
        // These extras carry the name, image and texts that later reach the download broadcast and
        // the 离线 list rows.
        return new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class).putExtra("cid", "101")
                .putExtra("courseName", COURSE).putExtra("title", "英语").putExtra("intent_download_img", IMG)
                .putExtra("intent_download_target", "简介:48个国际音标逐个讲解")
                .putExtra("intent_download_level", "学完后:读准每一个单词");
    }

    private static void register(String phone) {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) reg.findViewById(R.id.et_account)).setText(phone);
        ((EditText) reg.findViewById(R.id.et_pwd)).setText("123456");
        ((EditText) reg.findViewById(R.id.et_confirm)).setText("123456");
        ((CheckBox) reg.findViewById(R.id.cb_agreement)).setChecked(true);
        // Registering with the agreement ticked makes the new account the logged-in user, and the
        // page finishing marks completion.
        reg.findViewById(R.id.btn_register).performClick();
        Phone.await(reg::isFinishing);
    }

    /** The course page's 缓存 tab with its price shown, then its pay button. */
    private static PlayActivity tapPay() {
        return tapPay(Robolectric.buildActivity(PlayActivity.class, course()).setup().get());
    }

    private static PlayActivity tapPay(PlayActivity play) {
        ((GridView) play.findViewById(R.id.gridView)).performItemClick(null, 3, 3);
        TextView money = play.findViewById(R.id.tv_money), lessons = play.findViewById(R.id.tv_ke);
        // The price and lesson count come from the server, so both are waited for before the pay
        // button is tapped.
        Phone.await(() -> money.length() > 0 && lessons.length() > 0);
        assertTrue(money.getText().toString().contains("支付30元"));
        play.findViewById(R.id.btn_pay).performClick();
        return play;
    }

    private static PayDownloadActivity payPage() {
        PlayActivity play = tapPay();
        // The pay page is built from whatever the course page started, which is
        // PayDownloadActivity once access and login are both in place.
        return Robolectric.buildActivity(PayDownloadActivity.class, shadowOf(play).getNextStartedActivity()).setup().get();
    }

    /** Picks a way to pay (0 Alipay, 1 WeChat), taps the pay button and returns the order the server made. */
    private static String pay(PayDownloadActivity page, int way) {
        // The order line names the paying user, so the logged-in id is read first to match it.
        int uid = page.getSharedPreferences("info", Context.MODE_PRIVATE).getInt("id", 0);
        // Only log lines added after this point are searched, so orders from earlier payments are
        // ignored.
        int seen = BackendServer.start().log().size();
        ListView list = page.findViewById(R.id.list);
        list.performItemClick(list.getChildAt(way), way, way);
        page.findViewById(R.id.button_fill).performClick();
        String[] order = new String[1];
        Phone.await(() -> {
            List<String> log = BackendServer.start().log();
            for (String line : log.subList(seen, log.size())) {
                // A matching line ends in the user id, then 3, then 3000, the 30.00元 price in
                // hundredths. For example, "ORDER a1 7 3 3000" for user 7 gives the order "a1". If
                // several lines match, the last one wins.
                if (line.startsWith("ORDER ") && line.endsWith(" " + uid + " 3 3000")) {
                    order[0] = line.split(" ")[1];
                }
            }
            return order[0] != null;
        });
        return order[0];
    }

    /** The screen the last one started, built and shown over it, which stops underneath as on a phone. */
    private static <T extends Activity> ActivityController<T> open(ActivityController<?> from, Class<T> type) {
        // Unlike CourseTest's version, the screen underneath is paused and stopped, so later code
        // that runs on stop or restart behaves as on a phone.
        Intent intent = shadowOf(from.get()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        from.pause().stop();
        return Robolectric.buildActivity(type, intent).setup();
    }

    /**
     * From the 首页 tab to course 101 (语言学习, 英语音标), its pay page, and an Alipay payment, which
     * answers paid; the gateway's notice reaches the server only if confirmed. The course screens
     * close and MainActivity comes back to the front.
     */
    private static MainActivity payWithAlipay(boolean confirmed) {
        // The download service is bound before any screen exists, so the download that a
        // successful payment triggers has a service to run in.
        Phone.bindDownloadService();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        ListView home = main.get().findViewById(R.id.list);
        Phone.await(() -> home.getChildCount() == 2);
        home.getChildAt(0).performClick();
        ActivityController<LanguageListActivity> list = open(main, LanguageListActivity.class);
        ViewGroup sections = list.get().findViewById(R.id.ll_layout);
        Phone.await(() -> sections.getChildCount() > 0
                && ((RecyclerView) sections.getChildAt(0).findViewById(R.id.recyclerView)).getChildCount() > 0);
        ((RecyclerView) sections.getChildAt(0).findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        ActivityController<PlayActivity> play = open(list, PlayActivity.class);
        tapPay(play.get());
        ActivityController<PayDownloadActivity> page = open(play, PayDownloadActivity.class);
        // This result must be queued before pay() taps the button, because the Alipay task reads
        // it when the payment runs.
        PayTask.setNextResultForTest("9000");
        String order = pay(page.get(), 0);
        if (confirmed) {
            // Without this notice the server never records the purchase.
            // downloadNeedsAccessAndThePurchase relies on that.
            BackendServer.start().pay(order);
        }
        Phone.await(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful payment closes the pay page, the course page and the category page
        // together.
        assertTrue(page.get().isFinishing() && play.get().isFinishing() && list.get().isFinishing());
        page.pause().stop().destroy();
        play.destroy();
        list.destroy();
        // With the screens above it destroyed, MainActivity is restarted and resumed, as when it
        // comes back to the front.
        main.restart().resume();
        return main.get();
    }

    private static View downloadTab(MainActivity main) {
        // The 离线 tab's fragment is found by its "download" tag. Its view exists only once that tab
        // has been created.
        return main.getSupportFragmentManager().findFragmentByTag("download").getView();
    }

    private static ListView downloads(MainActivity main) {
        return downloadTab(main).findViewById(R.id.listView);
    }

    /** A new user with all-files access buys course 101's offline copy; the 离线 tab downloads it. */
    private static MainActivity buyAndDownload(String phone) {
        register(phone);
        // Access is granted before paying, so the download that follows may write to shared
        // storage.
        allFilesAccess(AppOpsManager.MODE_ALLOWED);
        MainActivity main = payWithAlipay(true);
        // One second lets the download start and the 离线 tab switch in before the list is waited
        // on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Phone.await(() -> downloads(main).getAdapter().getCount() == 1);
        return main;
    }

    @Test
    public void buyOfflineCopy() {
        // With all-files access not yet granted, the pay button sends the user to the access
        // settings screen instead of paying.
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, shadowOf(tapPay()).getNextStartedActivity().getAction());
        allFilesAccess(AppOpsManager.MODE_ALLOWED);
        // With access granted but no one logged in, the same button only asks for a login.
        tapPay();
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());

        Phone.login("13900000002", "123456");
        PayDownloadActivity page = payPage();
        assertEquals("13900000002", ((TextView) page.findViewById(R.id.tv_members_number)).getText().toString());
        assertEquals(COURSE, ((TextView) page.findViewById(R.id.tv_name2)).getText().toString());
        // The four lessons of 101 make up the offline copy, priced at 30.00元.
        assertEquals("4节视频课程", ((TextView) page.findViewById(R.id.tv_number2)).getText().toString());
        assertEquals("30.00元", ((TextView) page.findViewById(R.id.tv_money2)).getText().toString());

        // Alipay answers unpaid: the page stays and nothing is downloaded.
        pay(page, 0);
        Phone.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.isFinishing());

        // WeChat pays: its answer comes through WXPayEntryActivity and starts the download.
        pay(page, 1);
        // Phone.settle runs before the WeChat reply is delivered, so the order request made by
        // pay() has been handled first.
        Phone.settle();
        // A default PayResp is handed to the WeChat entry screen as if WeChat had answered. This
        // is what starts the download.
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(new PayResp());
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the most recent broadcast is checked, since earlier ones may come from other steps.
        Intent download = sent.get(sent.size() - 1);
        assertEquals("intent_download_broadcast", download.getAction());
        assertEquals("101", download.getStringExtra("intent_download_id"));
        assertEquals(COURSE, download.getStringExtra("intent_download_name"));
        // The id, name and image all come from the extras course() put on the course page.
        assertEquals(IMG, download.getStringExtra("intent_download_img"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void downloadAfterPaying() {
        MainActivity main = buyAndDownload("13950050001");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After the download the 离线 tab, index 1, is in front.
        assertEquals(1, ((TabHost) main.findViewById(android.R.id.tabhost)).getCurrentTab());
        View tab = downloadTab(main);
        // rl_cache is hidden once no download is running.
        assertEquals(View.GONE, tab.findViewById(R.id.rl_cache).getVisibility());
        String total = ((TextView) tab.findViewById(R.id.tv_much)).getText().toString();
        // The size of the small test files shows as hundredths of a megabyte, between 0.01M and
        // 0.09M. The progress text shows the same total.
        assertTrue(total, total.matches("0\\.0[1-9]M"));
        assertEquals(total, ((TextView) tab.findViewById(R.id.tv_progress)).getText().toString());
        // The once-a-second refresh ended with the download: the bar stays reset.
        assertEquals(0, ((ProgressBar) tab.findViewById(R.id.progress_bar)).getProgress());

        ListView list = downloads(main);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(COURSE, ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("简介:48个国际音标逐个讲解", ((TextView) row.findViewById(R.id.tv_target)).getText().toString());
        assertEquals("学完后:读准每一个单词", ((TextView) row.findViewById(R.id.tv_level)).getText().toString());
        File dir = new File(GlobalConstants.DOWNLOAD_FILE_PATH, COURSE);
        // All four lessons are unpacked and no zip is kept.
        assertEquals(4, dir.list().length);
        // A lesson is stored under a name with a leading dot; playOffline shows it renamed only
        // while it plays.
        assertTrue(new File(dir, ".1003.mp4").isFile());
        assertFalse(new File(GlobalConstants.DOWNLOAD_FILE_PATH, COURSE + ".zip").exists());
    }

    /** Access withdrawn after paying: the tab asks again; a payment the server never had is refused. */
    @Test
    public void downloadNeedsAccessAndThePurchase() {
        Phone.login("13900000003", "123456");
        allFilesAccess(AppOpsManager.MODE_ALLOWED);
        // Paid without the server's notice, so the server holds no record of this purchase.
        MainActivity main = payWithAlipay(false);
        // Access is taken away after paying, so the 离线 tab must ask for it before downloading.
        allFilesAccess(AppOpsManager.MODE_DEFAULT);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The tab asks for access with startActivityForResult, so the request is read from the
        // results queue.
        Intent settings = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());
        allFilesAccess(AppOpsManager.MODE_ALLOWED);
        // Access is granted before the cancelled result is delivered, so the download goes ahead
        // and reaches the server. Its refusal then shows as 您权限不足, and nothing is listed.
        shadowOf(main).receiveResult(settings, Activity.RESULT_CANCELED, null);
        Phone.await(() -> "您权限不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, downloads(main).getAdapter().getCount());
    }

    @Test
    public void playOffline() {
        MainActivity main = buyAndDownload("13950050002");
        ListView list = downloads(main);
        // Tapping the downloaded course opens it in PlayActivity from the phone's own copy.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ActivityController<PlayActivity> page = Robolectric.buildActivity(PlayActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        PlayActivity play = page.get();
        // A short idle lets the page build its chapters from the downloaded files.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ViewGroup chapters = play.findViewById(R.id.ll_layout);
        assertEquals(2, chapters.getChildCount());
        assertEquals("元音", ((TextView) chapters.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("一共4节课", ((TextView) play.findViewById(R.id.tv_ke)).getText().toString());

        // The paid lesson 1003 (爆破音) plays from its file, which is locked again when the page closes.
        File dir = new File(GlobalConstants.DOWNLOAD_FILE_PATH, COURSE);
        // The media info is registered for the unhidden name, because that is the file the player
        // opens.
        Uri file = Uri.parse("file://" + new File(dir, "1003.mp4").getPath());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(play, file, null), new ShadowMediaPlayer.MediaInfo(60000, 0));
        RecyclerView lessons = chapters.getChildAt(1).findViewById(R.id.recyclerView);
        // The first row of the second chapter is lesson 1003.
        lessons.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new File(dir, "1003.mp4").isFile());
        assertTrue(((NiceVideoPlayer) play.findViewById(R.id.common_videoView)).isPlaying());
        page.pause().stop().destroy();
        assertFalse(((NiceVideoPlayer) play.findViewById(R.id.common_videoView)).isPlaying());
        // Closing the page stops playback and hides the file again under its dot name.
        assertFalse(new File(dir, "1003.mp4").exists());
        assertTrue(new File(dir, ".1003.mp4").isFile());
    }

    @Test
    public void deleteDownloaded() {
        MainActivity main = buyAndDownload("13950050003");
        View delete = downloadTab(main).findViewById(R.id.tb_setting);
        delete.performClick();
        // With nothing ticked, the delete button opens no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        ListView list = downloads(main);
        ((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.cb_download)).setChecked(true);
        delete.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定删除已选中视频？", shadowOf(confirm).getMessage().toString());
        // The negative button cancels, and the folder stays.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        File dir = new File(GlobalConstants.DOWNLOAD_FILE_PATH, COURSE);
        assertTrue(dir.isDirectory());

        // Without all-files access nothing is deleted; with it the folder goes.
        allFilesAccess(AppOpsManager.MODE_DEFAULT);
        delete.performClick();
        // Confirming without access leaves the folder and shows a toast asking for permission.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("当前没有权限，请设置权限后重试！", ShadowToast.getTextOfLatestToast());
        assertTrue(dir.isDirectory());
        allFilesAccess(AppOpsManager.MODE_ALLOWED);
        delete.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dir.exists());
        // Once the folder is gone, the list is empty too.
        assertEquals(0, list.getAdapter().getCount());

        // Two courses on the phone: a row view reused for the other one shows that one's own tick.
        assertTrue(dir.mkdirs() && new File(GlobalConstants.DOWNLOAD_FILE_PATH, OTHER).mkdirs());
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        // Switching to tab 0 and back to tab 1 makes the 离线 tab reload its list.
        tabs.setCurrentTab(0);
        shadowOf(Looper.getMainLooper()).idle();
        tabs.setCurrentTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        list = downloads(main);
        View row = list.getAdapter().getView(0, null, list);
        ((CheckBox) row.findViewById(R.id.cb_download)).setChecked(true);
        // The row view ticked for the first course is reused for the second one, and must not
        // carry that tick over.
        assertFalse(((CheckBox) list.getAdapter().getView(1, row, list).findViewById(R.id.cb_download)).isChecked());
    }

    /** The download service, when it goes, stops the download it was running. */
    @Test
    public void serviceStopsItsDownloadWhenDestroyed() {
        // The service is only created, never bound, so the download runs with no screen attached.
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class).create();
        String url = "http://www.app-host.example/app/zip/102.zip";
        service.get().startDownload(url, OTHER);
        service.destroy();
        // Destroying the service drops the URL from its running downloads.
        assertFalse(service.get().isDownloadUrl(url));
    }
}
