/*
 * Declares an empty Serializable type with no fields or methods.
 */
package com.sydato.zhcc.model;

import java.io.Serializable;

public class TeahouseCommentListBean implements Serializable {

}
