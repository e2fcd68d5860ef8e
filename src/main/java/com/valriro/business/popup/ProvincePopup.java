/*
 * Loads the province list once and shows it in a grid popup anchored at the bottom. A tap closes
 * the popup and hands the province's id and abbreviation to the subclass's onProvinceSelected.
 * loadProvinces calls CityApi only while the cached list is empty, then opens the popup. The popup
 * and its grid adapter are built on first show over the same provinces list, so the adapter always
 * sees the current contents.
 */
package com.valriro.business.popup;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.valriro.business.R;
import com.valriro.business.adapter.CommonAdapter;
import com.valriro.business.adapter.CommonViewHolder;
import com.valriro.business.callback.ContextDialogCallback;
import com.valriro.business.model.Province;
import com.valriro.business.net.api.CityApi;
import com.valriro.business.widget.MyGridView;
import com.valriro.library.model.BaseModel;
import com.valriro.library.utils.ToastUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public abstract class ProvincePopup {

    private PopupWindowHelper popupHelper;

    private CommonAdapter<Province> adapter;

    private Activity activity;

    /**
     * Shared by the adapter and the click handler, whose positions index into it. It is filled
     * only while it is empty.
     */
    private List<Province> provinces = new ArrayList<>();

    public ProvincePopup(Activity activity) {
        this.activity = new SoftReference<>(activity).get();
    }

    /**
     * 点击省份列表，关闭当前对话框，并回调给用户，当前点选的省份
     */
    private void bindItemClick(MyGridView gvCity) {
        gvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup closes first, which also restores the activity window's alpha, and
                // then the choice is reported.
                if (popupHelper != null) {
                    popupHelper.dismiss();
                }
                Province province = provinces.get(position);
                // Concatenation turns the numeric id into text, e.g. 11 becomes "11".
                onProvinceSelected(province.getProvince_id() + "", province.getAbbreviation());
            }
        });
    }

    public abstract void onProvinceSelected(String code, String name);

    /**
     * 展示省份弹出框
     */
    private void showProvincePopup() {
        if (popupHelper == null) {
            // Built only once. The MATCH_PARENT size replaces DarkPopupHeavy's wrap-content, and
            // the bottom animation style applies on each show.
            popupHelper = new DarkPopupHeavy() {
                @Override
                protected int getLayoutId() {
                    return R.layout.item_grid;
                }

                @Override
                protected void initView(View view) {
                    MyGridView gvCity = view.findViewById(R.id.grid_view);
                    // activity and adapter here are this class's fields, because DarkPopupHeavy's
                    // own activity field is private.
                    adapter = new CommonAdapter<Province>(activity, provinces, R.layout.item_text2) {
                        @Override
                        public void convert(CommonViewHolder holder, Province item, int position) {
                            TextView textView = holder.findView(R.id.tv_head_name);
                            textView.setText(item.getAbbreviation());
                        }
                    };
                    gvCity.setAdapter(adapter);
                    bindItemClick(gvCity);
                }
            }.build(activity)
                    .setBackground(new BitmapDrawable())
                    .setAnimationStyle(R.style.popwindow_bottom_anim)
                    .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    .build();
        }

        popupHelper.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        // Refreshes the grid after showing, since the list may have been refilled after the
        // adapter was created.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    public void loadProvinces() {
        // An empty list triggers a fetch. Once the list is filled, later calls show the cached
        // provinces without a request.
        if (provinces.size() == 0) {
            CityApi.getProvinces(new ContextDialogCallback<BaseModel<List<Province>>>(activity) {

                @Override
                public void onFailure(int errorCode, String msg) {
                    // After the superclass's handling, the message is shown as a toast using the
                    // application context.
                    super.onFailure(errorCode, msg);
                    ToastUtils.showShortToast(activity.getApplication().getApplicationContext(), msg);
                }

                @Override
                public void onSuccess(BaseModel<List<Province>> province) {
                    // Null or empty data leaves the list empty and shows nothing, so the next
                    // loadProvinces call fetches again.
                    if (province != null && province.getData() != null && province.getData().size() > 0) {
                        provinces.clear();
                        provinces.addAll(province.getData());
                        showProvincePopup();
                    }
                }
            });
        } else {
            showProvincePopup();
        }
    }
}
