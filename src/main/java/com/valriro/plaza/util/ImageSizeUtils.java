/*
 * Sets a View's layout width and height from an image's pixel size. setSize fits the size into a
 * fixed 446 by 334 box turned to the image's orientation; fitToBounds and fitToScreen clamp it
 * between bounds derived from the screen width, rescaling by the aspect ratio. The bounds are
 * static fields that fitToBounds and fitToScreen overwrite on every call and setSize only reads
 * for its zero-size fallback, so setSize uses whatever the last fit call left, or 0 before any
 * call.
 */
package com.valriro.plaza.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.valriro.library.utils.ScreenUtils;

public class ImageSizeUtils {
    private static int minWidth;
    private static int minHeight;
    private static int maxWidth;
    private static int maxHeight;

    public static void setSize(View imageView, int width, int height) {
        // Landscape: each side is kept if it fits within 446 wide or 334 high, else replaced by
        // that limit on its own, so 600 by 300 becomes 446 by 300 and the aspect ratio is not
        // kept.
        int newWidth = 446;
        int newHeight = 334;
        if (width > height) {
            if (width <= 446) {
                newWidth = width;
            }
            if (height <= 334) {
                newHeight = height;
            }
        } else {
            // Portrait or square: the long side is checked against 446 and the short against 334,
            // then the swap below returns a portrait box, so 300 by 500 gives 446 and 300, swapped
            // to 300 wide by 446 high.
            if (height <= 446) {
                newWidth = height;
            }
            if (width <= 334) {
                newHeight = width;
            }
            int w = newWidth;
            newWidth = newHeight;
            newHeight = w;

        }

        ViewGroup.LayoutParams imageViewLayoutParams = imageView.getLayoutParams();
        // A zero width or height means the size is unknown, so the view gets the static minimum
        // instead.
        if (width != 0 && height != 0) {
            imageViewLayoutParams.width = newWidth;
            imageViewLayoutParams.height = newHeight;
            imageView.setLayoutParams(imageViewLayoutParams);
        } else {
            imageViewLayoutParams.width = minWidth;
            imageViewLayoutParams.height = minHeight;
            imageView.setLayoutParams(imageViewLayoutParams);
        }
    }


    public static void fitToBounds(View imageView, int width, int height) {
        Context context = imageView.getContext();
        float screenWidth = ScreenUtils.getScreenWidth(context);
        // Minimum side is 35% of the screen width, maximum width 61% of it, and maximum height
        // 1.77 times the minimum. On a 1080 px screen that gives 378, 658 and (int)(1.77 * 378) =
        // 669.
        minWidth = (int) (0.35f * screenWidth);
        minHeight = minWidth;
        maxWidth = (int) (0.61f * screenWidth);
        maxHeight = (int) (1.77f * minWidth);

        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // A size already inside all four bounds is applied unchanged.
        if (width >= minWidth && width <= maxWidth && height >= minHeight && height <= maxHeight) {
            layoutParams.width = width;
            layoutParams.height = height;
            imageView.setLayoutParams(layoutParams);
        } else {
            // Landscape: width is pulled into range and height follows by the ratio, but height is
            // never raised to the minimum, so on a 1080 px screen 1000 by 500 ends at 658 by 329.
            if (width > height) {
                float ratio = height * 1.0f / width;

                if (width < minWidth) {
                    width = minWidth;
                    height = (int) (width * ratio);
                } else if (width > maxWidth) {
                    width = maxWidth;
                    height = (int) (width * ratio);
                }
                if (height > maxHeight) {
                    height = maxHeight;
                    width = (int) (height * ratio);
                }
            } else {
                // Portrait: height is pulled into range first and width follows, so on a 1080 px
                // screen 200 by 300 has ratio 0.667, height becomes 378 and width (int)(378 *
                // 0.667) = 252, left below the minimum width.
                float ratio = width * 1.0f / height;
                if (height < minHeight) {
                    height = minHeight;
                    width = (int) (height * ratio);
                } else if (height > maxHeight) {
                    height = maxHeight;
                    width = (int) (height * ratio);
                }
                if (width > maxWidth) {
                    width = maxWidth;
                    height = (int) (width * ratio);
                }
            }
            layoutParams.width = width;
            layoutParams.height = height;
            imageView.setLayoutParams(layoutParams);
        }
    }

    public static void fitToScreen(View imageView, int width, int height) {
        Context context = imageView.getContext();
        int screenWidth = ScreenUtils.getScreenWidth(context);
        minHeight = minWidth = (int) (0.35f * screenWidth);
        // Same clamping as fitToBounds, except that the maximum width is the screen width minus
        // dp2px(30) and a zero width or height falls back to a min-by-min square.
        maxWidth = screenWidth - ScreenUtils.dp2px(context, 30.0f);
        maxHeight = (int) (1.77f * minWidth);

        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        if (width != 0 && height != 0) {
            if (width >= minWidth && width <= maxWidth && height >= minHeight && height <=
                    maxHeight) {
                layoutParams.width = width;
                layoutParams.height = height;
                imageView.setLayoutParams(layoutParams);
            } else {
                if (width > height) {
                    float ratio = height * 1.0f / width;

                    if (width < minWidth) {
                        width = minWidth;
                        height = (int) (width * ratio);
                    } else if (width > maxWidth) {
                        width = maxWidth;
                        height = (int) (width * ratio);
                    }
                    if (height > maxHeight) {
                        height = maxHeight;
                        // Width is recovered from the capped height by dividing by the ratio. With
                        // a 990 px maximum width and a 669 px maximum height, 2000 by 1600 (ratio
                        // 0.8) goes to 990 by 792, then to 669 high by (int)(669 / 0.8) = 836
                        // wide.
                        width = (int) (height / ratio);
                    }
                } else {
                    float ratio = width * 1.0f / height;
                    if (height < minHeight) {
                        height = minHeight;
                        width = (int) (height * ratio);
                    } else if (height > maxHeight) {
                        height = maxHeight;
                        width = (int) (height * ratio);
                    }
                    if (width > maxWidth) {
                        width = maxWidth;
                        height = (int) (width * ratio);
                    }
                }
                layoutParams.width = width;
                layoutParams.height = height;
                imageView.setLayoutParams(layoutParams);
            }
        } else {
            layoutParams.width = minWidth;
            layoutParams.height = minHeight;
            imageView.setLayoutParams(layoutParams);
        }
    }
}
