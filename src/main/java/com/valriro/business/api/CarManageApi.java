/*
 * Declares the Retrofit calls for vehicle records, traffic-violation lookups and the city,
 * province and car-brand pickers. Each method returns an RxJava Observable that sends its request
 * when subscribed and emits the server reply wrapped in BaseModel, typed with the payload it
 * carries. Form-encoded methods send their @Field arguments in the request body, while GET methods
 * put @Query arguments in the URL.
 */
package com.valriro.business.api;

import com.valriro.business.model.CarManage;
import com.valriro.business.model.City;
import com.valriro.business.model.HotAndCity;
import com.valriro.business.model.Preccancy;
import com.valriro.business.model.Province;
import com.valriro.business.model.SelectionModel;
import com.valriro.library.model.BaseModel;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Paths are relative, so each one resolves against the base URL of the Retrofit instance that
 * creates this interface. addCar and updateCar share most field names, but only addCar sends
 * car_model and province_id, and only updateCar sends the record id.
 */
public interface CarManageApi {
    //车辆信息
    @GET("car/index")
    Observable<BaseModel<CarManage>> getCarInfo(@Query("device_id") String deviceId);

    /**
     * 添加车辆信息
     */
    @POST("car/save")
    @FormUrlEncoded
    Observable<BaseModel> addCar(@Field("hphm") String hphm, @Field("hpzl") String hpzl, @Field("engineno") String engineno, @Field("classno") String classno,
                                 @Field("car_model") String carModel,
                                 @Field("buy_car_time") String buycarTime, @Field("province_id") String provinceId,
                                 @Field("city_id") String cityId, @Field("car_brand_id") String carBrandId);

    //车辆更新
    @POST("car/update")
    @FormUrlEncoded
    Observable<BaseModel> updateCar(@Field("id") String carId,
                                    @Field("hphm") String hphm,
                                    @Field("hpzl") String hpzl,
                                    @Field("engineno") String engineno,
                                    @Field("classno") String classno,
                                    @Field("buy_car_time") String buycarTime,
                                    @Field("city_id") String cityId,
                                    @Field("car_brand_id") String carBrandId);

    /**
     * 删除车辆
     */
    @POST("car/delete")
    @FormUrlEncoded
    Observable<BaseModel> deleteCar(@Field("id") String carId);

    //违章查询
    @POST("weizhang/query")
    @FormUrlEncoded
    Observable<BaseModel<Preccancy>> queryPreccancy(@Field("hphm") String hphm,
                                                    @Field("hpzl") String hpzl,
                                                    @Field("engineno") String engineno,
                                                    @Field("classno") String classno);

    /**
     * 热门城市搜索
     */
    //热门搜索
    @GET("common/getHotAndCityList")
    Observable<BaseModel<HotAndCity>> getHotAndCities();

    //模糊搜索
    @POST("common/blurCity")
    @FormUrlEncoded
    Observable<BaseModel<List<City>>> searchCities(@Field("like") String name);

    /**
     * 获取车辆品牌列表
     */
    @GET("weizhang/getCarBrands")
    Observable<BaseModel<List<SelectionModel>>> getCarBrands();

    /**
     * Unlike the other POST calls it is not form-encoded and takes no arguments, so the request
     * carries no fields, and the provinces come back as a plain list inside BaseModel.
     */
    @POST("common/getProvinceList")
    Observable<BaseModel<List<Province>>> getProvinces();
}
