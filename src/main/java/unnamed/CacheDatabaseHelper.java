/*
 * Defines and creates the app's single SQLite database file of local cache tables, and hands out
 * one shared helper for it. getInstance builds the helper on its first call, then stores it in
 * DatabaseHolder and asks the holder to open the writable database, so later
 * DatabaseHolder.getDatabase calls return that same connection. onCreate runs only when the file
 * is first made and issues one create-if-not-exists statement per table. Other code can name these
 * tables in its own queries through the public name constants.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class CacheDatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Built on the first getInstance call and reused by every later call, whatever Context those
	 * calls pass.
	 */
	private static CacheDatabaseHelper instance;

	private String tag = SQLiteOpenHelper.class.getSimpleName();
	
	/**
	 * Set only by the constructor, so it keeps the Context from the first getInstance call.
	 */
	private static Context appContext;

	/**
	 * The framework compares this with the version stored in the file to decide whether onCreate
	 * or onUpgrade runs.
	 */
	public static final int DATABASE_VERSION = 1;

	/**
	 * A plain file name, so the framework places it in the app's private database directory.
	 */
	public static final String DATABASE_NAME = "Contents.db";
	public static final String DATABASE_TABLE_CACHE = "cache_table";
	public static final String DATABASE_TABLE_KNOWLEDGE_FEEDS = "knowledge_feeds_table";
	public static final String DATABASE_TABLE_META_DATA = "meta_data_table";
	public static final String DATABASE_TABLE_LIKE_SHARE = "reshareAuthorList_table";
	public static final String DATABASE_INBOX_CACHE_TABLE = "inbox_cache_table";
	public static final String DATABASE_TABLE_NOTIFICATIONS = "notifications_table";
	public static final String DATABASE_TABLE_SAVETODOWNLOADS = "saveToDownloads";
	public static final String DATABASE_TABLE_SEAMLESS_DATA = "seamless_data_table";

	public static final String DATABASE_TABLE_BOOKMARKS = "bookmark_table";

	public static final String DATABASE_TABLE_MORE_INFO_LONG_JSON = "tempCacheLongJSON";
	public static final String DATABASE_TABLE_PENDING_NOTIFICATIONS = "pending_notifications_table";
	public static final String DATABASE_TABLE_PENDING_INBOX_NOTIFICATIONS = "pending_inbox_notifications_table";
	public static final String DATABASE_TABLE_ACCESS_INTERVAL_CHECK = "access_interval_check_table";
	public static final String DATABASE_TABLE_PENDING_SUBMISSIONS = "pending_submissions_table";
	public static final String DATABASE_TABLE_PENDING_ACCESSES = "pending_access_table";
	public static final String DATABASE_TABLE_FILE_UPLOADS = "file_uploading_table";
	public static final String DATABASE_TABLE_CACHE_FOR_HOME = "data";
	public static final String DATABASE_TABLE_USER_ID = "user_id_table";
	public static final String DATABASE_TABLE_VIDEO_DOWNLOAD = "video_downloading_table";
	public static final String DATABASE_TABLE_OFFLINE_DAY = "offlline_days_table";
	public static final String DATABASE_TABLE_SETTINGS = "settings_table";
	
	public static final String DATABASE_TABLE_SENT_DRAFTS = "sent_draft_table";

	/**
	 * Private so that instances come only from getInstance.
	 */
	private CacheDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		appContext = context;
	}

	@Override
	public final void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}

	/**
	 * The framework calls this only for a new file, before the stored version is set; if any
	 * statement throws, the version is not recorded and creation is tried again on the next open.
	 */
	@Override
	public final void onCreate(SQLiteDatabase db) {
		AppUtils.appendMigrationInfo("DB HANDLER ONCREATE CALLED");

		// Rows are keyed by the pair of content id and category id, so one content can be cached
		// once per category, and a second plain insert for an existing pair breaks the key.
		String query1 = "create table if not exists " + DATABASE_TABLE_CACHE
				+ " (_cid integer, _categoryid integer, dataarray text"
				+ ", PRIMARY KEY (_cid,_categoryid));";

		// The auto-increment id is the only key, so several rows may share a feed_id or _cid.
		String query2 = "create table if not exists "
				+ DATABASE_TABLE_KNOWLEDGE_FEEDS
				+ " (_id integer primary key autoincrement, feed_id text,"
				+ " knowledge_feed_data text,"
				+ " knowledge_feed_content text, _cid text );";

		// _cid is unique here and in the next table, so a second plain insert for the same content
		// id breaks the constraint.
		String query3 = "create table if not exists "
				+ DATABASE_TABLE_SAVETODOWNLOADS
				+ " (_id integer primary key autoincrement, _cid text unique,"
				+ " long_json text, is_inbox long, is_downloads long );";

		String query4 = "create table if not exists "
				+ DATABASE_TABLE_MORE_INFO_LONG_JSON
				+ " (_id integer primary key autoincrement, _cid text unique,"
				+ " long_json text, timestamp long );";

		String query5 = "create table if not exists "
				+ DATABASE_TABLE_LIKE_SHARE
				+ " (_id integer primary key autoincrement, feed_id text,"
				+ " _cid text, reshare_author_list text );";

		// One bookmark row per content id, keyed by _cid itself, with the flags and like count
		// stored as integers.
		String query6 = "create table if not exists "
				+ DATABASE_TABLE_BOOKMARKS
				+ " (_cid text primary key, __IsBookMarked integer,"
				+ " __IsFav integer," + "__LikeCount integer"
				+ ");";

		// Inbox cache keeps one dataarray row per _cid.
		String query7 = "create table if not exists "
				+ DATABASE_INBOX_CACHE_TABLE + " (_cid integer, dataarray text"
				+ ", PRIMARY KEY (_cid));";

		String query8 = "create table if not exists "
				+ DATABASE_TABLE_PENDING_NOTIFICATIONS
				+ " (_id integer primary key autoincrement, _message text,"
				+ " _IsClicked integer);";

		String query9 = "create table if not exists "
				+ DATABASE_TABLE_PENDING_INBOX_NOTIFICATIONS
				+ " (_id integer primary key autoincrement, _message text,"
				+ " _IsClicked integer);";

		// _id is an integer primary key without autoincrement, unlike the offline-day table below,
		// which declares the same day column with an auto-assigned id.
		String query10 = "create table if not exists "
				+ DATABASE_TABLE_ACCESS_INTERVAL_CHECK
				+ " (_id integer primary key, update_lastoffline_day text);";

		String query11 = "create table if not exists "
				+ DATABASE_TABLE_PENDING_SUBMISSIONS
				+ " (_id integer primary key autoincrement, "
				+ "_cid text,_apiname text,dataarray text );";

		String query12 = "create table if not exists "
				+ DATABASE_TABLE_CACHE_FOR_HOME
				+ " (_id integer primary key autoincrement, _cid text, dataarray text);";

		String query13 = "create table if not exists "
				+ DATABASE_TABLE_USER_ID
				+ " (_id integer primary key autoincrement, user_id text, device_id text,"
				+ "registration_id text,getAuthResp text,channel text,channel_id text,deviceRegistered text"
				+ ");";

		String query14 = "create table if not exists "
				+ DATABASE_TABLE_META_DATA
				+ " (_id integer primary key DEFAULT '1', meta_data_array text);";

		String query15 = "create table if not exists "
				+ DATABASE_TABLE_NOTIFICATIONS
				+ " (_id integer primary key autoincrement, _cid text, notification_vo text);";

		String query16 = "create table if not exists "
				+ DATABASE_TABLE_FILE_UPLOADS + " (_cid text primary key, "
				+ "dataarray text);";

		String query17 = "create table if not exists "
				+ DATABASE_TABLE_VIDEO_DOWNLOAD
				+ " (_id integer primary key autoincrement, "
				+ "_videocid text, percentage_download text,chunk_index text,"
				+ "status_download text,download_date integer);";

		// Created after query17 and before query18; no table refers to another, so the order of
		// these statements does not matter.
		String query21 = "create table if not exists "
				+ DATABASE_TABLE_SENT_DRAFTS
				+ " (_cid text primary key, type text, dataarray text);";

		String query18 = "create table if not exists "
				+ DATABASE_TABLE_OFFLINE_DAY
				+ " (_id integer primary key autoincrement,"
				+ " update_lastoffline_day text);";
		String query19 = "create table if not exists "
				+ DATABASE_TABLE_SETTINGS
				+ " (_id integer primary key autoincrement, "
				+ "device_id text,security_settings text,wifi_settings text,proxy_settings text,"
				+ "vibrate_settings text,sound_settings text,popup_settings text,roaming_settings text,"
				+ "getcontent_time_settings text,battery_percent_settings text);";
		// Holds one seamless_data row per wifi_id.
		String query20 = "create table if not exists "
				+ DATABASE_TABLE_SEAMLESS_DATA
				+ " (wifi_id integer primary key, seamless_data text);";
		String queryPendingAccesses = "create table if not exists "
				+ DATABASE_TABLE_PENDING_ACCESSES
				+ " (_id integer primary key autoincrement, pending_string_index text, pending_string_vo text);";

		// Every statement uses if not exists, so running them against a file that already has some
		// tables skips those and creates the rest.
		db.execSQL(query1);
		db.execSQL(query2);
		db.execSQL(query3);
		db.execSQL(query4);
		db.execSQL(query5);
		db.execSQL(query6);
		db.execSQL(query7);
		db.execSQL(query8);
		db.execSQL(query9);
		db.execSQL(query10);
		db.execSQL(query11);
		db.execSQL(query12);
		db.execSQL(query13);
		db.execSQL(query14);
		db.execSQL(query15);
		db.execSQL(query16);
		db.execSQL(query17);
		db.execSQL(query21);
		db.execSQL(query18);
		db.execSQL(query19);
		db.execSQL(query20);
		db.execSQL(queryPendingAccesses);
		AppUtils.appendMigrationInfo("ALL DBs CREATED SUCCESSFULLY IN ON CREATE");
	}

	/**
	 * The body is empty, so a higher DATABASE_VERSION updates the stored version without altering
	 * any table, and onCreate does not run again.
	 */
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {

	}

	/**
	 * Returns the shared helper, building it from the first caller's context; every call also
	 * publishes it to DatabaseHolder and makes sure the writable connection is open, so the first
	 * call bears the cost of creating or opening the file and running onCreate.
	 */
	public static CacheDatabaseHelper getInstance(Context context) {
		if (instance == null) {
			instance = new CacheDatabaseHelper(context);
		}
		DatabaseHolder.helper = instance;
		// The return value is ignored; the call only makes the holder open and cache the
		// connection.
		DatabaseHolder.getDatabase();
		return instance;
	}

	/**
	 * getWritableDatabase opens the file and creates it when needed; DatabaseHolder calls this
	 * once and keeps the result.
	 */
	public final SQLiteDatabase openDatabase() {
		return getWritableDatabase();
	}
}
