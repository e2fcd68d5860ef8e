/*
 * Builds one topic card from four children found in layout_plaza_topic_item: a header, expandable
 * body text, a media block and a bottom options bar. Both binding methods send the same item and
 * position to the header and media children, hide the text when the body is empty, and route
 * mention-link taps to RouterHolder. setPlazaTopicData also binds the options bar.
 * setHeaderAndContentLayout does not bind it, but turns off text expansion.
 */
package com.valriro.plaza.weiget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valriro.business.model.PlazaConcentration;
import com.valriro.business.router.RouterHolder;
import com.valriro.business.widget.textview.ExpandableTextView;
import com.valriro.business.widget.textview.LinkType;
import com.valriro.plaza.R;

public class PlazaTopicItemLayout extends FrameLayout {

    /**
     * Exposed through getPlazaTopicHeaderLayout so callers can, for example, call updateFollow
     * after a FollowChangedEvent.
     */
    private PlazaTopicHeaderLayout mHeaderLayout;
    private ExpandableTextView mContentLayout;
    private PlazaTopicMediaLayout mMediaLayout;
    private PlazaBottomOptionsLayout mOptionsLayout;

    public PlazaTopicItemLayout(@NonNull Context context) {
        this(context, null);
    }

    public PlazaTopicItemLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlazaTopicItemLayout(@NonNull Context context, @Nullable AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.layout_plaza_topic_item, this);

        mHeaderLayout = findViewById(R.id.topic_header_layout);
        mContentLayout = findViewById(R.id.topic_content_layout);
        mMediaLayout = findViewById(R.id.topic_media_layout);
        mOptionsLayout = findViewById(R.id.topic_operate_layout);

    }

    public PlazaTopicHeaderLayout getPlazaTopicHeaderLayout() {
        return mHeaderLayout;
    }


    /**
     * Hides the options bar's bottom row and passes index to setReadNumberText.
     */
    public void setDefaultHideLayout(int index) {
        mOptionsLayout.getLlBootom().setVisibility(GONE);
        mOptionsLayout.setReadNumberText(index);
    }

    /**
     * Turns off text expansion, which setPlazaTopicData never does, so the flag set here persists
     * on a reused view.
     */
    public void setHeaderAndContentLayout(PlazaConcentration.ListConcentration plazaConcentration, int position, int mFollowConnection, boolean isJump, int isRecommd ) {
        mContentLayout.setNeedExpend(false);
        mHeaderLayout.setData(plazaConcentration, position,mFollowConnection, isJump, isRecommd);

        // An empty or null body hides the text view, so a media-only topic shows no blank gap.
        if (TextUtils.isEmpty(plazaConcentration.getBody())) {
            mContentLayout.setVisibility(GONE);
        } else {
            mContentLayout.setVisibility(VISIBLE);
            mContentLayout.bind(plazaConcentration);
            mContentLayout.setContent(plazaConcentration.getBody());
        }
        // The listener is replaced on every bind so that it captures this call's item and
        // position. Only mention links whose content is longer than 2 characters open the mention
        // screen.
        mContentLayout.setLinkClickListener(new ExpandableTextView.OnLinkClickListener() {
            @Override
            public void onLinkClick(LinkType type, String content, String selfContent) {
                if (type == LinkType.MENTION_TYPE && content.length() > 2) {
                    RouterHolder.getInstance().openMention(position, plazaConcentration.getTopic_id());
                }
            }
        });
        // Always called; the media layout hides itself when the item has no images or video.
        mMediaLayout.setData(plazaConcentration);
    }

    public void setOnMediaEventClickListener(PlazaTopicMediaLayout.OnMediaEventClickListener onMediaEventClickListener) {
        mMediaLayout.setOnMediaEventClickListener(onMediaEventClickListener);
    }

    /**
     * The activity is passed only to the options bar.
     */
    public void setPlazaTopicData(PlazaConcentration.ListConcentration plazaConcentration, int position, int mFollowConnection, boolean isJump, int isRecommd, Activity activity) {
        mHeaderLayout.setData(plazaConcentration, position,mFollowConnection, isJump, isRecommd);

        if (TextUtils.isEmpty(plazaConcentration.getBody())) {
            mContentLayout.setVisibility(GONE);
        } else {
            mContentLayout.setVisibility(VISIBLE);
            mContentLayout.bind(plazaConcentration);
            mContentLayout.setContent(plazaConcentration.getBody());
        }
        mContentLayout.setLinkClickListener(new ExpandableTextView.OnLinkClickListener() {
            @Override
            public void onLinkClick(LinkType type, String content, String selfContent) {
                if (type == LinkType.MENTION_TYPE && content.length() > 2) {
                    RouterHolder.getInstance().openMention(position, plazaConcentration.getTopic_id());
                }
            }
        });
        mMediaLayout.setData(plazaConcentration);

        // This call is what sets the options bar's data; setHeaderAndContentLayout leaves the
        // options bar untouched.
        mOptionsLayout.setData(plazaConcentration, position,activity);
    }
}
