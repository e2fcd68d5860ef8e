/*
 * Shows a user's four profile counters in an inflated menu layout and, in one case, changes the
 * first label's text. The constructors look up the views once, so setData can be called any number
 * of times afterwards to refresh the numbers.
 */
package com.valriro.plaza.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valriro.business.model.PersonalUserData;
import com.valriro.plaza.R;

public class PlazaHeOptionLayout extends FrameLayout {
    private TextView tvTopicNumber;
    private TextView tvFollowNumber;
    private TextView tvFansNumber;
    private TextView tvPraiseNumber;
    private LinearLayout praiseLayout;
    private TextView tvTopicLable;

    public PlazaHeOptionLayout(Context context) {
        this(context, null);
    }

    public PlazaHeOptionLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Fills the counters from the given data, which must not be null because it is read without a
     * check. The label only changes when can_fans is 0, and nothing here sets it back, so a reused
     * view keeps the plaza_me text.
     */
    public void setData(PersonalUserData personalUserData){
        tvTopicNumber.setText(personalUserData.getTopic_square_count());
        tvFollowNumber.setText(personalUserData.getFans_count());
        tvFansNumber.setText(personalUserData.getBe_fans_count());
        tvPraiseNumber.setText(personalUserData.getBe_like_count());
        if(personalUserData.getCan_fans() == 0){
            tvTopicLable.setText(getContext().getString(R.string.plaza_me));
        }
    }

    public PlazaHeOptionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.include_plaza_info_menu, this);
        tvTopicNumber = findViewById(R.id.tv_topic_number);
        tvFollowNumber = findViewById(R.id.tv_follow_number);
        tvFansNumber = findViewById(R.id.tv_fans_number);
        tvPraiseNumber = findViewById(R.id.tv_praise_number);
        tvTopicLable = findViewById(R.id.tv_topic_label);
        praiseLayout = findViewById(R.id.praise_layout);
    }

}
