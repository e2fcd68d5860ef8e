// Stand-in for the cloud API: the orders paths (plans, data usage, orders, payment sign data, coupons).
package standin.cloud;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Plans (plan/index, plan/getActivatePlanList), usage (Flow/index, Flow/getActivateFlowInfo), the
 * user's orders (order/order, order/info, order/orderList, order/getOrderTab, order/cancelOrder),
 * payment sign data (payment/payByAlipay, payment/payByWechat), coupons (user_coupon/index,
 * user_coupon/getUnread). An order carries its plans, coupon and price (plans less
 * coupon), stays unpaid until {@link #markPaid} (the payment provider's notice) and is cancelled
 * when its pay window ends. Each user starts with a seeded set of coupons.
 */
public final class OrderRoutes {

    /** Seconds an order may stay unpaid before it is cancelled. */
    private static final int PAY_WINDOW_SECONDS = 1800;
    /** Order statuses as the app reads them. */
    public static final int UNPAID = 1;
    public static final int PAID = 2;
    public static final int CANCELLED = 5;
    /** Plan types: base data, video data, device activation, base + video bundle. */
    static final int TYPE_BASE = 1;
    static final int TYPE_VIDEO = 2;
    static final int TYPE_ACTIVATE = 3;
    static final int TYPE_DISCOUNT = 4;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Gson GSON = new Gson();


    /** One plan of the catalogue. */
    static final class Plan {
        final int id;
        final int type;
        final String name;
        final BigDecimal price;
        final String flow;
        /** Days the plan is valid. */
        final int days;

        Plan(int id, int type, String name, String price, String flow, int days) {
            this.id = id;
            this.type = type;
            this.name = name;
            this.price = new BigDecimal(price);
            this.flow = flow;
            this.days = days;
        }

        /** The validity as the app shows it: whole years, else days. */
        String expireText() {
            return days % 365 == 0 ? days / 365 + "年" : days + "天";
        }
    }

    /** One coupon; its public fields are sent as the app's Coupon.ListBean. */
    public static final class UserCoupon {
        public String id;
        public String type_name;
        public String content;
        public int value;
        public int min_amount;
        public int discount_type = 1;
        public String start_time;
        public String end_time;
        public int state = 1;
        /** 1 unused, 2 used, 3 expired. */
        public int status = 1;
        /** Why the coupon can't be used for the plan asked about; empty when it can. */
        public String reason = "";
        transient int userId;
        /** The plan type and plan it is for; 0 = any. */
        transient int planType;
        transient int planId;
        transient Instant end;
        transient boolean unread = true;
    }

    /** One line of an order; sent as Order.OrderGoods. */
    public static final class Goods {
        public int id;
        public int order_id;
        public int plan_type_id;
        public int plan_id;
        public String plan_image = "";
        public String plan_name;
        public String original_price;
        public String price;
        public int quantity;
        public String gifts = "";
        public int expire;
        public String expire_text;
        public String plan_description = "";
        public String flow;
    }

    /** One order; its public fields are sent as the app's Order. */
    public static final class Order {
        public int order_id;
        public int orderId;
        public String order_sn;
        public int status = UNPAID;
        public String status_text;
        public String create_time;
        public String pay_time = "";
        public String cancel_time = "";
        public String free_pay_time;
        public String original_total_price;
        public String total_price;
        public String offer_amount;
        public String coupon_value = "0";
        public String promotions = "";
        public String pay_way = "";
        public String pay_way_text = "";
        public String car_num = "";
        public String device_num;
        public String device_type = "行车记录仪";
        public String device_img = "";
        public int order_goods_count;
        public List<Goods> order_goods = new ArrayList<>();
        transient int userId;
        transient int deviceId;
        transient Instant created;
        transient UserCoupon coupon;
    }

    /** The plan catalogue by id. */
    static final Map<Integer, Plan> PLANS = new LinkedHashMap<>();
    /** Orders by id, in the order they were made. */
    static final Map<Integer, Order> ORDERS = new LinkedHashMap<>();
    /** Coupons of each user, by user id. */
    static final Map<Integer, List<UserCoupon>> COUPONS = new LinkedHashMap<>();
    /** Devices whose activation order was paid. */
    static final Set<Integer> ACTIVATED = new HashSet<>();

    private OrderRoutes() {
    }

    /** Adds the orders paths to the server, with an empty order book and the seeded catalogue. */
    static synchronized void register(CloudApiServer server) {
        ORDERS.clear();
        COUPONS.clear();
        ACTIVATED.clear();
        PLANS.clear();
        for (Plan p : new Plan[]{
                new Plan(1, TYPE_BASE, "基础月包", "30.00", "3G", 30),
                new Plan(2, TYPE_BASE, "基础年包", "300.00", "36G", 365),
                new Plan(11, TYPE_VIDEO, "视频月包", "20.00", "10G", 30),
                new Plan(21, TYPE_DISCOUNT, "基础+视频月包", "45.00", "13G", 30),
                new Plan(31, TYPE_ACTIVATE, "设备激活", "99.00", "1G", 30)}) {
            PLANS.put(p.id, p);
        }
        server.route("plan/index", call -> dataPlans());
        server.route("plan/getActivatePlanList", call -> activatePlan());
        server.route("Flow/index", call -> flowInfo(call.user().user_id, call.intParam("deviceId", 0)));
        server.route("Flow/getActivateFlowInfo", call -> activateResult(call.user().user_id, call.intParam("device_id", 0)));
        server.route("order/order", call -> createOrder(call.user().user_id, call.intParam("deviceId", 0),
                call.param("couponId"), call.required("info")));
        server.route("order/info", call -> owned(call.user().user_id, call.intParam("orderId", 0)));
        server.route("order/cancelOrder", call -> {
            Order order = owned(call.user().user_id, call.intParam("orderId", 0));
            if (order.status != UNPAID) {
                throw new CloudApiServer.Failure("订单不可取消");
            }
            cancel(order);
            return null;
        });
        server.route("order/getOrderTab", call -> List.of(tab(0, "全部"), tab(UNPAID, "待支付"), tab(PAID, "已完成"),
                tab(CANCELLED, "已取消")));
        server.route("order/orderList", call -> orderList(call.user().user_id, call.intParam("status", 0),
                call.intParam("pageNum", 1)));
        server.route("payment/payByAlipay", call -> {
            Order order = payable(call.user().user_id, call.intParam("order_id", 0));
            Map<String, Object> data = new LinkedHashMap<>();
            // In this stub the sign is only the hex hash code of order_sn and the string carries
            // no sign_type, charset, timestamp or version. Alipay's app payment expects an RSA
            // signature over the sorted request parameters along with those fields, and it rejects
            // an order string whose signature does not verify.
            data.put("signData", "app_id=2021000000000000&method=alipay.trade.app.pay&biz_content="
                    + "{\"out_trade_no\":\"" + order.order_sn + "\",\"total_amount\":\"" + order.total_price
                    + "\"}&sign=" + Integer.toHexString(order.order_sn.hashCode()));
            return data;
        });
        server.route("payment/payByWechat", call -> {
            Order order = payable(call.user().user_id, call.intParam("order_id", 0));
            Map<String, Object> sign = new LinkedHashMap<>();
            sign.put("appid", "wx0000000000000000");
            sign.put("partnerid", "1900000109");
            // In this stub the prepay id is made up from order_sn. With WeChat Pay, the prepay id
            // is the one that its unified order call returned for the order.
            sign.put("prepayid", "wx" + order.order_sn);
            sign.put("noncestr", Integer.toHexString(order.order_id * 7919));
            sign.put("timestamp", String.valueOf(Instant.now().getEpochSecond()));
            sign.put("package", "Sign=WXPay");
            // In this stub the sign is only the hex hash code of order_sn. WeChat Pay checks a
            // signature computed over the other fields with the merchant's key, and the payment
            // fails when that signature does not match.
            sign.put("sign", Integer.toHexString(order.order_sn.hashCode()));
            return Map.of("signData", sign);
        });
        server.route("user_coupon/index", call -> coupons(call.user().user_id, call.intParam("page", 1),
                call.intParam("page_size", 10), call.param("status"), call.intParam("source", 1),
                call.intParam("plan_type", 0), call.intParam("plan_id", 0)));
        server.route("user_coupon/getUnread", call -> unread(call.user().user_id));
    }

    /** The payment provider's notice that an order is paid: status 2, pay time and way; an activation order activates its device and gifts coupons. */
    public static synchronized void markPaid(int orderId, String payWayText) {
        Order order = ORDERS.get(orderId);
        if (order == null || refresh(order).status != UNPAID) {
            throw new IllegalStateException("order " + orderId + " is not unpaid");
        }
        order.status = PAID;
        order.status_text = "已完成";
        order.pay_time = now();
        order.pay_way_text = payWayText;
        order.free_pay_time = "0";
        for (Goods goods : order.order_goods) {
            if (goods.plan_type_id == TYPE_ACTIVATE && ACTIVATED.add(order.deviceId)) {
                for (DeviceRoutes.Device device : DeviceRoutes.DEVICES.values()) {
                    if (device.deviceId == order.deviceId) {
                        device.is_activate = 1;
                    }
                }
                couponsOf(order.userId).add(coupon(order.userId, "gift" + order.deviceId + "a", "激活赠券", 10, 0, 0, 0, 30));
                couponsOf(order.userId).add(coupon(order.userId, "gift" + order.deviceId + "b", "视频赠券", 15, 0, TYPE_VIDEO, 0, 30));
            }
        }
    }

    /** An order as it stands now (tests read prices and statuses through it). */
    public static synchronized Order order(int orderId) {
        Order order = ORDERS.get(orderId);
        return order == null ? null : refresh(order);
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static Map<String, Object> tab(int status, String name) {
        Map<String, Object> tab = new LinkedHashMap<>();
        tab.put("status", status);
        tab.put("tab", name);
        return tab;
    }

    /** The catalogue as DataPlanInfo: base, video and bundle plan lists. */
    private static Map<String, Object> dataPlans() {
        List<Object> base = new ArrayList<>();
        List<Object> video = new ArrayList<>();
        List<Object> discount = new ArrayList<>();
        for (Plan p : PLANS.values()) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", p.id);
            m.put("plan_type_id", p.type);
            m.put("name", p.name);
            m.put("price", money(p.price));
            m.put("image", "");
            m.put("skip_expire_text", p.expireText());
            m.put("expire_text", "有效期" + p.expireText());
            if (p.type == TYPE_BASE) {
                m.put("flow", p.flow);
                m.put("month_flow", p.flow);
                m.put("tips", "全国通用");
                base.add(m);
            } else if (p.type == TYPE_VIDEO) {
                m.put("flow", p.flow);
                m.put("tips", "仅限视频");
                video.add(m);
            } else if (p.type == TYPE_DISCOUNT) {
                // The bundle of the base and the video month plans.
                Plan baseMonth = PLANS.get(1);
                Plan videoMonth = PLANS.get(11);
                m.put("plan_base_name", baseMonth.name);
                m.put("plan_base_price", money(baseMonth.price));
                m.put("plan_base_flow", baseMonth.flow);
                m.put("plan_base_expire_text", baseMonth.expireText());
                m.put("plan_video_name", videoMonth.name);
                m.put("plan_video_price", money(videoMonth.price));
                m.put("plan_video_flow", videoMonth.flow);
                m.put("plan_video_expire_text", videoMonth.expireText());
                BigDecimal original = baseMonth.price.add(videoMonth.price);
                m.put("original_price", money(original));
                m.put("discount_amount", money(original.subtract(p.price)));
                discount.add(m);
            }
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("baseInfo", Map.of("name", "基础流量", "list", base));
        info.put("discountInfo", Map.of("name", "优惠套餐", "list", discount));
        info.put("videoInfo", Map.of("name", "视频流量", "list", video));
        return info;
    }

    private static Map<String, Object> activatePlan() {
        Plan p = PLANS.get(31);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("id", p.id);
        info.put("plan_type_id", p.type);
        info.put("total_price", money(p.price));
        info.put("list", List.of(Map.of("color", 0xFF1AAB4C, "color_word", "激活", "content", "激活即送1G基础流量"),
                Map.of("color", 0xFFFF9800, "color_word", "赠券", "content", "激活后赠送流量优惠券")));
        return info;
    }

    /** Usage of a device, one entry per paid plan line of the user's orders for it. */
    private static synchronized Map<String, Object> flowInfo(int userId, int deviceId) {
        List<Object> base = new ArrayList<>();
        List<Object> video = new ArrayList<>();
        for (Order order : ORDERS.values()) {
            if (order.userId != userId || order.deviceId != deviceId || order.status != PAID) {
                continue;
            }
            for (Goods g : order.order_goods) {
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("name", g.plan_name);
                info.put("expireDesc", g.expire_text);
                info.put("useFlow", "0MB");
                info.put("totalFlow", g.flow);
                info.put("surplusFlow", g.flow);
                info.put("useFlowPercent", 0f);
                info.put("useFlowText", "已使用");
                info.put("totalFlowIcon", "");
                info.put("isInfinite", 1);
                info.put("status", 1);
                (g.plan_type_id == TYPE_VIDEO ? video : base).add(info);
            }
        }
        Map<String, Object> flow = new LinkedHashMap<>();
        flow.put("base", base.isEmpty() ? null : Map.of("name", "基础流量", "info", base));
        flow.put("video", video.isEmpty() ? null : Map.of("name", "视频流量", "info", video));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("flowInfo", flow);
        result.put("settleAccountsText", "每月1日结算");
        result.put("appFlowStatistics", base.isEmpty() && video.isEmpty() ? List.of()
                : List.of(Map.of("name", "video", "nameDesc", "视频上传", "useFlow", "0MB"),
                Map.of("name", "monitor", "nameDesc", "实时监控", "useFlow", "0MB")));
        return result;
    }

    /** The activation texts and the coupons it gifted; fails while the device is not activated. */
    private static synchronized Map<String, Object> activateResult(int userId, int deviceId) {
        if (!ACTIVATED.contains(deviceId)) {
            throw new CloudApiServer.Failure("设备未激活");
        }
        List<UserCoupon> gifts = new ArrayList<>();
        for (UserCoupon c : couponsOf(userId)) {
            if (c.id.startsWith("gift" + deviceId)) {
                gifts.add(c);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("title", "激活成功");
        data.put("big_title", "设备已激活");
        data.put("base_content", "已赠送1G基础流量");
        data.put("video_content", "");
        data.put("activate_description", "优惠券已放入您的账户");
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("data", data);
        result.put("list", gifts);
        return result;
    }

    /** Makes an unpaid order for the plans in info at plan prices less the coupon, using the coupon up. */
    private static synchronized Order createOrder(int userId, int deviceId, String couponId, String info) {
        List<Map<String, Object>> lines;
        try {
            lines = GSON.fromJson(info, new TypeToken<List<Map<String, Object>>>() { }.getType());
        } catch (JsonParseException e) {
            throw new CloudApiServer.Failure("信息有误");
        }
        if (lines == null || lines.isEmpty()) {
            throw new CloudApiServer.Failure("请选择套餐");
        }
        Order order = new Order();
        order.order_id = order.orderId = ORDERS.size() + 1;
        order.userId = userId;
        order.deviceId = deviceId;
        order.device_num = "CG1000" + deviceId;
        order.created = Instant.now();
        order.create_time = now();
        order.order_sn = String.format("%tY%<tm%<td%06d", LocalDateTime.now(), order.order_id);
        BigDecimal total = BigDecimal.ZERO;
        for (Map<String, Object> line : lines) {
            Plan plan = PLANS.get(line.get("id") == null ? 0 : ((Number) line.get("id")).intValue());
            if (plan == null) {
                throw new CloudApiServer.Failure("套餐不存在");
            }
            int quantity = line.get("quantity") == null ? 1 : Math.max(1, ((Number) line.get("quantity")).intValue());
            Goods goods = new Goods();
            goods.id = order.order_goods.size() + 1;
            goods.order_id = order.order_id;
            goods.plan_type_id = plan.type;
            goods.plan_id = plan.id;
            goods.plan_name = plan.name;
            goods.original_price = goods.price = money(plan.price);
            goods.quantity = quantity;
            goods.flow = plan.flow;
            goods.expire = plan.days;
            goods.expire_text = plan.expireText();
            order.order_goods.add(goods);
            total = total.add(plan.price.multiply(BigDecimal.valueOf(quantity)));
        }
        BigDecimal pay = total;
        if (couponId != null && !couponId.isEmpty()) {
            UserCoupon coupon = null;
            for (UserCoupon c : couponsOf(userId)) {
                if (c.id.equals(couponId)) {
                    coupon = c;
                }
            }
            for (Goods g : order.order_goods) {
                if (coupon == null || !reasonFor(coupon, g.plan_type_id, g.plan_id, total).isEmpty()) {
                    throw new CloudApiServer.Failure("优惠券不可用");
                }
            }
            coupon.status = 2;
            order.coupon = coupon;
            order.coupon_value = String.valueOf(coupon.value);
            pay = total.subtract(BigDecimal.valueOf(coupon.value)).max(BigDecimal.ZERO);
        }
        order.original_total_price = money(total);
        order.total_price = money(pay);
        order.offer_amount = money(total.subtract(pay));
        order.order_goods_count = order.order_goods.size();
        ORDERS.put(order.order_id, order);
        return refresh(order);
    }

    /** The caller's order, brought up to date; fails for another user's or an unknown one. */
    private static synchronized Order owned(int userId, int orderId) {
        Order order = ORDERS.get(orderId);
        if (order == null || order.userId != userId) {
            throw new CloudApiServer.Failure("订单不存在");
        }
        return refresh(order);
    }

    private static Order payable(int userId, int orderId) {
        Order order = owned(userId, orderId);
        if (order.status != UNPAID) {
            throw new CloudApiServer.Failure("订单已支付或已取消");
        }
        return order;
    }

    /** Cancels an unpaid order whose pay window has ended, and sets the seconds left to pay. */
    private static Order refresh(Order order) {
        long left = 0;
        if (order.status == UNPAID) {
            left = PAY_WINDOW_SECONDS - Duration.between(order.created, Instant.now()).getSeconds();
            if (left <= 0) {
                cancel(order);
                left = 0;
            }
        }
        order.free_pay_time = String.valueOf(left);
        order.status_text = order.status == UNPAID ? "待支付" : order.status == PAID ? "已完成" : "已取消";
        return order;
    }

    /** Cancels an order and gives its coupon back. */
    private static void cancel(Order order) {
        order.status = CANCELLED;
        order.cancel_time = now();
        order.free_pay_time = "0";
        if (order.coupon != null) {
            order.coupon.status = 1;
            order.coupon = null;
        }
    }

    private static synchronized Map<String, Object> orderList(int userId, int status, int page) {
        List<Order> mine = new ArrayList<>();
        for (Order order : ORDERS.values()) {
            if (order.userId == userId && (status == 0 || refresh(order).status == status)) {
                mine.add(0, refresh(order));
            }
        }
        Map<String, Object> list = new LinkedHashMap<>();
        list.put("list", page(mine, page, 10));
        list.put("totalCount", mine.size());
        return list;
    }

    private static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= all.size() ? List.of() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static UserCoupon coupon(int userId, String id, String name, int value, int minAmount, int planType,
                                     int planId, int days) {
        UserCoupon c = new UserCoupon();
        c.userId = userId;
        c.id = id;
        c.type_name = name;
        c.value = value;
        c.min_amount = minAmount;
        c.planType = planType;
        c.planId = planId;
        c.content = minAmount > 0 ? "满" + minAmount + "减" + value : "无门槛" + value + "元";
        c.start_time = now();
        c.end = Instant.now().plus(Duration.ofDays(days));
        c.end_time = LocalDateTime.ofInstant(c.end, ZoneId.systemDefault()).format(TIME);
        return c;
    }

    /** The user's coupons (seeded on first use), with ended ones marked expired. */
    private static List<UserCoupon> couponsOf(int userId) {
        List<UserCoupon> list = COUPONS.get(userId);
        if (list == null) {
            list = new ArrayList<>(List.of(
                    coupon(userId, userId + "-1", "通用券", 10, 0, 0, 0, 30),
                    coupon(userId, userId + "-2", "基础流量券", 20, 25, TYPE_BASE, 0, 30),
                    coupon(userId, userId + "-3", "大额券", 50, 200, 0, 0, 30),
                    coupon(userId, userId + "-4", "视频月包券", 15, 0, TYPE_VIDEO, 11, 30),
                    coupon(userId, userId + "-5", "通用券", 5, 0, 0, 0, 30),
                    coupon(userId, userId + "-6", "通用券", 8, 0, 0, 0, 0)));
            // The seed holds one coupon already used and one already ended.
            list.get(4).status = 2;
            COUPONS.put(userId, list);
        }
        for (UserCoupon c : list) {
            if (c.status == 1 && !Instant.now().isBefore(c.end)) {
                c.status = 3;
            }
        }
        return list;
    }

    /** Why a coupon can't pay for a plan of that type and id at that order amount; "" when it can. */
    static String reasonFor(UserCoupon c, int planType, int planId, BigDecimal amount) {
        if (c.status != 1) {
            return "优惠券已使用或已过期";
        }
        if ((c.planType != 0 && c.planType != planType) || (c.planId != 0 && c.planId != planId)) {
            return "不适用于该套餐";
        }
        if (amount.compareTo(BigDecimal.valueOf(c.min_amount)) < 0) {
            return "满" + c.min_amount + "元可用";
        }
        return "";
    }

    /**
     * source 2 (choosing for a plan): the unused coupons, usable ones first from the largest value
     * (the best one leads), the others with their reason. Otherwise the coupons of one status
     * (absent: unused), with count = how many there are.
     */
    private static synchronized Map<String, Object> coupons(int userId, int page, int size, String status,
                                                            int source, int planType, int planId) {
        List<UserCoupon> chosen = new ArrayList<>();
        int usable = 0;
        int wanted = status == null || status.isEmpty() ? 1 : Integer.parseInt(status);
        Plan plan = PLANS.get(planId);
        for (UserCoupon c : couponsOf(userId)) {
            if (source == 2 ? c.status == 1 : c.status == wanted) {
                c.reason = source == 2 ? reasonFor(c, planType, planId, plan == null ? BigDecimal.ZERO : plan.price) : "";
                chosen.add(c);
            }
            usable += c.status == 1 && (source != 2 || c.reason.isEmpty()) ? 1 : 0;
        }
        chosen.sort(Comparator.comparing((UserCoupon c) -> !c.reason.isEmpty()).thenComparing(c -> -c.value));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("count", String.valueOf(chosen.size()));
        result.put("usable", usable);
        result.put("message", "");
        result.put("list", page(chosen, page, size));
        return result;
    }

    /** Coupons the user has not been shown yet; reading them marks them shown. */
    static synchronized Map<String, Object> unread(int userId) {
        List<UserCoupon> fresh = new ArrayList<>();
        for (UserCoupon c : couponsOf(userId)) {
            if (c.unread && c.status == 1) {
                fresh.add(c);
                c.unread = false;
            }
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("count", String.valueOf(fresh.size()));
        result.put("usable", fresh.size());
        result.put("message", fresh.isEmpty() ? "" : "您有" + fresh.size() + "张优惠券到账");
        result.put("list", fresh);
        return result;
    }
}
