/*
 * Custom title bar that inflates its own layout, with left, title and right text views over a
 * background group. It then applies the TitleBar XML attributes through the same setters that code
 * can call later. The constructor finds the child views before reading the attributes, because the
 * setters dereference them. Each text or drawable setter also makes its view visible, so a slot
 * appears once it is given content. An optional MagicIndicator is inflated from a ViewStub the
 * first time it is requested.
 */
package com.valriro.business.base;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.valriro.business.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class TitleBar extends FrameLayout {
    private static final int DEFAULT_DRAWABLE_PADDING = 0;

    private int mDrawableSize;

    private TextView mTitleBarLeft, mTitleBarTitle, mTitleBarRight;
    private ViewGroup mTitleBarBackground;
    private MagicIndicator mTitleMagicIndicator;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 将自定义的布局文件添加到TitleBar中
        LayoutInflater.from(context).inflate(R.layout.layout_title_bar, this);
        // 初始化控件对象和点击事件
        initTitleBarViewsOrEvents();

        // 解析xml中的自定义属性
        obtainStyledAttributes(context, attrs);
    }

    private void initTitleBarViewsOrEvents() {
        mTitleBarLeft = findViewById(R.id.titlebar_left);
        mTitleBarTitle = findViewById(R.id.titlebar_title);
        mTitleBarRight = findViewById(R.id.titlebar_right);
        mTitleBarBackground = findViewById(R.id.titlebar_background);

        // 默认的DrawableSize大小
        mDrawableSize = SmartUtil.dp2px(20);
    }

    private void obtainStyledAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);

        // getIndexCount and getIndex visit only the attributes actually given, so absent ones
        // leave the inflated layout's defaults untouched.
        int indexCount = typedArray.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int index = typedArray.getIndex(i);
            if (index == R.styleable.TitleBar_titlebar_leftText) {
                this.setLeftText(typedArray.getText(index));

            } else if (index == R.styleable.TitleBar_titlebar_leftDrawable) {
                this.setLeftDrawable(typedArray.getDrawable(index));

            } else if (index == R.styleable.TitleBar_titlebar_leftDrawablePadding) {
                // Padding is applied only if a left drawable is already set at this point in the
                // loop. It is set directly in pixels rather than through setLeftDrawablePadding,
                // which would treat the value as dp and scale it again.
                if (mTitleBarLeft.getCompoundDrawables()[0] != null) {
                    mTitleBarLeft.setCompoundDrawablePadding(typedArray.getDimensionPixelSize(index, DEFAULT_DRAWABLE_PADDING));
                }

            } else if (index == R.styleable.TitleBar_titlebar_leftTextColor) {
                this.setLeftTextColor(typedArray.getColorStateList(index));

            } else if (index == R.styleable.TitleBar_titlebar_titleText) {
                this.setTitleText(typedArray.getText(index));

            } else if (index == R.styleable.TitleBar_titlebar_titleDrawable) {
                this.setTitleDrawable(typedArray.getDrawable(index));

            } else if (index == R.styleable.TitleBar_titlebar_titleDrawablePadding) {
                // Routed through the setter because setTitleDrawablePadding takes pixels; it too
                // applies only when a title drawable is already present.
                this.setTitleDrawablePadding(typedArray.getDimensionPixelSize(index, DEFAULT_DRAWABLE_PADDING));

            } else if (index == R.styleable.TitleBar_titlebar_titleTextColor) {
                this.setTitleTextColor(typedArray.getColorStateList(index));

            } else if (index == R.styleable.TitleBar_titlebar_rightText) {
                this.setRightText(typedArray.getText(index));

            } else if (index == R.styleable.TitleBar_titlebar_rightDrawable) {
                this.setRightDrawable(typedArray.getDrawable(index));

            } else if (index == R.styleable.TitleBar_titlebar_rightDrawablePadding) {
                // Same rule as the left padding: it applies only if the right view's first (left)
                // drawable is set, and it is used as pixels.
                if (mTitleBarRight.getCompoundDrawables()[0] != null) {
                    mTitleBarRight.setCompoundDrawablePadding(typedArray.getDimensionPixelSize(index, DEFAULT_DRAWABLE_PADDING));
                }

            } else if (index == R.styleable.TitleBar_titlebar_rightTextColor) {
                this.setRightTextColor(typedArray.getColorStateList(index));
            } else if (index == R.styleable.TitleBar_titlebar_leftMargin) {
                this.setLeftMargin(typedArray.getDimensionPixelSize(index, 0));
            } else if (index == R.styleable.TitleBar_titlebar_rightMargin) {
                this.setRightMargin(typedArray.getDimensionPixelSize(index, 0));
            }
        }

        // Returns the array to the system; it must not be read after this call.
        typedArray.recycle();
    }

    public TextView getTitleBarRight() {
        return mTitleBarRight;
    }

    public MagicIndicator getTitleMagicIndicator() {
        if (mTitleMagicIndicator == null) {
            // A ViewStub can be inflated only once and then leaves the hierarchy, so the result is
            // cached and later calls return it.
            mTitleMagicIndicator = (MagicIndicator) ((ViewStub) findViewById(R.id.title_magic_viewstub)).inflate();
        }
        return mTitleMagicIndicator;
    }

    public int px(float dp) {
        // Converts dp to pixels by display density and truncates: at density 1.5, px(5) is 7.5,
        // truncated to 7.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }

    @Override
    public void setBackgroundColor(int color) {
        // Colors the inner background group, not this FrameLayout itself.
        mTitleBarBackground.setBackgroundColor(color);
    }

    public TitleBar setDrawableSize(int drawableSize) {
        this.mDrawableSize = drawableSize;
        return this;
    }

    public void setLeftDrawable(int drawableResId) {
        setLeftDrawable(getResources().getDrawable(drawableResId));
    }

    public void setLeftDrawable(Drawable leftDrawable) {
        // Only the left slot is filled, and any top, right or bottom drawable on the view is
        // cleared.
        mTitleBarLeft.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
        mTitleBarLeft.setVisibility(VISIBLE);
    }

    public void setLeftDrawablePadding(int drawablePadding) {
        Drawable[] compoundDrawables = mTitleBarLeft.getCompoundDrawables();
        // Does nothing when there is no left drawable. The value is taken as dp and converted with
        // px, so 4 becomes 8 pixels at density 2.
        if (compoundDrawables != null && compoundDrawables[0] != null) {
            mTitleBarLeft.setCompoundDrawablePadding(px(drawablePadding));
        }
    }

    public void setLeftMargin(int leftMargin) {
        // Casts to RelativeLayout params, so the left view must sit directly in a RelativeLayout
        // in the inflated layout. setLayoutParams is called again so the new margin gets laid out.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTitleBarLeft.getLayoutParams();
        layoutParams.leftMargin = leftMargin;
        mTitleBarLeft.setLayoutParams(layoutParams);
    }

    public void setLeftText(int textResId) {
        setLeftText(getResources().getString(textResId));
    }

    public void setLeftText(CharSequence leftText) {
        mTitleBarLeft.setText(leftText);
        mTitleBarLeft.setVisibility(VISIBLE);
    }

    public void setLeftTextColor(int color) {
        mTitleBarLeft.setTextColor(color);
    }

    public void setLeftTextColor(ColorStateList colors) {
        mTitleBarLeft.setTextColor(colors);
    }

    public void setOnLeftClickListener(OnClickListener listener) {
        mTitleBarLeft.setOnClickListener(listener);
    }

    public void setOnRightClickListener(OnClickListener listener) {
        mTitleBarRight.setOnClickListener(listener);
    }

    public void setOnTitleClickListener(OnClickListener listener) {
        mTitleBarTitle.setOnClickListener(listener);
    }

    public void setRightDrawable(int drawableResId) {
        setRightDrawable(getResources().getDrawable(drawableResId));
    }

    public void setRightDrawable(Drawable rightDrawable) {
        // The right drawable also goes in the left slot of the right view, before its text, which
        // is why the padding checks index 0.
        mTitleBarRight.setCompoundDrawablesWithIntrinsicBounds(rightDrawable, null, null, null);
        mTitleBarRight.setVisibility(VISIBLE);
    }

    public void setRightDrawablePadding(int drawablePadding) {
        Drawable[] compoundDrawables = mTitleBarRight.getCompoundDrawables();
        if (compoundDrawables != null && compoundDrawables[0] != null) {
            mTitleBarRight.setCompoundDrawablePadding(px(drawablePadding));
        }
    }

    public void setRightDrawableStatus(int status) {
        // Sets the visibility of the whole right view, text included, not just its drawable.
        mTitleBarRight.setVisibility(status);
    }

    public void setRightMargin(int rightMargin) {
        // Same RelativeLayout requirement as setLeftMargin, for the right view.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTitleBarRight.getLayoutParams();
        layoutParams.rightMargin = rightMargin;
        mTitleBarRight.setLayoutParams(layoutParams);
    }

    public void setRightText(int textResId) {
        setRightText(getResources().getString(textResId));
    }

    public void setRightText(CharSequence rightText) {
        mTitleBarRight.setText(rightText);
        mTitleBarRight.setVisibility(VISIBLE);
    }

    public void setRightTextColor(int color) {
        mTitleBarRight.setTextColor(color);
    }

    public void setRightTextColor(ColorStateList colors) {
        mTitleBarRight.setTextColor(colors);
    }

    public void setTitleDrawable(int drawableResId) {
        setTitleDrawable(getResources().getDrawable(drawableResId));
    }

    public void setTitleDrawable(Drawable titleDrawable) {
        mTitleBarTitle.setCompoundDrawablesWithIntrinsicBounds(titleDrawable, null, null, null);
        mTitleBarTitle.setVisibility(VISIBLE);
    }

    public void setTitleDrawablePadding(int drawablePadding) {
        Drawable[] compoundDrawables = mTitleBarTitle.getCompoundDrawables();
        if (compoundDrawables != null && compoundDrawables[0] != null) {
            // Unlike the left and right versions, the value is used as pixels with no dp
            // conversion, matching the pixel size the XML branch passes in.
            mTitleBarTitle.setCompoundDrawablePadding(drawablePadding);
        }
    }

    public void setTitleText(int textResId) {
        setTitleText(getResources().getString(textResId));
    }

    public void setTitleText(CharSequence titleText) {
        mTitleBarTitle.setText(titleText);
        mTitleBarTitle.setVisibility(VISIBLE);
    }

    public void setTitleTextColor(int color) {
        mTitleBarTitle.setTextColor(color);
    }

    public void setTitleTextColor(ColorStateList colors) {
        mTitleBarTitle.setTextColor(colors);
    }

    public void setTitleVisibility(int status) {
        mTitleBarTitle.setVisibility(status);
    }
}
