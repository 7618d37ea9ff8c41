/*
 * A callback that receives one value of type T when an operation completes.
 */
package com.quadevio.hazari.utils;

public interface OnComplete<T> {
    void invoke(T value);
}
