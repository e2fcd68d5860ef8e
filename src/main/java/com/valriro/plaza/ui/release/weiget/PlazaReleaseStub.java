package com.valriro.plaza.ui.release.weiget;

/**
 * 占位符
 */
public class PlazaReleaseStub {
}
