/*
 * Serializable transfer details held in public fields only: old and new device numbers with
 * display text, a type image and text, a protocol URL, and a tips title with a count and a list of
 * TransferContent entries. tips_count is separate from tips_list and is not derived from its size.
 */
package com.valriro.business.model;

import java.io.Serializable;
import java.util.List;

public class DeviceTransfer implements Serializable {

    public String device_number;
    public String device_number_text;
    public String device_type_image;
    public String device_type_text;
    public String old_device_number;
    public String protocol_url;
    public int tips_count;
    public List<TransferContent> tips_list;
    public String tips_title;

    public static class TransferContent implements Serializable{
        public String content;
    }
}
