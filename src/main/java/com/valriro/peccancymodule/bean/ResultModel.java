/*
 * Declares no members of its own, so it behaves exactly as BaseModel<T> under a name belonging to
 * this module.
 */
package com.valriro.peccancymodule.bean;

import com.valriro.library.model.BaseModel;

public class ResultModel<T> extends BaseModel<T> {
}
