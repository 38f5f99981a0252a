package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the app's backend: its state (users, tokens, U币, purchases, orders, applications,
 * forms) and the answer of every /app/&lt;path&gt;.app call the app makes.
 */
class Backend {
    static final String OK = "000000";

    /** data.json */
    static class Data {
        JsonArray categories, links, messages;
        JsonObject qrcode, advert, wx;
        List<Section> sections;
        List<Course> courses;
        Map<String, Integer> coins;
        double[] teamRates;
        List<Level> levels;
        List<User> users;
        List<Order> orders;
    }

    static class Section { int id, aid; String name, icon; }

    static class Course {
        int id, sid, teacherId, offline;
        String name, pic, desci, learnover, teacher, detail, function, time, uptime;
        List<Chapter> chapters;
    }

    static class Chapter { String name, icon; List<Lesson> lessons; }

    static class Lesson { int id, price, views; String name; }

    static class Level { int min; String name, introduce; }

    static class User {
        int id, roleid, balance, inviter;
        String userName, pwd, nickName, email = "", picture = "img/head.png", personsign = "", sex = "",
                token, teacherStatus = "", courseStatus = "";
        List<Map<String, Object>> expense = new ArrayList<>(), income = new ArrayList<>(),
                withdrawals = new ArrayList<>(), cashouts = new ArrayList<>();
    }

    static class Order { String no, w, passback, date; int user, fen, coins; boolean paid; }

    private final Data data;
    private final BackendServer server;
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Set<String> bought = new HashSet<>(), offline = new HashSet<>();
    private final Map<Integer, Integer> plays = new HashMap<>(), sales = new HashMap<>();
    private final List<Map<String, Object>> submissions = new ArrayList<>();
    private final SecureRandom rnd = new SecureRandom();
    private int nextUserId, nextOrder;

    Backend(Data data, BackendServer server) {
        this.data = data;
        this.server = server;
        for (User u : data.users) users.put(u.id, u);
        nextUserId = users.isEmpty() ? 1 : Collections.max(users.keySet()) + 1;
        nextOrder = data.orders.size() + 1;
    }

    synchronized Object answer(String path, Map<String, String> p, List<byte[]> files, String host) {
        String v;
        User u;
        switch (path) {
            case "send/getcode":
                v = p.getOrDefault("phone", "");
                if (!v.matches("\\d{11}")) return err("请输入11位手机号");
                String code = String.format("%06d", rnd.nextInt(1000000));
                smsCodes.put(v, code);
                server.log("SMS " + v + " " + code);
                return map("code", OK, "errorMsg", "");
            case "send/register": {
                v = p.getOrDefault("phone", "");
                if (!codeOk(v, p.get("code"))) return err("验证码错误");
                if (byName(v) != null) return err("该手机号已注册");
                if (empty(p.get("pwd"))) return err("密码不能为空");
                String invite = p.getOrDefault("invitecode", "");
                User inviter = invite.isEmpty() ? null : users.get(num(invite));
                if (!invite.isEmpty() && inviter == null) return map("code", "888888", "errorMsg", "邀请码错误");
                smsCodes.remove(v);
                u = newUser(v, p.get("pwd"));
                u.inviter = inviter == null ? 0 : inviter.id;
                return login(u);
            }
            case "cus/register":
                v = p.getOrDefault("userName", "");
                if (v.isEmpty() || empty(p.get("pwd"))) return err("用户名和密码不能为空");
                if (byName(v) != null) return err("该用户名已存在");
                return login(newUser(v, p.get("pwd")));
            case "cus/login":
                u = byName(p.get("userName"));
                if (u == null || !u.pwd.equals(p.get("pwd"))) return err("用户名或密码错误");
                return login(u);
            case "send/findPass":
                v = p.getOrDefault("phone", "");
                if (!codeOk(v, p.get("code"))) return err("验证码错误");
                if ((u = byName(v)) == null) return err("该手机号未注册");
                if (empty(p.get("pwd"))) return err("密码不能为空");
                smsCodes.remove(v);
                u.pwd = p.get("pwd");
                return ok();
            case "cus/findPwd":
                u = byName(p.get("userName"));
                if (u == null || u.email.isEmpty() || !u.email.equals(p.get("email"))) return err("用户名与邮箱不匹配");
                u.pwd = String.format("%06d", rnd.nextInt(1000000));
                server.log("MAIL " + u.email + " " + u.pwd);
                return ok();
            case "team/getCanCashOut":
                if ((u = users.get(num(p.get("customerId")))) == null) return map("returnCode", "FAIL", "returnMsg", "用户不存在");
                return map("returnCode", "SUCCESS", "returnMsg", "", "returnObj", team(u).get("allCanCashOut"));
            case "team/teamDetail":
                if ((u = users.get(num(p.get("id")))) == null) return map("returnCode", "FAIL", "returnMsg", "用户不存在");
                return map("returnCode", "SUCCESS", "returnMsg", "", "returnObj", team(u));
            case "team/cashout": {
                if ((u = users.get(num(p.get("customerId")))) == null) return map("returnCode", "FAIL", "returnMsg", "用户不存在");
                int amount = num(p.get("cashOutAmount"));
                if (amount <= 0 || amount > (Double) team(u).get("allCanCashOut")) return map("returnCode", "FAIL", "returnMsg", "提现金额超出可提现金额");
                if (empty(p.get("aliPayAccount"))) return map("returnCode", "FAIL", "returnMsg", "请输入支付宝账号");
                u.cashouts.add(map("amount", amount, "account", p.get("aliPayAccount"), "time", now()));
                return map("returnCode", "SUCCESS", "returnMsg", "提现申请已提交");
            }
            case "courseType/typea":
                return map("code", OK, "data", data.categories);
            case "courseType/typeb": {
                int aid = num(p.get("aid"));
                String title = null;
                for (int i = 0; i < data.categories.size(); i++) {
                    JsonObject c = data.categories.get(i).getAsJsonObject();
                    if (c.get("id").getAsInt() == aid) title = c.get("name").getAsString();
                }
                List<Object> datas = new ArrayList<>();
                for (Section s : data.sections) {
                    if (s.aid != aid) continue;
                    List<Object> types = new ArrayList<>();
                    for (Course c : data.courses) {
                        if (c.sid == s.id) types.add(map("id", c.id, "name", c.name, "pic", c.pic, "desci", c.desci, "learnover", c.learnover));
                    }
                    datas.add(map("icon", s.icon, "name", s.name, "typeces", types));
                }
                return title == null ? err("分类不存在") : map("code", OK, "title", title, "datas", datas);
            }
            case "course/getdetail": {
                Course c = course(num(p.get("id")));
                return c == null ? err("课程不存在") : map("code", OK, "data", detail(c));
            }
            case "course/totalMoney": {
                Course c = course(num(p.get("id")));
                return c == null ? err("课程不存在") : map("code", OK, "totalMoney", String.valueOf(c.offline));
            }
            case "link/get":
                return map("code", OK, "data", data.links);
            case "qrcode/selectAll":
                return map("code", OK, "data", data.qrcode);
            case "message/getTitle":
                return map("code", OK, "data", data.messages);
            case "bus/add":
                return submit(path, p, "comment", "companyName", "companyContact", "companyAddr");
            case "inv/add":
                return submit(path, p, "description", "amount", "shares", "contact");
            case "elite/add":
                return submit(path, p, "joinContent", "joinType", "contact");
            case "course/typec":
            case "power/getinline": {
                u = null;
                if (!empty(p.get("uid")) && (u = auth(p.get("uid"), p.get("token"))) == null) return offline();
                if (path.equals("course/typec")) {
                    Course c = course(num(p.get("cid")));
                    return c == null ? err("课程不存在") : map("code", OK, "errorMsg", "", "data", chapters(c, u));
                }
                int id = num(p.get("cid"));
                Lesson l = lesson(id);
                if (l == null) return err("视频不存在");
                if (!canWatch(u, id)) return map("code", "100003", "errorMsg", "请购买后观看", "name", l.name);
                plays.merge(id, 1, Integer::sum);
                return map("code", OK, "errorMsg", "", "data", host + "/app/video/" + id + ".mp4", "name", l.name,
                        "advertising", data.advert.get("advertising").getAsString(),
                        "advertisingURL", data.advert.get("advertisingURL").getAsString());
            }
            case "feedback/add":
                if ((!empty(p.get("token")) || num(p.get("id")) != 0) && auth(p.get("id"), p.get("token")) == null) return offline();
                if (empty(p.get("comment"))) return err("反馈内容不能为空");
                submissions.add(map("path", path, "id", num(p.get("id")), "comment", p.get("comment"), "files", files, "time", now()));
                server.log("FEEDBACK " + num(p.get("id")) + " " + files.size() + " " + p.get("comment"));
                return ok();
        }
        u = auth(p.get(path.equals("power/downAll") ? "uid" : "id"), p.get("token"));
        if (u == null) return known(path) ? offline() : null;
        return member(path, p, u, host);
    }

    private static boolean known(String path) {
        return path.matches("cus/(updatePwd|updateEmail|updateNickName|personSign|updateSex|cancellationOfAccount)"
                + "|account/(goumai|recharge|recharge2|chongzhi|expense|mingxi)|kiting/(add|findOne)|power/downAll"
                + "|tandcStatus/whichStatus|apply/(teacher|course)|course/byteacher");
    }

    /** The calls that carry id (uid for downAll) and the user's current token. */
    private Object member(String path, Map<String, String> p, User u, String host) {
        switch (path) {
            case "cus/updatePwd":
                if (!u.pwd.equals(p.get("pwd"))) return err("原密码错误");
                if (empty(p.get("pwd2"))) return err("新密码不能为空");
                u.pwd = p.get("pwd2");
                return ok();
            case "cus/updateEmail":
                if (!u.email.isEmpty() && !u.email.equals(p.getOrDefault("email", ""))) return err("原邮箱错误");
                if (empty(p.get("email2"))) return err("新邮箱不能为空");
                u.email = p.get("email2");
                return ok();
            case "cus/updateNickName":
                if (empty(p.get("niceName"))) return err("昵称不能为空");
                u.nickName = p.get("niceName");
                return ok();
            case "cus/personSign":
                u.personsign = p.getOrDefault("personSign", "");
                return ok();
            case "cus/updateSex":
                if (!"M".equals(p.get("sex")) && !"F".equals(p.get("sex"))) return err("性别错误");
                u.sex = p.get("sex");
                return ok();
            case "cus/cancellationOfAccount":
                users.remove(u.id);
                return ok();
            case "account/goumai": {
                int id = num(p.get("courseId"));
                Lesson l = lesson(id);
                if (l == null) return err("视频不存在");
                if (canWatch(u, id)) return ok();
                if (u.balance < l.price) return err("U币余额不足，请先充值");
                u.balance -= l.price;
                bought.add(u.id + ":" + id);
                sales.merge(id, 1, Integer::sum);
                u.expense.add(0, map("course", l.name, "time", now(), "number", l.price));
                credit(users.get(courseOf(id).teacherId), courseOf(id).name + " " + l.name, l.price);
                return ok();
            }
            case "account/recharge":
            case "account/recharge2": {
                boolean ali = path.equals("account/recharge");
                int fen = num(p.get("recharge")) * (ali ? 100 : 1);
                if (fen <= 0) return err("金额错误");
                Order o = new Order();
                o.no = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", nextOrder++);
                o.user = u.id;
                o.w = p.getOrDefault("w", "1");
                o.passback = p.getOrDefault(ali ? "passbackParams" : "attach", "");
                o.fen = fen;
                o.date = now();
                data.orders.add(o);
                server.log("ORDER " + o.no + " " + u.id + " " + o.w + " " + fen);
                if (ali) {
                    return map("code", OK, "orderStr", "out_trade_no=" + o.no + "&total_amount=" + fen / 100 + "." + String.format("%02d", fen % 100)
                            + "&subject=" + p.getOrDefault("body", "") + "&passback_params=" + o.passback);
                }
                JsonObject wx = data.wx;
                Map<String, Object> r = map("code", OK, "appid", wx.get("appid").getAsString(), "partnerid", wx.get("partnerid").getAsString(),
                        "prepayid", "wx" + o.no, "noncestr", Long.toHexString(rnd.nextLong()), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                        "packageValue", "Sign=WXPay");
                r.put("sign", md5("appid=" + r.get("appid") + "&noncestr=" + r.get("noncestr") + "&package=Sign=WXPay&partnerid=" + r.get("partnerid")
                        + "&prepayid=" + r.get("prepayid") + "&timestamp=" + r.get("timestamp") + "&key=" + wx.get("key").getAsString()));
                return r;
            }
            case "account/chongzhi": {
                List<Object> list = new ArrayList<>();
                for (Order o : data.orders) {
                    if (o.paid && o.user == u.id && "1".equals(o.w)) list.add(0, map("recharge", String.valueOf(o.fen / 100), "recdate", o.date, "number", o.coins));
                }
                return map("code", OK, "list", list);
            }
            case "account/expense": {
                int spent = 0;
                for (Map<String, Object> e : u.expense) spent += (Integer) e.get("number");
                return map("code", OK, "expense", u.expense, "number", u.balance, "xiaofei", spent);
            }
            case "account/mingxi":
                return u.roleid == 0 ? err("该权限为老师权限") : map("code", OK, "errorMsg", "", "list", u.income);
            case "kiting/add": {
                int n = num(p.get("number"));
                if (empty(p.get("account"))) return err("请输入支付宝账号");
                if (n <= 0) return err("不可以提现0U币");
                if (n > u.balance) return err("您提现超出结余");
                u.balance -= n;
                u.withdrawals.add(0, map("account", p.get("account"), "number", n, "time", now()));
                return ok();
            }
            case "kiting/findOne":
                return map("code", OK, "errorMsg", "", "list", u.withdrawals);
            case "power/downAll": {
                Course c = course(num(p.get("tid")));
                if (c == null) return err("课程不存在");
                if (!offline.contains(u.id + ":" + c.id)) return err("请先购买离线视频");
                return map("code", OK, "strZipPath", "http://" + host + "/app/zip/" + c.id + ".zip",
                        "data", chapters(c, u), "data1", detail(c));
            }
            case "tandcStatus/whichStatus":
                return map("code", OK, "teacherStatus", u.teacherStatus, "courseStatus", u.courseStatus);
            case "apply/teacher":
                if ("5".equals(u.teacherStatus)) return err("您已经是老师");
                if (empty(p.get("realName")) || empty(p.get("phone")) || empty(p.get("course"))) return err("请填写完整信息");
                submissions.add(map("path", path, "id", u.id, "form", new HashMap<>(p), "time", now()));
                u.teacherStatus = "4";
                return ok();
            case "apply/course":
                if (empty(p.get("courseName")) || empty(p.get("courseDescribe"))) return map("code", "100001", "status", "请填写完整信息");
                submissions.add(map("path", path, "id", u.id, "form", new HashMap<>(p), "time", now()));
                u.courseStatus = "0";
                return map("code", OK, "status", u.courseStatus);
            case "course/byteacher": {
                if (u.roleid == 0) return map("code", "100004", "errorMessage", "该权限为老师权限");
                List<Object> list = new ArrayList<>();
                for (Course c : data.courses) {
                    if (c.teacherId != u.id) continue;
                    int money = 0, views = 0, played = 0, sold = 0;
                    for (Chapter ch : c.chapters) {
                        for (Lesson l : ch.lessons) {
                            money += sales.getOrDefault(l.id, 0) * l.price;
                            sold += sales.getOrDefault(l.id, 0);
                            played += plays.getOrDefault(l.id, 0);
                            views += l.views;
                        }
                    }
                    list.add(map("id", c.id, "name", c.name, "uptime", c.uptime, "pic", c.pic, "tolmoney", money,
                            "tolvideoview", views, "numa", sold, "number", played));
                }
                return map("code", OK, "errorMessage", "", "data", list);
            }
        }
        return null;
    }

    /** Applies a paid order: U币 for a top-up (w 1), a tip to the course's teacher (w 2), an offline copy (w 3). */
    synchronized boolean pay(String no) {
        for (Order o : data.orders) {
            if (!o.no.equals(no) || o.paid) continue;
            o.paid = true;
            User u = users.get(o.user);
            if ("1".equals(o.w) && u != null) {
                Integer coins = data.coins.get(String.valueOf(o.fen / 100));
                o.coins = coins != null ? coins : o.fen / 10;
                u.balance += o.coins;
            } else if ("2".equals(o.w)) {
                Course c = courseOf(num(o.passback));
                if (c == null) c = course(num(o.passback));
                if (c != null) credit(users.get(c.teacherId), c.name + " 打赏", o.fen / 10);
            } else if ("3".equals(o.w)) {
                offline.add(o.user + ":" + num(o.passback));
            }
            server.log("PAID " + no);
            return true;
        }
        return false;
    }

    synchronized void approve(int userId) {
        User u = users.get(userId);
        u.teacherStatus = "5";
        u.roleid = 1;
        if ("0".equals(u.courseStatus)) u.courseStatus = "1";
    }

    private void credit(User teacher, String what, int coins) {
        if (teacher == null) return;
        teacher.balance += coins;
        teacher.income.add(0, map("course", what, "time", now(), "number", coins));
    }

    /** Team of three invite levels; commission on their paid orders at data.teamRates. */
    private Map<String, Object> team(User u) {
        double[] amount = new double[3], cashed = new double[3];
        int[] count = new int[3];
        double lastMonth = 0, out = 0;
        String last = YearMonth.now().minusMonths(1).toString();
        Set<Integer> level = Collections.singleton(u.id);
        for (int k = 0; k < 3; k++) {
            Set<Integer> next = new HashSet<>();
            for (User m : users.values()) if (level.contains(m.inviter)) next.add(m.id);
            count[k] = next.size();
            for (Order o : data.orders) {
                if (!o.paid || !next.contains(o.user)) continue;
                double c = o.fen / 100.0 * data.teamRates[k];
                amount[k] += c;
                if (o.date.startsWith(last)) lastMonth += c;
            }
            level = next;
        }
        for (Map<String, Object> c : u.cashouts) out += (Integer) c.get("amount");
        double total = amount[0] + amount[1] + amount[2];
        for (int k = 0; k < 3; k++) {
            cashed[k] = Math.min(out, amount[k]);
            out -= cashed[k];
        }
        int all = count[0] + count[1] + count[2];
        Level lv = data.levels.get(0);
        for (Level l : data.levels) if (all >= l.min) lv = l;
        Map<String, Object> r = map("nickName", u.nickName, "levelName", lv.name, "levelIntroduce", lv.introduce, "allNumber", all,
                "lastMonthAmount", round(lastMonth), "historyAmount", round(total),
                "allCanCashOut", round(total - cashed[0] - cashed[1] - cashed[2]));
        for (int k = 0; k < 3; k++) {
            r.put("level" + (k + 1) + "Number", count[k]);
            r.put("level" + (k + 1) + "Amount", round(amount[k]));
            r.put("level" + (k + 1) + "CashOut", round(cashed[k]));
        }
        return r;
    }

    private List<Object> chapters(Course c, User u) {
        List<Object> list = new ArrayList<>();
        for (Chapter ch : c.chapters) {
            List<Object> lessons = new ArrayList<>();
            for (Lesson l : ch.lessons) {
                lessons.add(map("id", l.id, "name", l.name, "inline", canWatch(u, l.id) ? 1 : 0, "img", "img/lock.png",
                        "number", plays.getOrDefault(l.id, 0), "videoview", l.views, "numa", sales.getOrDefault(l.id, 0), "price", l.price));
            }
            list.add(map("icon", ch.icon, "name", ch.name, "course", lessons));
        }
        return list;
    }

    private Map<String, Object> detail(Course c) {
        return map("NAME", c.name, "teacher", c.teacher, "chap", lessonIds(c.id).size(), "detail", c.detail, "time", c.time, "function", c.function);
    }

    private boolean canWatch(User u, int lessonId) {
        return lesson(lessonId).price == 0 || u != null && (bought.contains(u.id + ":" + lessonId) || courseOf(lessonId).teacherId == u.id);
    }

    private Object submit(String path, Map<String, String> p, String... fields) {
        for (String f : fields) if (empty(p.get(f))) return err("请填写完整信息");
        submissions.add(map("path", path, "form", new HashMap<>(p), "time", now()));
        return ok();
    }

    private Map<String, Object> login(User u) {
        u.token = UUID.randomUUID().toString().replace("-", "");
        return map("code", OK, "errorMsg", "", "data", map("id", u.id, "nickName", u.nickName, "userName", u.userName, "email", u.email,
                "picture", u.picture, "token", u.token, "roleid", u.roleid, "personsign", u.personsign));
    }

    private User newUser(String name, String pwd) {
        User u = new User();
        u.id = nextUserId++;
        u.userName = name;
        u.nickName = name;
        u.pwd = pwd;
        users.put(u.id, u);
        return u;
    }

    private User byName(String name) {
        for (User u : users.values()) if (u.userName.equals(name)) return u;
        return null;
    }

    private User auth(String id, String token) {
        User u = users.get(num(id));
        return u != null && u.token != null && u.token.equals(token) ? u : null;
    }

    private boolean codeOk(String phone, String code) {
        return code != null && code.equals(smsCodes.get(phone));
    }

    synchronized Course course(int id) {
        for (Course c : data.courses) if (c.id == id) return c;
        return null;
    }

    private Course courseOf(int lessonId) {
        for (Course c : data.courses) for (Chapter ch : c.chapters) for (Lesson l : ch.lessons) if (l.id == lessonId) return c;
        return null;
    }

    synchronized Lesson lesson(int id) {
        Course c = courseOf(id);
        if (c != null) for (Chapter ch : c.chapters) for (Lesson l : ch.lessons) if (l.id == id) return l;
        return null;
    }

    synchronized List<Integer> lessonIds(int courseId) {
        List<Integer> ids = new ArrayList<>();
        for (Chapter ch : course(courseId).chapters) for (Lesson l : ch.lessons) ids.add(l.id);
        return ids;
    }

    private static Map<String, Object> ok() {
        return map("code", OK, "errorMsg", "");
    }

    private static Map<String, Object> err(String msg) {
        return map("code", "100001", "errorMsg", msg);
    }

    private static Map<String, Object> offline() {
        return map("code", "666666", "errorMsg", "您已被强制下线");
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static double round(double d) {
        return Math.round(d * 100) / 100.0;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static String md5(String s) {
        try {
            return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
