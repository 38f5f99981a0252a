/*
 * Covers the money screens against one BackendServer held in a static field for the whole class.
 * Each test makes a new account by posting to the server as another phone would, reading the SMS
 * code from the server's log, so balances and orders never carry over between tests. topUp creates
 * a recharge order and pays it straight at the server, and login then puts the account on the
 * phone under test. me rebuilds MainActivity on every call and stores it in main, which row and
 * the team test read right after, so me must run before any start is read from main.
 */
package com.dalmero.energy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.dalmero.energy.activity.AccountDetailsActivity;
import com.dalmero.energy.activity.CashActivity;
import com.dalmero.energy.activity.FillingActivity;
import com.dalmero.energy.activity.MainActivity;
import com.dalmero.energy.activity.MemberGradeActivity;
import com.dalmero.energy.activity.MyTopUpActivity;
import com.dalmero.energy.activity.QRCodeActivity;
import com.dalmero.energy.activity.TeamActivity;
import com.dalmero.energy.activity.TeamCashActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Calendar;

import backend.BackendServer;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The money jobs from the 我 tab: U币 top-up and its history, account details, team cash-out, QR code. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {
    /**
     * Shared by all tests; its log() and pay() calls read and change the server's state directly.
     */
    private static BackendServer server;
    /**
     * Set only by me(); holds the activity whose started-activity queue row() reads.
     */
    private MainActivity main;

    @BeforeClass
    public static void startBackend() {
        server = BackendServer.start();
    }

    /** A fresh account registered on the server as another phone would (invite code may be ""). */
    private static JsonObject user(String invite) throws IOException {
        // Microseconds of nanoTime, mod ten million, padded to seven digits after 1376: nanoTime
        // 123456789012345 gives 123456789012, then 6789012, so the phone is 13766789012.
        String phone = String.format("1376%07d", System.nanoTime() / 1000 % 10000000);
        post("send/getcode", "phone", phone);
        String code = "";
        // The whole log is scanned and the last SMS line for this phone wins; the code is its last
        // space-separated word, and it stays "" if no line matches.
        for (String line : server.log()) {
            if (line.startsWith("SMS " + phone)) code = line.substring(line.lastIndexOf(' ') + 1);
        }
        // The returned data object carries the id, token, userName and nickName the tests read
        // later.
        return post("send/register", "phone", phone, "code", code, "pwd", "123456", "invitecode", invite).getAsJsonObject("data");
    }

    /** An Alipay top-up of that many yuan, paid at the gateway. */
    private static void topUp(JsonObject u, int yuan) throws IOException {
        String order = post("account/recharge", "id", u.get("id").getAsString(), "q", "1", "recharge", "" + yuan, "w", "1",
                "body", "U币", "passbackParams", "1", "token", u.get("token").getAsString()).get("orderStr").getAsString();
        // Takes the text between the first '=' and the first '&' of the order string, so for
        // "a=XYZ&b=1" the order id passed to pay is "XYZ"; pay must report true.
        assertTrue(server.pay(order.substring(order.indexOf('=') + 1, order.indexOf('&'))));
    }

    private static JsonObject post(String path, String... kv) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        // Arguments are read as key, value pairs, so an odd count throws on the last key.
        for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
        Request request = new Request.Builder().url("https://www.app.example/app/" + path + ".app").post(form.build()).build();
        // try-with-resources closes the response after its body is read.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    private static void login(JsonObject u) {
        Phone.login(u.get("userName").getAsString(), "123456");
    }

    private View me() {
        // Rebuilt on each call, so every row() and the team click start from a fresh activity.
        main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("me");
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentByTag("me").getView();
    }

    /** Clicks a row of the 我 tab and opens the screen it starts. */
    private <T extends Activity> T row(int position, Class<T> screen) {
        ListView list = me().findViewById(R.id.list);
        // A null view is accepted here because this list's click handling uses only the position.
        list.performItemClick(null, position, position);
        return next(main, screen);
    }

    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int orders(int userId) {
        int n = 0;
        // Counts log lines that begin "ORDER " and end with the user id followed by " 1 5000", the
        // shape of each order placed in the top-up test.
        for (String line : server.log()) if (line.startsWith("ORDER ") && line.endsWith(" " + userId + " 1 5000")) n++;
        return n;
    }

    @Test
    public void topUpByAlipayOrWeChat() throws IOException {
        JsonObject u = user("");
        int id = u.get("id").getAsInt();
        login(u);
        // Row 3 of the 我 list opens the top-up screen.
        FillingActivity fill = row(3, FillingActivity.class);
        assertEquals(u.get("userName").getAsString(), text(fill, R.id.tv_members));
        fill.findViewById(R.id.button_fill).performClick();
        // Pressing pay with no amount chosen only shows a toast.
        assertEquals("请选择金额", ShadowToast.getTextOfLatestToast());

        ((RecyclerView) fill.findViewById(R.id.gridView)).findViewHolderForAdapterPosition(1).itemView.performClick();
        ListView pay = fill.findViewById(R.id.list);
        // Amount position 1 and payment method 0 are chosen before the first press.
        pay.performItemClick(null, 0, 0);
        fill.findViewById(R.id.button_fill).performClick();
        // With no PayTask result set this payment fails, but the server has still recorded one
        // order.
        Phone.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, orders(id));

        // Sets the PayTask result for the next payment only, so the next press reports success.
        PayTask.setNextResultForTest("9000");
        fill.findViewById(R.id.button_fill).performClick();
        Phone.await(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));

        pay.performItemClick(null, 1, 1);
        fill.findViewById(R.id.button_fill).performClick();
        // The second method leaves no toast to wait on; a log entry under the tag "siyu" shows it
        // was reached.
        Phone.await(() -> !ShadowLog.getLogsForTag("siyu").isEmpty());
        // Each of the three presses placed its own order, whatever the payment outcome.
        assertEquals(3, orders(id));
    }

    @Test
    public void historyListsPaidTopUps() throws IOException {
        JsonObject u = user("");
        topUp(u, 50);
        login(u);
        FillingActivity fill = row(3, FillingActivity.class);
        fill.findViewById(R.id.btn_fill).performClick();
        MyTopUpActivity history = next(fill, MyTopUpActivity.class);
        ListView list = history.findViewById(R.id.list);
        // The history loads asynchronously and the adapter is set only when it arrives.
        Phone.await(() -> list.getAdapter() != null);
        assertEquals(1, list.getCount());
        // getView builds the row straight from the adapter, so the list need not be laid out.
        View item = list.getAdapter().getView(0, null, list);
        assertEquals("充值50元", ((TextView) item.findViewById(R.id.tv_money)).getText().toString());
        assertEquals("兑换600U币", ((TextView) item.findViewById(R.id.u)).getText().toString());
        assertFalse(((TextView) item.findViewById(R.id.tv_date)).getText().toString().isEmpty());
    }

    @Test
    public void accountDetailsShowSpendingAndKeepIncomeForTeachers() throws IOException {
        JsonObject u = user("");
        topUp(u, 10);
        // After a 10 yuan top-up the balance is 100, as the teacher test shows, and this purchase
        // of 20 leaves 80 with 20 spent.
        post("account/goumai", "id", u.get("id").getAsString(), "account", "20", "courseId", "1003", "token", u.get("token").getAsString());
        login(u);
        AccountDetailsActivity details = row(1, AccountDetailsActivity.class);
        Phone.await(() -> "80U币".equals(text(details, R.id.tv_balance_u)));
        assertEquals("20U币", text(details, R.id.tv_consumption_u));
        ListView list = details.findViewById(R.id.list);
        assertEquals(1, list.getCount());
        assertEquals("20U币", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.u)).getText().toString());

        details.findViewById(R.id.rl_detail).performClick();
        // Both tabs are reserved for teachers; resetting the toasts in between means the second
        // assert cannot pass on the first toast.
        assertEquals("该权限为老师权限", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        details.findViewById(R.id.rl_withdrawal).performClick();
        assertEquals("该权限为老师权限", ShadowToast.getTextOfLatestToast());

        // Logged in on another phone: this one's token is no longer valid.
        post("cus/login", "userName", u.get("userName").getAsString(), "pwd", "123456");
        // The login above, made as if from another phone, leaves this phone's token stale, so the
        // next server call forces a logout that clears the stored id to 0.
        details.findViewById(R.id.rl_consumption).performClick();
        Phone.await(() -> "您已被强制下线".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, details.getSharedPreferences("info", Context.MODE_PRIVATE).getInt("id", 0));
    }

    @Test
    public void teacherWithdrawsWithinBalance() throws IOException {
        JsonObject u = user("");
        // Approving the account on the server makes it a teacher, which opens the income and
        // withdrawal tabs.
        server.approve(u.get("id").getAsInt());
        topUp(u, 10);
        login(u);
        AccountDetailsActivity details = row(1, AccountDetailsActivity.class);
        Phone.await(() -> "100U币".equals(text(details, R.id.tv_balance_u)));
        details.findViewById(R.id.rl_detail).performClick();
        ListView income = details.findViewById(R.id.income_list);
        Phone.await(() -> income.getAdapter() != null);
        assertEquals(View.VISIBLE, details.findViewById(R.id.ll_detail).getVisibility());

        details.findViewById(R.id.rl_withdrawal).performClick();
        EditText number = details.findViewById(R.id.et_number2);
        // The amount is checked as it is typed: 101 is over the balance of 100.
        number.setText("101");
        assertEquals("您提现超出结余", ShadowToast.getTextOfLatestToast());
        number.setText("100");
        // 100 U币 is shown as 3.00 yuan.
        assertEquals("等于3.00元", text(details, R.id.tv_money));
        details.findViewById(R.id.submit).performClick();
        // Submitting with the payee field empty is refused with a toast.
        assertEquals("输出不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) details.findViewById(R.id.et_pay)).setText("pay@energy.example");
        details.findViewById(R.id.submit).performClick();
        // The screen finishes at once on submit, and the success toast arrives after the server
        // replies.
        assertTrue(details.isFinishing());
        Phone.await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));

        // row() rebuilds MainActivity, so this is a new details screen that must load the
        // withdrawal just made.
        AccountDetailsActivity again = row(1, AccountDetailsActivity.class);
        again.findViewById(R.id.rl_withdrawal).performClick();
        ListView extract = again.findViewById(R.id.extract_list);
        Phone.await(() -> extract.getAdapter() != null);
        View item = extract.getAdapter().getView(0, null, extract);
        assertEquals("提现到pay@energy.example", ((TextView) item.findViewById(R.id.courseName)).getText().toString());
        assertEquals("-100U币", ((TextView) item.findViewById(R.id.u)).getText().toString());
        Phone.assertEncrypted("account/expense", "account/mingxi", "kiting/add", "kiting/findOne");

        // Offline, the tabs still switch to the lists kept from the last visit.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the new screen has only what the last visit kept, which must
        // still hold one withdrawal.
        shadowOf(cm).setActiveNetworkInfo(null);
        AccountDetailsActivity offline = Robolectric.buildActivity(AccountDetailsActivity.class, again.getIntent()).setup().get();
        offline.findViewById(R.id.rl_withdrawal).performClick();
        assertEquals(View.VISIBLE, offline.findViewById(R.id.ll_withdrawal).getVisibility());
        assertEquals(1, ((ListView) offline.findViewById(R.id.extract_list)).getAdapter().getCount());
    }

    @Test
    public void teamFiguresAndCashOut() throws IOException {
        JsonObject leader = user("");
        // The member signs up with the leader's id as invite code, making them the leader's
        // first-level member.
        JsonObject member = user(leader.get("id").getAsString());
        for (int i = 0; i < 3; i++) topUp(member, 1000);
        login(leader);
        me().findViewById(R.id.tv_team).performClick();
        TeamActivity team = next(main, TeamActivity.class);
        // Waiting on the nickname means the team figures have arrived too.
        Phone.await(() -> text(team, R.id.tv_nickname).equals("昵称：" + leader.get("nickName").getAsString()));
        assertEquals("身份：普通会员", text(team, R.id.tv_grade));
        assertEquals("1人", text(team, R.id.tv_level1));
        assertEquals("0人", text(team, R.id.tv_level2));
        assertEquals("1人", text(team, R.id.tv_team_sum));
        assertEquals("600.0元", text(team, R.id.tv_level1Amount));
        assertEquals("600.0元", text(team, R.id.tv_all_cash_out));

        team.findViewById(R.id.text_des).performClick();
        next(team, TeamCashActivity.class);
        team.findViewById(R.id.text).performClick();
        next(team, MemberGradeActivity.class);

        // Cash-out opens only on the 5th to 8th (the phone's calendar, which a test cannot set): today's branch.
        ShadowToast.reset();
        team.findViewById(R.id.btn_cash).performClick();
        // peekNextStartedActivity leaves the intent in the queue, so next() below can still take
        // it on the open days.
        Phone.await(() -> shadowOf(team).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null);
        int day = Calendar.getInstance().get(Calendar.DATE);
        CashActivity cash;
        // Calendar.getInstance reads the device's date, and the same window of days 5 to 8 decides
        // which branch runs.
        if (day >= 5 && day <= 8) {
            cash = next(team, CashActivity.class);
        } else {
            assertEquals("不在提现时间内", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(team).getNextStartedActivity());
            // What TeamActivity hands on on those days: the cashable amount as a whole number.
            cash = Robolectric.buildActivity(CashActivity.class, new Intent().putExtra("cashNumber", "600")).setup().get();
        }
        // Either way the cash screen starts with the amount it was given, 600.
        assertEquals("600", text(cash, R.id.et_cash_amount));
        ((EditText) cash.findViewById(R.id.et_zhifu)).setText("leader@energy.example");
        cash.findViewById(R.id.submit).performClick();
        CashActivity done = cash;
        // The cash screen finishes once the request succeeds, and the toast is then checked.
        Phone.await(done::isFinishing);
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        Phone.assertEncrypted("team/getCanCashOut", "team/teamDetail", "team/cashout");
    }

    @Test
    public void qrCodeShownAndKeptForOffline() {
        // Needs no login; the 我 list's row 7 opens the QR code screen.
        QRCodeActivity qr = row(7, QRCodeActivity.class);
        Phone.await(() -> "扫描二维码下载能量库APP".equals(text(qr, R.id.content)));
        // Both the caption and the image load asynchronously, so each is awaited.
        Phone.await(() -> ((ImageView) qr.findViewById(R.id.qrcode)).getDrawable() != null);

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With the network gone, a new QR screen must still show the caption it kept from the
        // online visit.
        shadowOf(cm).setActiveNetworkInfo(null);
        QRCodeActivity offline = Robolectric.buildActivity(QRCodeActivity.class).setup().get();
        assertEquals("扫描二维码下载能量库APP", text(offline, R.id.content));
    }
}
