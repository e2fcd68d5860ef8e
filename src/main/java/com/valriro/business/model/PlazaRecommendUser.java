/*
 * Holds a list of recommended users with a total count that is stored independently of
 * list.size(). Each ListBean carries one user's identity fields and a selection flag, with no
 * other logic.
 */
package com.valriro.business.model;

import java.util.List;

public class PlazaRecommendUser {

    private int total_count;
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public int getTotal_count() {
        return total_count;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    public static class ListBean {

        private int user_id;
        private String username;
        private String avatar;
        private String description;
        /**
         * Starts true, so every new ListBean counts as selected until setSelected(false) is
         * called; isSelected() returns the field and setSelected assigns it.
         */
        private boolean isSelected = true;

        public String getAvatar() {
            return avatar;
        }

        public String getDescription() {
            return description;
        }

        public int getUser_id() {
            return user_id;
        }

        public String getUsername() {
            return username;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
