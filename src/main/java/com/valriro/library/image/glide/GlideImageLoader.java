package com.valriro.library.image.glide;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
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
    public void loadResource(int id) {
        Glide.d(ImageLoader.getAppContext()).z(id);
    }

    @Override
    @SuppressLint("CheckResult")
    public void load(ImageRequest request) {
        // A missing request or context returns silently without loading.
        if (request == null || request.context == null) {
            return;
        }
        RequestOptions options = new RequestOptions();
        // A non-zero resource id wins over the drawable, for both placeholder and error.
        if (request.placeholderId != 0) {
            options.H0(request.placeholderId);
        } else if (request.placeholder != null) {
            options.I0(request.placeholder);
        }
        if (request.errorId != 0) {
            options.y(request.errorId);
        } else if (request.error != null) {
            options.z(request.error);
        }
        if (request.width > 0 && request.height > 0) {
            options.E0(request.width, request.height);
        }
        if (request.skipMemoryCache) {
            options.V0(true);
        }
        if (request.diskCacheEnabled) {
            options.o(DiskCacheStrategy.b);
        }
        switch (request.scaleMode) {
            case ScaleMode.CROP_MODE: {
                options.d();
                break;
            }
            case ScaleMode.INSIDE_MODE: {
                options.E();
                break;
            }
            case ScaleMode.FIT_MODE: {
                options.g();
                break;
            }
            default:
                break;
        }
        if (request.transformation != null) {
            options.a1(request.transformation);
        }
        RequestManager requestManager = Glide.D(request.context);
        RequestBuilder requestBuilder;
        if (request.asBitmap) {
            requestBuilder = requestManager.t();
        } else if (request.asGif) {
            requestBuilder = requestManager.w();
        } else {
            requestBuilder = requestManager.t();
        }

        // Source precedence is file, resourceId, uri, and otherwise url, even when url is null.
        if (request.file != null) {
            requestBuilder.g(request.file);
        } else if (request.resourceId != 0) {
            requestBuilder.l(request.resourceId);
        } else if (request.uri != null) {
            requestBuilder.d(request.uri);
        } else {
            requestBuilder.q(request.url);
        }
        requestBuilder.b(options);
        // In bitmap mode the result reaches only the callback, and the callback may be null.
        // Otherwise the target is cast to ImageView and fails for other views.
        if (request.asBitmap) {
            requestBuilder.x(new SimpleTarget<Bitmap>() {
                @Override
                public void b(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    if (request.callback != null) {
                        request.callback.onSuccess(resource);
                    }
                }

                @Override
                public void j(@Nullable Drawable errorDrawable) {
                    super.j(errorDrawable);
                    if (request.callback != null) {
                        request.callback.onFailed();
                    }
                }
            });
        } else {
            requestBuilder.A((ImageView) request.target);
        }
    }

    @Override
    public void clearAll() {
        // Clears the disk cache first, then memory.
        clearDiskCache();
        clearMemory();
    }

    @Override
    public void clearMemory() {
        // These cache and request calls use ImageLoader.getAppContext(), so ImageLoader.init()
        // must have run first.
        Glide.d(ImageLoader.getAppContext()).c();

    }

    @Override
    public void clearDiskCache() {
        Glide.d(ImageLoader.getAppContext()).b();
    }

    @Override
    public void pause() {
        Glide.D(ImageLoader.getAppContext()).P();
    }

    @Override
    public void resume() {
        Glide.D(ImageLoader.getAppContext()).R();
    }
}
