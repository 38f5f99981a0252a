/*
 * Drives the account screens under Robolectric against BackendServer, which is started before
 * every test. Each test checks both the UI outcome and what lands in the "info" SharedPreferences.
 * Small helpers type into fields, click views, follow the next started activity, and wait for
 * toasts or server log lines; register() chains them into the full phone sign-up so a test can
 * start from a fresh account. Each test uses its own phone number, so none depends on whether
 * another already registered it. Replies from the server arrive asynchronously, so server-bound
 * clicks go through toast() or Phone.await, while checks the app makes locally are asserted at
 * once.
 */
package com.dalmero.energy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmero.energy.activity.AboutActivity;
import com.dalmero.energy.activity.ChangeActivity;
import com.dalmero.energy.activity.ChangeEmailActivity;
import com.dalmero.energy.activity.ChangeNameActivity;
import com.dalmero.energy.activity.ChangePwdActivity;
import com.dalmero.energy.activity.FeedbackActivity;
import com.dalmero.energy.activity.GetBackPwdActivity;
import com.dalmero.energy.activity.HelpActivity;
import com.dalmero.energy.activity.LoginActivity;
import com.dalmero.energy.activity.PersonalityActivity;
import com.dalmero.energy.activity.PhoneRegisterActivity;
import com.dalmero.energy.activity.PwdActivity;
import com.dalmero.energy.activity.RegisterActivity;
import com.dalmero.energy.activity.SettingActivity;
import com.dalmero.energy.utils.ACache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;

/** The account jobs against the backend stand-in: register, log in, recover, settings, profile. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Runs before each test. sms() and the e-mail recovery test call the same method again to
     * reach the server's log.
     */
    @Before
    public void server() {
        BackendServer.start();
    }

    /** The privacy consent, as the launch dialog stores it. */
    private static void agree() {
        // Without this entry, LoginActivity's login button opens a consent dialog instead of
        // logging in, as the first half of loginRefusals shows.
        ACache.get(RuntimeEnvironment.getApplication()).put("XY", "XY");
    }

    private static SharedPreferences info() {
        // Mode 0 is MODE_PRIVATE. This is the store the app fills with userName, id, token and
        // profile fields after a login or registration.
        return RuntimeEnvironment.getApplication().getSharedPreferences("info", 0);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the oldest start recorded on this activity off the queue, so each call consumes
        // one. Building from that same intent delivers its extras, and setup() brings the new
        // screen to resumed.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the action and waits for a new toast with this text. */
    private static void toast(String text, Runnable action) {
        // Counting first means an identical toast left over from an earlier step cannot satisfy
        // the wait: both a newer toast and matching latest text are required.
        int shown = ShadowToast.shownToastCount();
        action.run();
        Phone.await(() -> ShadowToast.shownToastCount() > shown && text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Clicks "get code" and returns the code the server's SMS stand-in logged for the phone. */
    private static String sms(Activity a, String phone) {
        // Only log lines added after this point are scanned, so codes sent to the same phone
        // earlier in the test are ignored.
        int before = BackendServer.start().log().size();
        type(a, R.id.et_phone, phone);
        click(a, R.id.btn_verification);
        // A one-slot array lets the lambda store the code, since a captured local must be
        // effectively final.
        String[] code = new String[1];
        Phone.await(() -> {
            List<String> log = BackendServer.start().log();
            for (String line : log.subList(before, log.size())) {
                // A line "SMS <phone> 482913" yields 482913, the text after the last space. If
                // several lines match, the last one wins.
                if (line.startsWith("SMS " + phone + " ")) code[0] = line.substring(line.lastIndexOf(' ') + 1);
            }
            return code[0] != null;
        });
        return code[0];
    }

    /** Job 1's path: from the login screen's register row to a registered, stored user. */
    private static void register(String phone, String pwd) {
        agree();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.rl_register);
        PhoneRegisterActivity reg = next(login, PhoneRegisterActivity.class);
        type(reg, R.id.et_verification, sms(reg, phone));
        type(reg, R.id.et_pwd, pwd);
        // These two clicks accept the agreement. Without them the register button stops at a local
        // toast, as registerByPhoneShowsServerRefusals shows.
        click(reg, R.id.iv_hook);
        click(reg, R.id.btn_true);
        // The success toast only appears after the server answers, so it is awaited. The finishing
        // screen then confirms the app acted on that answer.
        toast("注册成功", () -> click(reg, R.id.btn_register));
        assertTrue(reg.isFinishing());
    }

    private static View row(ListView list, int i) {
        // A ListView creates child views only during layout, so it is first measured and laid out
        // at a fixed 1080 by 1920. i must be a row that fits in that space, or getChildAt returns
        // null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(i);
    }

    @Test
    public void registerByPhoneStoresUser() {
        register("13703000001", "abc123");
        assertEquals("13703000001", info().getString("userName", null));
        // The id has to exceed 3, so an existing account's id, such as the 2 that loginStoresUser
        // sees, would fail here.
        assertTrue(info().getInt("id", 0) > 3);
        assertFalse(info().getString("token", "").isEmpty());
        // Names the two requests this flow made, the code request and then the registration, for
        // Phone.assertEncrypted.
        Phone.assertEncrypted("send/getcode", "send/register");
    }

    @Test
    public void registerByPhoneShowsServerRefusals() {
        agree();
        PhoneRegisterActivity reg = Robolectric.buildActivity(PhoneRegisterActivity.class).setup().get();
        String code = sms(reg, "13703000002");
        type(reg, R.id.et_pwd, "abc123");
        type(reg, R.id.et_verification, code);
        // With the agreement unticked, the app refuses locally, so the toast is already showing
        // and no wait is needed.
        click(reg, R.id.btn_register);
        assertEquals("请阅读注册协议并同意", ShadowToast.getTextOfLatestToast());
        click(reg, R.id.iv_hook);
        click(reg, R.id.btn_true);
        // Builds a code that surely differs: adding one and wrapping at a million keeps six
        // digits, so 123456 becomes 123457 and 999999 becomes 000000.
        type(reg, R.id.et_verification, String.format("%06d", (Integer.parseInt(code) + 1) % 1000000));
        toast("验证码错误", () -> click(reg, R.id.btn_register));
        type(reg, R.id.et_verification, code);
        // The code is correct again, so only the invite code can cause this refusal.
        type(reg, R.id.et_yao, "99999");
        toast("邀请码错误", () -> click(reg, R.id.btn_register));
        // After all three refusals the screen stays open and no user was stored.
        assertFalse(reg.isFinishing());
        assertNull(info().getString("userName", null));
    }

    @Test
    public void ordinaryRegistrationChecksAndPosts() {
        PhoneRegisterActivity phoneReg = Robolectric.buildActivity(PhoneRegisterActivity.class).setup().get();
        click(phoneReg, R.id.ordinary_register);
        RegisterActivity reg = next(phoneReg, RegisterActivity.class);
        type(reg, R.id.et_account, "ab");
        type(reg, R.id.et_pwd, "abc123");
        type(reg, R.id.et_confirm, "abc124");
        ((CheckBox) reg.findViewById(R.id.cb_agreement)).setChecked(true);
        // Form runs every check, so the too-short account and the mismatched confirmation both get
        // their errors from one click.
        click(reg, R.id.btn_register);
        assertEquals(reg.getString(R.string.validator_account), ((EditText) reg.findViewById(R.id.et_account)).getError().toString());
        assertEquals(reg.getString(R.string.validator_confirm), ((EditText) reg.findViewById(R.id.et_confirm)).getError().toString());

        type(reg, R.id.et_confirm, "abc123");
        // The server already knows this account name, so this refusal comes from the server, not
        // the form.
        type(reg, R.id.et_account, "13900000001");
        toast("该用户名已存在", () -> click(reg, R.id.btn_register));
        type(reg, R.id.et_account, "acct0301");
        toast("注册成功", () -> click(reg, R.id.btn_register));
        assertTrue(reg.isFinishing());
        assertEquals("acct0301", info().getString("userName", null));
        Phone.assertEncrypted("cus/register");
    }

    @Test
    public void loginStoresUser() {
        // Phone.login is shared with other tests; the assertions read what it left in the store.
        Phone.login("13900000002", "123456");
        assertEquals(2, info().getInt("id", 0));
        assertEquals("小李", info().getString("nickName", null));
        assertFalse(info().getString("token", "").isEmpty());
    }

    @Test
    public void loginRefusals() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_user, "13900000002");
        type(login, R.id.et_pwd, "123456");
        click(login, R.id.login);
        // Without consent the click only opens the consent dialog; finding its positive button
        // shows which dialog opened.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_pos));

        agree();
        type(login, R.id.et_user, "");
        // Empty fields are caught before any request is sent, so these toasts are checked at once.
        click(login, R.id.login);
        assertEquals("输入账号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_user, "13900000002");
        type(login, R.id.et_pwd, "");
        click(login, R.id.login);
        assertEquals("输入密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_pwd, "654321");
        // A wrong password does reach the server, and its refusal must leave no token behind.
        toast("用户名或密码错误", () -> click(login, R.id.login));
        assertFalse(login.isFinishing());
        assertNull(info().getString("token", null));
    }

    @Test
    public void recoverPasswordByPhone() {
        register("13703000004", "abc123");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.rl_forget);
        // The forget row offers a choice: item 1 leads to the SMS recovery screen, and item 0,
        // used in the next test, to the account-and-e-mail one.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        GetBackPwdActivity pwd = next(login, GetBackPwdActivity.class);
        type(pwd, R.id.et_verification, sms(pwd, "13703000004"));
        type(pwd, R.id.et_pwd, "new456");
        toast("修改成功", () -> click(pwd, R.id.btn_register));
        assertTrue(pwd.isFinishing());
        // Logging in with the new password shows that the server stored it.
        Phone.login("13703000004", "new456");
    }

    @Test
    public void recoverPasswordByAccountAndEmail() {
        register("13703000005", "abc123");
        ChangeEmailActivity email = Robolectric.buildActivity(ChangeEmailActivity.class).setup().get();
        // E-mail recovery needs an e-mail on the account. The old value given here is the one a
        // fresh registration leaves, as the later refusal in editProfileReachesServerAndStore
        // bears out.
        type(email, R.id.et_old, "none@energy.example");
        type(email, R.id.et_new, "acct5@energy.example");
        toast("修改成功", () -> click(email, R.id.determine));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.rl_forget);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        PwdActivity pwd = next(login, PwdActivity.class);
        type(pwd, R.id.et_user, "13703000005");
        // This value has no dot after the @, so it fails EmailValidator locally, like "a@b",
        // before any request.
        type(pwd, R.id.et_email, "acct5@energy");
        click(pwd, R.id.btn_pwd);
        assertEquals(pwd.getString(R.string.validator_email), ((EditText) pwd.findViewById(R.id.et_email)).getError().toString());
        type(pwd, R.id.et_email, "other@energy.example");
        toast("用户名与邮箱不匹配", () -> click(pwd, R.id.btn_pwd));
        type(pwd, R.id.et_email, "acct5@energy.example");
        toast("提交成功", () -> click(pwd, R.id.btn_pwd));
        List<String> log = BackendServer.start().log();
        // The mail the server sends is its newest log line, and its last word is the new password
        // that the login below must accept.
        String mail = log.get(log.size() - 1);
        assertTrue(mail.startsWith("MAIL acct5@energy.example "));
        Phone.login("13703000005", mail.substring(mail.lastIndexOf(' ') + 1));
    }

    @Test
    public void settingsListsOpenScreensAndExitLogsOut() {
        agree();
        SettingActivity out = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ListView list = out.findViewById(R.id.list);
        // Logged out, the list has four rows and no exit button; logged in, it has six, with the
        // profile row first and the cancel row last.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals(View.GONE, out.findViewById(R.id.exit).getVisibility());
        Class<?>[] screens = {FeedbackActivity.class, AboutActivity.class, HelpActivity.class};
        for (int i = 0; i < 3; i++) {
            // Each click's intent is consumed straight away, so the next pass of the loop sees
            // only its own start.
            row(list, i).performClick();
            assertEquals(screens[i].getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());
        }
        // The share row starts no screen; it opens the share dialog instead.
        row(list, 3).performClick();
        assertEquals("分享到", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        Phone.login("13900000002", "123456");
        // A new SettingActivity is built because the first was set up while logged out and keeps
        // its four-row list.
        SettingActivity in = Robolectric.buildActivity(SettingActivity.class).setup().get();
        list = in.findViewById(R.id.list);
        assertEquals(6, list.getAdapter().getCount());
        row(list, 0).performClick();
        assertEquals(ChangeActivity.class.getName(), shadowOf(in).getNextStartedActivity().getComponent().getClassName());
        row(list, 5).performClick();
        assertEquals("是否确定注销账号", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Exit logs out locally: the name and id are cleared and the screen closes.
        click(in, R.id.exit);
        assertTrue(in.isFinishing());
        assertNull(info().getString("userName", null));
        assertEquals(0, info().getInt("id", 0));
    }

    @Test
    public void cancelAccountDeletesIt() {
        register("13703000006", "abc123");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        row(setting.findViewById(R.id.list), 5).performClick();
        // Confirming the dialog is what sends the cancellation, and the toast marks the server's
        // answer.
        toast("注销成功", () -> ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick());
        assertTrue(setting.isFinishing());
        assertNull(info().getString("token", null));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_user, "13703000006");
        type(login, R.id.et_pwd, "abc123");
        // The deleted account is now refused just like a wrong password.
        toast("用户名或密码错误", () -> click(login, R.id.login));
    }

    @Test
    public void editProfileReachesServerAndStore() {
        register("13703000007", "abc123");
        int id = info().getInt("id", 0);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The profile list's rows are 0 name, 1 password, 2 signature, 3 sex and 4 e-mail. Each is
        // clicked with its laid-out view from row().
        row(setting.findViewById(R.id.list), 0).performClick();
        ChangeActivity change = next(setting, ChangeActivity.class);
        ListView list = change.findViewById(R.id.list_change);

        list.performItemClick(row(list, 0), 0, 0);
        ChangeNameActivity name = next(change, ChangeNameActivity.class);
        // With no nickname set yet, the name field starts with the account name, which here is the
        // phone number.
        assertEquals("13703000007", ((EditText) name.findViewById(R.id.et_name)).getText().toString());
        type(name, R.id.et_name, "小明");
        toast("修改成功", () -> click(name, R.id.save));

        list.performItemClick(row(list, 1), 1, 1);
        ChangePwdActivity pwd = next(change, ChangePwdActivity.class);
        type(pwd, R.id.et_old, "abc123");
        type(pwd, R.id.et_new, "new789");
        type(pwd, R.id.et_determine, "new789");
        toast("修改成功", () -> click(pwd, R.id.determine));

        list.performItemClick(row(list, 2), 2, 2);
        PersonalityActivity sign = next(change, PersonalityActivity.class);
        type(sign, R.id.et_personality, "天天向上");
        toast("提交成功", () -> click(sign, R.id.determine));

        list.performItemClick(row(list, 3), 3, 3);
        // Sex is picked in a dialog rather than on a screen, and picking item 1 sends it at once.
        toast("修改成功", () -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1));

        list.performItemClick(row(list, 4), 4, 4);
        ChangeEmailActivity email = next(change, ChangeEmailActivity.class);
        type(email, R.id.et_old, "none@energy.example");
        type(email, R.id.et_new, "acct7@energy.example");
        toast("修改成功", () -> click(email, R.id.determine));
        assertEquals("acct7@energy.example", info().getString("email", null));
        // The id is unchanged, so the e-mail change updated this user instead of replacing the
        // stored login.
        assertEquals(id, info().getInt("id", 0));
        // A change the server refuses leaves the stored e-mail as it was.
        ChangeEmailActivity refused = Robolectric.buildActivity(ChangeEmailActivity.class).setup().get();
        type(refused, R.id.et_old, "none@energy.example");
        type(refused, R.id.et_new, "other7@energy.example");
        toast("原邮箱错误", () -> click(refused, R.id.determine));
        assertEquals("acct7@energy.example", info().getString("email", null));
        Phone.assertEncrypted("cus/updateNickName", "cus/updatePwd", "cus/personSign", "cus/updateSex", "cus/updateEmail");

        change = Robolectric.buildActivity(ChangeActivity.class).setup().get();
        list = change.findViewById(R.id.list_change);
        // A freshly built ChangeActivity has to show the new name and signature.
        assertEquals("小明", ((TextView) row(list, 0).findViewById(R.id.tv_detail)).getText().toString());
        assertEquals("天天向上", ((TextView) row(list, 2).findViewById(R.id.tv_detail)).getText().toString());

        // Logging in again with the new password refreshes the store from the server's answer, so
        // these checks show that the server kept every change.
        Phone.login("13703000007", "new789");
        assertEquals("小明", info().getString("nickName", null));
        assertEquals("天天向上", info().getString("personsign", null));
        assertEquals("acct7@energy.example", info().getString("email", null));
    }

    @Test
    public void changePasswordChecksAndServerRefusal() {
        Phone.login("13900000003", "123456");
        ChangePwdActivity pwd = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        type(pwd, R.id.et_old, "123456");
        // "abc" fails validator_password and "abd" fails the confirmation, and both errors show
        // from one click.
        type(pwd, R.id.et_new, "abc");
        type(pwd, R.id.et_determine, "abd");
        click(pwd, R.id.determine);
        assertEquals(pwd.getString(R.string.validator_password), ((EditText) pwd.findViewById(R.id.et_new)).getError().toString());
        assertEquals(pwd.getString(R.string.validator_confirm), ((EditText) pwd.findViewById(R.id.et_determine)).getError().toString());
        assertFalse(pwd.isFinishing());
        // All fields are now valid but the old password is wrong, so only the server can refuse
        // this.
        type(pwd, R.id.et_old, "654321");
        type(pwd, R.id.et_new, "abc456");
        type(pwd, R.id.et_determine, "abc456");
        toast("原密码错误", () -> click(pwd, R.id.determine));
    }

    @Test
    public void staleTokenLogsOut() {
        register("13703000008", "abc123");
        // The test relies on the second login making this first token stale on the server; writing
        // it back makes the app send it with the next change.
        String stale = info().getString("token", null);
        Phone.login("13703000008", "abc123");
        info().edit().putString("token", stale).commit();
        ChangeNameActivity name = Robolectric.buildActivity(ChangeNameActivity.class).setup().get();
        type(name, R.id.et_name, "旧手机");
        // Any authenticated request would carry the stale token; a name change is used here, and
        // the answer must clear the stored user.
        toast("您已被强制下线", () -> click(name, R.id.save));
        assertNull(info().getString("userName", null));
        assertEquals(0, info().getInt("id", 0));
    }
}
