/*
 * Shows the WeChat and Alipay rows from layout_play_list and wires each row's check listener to
 * uncheck the other row. When the user checks either row by clicking it, the other row is cleared.
 * Callers then read the chosen method through isWxPayChecked and isAliPayChecked.
 */
package com.valriro.pay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.valriro.pay.R;

public class PayListLayout extends LinearLayout {

    private PayItemLayout mWxPayItemLayout;
    private PayItemLayout mAliPayItemLayout;

    public PayListLayout(Context context) {
        this(context, null);
    }


    public boolean isAliPayChecked() {
        return mAliPayItemLayout.isChecked();
    }


    public boolean isWxPayChecked() {
        return mWxPayItemLayout.isChecked();
    }


    public PayListLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayListLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.layout_play_list, this);
        // Both ids must exist in layout_play_list, because the listeners below and the two
        // is...Checked methods dereference these fields.
        mWxPayItemLayout = findViewById(R.id.wx_pay);
        mAliPayItemLayout = findViewById(R.id.ali_pay);
        // setUnCheck fires no listener, so these two cross-wired listeners cannot trigger each
        // other.
        mWxPayItemLayout.setOnCheckChangeListener(new PayItemLayout.OnCheckChangeListener() {
            @Override
            public void onChecked() {
                mAliPayItemLayout.setUnCheck();
            }
        });
        mAliPayItemLayout.setOnCheckChangeListener(new PayItemLayout.OnCheckChangeListener() {
            @Override
            public void onChecked() {
                mWxPayItemLayout.setUnCheck();
            }
        });

    }
}
