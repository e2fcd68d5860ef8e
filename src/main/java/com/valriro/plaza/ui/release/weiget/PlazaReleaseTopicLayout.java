/*
 * Shows the topic picked for a post, with a clear button and an end label, and holds the picked
 * topic for the caller to read back. setListBean fills the text and shows the clear button. The
 * clear button drops the topic and resets the view to the select-topic prompt. Taps on the text go
 * to whatever listener setSelectClickListener installs.
 */
package com.valriro.plaza.ui.release.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valriro.business.model.PlazaThematicList;
import com.valriro.plaza.R;

public class PlazaReleaseTopicLayout extends FrameLayout {
    private TextView mTextView;
    private ImageView mImageView;
    private TextView mTvEnd;
    private PlazaThematicList.ListBean mListBean;
    public PlazaReleaseTopicLayout(@NonNull Context context) {
        this(context, null);
    }

    public PlazaThematicList.ListBean getListBean() {
        return mListBean;
    }

    public void setListBean(PlazaThematicList.ListBean listBean) {
        // Null is ignored, so passing null never clears a selection; the clear button does that.
        if(listBean == null){
            return;
        }
        mListBean = listBean;
        // The end label shows only for titles of at most 8 characters: a 5-character title shows
        // it and a 12-character title hides it. A null title leaves the label as it was.
        if(mListBean != null && mListBean.getTitle() != null){
            if(mListBean.getTitle().length() <= 8){
                mTvEnd.setVisibility(VISIBLE);
            }else{
                mTvEnd.setVisibility(GONE);
            }
        }
        mTextView.setText(mListBean.getTitle());
        mImageView.setVisibility(VISIBLE);
    }

    public void setSelectClickListener(View.OnClickListener listener) {
        mTextView.setOnClickListener(listener);
    }

    public PlazaReleaseTopicLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    /**
     * Child views are looked up once after inflating, so setListBean and setSelectClickListener
     * can be called at any time after construction.
     */
    public PlazaReleaseTopicLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_plaza_release_topic, this);
        mTextView = findViewById(R.id.text_view);
        mImageView = findViewById(R.id.delete_view);
        mTvEnd = findViewById(R.id.tv_end);
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing resets the text and hides the clear button and the end label.
                mListBean = null;
                mTextView.setText(R.string.select_topic);
                mImageView.setVisibility(GONE);
                mTvEnd.setVisibility(GONE);
            }
        });
    }
}
