/*
 * Shows the user's devices for either the video library or the image library, chosen by a type
 * argument that newVideoInstance or newImageInstance sets. Loading depends on visibility: nothing
 * loads at creation, and each time the fragment becomes visible it reloads from the server. The
 * result is shown and also saved to DeviceCache, which onDataLoaded reads back into the list.
 * Tapping a device opens the image library directly, or for videos first makes sure write-storage
 * permission is granted. The type also sets the title bar text in onActivityCreated.
 */
package com.valriro.media.list;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.valriro.business.SpacingItemDecoration;
import com.valriro.business.base.BaseListFragment;
import com.valriro.business.base.TitleBar;
import com.valriro.business.cache.DeviceCache;
import com.valriro.business.dialog.PermissionDialog;
import com.valriro.business.model.Device;
import com.valriro.business.model.DeviceList;
import com.valriro.business.net.api.ApiRequests;
import com.valriro.business.callback.ModelCallback;
import com.valriro.business.router.RouterHolder;
import com.valriro.business.widget.PageLayout;
import com.valriro.library.base.BaseRecyclerAdapter;
import com.valriro.library.model.BaseModel;
import com.valriro.library.utils.StatusBarUtils;
import com.valriro.media.ImageLibraryActivity;
import com.valriro.media.R;
import com.valriro.media.VideoLibraryActivity;
import com.valriro.media.adapter.DeviceAdapter;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MediaDeviceListFragment extends BaseListFragment<Device> implements DeviceAdapter.OnItemClickListener {

    private static final String TYPE_KEY = "type";
    /**
     * The type values stored under TYPE_KEY; a bundle without the key reads back as TYPE_VIDEO.
     */
    private static final int TYPE_VIDEO = 0;
    private static final int TYPE_IMAGE = 1;
    /**
     * Stays 0, which is TYPE_VIDEO, when there are no arguments, so taps then follow the video
     * path.
     */
    private int type;

    /**
     * Both views are found in onCreateView and used in onActivityCreated for the status bar colour
     * and the title.
     */
    public LinearLayout rootLayout;
    public TitleBar titleBar;

    /**
     * If write-storage permission is already granted, opens the video library at once. Otherwise
     * asks for it, opens the library only if it is granted, and on denial shows a dialog pointing
     * to the permission setting.
     */
    private void requestStorageThenOpen(final Context context, final Device device) {
        // RxPermissions needs a FragmentActivity, so a null or other context returns without any
        // feedback.
        if (null == context || !(context instanceof FragmentActivity)) return;
        RxPermissions rxPermissions = new RxPermissions((FragmentActivity) context);
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            openVideoLibrary(device);
        } else {
            rxPermissions
                    .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) throws IOException {
                            // requestEach emits one Permission per requested name; the name check
                            // ties the handler to this single permission.
                            if (permission.name.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                if (permission.granted) {
                                    openVideoLibrary(device);
                                } else {
                                    showPermissionDialog(context, context.getString(R.string.storage), R.string.prompt_storage_permission_setting);
                                }
                            }
                        }
                    });
        }
    }

    private void showPermissionDialog(Context context, String permissionName, int message) {
        // PermissionDialog.show takes an Activity, so other contexts and null are skipped.
        if (null == context || !(context instanceof Activity)) return;
        new PermissionDialog()
                .show((Activity) context, permissionName, message, false);
    }

    public static MediaDeviceListFragment newImageInstance() {
        MediaDeviceListFragment fragment = new MediaDeviceListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE_KEY, TYPE_IMAGE);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static MediaDeviceListFragment newVideoInstance() {
        MediaDeviceListFragment fragment = new MediaDeviceListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE_KEY, TYPE_VIDEO);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void openVideoLibrary(Device device) {
        VideoLibraryActivity.startVideoLibrary(getActivity(), device);
    }

    @Override
    protected List<RecyclerView.ItemDecoration> createItemDecorations() {
        // Every item gets the mediaDeviceListDivider size for all four of its spacing values.
        final int spacing = getResources().getDimensionPixelSize(R.dimen.mediaDeviceListDivider);
        List<RecyclerView.ItemDecoration> itemDecorations = new ArrayList<>();
        itemDecorations.add(new SpacingItemDecoration(
                spacing,
                spacing,
                spacing,
                spacing
        ));
        return itemDecorations;
    }

    @Override
    public PageLayout createPageLayout() {
        return new PageLayout.Builder(getActivity())
                .bind(getRecyclerView())
                .setEmptyImage(R.drawable.img_state_no_device)
                .setEmptyText(R.string.hint_no_binding_device)
                .setEmptyRefreshText(R.string.hint_goto_binding)
                .setEmptyRefreshListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no bound devices, the empty-state button switches the main screen
                        // to tab 0 rather than reloading.
                        RouterHolder.getInstance().switchMainTab(0);
                    }
                })
                .setNetworkRefreshListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The no-network and error buttons both show the content again and reload.
                        showContentAndRefresh();
                    }
                })
                .setErrorText(R.string.hint_loading_failure)
                .setErrorRefreshText(R.string.refresh)
                .setErrorRefreshListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showContentAndRefresh();
                    }
                })
                .build();
    }

    @Override
    public BaseRecyclerAdapter<Device> createAdapter() {
        DeviceAdapter deviceAdapter = new DeviceAdapter(getActivity());
        deviceAdapter.setOnItemClickListener(this);
        return deviceAdapter;
    }

    @Override
    public void loadPage(int page) {
        // A new callback object is built for each page request.
        ApiRequests.getDeviceList(page, new ModelCallback<BaseModel<DeviceList>>() {

            @Override
            public void onStart() {
                super.onStart();
                // finishRefresh is called from onStart, the same way the media lists do it.
                finishRefresh();
            }

            @Override
            public void onFailure(int apiCode, String message) {
                super.onFailure(apiCode, message);
                showLoadFailure();
            }

            @Override
            public void onSuccess(BaseModel<DeviceList> baseModel) {
                // Null data is replaced by an empty DeviceList before its list is read.
                if (null == baseModel.data) baseModel.data = new DeviceList();
                setData(baseModel.data.list);
                // The same list goes to DeviceCache, which onDataLoaded reads back into the
                // adapter.
                DeviceCache.saveDeviceList(baseModel.data.list);
            }
        });
    }

    @Override
    public void onItemClick(View v, Device device) {
        // Any other type value matches no case, so the tap does nothing.
        switch (type) {
            case TYPE_VIDEO:
                // Only the video path checks storage permission; images open without it.
                requestStorageThenOpen(getContext(), device);
                break;
            case TYPE_IMAGE:
                ImageLibraryActivity.startImageLibrary(getActivity(), device);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_media;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (null != view) {
            rootLayout = view.findViewById(R.id.root_layout);
            titleBar = view.findViewById(R.id.title_bar);
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs on every onActivityCreated, whether or not there are arguments; rootLayout must
        // already be found by onCreateView.
        StatusBarUtils.setColorForLinearLayout(getActivity(), rootLayout, Color.WHITE);
        Bundle arguments = getArguments();
        if (null != arguments) {
            // getInt falls back to TYPE_VIDEO, so a bundle without TYPE_KEY gives the video title
            // and video taps.
            type = arguments.getInt(TYPE_KEY, TYPE_VIDEO);
            switch (type) {
                case TYPE_VIDEO:
                    titleBar.setTitleText(R.string.video);
                    break;
                case TYPE_IMAGE:
                    titleBar.setTitleText(R.string.image);
                    break;
            }
        }
    }

    @Override
    protected void onDataLoaded() {
        super.onDataLoaded();
        setDataSilently(DeviceCache.getDeviceList());
    }

    @Override
    public boolean needsInitialLoad() {
        // No load at creation; onVisible starts it instead, so the list is reloaded each time the
        // fragment is shown.
        return false;
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Puts the status bar in light mode to suit the white colour set in onActivityCreated.
        StatusBarUtils.setStatusBarLightMode(getActivity(), true);
        // Reloads on every visibility change, not only the first.
        showContentAndRefresh();
    }

}
