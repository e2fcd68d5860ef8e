/*
 * Three wrappers around the router service's config endpoints. Each one subscribes the caller's
 * CallbackObserver through RequestHelper.subscribe2, so the raw ResponseBody arrives on the main
 * thread unparsed. fetchFile and fetchFileWithParams read through getConfig and
 * getConfigWithFormat, while fetchContent writes through setConfig.
 */
package com.valriro.business.net.api;

import com.valriro.business.api2.ApiProvider;
import com.valriro.business.request.RequestHelper;
import com.valriro.library.http.observer.CallbackObserver;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

/**
 * 配置文件的API请求
 *
 */

public class FileRequests {

    public static void fetchFile(String dir, String file, CallbackObserver<ResponseBody> observer) {
        Observable<ResponseBody> observable = ApiProvider.getRouterApi().getConfig(dir, file);
        RequestHelper.subscribe2(observable, observer);
    }

    public static void fetchFileWithParams(String dir, String file, String format, int debug, int exec, CallbackObserver<ResponseBody> observer) {
        // format, debug and exec are passed to getConfigWithFormat exactly as given.
        Observable<ResponseBody> observable = ApiProvider.getRouterApi().getConfigWithFormat(dir, file, format, debug, exec);
        RequestHelper.subscribe2(observable, observer);
    }

    public static void fetchContent(String dir, String file, String content, CallbackObserver<ResponseBody> observer) {
        // Issues setConfig, so this call sends content to be stored rather than only reading it.
        Observable<ResponseBody> observable = ApiProvider.getRouterApi().setConfig(dir, file, content);
        RequestHelper.subscribe2(observable, observer);
    }
}
