// Stand-in for the cloud API's account, SMS, notice, feedback, upload and Me-tab paths (in memory, one process).
package standin.person;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Serves the person module's paths. Each answer is the envelope {code, msg, data}: code 1 is
 * success, 0 a failure with its msg, 40001 an unknown or missing token.
 */
public class PersonCloud {

    /** One account as the cloud keeps it. */
    static class Account {
        int id;
        int areaCode = 86;
        String mobile;
        String password;
        String token;
        String username;
        String avatar = "";
        String description = "";
        int gender;
        String birthday = "";
        Map<String, String> openIds = new HashMap<>();
        final List<Map<String, Object>> notices = new ArrayList<>();
    }

    private final Map<String, Account> byMobile = new HashMap<>();
    private final Map<String, Account> byToken = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<Integer, List<Map<String, Object>>> threads = new HashMap<>();
    private final Map<Integer, Map<String, Object>> prohibits = new HashMap<>();
    private final Random random = new Random();
    private final File uploadDir;
    private final String baseUrl;
    private int nextId = 1;

    /** Files sent to common/upload go to uploadDir and are named under baseUrl in the answer. */
    public PersonCloud(File uploadDir, String baseUrl) {
        this.uploadDir = uploadDir;
        this.baseUrl = baseUrl;
    }

    /** The last SMS code sent to mobile for event, as a phone would receive it; null if none. */
    public synchronized String lastCode(String mobile, String event) {
        return codes.get(mobile + "|" + event);
    }

    /** Envelope helper. */
    static Map<String, Object> reply(int code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("data", data);
        return m;
    }

    static Map<String, Object> ok(Object data) {
        return reply(1, "ok", data);
    }

    static Map<String, Object> fail(String msg) {
        return reply(0, msg, null);
    }

    /**
     * Answers path (no leading slash, e.g. "user/login") with the request's parameters, token
     * header and uploaded files (part name to bytes; file names in names); null when the path is
     * not one of these.
     */
    public synchronized Map<String, Object> handle(String path, Map<String, String> p, String token,
                                                   Map<String, byte[]> files, Map<String, String> names) {
        switch (path) {
            case "sms/send":
                return sendSms(p.get("mobile"), p.get("event"));
            case "common/getCountryCodeList":
                return ok(countryCodes());
            case "user/register":
                return register(p);
            case "user/login":
                return login(p.get("mobile"), p.get("password"));
            case "user/mobilelogin":
                return mobileLogin(p);
            case "user/resetpwd":
                return setPassword(p.get("mobile"), "resetpwd", p.get("captcha"), p.get("newpassword"), p.get("newpassword"));
            case "user/changepwd":
                return setPassword(p.get("mobile"), "resetpwd", p.get("captcha"), p.get("newpassword"), p.get("newpassword_confirm"));
            case "user/thirdLogin":
                return thirdLogin(p);
            case "user/thirdBind":
                return thirdBind(p);
            default:
                break;
        }
        if (!isMine(path)) {
            return null;
        }
        Account a = token == null ? null : byToken.get(token);
        if (a == null) {
            return reply(40001, "请重新登录", null);
        }
        switch (path) {
            case "user/logout":
                byToken.remove(a.token);
                a.token = null;
                return ok(null);
            case "user/getUserInfo":
                return ok(user(a));
            case "user/profile":
                return profile(a, p);
            case "user/changemobile":
                return changeMobile(a, p);
            case "user/mobileBindThird":
                a.openIds.put(p.get("platform"), p.get("openid"));
                return ok(null);
            case "user/thirdUnbind":
                if (p.get("openid") == null || !p.get("openid").equals(a.openIds.get(p.get("platform")))) {
                    return fail("未绑定该账号");
                }
                a.openIds.remove(p.get("platform"));
                return ok(null);
            case "user/getUserDataStatistics":
                return ok(statistics(a));
            case "user/generateUserFeedback":
                return feedback(a, p);
            case "notify/index":
                return ok(page("list", a.notices, p.get("page")));
            case "notify/getStatus":
                return ok(status(a));
            case "notify/del":
                return a.notices.removeIf(n -> String.valueOf(n.get("id")).equals(p.get("id")))
                        ? ok("") : fail("通知不存在");
            case "notify/getFeedback":
                return getFeedback(a, Integer.parseInt(p.get("feedback_id")));
            case "notify/getProhibit":
                return getProhibit(a, Integer.parseInt(p.get("relation_id")));
            case "common/upload":
                return upload(files, names);
            default:
                return null;
        }
    }

    /** Whether path is one of the signed-in paths this class serves. */
    private static boolean isMine(String path) {
        return SIGNED_IN.contains(path);
    }

    /** The paths below that need a signed-in user. */
    private static final java.util.Set<String> SIGNED_IN = new java.util.HashSet<>(java.util.Arrays.asList(
            "user/logout", "user/getUserInfo", "user/profile", "user/changemobile", "user/mobileBindThird",
            "user/thirdUnbind", "user/getUserDataStatistics", "user/generateUserFeedback", "notify/index",
            "notify/getStatus", "notify/del", "notify/getFeedback", "notify/getProhibit", "common/upload"));

    private Map<String, Object> sendSms(String mobile, String event) {
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return fail("手机号格式不正确");
        }
        boolean exists = byMobile.containsKey(mobile);
        if (("register".equals(event) || "changeMobile".equals(event)) && exists) {
            return fail("该手机号已注册");
        }
        if ("resetpwd".equals(event) && !exists) {
            return fail("该手机号未注册");
        }
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(mobile + "|" + event, code);
        System.out.println("[cloud] sms " + event + " to " + mobile + ": " + code);
        return reply(1, "发送成功", null);
    }

    /** True once: a matching code is used up. */
    private boolean useCode(String mobile, String event, String captcha) {
        String key = mobile + "|" + event;
        if (captcha != null && captcha.equals(codes.get(key))) {
            codes.remove(key);
            return true;
        }
        return false;
    }

    private Map<String, Object> register(Map<String, String> p) {
        String mobile = p.get("mobile");
        if (byMobile.containsKey(mobile)) {
            return fail("该手机号已注册");
        }
        if (!useCode(mobile, "register", p.get("captcha"))) {
            return fail("验证码错误");
        }
        Account a = create(mobile, p.get("password"), areaCode(p));
        return reply(1, "注册成功", user(a));
    }

    private Map<String, Object> login(String mobile, String password) {
        Account a = byMobile.get(mobile);
        if (a == null || !a.password.equals(password)) {
            return fail("手机号或密码错误");
        }
        return reply(1, "登录成功", user(signIn(a)));
    }

    private Map<String, Object> mobileLogin(Map<String, String> p) {
        String mobile = p.get("mobile");
        if (!useCode(mobile, "login", p.get("captcha"))) {
            return fail("验证码错误");
        }
        Account a = byMobile.get(mobile);
        if (a == null) {
            a = create(mobile, "", 86);
        }
        return reply(1, "登录成功", user(signIn(a)));
    }

    private Map<String, Object> setPassword(String mobile, String event, String captcha, String pwd, String again) {
        Account a = byMobile.get(mobile);
        if (a == null) {
            return fail("该手机号未注册");
        }
        if (pwd == null || pwd.isEmpty() || !pwd.equals(again)) {
            return fail("两次输入的密码不一致");
        }
        if (!useCode(mobile, event, captcha)) {
            return fail("验证码错误");
        }
        a.password = pwd;
        byToken.remove(a.token);
        a.token = null;
        return reply(1, "密码修改成功", null);
    }

    private Map<String, Object> thirdLogin(Map<String, String> p) {
        for (Account a : byMobile.values()) {
            if (p.get("openid") != null && p.get("openid").equals(a.openIds.get(p.get("platform")))) {
                return reply(1, "登录成功", user(signIn(a)));
            }
        }
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("isBind", 0);
        return ok(u);
    }

    private Map<String, Object> thirdBind(Map<String, String> p) {
        String mobile = p.get("mobile");
        if (!useCode(mobile, "thirdBind", p.get("captcha"))) {
            return fail("验证码错误");
        }
        Account a = byMobile.get(mobile);
        if (a == null) {
            a = create(mobile, p.get("password"), areaCode(p));
        } else if (!a.password.equals(p.get("password"))) {
            return fail("密码错误");
        }
        a.openIds.put(p.get("platform"), p.get("openid"));
        return reply(1, "绑定成功", user(signIn(a)));
    }

    private Map<String, Object> profile(Account a, Map<String, String> p) {
        if (p.get("avatar") != null) a.avatar = p.get("avatar");
        if (p.get("username") != null) a.username = p.get("username");
        if (p.get("description") != null) a.description = p.get("description");
        if (p.get("gender") != null) a.gender = Integer.parseInt(p.get("gender"));
        if (p.get("birthday") != null) a.birthday = p.get("birthday");
        return reply(1, "修改成功", null);
    }

    private Map<String, Object> changeMobile(Account a, Map<String, String> p) {
        String mobile = p.get("mobile");
        if (byMobile.containsKey(mobile)) {
            return fail("该手机号已注册");
        }
        if (!useCode(mobile, "changeMobile", p.get("captcha"))) {
            return fail("验证码错误");
        }
        byMobile.remove(a.mobile);
        a.mobile = mobile;
        a.areaCode = areaCode(p);
        byMobile.put(mobile, a);
        byToken.remove(a.token);
        a.token = null;
        return reply(1, "手机号已更换", null);
    }

    /** Appends to the thread replied to (pid) or opens one; staff answer and a notice follow. */
    private Map<String, Object> feedback(Account a, Map<String, String> p) {
        String content = p.get("content");
        if (content == null || content.trim().isEmpty()) {
            return fail("请输入反馈内容");
        }
        Integer threadId = null;
        if (p.get("pid") != null) {
            for (Map.Entry<Integer, List<Map<String, Object>>> e : threads.entrySet()) {
                for (Map<String, Object> m : e.getValue()) {
                    if (String.valueOf(m.get("id")).equals(p.get("pid"))) threadId = e.getKey();
                }
            }
            if (threadId == null) {
                return fail("反馈不存在");
            }
        } else {
            threadId = nextId++;
            threads.put(threadId, new ArrayList<>());
        }
        List<String> images = new ArrayList<>();
        String json = p.get("images");
        if (json != null) {
            for (String s : json.replaceAll("[\\[\\]\"]", "").split(",")) {
                if (!s.trim().isEmpty()) images.add(s.trim().replace("\\/", "/"));
            }
        }
        threads.get(threadId).add(message(2, content, images));
        threads.get(threadId).add(message(1, "感谢您的反馈，我们会尽快处理。", new ArrayList<>()));
        a.notices.add(0, notice(2, threadId, "您的反馈有新的回复"));
        return reply(1, "反馈成功", null);
    }

    private Map<String, Object> getFeedback(Account a, int threadId) {
        List<Map<String, Object>> thread = threads.get(threadId);
        if (thread == null) {
            return fail("反馈不存在");
        }
        markRead(a, 2, threadId);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("list", thread);
        return ok(d);
    }

    private Map<String, Object> getProhibit(Account a, int id) {
        Map<String, Object> info = prohibits.get(id);
        if (info == null) {
            return fail("通知不存在");
        }
        markRead(a, 3, id);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("info", info);
        return ok(d);
    }

    private void markRead(Account a, int type, int relationId) {
        for (Map<String, Object> n : a.notices) {
            if (n.get("type").equals(type) && n.get("relation_id").equals(relationId)) n.put("status", 1);
        }
    }

    private Map<String, Object> status(Account a) {
        int unread = 0;
        for (Map<String, Object> n : a.notices) {
            if (n.get("status").equals(2)) unread++;
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("count", unread);
        d.put("coupon_count", 0);
        return d;
    }

    private Map<String, Object> statistics(Account a) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("user_id", a.id);
        d.put("username", a.username);
        d.put("avatar", a.avatar);
        d.put("description", a.description);
        d.put("topic_square_count", "0");
        d.put("fans_count", "0");
        d.put("be_fans_count", "0");
        d.put("be_like_count", "0");
        return d;
    }

    private Map<String, Object> upload(Map<String, byte[]> files, Map<String, String> names) {
        List<String> images = new ArrayList<>();
        List<String> videos = new ArrayList<>();
        if (files == null || files.isEmpty()) {
            return fail("没有文件");
        }
        for (Map.Entry<String, byte[]> f : files.entrySet()) {
            String name = names.getOrDefault(f.getKey(), f.getKey());
            String stored = UUID.randomUUID() + name.substring(Math.max(0, name.lastIndexOf('.')));
            try {
                uploadDir.mkdirs();
                Files.write(new File(uploadDir, stored).toPath(), f.getValue());
            } catch (IOException e) {
                return fail("上传失败");
            }
            (name.matches("(?i).*\\.(mp4|mov|3gp|avi)$") ? videos : images).add(baseUrl + "uploads/" + stored);
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("images", images);
        d.put("videos", videos);
        return ok(d);
    }

    /** A new account with a welcome prohibit notice, so the notice list has a detail to open. */
    private Account create(String mobile, String password, int areaCode) {
        Account a = new Account();
        a.id = nextId++;
        a.mobile = mobile;
        a.password = password;
        a.areaCode = areaCode;
        a.username = "用户" + mobile.substring(mobile.length() - 4);
        byMobile.put(mobile, a);
        int prohibitId = nextId++;
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("content", "您发布的内容违反社区公约，已被屏蔽。");
        info.put("topic_image", baseUrl + "uploads/none.png");
        info.put("image", "uploads/none.png");
        prohibits.put(prohibitId, info);
        a.notices.add(notice(3, prohibitId, "违规通知"));
        return a;
    }

    private Account signIn(Account a) {
        byToken.remove(a.token);
        a.token = UUID.randomUUID().toString().replace("-", "");
        byToken.put(a.token, a);
        return a;
    }

    private Map<String, Object> user(Account a) {
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("token", a.token);
        u.put("user_id", a.id);
        u.put("username", a.username);
        u.put("avatar", a.avatar);
        u.put("mobile", a.mobile);
        u.put("area_code", a.areaCode);
        u.put("gender", a.gender);
        u.put("birthday", a.birthday);
        u.put("description", a.description);
        u.put("wxOpenid", a.openIds.get("weixin"));
        u.put("qqOpenid", a.openIds.get("qq"));
        u.put("weiboOpenid", a.openIds.get("weibo"));
        u.put("isBind", 1);
        return u;
    }

    private Map<String, Object> notice(int type, int relationId, String title) {
        Map<String, Object> n = new LinkedHashMap<>();
        n.put("id", nextId++);
        n.put("type", type);
        n.put("status", 2);
        n.put("relation_id", relationId);
        n.put("title", title);
        n.put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        return n;
    }

    private Map<String, Object> message(int type, String content, List<String> images) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", nextId++);
        m.put("type", type);
        m.put("content", content);
        m.put("image", images);
        m.put("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        return m;
    }

    /** One page (1-based, 20 a page) of items under key. */
    private static Map<String, Object> page(String key, List<Map<String, Object>> items, String page) {
        int n = page == null ? 1 : Math.max(1, Integer.parseInt(page));
        int from = Math.min(items.size(), (n - 1) * 20);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put(key, new ArrayList<>(items.subList(from, Math.min(items.size(), from + 20))));
        return d;
    }

    private static int areaCode(Map<String, String> p) {
        return p.get("area_code") == null ? 86 : Integer.parseInt(p.get("area_code"));
    }

    private static List<Map<String, Object>> countryCodes() {
        List<Map<String, Object>> list = new ArrayList<>();
        String[][] rows = {{"86", "中国大陆"}, {"852", "中国香港"}, {"853", "中国澳门"}, {"886", "中国台湾"}, {"1", "美国"}};
        for (String[] r : rows) {
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("area_code", Integer.parseInt(r[0]));
            c.put("zh_name", r[1]);
            list.add(c);
        }
        return list;
    }
}
