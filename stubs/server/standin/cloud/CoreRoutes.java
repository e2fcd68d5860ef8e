// Stand-in for the cloud API: the core paths (accounts, SMS codes, upload, tables, start-up).
package standin.cloud;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Users and tokens (sms/send, user/register, user/login, user/mobilelogin, user/getUserInfo,
 * user/logout, user/saveGuideStatus), common/upload, common/getCountryCodeList,
 * common/getProvinceList, index/checkVersion and index/popup.
 */
public final class CoreRoutes {

    /** Plate prefixes of the provinces, in the order of their ids (1-based). */
    private static final String PROVINCES = "京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼";
    private static final String[] VIDEO_TYPES = {".mp4", ".mov", ".3gp", ".avi", ".mkv", ".ts"};

    /** The latest app release, as index/checkVersion sends it; tests and the harness may change it. */
    public static final class Release {
        public int version_code = 1;
        public String version_name = "1.0";
        public String content = "";
        public String downloadurl = "";
        public String packagesize = "";
        /** MD5 hex of the APK at downloadurl. */
        public String md5 = "";
        /** 2 = the update is forced. */
        public int enforce;
    }

    /** The release that index/checkVersion and index/popup offer. */
    public static volatile Release release = new Release();

    private CoreRoutes() {
    }

    /** Adds the core paths to the server. */
    static void register(CloudApiServer server) {
        Accounts accounts = server.accounts;
        server.route("sms/send", call -> {
            accounts.sendCode(call.required("mobile"), call.required("event"));
            return null;
        });
        server.route("user/register", call -> {
            String mobile = call.required("mobile");
            String password = call.required("password");
            accounts.checkCode(mobile, "register", call.required("captcha"));
            return accounts.login(accounts.register(call.intParam("area_code", 86), mobile, password));
        });
        server.route("user/login", call -> {
            Accounts.User user = accounts.byMobile(call.required("mobile"));
            if (user == null || !user.password.equals(call.required("password"))) {
                throw new CloudApiServer.Failure("手机号或密码错误");
            }
            user.jpushRegistrationId = call.param("jpushRegistrationId");
            return accounts.login(user);
        });
        server.route("user/mobilelogin", call -> {
            String mobile = call.required("mobile");
            accounts.checkCode(mobile, "login", call.required("captcha"));
            Accounts.User user = accounts.byMobile(mobile);
            if (user == null) {
                throw new CloudApiServer.Failure("该手机号未注册");
            }
            user.jpushRegistrationId = call.param("jpushRegistrationId");
            return accounts.login(user);
        });
        server.route("user/getUserInfo", call -> call.user());
        server.route("user/logout", call -> {
            accounts.logout(call.user());
            return null;
        });
        server.route("user/saveGuideStatus", call -> {
            call.user().guide_status = call.intParam("guide_status", 1);
            return null;
        });
        server.route("common/upload", CoreRoutes::upload);
        server.route("common/getCountryCodeList", call -> List.of(
                countryCode(86, "中国"), countryCode(852, "中国香港"),
                countryCode(853, "中国澳门"), countryCode(886, "中国台湾")));
        server.route("common/getProvinceList", call -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = 0; i < PROVINCES.length(); i++) {
                Map<String, Object> province = new LinkedHashMap<>();
                province.put("province_id", i + 1);
                province.put("abbreviation", PROVINCES.substring(i, i + 1));
                list.add(province);
            }
            return list;
        });
        server.route("index/checkVersion", call -> release);
        server.route("index/popup", CoreRoutes::popup);
    }

    /** Stores each file and answers their URLs, videos and images apart, in upload order. */
    private static Object upload(Call call) {
        if (call.uploads.isEmpty()) {
            throw new CloudApiServer.Failure("未上传文件");
        }
        List<String> images = new ArrayList<>();
        List<String> videos = new ArrayList<>();
        for (Call.Upload upload : call.uploads) {
            String url = call.server.storeFile(upload.fileName, upload.content);
            (isVideo(upload.fileName) ? videos : images).add(url);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("images", images);
        result.put("videos", videos);
        return result;
    }

    private static boolean isVideo(String fileName) {
        String lower = fileName.toLowerCase(Locale.ROOT);
        for (String type : VIDEO_TYPES) {
            if (lower.endsWith(type)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The start-up popups: the guide while the user has not seen it, the release when it is
     * newer than the caller's version_code header, and a signed-in user's unread coupons.
     */
    private static Object popup(Call call) {
        Map<String, Object> popup = new LinkedHashMap<>();
        int guideStatus = call.token() == null ? 1 : call.user().guide_status;
        popup.put("guide", Map.of("status", guideStatus));
        Release latest = release;
        if (call.intHeader("version_code") < latest.version_code) {
            Map<String, Object> version = new LinkedHashMap<>();
            version.put("weight", 1);
            version.put("version_code", latest.version_code);
            version.put("version_name", latest.version_name);
            version.put("content", latest.content);
            version.put("downloadurl", latest.downloadurl);
            version.put("packagesize", latest.packagesize);
            version.put("md5", latest.md5);
            version.put("enforce", latest.enforce);
            popup.put("version", version);
        }
        if (call.token() != null) {
            // As user_coupon/getUnread answers them; a weight above the version's shows the update first.
            Map<String, Object> coupon = OrderRoutes.unread(call.user().user_id);
            coupon.put("weight", 2);
            popup.put("coupon", coupon);
        }
        return popup;
    }

    private static Map<String, Object> countryCode(int areaCode, String name) {
        Map<String, Object> code = new LinkedHashMap<>();
        code.put("area_code", areaCode);
        code.put("zh_name", name);
        return code;
    }
}
