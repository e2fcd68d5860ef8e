/*
 * Holds one record entry; the fields are public and also have getters and setters, so code can
 * change them either way with the same effect, and no accessor validates or converts a value.
 */
package com.valriro.business.model;

public   class PlazaRecord {
    public String content;
    public int topic_square_id;
    /**
     * create_time_text and friendly_date are separate strings, and neither is derived from the
     * other here.
     */
    public String create_time_text;
    public String image;
    /**
     * Stored as any int; nothing here limits it to known display types.
     */
    public int show_type;// 显示类型
    public String friendly_date;

    public String getContent() {
        return content;
    }

    public String getCreate_time_text() {
        return create_time_text;
    }

    public String getFriendly_date() {
        return friendly_date;
    }

    public String getImage() {
        return image;
    }

    public int getShow_type() {
        return show_type;
    }

    public int getTopic_square_id() {
        return topic_square_id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreate_time_text(String create_time_text) {
        this.create_time_text = create_time_text;
    }

    public void setFriendly_date(String friendly_date) {
        this.friendly_date = friendly_date;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setShow_type(int show_type) {
        this.show_type = show_type;
    }

    public void setTopic_square_id(int topic_square_id) {
        this.topic_square_id = topic_square_id;
    }
}
