/*
 * STORAGE event wrapping the storage item whose file was updated, posted from onFileUpdate.
 */
package com.valriro.video.monitor.events;

import com.zenrimex.cloud.JCStorageItem;

public class StorageEvent extends BaseEvent {
    public JCStorageItem storageItem;

    public StorageEvent(JCStorageItem storageItem) {
        super(EventType.STORAGE);
        this.storageItem = storageItem;
    }
}
