/*
 * Starts a pager of full-screen image fragments from a list and a start index, both passed through
 * the intent; onCreate reads them back, builds one fragment per image from its url and shows the
 * pager at that index.
 */
package com.valriro.media;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.valriro.business.adapter.FragmentListAdapter;
import com.valriro.business.model.MediaImage;
import com.valriro.library.base.BaseActivity;
import com.valriro.media.list.ImageBrowseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen image pager: the tapped image first, swiping through the list it came from, or only
 * that image when browsing single.
 */
public class ImageBrowseActivity extends BaseActivity {

    private static final String IMAGES_EXTRA = "images";
    private static final String POSITION_EXTRA = "position";

    /** Opens the images at position; with singleBrowse only that one image is shown. */
    public static void startImageBrowse(Context context, List<MediaImage> images, int position, boolean singleBrowse) {
        // A new ArrayList is passed because putExtra needs a Serializable list; the images travel
        // serialized and are read back with getSerializableExtra.
        ArrayList<MediaImage> shown = new ArrayList<>();
        if (singleBrowse) {
            // Only the tapped image is kept, so the index becomes 0, its place in the one-item
            // list; a position outside images throws here.
            shown.add(images.get(position));
            position = 0;
        } else {
            shown.addAll(images);
        }
        Intent intent = new Intent(context, ImageBrowseActivity.class);
        intent.putExtra(IMAGES_EXTRA, shown);
        intent.putExtra(POSITION_EXTRA, position);
        context.startActivity(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_browse);
        List<MediaImage> images = (List<MediaImage>) getIntent().getSerializableExtra(IMAGES_EXTRA);
        List<Fragment> fragments = new ArrayList<>();
        for (MediaImage image : images) {
            // Every fragment is made up front, one per image.
            fragments.add(ImageBrowseFragment.newInstance(image.url));
        }
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragments));
        // Falls back to the first page when the extra is absent.
        viewPager.setCurrentItem(getIntent().getIntExtra(POSITION_EXTRA, 0));
    }
}
