/*
 * Opens a two-tab image library for one device, passing the device through the intent; fragments
 * and titles come back in the same order, cloud then local, both fragments keyed by the device's
 * deviceId.
 */
package com.valriro.media;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.valriro.business.model.Device;
import com.valriro.media.list.ImageListFragment;
import com.valriro.media.list.LocalImageListFragment;

import java.util.Arrays;
import java.util.List;

/**
 * A device's images: the cloud images and the ones kept on this phone, one tab each.
 */
public class ImageLibraryActivity extends BaseLibraryActivity {

    /** Opens the image library of the device. */
    public static void startImageLibrary(Activity activity, Device device) {
        Intent intent = new Intent(activity, ImageLibraryActivity.class);
        intent.putExtra(DEVICE_EXTRA, device);
        activity.startActivity(intent);
    }

    @Override
    public List<Fragment> getFragments() {
        // The Device comes back deserialized from the extra set in startImageLibrary; without it
        // device is null and this throws.
        Device device = (Device) getIntent().getSerializableExtra(DEVICE_EXTRA);
        return Arrays.asList(ImageListFragment.newInstance(device.deviceId),
                LocalImageListFragment.newInstance(device.deviceId));
    }

    @Override
    public List<String> getTitles() {
        return Arrays.asList(getString(R.string.media_tab_cloud_image), getString(R.string.media_tab_local_image));
    }
}
