/*
 * Shows a device data transfer screen built from a DeviceTransfer carried in the launching intent,
 * and re-binds the old device number to the new one once the user accepts the agreement. start
 * stores the object as a serializable extra, and onCreate reads it back to fill the image, titles
 * and tips list. The agreement text opens a ProtocolDialog whose click ticks the agreement
 * checkbox. Confirm refuses to proceed until that box is checked, then calls DeviceApi.bindDevice.
 * On success it updates the locally cached video device number, finishes DeviceMoreActivity and
 * closes itself.
 */
package com.valriro.device

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import com.valriro.business.base.TitleBarActivity
import com.valriro.business.cache.DeviceCache
import com.valriro.business.cache.UserCache
import com.valriro.business.callback.ContextDialogCallback
import com.valriro.business.model.DeviceTransfer
import com.valriro.business.net.api.DeviceApi
import com.valriro.business.widget.DynamicLayout
import com.valriro.device.prompt.ProtocolDialog
import com.valriro.library.ActivityStack
import com.valriro.library.base.BaseListAdapter
import com.valriro.library.base.LayoutHolder
import com.valriro.library.image.ImageLoader
import com.valriro.library.model.BaseModel

/**
 * 设备数据转移信息 Activity
 */
class DeviceDataTransferActivity: TitleBarActivity() {
  /**
   * Created on the first tap of the agreement text and reused afterwards, so later taps only reset
   * its URL and listener.
   */
  private var protocolDialog: ProtocolDialog? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_device_data_transfer)

    titleBar.setLeftDrawable(R.drawable.icon_title_bar_back)
    titleBar.setTitleText(R.string.title_device_data_transfer)

    val deviceImage = findViewById<ImageView>(R.id.device_image)
    val deviceTitle = findViewById<TextView>(R.id.device_title)
    val deviceNumber = findViewById<TextView>(R.id.device_number)
    val tipsTitle = findViewById<TextView>(R.id.tips_title)
    val tipsLayout = findViewById<DynamicLayout>(R.id.tips_layout)
    val agreementCheckBox = findViewById<CheckBox>(R.id.cb_agreement)
    val agreementText = findViewById<TextView>(R.id.tv_agreement)
    val confirmButton = findViewById<Button>(R.id.btn_confirm)

    // Null when the extra is absent; every later read goes through safe calls, so the fields
    // become null instead of throwing here, and the number line would read "设备号：null".
    val deviceTransfer: DeviceTransfer? = intent.getSerializableExtra(BUNDLE_KEY_DEVICE_TRANSFER_DATA) as DeviceTransfer?
    val devicePlaceholder = R.drawable.device_placeholder
    ImageLoader.newRequest(this)
      .setUrl(deviceTransfer?.device_type_image)
      .setPlaceholderId(devicePlaceholder)
      .setErrorId(devicePlaceholder)
      .into(deviceImage)
    deviceTitle.text = deviceTransfer?.device_type_text
    deviceNumber.text = String.format("设备号：%s", deviceTransfer?.device_number)
    tipsTitle.text = deviceTransfer?.tips_title

    val tipsAdapter = TipsAdapter(this, deviceTransfer?.tips_list)
    tipsLayout.setAdapter(tipsAdapter)

    agreementText.setOnClickListener(object : View.OnClickListener {
      override fun onClick(view: View?) {
        // The Elvis operator keeps the first dialog instance, so no second dialog is built.
        protocolDialog = protocolDialog ?: ProtocolDialog(getSelf())
        protocolDialog?.setUrl(deviceTransfer?.protocol_url)
        protocolDialog?.setOnClickListener(object : View.OnClickListener {
          override fun onClick(view: View?) {
            // Accepting inside the dialog is the only programmatic way the box gets ticked; the
            // confirm guard below depends on it.
            agreementCheckBox.isChecked = true
          }
        })
        protocolDialog?.show()
      }
    })

    confirmButton.setOnClickListener(object : View.OnClickListener {
      override fun onClick(view: View?) {
        // The bind request is sent only after the checkbox is ticked, either by hand or through
        // the dialog.
        if (!agreementCheckBox.isChecked) {
          showToast("请先阅读《数据转移协议》")
          return
        }
        DeviceApi.bindDevice(
          deviceTransfer?.old_device_number,
          deviceTransfer?.device_number,
          object : ContextDialogCallback<BaseModel<*>>(getSelf()) {
            // The base callback's failure handling runs first, then the server message is shown.
            override fun onFailure(code: Int, message: String?) {
              super.onFailure(code, message)
              showToast(message)
            }

            override fun onSuccess(model: BaseModel<*>?) {
              showToast(model?.msg)

              // 更新本地缓存视频设备号
              val loginUser = UserCache.getUser()
              // The cache entry is keyed by the logged-in user's id as text and is given both the
              // old and new device numbers.
              val deviceNo = loginUser.user_id.toString()
              DeviceCache.updateLocalVideoDeviceNo(deviceNo,
                deviceTransfer?.old_device_number,
                deviceTransfer?.device_number)

              // 关闭设备更多页面及当前页面
              ActivityStack.getInstance().finishActivityOfClass(DeviceMoreActivity::class.java)
              // Runs only after the cache update and the DeviceMoreActivity finish, so this screen
              // closes last.
              finish()
            }
          })
      }
    })
  }

  companion object Launcher {
    /**
     * Shared by start and onCreate; both must use this same key for the data to arrive.
     */
    private const val BUNDLE_KEY_DEVICE_TRANSFER_DATA = "device_transfer_data"

    @JvmStatic
    fun start(context: Context, deviceTransfer: DeviceTransfer?) {
      val intent = Intent()
      intent.setClass(context, DeviceDataTransferActivity::class.java)
      // Passed as a Serializable extra, matching getSerializableExtra in onCreate.
      intent.putExtra(BUNDLE_KEY_DEVICE_TRANSFER_DATA, deviceTransfer)
      context.startActivity(intent)
    }
  }

  /**
   * Feeds the DynamicLayout one item_list_transfer_tips row per TransferContent, putting each
   * entry's content into text_view.
   */
  class TipsAdapter(context: Context, list: List<DeviceTransfer.TransferContent>?)
    : BaseListAdapter<DeviceTransfer.TransferContent>(context, list) {

    override fun getLayoutId(): Int {
      return R.layout.item_list_transfer_tips
    }

    override fun convert(viewHolder: LayoutHolder, position: Int,
                         item: DeviceTransfer.TransferContent) {
      val content = item.content
      val textView: TextView = viewHolder.findView(R.id.text_view)
      textView.text = content
    }
  }
}
