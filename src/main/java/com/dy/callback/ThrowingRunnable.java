/*
 * Task like Runnable, except that its run method may throw any checked Exception.
 */
package com.dy.callback;

public interface ThrowingRunnable {

    void run() throws Exception;
}
