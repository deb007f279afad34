package com.dy.callback;

/**
 * Supplies three strings: pinyin, name and code.
 */
public interface StringProvider {

    String getPinyin();

    String getName();

    String getCode();
}
