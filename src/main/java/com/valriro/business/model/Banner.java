package com.valriro.business.model;

/**
 * One ad/index entry; no screen reads its fields.
 */
public class Banner {
}
