/*
 * Routes each response to success, kick-out or failure on top of CallbackObserver. onData chooses
 * by the model's success flag and code, and onApiError reports the exception through onApiError2
 * and then onFailure. onFinished calls onStart. Those three are final, so subclasses react only
 * through onStart, onFailure, onApiError2 and onSuccess.
 */
package com.valriro.business.callback;

import com.valriro.library.http.observer.CallbackObserver;
import com.valriro.library.model.BaseModel;
import com.valriro.library.network.exception.ApiException;
import com.valriro.push.c.PushMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * 基本回调类
 */
public abstract class ModelCallback<T extends BaseModel> extends CallbackObserver<T> {

    /**
     * A model with this code is not passed to onFailure; its message is posted as a PushMessage on
     * the default EventBus instead.
     */
    private static final int KICK_OUT_CODE = 40001;

    public void onStart() {
    }


    public void onFailure(int code, String errorMessage) {

    }

    public void onApiError2(ApiException apiExp) {
    }

    public abstract void onSuccess(T model);


    @Override
    protected final void onFinished() {
        super.onFinished();
        // onStart serves as the finish hook; DialogCallback uses it to dismiss its dialog.
        onStart();
    }

    @Override
    protected final void onApiError(ApiException apiExp) {
        super.onApiError(apiExp);
        onApiError2(apiExp);
        // onApiError2 sees the whole exception first, then onFailure gets just its code and
        // message.
        onFailure(apiExp.getCode(), apiExp.getMessage());
    }

    @Override
    protected void onData(T data) {
        super.onData(data);
        if (data.isSuccess()) {
            onSuccess(data);
        } else if (data.code == KICK_OUT_CODE) {
            EventBus.getDefault().post(new PushMessage(data.msg));
        } else {
            onFailure(data.code, data.msg);
        }
    }

}
