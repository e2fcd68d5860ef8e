/*
 * Screen for entering or editing a vehicle's details (city, plate type, model, plate number, frame
 * number, engine number and purchase date) and saving the changes through CityApi. initViews reads
 * the launching Intent, either a router URI carrying deviceId, carNum and id, or extras carrying a
 * device id and a serialized Car, and pre-fills the form. Picks made in other screens come back
 * through onActivityResult, and the plate type and date come from dialogs. The purchase date and
 * the plate-type flag live in the shared UserCache user rather than in fields, so they are cleared
 * on entry and on destroy. Every server call that succeeds ends in handleResult, which routes back
 * to the query screen and finishes.
 */
package com.valriro.peccancymodule.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valriro.business.adapter.CommonAdapter;
import com.valriro.business.base.NoSoftkeyboardTitleBarActivity;
import com.valriro.business.cache.DialogUtils;
import com.valriro.business.cache.UserCache;
import com.valriro.business.callback.ContextDialogCallback;
import com.valriro.business.dialog.DatePickerDialog;
import com.valriro.business.dialog.GenderPickerDialog;
import com.valriro.business.event.ValueEvent;
import com.valriro.business.model.City;
import com.valriro.business.model.Province;
import com.valriro.business.model.SelectionModel;
import com.valriro.business.net.api.CityApi;
import com.valriro.business.popup.PopupWindowHelper;
import com.valriro.business.router.RouterHolder;
import com.valriro.business.utils.DateUtils;
import com.valriro.business.utils.PasswordValidator;
import com.valriro.business.utils.PlateValidator;
import com.valriro.business.utils.TextSplitUtils;
import com.valriro.business.utils.UriParamUtils;
import com.valriro.library.ActivityStack;
import com.valriro.library.model.BaseModel;
import com.valriro.library.utils.ToastUtils;
import com.valriro.peccancymodule.R;
import com.valriro.peccancymodule.bean.Car;
import com.valriro.peccancymodule.bean.SelectableOption;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 车辆添加页
 *
 */
public class PeccancyCarAddActivity extends NoSoftkeyboardTitleBarActivity implements View.OnClickListener {

    private LinearLayout carTypeLayout;
    private TextView carTypeText;
    private LinearLayout cityLayout;
    private TextView cityNameText;
    /**
     * Starts empty so validateInput rejects the form until a city comes back from the city picker
     * or from the passed Car.
     */
    private String cityId = "";
    private LinearLayout flapperTypeLayout;
    private TextView flapperTypeText;
    private TextView carTimeText;
    private TextView plateNumberText;
    /**
     * Holds the chosen model name; it is empty until picked, which fails validation.
     */
    private String carModel = "";
    private PopupWindowHelper carSelector;
    private PopupWindowHelper spareSelector;
    private Button submitButton;
    private TextView abbreviationText;
    private EditText vinEdit;
    private EditText engineEdit;
    /**
     * Set to -1 when neither the URI query nor the extras give a device id, and passed on to the
     * query screen in handleResult.
     */
    private int deviceId;
    private Button deleteButton;
    private Button updateButton;
    /**
     * The record being edited; when it is null, the delete and update buttons do nothing.
     */
    private Car car;
    CommonAdapter<Province> provinceData;
    List<SelectableOption> carList = new ArrayList<>();
    /**
     * Plate type code: "01" for the big-car label and "02" for the small-car label, as mapped in
     * setPlateType and showPlateTypeDialog.
     */
    private String plateType = "";
    private String flapperLabel;
    /**
     * Brand id of the chosen model, filled from the passed Car or from the model picker result.
     */
    private String carBrandId = "";
    private String pendingPlate;

    /**
     * 对用户输入的车辆信息进行验证
     */
    private boolean validateInput() {
        // Checks run in a fixed order and stop at the first failure, so the user sees only one
        // toast at a time: city, plate type, model, plate number, frame number, engine number,
        // then purchase date.
        if (TextUtils.isEmpty(cityId) || cityNameText.getText().toString().isEmpty()) {
            ToastUtils.showShortToastById(PeccancyCarAddActivity.this, R.string.toast_cities_cannot_empty);
            return false;
        }

        if (TextUtils.isEmpty(plateType)) {
            ToastUtils.showShortToastById(PeccancyCarAddActivity.this, R.string.toast_number_plate_type_cannot_empty);
            return false;
        }

        if (TextUtils.isEmpty(carModel)) {
            ToastUtils.showShortToastById(PeccancyCarAddActivity.this, R.string.toast_vehicle_models_should_not_empty);
            return false;
        }
        if (!PlateValidator.isValid(plateNumberText.getText().toString())) {
            ToastUtils.showShortToastById(PeccancyCarAddActivity.this, R.string.toast_incorrect_license_plate_number);
            return false;
        }

        // The frame and engine numbers must be non-empty and must pass PasswordValidator; each has
        // its own toast.
        if (vinEdit.getText().toString().isEmpty() || !PasswordValidator.isValid(vinEdit.getText().toString())) {
            ToastUtils.showShortToastById(PeccancyCarAddActivity.this, R.string.toast_frame_numbers_can_only_entered_numbers);
            return false;
        }
        if (engineEdit.getText().toString().isEmpty() || !PasswordValidator.isValid(engineEdit.getText().toString())) {
            ToastUtils.showShortToastById(PeccancyCarAddActivity.this, R.string.toast_engine_numbers_can_only_entered_numbers);
            return false;
        }

        // The purchase date is read from the UserCache user, not from carTimeText, because the
        // date dialog writes it there.
        if (UserCache.getUser().getCarBuyingDate() == null || UserCache.getUser().getCarBuyingDate().isEmpty()) {
            ToastUtils.showShortToastById(PeccancyCarAddActivity.this, R.string.toast_car_purchase_year_month_not_empty);
            return false;
        }

        return true;
    }

    /**
     * Asks for confirmation before leaving; the activity finishes only from the dialog's confirm
     * handler, so cancelling keeps what was entered.
     */
    private void confirmExit() {
        DialogUtils.showDialogResTitle(this, R.string.prompt,
                "确定退出填写车辆信息吗？",
                null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        PeccancyCarAddActivity.this.finish();
                    }
                });
    }

    /**
     * Every view is routed to the shared onClick, which dispatches on the view id, so it must run
     * after initViews has found the views.
     */
    private void bindClickListeners() {
        carTypeLayout.setOnClickListener(this);
        cityLayout.setOnClickListener(this);
        flapperTypeLayout.setOnClickListener(this);
        carTimeText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);
        abbreviationText.setOnClickListener(this);
    }

    private void initViews() {
        titleBar = getTitleBar();
        titleBar.setLeftDrawable(R.drawable.icon_title_bar_back);
        titleBar.setTitleText(R.string.title_fill_card_message);
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });

        // 初始化车型选择、城市选择、车牌字号选择、车辆上牌时间选择、车牌号、确认按钮、车架号、发动机号
        carTypeLayout = (LinearLayout) findView(null, R.id.ll_cartype);
        cityLayout = (LinearLayout) findView(null, R.id.ll_city);
        carTypeText = (TextView) findView(null, R.id.tv_cartype);
        cityNameText = (TextView) findView(null, R.id.tv_city_name);
        flapperTypeLayout = (LinearLayout) findView(null, R.id.ll_car_flapper_type);
        flapperTypeText = (TextView) findView(null, R.id.tv_flapper_wai);
        carTimeText = (TextView) findView(null, R.id.tv_car_time);
        plateNumberText = (TextView) findView(null, R.id.et_plate_number);
        vinEdit = (EditText) findView(null, R.id.et_vin_no);
        engineEdit = (EditText) findView(null, R.id.et_engine_no);
        submitButton = (Button) findView(null, R.id.btn_forget_submit);
        deleteButton = (Button) findView(null, R.id.bt_delete_car);
        updateButton = (Button) findView(null, R.id.btn_forget_update_submit);
        abbreviationText = (TextView) findView(null, R.id.tv_abbreviation);

        // 清空车-初始年月值
        UserCache.getUser().setCarBuyingDate("");

        // 读取路由跳转参数
        Intent intent = getIntent();
        if (intent != null) {
            Uri data = intent.getData();
            deviceId = UriParamUtils.getIntQueryParam(data, "deviceId");
            // A deviceId of -1 from the URI means the screen was opened with extras, so the id and
            // any Car to edit are read from the extras instead.
            if (deviceId == -1) {
                deviceId = intent.getIntExtra("deviceid", -1);
                Serializable serializable = intent.getSerializableExtra("car_message");
                if (serializable != null) {
                    car = (Car) serializable;
                    fillCarInfo();
                }
            } else {
                // 路由消息处理
                setPlateType("02");
                String carNum = UriParamUtils.getQueryParam(data, "carNum");
                String id = UriParamUtils.getQueryParam(data, "id");
                car = new Car();
                car.setId(id);
                plateNumberText.setText(carNum);
            }

            // The update button is shown whenever an Intent exists, even if no Car was found,
            // which is why the update click checks car for null.
            updateButton.setVisibility(View.VISIBLE);
        }
    }

    private void noOp() {
    }

    /**
     * When no PeccancyQueryActivity is in the stack, the query screen is opened through the router
     * for this device. Otherwise the server message is shown and result code 3 with a "back" extra
     * is returned to the waiting screen. Both paths post an empty ValueEvent and close this
     * screen.
     */
    private void handleResult(BaseModel gender) {
        if (!ActivityStack.getInstance().hasActivity(PeccancyQueryActivity.class.getName())) {
            RouterHolder.getInstance().openPeccancyQuery(deviceId);
        } else {
            ToastUtils.showShortToast(getApplicationContext(), "" + gender.getMsg());
            Intent intent = new Intent();
            intent.putExtra("back", "back");
            setResult(3, intent);
        }
        EventBus.getDefault().post(new ValueEvent(""));
        finish();
    }

    /**
     * Passes its arguments unchanged to addCar.
     */
    private void addCarInfo(String id, String hphm, String hpzl, String engineNo, String classno, String buyingTime, String cityId, String carBrandId, String deviceId) {
        addCar(id, hphm, hpzl, engineNo, classno, buyingTime, cityId, carBrandId, deviceId);
    }

    /**
     * Copies the passed Car into the form, the fields and the shared user, and mirrors its
     * purchase date into UserCache so validation sees it.
     */
    private void fillCarInfo() {
        cityNameText.setText(car.getCity_name());
        cityId = car.getCity_id() == null ? "" : car.getCity_id();
        String hpzl = car.getHpzl();
        setPlateType(hpzl);
        carTypeText.setText(car.getCar_model());
        vinEdit.setText(car.getClassno());
        engineEdit.setText(car.getEngineno());
        carTimeText.setText(car.getBuy_car_time());
        UserCache.getUser().setCarBuyingDate(car.getBuy_car_time());
        carModel = car.getCar_model() != null ? car.getCar_model() : "";
        carBrandId = car.getCar_brand_id();
        cityId = car.getCity_id();
        plateNumberText.setText(car.getHphm());
    }

    /**
     * Sets the label and also stores the choice in the user's gender flag: 1 for "01" and 0 for
     * "02". showPlateTypeDialog reads that flag back to preselect a row. For any other code,
     * plateType is still stored, but the label and the flag stay as they were.
     */
    private void setPlateType(String hpzl) {
        if (hpzl.equals("01")) {
            flapperTypeText.setText(getString(R.string.lable_big_car));
            UserCache.getUser().setGender(1);
        } else if (hpzl.equals("02")) {
            flapperTypeText.setText(getString(R.string.lable_small_car));
            UserCache.getUser().setGender(0);
        }
        this.plateType = hpzl;
    }

    /**
     * The delete and update buttons share the first visibility, and the submit button gets the
     * second.
     */
    private void setButtonsVisibility(int visibility, int visibilityButton) {
        deleteButton.setVisibility(visibility);
        updateButton.setVisibility(visibility);
        submitButton.setVisibility(visibilityButton);
    }

    /**
     * Reuses the gender picker as a two-row plate-type picker. Row 0 is the small-car label (code
     * "02") and row 1 is the big-car label (code "01"), and the preselected row follows the user's
     * gender flag.
     */
    private void showPlateTypeDialog() {
        GenderPickerDialog dialog = new GenderPickerDialog(this);
        dialog.setSelectedIndex(UserCache.getUser().isMale() ? 0 : 1);
        dialog.setOnGenderSelectListener((index, gender) -> {
            // The picked index is written back to the gender flag so that reopening the dialog
            // preselects the same row.
            UserCache.getUser().setGender(index);
            if (index == 0) {
                // 小车
                plateType = "02";
            } else {
                plateType = "01";
            }
            flapperLabel = gender;
            flapperTypeText.setText(flapperLabel);
        });
        dialog.setTitle(getString(R.string.dialog_number_plate_type));
        dialog.setGenderTexts(getString(R.string.lable_small_car), getString(R.string.lable_big_car));
        dialog.show();
    }

    /**
     * After the user confirms, it sends the Car id through CityApi.selectCity. A failure shows the
     * server message, and a success goes through handleResult, which closes the screen. The dialog
     * is dismissed right after the request is started, without waiting for the reply.
     */
    public void deleteCar(String id) {
        DialogUtils.showDialogWithTitleRes(this, R.string.title_prompt,
                getString(R.string.confrim_delete_content),
                getString(R.string.dialog_cancle),
                getString(R.string.dialog_confirm),
                null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CityApi.selectCity(id, new ContextDialogCallback<BaseModel>(PeccancyCarAddActivity.this) {
                            @Override
                            public void onFailure(int code, String message) {
                                super.onFailure(code, message);
                                ToastUtils.showShortToast(PeccancyCarAddActivity.this, message);
                            }

                            @Override
                            public void onSuccess(BaseModel baseModel) {
                                handleResult(baseModel);
                            }
                        });
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Sends all form values to CityApi.addCarManage. ContextDialogCallback is bound to this
     * activity, and a success is handled by handleResult.
     */
    public void addCar(String id,
                       String hphm, String hpzl, String engineNo, String classno, String buyingTime, String cityId, String carBrandId, String deviceId) {
        CityApi.addCarManage(id, hphm, hpzl, engineNo, classno, buyingTime, cityId, carBrandId, deviceId, new ContextDialogCallback<BaseModel>(PeccancyCarAddActivity.this) {
            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);
                ToastUtils.showShortToast(getApplicationContext(), message);
            }

            @Override
            public void onSuccess(BaseModel baseModel) {
                handleResult(baseModel);
            }
        });
    }

    /**
     * Runs validateInput itself, so a call with bad form state stops with a toast and sends no
     * request. Otherwise the values go to CityApi.updateCarManage, and a success ends in
     * handleResult.
     */
    public void updateCar(String id,
                          String hphm, String hpzl, String engineNo, String classno, String buyingTime, String cityId, String carBrandId) {
        if (!validateInput()) {
            return;
        }

        CityApi.updateCarManage(id, hphm, hpzl, engineNo, classno, buyingTime, cityId, carBrandId, new ContextDialogCallback<BaseModel>(PeccancyCarAddActivity.this) {
            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);
                ToastUtils.showShortToast(PeccancyCarAddActivity.this, message);
            }

            @Override
            public void onSuccess(BaseModel baseModel) {
                handleResult(baseModel);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on resultCode, not requestCode: the city picker answers with 2 and the model
        // picker with 1, matching the request codes used in onClick.
        if (null != data) {
            switch (resultCode) {
                case 2:
                    Serializable cityDataSerializable = data.getSerializableExtra("city");
                    if (null != cityDataSerializable) {
                        City city = (City) cityDataSerializable;
                        cityNameText.setText(city.getCityName());
                        cityId = city.getCityId();
                    }
                    break;
                case 1:
                    // The model result carries both the display name stored in carModel and the
                    // brand id sent with updates.
                    SelectionModel.ListBean.SubsBean car = (SelectionModel.ListBean.SubsBean) data.getSerializableExtra("car");
                    carTypeText.setText(car.getName());
                    carModel = car.getName();
                    carBrandId = car.getCar_brand_id();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_cartype) {
            startActivityForResult(new Intent(this, PeccancySelectionModelActivity.class), 1);
        } else if (v.getId() == R.id.ll_city) {
            startActivityForResult(new Intent(this, PeccancySelectionCityActivity.class), 2);
        } else if (v.getId() == R.id.ll_car_flapper_type) {
            showPlateTypeDialog();
        } else if (v.getId() == R.id.tv_car_time) {
            // The dialog stays open on confirm so that a future date can be rejected with a toast.
            // Only a date not after today is stored in UserCache, shown, and closes the dialog.
            DatePickerDialog dateDialog = new DatePickerDialog(this);
            dateDialog.setDate(UserCache.getUser().getCarBuyingDate());
            dateDialog.setTitle(getString(R.string.dialog_car_purchase_date));
            dateDialog.setDismissOnConfirm(false);
            dateDialog.setOnDateSelectListener(date -> {
                String currentTime = DateUtils.formatMillis(System.currentTimeMillis());
                // The current time is formatted with DateUtils so it can be compared with the
                // picked date string by DateUtils.isBeforeDate.
                if (DateUtils.isBeforeDate(currentTime, date)) {
                    showLongToast(R.string.peccancy_no_time);
                } else {
                    UserCache.getUser().setCarBuyingDate(date);
                    carTimeText.setText(date);
                    dateDialog.dismiss();
                }
            });
            int currentYear = Calendar.getInstance().getActualMaximum(Calendar.YEAR);
            int currentMonth = Calendar.getInstance().getActualMaximum(Calendar.MONTH);
            int currentDay = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
            // The maximum date and the wheel wrapping are applied only after show().
            dateDialog.show();
            dateDialog.setMaxDate(currentYear, currentMonth + 1, currentDay);
            dateDialog.setWheelWrap(true, true, true);
        } else if (v.getId() == R.id.btn_forget_submit) {
            // 点击后不做处理
        } else if (v.getId() == R.id.bt_delete_car) {
            if (car != null) {
                deleteCar(car.getId());
            }
        } else if (v.getId() == R.id.btn_forget_update_submit) {
            // Update does nothing when no Car was passed in.
            if (car != null && validateInput()) {
                // Only the tail of the trimmed plate text is sent. Text of two characters or
                // fewer, such as "AB", is sent as an empty plate number.
                String plateText = plateNumberText.getText().toString().trim();
                String plateNumber = plateText.isEmpty() || plateText.length() <= 2 ? "" : TextSplitUtils.getTail(plateText);
                updateCar(car.getId(), plateNumber, plateType, engineEdit.getText().toString(),
                        vinEdit.getText().toString(),
                        UserCache.getUser().getCarBuyingDate(),
                        cityId,
                        carBrandId);
            }
        } else if (v.getId() == R.id.tv_abbreviation) {
            // 点击后不做处理
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_add);
        initViews();
        bindClickListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 清空车-初始年月值
        UserCache.getUser().setCarBuyingDate("");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press goes to the exit confirmation and is consumed. Repeats from a
        // held key go to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
