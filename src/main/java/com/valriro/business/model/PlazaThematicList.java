/*
 * Holds a list of topic entries, each a ListBean with id, text, image and counter fields. Both
 * classes are Serializable and only get or set fields, so the list and its entries can go through
 * Java serialization when the stored List is serializable.
 */
package com.valriro.business.model;

import java.io.Serializable;
import java.util.List;

public class PlazaThematicList implements Serializable {

    /**
     * Null until setList is called; the getter returns the stored reference.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean implements Serializable {

        private int topic_id;
        private String description;
        /**
         * title and title_text are kept separately, as are image and image_url below; no method
         * fills one from the other, so a caller picks the one it needs and handles a null in the
         * other.
         */
        private String title;
        private String title_text;
        private String image;
        private String image_url;
        /**
         * Counters are plain ints with no checks, so a negative value is stored as given.
         */
        private int join_count;
        private int read_count;

        public String getDescription() {
            return description;
        }

        public String getImage() {
            return image;
        }

        public String getImage_url() {
            return image_url;
        }

        public int getJoin_count() {
            return join_count;
        }

        public int getRead_count() {
            return read_count;
        }

        public String getTitle() {
            return title;
        }

        public String getTitle_text() {
            return title_text;
        }

        public int getTopic_id() {
            return topic_id;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public void setJoin_count(int join_count) {
            this.join_count = join_count;
        }

        public void setRead_count(int read_count) {
            this.read_count = read_count;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitle_text(String title_text) {
            this.title_text = title_text;
        }

        public void setTopic_id(int topic_id) {
            this.topic_id = topic_id;
        }
    }
}
