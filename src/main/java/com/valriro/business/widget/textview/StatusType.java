/*
 * Two states, expanded or contracted, read and written through StatusHolder.
 */
package com.valriro.business.widget.textview;

public enum StatusType {
    STATUS_EXPAND,// 展开
    STATUS_CONTRACT // 缩回
}
