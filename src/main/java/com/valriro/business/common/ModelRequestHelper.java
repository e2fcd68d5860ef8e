/*
 * Runs one banner request through PlazaApi while the given Activity is still alive, and reports
 * success through DataCallback. The response body is ignored. Failures go to the
 * ContextDialogCallback base handling and are shown as a short toast, and DataCallback is not told
 * about them.
 */
package com.valriro.business.common;

import android.app.Activity;

import com.valriro.business.net.api.PlazaApi;
import com.valriro.business.callback.ContextDialogCallback;
import com.valriro.library.model.BaseModel;
import com.valriro.library.utils.ToastUtils;

/**
 * 网络请求
 */
public class ModelRequestHelper {

    public ModelRequestHelper() {}

    public void loadData(final Activity activity, final DataCallback callback) {
        // Nothing is requested, and no callback fires, when the activity is null, destroyed or
        // finishing.
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            PlazaApi.getBanners(new ContextDialogCallback<BaseModel>(activity){
                @Override
                public void onSuccess(final BaseModel result) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onFailure(final int errCode, final String errMessage) {
                    super.onFailure(errCode, errMessage);
                    ToastUtils.showShortToast(activity, errMessage);
                }
            });
        }
    }

    public interface DataCallback {
        void onSuccess();
    }
}
