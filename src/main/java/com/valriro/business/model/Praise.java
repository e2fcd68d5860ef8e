/*
 * Holds a like count and like state; the constructor sets only like_count, so is_like starts at 0,
 * and there is no no-argument constructor.
 */
package com.valriro.business.model;

public class Praise {
    private int is_like; //点赞状态 0未点赞 1已点赞
    private int like_count;//点赞数

    public Praise(int like_count) {
        this.like_count = like_count;
    }

    public int getIs_like() {
        return is_like;
    }

    public int getLike_count() {
        return like_count;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

}
