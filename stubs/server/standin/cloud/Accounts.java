// Stand-in for the cloud API: the accounts it keeps in memory.
package standin.cloud;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Users by mobile, login tokens, and the SMS codes that sms/send issues.
 */
public final class Accounts {

    /** How long an SMS code stays valid. */
    static final long CODE_TTL_MS = 10 * 60 * 1000L;
    /** The least time between two codes for the same mobile and event. */
    static final long RESEND_MS = 60 * 1000L;

    /** One account; its public fields are sent as the app's User model. */
    public static final class User {
        public String token;
        public int user_id;
        public String username;
        public String avatar = "";
        public String mobile;
        public int gender;
        public String birthday = "";
        public String description = "";
        public String convention_status = "1";
        public long createtime;
        public int area_code;
        /** Third-party accounts bound to this user (user/thirdBind, user/mobileBindThird). */
        public String wxOpenid;
        public String qqOpenid;
        public String weiboOpenid;
        public transient String password;
        /** 1 once the user has seen the guide (user/saveGuideStatus). */
        public transient int guide_status;
        /** The push id last sent at login. */
        public transient String jpushRegistrationId;
    }

    private static final class Code {
        final String value;
        final long sentAt;

        Code(String value, long sentAt) {
            this.value = value;
            this.sentAt = sentAt;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> byMobile = new ConcurrentHashMap<>();
    private final Map<String, User> byToken = new ConcurrentHashMap<>();
    private final Map<String, Code> codes = new ConcurrentHashMap<>();

    /** Issues a 4-digit code for the mobile and event (register, login, resetpwd, ...). */
    public synchronized String sendCode(String mobile, String event) {
        Code last = codes.get(mobile + "|" + event);
        long now = System.currentTimeMillis();
        if (last != null && now - last.sentAt < RESEND_MS) {
            throw new CloudApiServer.Failure("请一分钟后再获取验证码");
        }
        String value = String.format("%04d", random.nextInt(10000));
        codes.put(mobile + "|" + event, new Code(value, now));
        // The code is printed to standard output rather than sent by SMS, so a local run reads it
        // from the console or through lastCode.
        System.out.println("[cloud stand-in] SMS code for " + mobile + " (" + event + "): " + value);
        return value;
    }

    /** The code last issued for the mobile and event, or null (what the SMS would have said). */
    public String lastCode(String mobile, String event) {
        Code code = codes.get(mobile + "|" + event);
        return code == null ? null : code.value;
    }

    /** Uses up the code for the mobile and event; fails when it is wrong or expired. */
    public synchronized void checkCode(String mobile, String event, String value) {
        Code code = codes.get(mobile + "|" + event);
        if (code == null || !code.value.equals(value)
                || System.currentTimeMillis() - code.sentAt > CODE_TTL_MS) {
            throw new CloudApiServer.Failure("验证码错误");
        }
        codes.remove(mobile + "|" + event);
    }

    /** Creates an account; fails when the mobile is taken. */
    public synchronized User register(int areaCode, String mobile, String password) {
        if (byMobile.containsKey(mobile)) {
            throw new CloudApiServer.Failure("该手机号已注册");
        }
        User user = new User();
        user.user_id = byMobile.size() + 1;
        user.mobile = mobile;
        user.area_code = areaCode;
        user.username = "user" + mobile.substring(Math.max(0, mobile.length() - 4));
        user.password = password;
        user.createtime = System.currentTimeMillis() / 1000;
        byMobile.put(mobile, user);
        return user;
    }

    /** The account of a mobile, or null. */
    public User byMobile(String mobile) {
        return byMobile.get(mobile);
    }

    /** The account bound to a third-party account (platform weixin, qq or weibo), or null. */
    public User byOpenId(String platform, String openId) {
        for (User user : byMobile.values()) {
            String bound = "weixin".equals(platform) ? user.wxOpenid : "qq".equals(platform) ? user.qqOpenid : user.weiboOpenid;
            if (openId.equals(bound)) {
                return user;
            }
        }
        return null;
    }

    /** Moves the account to another mobile; fails when that mobile is taken. */
    public synchronized void changeMobile(User user, String mobile) {
        if (byMobile.containsKey(mobile)) {
            throw new CloudApiServer.Failure("该手机号已注册");
        }
        byMobile.remove(user.mobile);
        user.mobile = mobile;
        byMobile.put(mobile, user);
    }

    /** The account whose current token this is, or null. */
    public User byToken(String token) {
        return byToken.get(token);
    }

    /** Gives the user a new token; the old one stops being valid. */
    public synchronized User login(User user) {
        logout(user);
        user.token = UUID.randomUUID().toString().replace("-", "");
        byToken.put(user.token, user);
        return user;
    }

    /** Makes the user's token invalid. */
    public synchronized void logout(User user) {
        if (user.token != null) {
            byToken.remove(user.token);
            user.token = null;
        }
    }
}
