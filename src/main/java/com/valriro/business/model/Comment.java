/*
 * Serializable container for a list of discussion entries plus a total count that is stored
 * separately rather than derived from the list. Each ListBean carries the author, content, like
 * and reply counters, and two nested beans: a TopDiscussBean with one author and content pair, and
 * a TopicSquareBean with content, an image and a show type. All the beans only store values, so
 * nothing updates a counter when like or reply state changes.
 */
package com.valriro.business.model;

import java.io.Serializable;
import java.util.List;

public class Comment implements Serializable {

    private List<ListBean> list;
    /**
     * Independent of list.size(), so a list can hold fewer entries than this total, and 0 is also
     * what an unset total reads as.
     */
    private int total_count;

    public List<ListBean> getList() {
        return list;
    }

    public int getTotalCount() {
        return total_count;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setTotalCount(int total_count) {
        this.total_count = total_count;
    }

    public static class ListBean implements Serializable {

        private String avatar;
        private String discuss_content;
        private int discuss_id;
        /**
         * Exposed through getFriendlyDate and setFriendlyDate, which are not named after the
         * field; the text is returned exactly as it was stored.
         */
        private String friendly_date;
        /**
         * An int flag that no accessor interprets, so each caller decides which values count as
         * liked.
         */
        private int is_like;
        private int like_count;
        private int reply_count;
        /**
         * Null until it is set, so code reading getTop_discuss() must check before it dereferences
         * the result.
         */
        private TopDiscussBean top_discuss;
        private TopicSquareBean topic_square;
        /**
         * Stored apart from topic_square, and TopicSquareBean has no id field, so nothing ties
         * this id to the nested bean's content.
         */
        private int topic_square_id;
        private int user_id;
        private String username;

        public String getAvatar() {
            return avatar;
        }

        public String getDiscuss_content() {
            return discuss_content;
        }

        public int getDiscuss_id() {
            return discuss_id;
        }

        public String getFriendlyDate() {
            return friendly_date;
        }

        public int getIs_like() {
            return is_like;
        }

        public int getLike_count() {
            return like_count;
        }

        public int getReply_count() {
            return reply_count;
        }

        public TopDiscussBean getTop_discuss() {
            return top_discuss;
        }

        public TopicSquareBean getTopic_square() {
            return topic_square;
        }

        public int getTopic_square_id() {
            return topic_square_id;
        }

        public int getUser_id() {
            return user_id;
        }

        public String getUsername() {
            return username;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setDiscuss_content(String discuss_content) {
            this.discuss_content = discuss_content;
        }

        public void setDiscuss_id(int discuss_id) {
            this.discuss_id = discuss_id;
        }

        public void setFriendlyDate(String friendly_date) {
            this.friendly_date = friendly_date;
        }

        public void setIs_like(int is_like) {
            this.is_like = is_like;
        }

        public void setLike_count(int like_count) {
            this.like_count = like_count;
        }

        public void setReply_count(int reply_count) {
            this.reply_count = reply_count;
        }

        public void setTop_discuss(TopDiscussBean top_discuss) {
            this.top_discuss = top_discuss;
        }

        public void setTopic_square(TopicSquareBean topic_square) {
            this.topic_square = topic_square;
        }

        public void setTopic_square_id(int topic_square_id) {
            this.topic_square_id = topic_square_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        /**
         * Static so it can be built without a ListBean, and Serializable so a ListBean that holds
         * it can still be serialized.
         */
        public static class TopDiscussBean implements Serializable {

            private String discuss_content;
            private String username;

            public String getDiscuss_content() {
                return discuss_content;
            }

            public String getUsername() {
                return username;
            }

            public void setDiscuss_content(String discuss_content) {
                this.discuss_content = discuss_content;
            }

            public void setUsername(String username) {
                this.username = username;
            }
        }

        public static class TopicSquareBean implements Serializable {

            private String content;
            private String image;
            /**
             * An int with no meaning assigned in this class; how each value displays is left to
             * the caller.
             */
            private int show_type;

            public String getContent() {
                return content;
            }

            public String getImage() {
                return image;
            }

            public int getShow_type() {
                return show_type;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public void setShow_type(int show_type) {
                this.show_type = show_type;
            }
        }
    }
}
