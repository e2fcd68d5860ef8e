/*
 * TextView whose four compound drawables can be given explicit pixel sizes from XML. Each
 * constructor reads the android drawable attributes and the custom width and height attributes,
 * sizes each drawable and applies all four with setCompoundDrawables. The setters swap one
 * drawable later, reusing the sizes read from XML and keeping the other three.
 */
package com.valriro.business.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.valriro.business.R;

public class DrawableTextView extends AppCompatTextView {


    public DrawableTextView(Context context) {
        super(context);
        obtainStyledAttributes(context, null);
    }

    public DrawableTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        obtainStyledAttributes(context, attrs);
    }

    public DrawableTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        obtainStyledAttributes(context, attrs);
    }

    private void obtainStyledAttributes(Context context, AttributeSet attrs) {
        // Reads from the view's own styleable, so only the attributes it lists are seen; the
        // one-argument constructor passes null attrs.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DrawableTextView);
        int astNum = typedArray.getIndexCount();
        // Iterating up to getIndexCount visits only attributes that actually have values, so unset
        // drawables stay null and unset sizes stay 0.
        for (int i = 0; i < astNum; i++) {
            int attr = typedArray.getIndex(i);
            if (attr == R.styleable.DrawableTextView_android_drawableRight) {
                drawableRight = typedArray.getDrawable(attr);
            } else if (attr == R.styleable.DrawableTextView_android_drawableLeft) {
                drawableLeft = typedArray.getDrawable(attr);
            } else if (attr == R.styleable.DrawableTextView_android_drawableTop) {
                drawableTop = typedArray.getDrawable(attr);
            } else if (attr == R.styleable.DrawableTextView_android_drawableBottom) {
                drawableBottom = typedArray.getDrawable(attr);
            } else if (attr == R.styleable.DrawableTextView_drawableLeftWidth) {
                drawableLeftWidth = typedArray.getDimensionPixelSize(attr, 0);
            } else if (attr == R.styleable.DrawableTextView_drawableLeftHeight) {
                drawableLeftHeight = typedArray.getDimensionPixelSize(attr, 0);
            } else if (attr == R.styleable.DrawableTextView_drawableTopWidth) {
                drawableTopWidth = typedArray.getDimensionPixelSize(attr, 0);
            } else if (attr == R.styleable.DrawableTextView_drawableTopHeight) {
                drawableTopHeight = typedArray.getDimensionPixelSize(attr, 0);
            } else if (attr == R.styleable.DrawableTextView_drawableRightWidth) {
                drawableRightWidth = typedArray.getDimensionPixelSize(attr, 0);
            } else if (attr == R.styleable.DrawableTextView_drawableRightHeight) {
                drawableRightHeight = typedArray.getDimensionPixelSize(attr, 0);
            } else if (attr == R.styleable.DrawableTextView_drawableBottomWidth) {
                drawableBottomWidth = typedArray.getDimensionPixelSize(attr, 0);
            } else if (attr == R.styleable.DrawableTextView_drawableBottomHeight) {
                drawableBottomHeight = typedArray.getDimensionPixelSize(attr, 0);
            }
        }
        // Bounds are applied after the loop so the size attributes count no matter where they sit
        // relative to the drawable attributes; a drawable given without width and height gets 0 by
        // 0 bounds.
        if (drawableLeft != null) {
            drawableLeft.setBounds(0, 0, drawableLeftWidth, drawableLeftHeight);
        }
        if (drawableRight != null) {
            drawableRight.setBounds(0, 0, drawableRightWidth, drawableRightHeight);
        }
        if (drawableTop != null) {
            drawableTop.setBounds(0, 0, drawableTopWidth, drawableTopHeight);
        }
        if (drawableBottom != null) {
            drawableBottom.setBounds(0, 0, drawableBottomWidth, drawableBottomHeight);
        }
        // setCompoundDrawables uses the bounds as set rather than intrinsic sizes, which is what
        // lets the XML sizes take effect; argument order is left, top, right, bottom.
        setCompoundDrawables(drawableLeft, drawableTop, drawableRight, drawableBottom);

        // The TypedArray must not be used after recycle, so every value is read above.
        typedArray.recycle();
    }


    /**
     * Current drawables, passed back in by each setter so changing one side keeps the others.
     */
    private Drawable drawableLeft;

    private Drawable drawableTop;

    private Drawable drawableRight;

    private Drawable drawableBottom;


    /**
     * Sizes in pixels from the XML dimensions; they stay fixed after construction because no
     * setter changes them.
     */
    private int drawableLeftWidth;

    private int drawableLeftHeight;

    private int drawableTopWidth;

    private int drawableTopHeight;

    private int drawableRightWidth;

    private int drawableRightHeight;

    private int drawableBottomWidth;

    private int drawableBottomHeight;

    /**
     * The resource is loaded and passed to the Drawable overload, so the same sizing applies.
     */
    public void setDrawableBottom(int resId) {
        setDrawableBottom(getResources().getDrawable(resId));
    }

    public void setDrawableLeft(int resId) {
        setDrawableLeft(getResources().getDrawable(resId));
    }

    public void setDrawableRight(int resId) {
        setDrawableRight(getResources().getDrawable(resId));
    }

    public void setDrawableTop(int resId) {
        setDrawableTop(getResources().getDrawable(resId));
    }

    /**
     * A null drawable removes just this side; otherwise it gets the bottom size read from XML, or
     * 0 by 0 if none was given.
     */
    public void setDrawableBottom(Drawable drawableBottom) {
        this.drawableBottom = drawableBottom;
        if (this.drawableBottom != null) {
            this.drawableBottom.setBounds(0, 0, drawableBottomWidth, drawableBottomHeight);
        }
        setCompoundDrawables(drawableLeft, drawableTop, drawableRight, this.drawableBottom);
    }

    public void setDrawableLeft(Drawable drawableLeft) {
        this.drawableLeft = drawableLeft;
        if (this.drawableLeft != null) {
            this.drawableLeft.setBounds(0, 0, drawableLeftWidth, drawableLeftHeight);
        }
        setCompoundDrawables(this.drawableLeft, drawableTop, drawableRight, drawableBottom);
    }

    public void setDrawableRight(Drawable drawableRight) {
        this.drawableRight = drawableRight;
        if (this.drawableRight != null) {
            this.drawableRight.setBounds(0, 0, drawableRightWidth, drawableRightHeight);
        }
        setCompoundDrawables(drawableLeft, drawableTop, this.drawableRight, drawableBottom);
    }

    public void setDrawableTop(Drawable drawableTop) {
        this.drawableTop = drawableTop;
        if (this.drawableTop != null) {
            this.drawableTop.setBounds(0, 0, drawableTopWidth, drawableTopHeight);
        }
        setCompoundDrawables(drawableLeft, this.drawableTop, drawableRight, drawableBottom);
    }

}
