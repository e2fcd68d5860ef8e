/*
 * Shows one image in a zoomable photo view and closes the host activity when the image is tapped.
 * newInstance puts the URL in the arguments. onCreateView finds the photo view, and
 * onActivityCreated then loads the URL into it, so the lookup has to come first.
 */
package com.valriro.media.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valriro.library.base.LazyFragment;
import com.valriro.library.image.ImageLoader;
import com.valriro.media.R;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageBrowseFragment extends LazyFragment {

    private static final String IMAGE_URL_KEY = "imageUrl";

    public PhotoView photoView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_media_image_browse;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arguments = getArguments();
        // With no arguments no image is loaded, but the tap listener is still attached.
        if (null != arguments) {
            String imageUrl = arguments.getString(IMAGE_URL_KEY);
            ImageLoader.newRequest(getActivity())
                    .setUrl(imageUrl)
                    .into(photoView);
        }
        // A tap anywhere on the image finishes the whole hosting activity, not only this fragment.
        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                getActivity().finish();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (null != view) {
            // Looked up here so the field is set before onActivityCreated loads the image and
            // attaches the tap listener.
            photoView = view.findViewById(R.id.photo_view);
        }
        return view;
    }

    public static ImageBrowseFragment newInstance(String url) {
        ImageBrowseFragment fragment = new ImageBrowseFragment();
        Bundle bundle = new Bundle();
        bundle.putString(IMAGE_URL_KEY, url);
        fragment.setArguments(bundle);
        return fragment;
    }

}
