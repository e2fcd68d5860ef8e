/*
 * Shows one page-by-page list of files stored on a device, for one of three categories: front,
 * rear or stop. newInstance puts the category string into the arguments. onActivityCreated turns
 * it into a source directory and a file type. loadPage sends both in a request for 16 entries at
 * an offset of pagination times 16. It parses the XML reply into models and gives them to the base
 * list through setData. When the list is empty or the load fails, the page layout shows a state
 * view, and both of its refresh buttons call showContentAndRefresh.
 */
package com.valriro.device.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valriro.business.base.BaseListFragment;
import com.valriro.business.ListDividerDecoration;
import com.valriro.business.model.DeviceFileModel;
import com.valriro.business.net.api.FileRequests;
import com.valriro.business.utils.XmlDeviceFileParser;
import com.valriro.business.widget.PageLayout;
import com.valriro.device.R;
import com.valriro.device.adapter.DeviceFolderAdapter;
import com.valriro.library.base.BaseRecyclerAdapter;
import com.valriro.library.http.observer.CallbackObserver;

import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.ResponseBody;

public class DeviceFileListFragment extends BaseListFragment<DeviceFileModel> {

    /**
     * Bundle key shared by newInstance, which writes the category, and onActivityCreated, which
     * reads it back.
     */
    public static final String ARG_TYPE = "type";

    private DeviceFolderAdapter adapter3;

    private String type;

    /**
     * 文件目录.
     */
    private String sourceDir;
    /**
     * 视频类型：
     * 前--Normal
     * 后--Normal
     * stop--Event
     */
    private String fileType;

    /**
     * Returns a single decoration whose divider size is set to 0; the list passed to
     * setExcludedFromEnd holds the one value 0.
     */
    @Override
    protected List<RecyclerView.ItemDecoration> createItemDecorations() {
        int videoImageDivider = getResources().getDimensionPixelSize(R.dimen.videoImageDivider);
        List<RecyclerView.ItemDecoration> itemDecorations = new ArrayList<>();
        ListDividerDecoration decoration = new ListDividerDecoration();
        decoration.setDividerSize(0);
        decoration.setExcludedFromEnd(Collections.singletonList(0));
        itemDecorations.add(decoration);
        return itemDecorations;
    }

    @Override
    public PageLayout createPageLayout() {
        return new PageLayout.Builder(getActivity())
                .bind(getRecyclerView())
                .setEmptyImage(R.drawable.img_state_no_device)
                .setEmptyText(R.string.hint_no_video)
                .setErrorText(R.string.hint_loading_failure)
                .setErrorRefreshText(R.string.refresh)
                .setErrorRefreshListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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

    /**
     * The adapter is kept in adapter3 as well as returned to the base class, so both refer to the
     * same instance.
     */
    @Override
    public BaseRecyclerAdapter<DeviceFileModel> createAdapter() {
        adapter3 = new DeviceFolderAdapter(getActivity());
        return adapter3;
    }

    /**
     * Pages count from 0, so the first request asks for entries starting at offset 0.
     */
    @Override
    protected int getFirstPageIndex() {
        return 0;
    }

    /**
     * 加载指定页的数据
     */
    @Override
    public void loadPage(final int pagination) {
        // Page size is fixed at 16 and the offset grows with the page index; for pagination 2 the
        // request asks for 16 entries starting at offset 32.
        FileRequests.fetchFileWithParams(sourceDir, fileType, "all", 16, pagination * 16,
                new CallbackObserver<ResponseBody>() {

                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.N)
                    public void onNext(@NotNull ResponseBody body) {
                        super.onNext(body);
                        try {
                            // Reads the whole body into one string; if that throws IOException,
                            // the stack trace is printed and setData and finishRefresh below are
                            // skipped for this page.
                            String result = body.string();
                            result.replaceAll("\n", "");
                            // fileType goes to the parser as well as to the request, so the models
                            // carry the same category that was asked for.
                            List<DeviceFileModel> deviceFileModels = XmlDeviceFileParser.parseDeviceFiles(result, fileType);
                            setData(deviceFileModels);
                            finishRefresh();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // finishRefresh runs here as well as after setData, so the refresh state
                        // can end even when onNext skipped it.
                        finishRefresh();
                    }
                });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle arguments = getArguments();

        if (arguments != null) {
            // Only the values front, rear and stop set sourceDir and fileType; any other string
            // leaves both null, and loadPage then sends them as they are.
            type = arguments.getString(ARG_TYPE);

            // 视频类型：
            // 前--Normal
            // 后--Normal
            // stop--Event
            switch (type) {
                // Front and stop read from the same directory and are told apart only by fileType,
                // Normal versus Event; rear uses its own directory.
                case "front":
                    sourceDir = "dir";
                    fileType = "Normal";
                    break;
                case "rear":
                    sourceDir = "reardir";
                    fileType = "Normal";
                    break;
                case "stop":
                    sourceDir = "dir";
                    fileType = "Event";
                    break;
            }
        }
    }

    /**
     * Builds the fragment with the category stored under ARG_TYPE, so onActivityCreated can map it
     * after the fragment is recreated.
     */
    public static Fragment newInstance(String type) {
        Fragment fragment = new DeviceFileListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }
}
