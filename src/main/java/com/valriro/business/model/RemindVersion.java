/*
 * Extends Version with a popup weight field that starts at -1.
 */
package com.valriro.business.model;

import com.valriro.business.update.Version;

public class RemindVersion extends Version {
    public int weight = -1;//弹窗权重值
}
