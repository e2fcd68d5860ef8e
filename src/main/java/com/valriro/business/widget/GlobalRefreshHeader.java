/*
 * A MaterialHeader pull-to-refresh indicator whose constructors all apply the app's color scheme
 * through initView.
 */
package com.valriro.business.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.scwang.smart.refresh.header.MaterialHeader;
import com.valriro.business.R;

/**
 * 描述: 公共下拉刷新Header
 */
public class GlobalRefreshHeader extends MaterialHeader {


    public GlobalRefreshHeader(Context context) {
        super(context);
        initView(context);
    }

    public GlobalRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GlobalRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        // MaterialHeader 2.x takes no style attribute; it reads its attributes from attrs.
        super(context, attrs);
        initView(context);
    }


    private void initView(Context context) {
        // Literal colors are set first and the color resources after them, so the resource values
        // are the last ones applied.
        setColorSchemeColors(Color.parseColor("#FF1AAB4C"),
                Color.parseColor("#e1e1e1"));
        setColorSchemeResources(R.color.swipeRefreshColor, R.color.colorE1E1E1);

    }

    /**
     * Returns a one-entry scheme that holds only the swipeRefreshColor resource.
     */
    protected int[] getColorSchemeColors() {
        return new int[]{getResources().getColor(R.color.swipeRefreshColor)};
    }


}
