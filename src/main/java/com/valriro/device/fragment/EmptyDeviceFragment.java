/*
 * Placeholder page with an underlined link that opens the device-binding web page in the app's web
 * view.
 */
package com.valriro.device.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valriro.business.WebViewActivity;
import com.valriro.device.R;
import com.valriro.library.base.LazyFragment;

public class EmptyDeviceFragment extends LazyFragment {

    private TextView bindLinkView;

    public static Fragment newInstance() {
        Fragment fragment = new EmptyDeviceFragment();
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_home_device_empty;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        bindLinkView = view.findViewById(R.id.binding_view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // setFlags replaces all paint flags with the underline flag alone, so anti-aliasing has to
        // be turned back on afterwards.
        bindLinkView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        bindLinkView.getPaint().setAntiAlias(true);//抗锯齿
        bindLinkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the page through WebViewActivity, with the current activity as the
                // context.
                WebViewActivity.startWebView(getActivity(), "http://test.api.service.example/h5/operateDeviceBind.html");
            }
        });
    }
}
