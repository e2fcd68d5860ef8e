/*
 * A ListView whose onMeasure replaces the parent's height limit with a very large AT_MOST size, so
 * the ListView measures its rows and takes their total height instead of being cut short.
 */
package com.valriro.business.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 描述：因为listview本身自带滚动条，设置 ViewGroup.LayoutParams.WRAP_CONTENT也只仅仅显示一个条目的高度
 * 所以先要对listview尺寸测量,即复写其onMeasure()方法,计算出其子条目的总高度（即总行数）
 */
public class ListViewForScrollView extends ListView {

    public ListViewForScrollView(Context context) {
        super(context);
    }

    public ListViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewForScrollView(Context context, AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps its mode in the top two bits, so the size is shifted right by 2 to
        // fit; for example, three 100px rows then measure 300px plus dividers and padding.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
