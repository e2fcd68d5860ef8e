/*
 * Receives WeChat's pay callbacks. onCreate and onNewIntent hand the intent to the IWXAPI, which
 * calls onReq or onResp, and both of those callbacks finish the screen. A pay response becomes
 * exactly one of notifySuccess, notifyCancel or notifyFailure on PayManager.
 */
package car.guard.cn.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valriro.pay.PayConfig;
import com.valriro.pay.PayManager;

/**
 * The activity WeChat answers a payment to (its name is fixed by the SDK: package + ".wxapi.WXPayEntryActivity");
 * it turns the answer into one PayManager notification and closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API object is created with PayConfig's app id and kept for intents that arrive later
        // through onNewIntent.
        api = WXAPIFactory.createWXAPI(this, PayConfig.WX_APP_ID);
        // An intent that is not WeChat's answer closes the screen without a result.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent before that intent is handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /** WeChat sends no requests to a pay entry. */
    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    /** Pay answers: errCode 0 paid, -2 cancelled by the user, anything else failed. */
    @Override
    public void onResp(BaseResp resp) {
        // A response of any other type sends no notification and only closes the screen.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                PayManager.getInstance().notifySuccess();
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                PayManager.getInstance().notifyCancel();
            } else {
                PayManager.getInstance().notifyFailure();
            }
        }
        finish();
    }
}
