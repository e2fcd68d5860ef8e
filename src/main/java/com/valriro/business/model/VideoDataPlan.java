/*
 * Describes one purchasable plan: ids, name, data allowance, original and current price as
 * strings, image, badge, description, gift, validity texts and a BaseExpire block with detail
 * rows. Prices stay strings, so any arithmetic or formatting is left to callers. The select flag
 * and the expire block are public fields beside the accessors. BaseExpire rows reuse
 * YHDataPlan.VideoExpire.Detail, so that class's shape governs both plan types.
 */
package com.valriro.business.model;

import java.io.Serializable;
import java.util.List;

public class VideoDataPlan implements Serializable {
    public int id; //套餐id
    public int plan_type_id; //套餐类型
    public String name; //套餐名称
    public String flow; // 流量包
    /**
     * Both prices are strings; nothing here parses them or compares price with original_price.
     */
    public String original_price; //资费（元）>（原价）
    public String price; //订购价格>（现价）
    public String image; //套餐图片路径
    public String tips; //角标
    public String description; // 描述
    public String gift_name; //赠品名称
    public int gift_id; // 赠品id
    public String skip_expire_text; //专属特权有效期文案
    public String expire_text; //  有效期文案
    public BaseExpire expire;
    /**
     * Stored as a raw int; this class gives no meaning to particular values.
     */
    public int is_active;
    /**
     * Public flag read and written directly rather than through accessors; defaults to false.
     */
    public boolean select;

    public int getId() {
        return id;
    }

    public int getPlan_type_id() {
        return plan_type_id;
    }

    public String getName() {
        return name;
    }

    public String getFlow() {
        return flow;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public String getPrice() {
        return price;
    }

    public String getImage() {
        return image;
    }

    public String getTips() {
        return tips;
    }

    public String getDescription() {
        return description;
    }

    public String getGift_name() {
        return gift_name;
    }

    public String getSkip_expire_text() {
        return skip_expire_text;
    }

    public String getExpire_text() {
        return expire_text;
    }

    public BaseExpire getExpire() {
        return expire;
    }

    public int getGift_id() {
        return gift_id;
    }

    public int getIs_active() {
        return is_active;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPlan_type_id(int plan_type_id) {
        this.plan_type_id = plan_type_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFlow(String flow) {
        this.flow = flow;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGift_name(String gift_name) {
        this.gift_name = gift_name;
    }

    public void setGift_id(int gift_id) {
        this.gift_id = gift_id;
    }

    public void setSkip_expire_text(String skip_expire_text) {
        this.skip_expire_text = skip_expire_text;
    }

    public void setExpire_text(String expire_text) {
        this.expire_text = expire_text;
    }

    public void setExpire(BaseExpire expire) {
        this.expire = expire;
    }

    public void setIs_active(int is_active) {
        this.is_active = is_active;
    }

    /**
     * Non-static inner class: each instance holds a reference to an enclosing VideoDataPlan, so
     * outside code creates it as plan.new BaseExpire(), and Java serialization writes the
     * enclosing plan along with it.
     */
    public class BaseExpire implements Serializable {
        public String title; //有效期标题文案
        public String settle_accounts_text; //结算描述
        /**
         * Rows are YHDataPlan.VideoExpire.Detail objects, each with a color and a List<String> of
         * detail lines; creating one needs an enclosing YHDataPlan.VideoExpire instance.
         */
        public List<YHDataPlan.VideoExpire.Detail> details; //有效期明细

        public String getTitle() {
            return title;
        }



        public List<YHDataPlan.VideoExpire.Detail> getDetails() {
            return details;
        }

        public void setTitle(String title) {
            this.title = title;
        }



        public void setDetails(List<YHDataPlan.VideoExpire.Detail> details) {
            this.details = details;
        }

        /**
         * Inner class of the inner BaseExpire, so an instance needs a BaseExpire, which in turn
         * needs a VideoDataPlan.
         */
        public class Detail implements Serializable {
            public String color; //显示颜色
            public String[] detail; //使用细节

            public String getColor() {
                return color;
            }

            /**
             * Returns the stored array itself, so writing into it changes this object.
             */
            public String[] getDetail() {
                return detail;
            }

            public void setColor(String color) {
                this.color = color;
            }

            public void setDetail(String[] detail) {
                this.detail = detail;
            }
        }
    }

}
