/*
 * Inflates the plaza_comment_layout_bottom layout into itself, as a container with no behaviour of
 * its own.
 */
package com.valriro.plaza.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valriro.plaza.R;

/**
 * 评论布局
 */
public class PlazaCommentLayout extends FrameLayout {
    public PlazaCommentLayout(Context context) {
        this(context, null);
    }

    public PlazaCommentLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlazaCommentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.plaza_comment_layout_bottom, this);
        // The count text view and the comment list are looked up into locals only, so this class
        // keeps neither; callers that need them must find them again by id.
        TextView  tvCommentCount= findViewById(R.id.tv_comment_count);
        RecyclerView rvComment = findViewById(R.id.rv_comment);
    }
}
