/*
 * Holds one order's data as plain fields with getters and setters, plus a nested OrderGoods type
 * for each purchased line item, which the order reaches through the order_goods list. No method
 * computes or checks anything: each getter returns its field and each setter overwrites it, so
 * totals, counts and status text stay exactly as the caller supplied them. Order and OrderGoods
 * both implement Serializable, so an Order and its item list can go through Java serialization as
 * long as the List implementation stored in order_goods is serializable too.
 */
package com.valriro.business.model;

import java.io.Serializable;
import java.util.List;

/**
 * 说明：订单
 *
 */

public class Order implements Serializable {

    /**
     * Read and written only through getOrder_id and setOrder_id; the public orderId field below is
     * a separate int that those accessors never touch, so setting one leaves the other at its own
     * value, 0 by default.
     */
    private int order_id;
    /**
     * Numeric status code kept apart from status_text; nothing here keeps the two consistent, so a
     * caller changing one must update the other itself.
     */
    private int status;
    private String status_text;
    public int orderId;// 订单id
    private String pay_time;
    /**
     * Stored independently of order_goods: setOrder_goods does not update it, so it can differ
     * from order_goods.size(), for example 3 here with a list of 2 or with a null list.
     */
    private int order_goods_count;
    private String order_sn;
    private String car_num;
    private String free_pay_time;
    /**
     * Prices, coupon and offer amounts are kept as text, so any arithmetic, such as
     * original_total_price minus total_price, needs parsing by the caller, which must also handle
     * a null or non-numeric string.
     */
    private String original_total_price;
    private String total_price;
    private String pay_way_text;
    private String coupon_value;
    /**
     * pay_way and pay_way_text are independent strings, like status and status_text, and neither
     * is derived from the other.
     */
    private String pay_way;
    private String cancel_time;//订单取消时间
    private String create_time;
    private String promotions;
    private String offer_amount;
    private String device_num;//订单对应的设备额编号
    private String device_type;//订单关联的设备类型
    private String device_img;//订单关联的设备图片
    /**
     * Null until setOrder_goods is called; the getter returns the same list reference, so changes
     * made through it are seen by this Order.
     */
    private List<OrderGoods> order_goods;

    public String getCancel_time() {
        return cancel_time;
    }

    public String getCar_num() {
        return car_num;
    }

    public String getCoupon_value() {
        return coupon_value;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getDevice_img() {
        return device_img;
    }

    public String getDevice_num() {
        return device_num;
    }

    public String getDevice_type() {
        return device_type;
    }

    public String getFree_pay_time() {
        return free_pay_time;
    }

    public String getOffer_amount() {
        return offer_amount;
    }

    public List<OrderGoods> getOrder_goods() {
        return order_goods;
    }

    public int getOrder_goods_count() {
        return order_goods_count;
    }

    public int getOrder_id() {
        return order_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getOriginal_total_price() {
        return original_total_price;
    }

    public String getPay_time() {
        return pay_time;
    }

    public String getPay_way() {
        return pay_way;
    }

    public String getPay_way_text() {
        return pay_way_text;
    }

    public String getPromotions() {
        return promotions;
    }

    public int getStatus() {
        return status;
    }

    public String getStatus_text() {
        return status_text;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setCancel_time(String cancel_time) {
        this.cancel_time = cancel_time;
    }

    public void setCar_num(String car_num) {
        this.car_num = car_num;
    }

    public void setCoupon_value(String coupon_value) {
        this.coupon_value = coupon_value;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setDevice_img(String device_img) {
        this.device_img = device_img;
    }

    public void setDevice_num(String device_num) {
        this.device_num = device_num;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setFree_pay_time(String free_pay_time) {
        this.free_pay_time = free_pay_time;
    }

    public void setOffer_amount(String offer_amount) {
        this.offer_amount = offer_amount;
    }

    /**
     * Stores the caller's list reference rather than a copy.
     */
    public void setOrder_goods(List<OrderGoods> order_goods) {
        this.order_goods = order_goods;
    }

    public void setOrder_goods_count(int order_goods_count) {
        this.order_goods_count = order_goods_count;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public void setOriginal_total_price(String original_total_price) {
        this.original_total_price = original_total_price;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public void setPay_way(String pay_way) {
        this.pay_way = pay_way;
    }

    public void setPay_way_text(String pay_way_text) {
        this.pay_way_text = pay_way_text;
    }

    public void setPromotions(String promotions) {
        this.promotions = promotions;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }


    /**
     * Static nested, so an OrderGoods can be created without an Order; its order_id field is a
     * plain int and this code does not link it to any Order instance.
     */
    public static class OrderGoods implements Serializable {
        private int id;
        private int order_id;
        private int plan_type_id;
        private int plan_id;
        private String plan_image;
        private String plan_name;
        /**
         * Line-item prices are text like the order totals; nothing here multiplies price by
         * quantity, so any line total must be computed by the caller.
         */
        private String original_price;
        private String price;
        private int quantity;
        private String gifts;
        /**
         * The int expire and the text expire_text are set separately, and no code derives one from
         * the other.
         */
        private int expire;
        private String plan_description;
        private String expire_text;
        private String flow;

        public int getExpire() {
            return expire;
        }

        public String getExpire_text() {
            return expire_text;
        }

        public String getFlow() {
            return flow;
        }

        public String getGifts() {
            return gifts;
        }

        public int getId() {
            return id;
        }

        public int getOrder_id() {
            return order_id;
        }

        public String getOriginal_price() {
            return original_price;
        }

        public String getPlan_description() {
            return plan_description;
        }

        public int getPlan_id() {
            return plan_id;
        }

        public String getPlan_image() {
            return plan_image;
        }

        public String getPlan_name() {
            return plan_name;
        }

        public int getPlan_type_id() {
            return plan_type_id;
        }

        public String getPrice() {
            return price;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setExpire(int expire) {
            this.expire = expire;
        }

        public void setExpire_text(String expire_text) {
            this.expire_text = expire_text;
        }

        public void setFlow(String flow) {
            this.flow = flow;
        }

        public void setGifts(String gifts) {
            this.gifts = gifts;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setOrder_id(int order_id) {
            this.order_id = order_id;
        }

        public void setOriginal_price(String original_price) {
            this.original_price = original_price;
        }

        public void setPlan_description(String plan_description) {
            this.plan_description = plan_description;
        }

        public void setPlan_id(int plan_id) {
            this.plan_id = plan_id;
        }

        public void setPlan_image(String plan_image) {
            this.plan_image = plan_image;
        }

        public void setPlan_name(String plan_name) {
            this.plan_name = plan_name;
        }

        public void setPlan_type_id(int plan_type_id) {
            this.plan_type_id = plan_type_id;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }
    }
}
