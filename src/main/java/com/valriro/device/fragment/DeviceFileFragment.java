package com.valriro.device.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valriro.business.ListDividerDecoration;
import com.valriro.business.base.BaseListFragment;
import com.valriro.business.model.DeviceFileModel;
import com.valriro.business.net.api.FileRequests;
import com.valriro.business.utils.XmlDeviceFileParser;
import com.valriro.business.widget.PageLayout;
import com.valriro.device.R;
import com.valriro.device.adapter.DeviceStoreAdapter;
import com.valriro.library.base.BaseRecyclerAdapter;
import com.valriro.library.http.observer.CallbackObserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * Paged list of one camera's photos grouped by date. The type argument, "front" or "rear", picks
 * the directory.
 */
public class DeviceFileFragment extends BaseListFragment<DeviceFileModel> {

    public static final String TYPE_KEY = "type";

    private DeviceStoreAdapter adapter2;

    private String type;
    private String dirPath;
    private String mediaType;

    public static Fragment newInstance(String type) {
        Fragment fragment = new DeviceFileFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TYPE_KEY, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected List<RecyclerView.ItemDecoration> createItemDecorations() {
        int imageDivider = getResources().getDimensionPixelSize(R.dimen.videoImageDivider);

        List<RecyclerView.ItemDecoration> itemDecorations = new ArrayList<>();

        ListDividerDecoration itemDecoration2 = new ListDividerDecoration();
        itemDecoration2.setDividerSize(0);
        itemDecoration2.setExcludedFromEnd(Collections.singletonList(0));
        itemDecorations.add(itemDecoration2);

        return itemDecorations;
    }

    @Override
    public PageLayout createPageLayout() {
        return new PageLayout.Builder(getActivity())
                .bind(getRecyclerView())
                .setEmptyImage(R.drawable.img_state_no_device)
                .setEmptyText(R.string.hint_no_image)
                .setErrorText(R.string.hint_loading_failure)
                .setErrorRefreshText(R.string.refresh)
                .setErrorRefreshListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The error and network retry buttons both reload through the same path.
                        showContentAndRefresh();
                    }
                })
                .setNetworkRefreshListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showContentAndRefresh();
                    }
                })
                .build();
    }

    @Override
    public BaseRecyclerAdapter<DeviceFileModel> createAdapter() {
        // Kept in adapter2 as well as returned to the base class.
        adapter2 = new DeviceStoreAdapter(getActivity());
        return adapter2;
    }

    @Override
    protected int getFirstPageIndex() {
        return 0;
    }

    @Override
    public void requestPage(int index) {
        // Page size is 16: page 0 starts at offset 0 and page 2 at offset 32. The "+ 0" adds
        // nothing.
        int pageIndex = index * 16 + 0;
        FileRequests.fetchFileWithParams(dirPath, mediaType, "all", 16, pageIndex,
                new CallbackObserver<ResponseBody>() {
                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.N)
                    public void onNext(@androidx.annotation.NonNull ResponseBody value) {
                        super.onNext(value);
                        try {
                            // string() reads the whole body at once. The body cannot be read a
                            // second time.
                            String result =  value.string();
                            result.replaceAll("\n", "");
                            List<DeviceFileModel> data = XmlDeviceFileParser.parseDeviceFiles(result, mediaType);
                            setData(data);
                            finishRefresh();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        finishRefresh();
                    }
                });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // requestPage reads dirPath and mediaType, so they must be set before the first page is
        // requested.
        super.onActivityCreated(savedInstanceState);

        Bundle arg = getArguments();
        if (arg != null) {
            type = arg.getString(TYPE_KEY);
            // A null type makes the switch throw. An unknown type leaves dirPath and mediaType
            // null. Both cameras use "Photo"; only the directory differs.
            switch (type) {
                case "front":
                    dirPath = "dir";
                    mediaType = "Photo";
                    break;
                case "rear":
                    dirPath = "reardir";
                    mediaType = "Photo";
                    break;
            }
        }
    }
}
