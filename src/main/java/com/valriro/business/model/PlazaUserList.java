/*
 * Holds a list of users, each a PlazaUser whose public fields also have accessors, with one
 * derived check on the follow state, isHXAttention.
 */
package com.valriro.business.model;

import java.io.Serializable;
import java.util.List;

public class PlazaUserList implements Serializable {

    /**
     * Public and also reachable through getList and setList; both routes share the same reference.
     */
    public List<PlazaUser> list;

    public List<PlazaUser> getList() {
        return list;
    }

    public void setList(List<PlazaUser> list) {
        this.list = list;
    }

    public static class PlazaUser implements Serializable {
        public String avatar;
        public int user_id;
        public String username;
        public String description;// 个性签名
        public int fans_connection;// 关注状态 0未关注，1已关注，2互相关注

        public String getAvatar() {
            return avatar;
        }

        public String getDescription() {
            return description;
        }

        public int getFans_connection() {
            return fans_connection;
        }

        public int getUser_id() {
            return user_id;
        }

        public String getUsername() {
            return username;
        }

        /**
         * True only when fans_connection is 2, the mutual case in the field comment; 1 and 0 both
         * give false, so a one-way follow with value 1 does not count.
         */
        public boolean isHXAttention() {
            return fans_connection == 2;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setFans_connection(int fans_connection) {
            this.fans_connection = fans_connection;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
