/*
 * Inflates the plaza_content_all_comments layout into itself and adds no fields, listeners or data
 * binding, so everything shown comes from that layout resource.
 */
package com.valriro.plaza.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.valriro.plaza.R;

/**
 * content 评论全部
 */
public class PlazaContentAllCommentsLayout extends FrameLayout {
    public PlazaContentAllCommentsLayout(Context context) {
        this(context, null);
    }

    public PlazaContentAllCommentsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlazaContentAllCommentsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.plaza_content_all_comments, this);
    }
}
