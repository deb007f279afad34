package com.dy.activity.toptab;

/**
 * 标题栏菜单选择回调
 */
public interface TabCallback {
    /**
     * toptabExpandView calls onShow when it shows a tab's panel, and onHide when the panel is
     * closed by its own tab or by dismissIfShowing. The four panels (ClassSelectView,
     * ClassSelectView2, SortTypeView, SortTypeView2) leave both empty.
     */
    void onShow();
    void onHide();
}
