/*
 * Single-method callback that hands one int value to its receiver.
 */
package com.dy.callback;

public interface IntCallback {
    void accept(int i);
}
