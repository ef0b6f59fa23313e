/*
 * Single-method callback that receives one value and returns nothing.
 */
package com.sydato.zhcc.util.optional;

public interface Consumer<T> {
  void accept(T object);
}
