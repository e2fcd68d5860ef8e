/*
 * Header of a plaza post detail screen: author avatar, name, time, follow label and expandable
 * body. setData fills all five from one ListConcentration, using getFollow to turn the is_fans
 * flag into text. data must be non-null, since every field is read from it without a check.
 */
package com.valriro.plaza.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valriro.business.model.PlazaConcentration;
import com.valriro.business.widget.RoundImageView;
import com.valriro.business.widget.textview.ExpandableTextView;
import com.valriro.plaza.R;
import com.valriro.plaza.common.PlazaImageLoader;

/**
 * 广场  详情  title
 */
public class PlazaContentDetailsLayout extends FrameLayout {
    private RoundImageView ivHead;
    private TextView tvHeadName;
    private TextView tvTime;
    private TextView tvFollow;
    private ExpandableTextView expandableTextView;

    public PlazaContentDetailsLayout(Context context) {
        this(context, null);
    }

    public PlazaContentDetailsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlazaContentDetailsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.plaza_content_details_layout, this);
        ivHead = findViewById(R.id.iv_head);
        tvHeadName = findViewById(R.id.tv_head_name);
        tvTime = findViewById(R.id.tv_time);
        tvFollow = findViewById(R.id.tv_follow);
        expandableTextView = findViewById(R.id.etv_content);
    }

    /**
     * 0 gives the plaza_no_follow string and 1 gives plaza_follow; any other value gives an empty
     * string, leaving the label blank.
     */
    public String getFollow(int is_fans) {
        switch (is_fans) {
            case 0:
                return tvFollow.getContext().getString(R.string.plaza_no_follow);
            case 1:
                return tvFollow.getContext().getString(R.string.plaza_follow);
            default:
                return "";
        }
    }

    public void setData(PlazaConcentration.ListConcentration data) {
        // The avatar is loaded with grid_placeholder as its placeholder drawable, the same one the
        // thematic grid uses.
        PlazaImageLoader.loadImage(ivHead.getContext(), data.getAvatar(), ivHead, R.drawable.grid_placeholder);
        tvHeadName.setText(data.getUsername());
        tvTime.setText(data.getFriendlyDate());
        tvFollow.setText(getFollow(data.getIs_fans()));
        expandableTextView.setContent(data.getBody());

    }
}
