/*
 * Loads a URL into an ImageView and uses one drawable as both the placeholder and the error image.
 * Exceptions from building or starting the request are printed, not thrown.
 */
package com.valriro.plaza.common;

import android.content.Context;
import android.widget.ImageView;

import com.valriro.library.image.ImageLoader;

public class PlazaImageLoader {

    public static void loadImage(Context context, String url, ImageView imageView, int imageError) {

        try {
            ImageLoader.newRequest(context)
                    .setPlaceholderId(imageError)
                    .setErrorId(imageError)
                    .setUrl(url)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
