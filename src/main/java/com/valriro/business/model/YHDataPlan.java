/*
 * Describes a combined plan made of a base part and a video part, each with its own name, price,
 * description, data allowance and validity text, plus plan-wide id, type, name, image and
 * original, discount and current prices. All prices are strings and none is computed here, so
 * price is not derived from original_price and discount_amount. Two nested blocks, base_expire and
 * video_expire, hold a title and detail rows for validity display, and VideoExpire.Detail is also
 * the row type used by VideoDataPlan. Fields are public, and the accessors only read or assign
 * them.
 */
package com.valriro.business.model;

import java.io.Serializable;
import java.util.List;

public class YHDataPlan implements Serializable {
    public int id; //套餐id
    public int plan_type_id; //套餐类型
    public String name; //套餐名称
    /**
     * Base-part fields; they are independent of the plan-wide name and price and are set one by
     * one.
     */
    public String plan_base_name;
    public String plan_base_price;
    public String plan_base_description;
    public String plan_base_flow;
    public String plan_base_expire_text;
    /**
     * Base validity counts months while the video part below counts days; the matching expire_text
     * fields are separate and not built from these numbers.
     */
    public int plan_base_expire_month;
    public String plan_video_name;
    public String plan_video_price;
    public String plan_video_flow;
    public String plan_video_description;
    /**
     * Day count for the video part, defaulting to 0 until set.
     */
    public int plan_video_expire_day;
    public String plan_video_expire_text;
    public String image; //套餐图片路径
    /**
     * original_price, discount_amount and price are separate strings; values such as 30, 5 and 25
     * agree only because they were set that way, since nothing here subtracts.
     */
    public String original_price; //资费（元）>（原价）
    public String discount_amount;
    public String price; //订购价格>（现价）
    public String skip_expire_text; //专属特权有效期文案
    /**
     * Expire blocks and select are public fields used directly; the blocks are null until assigned
     * and select defaults to false.
     */
    public BaseExpire base_expire;
    public VideoExpire video_expire;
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

    public String getPlan_base_name() {
        return plan_base_name;
    }

    public String getPlan_base_price() {
        return plan_base_price;
    }

    public String getPlan_base_description() {
        return plan_base_description;
    }

    public String getPlan_base_flow() {
        return plan_base_flow;
    }

    public String getPlan_base_expire_text() {
        return plan_base_expire_text;
    }

    public int getPlan_base_expire_month() {
        return plan_base_expire_month;
    }

    public String getPlan_video_name() {
        return plan_video_name;
    }

    public String getPlan_video_price() {
        return plan_video_price;
    }

    public String getPlan_video_flow() {
        return plan_video_flow;
    }

    public String getPlan_video_description() {
        return plan_video_description;
    }

    public int getPlan_video_expire_day() {
        return plan_video_expire_day;
    }

    public String getPlan_video_expire_text() {
        return plan_video_expire_text;
    }

    public String getImage() {
        return image;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public String getDiscount_amount() {
        return discount_amount;
    }

    public String getPrice() {
        return price;
    }

    public String getSkip_expire_text() {
        return skip_expire_text;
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

    public void setPlan_base_name(String plan_base_name) {
        this.plan_base_name = plan_base_name;
    }

    public void setPlan_base_price(String plan_base_price) {
        this.plan_base_price = plan_base_price;
    }

    public void setPlan_base_description(String plan_base_description) {
        this.plan_base_description = plan_base_description;
    }

    public void setPlan_base_flow(String plan_base_flow) {
        this.plan_base_flow = plan_base_flow;
    }

    public void setPlan_base_expire_text(String plan_base_expire_text) {
        this.plan_base_expire_text = plan_base_expire_text;
    }

    public void setPlan_base_expire_month(int plan_base_expire_month) {
        this.plan_base_expire_month = plan_base_expire_month;
    }

    public void setPlan_video_name(String plan_video_name) {
        this.plan_video_name = plan_video_name;
    }

    public void setPlan_video_price(String plan_video_price) {
        this.plan_video_price = plan_video_price;
    }

    public void setPlan_video_flow(String plan_video_flow) {
        this.plan_video_flow = plan_video_flow;
    }

    public void setPlan_video_description(String plan_video_description) {
        this.plan_video_description = plan_video_description;
    }

    public void setPlan_video_expire_day(int plan_video_expire_day) {
        this.plan_video_expire_day = plan_video_expire_day;
    }

    public void setPlan_video_expire_text(String plan_video_expire_text) {
        this.plan_video_expire_text = plan_video_expire_text;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    public void setDiscount_amount(String discount_amount) {
        this.discount_amount = discount_amount;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSkip_expire_text(String skip_expire_text) {
        this.skip_expire_text = skip_expire_text;
    }

    /**
     * Non-static inner class holding a title and base detail rows; each instance needs an
     * enclosing YHDataPlan and is serialized together with it.
     */
    public class BaseExpire implements Serializable {
        public String title; //有效期标题文案
        /**
         * Rows are typed as JCDataPlan.BaseExpire.BaseDetail, so changes to that class change what
         * this list holds.
         */
        public List<JCDataPlan.BaseExpire.BaseDetail> details;

        public String getTitle() {
            return title;
        }

        public List<JCDataPlan.BaseExpire.BaseDetail> getDetails() {
            return details;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setDetails(List<JCDataPlan.BaseExpire.BaseDetail> details) {
            this.details = details;
        }

        /**
         * Pairs a validity time text with a subtitle; as an inner class of BaseExpire it needs a
         * BaseExpire instance to be created.
         */
        public class BaseDetail {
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

    /**
     * Validity block for the video part; its Detail class is also the row type of
     * VideoDataPlan.BaseExpire, so editing Detail affects both plan models.
     */
    public class VideoExpire implements Serializable {
        public String title; //有效期标题文案
        public String settle_accounts_text;
        /**
         * Rows of this block's own Detail class; null until set and stored without copying.
         */
        public List<Detail> details; //有效期明细

        public String getTitle() {
            return title;
        }

        public List<Detail> getDetails() {
            return details;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setDetails(List<Detail> details) {
            this.details = details;
        }

        /**
         * Inner class two levels deep: creating one needs a VideoExpire, which needs a YHDataPlan,
         * for example plan.new VideoExpire() and then expire.new Detail().
         */
        public class Detail implements Serializable {
            public String color; //显示颜色
            public List<String> detail; //使用细节

            public String getColor() {
                return color;
            }

            public List<String> getDetail() {
                return detail;
            }

            public void setColor(String color) {
                this.color = color;
            }

            public void setDetail(List<String> detail) {
                this.detail = detail;
            }
        }
    }

}
