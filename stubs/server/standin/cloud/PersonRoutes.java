// Stand-in for the cloud API: the person module's paths (passwords, third-party sign-in, profile, notices, feedback).
package standin.cloud;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.imageio.ImageIO;

/**
 * user/resetpwd, user/changepwd, user/thirdLogin, user/thirdBind, user/mobileBindThird,
 * user/thirdUnbind, user/profile, user/changemobile, user/getUserDataStatistics,
 * user/generateUserFeedback, notify/index, notify/getStatus, notify/del, notify/getFeedback,
 * notify/getProhibit, device/unbind and invite_bind/index (over MediaRoutes' devices).
 */
public final class PersonRoutes {

    /** Notices of each user (by user_id), newest first. */
    private static final Map<Integer, List<Map<String, Object>>> NOTICES = new HashMap<>();
    /** Feedback threads by id: the messages of each, oldest first. */
    private static final Map<Integer, List<Map<String, Object>>> THREADS = new HashMap<>();
    /** Content-violation details by id. */
    private static final Map<Integer, Map<String, Object>> PROHIBITS = new HashMap<>();
    private static int nextId = 1;
    /** The violation notices' picture: its path under the server's root, where the app's image base points. */
    private static String prohibitImage = "";

    private PersonRoutes() {
    }

    /** Adds the person paths to the server. */
    static void register(CloudApiServer server) throws IOException {
        Accounts accounts = server.accounts;
        String picture = server.storeFile("prohibit.png", picture());
        prohibitImage = picture.substring(picture.indexOf("files/"));
        server.route("user/resetpwd", call -> setPassword(accounts, call, call.param("newpassword")));
        server.route("user/changepwd", call -> setPassword(accounts, call, call.param("newpassword_confirm")));
        server.route("user/thirdLogin", call -> {
            Accounts.User user = accounts.byOpenId(call.required("platform"), call.required("openid"));
            if (user == null) {
                Map<String, Object> unbound = new LinkedHashMap<>();
                unbound.put("isBind", 0);
                return unbound;
            }
            return accounts.login(user);
        });
        server.route("user/thirdBind", call -> {
            String mobile = call.required("mobile");
            accounts.checkCode(mobile, "thirdBind", call.required("captcha"));
            Accounts.User user = accounts.byMobile(mobile);
            if (user == null) {
                user = accounts.register(call.intParam("area_code", 86), mobile, call.required("password"));
            } else if (!user.password.equals(call.param("password"))) {
                throw new CloudApiServer.Failure("手机号或密码错误");
            }
            setOpenId(user, call.required("platform"), call.required("openid"));
            return accounts.login(user);
        });
        server.route("user/mobileBindThird", call -> {
            setOpenId(call.user(), call.required("platform"), call.required("openid"));
            return null;
        });
        server.route("user/thirdUnbind", call -> {
            Accounts.User user = call.user();
            if (!Objects.equals(call.param("openid"), openId(user, call.required("platform")))) {
                throw new CloudApiServer.Failure("该账号未绑定");
            }
            setOpenId(user, call.required("platform"), null);
            return null;
        });
        server.route("user/profile", call -> {
            Accounts.User user = call.user();
            user.avatar = orElse(call.param("avatar"), user.avatar);
            user.username = orElse(call.param("username"), user.username);
            user.description = orElse(call.param("description"), user.description);
            user.gender = call.intParam("gender", user.gender);
            user.birthday = orElse(call.param("birthday"), user.birthday);
            user.convention_status = orElse(call.param("convention_status"), user.convention_status);
            return null;
        });
        server.route("user/changemobile", call -> {
            Accounts.User user = call.user();
            String mobile = call.required("mobile");
            accounts.checkCode(mobile, "changeMobile", call.required("captcha"));
            accounts.changeMobile(user, mobile);
            user.area_code = call.intParam("area_code", user.area_code);
            accounts.logout(user);
            return null;
        });
        server.route("user/getUserDataStatistics", call -> statistics(call.user()));
        server.route("user/generateUserFeedback", PersonRoutes::feedback);
        server.route("notify/index", call -> {
            Map<String, Object> page = new LinkedHashMap<>();
            page.put("list", page(notices(call.user()), call.intParam("page", 1)));
            return page;
        });
        server.route("notify/getStatus", call -> {
            int unread = 0;
            for (Map<String, Object> n : notices(call.user())) {
                unread += n.get("status").equals(2) ? 1 : 0;
            }
            Map<String, Object> read = new LinkedHashMap<>();
            read.put("count", unread);
            read.put("coupon_count", 0);
            return read;
        });
        server.route("notify/del", call -> {
            int id = call.intParam("id", 0);
            if (!notices(call.user()).removeIf(n -> n.get("id").equals(id))) {
                throw new CloudApiServer.Failure("消息不存在");
            }
            return "";
        });
        server.route("notify/getFeedback", call -> {
            int id = call.intParam("feedback_id", 0);
            List<Map<String, Object>> thread = THREADS.get(id);
            if (thread == null) {
                throw new CloudApiServer.Failure("反馈不存在");
            }
            markRead(call.user(), 2, id);
            Map<String, Object> list = new LinkedHashMap<>();
            list.put("list", thread);
            return list;
        });
        server.route("notify/getProhibit", call -> {
            int id = call.intParam("relation_id", 0);
            Map<String, Object> info = PROHIBITS.get(id);
            if (info == null) {
                throw new CloudApiServer.Failure("消息不存在");
            }
            markRead(call.user(), 3, id);
            Map<String, Object> prohibit = new LinkedHashMap<>();
            prohibit.put("info", info);
            return prohibit;
        });
        server.route("invite_bind/index", call -> {
            Accounts.User me = call.user();
            String deviceNo = call.required("deviceNo");
            DeviceRoutes.Device d = DeviceRoutes.DEVICES.get(deviceNo);
            if (d != null) {
                Map<String, Object> index = new LinkedHashMap<>();
                index.put("maxBindNumber", 5);
                index.put("isBindable", 1);
                index.put("userInfo", d.ownerId == me.user_id ? me : null);
                index.put("device", d);
                return index;
            }
            throw new CloudApiServer.Failure("设备不存在");
        });
    }

    /** Sets a new password after the resetpwd code; a second copy, when sent, must match. */
    private static Object setPassword(Accounts accounts, Call call, String again) {
        String mobile = call.required("mobile");
        String password = call.required("newpassword");
        Accounts.User user = accounts.byMobile(mobile);
        if (user == null) {
            throw new CloudApiServer.Failure("该手机号未注册");
        }
        if (!password.equals(again)) {
            throw new CloudApiServer.Failure("两次输入的密码不一致");
        }
        accounts.checkCode(mobile, "resetpwd", call.required("captcha"));
        user.password = password;
        accounts.logout(user);
        return null;
    }

    /** Adds the user's message to its thread (pid: a message of it) or a new one; staff answer. */
    private static Object feedback(Call call) {
        Accounts.User user = call.user();
        String content = call.required("content");
        int pid = call.intParam("pid", 0);
        Integer threadId = null;
        for (Map.Entry<Integer, List<Map<String, Object>>> e : THREADS.entrySet()) {
            for (Map<String, Object> m : e.getValue()) {
                threadId = pid != 0 && m.get("id").equals(pid) ? e.getKey() : threadId;
            }
        }
        if (pid != 0 && threadId == null) {
            throw new CloudApiServer.Failure("反馈不存在");
        }
        if (threadId == null) {
            threadId = nextId++;
            THREADS.put(threadId, new ArrayList<>());
        }
        List<String> images = new ArrayList<>();
        String json = call.param("images");
        if (json != null) {
            for (String url : json.replaceAll("[\\[\\]\"]", "").replace("\\/", "/").split(",")) {
                if (!url.trim().isEmpty()) {
                    images.add(url.trim());
                }
            }
        }
        THREADS.get(threadId).add(message(2, content, images));
        THREADS.get(threadId).add(message(1, "感谢您的反馈，我们会尽快处理。", new ArrayList<>()));
        notices(user).add(0, notice(2, threadId, "您的反馈有了新回复"));
        return null;
    }

    /** The user's notices; a new user's list starts with one content-violation notice. */
    private static synchronized List<Map<String, Object>> notices(Accounts.User user) {
        return NOTICES.computeIfAbsent(user.user_id, id -> {
            int prohibitId = nextId++;
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("content", "您发布的内容违反社区公约，已被屏蔽。");
            info.put("topic_image", "");
            info.put("image", prohibitImage);
            PROHIBITS.put(prohibitId, info);
            List<Map<String, Object>> list = new ArrayList<>();
            list.add(notice(3, prohibitId, "违规通知"));
            return list;
        });
    }

    /** A plain placeholder picture as PNG: one red disc on grey. */
    private static byte[] picture() throws IOException {
        BufferedImage image = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.LIGHT_GRAY);
        g.fillRect(0, 0, 320, 180);
        g.setColor(new Color(0xD32F2F));
        g.fillOval(100, 30, 120, 120);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void markRead(Accounts.User user, int type, int relationId) {
        for (Map<String, Object> n : notices(user)) {
            if (n.get("type").equals(type) && n.get("relation_id").equals(relationId)) {
                n.put("status", 1);
            }
        }
    }

    private static Map<String, Object> statistics(Accounts.User user) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("user_id", user.user_id);
        data.put("username", user.username);
        data.put("avatar", user.avatar);
        data.put("description", user.description);
        data.put("topic_square_count", "0");
        data.put("fans_count", "0");
        data.put("be_fans_count", "0");
        data.put("be_like_count", "0");
        return data;
    }

    private static synchronized Map<String, Object> notice(int type, int relationId, String title) {
        Map<String, Object> n = new LinkedHashMap<>();
        n.put("id", nextId++);
        n.put("type", type);
        n.put("status", 2);
        n.put("relation_id", relationId);
        n.put("title", title);
        n.put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        return n;
    }

    private static synchronized Map<String, Object> message(int type, String content, List<String> images) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", nextId++);
        m.put("type", type);
        m.put("content", content);
        m.put("image", images);
        m.put("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        return m;
    }

    /** Page n (1-based, 20 a page) of the items. */
    private static List<Map<String, Object>> page(List<Map<String, Object>> items, int n) {
        int from = Math.min(items.size(), (Math.max(1, n) - 1) * 20);
        return new ArrayList<>(items.subList(from, Math.min(items.size(), from + 20)));
    }

    private static String openId(Accounts.User user, String platform) {
        return "weixin".equals(platform) ? user.wxOpenid : "qq".equals(platform) ? user.qqOpenid : user.weiboOpenid;
    }

    private static void setOpenId(Accounts.User user, String platform, String openId) {
        if ("weixin".equals(platform)) {
            user.wxOpenid = openId;
        } else if ("qq".equals(platform)) {
            user.qqOpenid = openId;
        } else {
            user.weiboOpenid = openId;
        }
    }

    private static String orElse(String value, String current) {
        return value != null ? value : current;
    }
}
