/*
 * Single-method mapping that turns one value of type F into type T.
 */
package com.sydato.zhcc.util.optional;

public interface Function<F, T> {
  T apply(F from);
}
