/*
 * Hook the list adapter calls on each filled row for extra binding.
 */
package com.framework.base;

import android.view.View;

/**
 * 列表项绑定数据
 */


public interface ViewBinder {

    void bindView(View view);
}
