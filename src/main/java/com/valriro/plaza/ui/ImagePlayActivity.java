/*
 * Shows a full-screen, swipeable gallery of images given as URL strings. Callers open it through
 * start, which passes a list and a starting index as intent extras. onCreate reads those extras,
 * builds a ViewPager backed by ImagePagerAdapter, and keeps a "current/total" indicator in step
 * through pageChangeListener. Each page inflates its own zoomable image view and loads a bitmap
 * asynchronously, and BitmapLoadCallback hides that page's spinner and shows the bitmap once it
 * arrives. Tapping any image closes the activity.
 */
package com.valriro.plaza.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.valriro.library.base.BaseActivity;
import com.valriro.library.image.ImageLoader;
import com.valriro.library.image.ImageRequest;
import com.valriro.library.utils.CollectionUtils;
import com.valriro.plaza.R;

import java.io.Serializable;
import java.util.List;

public class ImagePlayActivity extends BaseActivity {

    private static final String EXTRA_MOMENTS = "moments";
    private static final String EXTRA_POSITION = "position";

    /**
     * The list is cast to Serializable, so its runtime type must implement that interface
     * (ArrayList does); otherwise the cast throws ClassCastException before the activity is
     * started.
     */
    public static void start(Context context, List<String> moments, int position) {
        Intent intent = new Intent();
        intent.setClass(context, ImagePlayActivity.class);
        intent.putExtra(EXTRA_MOMENTS, (Serializable) moments);
        intent.putExtra(EXTRA_POSITION, position);
        context.startActivity(intent);
    }

    public ViewPager viewPager;
    public TextView pageIndicator;

    private List<String> imageList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plaza_image_play);

        imageList = (List<String>) getIntent().getSerializableExtra(EXTRA_MOMENTS);
        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        // If no usable list arrived, the activity finishes and returns here, before any view
        // lookup or adapter setup.
        if (CollectionUtils.isEmpty(imageList)) {
            finish();
            return;
        }

        viewPager = findViewById(R.id.view_pager);
        pageIndicator = findViewById(R.id.text_view);
        // With a single image, a "1/1" indicator adds nothing, so it is hidden; it still receives
        // text from the manual call at the end of onCreate.
        if (imageList.size() == 1) {
            pageIndicator.setVisibility(View.GONE);
        }
        viewPager.setAdapter(new ImagePagerAdapter(imageList));
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Keeps up to three pages on each side of the current one alive, so nearby images are not
        // inflated and loaded again when swiping back and forth.
        viewPager.setOffscreenPageLimit(3);

        viewPager.setCurrentItem(position);
        // Called by hand because setCurrentItem reports no page change when the target equals the
        // current item, such as position 0, which would leave the indicator blank. For position 2
        // of 5 images this shows "3/5".
        pageChangeListener.onPageSelected(position);
    }

    /**
     * Uses the inflated page views themselves as page keys: isViewFromObject matches by identity,
     * and destroyItem removes that same view from the container.
     */
    class ImagePagerAdapter extends PagerAdapter {
        private List<String> imageUrls;

        ImagePagerAdapter(List<String> images) {
            imageUrls = images;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = View.inflate(container.getContext(), R.layout.item_page_image_play, null);

            final SubsamplingScaleImageView imageView = view.findViewById(R.id.image_view);
            final ProgressBar progressBar = view.findViewById(R.id.progress_bar);
            imageView.setDoubleTapZoomDuration(200);//双击缩放的速度

            imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            // If building or starting the request throws, the exception is only printed, leaving
            // that page with its progress bar showing and no image.
            try {
                ImageLoader.newRequest(container.getContext())
                        .setUrl(imageUrls.get(position))
                        .asBitmap()
                        .setCallback(new BitmapLoadCallback(imageView, progressBar))
                        .into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            // The page is added to the pager at full size and returned as its key object, which
            // isViewFromObject and destroyItem rely on.
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return view;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int position) {
            // Pager positions are zero-based, so position + 1 gives the one-based number shown
            // against the list size.
            pageIndicator.setText(String.format("%s/%s", position + 1, imageList.size()));
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    };

    /**
     * Bound to one page's image view and progress bar. onFailed does nothing, so after a failed
     * load the spinner stays visible.
     */
    private class BitmapLoadCallback implements ImageRequest.ImageCallback {

        private SubsamplingScaleImageView imageView;
        private ProgressBar progressBar;

        BitmapLoadCallback(SubsamplingScaleImageView imageView, ProgressBar progressBar) {
            this.imageView = imageView;
            this.progressBar = progressBar;
        }

        @Override
        public void onFailed() {
        }

        @Override
        public void onSuccess(Bitmap bitmap) {
            if (bitmap != null && imageView != null) {
                progressBar.setVisibility(View.GONE);
                imageView.setImage(ImageSource.bitmap(bitmap));
            }
        }
    }
}
