/*
 * Keeps a phones table in an in-memory SQLite database for Robolectric tests. install registers
 * the provider under the contacts authority, which runs onCreate to create the table, then inserts
 * each given row through the content resolver. The app's queries then read those rows back in the
 * order the app asks for.
 */
package com.dy.activity.express;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

/** The device's contacts for a test: phone rows (name, number, sort key) that a test inserts, queried in sort order. */
public class ContactsProvider extends ContentProvider {
	/**
	 * Created in onCreate, so install must run before any query; the rows last only as long as
	 * this provider instance.
	 */
	private SQLiteDatabase db;

	/** Installs the provider under the contacts authority and adds the given {name, number, sort key} rows. */
	public static void install(String[]... rows) {
		ContactsProvider provider = Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
		for (String[] row : rows) {
			ContentValues values = new ContentValues();
			values.put(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, row[0]);
			values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, row[1]);
			// Each row needs three entries (name, number, sort key); a shorter array throws
			// ArrayIndexOutOfBoundsException.
			values.put("sort_key", row[2]);
			provider.getContext().getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, values);
		}
	}

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		// data1 is the column that Phone.NUMBER names, so values keyed by the contract constants
		// land in these columns.
		db.execSQL("CREATE TABLE phones (display_name TEXT, data1 TEXT, sort_key TEXT)");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// The uri is not read: every query reads the one table, with the caller's projection,
		// filter and order passed on.
		return db.query("phones", projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return Uri.withAppendedPath(uri, String.valueOf(db.insert("phones", null, values)));
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
