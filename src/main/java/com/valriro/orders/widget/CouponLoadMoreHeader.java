/*
 * Loading indicator for the refresh layout library's RefreshHeader interface: one ImageView whose
 * background is a frame animation. The refresh layout calls onStartAnimator when loading begins
 * and onFinish when it ends, and these start and stop the same AnimationDrawable. The other
 * callbacks are left empty, so the view does not react to drag progress, colours or state changes.
 */
package com.valriro.orders.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.valriro.library.utils.ViewUtils;
import com.valriro.orders.R;

public class CouponLoadMoreHeader extends LinearLayout implements RefreshHeader {

    private ImageView imageView;
    /**
     * Taken from the image background, so load_more_animation must be an animation-list drawable,
     * or the cast in initView fails.
     */
    private AnimationDrawable animation;

    public CouponLoadMoreHeader(Context context) {
        super(context);
        initView(context);
    }

    public CouponLoadMoreHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CouponLoadMoreHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Padding is given in raw pixels, not dp.
        setPadding(0, 10, 0, 10);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        imageView = new ImageView(context);
        imageView.setBackgroundResource(R.drawable.load_more_animation);
        animation = (AnimationDrawable) imageView.getBackground();
        // The image height is measured before the image is added and is then used as the minimum
        // height, so the indicator keeps room for the animation.
        int measureHeight = ViewUtils.measureHeight(imageView);
        addView(this.imageView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setMinimumHeight(measureHeight);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // With the Translate style, the indicator moves along with the content.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int extendHeight) {
        animation.start();
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        animation.stop();
        // Returning 0 asks for no extra delay before the layout closes the indicator once loading
        // ends.
        return 0;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // Reports no horizontal drag support, which matches the empty onHorizontalDrag.
        return false;
    }

    /** Declines being opened from code: this indicator only follows the drag (RefreshComponent 2.x). */
    @Override
    public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {
        return false;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

    }
}
