/*
 * Scans a QR code, accepts it only as a URL carrying the expected key parameter, then fetches
 * device data from that URL and opens the transfer screen with it. handleScanResult stops the
 * camera, waits two seconds and validates the text. A valid code goes to requestDeviceInfo, which
 * sends the request through RequestCallback. ResponseTask parses the body on a worker thread and
 * hands the result to ModelUpdateTask on the UI thread. Every path ends in showResultAndClose, and
 * oldDeviceNumber, set in onCreate, is read only when the transfer is built.
 */
package com.valriro.device

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.google.gson.Gson
import com.valriro.business.CaptureActivity
import com.valriro.business.model.DeviceTranserModel
import com.valriro.business.model.DeviceTransfer
import com.valriro.business.utils.HttpRequestTask
import com.valriro.business.utils.ThreadUtils
import com.valriro.business.utils.UrlUtils
import com.valriro.library.utils.ToastUtils
import java.io.IOException
import okhttp3.Call
import okhttp3.Response

class DeviceScanActivity : CaptureActivity() {

    /**
     * Holds the extra written by start; it may be null if the caller passed null, and is copied
     * unchanged into the transfer.
     */
    private var oldDeviceNumber: String? = null

    inner class RequestCallback(activity: Activity) : HttpRequestTask(activity) {
        override fun onResponse2(call: Call?, response: Response?) {
            // A non-2xx status shows the device error at once; a successful body is read through
            // ThreadUtils, off the UI thread, because reading it blocks.
            if (response!!.isSuccessful) {
                ThreadUtils.execute(ResponseTask(response))
            } else {
                showResultAndClose(true, getString(R.string.device_error))
            }
        }

        override fun onFailure2(call: Call?, e: IOException?) {
            super.onFailure2(call, e)
            showResultAndClose(true, "网络请求失败或超时")
        }

        inner class ResponseTask(private val response: Response) : Runnable {
            override fun run() {
                // A missing body, malformed JSON or any thrown exception all leave model null,
                // which takes the error-and-close path below.
                val model: DeviceTranserModel? = try {
                    val responseString = response.body?.string()
                    Gson().fromJson(responseString, DeviceTranserModel::class.java)
                } catch (e: Exception) {
                    null
                }
                if (model == null) {
                    runOnUiThread { showResultAndClose(true, getString(R.string.device_error)) }
                    return
                }
                val transfer = model.data
                runOnUiThread(ModelUpdateTask(model, transfer, this))
            }

            inner class ModelUpdateTask(
                private val model: DeviceTranserModel,
                private val transfer: DeviceTransfer?,
                private val responseTask: ResponseTask
            ) : Runnable {
                override fun run() {
                    // The transfer screen opens only when the server reports success and sends
                    // data, but the server message is shown and this screen closes in both cases.
                    if (model.isSuccess && transfer != null) {
                        transfer.old_device_number = oldDeviceNumber
                        DeviceDataTransferActivity.start(this@DeviceScanActivity, transfer);
                    }
                    showResultAndClose(true, model.msg)

                }

            }

        }
    }

    private fun showResultAndClose(isShowToast: Boolean, msg: String) {
        if (isShowToast) {
            ToastUtils.showShortToast(this, msg)
        }
        // Finishing two seconds later keeps the toast visible, and the activity is not finished
        // here when captureHandler is null.
        captureHandler?.postDelayed(object : Runnable {
            override fun run() {
                finish()
            }

        }, 2000)
    }

    private fun requestDeviceInfo(url: String?) {
        val callback = RequestCallback(this)
        // The scanned URL is reused as is with "&f=2" appended, so "…?key=k" becomes
        // "…?key=k&f=2".
        callback.request(url + "&f=2")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        titleBar.setTitleText("扫描设备")
        oldDeviceNumber = intent.getStringExtra(BUNDLE_KEY_DEVICE_NUMBER)
    }

    override fun handleScanResult(text: String?) {

        cameraManager?.stopPreview()
        // Stopping the preview first stops further scans from arriving, and validation waits two
        // seconds on captureHandler.
        captureHandler?.postDelayed(object : Runnable {
            override fun run() {
                if (text != null) {
                    if (UrlUtils.isValidUrl(text)) {
                        // Only codes whose "key" parameter matches are accepted as device codes
                        val key = UrlUtils.getParam(text, "key")
                        // A null text, a string that is not a valid URL, or a missing or different
                        // key all end in url_fail.
                        if (key != null && key == "Q2DzVuV1xIUbQcoZ") {
                            cameraManager?.stopPreview()
                            requestDeviceInfo(text)
                        } else {
                            url_fail();
                        }
                    } else {
                        url_fail();
                    }

                } else {
                    url_fail();
                }
            }

        }, 2000)


    }

    private fun url_fail() {
        showResultAndClose(
            true,
            getString(R.string.toast_please_scan_correct_two_dimensional_code)
        )
    }

    /**
     * Does nothing, so incoming intents are ignored.
     */
    override fun handleIntent(obj: Intent?) {
    }

    companion object {
        private const val BUNDLE_KEY_DEVICE_NUMBER: String = "device_number"

        @JvmStatic
        fun start(context: Context, oldDeviceNumber: String?) {
            val intent: Intent = Intent()
            intent.setClass(context, DeviceScanActivity::class.java)
            intent.putExtra(BUNDLE_KEY_DEVICE_NUMBER, oldDeviceNumber)
            context.startActivity(intent)
        }


    }

    ;
}
