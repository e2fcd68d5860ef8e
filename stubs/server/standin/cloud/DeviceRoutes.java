// Stand-in for the cloud API: the device paths (home list, menus, bind/unbind, plate, password, QR codes).
package standin.cloud;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Devices and their owners: index/index, index/getMoreMenu, device/bind, device/unbind,
 * device/saveCarNum, device/updatePassword, device/info, device/migrate, common/unbindContent, and
 * device/qrBind, the URL that a device's QR code holds (key checked; f=2 answers the device's
 * transfer information instead of binding it). A device belongs to the user whose token bound it.
 */
public final class DeviceRoutes {

    /** The key that every device QR code carries. */
    public static final String QR_KEY = "Q2DzVuV1xIUbQcoZ";
    /** Plate prefixes of the provinces, in the order of their ids (as common/getProvinceList). */
    private static final String PROVINCES = "京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼";

    /** One device of the registry; its public fields are sent as the app's Device model. */
    public static final class Device {
        public int deviceId;
        public String deviceNo;
        public int deviceTypeId = 1;
        public String name = "行车记录仪";
        public String image = "";
        public String carNum = "";
        public String province_id = "";
        public String province_abbr = "";
        public int is_activate;
        public int is_recharge = 1;
        public int have_monitor = 1;
        public String flow_tips_content = "";
        public String flow_tips_color = "#FF6D00";
        public List<Map<String, Object>> indexMenu;
        /** The device password that binding needs. */
        public transient String password = "123456";
        /** The owner's user id; 0 while the device is not bound. */
        public transient int ownerId;
    }

    /** The registry of devices, by device number; each server starts with CG10001..CG10005 (password 123456). */
    public static final Map<String, Device> DEVICES = new LinkedHashMap<>();

    /** Fills the registry with the seeded devices, none of them bound. */
    public static synchronized void seed() {
        DEVICES.clear();
        for (int i = 1; i <= 5; i++) {
            Device device = new Device();
            device.deviceId = i;
            device.deviceNo = "CG1000" + i;
            // Odd devices come activated, even ones need activation.
            device.is_activate = i % 2;
            DEVICES.put(device.deviceNo, device);
        }
    }

    private DeviceRoutes() {
    }

    /** Adds the device paths to the server. */
    static void register(CloudApiServer server) {
        seed();
        server.route("index/index", call -> {
            int userId = call.user().user_id;
            List<Device> list = new ArrayList<>();
            for (Device device : devices()) {
                if (device.ownerId == userId) {
                    device.indexMenu = indexMenu();
                    list.add(device);
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", list);
            data.put("allow_show_card", 1);
            data.put("total_count", list.size());
            return data;
        });
        server.route("index/getMoreMenu", call -> moreMenu());
        server.route("device/info", call -> owned(call, call.intParam("deviceId", 0)));
        server.route("device/bind", call -> {
            Device device = DEVICES.get(call.required("device_num").toUpperCase());
            if (device == null || !device.password.equals(call.required("password"))) {
                throw new CloudApiServer.Failure("设备号或设备密码错误");
            }
            bind(device, call.user().user_id);
            setPlate(device, call.param("hphm"), call.param("province_id"));
            return null;
        });
        server.route("device/qrBind", call -> {
            if (!QR_KEY.equals(call.param("key"))) {
                throw new CloudApiServer.Failure("二维码无效");
            }
            Device device = DEVICES.get(call.required("device_num"));
            if (device == null) {
                throw new CloudApiServer.Failure("设备不存在");
            }
            if ("2".equals(call.param("f"))) {
                return transfer(device);
            }
            bind(device, call.user().user_id);
            return null;
        });
        server.route("device/unbind", call -> {
            Device device = owned(call, call.intParam("device_id", 0));
            device.ownerId = 0;
            // synchronous_clean=1: the device's cloud data (tracks, videos, images) goes with it.
            if (call.intParam("synchronous_clean", 0) == 1) {
                TrackRoutes.TRIPS.remove(device.deviceNo);
                MediaRoutes.clearDevice(device.deviceId);
            }
            return null;
        });
        server.route("device/saveCarNum", call -> {
            Device device = owned(call, call.intParam("device_id", 0));
            setPlate(device, call.required("hphm"), call.required("province_id"));
            return null;
        });
        server.route("device/updatePassword", call -> {
            Device device = owned(call, call.intParam("deviceId", 0));
            String mobile = call.required("mobile");
            server.accounts.checkCode(mobile, "resetpwd", call.required("captcha"));
            String password = call.required("newPassword");
            if (!password.equals(call.required("secNewPassword"))) {
                throw new CloudApiServer.Failure("两次输入的密码不一致");
            }
            device.password = password;
            return null;
        });
        server.route("device/migrate", call -> {
            Device old = DEVICES.get(call.required("old_device_num"));
            int userId = call.user().user_id;
            if (old == null || old.ownerId != userId) {
                throw new CloudApiServer.Failure("原设备不属于当前用户");
            }
            Device target = DEVICES.get(call.required("new_device_num"));
            if (target == null) {
                throw new CloudApiServer.Failure("设备不存在");
            }
            bind(target, userId);
            target.carNum = old.carNum;
            target.province_id = old.province_id;
            target.province_abbr = old.province_abbr;
            old.ownerId = 0;
            return null;
        });
        server.route("common/unbindContent", call -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("clean_notice", "勾选后将同时删除该设备在云端的视频、照片和轨迹，且无法恢复。");
            data.put("unbind_agreement", "解绑后您将无法再查看该设备的数据，设备可由他人重新绑定。");
            return data;
        });
    }

    /** The user's bound devices, in registry order (device/index lists them). */
    public static synchronized List<Device> ownedBy(int userId) {
        List<Device> owned = new ArrayList<>();
        for (Device device : DEVICES.values()) {
            if (device.ownerId == userId) {
                owned.add(device);
            }
        }
        return owned;
    }

    /** Puts a device in the registry, bound to the user whatever it was bound to before; tests seed with it. */
    public static synchronized Device seedBound(int userId, int deviceId, String deviceNo) {
        Device device = DEVICES.computeIfAbsent(deviceNo, no -> new Device());
        device.deviceId = deviceId;
        device.deviceNo = deviceNo;
        device.ownerId = userId;
        return device;
    }

    private static synchronized List<Device> devices() {
        return new ArrayList<>(DEVICES.values());
    }

    /** Binds a free device to the user; a device bound already fails. */
    private static synchronized void bind(Device device, int userId) {
        if (device.ownerId != 0) {
            throw new CloudApiServer.Failure("该设备已被绑定");
        }
        device.ownerId = userId;
    }

    /** The caller's device with that id; fails for other users' devices. */
    private static Device owned(Call call, int deviceId) {
        int userId = call.user().user_id;
        for (Device device : devices()) {
            if (device.deviceId == deviceId && device.ownerId == userId) {
                return device;
            }
        }
        throw new CloudApiServer.Failure("设备不存在");
    }

    /** Sets the plate from its rest and the province id; an empty rest clears it. */
    private static void setPlate(Device device, String hphm, String provinceId) {
        if (hphm == null || hphm.isEmpty()) {
            return;
        }
        int id;
        try {
            id = Integer.parseInt(provinceId);
        } catch (NumberFormatException e) {
            throw new CloudApiServer.Failure("请选择省份");
        }
        if (id < 1 || id > PROVINCES.length()) {
            throw new CloudApiServer.Failure("请选择省份");
        }
        device.province_id = String.valueOf(id);
        device.province_abbr = PROVINCES.substring(id - 1, id);
        device.carNum = device.province_abbr + hphm.toUpperCase();
    }

    /** What the transfer screen shows about the new device. */
    private static Object transfer(Device device) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("device_number", device.deviceNo);
        data.put("device_type_text", device.name);
        data.put("device_type_image", device.image);
        data.put("tips_title", "数据转移须知");
        List<Map<String, Object>> tips = new ArrayList<>();
        for (String tip : new String[]{"原设备的云端视频、照片和轨迹将转移到新设备", "转移后原设备将自动解绑"}) {
            tips.add(Map.of("content", tip));
        }
        data.put("tips_list", tips);
        data.put("tips_count", tips.size());
        data.put("protocol_url", "about:blank");
        return data;
    }

    /** The home card's menu: routes and activity names, as DeviceMenuRouter opens them. */
    private static List<Map<String, Object>> indexMenu() {
        List<Map<String, Object>> menu = new ArrayList<>();
        menu.add(menu("最后位置", "sjzx://car.guard.cn/device/lastLocationActivity", "deviceNo={deviceNo}", 1));
        menu.add(menu("行车轨迹", "com.valriro.device.TrackQueryActivity", "", 1));
        menu.add(menu("云端视频", "com.valriro.media.VideoLibraryActivity", "", 0));
        menu.add(menu("流量充值", "sjzx://car.guard.cn/flow/topup", "deviceId={deviceId}&deviceTypeId={deviceTypeId}", 0));
        menu.add(menu("违章查询", "sjzx://car.guard.cn/ui/preccancyQueryA", "deviceId={deviceId}", 0));
        menu.add(menu("更多", "com.valriro.device.DeviceMoreActivity", "", 0));
        return menu;
    }

    /** The device's "more" menu. */
    private static List<Map<String, Object>> moreMenu() {
        List<Map<String, Object>> menu = new ArrayList<>();
        menu.add(menu("设置车牌", "sjzx://car.guard.cn/device/addCarNumActivity", "", 0));
        menu.add(menu("修改设备密码", "sjzx://car.guard.cn/device/updateDevicePwdActivity", "", 0));
        menu.add(menu("数据转移", "com.valriro.device.DeviceScanActivity", "device_number={deviceNo}", 0));
        menu.add(menu("设备Wi-Fi", "com.valriro.device.DeviceWifiActivity", "", 0));
        menu.add(menu("邀请好友", "sjzx://car.guard.cn/person/inviteFriendsActivity", "", 0));
        menu.add(menu("解绑设备", "sjzx://car.guard.cn/device/untyingDeviceActivity", "", 0));
        menu.add(menu("流量使用", "sjzx://car.guard.cn/flow/select", "deviceId={deviceId}", 0));
        return menu;
    }

    private static Map<String, Object> menu(String title, String url, String params, int onlyActivated) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("title", title);
        item.put("icon_image", "");
        item.put("type", 1);
        item.put("android_url", url);
        item.put("android_params", params);
        item.put("only_click_activate", onlyActivated);
        return item;
    }
}
