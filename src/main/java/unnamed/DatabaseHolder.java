/*
 * Caches the single writable database, opened through the helper that
 * CacheDatabaseHelper.getInstance stores here first.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public final class DatabaseHolder {

	private static SQLiteDatabase database;
	static CacheDatabaseHelper helper;

	public static SQLiteDatabase getDatabase() {
		if (database == null) {
			database = helper.openDatabase();
		}
		return database;
	}
}
