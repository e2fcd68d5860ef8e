/*
 * Edit text that shows its right compound drawable as a clear button only while it has focus and
 * holds text. Releasing a touch over that drawable clears the text. The drawable set in XML is
 * captured once; if none is set, no listeners are added and the field behaves as a plain
 * AppCompatEditText. Focus and text-change callbacks both feed setClearIconVisible, and the
 * hasFoucs flag lets text changes update the icon only while focused.
 */
package com.valriro.business.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {
    /**
     * 删除按钮的引用
     */
    private Drawable mClearDrawable;
    /**
     * 控件是否有焦点
     */
    private boolean hasFoucs;

    public ClearEditText(Context context) {
        super(context);
        initClearDrawable();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initClearDrawable();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initClearDrawable();
    }

    /**
     * 初始化，获取删除按钮的图片资源
     */
    private void initClearDrawable() {
        //获取EditText的DrawableRight,没有设置时不做处理
        mClearDrawable = getCompoundDrawables()[2];
        // This view registers itself as the focus listener. A later setOnFocusChangeListener call
        // from outside replaces it, and the icon then stops tracking focus.
        if (mClearDrawable != null) {
            //默认设置隐藏图标
            setClearIconVisible(false);
            //设置焦点改变的监听
            setOnFocusChangeListener(this);
            //设置输入框里面内容发生改变的监听
            addTextChangedListener(this);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFoucs = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    /********************* 添加EditText内容改变的监听 ***************/
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (hasFoucs) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
    /********************* EditText内容改变监听END ***************/

    /**
     * 设置删除图片
     */
    protected void setClearIconVisible(boolean visible) {
        // Passing null removes the right drawable, so getCompoundDrawables()[2] also reads null
        // while the icon is hidden. onTouchEvent relies on this.
        Drawable right = visible ? mClearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    /********************* 点击事件监听 ***************/
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {

                // The hit zone runs from where the right padding plus drawable begins to where the
                // plain right padding begins. That covers just the drawable and its drawable
                // padding gap.
                boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                        && (event.getX() < ((getWidth() - getPaddingRight())));

                if (touchable) {
                    // Clearing fires onTextChanged with an empty text, which hides the icon while
                    // focused. The event still passes on to super afterwards.
                    this.setText(null);

                }
            }
        }

        return super.onTouchEvent(event);
    }
    /********************* 清空删除监听END ***************/
}
