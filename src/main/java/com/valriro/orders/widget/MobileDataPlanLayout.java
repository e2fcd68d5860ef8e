/*
 * Shows one mobile data plan inside a frame. The constructor inflates the layout and caches its
 * text, image and progress views, and setBaseFlow later fills them from the first entry of a
 * plan's info list. The progress bar's maximum is fixed at 100, so setBaseFlow scales the usage
 * fraction against it. setProgressDrawable and setUsedLabel let the host restyle the bar and
 * relabel the used-amount caption after construction.
 */
package com.valriro.orders.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valriro.business.model.FlowInfo;
import com.valriro.library.image.ImageLoader;
import com.valriro.library.utils.CollectionUtils;
import com.valriro.orders.R;

/**
 * 网络流量使用情况
 */
public class MobileDataPlanLayout extends FrameLayout {

    /**
     * Public so the host can reach the inflated views directly; each is assigned once in the
     * three-argument constructor, which the other two constructors chain to.
     */
    public TextView mFlowPlanTitle;//标题
    public TextView mFlowPlanName;//流量名称
    public TextView mFlowPlanTime;//日期
    public TextView mFlowPlanUsed;//已使用
    public TextView mFlowPlanTotal;//总计
    public TextView mFlowPlanUsedLabel;//流量已使用？剩余？
    public ImageView mFlowIsInfinite;
    public ProgressBar mProgressBar;

    public MobileDataPlanLayout(@NonNull Context context) {
        this(context,null);
    }

    public MobileDataPlanLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MobileDataPlanLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_mobile_data_plan,this);
        mFlowPlanTitle = findViewById(R.id.tv_data_plan_title);
        mFlowPlanName = findViewById(R.id.tv_data_plan_name);
        mFlowPlanTime = findViewById(R.id.tv_data_plan_time);
        mFlowPlanUsed = findViewById(R.id.tv_data_plan_used);
        mFlowPlanTotal = findViewById(R.id.tv_data_plan_total);
        mFlowPlanUsedLabel = findViewById(R.id.tv_data_plan_used_label);
        mFlowIsInfinite = findViewById(R.id.iv_flow_status);
        mProgressBar = findViewById(R.id.progress_bar);
        // Fixed at 100 so that a usage fraction between 0 and 1 maps straight to a percentage in
        // setBaseFlow.
        mProgressBar.setMax(100);
    }

    public void setBaseFlow(FlowInfo.FlowInfoBean.BaseBean base) {
        // With no plan or an empty info list, the current views are left as they are, which also
        // guarantees that get(0) below has an element.
        if (base == null || CollectionUtils.isEmpty(base.getInfo())){
            return;
        }
        //页面正在关闭时不再更新
        if (getContext() instanceof Activity) {
            if (((Activity)getContext()).isFinishing()) {
                return ;
            }
        }

        mFlowPlanTitle.setText(base.getName());
        // Only the first info entry is shown; any further entries are ignored.
        FlowInfo.FlowInfoBean.BaseBean.InfoBean  info = base.getInfo().get(0);
        mFlowPlanTime.setText(info.getExpireDesc());
        mFlowPlanName.setText(info.getName());
        // The same placeholder drawable is used both while the icon loads and when loading fails.
        ImageLoader.newRequest(getContext())
                .setUrl(info.getTotalFlowIcon())
                .setPlaceholderId(R.drawable.device_placeholder)
                .setErrorId(R.drawable.device_placeholder)
                .into(mFlowIsInfinite);
        // Status 0 is checked first: the bar is emptied and the used text is greyed. Otherwise
        // isInfinite 0 fills the bar to 100, and any other value sets the bar from the fraction,
        // e.g. 0.375 gives (int) 37.5 = 37, truncated rather than rounded.
        if (info.getStatus() == 0) {
            mProgressBar.setProgress(0);
            mFlowPlanUsed.setTextColor(0xFF999999);
        } else if (info.getIsInfinite() == 0) {
            mProgressBar.setProgress(mProgressBar.getMax());
        } else {
            mFlowPlanUsed.setText(info.getSurplusFlow());
            mFlowPlanTotal.setText(info.getTotalFlow());
            mProgressBar.setProgress((int)(mProgressBar.getMax()*info.getUseFlowPercent()));
        }

        // Runs after every branch, so the used text always comes from getUseFlow.
        mFlowPlanUsed.setText(info.getUseFlow());
    }

    /**
     * 设置Progress样式
     * @param resourceId
     */
    public void setProgressDrawable(int resourceId) {
        // The id must name a drawable resource; Resources.getDrawable throws if it does not.
        Drawable drawable = getResources().getDrawable(resourceId);
        mProgressBar.setProgressDrawable(drawable);
    }

    /**
     * 设置已使用的重命名
     */
    public void setUsedLabel(int labelId) {
        // labelId is a string resource id, not literal text.
        mFlowPlanUsedLabel.setText(labelId);
    }
}
