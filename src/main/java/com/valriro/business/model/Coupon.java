/*
 * Coupon list response: a count held as text, a message, an int usable value and a list of
 * ListBean entries. Coupon itself is not Serializable, but ListBean is, so entries can be passed
 * on without their container; ActivateSuccessInfo, for example, carries a list of them. Each
 * ListBean holds one coupon's terms plus an isChecked flag that only its own two accessors touch.
 */
package com.valriro.business.model;

import java.io.Serializable;
import java.util.List;

public class Coupon {

    /**
     * A String that is not tied to list.size(), so it can disagree with the number of entries
     * actually present.
     */
    private String count;
    private List<ListBean> list;
    private String message;
    private int usable;

    public String getCount() {
        return count;
    }

    public List<ListBean> getList() {
        return list;
    }

    public String getMessage() {
        return message;
    }

    public int getUsable() {
        return usable;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setUsable(int usable) {
        this.usable = usable;
    }

    public static class ListBean implements Serializable {

        private String content;
        private int discount_type;
        private String end_time;
        private String id;
        /**
         * min_amount and value are ints, while start_time and end_time are Strings, so any date
         * comparison requires the caller to parse them first.
         */
        private int min_amount;
        private String reason;
        private String start_time;
        /**
         * state and status are two separate ints that are not interpreted here, so callers must
         * not treat one as standing in for the other.
         */
        private int state;
        private int status;
        private String type_name;
        private int value;
        /**
         * The only field that does not use snake_case; its accessors follow the boolean bean style
         * (isChecked and setChecked), it starts false, and no other setter changes it.
         */
        private boolean isChecked;

        public String getContent() {
            return content;
        }

        public int getDiscount_type() {
            return discount_type;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getId() {
            return id;
        }

        public int getMin_amount() {
            return min_amount;
        }

        public String getReason() {
            return reason;
        }

        public String getStart_time() {
            return start_time;
        }

        public int getState() {
            return state;
        }

        public int getStatus() {
            return status;
        }

        public String getType_name() {
            return type_name;
        }

        public int getValue() {
            return value;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setDiscount_type(int discount_type) {
            this.discount_type = discount_type;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMin_amount(int min_amount) {
            this.min_amount = min_amount;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setType_name(String type_name) {
            this.type_name = type_name;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }
}
