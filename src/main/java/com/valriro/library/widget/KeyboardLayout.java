/*
 * A LinearLayout that decides whether the soft keyboard is open by comparing its own height with
 * the window's visible display frame on every global layout pass. It calls the listener only when
 * that state flips. It registers itself as a layout listener while attached and unregisters on
 * detach. The threshold comes from the screen height, read once when the view is constructed.
 */
package com.valriro.library.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.valriro.library.utils.ScreenUtils;

public class KeyboardLayout extends LinearLayout implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Last detected state, so repeated layout passes with the keyboard still shown do not fire the
     * callback again.
     */
    private boolean mKeyboardOpen;
    private Rect mRect = new Rect();
    /**
     * Read only in the constructor and never refreshed, so the threshold keeps the height from
     * construction time.
     */
    private int mScreenHeight;
    private KeyboardStateListener mKeyboardStateListener;

    public KeyboardLayout(Context context) {
        this(context, null);
    }

    public KeyboardLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyboardLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScreenHeight = ScreenUtils.getScreenHeight(context);
    }

    public boolean isKeyboardOpen() {
        return mKeyboardOpen;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and removing on detach keeps the view tree from holding this view
        // after it leaves the window.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        getWindowVisibleDisplayFrame(mRect);

        // 可见区域被遮挡的高度超过屏幕高度的四分之一时视为软键盘弹出
        int offset = getHeight() - mRect.height();

        // The threshold is a quarter of the screen height: with a 2000 px screen it is 500, so an
        // offset of 800 opens the keyboard. The reported height subtracts mRect.top, so a top of
        // 60 reports 740. An offset exactly equal to the threshold changes neither state.
        if (mKeyboardOpen == false && offset > mScreenHeight / 4) {
            mKeyboardOpen = true;
            if (mKeyboardStateListener != null) {
                mKeyboardStateListener.onKeyboardOpened(offset - mRect.top);
            }
        } else if (mKeyboardOpen == true && offset < mScreenHeight / 4) {
            mKeyboardOpen = false;
            if (mKeyboardStateListener != null) {
                mKeyboardStateListener.onKeyboardClosed();
            }
        }
    }

    /**
     * Passing null stops the notifications; the open/closed state is still tracked.
     */
    public void setKeyboardStateListener(KeyboardStateListener listener) {
        mKeyboardStateListener = listener;
    }

    public interface KeyboardStateListener {
        void onKeyboardOpened(int keyboardHeight);

        void onKeyboardClosed();
    }
}
