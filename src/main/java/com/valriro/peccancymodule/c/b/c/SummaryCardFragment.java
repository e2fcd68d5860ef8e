/*
 * Card showing one car's plate number, deduction points, pending violation count, fine and brand
 * image, with an edit icon. The car record comes from the argument bundle, set by newInstance or
 * by the adapter through setCarManage. initView binds the views; onActivityCreated then fills
 * them, so it relies on initView having run first. Tapping the edit icon packs the stored record
 * into a Car and opens PeccancyCarAddActivity to edit it.
 */
package com.valriro.peccancymodule.c.b.c;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.valriro.business.model.CarManage;
import com.valriro.business.utils.AssetUtils;
import com.valriro.business.widget.RoundImageView;
import com.valriro.library.image.ImageLoader;
import com.valriro.peccancymodule.R;
import com.valriro.peccancymodule.bean.Car;
import com.valriro.peccancymodule.c.b.BaseCardFragment;
import com.valriro.peccancymodule.ui.activity.PeccancyCarAddActivity;

import java.util.HashMap;
import java.util.Map;

public class SummaryCardFragment extends BaseCardFragment implements View.OnClickListener {
    private CarManage carManage;

    private View rootView;
    private CardView cardView;
    private TextView fineView;
    private TextView pendingCountView;
    private TextView deductionCountView;
    private ImageView updateCarView;
    private TextView plateNumberView;
    private RoundImageView carImageView;

    /**
     * Brand image file names from the assets, filled once per fragment instance and looked up by
     * the image name carried in the car data.
     */
    private Map<String, String> brandImageMap = new HashMap<>();

    public static BaseCardFragment newInstance(CarManage carManage) {
        SummaryCardFragment summaryCardFragment = new SummaryCardFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(argumentKey, carManage);
        summaryCardFragment.setArguments(bundle);
        return summaryCardFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_preccancy_summary;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        rootView = view;
        cardView = rootView.findViewById(R.id.cv_card);
        // Leaves room for elevation up to three times its starting value, as CardScaleListener
        // raises the current card to 3x base.
        cardView.setMaxCardElevation(cardView.getCardElevation() * 3);
        deductionCountView = findView(view, R.id.tv_deduction_count);
        pendingCountView = findView(view, R.id.tv_pending_count);
        fineView = findView(view, R.id.tv_fine_monery);
        updateCarView = findView(view, R.id.iv_update_car);
        plateNumberView = findView(view, R.id.tv_plateNumber);
        carImageView = findView(view, R.id.iv_car);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Read here rather than in newInstance so a record replaced by setCarManage before this
        // point is the one shown.
        carManage = (CarManage) getArguments().getSerializable(argumentKey);
        if (carManage != null) {
            plateNumberView.setText(carManage.getHphm());
            // Missing counts and fines are shown as "0".
            deductionCountView.setText(carManage.getKoufen() == null ? "0" : carManage.getKoufen());
            pendingCountView.setText(carManage.getWzCount() == null ? "0" : carManage.getWzCount());
            fineView.setText(carManage.getFakuan() == null ? "0" : carManage.getFakuan());
            if (brandImageMap.size() == 0)
                brandImageMap.putAll(AssetUtils.listPngAssets(context)); // 获取全部Asset中品牌图片名
            // A null brand image name is looked up under the empty-string key.
            String brandImageName = brandImageMap.get(carManage.getCar_brand_img() == null ? "" : carManage.getCar_brand_img()); // 请求数据中拿到图片名
            ImageLoader.newRequest(context)
                    .setUrl("file:///android_asset/" + brandImageName)
                    .into(carImageView);
        }
        setUpUpdateListener();
    }

    private void setUpUpdateListener() {
        updateCarView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_update_car) {
            // Numeric ids are turned into strings by concatenation with "", so the add screen
            // receives the car's existing values for editing.
            Car car = new Car("" + carManage.getId(), carManage.getHphm(), carManage.getHpzl(), carManage.getEngineno(), carManage.getClassno(), carManage
                    .getCar_brand(), carManage.getBuy_car_time(), "" + carManage.getProvince_id(), "" + carManage.getCity_id(), carManage
                    .getCity_name(),carManage.getCar_brand_id());
            Intent intent = new Intent(context, PeccancyCarAddActivity.class);
            intent.putExtra("car_message", car);
            // Request code 4 marks an edit, distinct from code 3 used for adding in
            // AddCarCardFragment.
            startActivityForResult(intent, 4);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        recycleView(rootView.findViewById(R.id.cv_card));
    }

    @Override
    public CardView getCardView() {
        return cardView;
    }

}
