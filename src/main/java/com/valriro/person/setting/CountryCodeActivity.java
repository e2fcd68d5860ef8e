/*
 * Loads the full country code list in one request and shows it as a single page. It returns the
 * tapped entry to the caller as a result. The caller starts it for a result. Tapping a row puts
 * the CountryCode into the result intent under COUNTRY_CODE_KEY and finishes, which
 * RegisterActivity reads in onActivityResult. Error and network-retry taps reload through
 * showContentAndRefresh.
 */
package com.valriro.person.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valriro.business.SpacingItemDecoration;
import com.valriro.business.base.BaseListActivity;
import com.valriro.business.base.TitleBar;
import com.valriro.business.model.CountryCode;
import com.valriro.business.net.api.UserApi;
import com.valriro.business.callback.ModelCallback;
import com.valriro.business.widget.PageLayout;
import com.valriro.library.base.BaseRecyclerAdapter;
import com.valriro.library.base.BaseViewHolder;
import com.valriro.library.model.BaseModel;
import com.valriro.library.utils.ScreenUtils;
import com.valriro.person.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CountryCodeActivity extends BaseListActivity<CountryCode> {

    /**
     * Result-intent key. Callers reading the extra must use this same string.
     */
    public static final String COUNTRY_CODE_KEY = "countryCode";

    /**
     * The context is cast to Activity, so it must be one. The chosen item arrives in that
     * activity's onActivityResult with requestCode.
     */
    public static void start(Context context, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, CountryCodeActivity.class);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected List<RecyclerView.ItemDecoration> createItemDecorations() {

        // A single decoration gets 0.5dp in its second and fourth arguments. At density 2 that is
        // 1px.
        int padding = ScreenUtils.dp2px(this, 0.5f);
        List<RecyclerView.ItemDecoration> itemDecorations = new ArrayList<>();
        itemDecorations.add(new SpacingItemDecoration(0, padding, 0, padding));
        return itemDecorations;
    }

    @Override
    public PageLayout createPageLayout() {
        return new PageLayout.Builder(getActivity())
                .bind(getTargetView())
                .setEmptyImage(R.drawable.img_state_no_device)
                .setEmptyText(R.string.hint_no_data)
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

    @Override
    public BaseRecyclerAdapter<CountryCode> createAdapter() {
        return new CountryCodeAdapter(CountryCodeActivity.this);
    }

    @Override
    public void requestPage(int pageIndex) {
        UserApi.getCountryCodes(new ModelCallback<BaseModel<List<CountryCode>>>() {

            @Override
            public void onStart() {
                super.onStart();
                // Ends the pull-to-refresh indicator as soon as the request starts, not when it
                // finishes.
                finishRefreshing();
            }

            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);
                showLoadError();
            }

            @Override
            public void onSuccess(BaseModel<List<CountryCode>> data) {
                // The list from the response is passed on to the base list handling.
                handleLoadedItems(data.data, false);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list has only one page, so no further pages are requested.
        setHasMore(false);
        TitleBar titleBar = getTitleBar();
        titleBar.setLeftDrawable(R.drawable.icon_title_bar_back);
        titleBar.setTitleText(R.string.title_country);
    }

    private class CountryCodeAdapter extends BaseRecyclerAdapter<CountryCode> {

        CountryCodeAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_list_country_code;
        }

        @Override
        public void bindItem(BaseViewHolder holder, final CountryCode item, final int position) {

            // Each row shows the entry's name and its area code, formatted with the same area_code
            // string as the register screen.
            TextView name = (TextView) holder.findView(R.id.tv_country_name);
            TextView code = (TextView) holder.findView(R.id.tv_country_code);
            name.setText(item.getZh_name());
            code.setText(getContext().getResources().getString(R.string.area_code,item.getArea_code()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // Stores the item at the position bound for this row. It is cast to
                    // Serializable, so CountryCode must implement it for putExtra to work.
                    intent.putExtra(CountryCodeActivity.COUNTRY_CODE_KEY,
                            (Serializable) getItem(position));
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            });
        }
    }

}
