/*
 * Composite input for a vehicle plate: an inflated layout supplies a TextView for the province
 * abbreviation and an EditText for the rest of the number. setCarNum fills both from a Device.
 * setActivity must come before showAbbreviation, which builds one ProvincePopup on that activity
 * the first time and reuses it afterwards. A pick in the popup is passed to the optional listener
 * and then shown as the abbreviation text.
 */
package com.valriro.device.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valriro.business.model.Device;
import com.valriro.business.popup.ProvincePopup;
import com.valriro.business.utils.TextSplitUtils;
import com.valriro.device.R;
import com.valriro.device.common.CapsTransformationMethod;

import java.lang.ref.SoftReference;

public class CarNumLayout extends FrameLayout {

    private TextView tvAbbreviation;
    private EditText etCarNum;

    public CarNumLayout(Context context) {
        this(context, null);
    }

    public CarNumLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All three constructors end here, and the inflated layout must contain both ids, because the
     * other methods use the two views directly.
     */
    public CarNumLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.device_car_num_layout, this);
        tvAbbreviation = findViewById(R.id.tv_abbreviation);
        etCarNum = findViewById(R.id.et_carNum);
        initListener();
    }

    private void initListener() {
        etCarNum.setTransformationMethod(new CapsTransformationMethod(true));
    }

    public TextView getAbbreviationtTextview() {
        return tvAbbreviation;
    }

    public EditText getEtCarNum() {
        return etCarNum;
    }

    private Activity activity;

    /**
     * The listener is read from its field when a province is picked, so a later call also replaces
     * it for an existing popup. The activity only matters before the popup is first built.
     */
    public void setActivity(Activity activity, AbbreviationListener listener){
        SoftReference<Activity> softReference = new SoftReference<>(activity);
        this.activity = softReference.get();
        this.abbreviationCar = listener;
    }

    public void setCarNum(Device device){
        etCarNum.setText(TextSplitUtils.getTail(device.getCarNum()));
        if(TextUtils.isEmpty(device.getProvince_abbr())){
            tvAbbreviation.setText(getContext().getString(R.string.label_selector));
        } else {
            tvAbbreviation.setText(device.getProvince_abbr());
        }
    }

    private AbbreviationListener abbreviationCar;
    private ProvincePopup abbreviationPop;

    /**
     * Only the abbreviation view receives the listener, so taps on the number field or on the rest
     * of the layout never reach it.
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        tvAbbreviation.setOnClickListener(listener);
    }

    public void showAbbreviation(){
        // Until setActivity has supplied an activity, this method does nothing.
        if(activity != null){
            if(abbreviationPop == null){
                abbreviationPop = new ProvincePopup(activity){
                    @Override
                    public void onProvinceSelected(String province, String provinceAbbr) {
                        if(abbreviationCar != null) {
                            abbreviationCar.onAbbreviationSelected(province, provinceAbbr);
                        }
                        tvAbbreviation.setText(provinceAbbr);
                    }
                };
            }
            abbreviationPop.loadProvinces();
        }
    }

    public interface AbbreviationListener{
        void onAbbreviationSelected(String province, String provinceAbbr);
    }
}
