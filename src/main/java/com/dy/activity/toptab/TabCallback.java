package com.dy.activity.toptab;

/**
 * 标题栏菜单选择回调
 */
public interface TabCallback {
    /**
     * Called on each top tab view; both implementations shown leave these methods empty.
     */
    void onShow();
    void onHide();
}
