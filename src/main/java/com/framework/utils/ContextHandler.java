/*
 * A Handler subclass that keeps the Context it was built with.
 */
package com.framework.utils;

import android.content.Context;
import android.os.Handler;

public class ContextHandler extends Handler {
	Context context;

	public ContextHandler(Context context) {
		this.context = context;
	}
}
