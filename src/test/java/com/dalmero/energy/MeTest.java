/*
 * Exercises the 我 tab and the screens it opens against a BackendServer started once for the class.
 * meTab builds MainActivity and switches to the tab tagged "me"; me returns that fragment's view,
 * which the tests re-read after lifecycle changes. next, screen and open all draw on the shadow's
 * started-activity queue, and each call removes one intent, so every click that starts a screen
 * must be matched by exactly one of them. open also builds the target from the popped intent, so
 * extras such as ids reach the new screen. Login state is set through Phone.login and, in one
 * test, edited directly in the "info" shared preferences.
 */
package com.dalmero.energy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.dalmero.energy.activity.AccountDetailsActivity;
import com.dalmero.energy.activity.AboutActivity;
import com.dalmero.energy.activity.AgreementActivity;
import com.dalmero.energy.activity.AppliedTeacherActivity;
import com.dalmero.energy.activity.ChangeActivity;
import com.dalmero.energy.activity.FeedbackActivity;
import com.dalmero.energy.activity.FillingActivity;
import com.dalmero.energy.activity.FreeActivity;
import com.dalmero.energy.activity.HelpActivity;
import com.dalmero.energy.activity.HelpDownloadActivity;
import com.dalmero.energy.activity.HelpMaterialActivity;
import com.dalmero.energy.activity.KeFuActivity;
import com.dalmero.energy.activity.LoginActivity;
import com.dalmero.energy.activity.MainActivity;
import com.dalmero.energy.activity.MessageActivity;
import com.dalmero.energy.activity.MsgContentActivity;
import com.dalmero.energy.activity.PolicyActivity;
import com.dalmero.energy.activity.QRCodeActivity;
import com.dalmero.energy.activity.ReleaseActivity;
import com.dalmero.energy.activity.SettingActivity;
import com.dalmero.energy.activity.TeamActivity;
import com.dalmero.energy.activity.UCoinActivity;
import com.dalmero.energy.activity.UpdateActivity;
import com.dalmero.energy.utils.ACache;

import backend.BackendServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The 我 tab, messages, feedback and report, help pages and sharing. */
@RunWith(RobolectricTestRunner.class)
public class MeTest {

    @BeforeClass
    public static void backend() {
        // Started before any test runs; the report test calls start() again only to read the
        // server's log.
        BackendServer.start();
    }

    private static ActivityController<MainActivity> meTab() {
        Phone.bindDownloadService();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        ((TabHost) main.get().findViewById(android.R.id.tabhost)).setCurrentTabByTag("me");
        // Without idling, the tab switch has not yet attached the "me" fragment, and me() would
        // find no view.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static View me(MainActivity main) {
        // The tag is the same one passed to setCurrentTabByTag above.
        return main.getSupportFragmentManager().findFragmentByTag("me").getView();
    }

    private static Intent next(Activity activity) {
        // Removes the intent it returns; a second call sees the next start, or null when there is
        // none.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String screen(Activity activity) {
        return next(activity).getComponent().getClassName();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static SharedPreferences info() {
        // The same preference file the forced-logout test writes its token into.
        return RuntimeEnvironment.getApplication().getSharedPreferences("info", Context.MODE_PRIVATE);
    }

    private static void clickRow(AdapterView<?> list, int position) {
        // performItemClick needs the row's child view, and children are indexed from the first
        // visible row: position 3 with first visible 0 is child 3, but with first visible 2 it is
        // child 1; a row that is not laid out gives a null child.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
    }

    private static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = next(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from the popped intent, not a fresh one, passes the caller's extras on.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** All text a screen shows, joined. */
    private static String shown(View view) {
        // A TextView, including buttons and edit fields, contributes its text plus a newline and
        // ends the descent.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        // Groups are walked depth-first in child order; any other view adds nothing, so an empty
        // screen yields "".
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(shown(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    @Test
    public void meTabShowsUserAndOpensEachScreen() {
        ActivityController<MainActivity> controller = meTab();
        MainActivity main = controller.get();
        // While logged out the nickname field shows the login prompt, and tapping the header opens
        // LoginActivity.
        assertEquals("登录/注册", text(me(main), R.id.tv_nickname));
        me(main).findViewById(R.id.rl_head).performClick();
        assertEquals(LoginActivity.class.getName(), screen(main));

        // Logging in between pause and resume lets the tab pick up the new user when it resumes;
        // the idle then runs any work posted on resume.
        controller.pause();
        Phone.login("13900000002", "123456");
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("小李", text(me(main), R.id.tv_nickname));
        assertEquals("账号：13900000002", text(me(main), R.id.tv_username));
        me(main).findViewById(R.id.tv_message).performClick();
        assertEquals(MessageActivity.class.getName(), screen(main));
        me(main).findViewById(R.id.tv_team).performClick();
        assertEquals(TeamActivity.class.getName(), screen(main));

        // The order must match the rows of the list, since row i is expected to open screens[i].
        Class<?>[] screens = {FreeActivity.class, AccountDetailsActivity.class, AppliedTeacherActivity.class,
                FillingActivity.class, HelpActivity.class, ChangeActivity.class, ReleaseActivity.class,
                QRCodeActivity.class, PolicyActivity.class, KeFuActivity.class, FeedbackActivity.class, SettingActivity.class};
        ListView list = me(main).findViewById(R.id.list);
        assertEquals(12, list.getAdapter().getCount());
        Activity[] opened = new Activity[12];
        for (int i = 0; i < 12; i++) {
            clickRow(list, i);
            // Each row click queues one start and open takes it, so the queue is empty again
            // before the next row.
            opened[i] = open(main, screens[i].asSubclass(Activity.class));
        }
        assertEquals("小李", text(opened[1], R.id.name));
        // The teacher screen receives the user id as a String extra, while ChangeActivity below
        // receives it as an int.
        assertEquals("2", opened[2].getIntent().getStringExtra("id"));
        assertEquals("小李", text(opened[3], R.id.tv_account));
        assertEquals("13900000002", text(opened[3], R.id.tv_members));
        assertEquals("li@energy.example", text(opened[3], R.id.tv_email));
        assertEquals(2, opened[5].getIntent().getIntExtra("id", 0));
        assertEquals("举报", text(opened[10], R.id.tb_title));

        // Sharing from the profile screen after one of its rows was opened still names the user.
        ChangeActivity change = (ChangeActivity) opened[5];
        ((ListView) change.findViewById(R.id.list_change)).performItemClick(null, 0, 0);
        // Drops the start caused by the row click, so the next read of the queue sees only the
        // share intent.
        next(change);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Registering the package under the weChat name in the shadow package manager lets the
        // share board's first item proceed to a share intent.
        shadowOf(change.getPackageManager()).installPackage(weChat);
        change.findViewById(R.id.tb_share).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The shared text must end with the logged-in user's id, even though a row of this screen
        // was opened first.
        assertTrue(next(change).getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=2"));
    }

    @Test
    public void messagesOpenTurnGreyAndStayOffline() {
        MainActivity main = meTab().get();
        me(main).findViewById(R.id.tv_message).performClick();
        ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class, next(main)).setup();
        final MessageActivity messages = controller.get();
        final ListView list = messages.findViewById(R.id.listView);
        // The list is filled asynchronously; waiting for two child rows also means they are laid
        // out, so getChildAt works below.
        Phone.await(() -> list.getChildCount() == 2);
        View row = list.getChildAt(0);
        assertEquals("欢迎来到能量库", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("2025-01-01 09:00", ((TextView) row.findViewById(R.id.time)).getText().toString());
        // An unread message title is drawn in black.
        assertEquals(Color.BLACK, ((TextView) row.findViewById(R.id.title)).getCurrentTextColor());

        row.performClick();
        MsgContentActivity content = open(messages, MsgContentActivity.class);
        assertEquals("欢迎来到能量库", text(content, R.id.titleMsg));
        assertEquals("2025-01-01 09:00", text(content, R.id.time));
        assertEquals("注册即可免费观看每门课程的免费课时。", text(content, R.id.content));
        content.findViewById(R.id.tb_back).performClick();
        // Going back and then cycling the list screen through restart makes it redraw, after which
        // only the opened message is grey.
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.GRAY, ((TextView) list.getChildAt(0).findViewById(R.id.title)).getCurrentTextColor());
        assertEquals(Color.BLACK, ((TextView) list.getChildAt(1).findViewById(R.id.title)).getCurrentTextColor());

        ConnectivityManager cm = (ConnectivityManager) messages.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline, so the new MessageActivity must
        // fill its two rows without the server.
        shadowOf(cm).setActiveNetworkInfo(null);
        ListView offline = Robolectric.buildActivity(MessageActivity.class).setup().get().findViewById(R.id.listView);
        assertEquals(2, offline.getAdapter().getCount());
    }

    private static File photo(String dir, String name) throws IOException {
        File file = new File(Environment.getExternalStoragePublicDirectory(dir), name);
        // mkdirs creates the public directory and any subfolder such as Camera, which a bare
        // FileOutputStream would not.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        // Writing the file's own path makes each photo non-empty and different from the others.
        out.write(file.getPath().getBytes());
        out.close();
        return file;
    }

    /** Taps the add tile and returns the picker it opens. */
    private static Activity picker(FeedbackActivity feedback) {
        // Granting storage and camera permissions first lets the add tile open the picker
        // directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        GridView grid = feedback.findViewById(R.id.noScrollView);
        // The add tile is the last grid item, hence count minus one.
        clickRow(grid, grid.getAdapter().getCount() - 1);
        return open(feedback, com.energy.library.PhotoPickerActivity.class);
    }

    @Test
    public void reportUploadsTextAndPickedPhotosOnly() throws IOException {
        // The picker lists the newest first: the two photos named IMG_0001.jpg are picked.
        photo(Environment.DIRECTORY_DCIM, "c.jpg").setLastModified(0);
        photo(Environment.DIRECTORY_DCIM, "Camera/IMG_0001.jpg");
        photo(Environment.DIRECTORY_PICTURES, "IMG_0001.jpg");
        Phone.login("13900000003", "123456");
        MainActivity main = meTab().get();
        clickRow((ListView) me(main).findViewById(R.id.list), 10);
        FeedbackActivity report = open(main, FeedbackActivity.class);

        Activity picker = picker(report);
        // The picker's layout is reached by position: the first child of its root holds the
        // confirm control at index 1, and the second child is the photo grid.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        GridView photos = (GridView) root.getChildAt(1);
        for (int i = 1; i <= 3; i++) {
            // Positions 1 to 3 are tapped; the third tap goes past the picker's limit of two,
            // which the toast below reports.
            photos.performItemClick(null, i, i);
        }
        assertEquals("最多选择2张", ShadowToast.getTextOfLatestToast());
        ((ViewGroup) root.getChildAt(0)).getChildAt(1).performClick();
        // Robolectric does not carry a result between separately built activities, so the picker's
        // result code and intent are handed to the report screen by hand.
        shadowOf(report).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = report.findViewById(R.id.noScrollView);
        // Three items: the two picked photos plus the add tile.
        assertEquals(3, grid.getAdapter().getCount());

        ((EditText) report.findViewById(R.id.et_feedback)).setText("视频无法播放");
        report.findViewById(R.id.submit).performClick();
        // The report screen finishes after a successful submit, so waiting on isFinishing waits
        // for the upload to end.
        Phone.await(report::isFinishing);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        // The server log must hold this submission's line, ending in the typed text.
        assertTrue(BackendServer.start().log().contains("FEEDBACK 3 2 视频无法播放"));
        Phone.assertEncrypted("feedback/add");
    }

    @Test
    public void feedbackLimitsTextKeepsAddTileAndLogsOutOnStaleToken() {
        Phone.login("13900000002", "123456");
        // Built directly, without the tab, using the login just made.
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        EditText input = feedback.findViewById(R.id.et_feedback);
        feedback.findViewById(R.id.submit).performClick();
        assertEquals("输入框不能为空", ShadowToast.getTextOfLatestToast());
        // A 120-character string is made by filling a char array of NULs and replacing each one;
        // the field keeps only 100 and shows the limit error.
        input.setText(new String(new char[120]).replace('\0', '字'));
        assertEquals(100, input.length());
        assertEquals("输入字数已达上限", input.getError().toString());

        Activity picker = picker(feedback);
        picker.onBackPressed();
        // Backing out of the picker leaves it with RESULT_CANCELED, which is still delivered so
        // the cancel path runs.
        shadowOf(feedback).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        // After the cancel the grid's first item is still "000000".
        assertEquals("000000", ((GridView) feedback.findViewById(R.id.noScrollView)).getAdapter().getItem(0));
        // The picker opens again, so a cancelled pick does not remove the add tile.
        picker(feedback);

        // commit writes synchronously, so the stale token is in place before the submit reads it.
        info().edit().putString("token", "stale").commit();
        feedback.findViewById(R.id.submit).performClick();
        Phone.await(() -> "您已被强制下线".equals(ShadowToast.getTextOfLatestToast()));
        // A forced logout shows its toast but leaves the feedback screen open.
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void helpRowsAndPagesShowTheirText() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        ListView list = help.findViewById(R.id.list);
        // rows[i] and words[i] pair up: help row i must open that page, and the page must show
        // that phrase somewhere.
        Class<?>[] rows = {UCoinActivity.class, HelpMaterialActivity.class, HelpDownloadActivity.class, UpdateActivity.class};
        String[] words = {"虚拟货币", "暂不提供课程素材的下载", "离线下载为增值服务", "应用商店"};
        for (int i = 0; i < 4; i++) {
            clickRow(list, i);
            Activity page = open(help, rows[i].asSubclass(Activity.class));
            assertTrue(shown(page.getWindow().getDecorView()).contains(words[i]));
        }
        Class<?>[] pages = {FreeActivity.class, KeFuActivity.class, PolicyActivity.class, AgreementActivity.class, AboutActivity.class};
        String[] texts = {"可以免费观看", "客服收到后", "能量库重视你的隐私", "即表示你同意本协议", "能量库是一个在线学习平台"};
        for (int i = 0; i < pages.length; i++) {
            // These pages need no extras and are built without an intent.
            Activity page = Robolectric.buildActivity(pages[i].asSubclass(Activity.class)).setup().get();
            assertTrue(shown(page.getWindow().getDecorView()).contains(texts[i]));
        }
    }

    @Test
    public void shareAsksConsentThenListsFourPlatforms() {
        MainActivity main = meTab().get();
        me(main).findViewById(R.id.tb_share).performClick();
        // Sharing before consent shows a toast and the consent dialog instead of the share board.
        assertEquals("请同意隐私政策后再进行分享", ShadowToast.getTextOfLatestToast());
        Dialog consent = ShadowDialog.getLatestDialog();
        // Unlike the launch dialog, accepting here needs no checkbox, and it stores the same cache
        // value.
        consent.findViewById(R.id.tv_dialog_pos).performClick();
        assertEquals("XY", ACache.get(main).getAsString("XY"));

        me(main).findViewById(R.id.tb_share).performClick();
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        ShadowAlertDialog shadow = shadowOf(board);
        assertEquals(4, shadow.getItems().length);
        // The four platform labels are joined with spaces in board order.
        assertEquals("微信 朋友圈 QQ QQ空间", String.join(" ", (CharSequence[]) shadow.getItems()));
        shadow.clickOnItem(0);
        // showedToast checks every toast of the test, so the start toast must have appeared even
        // though the error toast came last.
        assertTrue(ShadowToast.showedToast("开始分享"));
        assertEquals("分享错误", ShadowToast.getTextOfLatestToast());
    }
}
