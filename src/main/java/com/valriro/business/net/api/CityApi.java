/*
 * Static entry points for city, province, car-record and car-brand requests. Each method builds
 * one request on the file API from ApiProvider, passing its arguments through unchanged and in the
 * same order. It then hands that request and the caller's ModelCallback to
 * RequestHelper.subscribe. No state is kept between calls and nothing is returned, so results
 * reach the caller only through the callback, typed by the BaseModel payload each method declares.
 */
package com.valriro.business.net.api;

import com.valriro.business.api2.ApiProvider;
import com.valriro.business.callback.ModelCallback;
import com.valriro.business.model.CarManage;
import com.valriro.business.model.City;
import com.valriro.business.model.HotAndCity;
import com.valriro.business.model.Preccancy;
import com.valriro.business.model.Province;
import com.valriro.business.model.SelectionModel;
import com.valriro.business.request.RequestHelper;
import com.valriro.library.model.BaseModel;

import java.util.List;

public class CityApi {

    /**
     * The pid argument goes to deleteCar on the file API, and the callback is typed with a bare
     * BaseModel, so the caller receives no typed payload from this call.
     */
    public static void selectCity(String pid, ModelCallback<BaseModel> callback) {
        RequestHelper.subscribe(ApiProvider.getFileApi().deleteCar(pid), callback);
    }

    public static void getCities(String pid, ModelCallback<BaseModel<List<City>>> callback) {
        RequestHelper.subscribe(ApiProvider.getFileApi().searchCities(pid), callback);
    }

    public static void getCarManageInfo(String id, ModelCallback<BaseModel<CarManage>> callback) {
        RequestHelper.subscribe(ApiProvider.getFileApi().getCarInfo(id), callback);
    }

    public static void getHotCities(ModelCallback<BaseModel<HotAndCity>> callback) {
        RequestHelper.subscribe(ApiProvider.getFileApi().getHotAndCities(), callback);
    }

    /**
     * The four strings are forwarded by position as province, cityName, cityCode, classa. Swapping
     * two of them at a call site still compiles and sends the values to the wrong fields.
     */
    public static void queryPreccancy(String province, String cityName, String cityCode, String classa,
                                      ModelCallback<BaseModel<Preccancy>> callback) {
        RequestHelper.subscribe(ApiProvider.getFileApi().queryPreccancy(province, cityName, cityCode, classa), callback);
    }

    public static void getProvinces(ModelCallback<BaseModel<List<Province>>> callback) {
        RequestHelper.subscribe(ApiProvider.getFileApi().getProvinces(), callback);
    }

    public static void getSelectionList(ModelCallback<BaseModel<List<SelectionModel>>> callback) {
        RequestHelper.subscribe(ApiProvider.getFileApi().getCarBrands(), callback);
    }

    /**
     * addCarManage and updateCarManage send the same eight fields in the same order; only
     * addCarManage appends cardNum, which goes last to addCar.
     */
    public static void addCarManage(String other_id, String city, String create_at, String province,
                                    String updated_at, String user_id, String username, String name,
                                    String cardNum, ModelCallback<BaseModel> callback) {
        RequestHelper.subscribe(ApiProvider.getFileApi().addCar(other_id, city, create_at, province, updated_at,
                user_id, username, name, cardNum), callback);
    }

    public static void updateCarManage(String other_id, String city, String create_at, String province,
                                       String updated_at, String user_id, String username, String name,
                                       ModelCallback<BaseModel> callback) {
        RequestHelper.subscribe(ApiProvider.getFileApi().updateCar(other_id, city, create_at, province, updated_at,
                user_id, username, name), callback);
    }
}
