// Stand-in backend: accounts, SMS codes (logged, not sent), tokens, profile, mine page, reminders, tasks, points, messages.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

import static backend.Server.obj;
import static backend.Server.ok;

class Accounts {

    static class User {
        int id;
        String mobile, password;
        long created = System.currentTimeMillis() / 1000;
        final JSONObject info = new JSONObject(true);
        final JSONObject third = new JSONObject(true);     // wx_open_id, wx_nickname, wb_open_id, wb_nickname
        final Set<String> followers = new LinkedHashSet<>();
        int integral;
        BigDecimal balance = BigDecimal.ZERO;
        long studySeconds;
        final Set<String> studyDays = new TreeSet<>();
        int auth;                                           // 0 none, 1 in review, 2 certified, 3 refused
        final JSONObject authInfo = new JSONObject(true);
        final Set<String> bought = new LinkedHashSet<>();   // column ids
        final Set<String> favorites = new LinkedHashSet<>();// item ids
        final Set<String> rewarded = new LinkedHashSet<>(); // task ids
        final Set<String> reminded = new LinkedHashSet<>(); // task ids
        int shares, comments;
        String firstReminder = "0";
        final List<JSONObject> messages = new ArrayList<>();
        final List<JSONObject> points = new ArrayList<>();  // integral history
        final List<JSONObject> records = new ArrayList<>(); // money records
        final JSONObject classApply = new JSONObject(true);
        final List<JSONObject> materials = new ArrayList<>();

        String login() {
            return mobile;
        }
    }

    static final String[] PROFILE = {"user_nickname", "user_photo", "sex", "birthday", "address", "user_email", "unit_address",
            "hospital_type", "hospital_name", "hospital_level", "professional", "office", "second_office", "full_name"};

    final Server s;
    final Map<String, User> byMobile = new LinkedHashMap<>();
    final Map<String, User> tokens = new HashMap<>();
    final Map<String, User> replaced = new HashMap<>();      // tokens superseded by a later login
    final Map<String, String> sms = new HashMap<>();         // mobile -> last code
    final Map<String, JSONObject> pendingThird = new HashMap<>();
    final Map<String, Long> studyStarts = new HashMap<>();  // sn -> start of an older study session
    final Random random = new Random();
    int nextUser = 1, nextMessage = 1;

    Accounts(Server s) {
        this.s = s;
        Map<String, Server.Handler> a = s.api;
        a.put("user/doRegister", this::doRegister);
        a.put("user/doLogin", this::doLogin);
        a.put("user/doExit", r -> {
            tokens.remove(r.token());
            return ok("退出成功", null);
        });
        a.put("user/forgotPassword", this::forgotPassword);
        a.put("user/changeBindMobile", this::changeBindMobile);
        a.put("user/isThirdBind", r -> ok(obj("is_bind", byOpenId(r.get("type"), r.get("open_id")) == null ? 0 : 1)));
        a.put("user/thirdLogin", this::thirdLogin);
        a.put("user/thirdDoRegister", this::thirdDoRegister);
        a.put("user/bindAccountList", r -> {
            User u = r.user();
            JSONObject o = obj("mobile", u.mobile, "wx_open_id", "", "wx_nickname", "", "wb_open_id", "", "wb_nickname", "");
            o.putAll(u.third);
            return ok(o);
        });
        a.put("user/bindThirdAccount", r -> {
            User u = r.user();
            String type = type(r);
            User other = byOpenId(type, r.get("open_id"));
            if (other != null && other != u) throw new Server.Fail(30520, "该账号已绑定其他用户");
            u.third.put(type + "_open_id", r.get("open_id"));
            u.third.put(type + "_nickname", r.get("nickname"));
            return ok("绑定成功", null);
        });
        a.put("user/unbindThirdAccount", r -> {
            User u = r.user();
            u.third.remove(type(r) + "_open_id");
            u.third.remove(type(r) + "_nickname");
            return ok("解绑成功", null);
        });
        a.put("user/userInfo", r -> ok(profile(r.user())));
        a.put("user/doUserInfo", this::doUserInfo);
        a.put("user/doUserPhoto", r -> {
            User u = r.user();
            if (r.files.isEmpty()) throw new Server.Fail(30501, "请选择图片");
            String url = s.media.store(r.files.get(0));
            u.info.put("user_photo", url);
            return ok(obj("avatar", url, "user_photo", url));
        });
        a.put("user/mineInfo", this::mineInfo);
        a.put("user/myHOme", this::mineInfo);
        a.put("userauth/show", r -> ok(authShow(r.user())));
        a.put("userauth/upload", r -> {
            r.user();
            if (r.files.isEmpty()) throw new Server.Fail(30501, "请选择文件");
            String url = s.media.store(r.files.get(0));
            return ok("上传成功", obj("upload_url", url, "show_url", url, "filetype", r.get("filetype"), "message", "上传成功"));
        });
        // material collection (version185): projects, the caller's materials, saving one
        a.put("collect/projectList", r -> {
            JSONArray out = new JSONArray();
            for (Object o : s.data.getJSONArray("collect")) {
                JSONObject p = (JSONObject) ((JSONObject) o).clone();
                p.put("project_url", s.media.image("collect_" + p.getString("id")));
                out.add(p);
            }
            return ok(out);
        });
        a.put("collect/materialList", r -> {
            User u = r.user();
            JSONArray out = new JSONArray();
            for (JSONObject m : u.materials) if (m.getString("project_id").equals(r.get("project_id"))) out.add(m);
            return ok(out);
        });
        a.put("collect/saveMaterial", r -> {
            User u = r.user();
            if (!r.has("title") || !r.has("filepath")) throw new Server.Fail(30501, "请填写标题并上传资料");
            JSONObject m = null;
            for (JSONObject old : u.materials) if (old.getString("id").equals(r.get("id"))) m = old;
            if (m == null) {
                m = obj("id", String.valueOf(nextMessage++), "project_id", r.get("project_id"));
                u.materials.add(m);
            }
            // reviewed at once: the file must be of a kind the project asks for (1 pdf, 2 image, 3 video)
            String path = r.get("filepath").toLowerCase();
            String kind = path.endsWith(".pdf") ? "1" : path.matches(".*\\.(png|jpe?g)") ? "2" : path.endsWith(".mp4") ? "3" : "";
            boolean fits = false;
            for (Object o : s.data.getJSONArray("collect")) {
                JSONObject p = (JSONObject) o;
                if (p.getString("id").equals(m.getString("project_id"))) fits = java.util.Arrays.asList(p.getString("type").split(",")).contains(kind);
            }
            m.put("title", r.get("title"));
            m.put("filename", r.get("filename"));
            m.put("filepath", r.get("filepath"));
            m.put("is_auth", fits ? 2 : 3);
            m.put("fail_reason", fits ? "" : "文件类型不符合本项目要求");
            return ok("保存成功", m);
        });
        a.put("userauth/save", r -> {
            User u = r.user();
            for (String k : r.p.keySet()) if (!k.startsWith("_")) u.authInfo.put(k, r.get(k));
            // reviewed at once: a name and a doctor's or work card pass
            boolean complete = !Server.str(u.authInfo, "name").isEmpty()
                    && !(Server.str(u.authInfo, "front_doctor_card") + Server.str(u.authInfo, "front_work_card")).isEmpty();
            u.auth = complete ? 2 : 3;
            message(u, complete ? "认证已通过" : "认证未通过", complete ? "您的医生认证已通过审核。" : "认证资料不完整，请重新提交。");
            return ok("提交成功", authShow(u));
        });
        a.put("user/remindAuth", r -> ok(obj("is_authentication", certified(r.user()) ? "1" : "0")));
        a.put("usertask/remindTask", this::remindTask);
        a.put("userintegral/remindIntegral", r -> {
            User u = r.user();
            return ok(obj("create_time", String.valueOf(u.created), "is_first_reminder", u.firstReminder, "reminder_days", "2"));
        });
        a.put("userintegral/firstReminder", r -> {
            r.user().firstReminder = "1";
            return ok(null);
        });
        a.put("user/messageCount", r -> {
            User u = r.optUser();
            return ok(obj("count", u == null ? 0 : unread(u)));
        });
        a.put("user/messageList", r -> {
            User u = r.user();
            List<JSONObject> out = new ArrayList<>();
            for (int i = u.messages.size() - 1; i >= 0; i--) out.add((JSONObject) u.messages.get(i).clone());
            for (JSONObject m : u.messages) m.put("status", 1);
            return ok(Server.list(out));
        });
        a.put("index/checkVersion", r -> {
            JSONObject v = s.data.getJSONObject("version");
            boolean newer = compare(v.getString("version"), r.get("version")) > 0;
            return ok(obj("is_tip", newer ? 1 : 0, "is_update", newer ? v.getIntValue("is_update") : 0,
                    "version", v.getString("version"), "content", v.getString("content"), "file_url", s.media.url("update/GaltaTix.apk")));
        });
        a.put("user/about", r -> ok(obj("desc", s.data.getString("about"))));
        a.put("survey/dataList", r -> ok(Server.list(s.data.getJSONArray("survey"))));
        // the office picker reads data[title, value] from both callers (HospitalJob as the data object, ActInfo through FormatResultUtil)
        a.put("hospital/officelist", r -> ok(obj("data", s.data.getJSONArray("offices"))));
        a.put("hospital/hospitallist", r -> {
            List<JSONObject> all = new ArrayList<>();
            JSONArray names = s.data.getJSONArray("hospitals");
            for (int i = 0; i < names.size(); i++) {
                if (names.getString(i).contains(r.get("search"))) all.add(obj("id", String.valueOf(i + 1), "name", names.getString(i)));
            }
            return ok(Server.list(Server.page(all, r, 20)));
        });
        a.put("user/followerList", r -> ok(labels(r.optUser())));
        a.put("user/doFollower", r -> {
            User u = r.user();
            Set<String> known = new LinkedHashSet<>();
            for (Object l : s.data.getJSONArray("labels")) {
                for (Object sub : ((JSONObject) l).getJSONArray("subList")) known.add(((JSONObject) sub).getString("id"));
            }
            u.followers.clear();
            for (String id : r.get("followers").split(",")) if (known.contains(id.trim())) u.followers.add(id.trim());
            return ok("关注成功", null);
        });
        // tasks and points
        a.put("usertask/taskTip", r -> {
            User u = r.optUser();
            int n = 0;
            if (u != null) for (JSONObject t : tasks(u)) if (t.getIntValue("status") == 2) n++;
            return ok(obj("count", n));
        });
        a.put("usertask/levelTaskList", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject t : tasks(r.user())) {
                if (!r.has("category") || r.get("category").equals(t.getString("category"))) out.add(t);
            }
            return ok(Server.list(out));
        });
        a.put("usertask/taskDetail", r -> {
            for (JSONObject t : tasks(r.user())) if (t.getString("task_sn").equals(r.get("task_sn"))) return ok(obj("info", t));
            throw new Server.Fail(30540, "任务不存在");
        });
        a.put("usertask/reward", this::reward);
        a.put("usertask/myTaskList", r -> ok(achieve(r.user(), true)));
        a.put("usertask/myNotHaveTaskList", r -> ok(achieve(r.user(), false)));
        a.put("userintegral/index", r -> {
            User u = r.user();
            return ok(obj("integral", u.integral, "amount", Pay.money(u.balance), "list", s.data.getJSONArray("exchange")));
        });
        a.put("userintegral/exchange", r -> {
            User u = r.user();
            JSONObject option = null;
            for (Object o : s.data.getJSONArray("exchange")) {
                if (((JSONObject) o).getString("integral").equals(r.get("integral"))) option = (JSONObject) o;
            }
            if (option == null) throw new Server.Fail(30501, "兑换档位不存在");
            if (u.integral < option.getIntValue("integral")) throw new Server.Fail(30531, "积分不足");
            points(u, -option.getIntValue("integral"), "兑换" + option.getString("money") + "元");
            s.pay.credit(u, new BigDecimal(option.getString("money")), "exchange", "积分兑换");
            return ok("兑换成功", obj("integral", u.integral, "amount", Pay.money(u.balance)));
        });
        a.put("userintegral/history", r -> {
            User u = r.user();
            List<JSONObject> out = new ArrayList<>(u.points);
            java.util.Collections.reverse(out);
            return ok(obj("integral", u.integral, "list", new JSONArray(new ArrayList<Object>(out))));
        });
        a.put("usershare/shareCallBack", r -> {
            r.user().shares++;
            return ok(null);
        });
        a.put("columnbought/statistime", r -> {
            study(r.user(), r.num("time", 0));
            return ok(null);
        });
        // the older app opens a study session at its start (type=start) and closes it (type=end) by the same sn
        a.put("user/statisticsStudyTime", r -> {
            User u = r.optUser();
            if ("start".equals(r.get("type"))) studyStarts.put(r.get("sn"), System.currentTimeMillis());
            Long start = "end".equals(r.get("type")) ? studyStarts.remove(r.get("sn")) : null;
            if (u != null && start != null) study(u, (int) ((System.currentTimeMillis() - start) / 1000));
            return ok(obj("sn", r.get("sn")));
        });
        a.put("applyclass/detail", r -> {
            User u = r.user();
            JSONObject info = obj("user_login", u.login(), "full_name", u.info.getString("full_name"),
                    "user_email", u.info.getString("user_email"), "unit_address", u.info.getString("unit_address"));
            info.putAll(u.classApply);
            return ok(obj("info", info));
        });
        a.put("applyclass/save", r -> {
            User u = r.user();
            // the app sends the content and the contact phone here and the rest through user/doUserInfo; only fields sent are kept
            for (String k : new String[]{"content", "mobile", "full_name", "unit_address", "user_email"}) if (r.has(k)) u.classApply.put(k, r.get(k));
            message(u, "开班申请已提交", "我们已收到您的开班申请，会尽快与您联系。");
            return ok("提交成功", null);
        });
    }

    // ------------------------------------------------------------------ tokens

    /** The user of a token; a token superseded by a later login answers 30528, an unknown one 30513. */
    User byToken(String token, boolean failStale) {
        if (token == null || token.isEmpty()) return null;
        User u = tokens.get(token);
        if (u == null && failStale) {
            if (replaced.containsKey(token)) throw new Server.Fail(30528, "您的账号已在其他设备登录");
            throw new Server.Fail(30513, "登录已失效，请重新登录");
        }
        return u;
    }

    String issueToken(User u) {
        for (Map.Entry<String, User> e : new ArrayList<>(tokens.entrySet())) {
            if (e.getValue() == u) {
                tokens.remove(e.getKey());
                replaced.put(e.getKey(), u);
            }
        }
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, u);
        return t;
    }

    JSONObject loggedIn(User u) {
        JSONObject o = ok("登录成功！", obj("user_login", u.login(), "user_id", u.id, "user_nickname", u.info.getString("user_nickname")));
        o.put("token", issueToken(u));
        return o;
    }

    // ------------------------------------------------------------------ SMS

    void sendSms(String mobile) {
        if (!mobile.matches("1\\d{10}")) throw new Server.Fail(30501, "手机号格式不正确");
        String code = String.format("%06d", random.nextInt(1000000));
        sms.put(mobile, code);
        System.out.println("SMS to " + mobile + ": " + code);
    }

    void checkSms(String mobile, String code) {
        String sent = sms.get(mobile);
        if (sent == null) throw new Server.Fail(30505, "请先获取验证码");
        if (!sent.equals(code)) throw new Server.Fail(30504, "验证码错误");
    }

    // ------------------------------------------------------------------ register, login, password, phone

    private Object doRegister(Server.Req r) {
        String mobile = r.get("mobile");
        switch (r.get("step")) {
            case "1":
                if (byMobile.containsKey(mobile)) throw new Server.Fail(30503, "手机号已经存在");
                sendSms(mobile);
                return ok("验证码已发送", null);
            case "2":
                if (byMobile.containsKey(mobile)) throw new Server.Fail(30503, "手机号已经存在");
                if (!r.has("code")) {
                    sendSms(mobile);
                    return ok("验证码已发送", null);
                }
                checkSms(mobile, r.get("code"));
                return ok("验证成功", null);
            case "3":
                if (byMobile.containsKey(mobile)) throw new Server.Fail(30503, "手机号已经存在");
                checkSms(mobile, r.get("code"));
                User u = create(mobile, password(r));
                JSONObject third = pendingThird.remove(mobile);
                if (third != null) {
                    u.third.put(third.getString("type") + "_open_id", third.getString("open_id"));
                    u.third.put(third.getString("type") + "_nickname", third.getString("nickname"));
                }
                sms.remove(mobile);
                return ok("注册成功", obj("user_login", u.login()));
            default:
                throw new Server.Fail(30501, "参数错误");
        }
    }

    private Object doLogin(Server.Req r) {
        User u = byMobile.get(r.get("mobile"));
        if (u == null) throw new Server.Fail(30509, "手机号不存在");
        if (!u.password.equals(r.get("password"))) throw new Server.Fail(30511, "用户名或密码错误");
        return loggedIn(u);
    }

    private Object forgotPassword(Server.Req r) {
        String mobile = r.get("mobile");
        User u = byMobile.get(mobile);
        if (u == null) throw new Server.Fail(30509, "手机号不存在");
        switch (r.get("step")) {
            case "1":
                sendSms(mobile);
                return ok("验证码已发送", null);
            case "2":
                checkSms(mobile, r.get("code"));
                return ok("验证成功", null);
            case "3":
                checkSms(mobile, r.get("code"));
                u.password = password(r);
                sms.remove(mobile);
                return ok("密码设置成功", null);
            default:
                throw new Server.Fail(30501, "参数错误");
        }
    }

    private Object changeBindMobile(Server.Req r) {
        User u = r.user();
        String newMobile = r.get("new_mobile");
        switch (r.get("step")) {
            case "1":
                sendSms(u.mobile);
                return ok("验证码已发送", null);
            case "2":
                checkSms(u.mobile, r.get("code"));
                return ok("验证成功", null);
            case "3":
                checkSms(u.mobile, r.get("code"));
                if (byMobile.containsKey(newMobile)) throw new Server.Fail(30503, "手机号已经存在");
                sendSms(newMobile);
                return ok("验证码已发送", null);
            case "4":
                checkSms(u.mobile, r.get("code"));
                checkSms(newMobile, r.get("new_code"));
                if (byMobile.containsKey(newMobile)) throw new Server.Fail(30503, "手机号已经存在");
                sms.remove(u.mobile);
                sms.remove(newMobile);
                byMobile.remove(u.mobile);
                u.mobile = newMobile;
                byMobile.put(newMobile, u);
                return ok("更换成功", obj("mobile", newMobile));
            default:
                throw new Server.Fail(30501, "参数错误");
        }
    }

    private Object thirdLogin(Server.Req r) {
        User u = byOpenId(type(r), r.get("open_id"));
        if (u == null) throw new Server.Fail(30510, "账号未绑定");
        return loggedIn(u);
    }

    private Object thirdDoRegister(Server.Req r) {
        String mobile = r.get("mobile"), type = type(r), openId = r.get("open_id");
        if (openId.isEmpty()) throw new Server.Fail(30501, "参数错误");
        switch (r.get("step")) {
            case "1":
                sendSms(mobile);
                return ok("验证码已发送", null);
            case "2":
                if (!r.has("code")) {
                    sendSms(mobile);
                    return ok("验证码已发送", null);
                }
                checkSms(mobile, r.get("code"));
                if (!byMobile.containsKey(mobile)) {
                    // a new user sets a password next (user/doRegister step 3), which binds this account
                    pendingThird.put(mobile, obj("type", type, "open_id", openId, "nickname", r.get("nickname")));
                }
                return ok("验证成功", obj("is_old_user", byMobile.containsKey(mobile) ? 1 : 0));
            case "3":
                checkSms(mobile, r.get("code"));
                User u = byMobile.get(mobile);
                boolean old = u != null;
                if (u == null) u = create(mobile, password(r));
                User other = byOpenId(type, openId);
                if (other != null && other != u) throw new Server.Fail(30520, "该账号已绑定其他用户");
                u.third.put(type + "_open_id", openId);
                u.third.put(type + "_nickname", r.get("nickname"));
                if (!u.info.containsKey("user_nickname") || u.info.getString("user_nickname").isEmpty()) {
                    u.info.put("user_nickname", r.get("nickname"));
                }
                sms.remove(mobile);
                pendingThird.remove(mobile);
                JSONObject o = ok(old ? "绑定成功" : "注册成功", obj("is_old_user", old ? 1 : 0, "user_login", u.login()));
                o.put("token", issueToken(u));
                return o;
            default:
                throw new Server.Fail(30501, "参数错误");
        }
    }

    private static String type(Server.Req r) {
        String t = r.get("type");
        return t.equals("1") || t.equalsIgnoreCase("wechat") ? "wx" : t.equals("2") || t.equalsIgnoreCase("weibo") ? "wb" : t;
    }

    private static String password(Server.Req r) {
        String p = r.get("password");
        if (p.length() < 6 || p.length() > 20) throw new Server.Fail(30501, "密码格式不正确");
        return p;
    }

    User byOpenId(String type, String openId) {
        if (openId.isEmpty()) return null;
        for (User u : byMobile.values()) if (openId.equals(u.third.getString(type + "_open_id"))) return u;
        return null;
    }

    User create(String mobile, String password) {
        User u = new User();
        u.id = nextUser++;
        u.mobile = mobile;
        u.password = password;
        for (String k : PROFILE) u.info.put(k, "");
        u.info.put("sex", 0);
        u.info.put("user_nickname", "用户" + mobile.substring(Math.max(0, mobile.length() - 4)));
        u.info.put("user_photo", s.media.image("avatar"));
        byMobile.put(mobile, u);
        s.pay.welcome(u);
        message(u, "欢迎加入", "欢迎注册，新人优惠券已放入您的账户。");
        return u;
    }

    // ------------------------------------------------------------------ profile, mine

    JSONObject profile(User u) {
        JSONObject o = (JSONObject) u.info.clone();
        o.put("user_login", u.login());
        o.put("mobile", u.mobile);
        return o;
    }

    private Object doUserInfo(Server.Req r) {
        User u = r.user();
        for (Map.Entry<String, String> e : r.p.entrySet()) {
            String k = e.getKey();
            if (k.startsWith("_") || k.equals("mobile") || k.equals("password") || k.equals("user_photo")) continue;
            u.info.put(k, k.equals("sex") ? (Object) r.num(k, 0) : e.getValue().trim());
        }
        if (r.has("user_email")) u.classApply.put("user_email", r.get("user_email"));
        return ok("保存成功", profile(u));
    }

    /** The work unit is what the certification reminder asks for. */
    static boolean certified(User u) {
        return !u.info.getString("hospital_type").isEmpty();
    }

    private Object mineInfo(Server.Req r) {
        User u = r.user();
        String name = u.info.getString("user_nickname");
        return ok(obj("user_name", name.isEmpty() ? u.mobile : name, "user_photo", u.info.getString("user_photo"),
                "integral", u.integral, "is_auth", u.auth, "message_num", unread(u),
                "study_time", u.studySeconds / 60, "study_always_day", streak(u), "amount", Pay.money(u.balance)));
    }

    JSONObject authShow(User u) {
        JSONObject o = (JSONObject) u.authInfo.clone();
        o.put("is_auth", u.auth);
        o.put("fail_reason", u.auth == 3 ? "资料不完整" : "");
        return o;
    }

    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) return p < q ? -1 : 1;
        }
        return 0;
    }

    private static int parse(String t) {
        try {
            return Integer.parseInt(t.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    JSONArray labels(User u) {
        JSONArray out = new JSONArray();
        for (Object o : s.data.getJSONArray("labels")) {
            JSONObject l = (JSONObject) o;
            JSONArray subs = new JSONArray();
            for (Object so : l.getJSONArray("subList")) {
                JSONObject sub = (JSONObject) ((JSONObject) so).clone();
                sub.put("parentId", l.getString("id"));
                sub.put("follower", u != null && u.followers.contains(sub.getString("id")));
                subs.add(sub);
            }
            out.add(obj("id", l.getString("id"), "name", l.getString("name"), "subList", subs));
        }
        return out;
    }

    // ------------------------------------------------------------------ messages, study, points, tasks

    void message(User u, String title, String content) {
        u.messages.add(obj("id", String.valueOf(nextMessage++), "title", title, "content", content, "time", Server.now(), "status", 0));
    }

    static int unread(User u) {
        int n = 0;
        for (JSONObject m : u.messages) if (m.getIntValue("status") == 0) n++;
        return n;
    }

    void study(User u, int seconds) {
        if (seconds <= 0) return;
        u.studySeconds += seconds;
        u.studyDays.add(Server.today());
    }

    static int streak(User u) {
        int n = 0;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        long day = System.currentTimeMillis();
        while (u.studyDays.contains(f.format(new Date(day)))) {
            n++;
            day -= 24L * 3600 * 1000;
        }
        return n;
    }

    void points(User u, int delta, String name) {
        u.integral += delta;
        u.points.add(obj("name", name, "time", Server.now(), "type", delta >= 0 ? "add" : "sub", "integral", Math.abs(delta)));
    }

    /** Tasks with the caller's progress: status 1 not reached, 2 to claim, 3 claimed. */
    List<JSONObject> tasks(User u) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : s.data.getJSONArray("tasks")) {
            JSONObject t = (JSONObject) ((JSONObject) o).clone();
            int qty = t.getIntValue("qty"), done;
            switch (t.getString("task_sn")) {
                case "user_info_done":
                    done = certified(u) && !u.info.getString("professional").isEmpty() && !u.info.getString("office").isEmpty() ? 1 : 0;
                    break;
                case "share":
                    done = u.shares;
                    break;
                case "study_time":
                    done = (int) (u.studySeconds / 60);
                    break;
                case "comment":
                    done = u.comments;
                    break;
                default:
                    done = u.bought.size();
            }
            t.put("schedule", Math.min(done, qty));
            t.put("status", u.rewarded.contains(t.getString("id")) ? 3 : done >= qty ? 2 : 1);
            out.add(t);
        }
        return out;
    }

    private Object remindTask(Server.Req r) {
        User u = r.user();
        for (JSONObject t : tasks(u)) {
            if (t.getIntValue("status") == 2 && !u.reminded.contains(t.getString("id"))) {
                u.reminded.add(t.getString("id"));
                return ok(obj("id", t.getString("id"), "name", t.getString("name"), "task_sn", t.getString("task_sn"), "integral", t.getString("integral")));
            }
        }
        // a single field means no new task
        return ok(obj("id", ""));
    }

    private Object reward(Server.Req r) {
        User u = r.user();
        for (JSONObject t : tasks(u)) {
            if (!t.getString("id").equals(r.get("id"))) continue;
            if (t.getIntValue("status") == 3) throw new Server.Fail(30541, "奖励已领取");
            if (t.getIntValue("status") != 2) throw new Server.Fail(30542, "任务尚未完成");
            u.rewarded.add(t.getString("id"));
            points(u, t.getIntValue("integral"), "完成任务：" + t.getString("name"));
            return ok("领取成功", obj("status", 3, "task_sn", t.getString("task_sn"), "integral", u.integral));
        }
        throw new Server.Fail(30540, "任务不存在");
    }

    private JSONObject achieve(User u, boolean all) {
        JSONArray level = new JSONArray(), other = new JSONArray();
        for (JSONObject t : tasks(u)) {
            if (!all && t.getIntValue("status") == 3) continue;
            ("level".equals(t.getString("category")) ? level : other).add(t);
        }
        return obj("integral", u.integral, "level", level, "other", other);
    }
}
