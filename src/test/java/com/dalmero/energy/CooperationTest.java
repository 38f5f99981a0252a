/*
 * Exercises MainActivity's cooperation tab and the me tab's releases screen under Robolectric,
 * against BackendServer, which is started before each test. tab() builds one MainActivity per test
 * and switches it to a fragment's list. open() taps a row and hands the started intent to next(),
 * which builds and resumes the new screen. Form tests fill fields, submit, and check either the
 * field errors shown at once or the toasts that arrive after the server answers. post() sends
 * requests straight to the server, outside the app, to create an account or to log in from
 * elsewhere.
 */
package com.dalmero.energy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalmero.energy.activity.AdvertisingActivity;
import com.dalmero.energy.activity.AppliedTeacherActivity;
import com.dalmero.energy.activity.BusinesActivity;
import com.dalmero.energy.activity.CourseActivity;
import com.dalmero.energy.activity.JoinActivity;
import com.dalmero.energy.activity.LinkActivity;
import com.dalmero.energy.activity.LinkInstructionActivity;
import com.dalmero.energy.activity.LinkWebActivity;
import com.dalmero.energy.activity.MainActivity;
import com.dalmero.energy.activity.ReleaseActivity;
import com.dalmero.energy.activity.SettingActivity;
import com.dalmero.energy.activity.ShareholderActivity;
import com.dalmero.energy.activity.StatementActivity;
import com.dalmero.energy.activity.TeacherActivity;
import com.dalmero.energy.bean.LinkBean;
import com.dalmero.energy.utils.ACache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The 商务合作 tab: topics, links, teacher and course applications, the forms, the pages; 我的发布. */
@RunWith(RobolectricTestRunner.class)
public class CooperationTest {
    /**
     * Built on first use by tab() and kept for the rest of the test, so later tab() calls switch
     * tabs on the same activity. JUnit's fresh instance per test starts it as null.
     */
    private ActivityController<MainActivity> mainCtl;

    @Before
    public void setUp() {
        BackendServer.start();
        Phone.bindDownloadService();
    }

    /** Shows MainActivity on the tab with this tag and returns the tab's list. */
    private ListView tab(String tag) {
        if (mainCtl == null) mainCtl = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        TabHost tabHost = mainCtl.get().findViewById(android.R.id.tabhost);
        tabHost.setCurrentTabByTag(tag);
        // The tab switch commits its fragment through the main looper, and idling runs that commit
        // so findFragmentByTag finds the fragment and its view.
        shadowOf(Looper.getMainLooper()).idle();
        return mainCtl.get().getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.list);
    }

    /** Taps a row and returns the screen it starts, built from the started intent. */
    private <T extends Activity> ActivityController<T> open(ListView list, int row, Class<T> screen) {
        // Calling getView with no recycled view creates a row without laying out the list.
        // Position and id are both the row index.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        return next(screen);
    }

    private <T extends Activity> ActivityController<T> next(Class<T> screen) {
        // Reads starts from the application, so a start made from a fragment is found too. Each
        // call takes one intent off the queue.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static CharSequence error(Activity a, int id) {
        // Returns null when the field shows no error, so a caller's toString() then fails the test
        // at that point.
        return ((EditText) a.findViewById(id)).getError();
    }

    private static void awaitToast(String text) {
        // Only the latest text is compared, so a toast with the same text shown earlier in the
        // test already satisfies the wait.
        Phone.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static boolean highlighted(Activity a, int id) {
        // A status step counts as reached when its background was created from button_application.
        return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId() == R.drawable.button_application;
    }

    /** What another phone (or the web site) does: a form posted straight to the backend. */
    private static String post(String path, String... kv) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // Keys and values alternate: ("userName", "x", "pwd", "y") adds two fields, and an odd
        // count throws on kv[i + 1].
        for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
        // The path goes between the server's app base and the .app suffix. The call blocks and
        // returns the reply body, and the app's own store is not touched.
        return new OkHttpClient().newCall(new Request.Builder().url("https://www.app.example/app/" + path + ".app")
                .post(form.build()).build()).execute().body().string();
    }

    private static void consent() {
        // The same consent entry that AccountTest.agree writes.
        ACache.get(RuntimeEnvironment.getApplication()).put("XY", "XY");
    }

    private static void assertShareBoard() {
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("分享到", shadowOf(board).getTitle().toString());
        assertEquals(4, board.getListView().getAdapter().getCount());
    }

    @Test
    public void tabListsTopicsSharesAndOpensSettingsOnlyLoggedIn() {
        consent();
        ListView list = tab("cooperation");
        // There are seven topics. The tests below open rows 0 to 6 as links, teacher application,
        // business, statement, advertising, elite join and shareholder.
        assertEquals(7, list.getAdapter().getCount());
        TextView last = list.getAdapter().getView(6, null, list).findViewById(R.id.text);
        assertEquals("关于投资人如何成为能量库教育网股东", last.getText().toString());
        View bar = mainCtl.get().getSupportFragmentManager().findFragmentByTag("cooperation").getView();

        bar.findViewById(R.id.tb_share).performClick();
        assertShareBoard();

        bar.findViewById(R.id.tb_setting).performClick();
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        // The reset makes the next check see a toast from the row click, not the one from the
        // settings button, since both carry the same text.
        ShadowToast.reset();
        // A null view is enough here, because with no login the row must start nothing.
        list.performItemClick(null, 1, 1);
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        Phone.login("13900000002", "123456");
        // Pausing and resuming lets the tab pick up the login made outside it before the settings
        // button is tried again.
        mainCtl.pause().resume();
        bar.findViewById(R.id.tb_setting).performClick();
        next(SettingActivity.class);
    }

    @Test
    public void friendlyLinksOpenTheirSitesAndComeFromTheCacheNextTime() {
        ListView list = tab("cooperation");
        LinkActivity links = open(list, 0, LinkActivity.class).get();
        RecyclerView grid = links.findViewById(R.id.recyclerView);
        // The links load asynchronously; two cards are expected once they arrive.
        Phone.await(() -> grid.getAdapter() != null && grid.getChildCount() == 2);

        grid.getChildAt(0).findViewById(R.id.image).performClick();
        LinkWebActivity web = next(LinkWebActivity.class).get();
        assertEquals("http://www.energy.example/", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());

        links.findViewById(R.id.description).performClick();
        next(LinkInstructionActivity.class);

        // A second visit shows the cached list at once, with no request.
        RecyclerView again = open(list, 0, LinkActivity.class).get().findViewById(R.id.recyclerView);
        assertEquals(2, again.getAdapter().getItemCount());

        // A cached answer that held no links opens an empty page.
        ACache.get(RuntimeEnvironment.getApplication()).put("LinkBean", new LinkBean());
        RecyclerView none = open(list, 0, LinkActivity.class).get().findViewById(R.id.recyclerView);
        assertNull(none.getAdapter());
    }

    @Test
    public void teacherAndCourseApplicationsShowTheirStatus() throws Exception {
        // A brand-new account created directly on the server, so it has no applications yet.
        post("cus/register", "userName", "coopteacher", "pwd", "123456");
        Phone.login("coopteacher", "123456");
        ListView list = tab("cooperation");
        ActivityController<AppliedTeacherActivity> appliedCtl = open(list, 1, AppliedTeacherActivity.class);
        AppliedTeacherActivity applied = appliedCtl.get();
        Phone.settle(); // the page has shown its status before the user goes on

        applied.findViewById(R.id.teacher).performClick();
        // A seven-digit phone and an e-mail without a domain both fail, and both errors show from
        // one submit.
        TeacherActivity teacher = fillTeacher(next(TeacherActivity.class).get(), "1380000", "wang@");
        teacher.findViewById(R.id.submit).performClick();
        assertEquals("请输入正确的手机号", error(teacher, R.id.et_phone).toString());
        assertEquals("请输入正确的邮箱", error(teacher, R.id.et_email).toString());
        assertFalse(teacher.isFinishing());
        type(teacher, R.id.et_phone, "13800000001");
        type(teacher, R.id.et_email, "wang@example.com");
        teacher.findViewById(R.id.submit).performClick();
        Phone.await(teacher::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Pausing and resuming makes the status page fetch again, so the progress step lights up
        // once the server holds the application.
        appliedCtl.pause().resume();
        Phone.await(() -> highlighted(applied, R.id.teacher_progress));

        applied.findViewById(R.id.course).performClick();
        CourseActivity course = next(CourseActivity.class).get();
        type(course, R.id.et_course, "英语语法");
        type(course, R.id.et_assist, "wang.example");
        type(course, R.id.et_category, "英语");
        type(course, R.id.et_describe, "从词性到从句");
        course.findViewById(R.id.submit).performClick();
        Phone.await(course::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        appliedCtl.pause().resume();
        Phone.await(() -> highlighted(applied, R.id.course_progress));

        // Once the reviewer approves, the next visit shows both passed and the user as a teacher.
        int id = applied.getSharedPreferences("info", Context.MODE_PRIVATE).getInt("id", 0);
        // The stored id names the account to approve on the server.
        BackendServer.start().approve(id);
        AppliedTeacherActivity later = open(list, 1, AppliedTeacherActivity.class).get();
        Phone.await(() -> highlighted(later, R.id.teacher_yes) && highlighted(later, R.id.course_yes));
        assertEquals(1, later.getSharedPreferences("info", Context.MODE_PRIVATE).getInt("roleid", 0));
        Phone.assertEncrypted("apply/teacher", "tandcStatus/whichStatus", "apply/course");
    }

    private static TeacherActivity fillTeacher(TeacherActivity teacher, String phone, String email) {
        // Fills the five teacher fields. Only phone and e-mail vary, so a test can pass invalid
        // values.
        type(teacher, R.id.et_name, "王老师");
        type(teacher, R.id.et_phone, phone);
        type(teacher, R.id.et_email, email);
        type(teacher, R.id.et_specialty, "英语");
        type(teacher, R.id.et_introduce, "十年英语教学");
        return teacher;
    }

    @Test
    public void aTeacherApplyingAgainSeesTheServersAnswer() {
        Phone.login("13900000001", "123456");
        AppliedTeacherActivity applied = open(tab("cooperation"), 1, AppliedTeacherActivity.class).get();
        applied.findViewById(R.id.teacher).performClick();
        // This account is already a teacher, so the valid form is refused by the server and the
        // screen stays open.
        TeacherActivity teacher = fillTeacher(next(TeacherActivity.class).get(), "13900000001", "teacher@energy.example");
        teacher.findViewById(R.id.submit).performClick();
        awaitToast("您已经是老师");
        assertFalse(teacher.isFinishing());
    }

    @Test
    public void businessCooperationFormChecksAndPosts() {
        BusinesActivity form = open(tab("cooperation"), 2, BusinesActivity.class).get();
        type(form, R.id.et_intention, "联合开设职场课程");
        type(form, R.id.et_name, "某某培训学校");
        // A landline-style number fails the mobile phone check on the contact field.
        type(form, R.id.et_contact, "0571-1234");
        type(form, R.id.et_address, "杭州市西湖区");
        form.findViewById(R.id.submit).performClick();
        assertEquals("请输入正确的手机号", error(form, R.id.et_contact).toString());
        type(form, R.id.et_contact, "13800000002");
        form.findViewById(R.id.submit).performClick();
        awaitToast("提交成功");
        Phone.assertEncrypted("bus/add");
    }

    @Test
    public void eliteJoinNeedsRoleKindAndPhone() {
        JoinActivity join = open(tab("cooperation"), 5, JoinActivity.class).get();
        type(join, R.id.et_contact, "13800000003");
        // Role and kind are checked before the phone, so a valid number still produces the choose
        // toast.
        join.findViewById(R.id.submit).performClick();
        assertEquals("请选择", ShadowToast.getTextOfLatestToast());

        RecyclerView roles = join.findViewById(R.id.gridViewOne);
        RecyclerView kinds = join.findViewById(R.id.gridViewTwo);
        // Picking one item in each grid is what clears the choose toast, leaving the phone check
        // to fail next.
        roles.getChildAt(3).performClick();
        kinds.getChildAt(1).performClick();
        type(join, R.id.et_contact, "138");
        join.findViewById(R.id.submit).performClick();
        assertEquals("请输入正确的手机号", error(join, R.id.et_contact).toString());
        type(join, R.id.et_contact, "13800000003");
        join.findViewById(R.id.submit).performClick();
        awaitToast("提交成功");
    }

    @Test
    public void shareholderFormChecksAndPosts() {
        ShareholderActivity form = open(tab("cooperation"), 6, ShareholderActivity.class).get();
        type(form, R.id.et_intention, "投资在线教育");
        type(form, R.id.et_money, "100万");
        type(form, R.id.et_shares, "5%");
        form.findViewById(R.id.submit).performClick();
        // The phone is the only empty field, so it alone carries the empty-field error.
        assertEquals("不能为空", error(form, R.id.et_phone).toString());
        type(form, R.id.et_phone, "13800000004");
        form.findViewById(R.id.submit).performClick();
        awaitToast("提交成功");
    }

    @Test
    public void statementAndAdvertisingPagesShare() {
        consent();
        ListView list = tab("cooperation");
        // Rows 3 and 4 both open static pages with a share button in the toolbar.
        StatementActivity statement = open(list, 3, StatementActivity.class).get();
        statement.findViewById(R.id.tb_share).performClick();
        assertShareBoard();
        AdvertisingActivity advertising = open(list, 4, AdvertisingActivity.class).get();
        assertEquals("广告合作", ((TextView) advertising.findViewById(R.id.tb_title)).getText().toString());
        advertising.findViewById(R.id.tb_share).performClick();
        assertShareBoard();
    }

    @Test
    public void myReleasesListTheTeachersCoursesAndTheCacheOffline() {
        Phone.login("13900000001", "123456");
        ListView me = tab("me");
        ListView courses = open(me, 6, ReleaseActivity.class).get().findViewById(R.id.list);
        // The teacher account has two released courses, and the first is checked by name.
        Phone.await(() -> courses.getAdapter() != null && courses.getAdapter().getCount() == 2);
        TextView name = courses.getAdapter().getView(0, null, courses).findViewById(R.id.tv_name);
        assertEquals("英语音标", name.getText().toString());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the screen shows the list cached on the first visit at once,
        // without a wait.
        shadowOf(cm).setActiveNetworkInfo(null);
        ListView offline = open(me, 6, ReleaseActivity.class).get().findViewById(R.id.list);
        assertEquals(2, offline.getAdapter().getCount());
    }

    @Test
    public void myReleasesRefuseNonTeachersAndLogOutAStaleLogin() throws Exception {
        Phone.login("13900000003", "123456");
        ListView me = tab("me");
        // For a non-teacher the screen still starts, but the server answers with a refusal toast.
        open(me, 6, ReleaseActivity.class);
        awaitToast("该权限为老师权限");

        // Logging in again outside the app makes the app's stored token stale, so the next open is
        // forced offline and the stored id is cleared.
        post("cus/login", "userName", "13900000003", "pwd", "123456");
        ReleaseActivity release = open(me, 6, ReleaseActivity.class).get();
        awaitToast("您已被强制下线");
        assertEquals(0, release.getSharedPreferences("info", Context.MODE_PRIVATE).getInt("id", 0));
    }
}
