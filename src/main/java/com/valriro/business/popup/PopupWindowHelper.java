/*
 * Wraps a PopupWindow with a builder, optional dimming of the host activity, and bookkeeping for
 * closing. Builder setters write straight into a private helper. build() runs buildPopup, which
 * creates the PopupWindow from those settings, and the show methods do nothing before that. Each
 * show first calls applyDim, which lowers the activity window's alpha and remembers that window.
 * dismiss is reached directly or through the popup's own close callback; it runs the caller's
 * dismiss listener and puts the alpha back to 1. The helper registers itself as both the popup's
 * dismiss listener and the content view's touch listener.
 */
package com.valriro.business.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.annotation.RequiresApi;

public class PopupWindowHelper implements PopupWindow.OnDismissListener, View.OnTouchListener {

    /**
     * Used when dimming is on but dimAlpha is not strictly between 0 and 1, which includes the
     * unset value 0.
     */
    private static final float DEFAULT_DIM_ALPHA = 0.7f;

    /**
     * Activity window whose alpha applyDim changed. It stays null until a dimmed show, so dismiss
     * restores alpha only on a window that was actually changed.
     */
    private Window window;
    private boolean focusable = true;
    private boolean outsideTouchable = true;
    /**
     * -1 marks unset here and in animationStyle, inputMethod and softInputMode; buildPopup and
     * applyOptions skip those options while they are unset.
     */
    private int layoutId = -1;
    private View contentView;
    private Drawable background;
    /**
     * 0 means unset. After buildPopup runs with either side at 0, width and height hold the
     * measured content size in pixels, and getWidth and getHeight return those values.
     */
    private int width;
    private int height;
    private int animationStyle = -1;
    private boolean clippingEnabled = true;
    private boolean ignoreCheekPress = false;
    private int inputMethod = -1;
    private PopupWindow.OnDismissListener dismissListener;
    private int softInputMode = -1;
    private boolean touchable = true;
    private View.OnTouchListener touchInterceptor;
    private boolean dimBackground = false;
    private float dimAlpha = 0;
    private boolean dismissOnTouch = false;
    private PopupWindow popupWindow;
    private Context context;

    /**
     * 对设置的弹窗参数进行加载
     *
     * @param builder 弹窗
     */
    private void applyOptions(PopupWindow builder) {
        // The dismiss listener installed here does not stay, because buildPopup then registers the
        // helper in its place.
        builder.setClippingEnabled(clippingEnabled);
        if (ignoreCheekPress) {
            builder.setIgnoreCheekPress();
        }
        if (inputMethod != -1) {
            builder.setInputMethodMode(inputMethod);
        }
        if (softInputMode != -1) {
            builder.setSoftInputMode(softInputMode);
        }
        if (dismissListener != null) {
            builder.setOnDismissListener(dismissListener);
        }
        if (touchInterceptor != null) {
            builder.setTouchInterceptor(touchInterceptor);
        }
        builder.setTouchable(touchable);
    }

    /**
     * 真正构造一个弹窗
     */
    private PopupWindow buildPopup() {
        // A given content view takes priority. layoutId is inflated only when no view was
        // supplied, using the context passed to the Builder.
        if (contentView == null)
            contentView = LayoutInflater.from(context).inflate(layoutId, null);
        // Both sides must be nonzero to be used. For example, setSize(MATCH_PARENT, MATCH_PARENT)
        // passes -1, -1 through, while setSize(500, 0) falls back to wrap-content on both axes.
        if (width != 0 && height != 0)
            popupWindow = new PopupWindow(contentView, width, height);
        else
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (animationStyle != -1)
            popupWindow.setAnimationStyle(animationStyle);
        applyOptions(popupWindow);
        popupWindow.setFocusable(focusable);
        popupWindow.setOutsideTouchable(outsideTouchable);
        if (background != null)
            popupWindow.setBackgroundDrawable(background);
        // Measuring with UNSPECIFIED records the content's natural size with no limit from the
        // screen.
        if (width == 0 || height == 0) {
            popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            this.width = popupWindow.getContentView().getMeasuredWidth();
            this.height = popupWindow.getContentView().getMeasuredHeight();
        }
        // This replaces the caller's listener from applyOptions; that listener still runs, from
        // dismiss, once the window has closed. Without this line, closing by an outside touch or
        // back press would leave the activity window's alpha lowered.
        popupWindow.setOnDismissListener(this);
        // The listener sits on the content view, so with dismissOnTouch any touch that reaches
        // that view closes the popup.
        contentView.setOnTouchListener(this);
        popupWindow.update();

        return popupWindow;
    }

    /**
     * 设置弹窗背后窗口的透明度
     */
    public void applyDim() {
        // The content view's context must be an Activity, since that activity's window is the one
        // dimmed; the cast fails for any other context.
        if (contentView != null) {
            Activity context = (Activity) contentView.getContext();
            if (context == null)
                return;
            if (dimBackground) {
                // For example, DarkPopupHeavy's 0.8 is used as is, while 0 or 1 fall back to 0.7.
                // The alpha of the whole activity window changes; no separate dim layer is added.
                float alpha = DEFAULT_DIM_ALPHA;
                if (dimAlpha > 0 && dimAlpha < 1)
                    alpha = dimAlpha;

                window = context.getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                params.alpha = alpha;
                window.setAttributes(params);
            }
        }
    }

    /**
     * 下拉弹出
     *
     * @param anchor 锚点
     */
    public PopupWindowHelper showAsDropDown(View anchor) {
        // Does nothing before Builder.build has created the window, and returns this for chaining
        // in either case; the other show methods follow the same pattern.
        if (popupWindow != null) {
            applyDim();
            popupWindow.showAsDropDown(anchor);
        }
        return this;
    }

    /**
     * 下拉偏移弹出
     *
     * @param anchor 锚点
     * @param xOff   左右偏移
     * @param yOff   上下偏移
     */
    public PopupWindowHelper showAsDropDownOffset(View anchor, int xOff, int yOff) {
        if (popupWindow != null) {
            applyDim();
            popupWindow.showAsDropDown(anchor, xOff, yOff);
        }

        return this;
    }

    /**
     * 下拉弹出菜单，遵循给定的重力
     *
     * @param anchor  锚点
     * @param xOff    左右偏移
     * @param yOff    上下偏移
     * @param gravity 对齐方式
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public PopupWindowHelper showAsDropDownGravity(View anchor, int xOff, int yOff, int gravity) {
        if (popupWindow != null) {
            applyDim();
            popupWindow.showAsDropDown(anchor, xOff, yOff, gravity);
        }
        return this;
    }

    /**
     * 在给定的位置点显示弹窗
     *
     * @param parent  the parent view to get the window token from
     * @param gravity the gravity which controls the placement of the popup window
     * @param x       the popup's x location offset
     * @param y       the popup's y location offset
     */
    public PopupWindowHelper showAtLocation(View parent, int gravity, int x, int y) {
        if (popupWindow != null) {
            applyDim();
            popupWindow.showAtLocation(parent, gravity, x, y);
        }
        return this;
    }

    /**
     * PopupWindow calls this after it closes, however it was closed, and passes on to dismiss for
     * the listener and the alpha reset.
     */
    @Override
    public void onDismiss() {
        dismiss();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (dismissOnTouch) {
            dismiss();
        }
        // Returning false leaves the event unconsumed, so the content view's own handling still
        // runs.
        return false;
    }

    /**
     * 隐藏
     */
    public void dismiss() {
        // Closing a showing window calls onDismiss, which comes back here once it has closed.
        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
            return;
        }
        // This also runs when dismiss is called on a popup that is not showing, so the caller's
        // listener can fire without any window closing.
        if (dismissListener != null)
            dismissListener.onDismiss();
        if (this.window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.alpha = 1.0f;
            this.window.setAttributes(params);
        }
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public boolean isShowing() {
        if (this.popupWindow != null)
            return this.popupWindow.isShowing();
        return false;
    }

    public void setTransparentBackground(boolean transparentBg) {
        // build() must have run first, because this writes to the PopupWindow directly.
        if (transparentBg)
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Private, so instances come only from Builder.
     */
    private PopupWindowHelper(Context context) {
        this.context = context;
    }

    public static class Builder {
        private PopupWindowHelper helper;

        public Builder(Context context) {
            helper = new PopupWindowHelper(context);
        }

        /**
         * Each call creates a new PopupWindow and replaces the earlier one in the helper. If the
         * first build measured the content, a later build reuses those measured sizes.
         */
        public PopupWindowHelper build() {
            helper.buildPopup();
            return helper;
        }

        /**
         * 是否开启PopupWindow背景透明度
         *
         * @param dimBackground true:开启 false:关闭
         */
        public Builder setDimBackground(boolean dimBackground) {
            // When this is false, applyDim leaves the activity window untouched and dimAlpha is
            // ignored.
            this.helper.dimBackground = dimBackground;
            return this;
        }

        /**
         * 设置动画样式
         *
         * @param animationStyle 动画样式id
         */
        public Builder setAnimationStyle(int animationStyle) {
            this.helper.animationStyle = animationStyle;
            return this;
        }

        /**
         * 设置背景Drawable对象
         *
         * @param background 背景
         */
        public Builder setBackground(BitmapDrawable background) {
            // A null background leaves setBackgroundDrawable uncalled in buildPopup.
            this.helper.background = background;
            return this;
        }

        /**
         * 设置PopupWindow背景的透明度
         *
         * @param dimAlpha 透明度
         */
        public Builder setDimAlpha(float dimAlpha) {
            // Only values strictly between 0 and 1 are used; other values fall back to 0.7 while
            // dimming is on.
            this.helper.dimAlpha = dimAlpha;
            return this;
        }

        /**
         * 设置PopupWindow弹窗内容是否能超过其Layout的范围进行绘制，即，是否可以被截断
         *
         * @param enabled true:可以被截断 false:不可被截断
         */
        public Builder setClippingEnabled(boolean enabled) {
            this.helper.clippingEnabled = enabled;
            return this;
        }

        /**
         * 启用或禁用可聚焦的悬浮窗。
         * <p>将集中点设置为true使悬浮窗集中在触摸事件上，并允许悬浮窗处理键盘事件。如果悬浮窗是可轻触的,
         * 它也将收到轻触事件.</p>
         * <p>将焦点设置为false以确保悬浮窗不接收输入事件，以便将底层应用程序更新为接收输入事件。焦点事件被发送到屏幕覆盖.</p>
         *
         * @param focusable 是否可聚焦
         */
        public Builder setFocusable(boolean focusable) {
            this.helper.focusable = focusable;
            return this;
        }

        /**
         * 设置是否忽略 窗口属性{@link android.view.WindowManager.LayoutParams#FLAG_IGNORE_CHEEK_PRESSES}
         *
         * @param ignoreCheek true:忽略，false:不忽略
         */
        public Builder setIgnoreCheekPress(boolean ignoreCheek) {
            this.helper.ignoreCheekPress = ignoreCheek;
            return this;
        }

        /**
         * 设置由悬浮窗的使用的InputMethod的模式。
         * InputMethod 方法用于连接PopupWindow弹窗时所使用的选项 {@link android.widget.PopupWindow#INPUT_METHOD_FROM_FOCUSABLE},
         * {@link android.widget.PopupWindow#INPUT_METHOD_NEEDED},
         * {@link android.widget.PopupWindow#INPUT_METHOD_NOT_NEEDED}
         *
         * @param inputMethod 输入法模式
         */
        public Builder setInputMethod(int inputMethod) {
            this.helper.inputMethod = inputMethod;
            return this;
        }

        /**
         * 监听PopupWindow销毁
         *
         * @param listener 销毁监听
         */
        public Builder setOnDismissListener(PopupWindow.OnDismissListener listener) {
            // Called from dismiss after the window has closed; it is not kept on the PopupWindow
            // itself, because buildPopup replaces it with the helper.
            this.helper.dismissListener = listener;
            return this;
        }

        /**
         * 设置触摸弹窗内容时是否关闭弹窗
         *
         * @param dismissOnTouch true:关闭, false:不关闭
         */
        public Builder setDismissOnTouch(boolean dismissOnTouch) {
            // onTouch reads this flag for every touch event that reaches the content view.
            this.helper.dismissOnTouch = dismissOnTouch;
            return this;
        }

        /**
         * 设置弹窗外部是否可触摸
         *
         * @param touchable true-可触摸, false-不可触摸
         */
        public Builder setOutsideTouchable(boolean touchable) {
            this.helper.outsideTouchable = touchable;
            return this;
        }

        /**
         * 设置窗体软键盘的模式，取值见{@link android.view.WindowManager.LayoutParams#softInputMode}
         *
         * @param softInputMode 软键盘模式
         */
        public Builder setSoftInputMode(int softInputMode) {
            this.helper.softInputMode = softInputMode;
            return this;
        }

        /**
         * 设置触摸拦截监听
         *
         * @param interceptor 触摸拦截器
         */
        public Builder setTouchInterceptor(View.OnTouchListener interceptor) {
            this.helper.touchInterceptor = interceptor;
            return this;
        }

        /**
         * 设置是否可以触摸
         *
         * @param touchable 是否可触摸
         */
        public Builder setTouchable(boolean touchable) {
            this.helper.touchable = touchable;
            return this;
        }

        /**
         * 设置布局
         *
         * @param layoutId 如果 {@link #setContentView(View)} 被回调, 布局id无效
         */
        public Builder setLayoutId(int layoutId) {
            this.helper.layoutId = layoutId;
            // Clearing contentView lets the inflated layout take effect. setContentView clears
            // layoutId in turn, so whichever of the two is called last decides the content.
            this.helper.contentView = null;
            return this;
        }

        /**
         * 设置自定义布局
         *
         * @param contentView 弹窗内容布局
         */
        public Builder setContentView(View contentView) {
            this.helper.contentView = contentView;
            this.helper.layoutId = -1;
            return this;
        }

        /**
         * 设置布局大小
         *
         * @param width  弹窗宽
         * @param height 弹窗高
         */
        public Builder setSize(int width, int height) {
            // A 0 on either side makes buildPopup use wrap-content and measure the content;
            // ViewGroup.LayoutParams constants pass through unchanged.
            this.helper.width = width;
            this.helper.height = height;
            return this;
        }
    }
}
