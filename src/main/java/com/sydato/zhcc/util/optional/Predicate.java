/*
 * Single-method test that answers true or false for one value.
 */
package com.sydato.zhcc.util.optional;

public interface Predicate<T> {
  boolean test(T value);
}
