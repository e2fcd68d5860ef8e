/*
 * Codes for ImageRequest.Builder.setScaleMode; GlideImageLoader maps them to Glide scaling and
 * ignores others.
 */
package com.valriro.library.image;

public class ScaleMode {
    public static final int CROP_MODE = 10; // 裁剪模式
    public static final int INSIDE_MODE = 11; // 按比例缩放图像以适合目标的尺寸，同时保持原始图像的纵横比
    public static final int FIT_MODE = 12; // 按比例缩放图片，使图片的最长边等于目标的对应维上的大小，而短边长度小于等于目标的对应维大小。这种变换保持的原始图像的纵横比
}
