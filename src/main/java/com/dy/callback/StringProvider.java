package com.dy.callback;

/**
 * Supplies three strings; callers decide what each position holds.
 */
public interface StringProvider {

    String getFirst();

    String getSecond();

    String getThird();
}
