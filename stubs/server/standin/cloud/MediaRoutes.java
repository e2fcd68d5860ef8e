// Stand-in for the cloud API: the media paths (a user's devices, cloud videos and images, live-view commands).
package standin.cloud;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * device/index, video/getUserVideoList, image/getUserImageList, video/save, image/save, video/del,
 * image/del, device/sendOrder, device/touchSendOrder and device/checkOrderStatus, over media kept
 * per device.
 */
public final class MediaRoutes {

    /** Items in one page of a list. */
    private static final int PAGE_SIZE = 10;

    /** One cloud video; its public fields are sent as the app's MediaVideo model. */
    public static final class Video {
        public int videoId;
        public int deviceId;
        public String url;
        public String thumbnail = "";
        public String title;
        public String address = "";
        public String addTimeDate = "";
        public String share_url = "";
        public String shape = "0";
        public String size = "";
        public String duration = "";
    }

    /** One cloud image; its public fields are sent as the app's MediaImage model. */
    public static final class Image {
        public int imageId;
        public int deviceId;
        public String url;
        public String title;
        public String address = "";
        public String addTimeDate = "";
        public String share_url = "";
    }

    /** A live-view command and how far the device has got with it. */
    private static final class Order {
        String deviceNo;
        int polls;
    }

    /** Cloud videos of each device id, newest first. */
    public static final Map<Integer, List<Video>> VIDEOS = new LinkedHashMap<>();
    /** Cloud images of each device id, newest first. */
    public static final Map<Integer, List<Image>> IMAGES = new LinkedHashMap<>();
    private static final Map<String, Order> ORDERS = new LinkedHashMap<>();
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private MediaRoutes() {
    }

    /** Stores a video of the device and returns it. */
    public static synchronized Video addVideo(int deviceId, String url, String title) {
        Video video = new Video();
        video.videoId = NEXT_ID.getAndIncrement();
        video.deviceId = deviceId;
        video.url = url;
        video.title = title;
        VIDEOS.computeIfAbsent(deviceId, k -> new ArrayList<>()).add(0, video);
        return video;
    }

    /** Stores an image of the device and returns it. */
    public static synchronized Image addImage(int deviceId, String url, String title) {
        Image image = new Image();
        image.imageId = NEXT_ID.getAndIncrement();
        image.deviceId = deviceId;
        image.url = url;
        image.title = title;
        IMAGES.computeIfAbsent(deviceId, k -> new ArrayList<>()).add(0, image);
        return image;
    }

    /** Drops one device's videos and images. */
    static synchronized void clearDevice(int deviceId) {
        VIDEOS.remove(deviceId);
        IMAGES.remove(deviceId);
    }

    /** Forgets every device, medium and command. */
    public static synchronized void clear() {
        VIDEOS.clear();
        IMAGES.clear();
        ORDERS.clear();
    }

    /** Adds the media paths to the server. */
    static void register(CloudApiServer server) {
        server.route("device/index", call -> {
            return page(DeviceRoutes.ownedBy(call.user().user_id), call.intParam("pageNum", 1));
        });
        server.route("video/getUserVideoList", call -> {
            call.user();
            return page(VIDEOS.getOrDefault(call.intParam("deviceId", 0), new ArrayList<>()), call.intParam("pageNum", 1));
        });
        server.route("image/getUserImageList", call -> {
            call.user();
            return page(IMAGES.getOrDefault(call.intParam("deviceId", 0), new ArrayList<>()), call.intParam("pageNum", 1));
        });
        server.route("video/save", call -> {
            video(call).title = call.required("title");
            return null;
        });
        server.route("image/save", call -> {
            image(call).title = call.required("title");
            return null;
        });
        server.route("video/del", call -> {
            Video video = video(call);
            VIDEOS.get(video.deviceId).remove(video);
            return null;
        });
        server.route("image/del", call -> {
            Image image = image(call);
            IMAGES.get(image.deviceId).remove(image);
            return null;
        });
        server.route("device/sendOrder", call -> order(call.required("device_number"), call.required("order")));
        server.route("device/touchSendOrder", call -> {
            List<DeviceRoutes.Device> devices = DeviceRoutes.ownedBy(call.user().user_id);
            if (devices.isEmpty()) {
                throw new CloudApiServer.Failure("未绑定设备");
            }
            return order(devices.get(0).deviceNo, "open_monitor");
        });
        server.route("device/checkOrderStatus", call -> {
            call.user();
            Order order = ORDERS.get(call.required("msg_id"));
            if (order == null) {
                throw new CloudApiServer.Failure("指令不存在");
            }
            // The device first reports it received the command, then that it is preparing.
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("status", ++order.polls < 2 ? 2 : 4);
            data.put("msg_id", call.required("msg_id"));
            data.put("device_number", order.deviceNo);
            return data;
        });
    }

    /** Page pageNum (from 1) of items, as {totalCount, list}. */
    private static synchronized Map<String, Object> page(List<?> items, int pageNum) {
        int from = Math.min(items.size(), Math.max(0, pageNum - 1) * PAGE_SIZE);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("totalCount", items.size());
        data.put("list", new ArrayList<>(items.subList(from, Math.min(items.size(), from + PAGE_SIZE))));
        return data;
    }

    /** Accepts a command for the device and returns its Operate. */
    private static synchronized Map<String, Object> order(String deviceNo, String command) {
        String msgId = "m" + NEXT_ID.getAndIncrement();
        if ("open_monitor".equals(command)) {
            Order order = new Order();
            order.deviceNo = deviceNo;
            ORDERS.put(msgId, order);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("status", 1);
        data.put("msg_id", msgId);
        data.put("connect_time_out", 20);
        data.put("display_time_out", 20);
        data.put("video_time_out", 600);
        data.put("device_number", deviceNo);
        return data;
    }

    /** The video named by videoId, or a failure. */
    private static synchronized Video video(Call call) {
        call.user();
        int id = call.intParam("videoId", 0);
        for (List<Video> videos : VIDEOS.values()) {
            for (Video video : videos) {
                if (video.videoId == id) return video;
            }
        }
        throw new CloudApiServer.Failure("视频不存在");
    }

    /** The image named by imageId, or a failure. */
    private static synchronized Image image(Call call) {
        call.user();
        int id = call.intParam("imageId", 0);
        for (List<Image> images : IMAGES.values()) {
            for (Image image : images) {
                if (image.imageId == id) return image;
            }
        }
        throw new CloudApiServer.Failure("图片不存在");
    }
}
