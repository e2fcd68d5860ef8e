/*
 * A title bar view with left, centre and right text views over a background container, inflated
 * from its own layout in the constructor. XML attributes of the TitleBar styleable are applied
 * once, after the child views are found, each through the same public setters that code can call
 * later. Text and drawable setters also make their view visible. A tab indicator is inflated from
 * a ViewStub only when first requested.
 */
package com.valriro.business.base;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.valriro.business.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class TitleBar2 extends FrameLayout {
  /**
   * Fallback in pixels when a padding attribute has no usable dimension.
   */
  private static final int DEFAULT_DRAWABLE_PADDING = 0;
  private TextView mTitleBarLeft;
  private TextView mTitleBarTitle;
  private TextView mTitleBarRight;
  private MagicIndicator mTitleMagicIndicator;
  private ViewGroup mTitleBarBackground;
  private ConstraintLayout constraintLayout;
  /**
   * Set to 20dp at construction and changeable through setDrawableSize.
   */
  private int mDrawableSize;

  public TitleBar2(Context context) {
    this(context, null);
  }

  public TitleBar2(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public TitleBar2(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Inflating into this view first is required: the lookups and attribute setters below need the
    // child views.
    LayoutInflater.from(context).inflate(R.layout.layout_title_bar2, this);
    initTitleBarViewsOrEvents();
    obtainStyledAttributes(context, attrs);
  }

  private void initTitleBarViewsOrEvents() {
    mTitleBarLeft = findViewById(R.id.titlebar_left);
    mTitleBarTitle = findViewById(R.id.titlebar_title);
    mTitleBarRight = findViewById(R.id.titlebar_right);
    mTitleBarBackground = findViewById(R.id.titlebar_background);
    constraintLayout = findViewById(R.id.cl_container);
    mDrawableSize = SmartUtil.dp2px(20);
  }

  private void obtainStyledAttributes(Context context, AttributeSet attrs) {
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
    int indexCount = typedArray.getIndexCount();
    // Only attributes actually present in the XML are visited, so anything not set keeps what the
    // inflated layout defines. A drawable padding takes effect only if its drawable was applied
    // earlier in this loop, because padding is applied only when a drawable is present.
    for (int i = 0; i < indexCount; i++) {
      int index = typedArray.getIndex(i);
      if (index == R.styleable.TitleBar_titlebar_leftText) {
        setLeftText(typedArray.getText(index));
      } else if (index == R.styleable.TitleBar_titlebar_leftDrawable) {
        setLeftDrawable(typedArray.getDrawable(index));
      } else if (index == R.styleable.TitleBar_titlebar_leftDrawablePadding) {
        // Index 0 is the start compound-drawable slot, where setLeftDrawable places its drawable;
        // the value is used in pixels directly, while setLeftDrawablePadding converts from dp.
        if (mTitleBarLeft.getCompoundDrawables()[0] != null) {
          mTitleBarLeft.setCompoundDrawablePadding(typedArray.getDimensionPixelSize(index, DEFAULT_DRAWABLE_PADDING));
        }
      } else if (index == R.styleable.TitleBar_titlebar_leftTextColor) {
        setLeftTextColor(typedArray.getColorStateList(index));
      } else if (index == R.styleable.TitleBar_titlebar_titleText) {
        setTitleText(typedArray.getText(index));
      } else if (index == R.styleable.TitleBar_titlebar_titleDrawable) {
        setTitleDrawable(typedArray.getDrawable(index));
      } else if (index
          == R.styleable.TitleBar_titlebar_titleDrawablePadding) {
        // setTitleDrawablePadding uses its argument as pixels, matching the pixel value read here.
        setTitleDrawablePadding(typedArray.getDimensionPixelSize(index, DEFAULT_DRAWABLE_PADDING));
      } else if (index
          == R.styleable.TitleBar_titlebar_titleTextColor) {
        setTitleTextColor(typedArray.getColorStateList(index));
      } else if (index
          == R.styleable.TitleBar_titlebar_rightText) {
        setRightText(typedArray.getText(index));
      } else if (index
          == R.styleable.TitleBar_titlebar_rightDrawable) {
        // setRightDrawable puts its drawable in the start slot of the right view, which the
        // padding branch below checks.
        setRightDrawable(typedArray.getDrawable(index));
      } else if (index
          == R.styleable.TitleBar_titlebar_rightDrawablePadding) {
        if (mTitleBarRight.getCompoundDrawables()[0] != null) {
          mTitleBarRight.setCompoundDrawablePadding(typedArray.getDimensionPixelSize(index, DEFAULT_DRAWABLE_PADDING));
        }
      } else if (index
          == R.styleable.TitleBar_titlebar_rightTextColor) {
        setRightTextColor(typedArray.getColorStateList(index));
      } else if (index
          == R.styleable.TitleBar_titlebar_leftMargin) {
        // Margins are read in pixels; the setters cast to RelativeLayout params, so the side views
        // must sit inside a RelativeLayout in the layout.
        setLeftMargin(typedArray.getDimensionPixelSize(index, 0));
      } else if (index
          == R.styleable.TitleBar_titlebar_rightMargin) {
        setRightMargin(typedArray.getDimensionPixelSize(index, 0));
      }
    }
    // Returns the TypedArray to the system pool; it must not be read afterwards.
    typedArray.recycle();
  }

  public TextView getLeftText() {
    return mTitleBarLeft;
  }

  public TextView getTitleBarRight() {
    return mTitleBarRight;
  }

  public MagicIndicator getTitleMagicIndicator() {
    if (mTitleMagicIndicator == null) {
      // Inflating replaces the stub in the hierarchy, so a second lookup of the stub id would not
      // find it; caching the result makes repeated calls return the same indicator.
      mTitleMagicIndicator = (MagicIndicator) ((ViewStub) findViewById(R.id.title_magic_viewstub)).inflate();
    }
    return mTitleMagicIndicator;
  }

  public int px(float dpValue) {
    // Converts dp to pixels with the display density, truncated toward zero; e.g. 10dp at density
    // 2.75 gives 27.5 and returns 27.
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getContext().getResources().getDisplayMetrics());
  }


  public void setBackDrawable(Drawable drawable) {
    // Colours and drawables go to the inner background container rather than to this FrameLayout.
    mTitleBarBackground.setBackground(drawable);
  }

  public void setBackTopMargin(int topMargin) {
    // LayoutParams here resolves to FrameLayout.LayoutParams, so the container's parent must be a
    // FrameLayout or the cast throws.
    LayoutParams layoutParams = (LayoutParams) constraintLayout.getLayoutParams();
    layoutParams.topMargin = topMargin;
    constraintLayout.setLayoutParams(layoutParams);
  }

  @Override
  public void setBackgroundColor(int color) {
    // Overridden so the colour lands on the inner container, leaving this frame's own background
    // untouched.
    mTitleBarBackground.setBackgroundColor(color);
  }

  public TitleBar2 setDrawableSize(int size) {
    // Stores the size and returns this so calls can be chained.
    mDrawableSize = size;
    return this;
  }

  public void setLeftDrawable(int resId) {
    setLeftDrawable(getResources().getDrawable(resId));
  }

  public void setLeftDrawable(Drawable drawable) {
    // Intrinsic bounds size the drawable at its own dimensions, in the start slot before the text;
    // the view is made visible even when the drawable is null.
    mTitleBarLeft.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    mTitleBarLeft.setVisibility(VISIBLE);
  }

  public void setLeftDrawablePadding(int padding) {
    Drawable[] compoundDrawables = mTitleBarLeft.getCompoundDrawables();
    // Padding is applied only when a start drawable is set, so call this after setLeftDrawable;
    // the argument is in dp and goes through px.
    if (compoundDrawables == null || compoundDrawables[0] == null) {
      return;
    }
    mTitleBarLeft.setCompoundDrawablePadding(px(padding));
  }

  public void setLeftMargin(int margin) {
    // Throws ClassCastException unless the left view's parent supplies RelativeLayout params.
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTitleBarLeft.getLayoutParams();
    layoutParams.leftMargin = margin;
    mTitleBarLeft.setLayoutParams(layoutParams);
  }

  public void setLeftText(int resId) {
    setLeftText(getResources().getString(resId));
  }

  public void setLeftText(CharSequence leftText) {
    mTitleBarLeft.setText(leftText);
    // Setting text always makes the view visible, even for empty text.
    mTitleBarLeft.setVisibility(VISIBLE);
  }

  public void setLeftTextColor(int textColor) {
    mTitleBarLeft.setTextColor(textColor);
  }

  public void setLeftTextColor(ColorStateList textColor) {
    mTitleBarLeft.setTextColor(textColor);
  }

  public void setOnLeftClickListener(View.OnClickListener onClickListener) {
    mTitleBarLeft.setOnClickListener(onClickListener);
  }

  public void setOnRightClickListener(View.OnClickListener onClickListener) {
    mTitleBarRight.setOnClickListener(onClickListener);
  }

  public void setOnTitleClickListener(View.OnClickListener onClickListener) {
    mTitleBarTitle.setOnClickListener(onClickListener);
  }

  public void setRightDrawable(int resId) {
    setRightDrawable(getResources().getDrawable(resId));
  }

  public void setRightDrawable(Drawable drawable) {
    mTitleBarRight.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    mTitleBarRight.setVisibility(VISIBLE);
  }

  public void setRightDrawablePadding(int padding) {
    Drawable[] compoundDrawables = mTitleBarRight.getCompoundDrawables();
    if (compoundDrawables == null || compoundDrawables[0] == null) {
      return;
    }
    // Same start-drawable check and dp conversion as the left side.
    mTitleBarRight.setCompoundDrawablePadding(px(padding));
  }

  public void setRightDrawableStatus(int status) {
    // Takes a View visibility constant for the whole right view, text included.
    mTitleBarRight.setVisibility(status);
  }

  public void setRightMargin(int margin) {
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTitleBarRight.getLayoutParams();
    layoutParams.rightMargin = margin;
    mTitleBarRight.setLayoutParams(layoutParams);
  }

  public void setRightText(int resId) {
    setRightText(getResources().getString(resId));
  }

  public void setRightText(CharSequence rightText) {
    mTitleBarRight.setText(rightText);
    mTitleBarRight.setVisibility(VISIBLE);
  }

  public void setRightTextColor(int textColor) {
    mTitleBarRight.setTextColor(textColor);
  }

  public void setRightTextColor(ColorStateList textColor) {
    mTitleBarRight.setTextColor(textColor);
  }

  public void setTitleDrawable(int resId) {
    setTitleDrawable(getResources().getDrawable(resId));
  }

  public void setTitleDrawable(Drawable drawable) {
    mTitleBarTitle.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    mTitleBarTitle.setVisibility(VISIBLE);
  }

  public void setTitleDrawablePadding(int padding) {
    Drawable[] compoundDrawables = mTitleBarTitle.getCompoundDrawables();
    if (compoundDrawables == null || compoundDrawables[0] == null) {
      return;
    }
    // Unlike the left and right variants, the value is used as pixels without px conversion.
    mTitleBarTitle.setCompoundDrawablePadding(padding);
  }

  public void setTitleText(int resId) {
    setTitleText(getResources().getString(resId));
  }

  public void setTitleText(CharSequence titleText) {
    mTitleBarTitle.setText(titleText);
    mTitleBarTitle.setVisibility(VISIBLE);
  }

  public void setTitleTextColor(int textColor) {
    mTitleBarTitle.setTextColor(textColor);
  }

  public void setTitleTextColor(ColorStateList textColor) {
    mTitleBarTitle.setTextColor(textColor);
  }

  public void setTitleVisibility(int visibility) {
    // Only this call hides the title again after setTitleText or setTitleDrawable made it visible.
    mTitleBarTitle.setVisibility(visibility);
  }
}
