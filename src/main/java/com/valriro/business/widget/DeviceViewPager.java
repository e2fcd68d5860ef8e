/*
 * ViewPager for switching devices in which neighbouring pages fade and, through a negative page
 * margin, overlap the centre page. Both constructors install PageAlphaTransformer; the resize
 * methods set margins and page spacing and need the view to already hold MarginLayoutParams from
 * its parent.
 */
package com.valriro.business.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.valriro.business.R;
import com.valriro.library.utils.ScreenUtils;

/**
 * @desc：设备切换
 */
public class DeviceViewPager extends ViewPager {

    public DeviceViewPager(@NonNull Context context) {
        super(context);
        setPageTransformer(true, new PageAlphaTransformer());
    }

    public DeviceViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true, new PageAlphaTransformer());
    }

    public void resizeLayoutParams(int screenWidth) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_main_home_device_background);
        // Example with screenWidth 1080 and a 600 px wide background: minImage 97, maxImage 126,
        // margin 29, height (1080 - 58) * 1.45 = 1481, page margin -126. The bitmap is decoded
        // only to read its width and is recycled at the end.
        int minImage = (int) (screenWidth * 0.09f);
        int maxImage = (int) (bitmap.getWidth() * 0.21f);
        MarginLayoutParams layoutParams = (MarginLayoutParams) getLayoutParams();
        // The margin is the absolute difference of the two sizes, so it is never negative.
        int margin = maxImage < minImage ? minImage - maxImage : maxImage - minImage;
        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
        layoutParams.height = (int) ((screenWidth - (margin * 2)) * 1.45f);
        setLayoutParams(layoutParams);
        // A negative page margin pulls adjacent pages under the current one, so their edges show
        // at the sides.
        setPageMargin(-maxImage);
        bitmap.recycle();
    }


    public void resizeWidthLayoutParams(int screenWidth) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_main_home_device_background);
        int minImage = (int) (screenWidth * 0.09f);
        int maxImage = (int) (bitmap.getWidth() * 0.21f);
        MarginLayoutParams layoutParams = (MarginLayoutParams) getLayoutParams();
        int margin1 = ScreenUtils.dp2px(getContext(),10.0f);
        int margin2 = ScreenUtils.dp2px(getContext(),10.0f);
        // This variant uses fixed 10 dp side margins and a -10 dp page margin and leaves the
        // height unchanged.
        layoutParams.leftMargin = margin1;
        layoutParams.rightMargin = margin2;
        setLayoutParams(layoutParams);
        setPageMargin(-ScreenUtils.dp2px(getContext(),10.0f));
        bitmap.recycle();
    }


    class PageAlphaTransformer implements PageTransformer {
        private static final float DEFAULT_OFFSCREEN_ALPHA = 0.85f;//默认透明度
        /**
         * Alpha of pages one full page or more away from the centre.
         */
        private float offscreenAlpha = DEFAULT_OFFSCREEN_ALPHA;

        @Override
        public void transformPage(@NonNull View page, float position) {
            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                page.setAlpha(offscreenAlpha);
            } else if (position <= 1) { // [-1,1]
                // Alpha rises linearly from 0.85 at position -1 or 1 to 1 at position 0; positions
                // -0.5 and 0.5 both give 0.925.
                if (position < 0) { //[0,-1]
                    float y = (1 - offscreenAlpha) * (position + 1) + offscreenAlpha;
                    page.setAlpha(y);
                } else {  //[1,0]
                    float y = offscreenAlpha + (1 - offscreenAlpha) * (1 - position);
                    page.setAlpha(y);
                }
            } else { // (1,+Infinity]  滑出屏幕的
                page.setAlpha(offscreenAlpha);
            }
        }
    }
}
