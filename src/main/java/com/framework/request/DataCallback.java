/*
 * Receives a parsed service result on the handler's thread; it may throw.
 */
package com.framework.request;

import com.framework.utils.DataObject;

public interface DataCallback {
	void onResult(DataObject result) throws Exception;
}
