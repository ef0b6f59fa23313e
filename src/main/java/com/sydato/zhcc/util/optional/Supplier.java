/*
 * Single-method source that produces a value of type T on each call.
 */
package com.sydato.zhcc.util.optional;

public interface Supplier<T> {
  T get();
}
