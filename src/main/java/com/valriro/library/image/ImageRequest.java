/*
 * Describes one image load and starts it as soon as it is built: source, placeholder and error
 * images, caching flags, size, scale mode, output type, target view, callback and transformation.
 * Builder collects values through chained setters. into() stores the target and constructs the
 * ImageRequest, whose constructor copies every field and passes itself to ImageLoader's current
 * engine. No request object is returned, so a load cannot be changed after into().
 */
package com.valriro.library.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.io.File;

public class ImageRequest {

    /**
     * Several sources may be set. GlideImageLoader uses the first present of file, non-zero
     * resourceId, uri, then url, so setUrl alongside setFile has no effect there.
     */
    public String url;
    public File file;
    public int resourceId;
    public Uri uri;
    /**
     * For both placeholder and error, a non-zero resource id takes precedence over the Drawable in
     * GlideImageLoader.
     */
    public Drawable placeholder;
    public int placeholderId;
    public Drawable error;
    public int errorId;
    public boolean diskCacheEnabled;
    public boolean skipMemoryCache;
    /**
     * Size is applied only when both values are positive; setSize(200, 0) leaves sizing to Glide.
     */
    public int width;
    public int height;
    public int scaleMode;
    public boolean asGif;
    public boolean asBitmap;
    public Context context;
    public View target;
    public ImageCallback callback;
    public BitmapTransformation transformation;

    /**
     * The engine call comes last so every field is populated before load reads it, and it runs on
     * the calling thread.
     */
    private ImageRequest(Builder builder) {
        context = builder.context;
        url = builder.url;
        file = builder.file;
        resourceId = builder.resourceId;
        uri = builder.uri;
        placeholderId = builder.placeholderId;
        placeholder = builder.placeholder;
        errorId = builder.errorId;
        error = builder.error;
        diskCacheEnabled = builder.diskCacheEnabled;
        skipMemoryCache = builder.skipMemoryCache;
        width = builder.width;
        height = builder.height;
        target = builder.target;
        asBitmap = builder.asBitmap;
        asGif = builder.asGif;
        scaleMode = builder.scaleMode;
        callback = builder.callback;
        transformation = builder.transformation;
        ImageLoader.getEngine().load(this);
    }

    public interface ImageCallback {
        void onSuccess(Bitmap bitmap);

        void onFailed();
    }

    public static class Builder {
        private String url;
        private File file;
        private int resourceId;
        private Uri uri;
        private Drawable placeholder;
        private int placeholderId;
        private Drawable error;
        private int errorId;
        private boolean diskCacheEnabled;
        private boolean skipMemoryCache;
        private int width;
        private int height;
        private boolean asGif;
        private boolean asBitmap;
        private int scaleMode;
        private Context context;
        private View target;
        private ImageCallback callback;
        private BitmapTransformation transformation;

        /**
         * Package-private, so outside this package a Builder comes from ImageLoader.newRequest.
         */
        Builder(Context context) {
            this.context = context;
        }

        public Builder setPlaceholderId(int placeholderId) {
            this.placeholderId = placeholderId;
            return this;
        }

        public Builder setPlaceholder(Drawable drawable) {
            this.placeholder = drawable;
            return this;
        }

        public Builder setResourceId(int resourceId) {
            this.resourceId = resourceId;
            return this;
        }

        /**
         * Expects one of the ScaleMode codes; the default 0 matches none of them.
         */
        public Builder setScaleMode(int mode) {
            this.scaleMode = mode;
            return this;
        }

        public Builder setDiskCacheEnabled(boolean diskCacheEnabled) {
            this.diskCacheEnabled = diskCacheEnabled;
            return this;
        }

        public Builder setSkipMemoryCache(boolean skipMemoryCache) {
            this.skipMemoryCache = skipMemoryCache;
            return this;
        }

        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setTransformation(BitmapTransformation transformation) {
            this.transformation = transformation;
            return this;
        }

        public Builder setUri(Uri uri) {
            this.uri = uri;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * Flags accumulate and are never reset. GlideImageLoader gives asBitmap priority, so
         * calling both asBitmap and asGif yields a bitmap load delivered to the callback.
         */
        public Builder asBitmap() {
            asBitmap = true;
            return this;
        }

        public Builder asGif() {
            asGif = true;
            return this;
        }

        public Builder setCallback(ImageCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setErrorId(int errorId) {
            this.errorId = errorId;
            return this;
        }

        public Builder setError(Drawable drawable) {
            this.error = drawable;
            return this;
        }

        public Builder setFile(File file) {
            this.file = file;
            return this;
        }

        /**
         * Each call builds and starts a new request from the Builder's current values, so calling
         * into twice loads twice.
         */
        public void into(View target) {
            this.target = target;
            new ImageRequest(this);
        }

    }
}
