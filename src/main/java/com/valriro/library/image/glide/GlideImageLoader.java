/*
 * Implements ImageEngine on Glide: load translates an ImageRequest into Glide RequestOptions and a
 * RequestBuilder, and the cache, pause/resume and trimMemory methods act through ImageLoader's
 * application context. load picks the output type, then the source, then the destination. An
 * explicit asBitmap request reports to the request's callback, and any other request draws into
 * the target view. ImageLoader.init must have run before the context-based methods are used.
 */
package com.valriro.library.image.glide;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.valriro.library.image.ImageLoader;
import com.valriro.library.image.ImageRequest;
import com.valriro.library.image.ScaleMode;

public class GlideImageLoader implements ImageEngine {

    @Override
    public void trimMemory(int level) {
        Glide.get(ImageLoader.getAppContext()).trimMemory(level);
    }

    @Override
    @SuppressLint("CheckResult")
    public void load(ImageRequest request) {
        // A request without a context is dropped silently, with no callback.
        if (request == null || request.context == null) {
            return;
        }
        RequestOptions options = new RequestOptions();
        if (request.placeholderId != 0) {
            options.placeholder(request.placeholderId);
        } else if (request.placeholder != null) {
            options.placeholder(request.placeholder);
        }
        if (request.errorId != 0) {
            options.error(request.errorId);
        } else if (request.error != null) {
            options.error(request.error);
        }
        if (request.width > 0 && request.height > 0) {
            options.override(request.width, request.height);
        }
        if (request.skipMemoryCache) {
            options.skipMemoryCache(true);
        }
        // Without the flag, Glide's default disk cache strategy stays in effect; true switches to
        // caching both the source data and the transformed result.
        if (request.diskCacheEnabled) {
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
        }
        // Scale mode 0 or any unknown code leaves scaling unset here.
        switch (request.scaleMode) {
            case ScaleMode.CROP_MODE: {
                options.centerCrop();
                break;
            }
            case ScaleMode.INSIDE_MODE: {
                options.centerInside();
                break;
            }
            case ScaleMode.FIT_MODE: {
                options.fitCenter();
                break;
            }
            default:
                break;
        }
        if (request.transformation != null) {
            options.transform(request.transformation);
        }
        RequestManager requestManager = Glide.with(request.context);
        RequestBuilder requestBuilder;
        // Only asGif without asBitmap produces a GIF builder; the other two cases both request a
        // Bitmap.
        if (request.asBitmap) {
            requestBuilder = requestManager.asBitmap();
        } else if (request.asGif) {
            requestBuilder = requestManager.asGif();
        } else {
            requestBuilder = requestManager.asBitmap();
        }

        // Sources are tried in a fixed order, so only the first one set is loaded; with none set,
        // a null url is passed to Glide.
        if (request.file != null) {
            requestBuilder.load(request.file);
        } else if (request.resourceId != 0) {
            requestBuilder.load(request.resourceId);
        } else if (request.uri != null) {
            requestBuilder.load(request.uri);
        } else {
            requestBuilder.load(request.url);
        }
        requestBuilder.apply(options);
        // The branch keys on asBitmap, not on the builder type. A default request with neither
        // flag decodes a Bitmap but still goes into the view, so its target must be an ImageView
        // and its callback is not called.
        if (request.asBitmap) {
            // This SimpleTarget loads at original size unless an override was set, and the
            // request's target view is ignored.
            requestBuilder.into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    if (request.callback != null) {
                        request.callback.onSuccess(resource);
                    }
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    if (request.callback != null) {
                        request.callback.onFailed();
                    }
                }
            });
        } else {
            requestBuilder.into((ImageView) request.target);
        }
    }

    @Override
    public void clearAll() {
        // Glide clears the disk cache only off the main thread and memory only on it, so each
        // clear is handed to its own thread, whichever thread calls this.
        new Thread(this::clearDiskCache).start();
        new Handler(Looper.getMainLooper()).post(this::clearMemory);
    }

    @Override
    public void clearMemory() {
        Glide.get(ImageLoader.getAppContext()).clearMemory();

    }

    @Override
    public void clearDiskCache() {
        Glide.get(ImageLoader.getAppContext()).clearDiskCache();
    }

    @Override
    public void pause() {
        // Acts on the RequestManager for the application context.
        Glide.with(ImageLoader.getAppContext()).pauseRequests();
    }

    @Override
    public void resume() {
        Glide.with(ImageLoader.getAppContext()).resumeRequests();
    }
}
