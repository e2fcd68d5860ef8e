package com.valriro.business.model;

import com.valriro.library.model.BaseModel;

/**
 * The reply of a device's QR URL asked with f=2: the envelope around the new device's transfer
 * information.
 */
public class DeviceTranserModel extends BaseModel<DeviceTransfer> {
}
