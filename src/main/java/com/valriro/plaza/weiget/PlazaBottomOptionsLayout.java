/*
 * Shows the read count, a praise control and a comment count for one plaza entry, and opens a
 * share dialog from its share button. setData must run first: it stores the entry, its list
 * position and the hosting Activity, which the click handlers read later. Tapping share lazily
 * builds a PlazaConcentrationHelper and asks it for a MediaActionDialog that reports back through
 * onEventClick. That callback lazily builds a PlazaShareHelper, shares the entry's square URL,
 * cover, body and title, then dismisses the dialog.
 */
package com.valriro.plaza.weiget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valriro.business.dialog.MediaActionDialog;
import com.valriro.business.model.Comment;
import com.valriro.business.model.PlazaConcentration;
import com.valriro.business.widget.ILinearLayout;
import com.valriro.plaza.R;
import com.valriro.plaza.common.PlazaConcentrationHelper;
import com.valriro.plaza.common.PlazaShareHelper;
import com.valriro.plaza.util.TextFormatUtils;

/**
 * 广场 底部日，分享 等
 */
public class PlazaBottomOptionsLayout extends FrameLayout implements View.OnClickListener, MediaActionDialog.OnEventClickListener {
    private TextView tvReadNumber;
    private PlazaPraiseLayout plazaPraiseLayout;
    private TextView tvPlazaComment;
    private TextView tvPlazaShare;
    private ILinearLayout llBootom;
    /**
     * List position given to setData; it is passed on to the praise layout and to squareUrl when
     * sharing.
     */
    private int position;

    public ILinearLayout getLlBootom() {
        return llBootom;
    }

    public PlazaBottomOptionsLayout(Context context) {
        this(context, null);
    }

    public PlazaBottomOptionsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlazaBottomOptionsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.plaza_bottom_options_layout, this);
        tvReadNumber = findViewById(R.id.tv_read_number);
        plazaPraiseLayout = findViewById(R.id.ppl_plaza_praise);
        tvPlazaComment = findViewById(R.id.tv_plaza_comment);
        tvPlazaShare = findViewById(R.id.tv_plaza_share);
        llBootom = findViewById(R.id.ll_bootom);
        tvPlazaShare.setOnClickListener(this);
    }

    /**
     * Maps the numeric like flag to a boolean: only 1 counts as praised, so 0, 2 or -1 all give
     * false.
     */
    public boolean isPraise(int islike) {
        return islike == 1;
    }

    private MediaActionDialog mediaActionDialog;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_plaza_share) {
            // Nothing happens until setData has supplied an entry. The helper is then created once
            // and reused, and the returned dialog is kept so onEventClick can dismiss it.
            if (plazaConcentration != null) {
                if (plazaShare == null)
                    plazaShare = new PlazaConcentrationHelper();
                mediaActionDialog = plazaShare.showMediaActionDialog
                        (getContext(), plazaConcentration.getIs_collect(), this, false, false, plazaConcentration.getCan_shield());
            }
        }
    }

    //友盟分享listener
    private PlazaShareHelper myUMShareListener;
    private Activity activity;
    private PlazaConcentration.ListConcentration plazaConcentration;
    private PlazaConcentrationHelper plazaShare;

    @Override
    public void onEventClick(Dialog dialog, MediaActionDialog.Type type) {
        // Without an Activity from setData the event is ignored and the dialog stays open.
        // plazaShare is the helper that onClick created before showing the dialog that calls back
        // here.
        if (activity != null) {
            if (myUMShareListener == null)
                myUMShareListener = new PlazaShareHelper(getContext());
            if (plazaConcentration != null) {
                myUMShareListener.shareTo(activity, type, plazaShare.squareUrl(plazaConcentration.getTopic_square_id(), position), plazaShare.getCoverUrl(plazaConcentration),
                        plazaConcentration.getBody(), plazaConcentration.getTopic_title());
            }
            if (mediaActionDialog != null)
                mediaActionDialog.dismiss();
        }
    }

    /**
     * 传递数据
     */
    public void setData(PlazaConcentration.ListConcentration plazaConcentration, int position, Activity activity) {
        this.plazaConcentration = plazaConcentration;
        this.activity = activity;
        this.position = position;
        tvReadNumber.setText(TextFormatUtils.formatCountWithSuffix(getContext(), plazaConcentration.getRead_count(), getResources().getString(R.string.plaza_read)));
        // The praise layout takes a Comment.ListBean, so the entry's like flag, like count and
        // topic square id are copied into a fresh one; the same id fills both discuss_id and
        // topic_square_id.
        Comment.ListBean listBean = new Comment.ListBean();
        listBean.setIs_like(plazaConcentration.getIs_like());
        listBean.setLike_count(plazaConcentration.getLike_count());
        listBean.setDiscuss_id(plazaConcentration.getTopic_square_id());
        listBean.setTopic_square_id(plazaConcentration.getTopic_square_id());
        // Here 1 is passed in the two slots where PlazaCommentItemLayout passes 2 and its own
        // type.
        plazaPraiseLayout.setData(listBean, 1, position,1);
        tvPlazaComment.setText(TextFormatUtils.formatCount(getContext(), plazaConcentration.getDiscuss_count(), getResources().getString(R.string.plaza_comment)));
    }

    /**
     * 设置阅读数
     *
     * @param readCount
     */
    public void setReadNumberText(int readCount) {
        // Skips the update if the read view was not found in the inflated layout; unlike setData,
        // this changes only the read label.
        if (tvReadNumber != null)
            tvReadNumber.setText(TextFormatUtils.formatCountWithSuffix(getContext(), readCount, getResources().getString(R.string.plaza_read)));
    }

}
