/*
 * Reads and writes settings through Config.cgi and returns the raw ResponseBody instead of a
 * parsed model, so callers parse the reply text themselves.
 */
package com.valriro.business.api;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CgiConfigApi {
    @GET("Config.cgi")
    Observable<ResponseBody> getConfig(@Query("action") String action, @Query("property") String property);

    /**
     * Adds format, count and from to the getConfig query; the int parameters are always present.
     */
    @GET("Config.cgi")
    Observable<ResponseBody> getConfigWithFormat(@Query("action") String action, @Query("property") String property,
                                     @Query("format") String format, @Query("count") int count,@Query("from") int from);

    @GET("Config.cgi")
    Observable<ResponseBody> setConfig(@Query("action") String action, @Query("property") String property, @Query("value") String value);
}
