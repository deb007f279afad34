/*
 * Ordered list of DataObject rows. Its typed getters check the row index and then read the value
 * loosely through DataObject's text and number rules.
 */
package com.framework.utils;

import com.framework.error.ApiException;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据行列表,按(行,键)取值
 */
public class DataArray {
	private final List<DataObject> rows = new ArrayList<DataObject>();

	public int size() {
		return rows.size();
	}

	public DataObject get(int row) {
		return rows.get(row);
	}

	public void add(DataObject row) {
		rows.add(row);
	}

	private DataObject row(int row) throws ApiException {
		if (row < 0 || row >= rows.size()) {
			// A row out of range becomes an ApiException with code -1 rather than an
			// IndexOutOfBoundsException; get and remove skip this check.
			throw new ApiException(-1, "row " + row + " of " + rows.size());
		}
		return rows.get(row);
	}

	public String getString(int row, String key) throws ApiException {
		return DataObject.text(row(row).get(key));
	}

	public int getInt(int row, String key) throws ApiException {
		return (int) DataObject.number(row(row).get(key));
	}

	public float getFloat(int row, String key) throws ApiException {
		return (float) DataObject.number(row(row).get(key));
	}

	public boolean has(int row, String key) throws ApiException {
		return row(row).containsKey(key);
	}

	/** 写入(行,键),行不存在时补齐 */
	public void put(int row, String key, Object value) throws ApiException {
		// Example: put(2, k, v) on an empty list adds three empty rows, then sets k on the last
		// one.
		while (rows.size() <= row) {
			rows.add(new DataObject());
		}
		rows.get(row).put(key, value);
	}

	/** 在指定位置插入空行,其后的行下移 */
	public void insert(int row) throws ApiException {
		rows.add(row, new DataObject());
	}

	public void remove(int row) {
		rows.remove(row);
	}

	public void clear() {
		rows.clear();
	}

	/** 返回两个列表连接后的新列表 */
	public DataArray concat(DataArray other) {
		DataArray result = new DataArray();
		// Rows are shared with the source lists, not copied, so changing a row in the result also
		// changes it in its source; a null other gives a copy of this list alone.
		result.rows.addAll(rows);
		if (other != null) {
			result.rows.addAll(other.rows);
		}
		return result;
	}
}
