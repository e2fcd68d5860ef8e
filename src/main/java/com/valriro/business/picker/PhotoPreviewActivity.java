/*
 * Shows a list of PhotoInfo items full-screen in a swipeable pager, starting at a given position,
 * with a "current / total" title that updates on each page change. start sends the list as a
 * Serializable Intent extra; onCreate drops a leading entry whose path is empty, finishes if
 * nothing remains, then gives the list to PhotoPagerAdapter, which builds one zoomable PhotoView
 * per page. Tapping any image shows or hides rootLayout.
 */
package com.valriro.business.picker;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valriro.business.R;
import com.valriro.business.base.TitleBar;
import com.valriro.business.picker.model.PhotoInfo;
import com.valriro.library.base.BaseActivity;
import com.valriro.library.image.ImageLoader;
import com.valriro.library.image.ImageRequest;
import com.valriro.library.utils.CollectionUtils;
import com.valriro.library.utils.StatusBarUtils;

import java.io.Serializable;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoPreviewActivity extends BaseActivity
{
    /**
     * Extra keys shared by start and onCreate.
     */
    private static final String EXTRA_MOMENTS = "moments";
    private static final String EXTRA_POSITION = "position";
    private List<PhotoInfo> photos;
    public TitleBar titleBar;
    public LinearLayout rootLayout;
    public ViewPager viewPager;

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener()
    {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {

        }

        @Override
        public void onPageSelected(int position)
        {
            // Shows a one-based index, e.g. position 0 of five photos reads "1 / 5".
            titleBar.setTitleText(String.format("%s / %s", (position + 1), photos.size()));
        }

        @Override
        public void onPageScrollStateChanged(int state)
        {

        }
    };

    /**
     * The list is cast to Serializable, so a List implementation that is not Serializable throws
     * ClassCastException here.
     */
    public static void start(Context context, List<PhotoInfo> photos, int position)
    {
        Intent intent = new Intent();
        intent.setClass(context, PhotoPreviewActivity.class);
        intent.putExtra(EXTRA_MOMENTS, (Serializable) photos);
        intent.putExtra(EXTRA_POSITION, position);
        context.startActivity(intent);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        photos = (List<PhotoInfo>) getIntent().getSerializableExtra(EXTRA_MOMENTS);

        int mPosition = getIntent().getIntExtra(EXTRA_POSITION, 0);
        // A first item with an empty path is removed and the start position shifts down by one,
        // e.g. 3 becomes 2, while 0 stays 0.
        if (!CollectionUtils.isEmpty(photos) && TextUtils.isEmpty(photos.get(0).getAbsolutePath()))
        {
            photos.remove(0);
            mPosition = mPosition == 0 ? mPosition : mPosition - 1;
        }

        // With nothing left to show, the screen closes before any view is bound.
        if (CollectionUtils.isEmpty(photos))
        {
            finish();
            return;
        }

        viewPager = findViewById(R.id.view_pager);
        titleBar = findViewById(R.id.title_bar);
        rootLayout = findViewById(R.id.root_layout);

        StatusBarUtils.setTransparent(this);
        // Status bar and title bar share the same translucent black, so the two read as one strip
        // over the image.
        StatusBarUtils.setColorForLinearLayout(this, rootLayout, 0x4D000000);

        titleBar.setOnLeftClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        titleBar.setBackgroundColor(0x4D000000);
        titleBar.setTitleTextColor(Color.WHITE);
        titleBar.setLeftDrawable(R.drawable.icon_title_bar_white_back);
        viewPager.setAdapter(new PhotoPagerAdapter(photos));
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Keeps up to three pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setCurrentItem(mPosition);
        // Called directly because setCurrentItem reports no change for a page that is already
        // current, such as position 0, which would leave the title unset.
        pageChangeListener.onPageSelected(mPosition);
    }

    /**
     * Each page's view is itself the key object, so isViewFromObject compares by identity and
     * destroyItem removes that same view.
     */
    class PhotoPagerAdapter extends PagerAdapter
    {
        private List<PhotoInfo> photos;

        PhotoPagerAdapter(List<PhotoInfo> photos)
        {
            this.photos = photos;
        }

        @Override
        public int getCount()
        {
            return this.photos.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object)
        {
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object)
        {
            container.removeView((View) object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position)
        {
            // A fresh PhotoView is created for each page, loading the file path with the list
            // placeholder shown both while loading and on error.
            PhotoView photoView = new PhotoView(container.getContext());
            ImageRequest.Builder builder = ImageLoader.newRequest(container.getContext())
                    .setUrl(photos.get(position).getAbsolutePath())
                    .setPlaceholderId(R.drawable.list_placeholder).setErrorId(R.drawable.list_placeholder);
            builder.into(photoView);

            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener()
            {
                @Override
                public void onViewTap(View view, float x, float y)
                {
                    // Each tap flips rootLayout between GONE and VISIBLE, showing or hiding the
                    // title area.
                    if (rootLayout.getVisibility() == View.GONE)
                    {
                        rootLayout.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        rootLayout.setVisibility(View.GONE);
                    }
                }
            });
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }
    }
}
