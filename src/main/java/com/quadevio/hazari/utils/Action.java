/*
 * A callback with no argument and no result, run through invoke.
 */
package com.quadevio.hazari.utils;

public interface Action {
    void invoke();
}
