/*
 * Holds a list of feed posts, each a ListConcentration with author, text, counters, flag fields
 * and optional media. ListConcentration implements StatusHolder through getStatus and setStatus,
 * so code written against that interface can read and replace a post's StatusType without knowing
 * the concrete class. Media comes from a nested MultimediaBean that holds at most one VideoBean
 * and one ImagesBean; apart from isCircleVideo, every method only gets or sets a field. Every
 * class here is Serializable, so a whole list can go through Java serialization when its field
 * values can.
 */
package com.valriro.business.model;

import com.valriro.business.widget.textview.StatusType;
import com.valriro.business.widget.textview.model.StatusHolder;

import java.io.Serializable;
import java.util.List;

public class PlazaConcentration implements Serializable {

    /**
     * Null until setList is called; the getter hands back the stored reference, so edits made
     * through it change this object.
     */
    private List<ListConcentration> list;

    public List<ListConcentration> getList() {
        return list;
    }

    public void setList(List<ListConcentration> list) {
        this.list = list;
    }

    /**
     * Each item is one post; by their comments the int flag fields hold 0 or 1, but no setter
     * checks the range.
     */
    public static class ListConcentration implements Serializable, StatusHolder {
        private int can_shield; //用户被屏蔽标识 0未屏蔽 1用户已屏蔽
        private int can_del;//用户是否可以删除帖子 0不可删 1 用户可删帖
        private int can_fans; //该用户是否可以关注，1有这个功能，0不能
        private int is_collect; //收藏标识 0未收藏 1用户已收藏
        private int read_count; //阅读量
        /**
         * Exposed through the StatusHolder overrides; Java serialization of an item also writes
         * this field, so it succeeds only when the StatusType value is itself serializable or
         * null.
         */
        private StatusType status;
        private String user_id;
        private String body;
        private int discuss_count;
        private String avatar;
        private int topic_square_id;
        private MultimediaBean multimedia;
        private int topic_id;
        /**
         * like_count and is_like are set separately, so a caller toggling a like must update both;
         * nothing here increments or decrements the count.
         */
        private int like_count;
        private int is_like;// 点赞 0 未赞 1 已赞
        private String topic_title;
        private int sharp;
        /**
         * Backed by two accessor pairs, getFriendlyDate/setFriendlyDate and
         * getFriendly_date/setFriendly_date, which read and write this same field, so a value set
         * through either name is returned by both getters.
         */
        private String friendly_date;
        private String username;
        private int is_fans;// 当前登录用户对其是否关注  0 未关注 1 已关注
        /**
         * video and video_image are plain strings kept apart from multimedia.video; no method
         * copies between them, so they can disagree.
         */
        private String video;
        private String video_image;

        public String getAvatar() {
            return avatar;
        }

        /**
         * True only when sharp is exactly 1; 0, 2 or any other value gives false.
         */
        public boolean isCircleVideo() {
            return sharp == 1;
        }

        public String getBody() {
            return body;
        }

        public int getCan_del() {
            return can_del;
        }

        public int getCan_fans() {
            return can_fans;
        }

        public int getCan_shield() {
            return can_shield;
        }

        public int getDiscuss_count() {
            return discuss_count;
        }

        public String getFriendlyDate() {
            return friendly_date;
        }

        public String getFriendly_date() {
            return friendly_date;
        }

        public int getIs_collect() {
            return is_collect;
        }

        public int getIs_fans() {
            return is_fans;
        }

        public int getIs_like() {
            return is_like;
        }

        public int getLike_count() {
            return like_count;
        }

        public MultimediaBean getMultimedia() {
            return multimedia;
        }

        public int getRead_count() {
            return read_count;
        }

        public int getSharp() {
            return sharp;
        }

        /**
         * Implements StatusHolder by returning the stored value, which is null until setStatus is
         * called.
         */
        @Override
        public StatusType getStatus() {
            return status;
        }

        public int getTopic_id() {
            return topic_id;
        }

        public int getTopic_square_id() {
            return topic_square_id;
        }

        public String getTopic_title() {
            return topic_title;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getUsername() {
            return username;
        }

        public String getVideo() {
            return video;
        }

        public String getVideo_image() {
            return video_image;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public void setCan_del(int can_del) {
            this.can_del = can_del;
        }

        public void setCan_fans(int can_fans) {
            this.can_fans = can_fans;
        }

        public void setCan_shield(int can_shield) {
            this.can_shield = can_shield;
        }

        public void setDiscuss_count(int discuss_count) {
            this.discuss_count = discuss_count;
        }

        public void setFriendlyDate(String friendly_date) {
            this.friendly_date = friendly_date;
        }

        public void setFriendly_date(String friendly_date) {
            this.friendly_date = friendly_date;
        }

        public void setIs_collect(int is_collect) {
            this.is_collect = is_collect;
        }

        public void setIs_fans(int is_fans) {
            this.is_fans = is_fans;
        }

        public void setIs_like(int is_like) {
            this.is_like = is_like;
        }

        public void setLike_count(int like_count) {
            this.like_count = like_count;
        }

        public void setMultimedia(MultimediaBean multimedia) {
            this.multimedia = multimedia;
        }

        public void setRead_count(int read_count) {
            this.read_count = read_count;
        }

        public void setSharp(int sharp) {
            this.sharp = sharp;
        }

        @Override
        public void setStatus(StatusType status) {
            this.status = status;
        }

        public void setTopic_id(int topic_id) {
            this.topic_id = topic_id;
        }

        public void setTopic_square_id(int topic_square_id) {
            this.topic_square_id = topic_square_id;
        }

        public void setTopic_title(String topic_title) {
            this.topic_title = topic_title;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public void setVideo_image(String video_image) {
            this.video_image = video_image;
        }

        /**
         * video and images may each be null on their own; nothing requires either to be set, so
         * callers check both before use.
         */
        public static class MultimediaBean implements Serializable {

            private VideoBean video;
            private ImagesBean images;

            public VideoBean getVideo() {
                return video;
            }

            public ImagesBean getImages() {
                return images;
            }

            public void setVideo(VideoBean video) {
                this.video = video;
            }

            public void setImages(ImagesBean images) {
                this.images = images;
            }

            /**
             * Holds the url string plus a separate image_url and an image_width and image_height
             * pair; no code here relates the sizes to either string or checks that they are
             * positive.
             */
            public static class VideoBean implements Serializable {

                private String url;
                private int image_width;
                private int image_height;
                private String image_url;

                public String getUrl() {
                    return url;
                }

                public int getImage_width() {
                    return image_width;
                }

                public int getImage_height() {
                    return image_height;
                }

                public String getImage_url() {
                    return image_url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public void setImage_width(int image_width) {
                    this.image_width = image_width;
                }

                public void setImage_height(int image_height) {
                    this.image_height = image_height;
                }

                public void setImage_url(String image_url) {
                    this.image_url = image_url;
                }
            }

            /**
             * The class stores only one image_width and image_height pair for all entries in both
             * lists; urls and thumb_urls are set separately, and nothing makes their lengths
             * match.
             */
            public static class ImagesBean implements Serializable {

                private int image_width;
                private int image_height;
                private List<String> urls;
                private List<String> thumb_urls;

                public int getImage_width() {
                    return image_width;
                }

                public int getImage_height() {
                    return image_height;
                }

                public List<String> getUrls() {
                    return urls;
                }

                public List<String> getThumb_urls() {
                    return thumb_urls;
                }

                public void setImage_width(int image_width) {
                    this.image_width = image_width;
                }

                public void setImage_height(int image_height) {
                    this.image_height = image_height;
                }

                /**
                 * Stores the given list reference; a null list stays null, and getUrls returns it
                 * as is.
                 */
                public void setUrls(List<String> urls) {
                    this.urls = urls;
                }

                public void setThumb_urls(List<String> thumb_urls) {
                    this.thumb_urls = thumb_urls;
                }
            }
        }
    }
}
