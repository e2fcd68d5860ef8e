/*
 * Opens a two-tab video library for one device, passing the device through the intent; the cloud
 * tab is keyed by the device's deviceId and the local tab by its deviceNo, with titles in the same
 * cloud-then-local order.
 */
package com.valriro.media;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.valriro.business.model.Device;
import com.valriro.media.list.LocalVideoListFragment;
import com.valriro.media.list.VideoListFragment;

import java.util.Arrays;
import java.util.List;

/**
 * A device's videos: the cloud videos and the recordings kept on this phone, one tab each.
 */
public class VideoLibraryActivity extends BaseLibraryActivity {

    /** Opens the video library of the device. */
    public static void startVideoLibrary(Activity activity, Device device) {
        Intent intent = new Intent(activity, VideoLibraryActivity.class);
        intent.putExtra(DEVICE_EXTRA, device);
        activity.startActivity(intent);
    }

    @Override
    public List<Fragment> getFragments() {
        // The Device comes back deserialized from the extra set in startVideoLibrary; without it
        // device is null and this throws.
        Device device = (Device) getIntent().getSerializableExtra(DEVICE_EXTRA);
        return Arrays.asList(VideoListFragment.newInstance(device.deviceId),
                LocalVideoListFragment.newInstance(device.deviceNo));
    }

    @Override
    public List<String> getTitles() {
        return Arrays.asList(getString(R.string.media_tab_cloud_video), getString(R.string.media_tab_local_video));
    }
}
