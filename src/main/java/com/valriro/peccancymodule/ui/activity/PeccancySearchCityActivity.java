/*
 * Lets the user search cities by keyword and hands the chosen city back to the caller. Pressing
 * enter in the search box sends the trimmed text to CityApi.getCities. A non-empty result replaces
 * the cities list behind a CommonAdapter. Tapping a row puts that City into the result intent with
 * result code 2 and finishes. Cancel finishes without setting a result.
 */
package com.valriro.peccancymodule.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valriro.business.adapter.CommonAdapter;
import com.valriro.business.adapter.CommonViewHolder;
import com.valriro.business.callback.ContextDialogCallback;
import com.valriro.business.model.City;
import com.valriro.business.net.api.CityApi;
import com.valriro.business.utils.KeyboardUtils;
import com.valriro.library.base.BaseActivity;
import com.valriro.library.model.BaseModel;
import com.valriro.peccancymodule.R;
import com.valriro.peccancymodule.weiget.DeletableEditText;

import java.util.ArrayList;
import java.util.List;

public class PeccancySearchCityActivity extends BaseActivity {


    private LinearLayout llHidden;
    private CommonAdapter adapter;
    /**
     * Backs the list adapter and is indexed directly on row click; only cleared and refilled,
     * never reassigned.
     */
    private List<City> cities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_city_seach);
        initViews();
    }

    @Override
    public boolean isImmersive() {
        return true;
    }

    private void initViews(){
        final DeletableEditText deletableEditText = (DeletableEditText) findView(null, R.id.search_view);
        deletableEditText.setFocusable(true);
        //请求焦点
        deletableEditText.requestFocus();
        deletableEditText.clearFocus();
        deletableEditText.requestFocus();
        // The keyboard opens right away so the user can type without tapping the box.
        KeyboardUtils.showKeyboard(deletableEditText);
        final ListView lvSeachList = (ListView) findView(null, R.id.lv_seachList);
        TextView tvCancle = (TextView) findView(null, R.id.tv_cancle);
        llHidden = (LinearLayout) findView(null, R.id.ll_seach);
        //回车搜索监听
        bindKeyListener(deletableEditText);
        //初始化listView
        setupCityList(lvSeachList);
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * 城市列表
     */
    private void setupCityList(ListView lvSeachList) {
        // Each row shows only the city name in the tv_car_pop_name view of the popup item layout.
        adapter = new CommonAdapter<City>(this, cities, R.layout.item_selection_model_pop) {
            @Override
            public void convert(CommonViewHolder holder, City city, int position) {
                TextView tv = (TextView) holder.findView(R.id.tv_car_pop_name);
                tv.setText(city.getCityName());
            }
        };
        lvSeachList.setAdapter(adapter);
        //点击事件
        lvSeachList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes cities directly, which works because the adapter renders this
                // same list in order.
                City city = cities.get(position);
                returnCity(city);
                finish();
            }
        });
    }

    //回调所选城市
    private void returnCity(City city) {
        Intent intent = new Intent();
        intent.putExtra("city", city);
        // Result code 2 with the "city" extra; the calling screen has to check for this code to
        // read it.
        setResult(2, intent);
    }

    private void bindKeyListener(final DeletableEditText deletableEditText) {
        deletableEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Trimmed text is read on every key event, but only the enter key acts on it.
                String trim = deletableEditText.getText().toString().trim();
                if (i == KeyEvent.KEYCODE_ENTER) {
                    // Whitespace-only input counts as empty after trimming and only shows a toast.
                    if (TextUtils.isEmpty(trim)) {
                        //输入框为空时提示
                        showLongToast(R.string.toast_input_empty_please_enter);
                    } else {
                        //查询
                        searchCities(trim);
                    }
                }
                // Returning false leaves the event unconsumed, so the edit text still handles
                // every key normally.
                return false;
            }
        });
    }

    //搜索请求
    private void searchCities(String key) {
        // The callback is tied to this activity as its context.
        CityApi.getCities(key, new ContextDialogCallback<BaseModel<List<City>>>(this) {

            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);
            }

            @Override
            public void onSuccess(BaseModel<List<City>> model) {
                if (model == null || model.getData() == null) {
                    return;
                }
                // An empty result leaves the previous list on screen; only a non-empty one
                // replaces it.
                if (model.getData().size() > 0) {
                    cities.clear();
                    cities.addAll(model.getData());
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

}
