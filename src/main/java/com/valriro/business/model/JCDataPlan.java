/*
 * Describes one plan entry as a serializable holder, with ids and flags as int, prices and flow
 * amounts as text, and a nested BaseExpire holding a title and BaseDetail rows. Every field is
 * public and also has a getter and setter, so direct access and the accessors have the same
 * effect. No method computes or validates anything. The whole plan, including its expire tree, can
 * go through Java serialization because each nested type is Serializable too.
 */
package com.valriro.business.model;

import java.io.Serializable;
import java.util.List;

public class JCDataPlan implements Serializable {

    public int id;
    public String name;
    public String description;
    /**
     * Null until set, and the details list under it may also be null.
     */
    public BaseExpire expire;
    public int plan_type_id;
    public String flow;
    /**
     * original_price and price are strings, so comparing them or computing a discount needs
     * parsing: "30" and "25" must be parsed before a difference of 5 can be found.
     */
    public String original_price;
    public String price;
    public String tips;
    public String expire_text;
    public String month_flow;
    /**
     * unlimited_flow and is_active are int flags rather than booleans, and each defaults to 0 when
     * unset.
     */
    public int unlimited_flow;
    public String gift_name;
    public int gift_id;
    public int is_active;
    /**
     * The only field without a getter or setter; it is read and written directly and stays false
     * until set.
     */
    public boolean select;
    public String skip_expire_text;
    public String image;

    public String getDescription() {
        return description;
    }

    public BaseExpire getExpire() {
        return expire;
    }

    public String getExpire_text() {
        return expire_text;
    }

    public String getFlow() {
        return flow;
    }

    public int getGift_id() {
        return gift_id;
    }

    public String getGift_name() {
        return gift_name;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public int getIs_active() {
        return is_active;
    }

    public String getMonth_flow() {
        return month_flow;
    }

    public String getName() {
        return name;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public int getPlan_type_id() {
        return plan_type_id;
    }

    public String getPrice() {
        return price;
    }

    public String getSkip_expire_text() {
        return skip_expire_text;
    }

    public String getTips() {
        return tips;
    }

    public int getUnlimited_flow() {
        return unlimited_flow;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExpire(BaseExpire expire) {
        this.expire = expire;
    }

    public void setExpire_text(String expire_text) {
        this.expire_text = expire_text;
    }

    public void setFlow(String flow) {
        this.flow = flow;
    }

    public void setGift_id(int gift_id) {
        this.gift_id = gift_id;
    }

    public void setGift_name(String gift_name) {
        this.gift_name = gift_name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIs_active(int is_active) {
        this.is_active = is_active;
    }

    public void setMonth_flow(String month_flow) {
        this.month_flow = month_flow;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    public void setPlan_type_id(int plan_type_id) {
        this.plan_type_id = plan_type_id;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSkip_expire_text(String skip_expire_text) {
        this.skip_expire_text = skip_expire_text;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setUnlimited_flow(int unlimited_flow) {
        this.unlimited_flow = unlimited_flow;
    }

    /**
     * Non-static inner class: each BaseExpire is tied to an enclosing JCDataPlan instance.
     * Serializing one also writes that enclosing plan, so the outer class must be Serializable for
     * this to work.
     */
    public class BaseExpire implements Serializable {

        public String title;
        public List<BaseDetail> details;

        public List<BaseDetail> getDetails() {
            return details;
        }

        public String getTitle() {
            return title;
        }

        public void setDetails(List<BaseDetail> details) {
            this.details = details;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Also non-static, so each BaseDetail is bound to a BaseExpire, which is in turn bound to
         * a JCDataPlan. Building one from outside needs both enclosing instances.
         */
        public class BaseDetail implements Serializable {

            public String expire_time_text;
            public String subtitle;

            public String getExpire_time_text() {
                return expire_time_text;
            }

            public String getSubtitle() {
                return subtitle;
            }

            public void setExpire_time_text(String expire_time_text) {
                this.expire_time_text = expire_time_text;
            }

            public void setSubtitle(String subtitle) {
                this.subtitle = subtitle;
            }
        }
    }
}
