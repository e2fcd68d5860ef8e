/*
 * Shows a comment's like count with a liked or unliked icon and, on tap, hands the like request to
 * a PlazaPraiseHelper. setData must be called first: it stores the comment plus the module,
 * position and head values that the click passes on, and a tap before it does nothing.
 */
package com.valriro.plaza.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valriro.business.model.Comment;
import com.valriro.plaza.R;
import com.valriro.plaza.common.DrawableTextUtils;
import com.valriro.plaza.common.PraiseStatus;
import com.valriro.plaza.common.PlazaPraiseHelper;
import com.valriro.plaza.util.TextFormatUtils;

public class PlazaPraiseLayout extends FrameLayout implements View.OnClickListener{

    private TextView tvPlazaPraise;
    private PlazaPraiseHelper plazaPraiseHelper;
    private Comment.ListBean listBean;
    private int module;
    private int position;
    private int head;
    private Context context;

    public PlazaPraiseLayout(Context context) {
        this(context, null);
    }

    public PlazaPraiseLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlazaPraiseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.plaza_praise_layout, this);
        tvPlazaPraise = findViewById(R.id.tv_plaza_praise);
        tvPlazaPraise.setOnClickListener(this);
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.tv_plaza_praise){
            // The helper is created on the first tap and reused for later ones.
            if(null == plazaPraiseHelper){
                plazaPraiseHelper = new PlazaPraiseHelper();
            }
            if(null != listBean){
                plazaPraiseHelper.requestPraise(listBean.getDiscuss_id(),module,tvPlazaPraise,null,position,context,head,listBean.getTopic_square_id());
            }
        }
    }

    /**
     * listBean must not be null, because its like count and like flag are read at once. The label
     * is the count formatted by TextFormatUtils with the plaza_praise string. The two branches
     * pass the same pair of drawables and differ only in the state flag.
     */
    public void setData(Comment.ListBean listBean, int module, int position, int head) {
        this.listBean = listBean;
        this.module = module;
        this.position = position;
        this.head = head;
        tvPlazaPraise.setText(TextFormatUtils.formatCount(getContext(),listBean.getLike_count(),getResources().getString(R.string.plaza_praise)));
        if(PraiseStatus.isLiked(listBean.getIs_like())){
            DrawableTextUtils.setDrawableByState(getContext(),tvPlazaPraise,R.drawable.plaza_praise_t,R.drawable.plaza_praise, true);
        }else {
            DrawableTextUtils.setDrawableByState(getContext(),tvPlazaPraise,R.drawable.plaza_praise_t,R.drawable.plaza_praise, false);
        }
    }
}
