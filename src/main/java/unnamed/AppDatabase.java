/*
 * Stores and reads the app's local state in one SQLite database, fetched from
 * DatabaseHolder.getDatabase() on every call and used through a lazily created singleton. Domain
 * objects such as MetaVO, DataVO, NotificationsVO, UploadedVO, SeamlessDataVO, PendingAccessVO and
 * reshare-author lists are kept as JSON text: flexjson's JSONSerializer.deepSerialize writes them
 * and JSONDeserializer reads them back. Settings, user ids, download progress and dates are kept
 * as plain string columns. Most save methods first look for an existing row with hasRecord,
 * hasRecordFlag or existsWithTwoColumns, then either INSERT with bound parameters or UPDATE. The
 * update uses updateColumn or a built SQL string in which single quotes in the JSON are doubled.
 * Nearly every method catches its own exceptions and returns a default (empty string, null, -1, 3,
 * true, false or a fresh object). The bulk clean-up methods check each table with tableExists
 * first, so tables that are missing are skipped.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.quaralin.R;
import com.quaralin.vo.ContentVO;
import com.quaralin.vo.DataVO;
import com.quaralin.vo.KnowledgeFeedReshareAuthors;
import com.quaralin.vo.LongJsonVO;
import com.quaralin.vo.LongJsonVODownloadsDb;
import com.quaralin.vo.MetaVO;
import com.quaralin.vo.NotificationsVO;
import com.quaralin.vo.PendingAccessVO;
import com.quaralin.vo.SeamlessDataVO;
import com.quaralin.vo.UploadedVO;

import flexjson.JSONDeserializer;
import flexjson.JSONSerializer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Holds no connection of its own: each method asks DatabaseHolder for the shared database when it
 * runs, so the holder must be ready before any method here is called. The instance methods and the
 * static methods use the same connection.
 */
public class AppDatabase {

    // members
    private static AppDatabase instance = null;
    /**
     * Simple class name put in front of the console messages printed when a query fails, so those
     * lines can be traced back to this class.
     */
    private final String tag = AppDatabase.class.getSimpleName();

    // constructor
    private AppDatabase() {

    }

    /**
     * Synchronized so that two threads calling at the same moment get the same object. The static
     * methods work without an instance, but some of them reach instance methods through this
     * accessor.
     */
    public static synchronized AppDatabase getInstance() {
        // Lazy creation: the object is built on the first call and reused for the life of the
        // process.
        if (instance == null) {
            instance = new AppDatabase();
        }
        return instance;
    }

    /**
     * Reports whether any row of tableName has columnName equal to cid. The value is compared as a
     * quoted string literal, and the same column is both selected and tested. Any failure, such as
     * a missing table, gives false, and most save methods then take their INSERT path.
     */
    public final Boolean hasRecord(final String cid,
                                   final String tableName, final String columnName) {
        Cursor cursor = null;
        boolean exists = false;
        try {
            cursor = DatabaseHolder
                    .getDatabase()
                    .rawQuery(
                            "SELECT " + columnName + " FROM " + tableName
                                    + " WHERE " + columnName + " = '" + cid
                                    + "';", null);
            // moveToFirst is true only when at least one row matched. For example, looking up cid
            // "42" in data._cid when such a row exists gives true.
            exists = cursor.moveToFirst();
        } // try
        catch (Exception exception) {
            System.out.println(tag + " :" + exception);
        } // catch
        finally {
            // Runs on success and on failure, so the cursor is released even when the query
            // throws.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            } // if
        } // finally

        return exists;
    }// hasRecord()

    /**
     * Returns the stored MetaVO from row _id 1, or a new empty MetaVO when that row is missing or
     * cannot be read.
     */
    public final MetaVO getMetaVO() {
        MetaVO metaVOObj = new MetaVO();
        JSONDeserializer<MetaVO> deserializer = new JSONDeserializer<MetaVO>();
        Cursor cursor = null;
        try {
            cursor = DatabaseHolder.getDatabase().rawQuery("select _id , meta_data_array from meta_data_table where _id = 1;",
                    null);
            if (cursor.moveToFirst()) {
                do {
                    // Column 1 is meta_data_array, by its place in the select list. If several
                    // rows came back, the last one deserialized would be returned.
                    metaVOObj = deserializer.deserialize(cursor.getString(1));
                } while (cursor.moveToNext());
            }
        } // try
        catch (Exception exception) {
            System.out.println(tag + " :" + exception);
        } // catch
        finally {
            // Closed whether or not deserialization threw, so a bad JSON row does not leave the
            // cursor open.
            if (cursor != null) {
                cursor.close();
            } // if
        } // finally

        return metaVOObj;
    }// getMetaVO()

    /**
     * Marks every pending notification as clicked instead of deleting it.
     * countPendingNotifications still counts those rows afterwards, while
     * countUnclickedNotifications and getUnclickedMessages no longer see them.
     */
    public static void clearPendingNotifications() {
        try {
            // No WHERE clause, so all rows are flagged, including ones that were already clicked.
            final String query = "UPDATE pending_notifications_table SET _IsClicked = 1;";
            final SQLiteStatement statement = DatabaseHolder.getDatabase().compileStatement(query);
            statement.execute();

        } // try
        catch (final Exception exception) {
            // A failure, for example a missing table, is printed and the flags are left as they
            // were.
            exception.printStackTrace();
        } // catch
    }

    /**
     * Same as clearPendingNotifications, but for pending_inbox_notifications_table: rows stay in
     * place with _IsClicked set to 1.
     */
    public static void clearPendingInboxNotifications() {
        try {
            final String query = "UPDATE pending_inbox_notifications_table SET _IsClicked = 1;";
            final SQLiteStatement statement = DatabaseHolder.getDatabase().compileStatement(query);
            statement.execute();

        } // try
        catch (final Exception exception) {
            exception.printStackTrace();
        } // catch
    }

    /**
     * Returns the channel_id stored for a device, or an empty string when no row matches. On an
     * error the failure is also reported through AppUtils.logError under code 555, together with
     * the device id and context.
     */
    public final String getChannelId(final String deviceId, final Context context) {
        String channelId = "";
        Cursor cursor = null;
        try {
            cursor = DatabaseHolder
                    .getDatabase()
                    .rawQuery(
                            "SELECT channel_id FROM user_id_table WHERE device_id = '"
                                    + deviceId
                                    + "';",
                            null);
            // If more than one row had the same device_id, the loop would leave the value from the
            // last row read.
            if (cursor.moveToFirst()) {
                do {
                    channelId = cursor.getString(0);
                } while (cursor.moveToNext());
            } // if
            else {
                channelId = "";
            }
        } // try
        catch (Exception exception) {
            System.out.println(tag + " :" + exception);
            // The error goes to console output and to the app's error log. channelId keeps
            // whatever it held when the exception hit, normally the empty string.
            AppUtils.logError(555, "GetChannel_Id() Exception Message:" + exception.toString(), deviceId, context, exception);
        } // catch
        finally {
            if (cursor != null) {
                cursor.close();
            } // if
        } // finally

        return channelId;
    }

    /**
     * Get Channel associated with deviceId
     */
    public final String getChannel(final String deviceId, final Context context) {
        // The fixed default channel string returned when no row exists or the query fails before a
        // value is read.
        String channel = "DRONA5_Team205";
        Cursor cursor = null;
        try {
            cursor = DatabaseHolder
                    .getDatabase()
                    .rawQuery(
                            "SELECT channel FROM user_id_table WHERE device_id = '"
                                    + deviceId
                                    + "';",
                            null);
            // As in getChannelId, the last matching row wins. A device with no row falls to the
            // else branch and gets the default again.
            if (cursor.moveToFirst()) {
                do {
                    channel = cursor.getString(0);
                } while (cursor.moveToNext());
            } // if
            else {
                channel = "DRONA5_Team205";
            }
        } // try
        catch (Exception exception) {
            System.out.println(tag + " :" + exception);
            AppUtils.logError(555, "GetChannel() Exception Message:" + exception.toString(), deviceId, context, exception);
        } // catch
        finally {
            if (cursor != null) {
                cursor.close();
            } // if
        } // finally

        return channel;
    }

    /**
     * Get UserId associated with deviceId
     */
    public static String getUserIdByDevice(final String deviceId) {
        String userId = null;
        Cursor cursor = null;
        try {
            // The device id is placed inside single quotes in the SQL text, so it is matched as a
            // string value.
            cursor = DatabaseHolder
                    .getDatabase()
                    .rawQuery(
                            "SELECT user_id FROM user_id_table WHERE device_id = '"
                                    + deviceId
                                    + "';",
                            null);
            if (cursor.moveToFirst()) {
                do {
                    userId = cursor.getString(0);
                } while (cursor.moveToNext());
            } // if
            else {
                userId = null;
            }
        } // try
        catch (Exception exception) {
            exception.printStackTrace();
        } // catch
        finally {
            if (cursor != null) {
                cursor.close();
            } // if
        } // finally

        return userId;
    }

    /**
     * Upsert of the single meta-data row. When row 1 does not exist yet, the channel on the
     * MetaVO's user object is cleared to "" before the first insert. This changes the caller's
     * object, and it happens only on that first save. Later saves go through updateMetaVO, which
     * stores the channel as given.
     */
    public final void saveMetaVO(final MetaVO metaVO) {
        try {
            // hasMetaData returns false on any query error as well as on an empty table, and both
            // lead to the insert path.
            if (!hasMetaData()) {
                // If getUserVO returned null, this throws, the outer catch prints the error and
                // nothing is written.
                metaVO.getUserVO().setChannel("");
                final JSONSerializer metaVOSerializer = new JSONSerializer();
                final String query = "INSERT INTO meta_data_table(_id, meta_data_array) values (?,?)";
                final SQLiteStatement statement = DatabaseHolder.getDatabase().compileStatement(query);
                // deepSerialize also walks nested collections and objects, so the whole MetaVO
                // tree ends up in one JSON string.
                String dataString = metaVOSerializer.deepSerialize(metaVO);
                // Fixes the row id at 1. getMetaVO, hasMetaData and updateMetaVO all address the
                // row by that same id.
                statement.bindLong(1, 1);
                statement.bindString(2, dataString);
                statement.execute();

            } // if
            else {
                updateMetaVO(metaVO);
            } // else

        } // try
        catch (final Exception exception) {
            System.out.println(exception.toString());
        } // catch
    }// saveMetaVO()

    /**
     * True when row _id 1 of meta_data_table exists. False when it does not, or when the query
     * fails.
     */
    private boolean hasMetaData() {
        Cursor cursor = null;
        try {
            cursor = DatabaseHolder
                    .getDatabase()
                    .rawQuery(
                            "SELECT meta_data_array FROM meta_data_table WHERE _id = 1;",
                            null);
            // The return inside try still runs the finally block first, so the cursor is closed
            // before the result reaches the caller.
            return cursor.moveToFirst();

        } // try
        catch (Exception exception) {
            System.out.println(tag + " :" + exception);
        } // catch
        finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            } // if
        } // finally

        return false;
    }// hasMetaData()

    /**
     * Rewrites the JSON of meta-data row 1. If that row does not exist, the UPDATE matches nothing
     * and nothing is inserted, so saveMetaVO is the entry point for a first save.
     */
    public static void updateMetaVO(final MetaVO metaVO) {
        try {
            final JSONSerializer metaVOSerializer = new JSONSerializer();
            String dataString = metaVOSerializer.deepSerialize(metaVO);
            // The JSON goes into a single-quoted SQL literal, so each quote is doubled. For
            // example, {"n":"O'Neil"} becomes {"n":"O''Neil"}, and SQLite stores it back as a
            // single quote.
            dataString = dataString.replaceAll("'", "''");
            final String query = "UPDATE meta_data_table SET meta_data_array = '"
                    + dataString
                    + "' WHERE _id = 1;";
            final SQLiteStatement statement = DatabaseHolder.getDatabase().compileStatement(query);
            statement.execute();
        } // try
        catch (final Exception exception) {
            exception.printStackTrace();
        } // catch
    }// updateMetaVO()

    // This function gets Notifications of specific CID
    public final ArrayList<NotificationsVO> getNotifications(
            final String cid) {
        // Returns every notification stored for one cid, newest _id first, so index 0 is the most
        // recently inserted row. An empty list means no rows or a failed query.
        ArrayList<NotificationsVO> notificationsList = new ArrayList<NotificationsVO>();
        JSONDeserializer<NotificationsVO> dataVOObjDeserializer = new JSONDeserializer<NotificationsVO>();
        Cursor cursor = null;

        try {
            // The cid is added without quotes, so it is read as a SQL literal, for example a
            // number. A value that is not valid SQL makes the query throw, and the list returned
            // holds only the rows added before that.
            cursor = DatabaseHolder
                    .getDatabase()
                    .rawQuery(
                            "select _id , _cid , notification_vo from notifications_table where _cid = "
                                    + cid
                                    + " order by _id desc ;",
                            null);
            if (cursor.moveToFirst()) { // if cursor is not empty
                do {
                    // Column 2 is notification_vo. No target class is passed to deserialize, so
                    // the object type is taken from the serialized JSON itself.
                    notificationsList
                            .add(dataVOObjDeserializer.deserialize(cursor
                                    .getString(2)));
                } while (cursor.moveToNext());
            } // if cursor
        } // try
        catch (Exception exception) {
            System.out.println(tag + " :" + exception);
        } // catch
        finally {
            if (cursor != null) {
                cursor.close();
            } // if
        } // finally

        return notificationsList;
    }// getNotifications()

    // This function delete Notifications of given CID
    public final void deleteNotifications(final String cid) {
        // The table check lets this run on databases where notifications_table has not been
        // created. Without it, the DELETE would throw.
        try {
            if (tableExists("notifications_table")) {
                // The cid is unquoted here, as in getNotifications, so both methods address the
                // same rows for a numeric cid.
                final SQLiteStatement statement = DatabaseHolder
                        .getDatabase()
                        .compileStatement(
                                "DELETE  FROM notifications_table WHERE _cid = "
                                        + cid
                                        + ";");
                statement.execute();
            }// if
        } catch (SQLiteException sQLiteException) {
        }// catch
    }// deleteNotifications()

    /**
     * Looks the name up in sqlite_master. Indexes and triggers of a table carry that table's name
     * in tbl_name as well, so DISTINCT collapses them, and any row at all means the table exists.
     */
    private boolean tableExists(final String tableName) {
        Cursor c = null;
        try {
            c = DatabaseHolder.getDatabase().rawQuery(
                    "select DISTINCT tbl_name from sqlite_master where tbl_name = '"
                            + tableName + "'", null);
            // A cursor from rawQuery would normally not be null. This guard only makes sure
            // getCount is never called on a null reference.
            if (c == null) {
                return false;
            }
            if (c.getCount() > 0) {
                return true;
            }
        } catch (Exception exception) {
            System.out.println(tag + " :" + exception);
        } finally {
            if (c != null) {
                c.close();
            }
        } // finally
        return false;
    } // tableExists

    // This function updates the stored Notification with the given row id
    private void updateNotification(final int _id,
                                    final NotificationsVO notificationVo) {
        // Replaces the stored JSON of the notification row with the given _id, the SQLite row id
        // also kept inside the VO as its unique id.
        try {
            final JSONSerializer value_jSonSerializer = new JSONSerializer();
            String dataString = value_jSonSerializer
                    .deepSerialize(notificationVo);
            // Quotes are doubled because the JSON is embedded in a quoted literal. When the row is
            // read back, the original text with single quotes comes out.
            dataString = dataString.replaceAll("'", "''");
            final String query = "UPDATE notifications_table SET notification_vo = '"
                    + dataString + "' WHERE _id = " + _id + ";";
            final SQLiteStatement statement = DatabaseHolder.getDatabase().compileStatement(query);
            statement.execute();
            this.getNotifications(notificationVo.getId());
        } // try
        catch (final Exception exception) {
            exception.printStackTrace();
        } // catch
    }// updateNotification()

    // This function updates the stored DataVO of specific CID
    public static void updateData(final String cid, final DataVO dataVOObj) {
        // Rewrites the JSON of the data row whose _cid equals cid, with cid placed unquoted. When
        // no row matches, nothing is written. saveData checks for the row before choosing this
        // path.
        try {
            final JSONSerializer value_jSonSerializer = new JSONSerializer();
            String dataString = value_jSonSerializer.deepSerialize(dataVOObj);
            // Doubling single quotes lets JSON text such as "it's" sit inside the '...' literal
            // without ending it early.
            dataString = dataString.replaceAll("'", "''");
            final String query = "UPDATE data SET dataarray = '"
                    + dataString + "' WHERE _cid = " + cid + ";";
            final SQLiteStatement statement = DatabaseHolder
                    .getDatabase()
                    .compileStatement(query);
            statement.execute();
        } // try
        catch (final Exception exception) {
            exception.printStackTrace();
        } // catch
    }// updateData()

    // This function replaces the CID and the stored DataVO of a data row
    public static void updateDataWithCid(final String oldcid, final String cid, final DataVO dataVOObj) {
        // Moves a data row to a new key and replaces its JSON in one statement. Both cids are
        // quoted, so they are matched as strings.
        try {
            final JSONSerializer value_jSonSerializer = new JSONSerializer();
            String dataString = value_jSonSerializer.deepSerialize(dataVOObj);
            final String query = "UPDATE data SET _cid = '" + cid + "',dataarray = '"
                    + dataString + "' WHERE _cid = '" + oldcid + "';";
            final SQLiteStatement statement = DatabaseHolder.getDatabase().compileStatement(query);
            statement.execute();
        } // try
        catch (final Exception exception) {
            exception.printStackTrace();
        } // catch
    }// updateDataWithCid()

    /**
     * Reads the upload record for cid and returns its isUploading flag. Returns false when there
     * is no record or it cannot be read.
     */
    public final boolean isUploading(final String cid) {

        Cursor cursor = null;
        JSONDeserializer<UploadedVO> dataVOObjDeserializer = new JSONDeserializer<UploadedVO>();

        try {
            cursor = DatabaseHolder.getDatabase().rawQuery("select * from file_uploading_table WHERE _cid = '" + cid + "';",
                    null);

            // Only the first matching row is used. Column 1 of select * is read as the JSON, so
            // this depends on the column order of file_uploading_table.
            if (cursor.moveToFirst()) // cursor is not empty
            {
                UploadedVO uploadedObj = dataVOObjDeserializer.deserialize(cursor.getString(1));
                return uploadedObj.isUploading();
            }
        } // try
        catch (Exception exception) {
            System.out.println(tag + " :" + exception);
        } // catch
        finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            } // if
        } // finally

        return false;

    }// isUploading()

    /**
     * Deletes the row keyed by cid from the given table. When that table is data, it also removes
     * the matching video_downloading_table row keyed by _videocid.
     */
    public final void deleteRecordAndVideo(final String cid,
                                           final String tableName, final String columnName) {
        try {
            deleteRecord(cid, tableName, columnName);
            // The recursive call passes video_downloading_table, which does not equal "data", so
            // the recursion stops after one level. For example, deleting cid 7 from data also
            // deletes _videocid 7, and nothing else.
            if (tableName.equalsIgnoreCase("data")) {
                if (hasRecord(cid, "video_downloading_table", "_videocid")) {
                    deleteRecordAndVideo(cid, "video_downloading_table",
                            "_videocid");
                }
            }
        } catch (Exception exception) {
            System.out.println(exception.toString());
        }// catch
    }// deleteRecordAndVideo()

    /**
     * Upsert of a sent or draft upload keyed by the UploadedVO's cid. sent is stored in the type
     * column, which getSentDrafts filters on.
     */
    public final void saveSentDraft(final UploadedVO uploadedVO,
                                    final String sent) {
        try {
            final JSONSerializer uploadSerializer = new JSONSerializer();
            final String dataString = uploadSerializer
                    .deepSerialize(uploadedVO);
            // The JSON is serialized once, before the branch, so both the insert and the update
            // write the same text.
            if (!hasRecord(uploadedVO.getCid(), "sent_draft_table", "_cid")) {
                final SQLiteStatement statement = DatabaseHolder
                        .getDatabase()
                        .compileStatement(
                                "INSERT INTO sent_draft_table(_cid, type, dataarray) values (?,?,?)");
                statement.bindString(1, uploadedVO.getCid());
                statement.bindString(2, sent);
                statement.bindString(3, dataString);
                statement.execute();
            } else {
                // updateColumn binds the value as a parameter, so this path needs no quote
                // doubling. The two calls run as separate statements, one for the JSON and one for
                // the type.
                updateColumn(uploadedVO.getCid(), dataString,
                        "sent_draft_table", "dataarray", "_cid");
                updateColumn(uploadedVO.getCid(), sent, "sent_draft_table",
                        "type", "_cid");
            }
        } catch (Exception exception) {
            System.out.println(exception.toString());
        }// catch
    }// saveSentDraft()

    /**
     * Upsert of the file upload state keyed by cid. isUploading, getUploadedVO and
     * getFileUploadingList read it back.
     */
    public final void saveFileUploading(final UploadedVO uploadedVO) {
        try {
            final JSONSerializer uploadSerializer = new JSONSerializer();
            final String dataString = uploadSerializer
                    .deepSerialize(uploadedVO);
            if (!hasRecord(uploadedVO.getCid(), "file_uploading_table", "_cid")) {
                final SQLiteStatement statement = DatabaseHolder
                        .getDatabase()
                        .compileStatement(
                                "INSERT INTO file_uploading_table(_cid, dataarray) values (?,?)");
                statement.bindString(1, uploadedVO.getCid());
                statement.bindString(2, dataString);
                statement.execute();
            } else {
                // An existing row keeps its _cid, and only dataarray is replaced.
                updateColumn(uploadedVO.getCid(), dataString,
                        "file_uploading_table", "dataarray", "_cid");
            }
        } catch (Exception exception) {
            System.out.println(exception.toString());
        }// catch
    }// saveFileUploading()

    /**
     * True only when the status_download text of the video row equals "true", ignoring case. A
     * missing row leaves the empty string, which gives false.
     */
    public final boolean isDownloadStatusTrue(final String videoCid) {
        Cursor cursor = null;
        String status = "";
        try {
            cursor = DatabaseHolder
                    .getDatabase()
                    .rawQuery(
                            "SELECT status_download FROM video_downloading_table WHERE _videocid = '"
                                    + videoCid
                                    + "';",
                            null);
            if (cursor.moveToFirst()) {
                do {
                    status = cursor.getString(0);
                } while (cursor.moveToNext());
            } // if
            else {
                status = "";
            }
        } // try
        catch (Exception exception) {
            System.out.println(tag + " :" + exception);
        } // catch
        finally {
            if (cursor != null) {
                cursor.close();
            } // if
        } // finally
        // status never becomes null on the missing-row path. A stored NULL column, though, would
        // make this comparison throw, because it sits outside the try.
        return status.equalsIgnoreCase("true");
    }

    /**
     * Writes the progress and status text of a download row. percentDownload is later parsed with
     * Integer.parseInt by getVideoPercentage, so "45" reads back as 45, while "45.5" makes that
     * read fail and return -1.
     */
    public static void updateVideoDownloadStatus(final String videoCid, final String percentDownload,
                                                 final String statusDownload) {
        try {
            final String query = "UPDATE video_downloading_table SET percentage_download = '"
                    + percentDownload
                    + "' , status_download = '"
                    + statusDownload
                    + "' WHERE _videocid = '"
                    + videoCid
                    + "';";
            // If no row has the given _videocid, the UPDATE changes nothing. The row must first be
            // created with saveVideoDownloading or saveVideoDownloadingAt.
            final SQLiteStatement statement = DatabaseHolder
                    .getDatabase()
                    .compileStatement(query);
            statement.execute();
        } // try
        catch (final Exception exception) {
            System.out.println(exception.toString());
        } // catch
    }// updateVideoDownloadStatus()

    /**
     * Changes the key of a download row from logfileName to videoName. Every later lookup by the
     * old value then finds nothing.
     */
    public static void updateVideoCid(final String logfileName, final String videoName) {
        try {
            final String query = "UPDATE video_downloading_table SET _videocid = '"
                    + videoName + "' WHERE _videocid = '" + logfileName + "';";
            final SQLiteStatement statement = DatabaseHolder
                    .getDatabase()
                    .compileStatement(query);
            statement.execute();
        } // try
        catch (final Exception exception) {
            System.out.println(exception.toString());
        } // catch
    }// updateVideoCid()

    /**
     * Decides whether a notification for cid with this description has not been stored yet. It is
     * new when the cid has no row at all, or when no stored description equals desc, ignoring
     * case.
     */
    public final boolean isNewNotification(final String cid, final String desc) {
        if (hasRecord(cid, "notifications_table", "_cid")) {
            final ArrayList<NotificationsVO> notificationList = getNotifications(cid);
            // Example with stored descriptions ["a","b"]. For desc "c", i=0 does not match and is
            // not last; i=1 does not match and is last, so the result is true. For desc "A", i=0
            // matches and the loop breaks, so the result is false.
            for (int i = 0; i < notificationList.size(); i++) {
                if (notificationList.get(i).getDesc()
                        .equalsIgnoreCase(desc)) {
                    break;
                }
                // This check comes after the match test, so a match on the last element still
                // breaks first and ends in false.
                if (i == notificationList.size() - 1) {
                    return true;
                }
            }
        } else {
            return true;
        }
        // Also reached when hasRecord saw a row but getNotifications returned an empty list, for
        // example after a failed deserialization. The loop then never runs and the result is
        // false.
        return false;
    }

    /**
     * Returns the stored download percentage as an int. Returns -1 when there is no row or the
     * stored text is not an integer.
     */
    public final int getVideoPercentage(final String videoCid) {
        Cursor cursor = null;
        int percentage = -1;
        try {
            cursor = DatabaseHolder
                    .getDatabase()
                    .rawQuery(
                            "SELECT percentage_download FROM video_downloading_table WHERE _videocid = '"
                                    + videoCid
                                    + "';",
                            null);
            if (cursor.moveToFirst()) {
                do {
                    // If parsing throws on the first row, percentage keeps its starting -1, and
                    // that becomes the result through the catch.
                    percentage = Integer
                            .parseInt(cursor.getString(0));
                } while (cursor.moveToNext());
            } // if
            else {
                percentage = -1;
            }
        } // try
        catch (Exception exception) {
            System.out.println(tag + " :" + exception);
        } // catch
        finally {
            if (cursor != null) {
                cursor.close();
            } // if
        } // finally

        return percentage;
    }

    /**
     * Reads the single stored offline-day string from row _id '1'. Returns an empty string when
     * the row is missing or unreadable.
     */
    public final String getLastOfflineDay() {
        Cursor cursor = null;
        String lastOfflineDay = "";
        try {
            cursor = DatabaseHolder
                    .getDatabase()
                    .rawQuery(
                            "SELECT update_lastoffline_day FROM offlline_days_table WHERE _id = '1';",
                            null);
            if (cursor.moveToFirst()) {
                do {
                    lastOfflineDay = cursor.getString(0);
                } while (cursor.moveToNext());
            } // if
            else {
                lastOfflineDay = "";
            }
        } // try
        catch (Exception exception) {
            System.out.println(tag + " :" + exception);
        } // catch
        finally {
            if (cursor != null) {
                cursor.close();
            } // if
        } // finally
        return lastOfflineDay;
    }

    /**
     * Keeps one offline-day value. The row with _id 1 is updated if present; otherwise a row is
     * inserted.
     */
    public final void saveLastOfflineDay(final String lastOfflineDay) {
        try {
            // The id is passed as the string "1" and compared as the quoted literal '1'.
            if (hasRecord("1", "offlline_days_table", "_id")) {
                final String query = "UPDATE offlline_days_table SET update_lastoffline_day = '"
                        + lastOfflineDay + "' WHERE _id = 1;";
                final SQLiteStatement statement = DatabaseHolder
                        .getDatabase()
                        .compileStatement(query);
                statement.execute();
            }// if
            else {
                // The insert supplies no _id and leaves it to the table's default. The next call's
                // existence check looks for _id 1 specifically.
                final String query = "INSERT INTO offlline_days_table(update_lastoffline_day) values (?)";
                final SQLiteStatement statement = DatabaseHolder
                        .getDatabase()
                        .compileStatement(query);
                statement.bindString(1, lastOfflineDay);
                statement.execute();
            }
        } // try
        catch (final Exception exception) {
            System.out.println(exception.toString());
        } // catch
    }// saveLastOfflineDay()

    /**
     * Records today's date for one access interval. The interval number is the row _id, so each
     * distinct interval keeps its own date. For example, interval 7 writes today into row _id 7.
     */
    public final void saveAccessIntervalCheck(Context context,
                                              final int interval) {
        try {

            // The date pattern comes from the app's string resources, so the stored text follows
            // whatever format that resource defines. Readers of the value must parse it with the
            // same pattern.
            final SimpleDateFormat dateFormat = new SimpleDateFormat(context
                    .getResources().getString(R.string.standard_date_format));
            final Date date = new Date();
            final String today = dateFormat.format(date);

            // interval + "" turns the int into the text key that hasRecordFlag quotes in its
            // query.
            if (hasRecordFlag(interval + "", "access_interval_check_table",
                    "_id")) {
                final String query = "UPDATE access_interval_check_table SET update_lastoffline_day = '"
                        + today + "' WHERE _id = " + interval + ";";
                final SQLiteStatement statement = DatabaseHolder
                        .getDatabase()
                        .compileStatement(query);
                statement.execute();
            }// if
            else {
                final String query = "INSERT INTO access_interval_check_table(_id , update_lastoffline_day) values (?,?)";
                final SQLiteStatement statement = DatabaseHolder
                        .getDatabase()
                        .compileStatement(query);
                // On insert the interval is bound as a number for _id. The update path matches it
                // unquoted in its WHERE clause.
                statement.bindLong(1, interval);
                statement.bindString(2, today);
                statement.execute();
            }
        } // try
        catch (final Exception exception) {
            System.out.println(exception.toString());
        } // catch

    }// saveAccessIntervalCheck()

    // GetLastOfflineDayForAccessLData().
    public final String getAccessLastOfflineDay(final int access) {
        // Returns the date string saved by saveAccessIntervalCheck for the row _id given as
        // access. Returns an empty string when that interval was never saved.
        Cursor cursor = null;
        String lastOfflineDay = "";
        try {
            cursor = DatabaseHolder
                    .getDatabase()
                    .rawQuery(
                            "SELECT update_lastoffline_day FROM access_interval_check_table WHERE _id = "
                                    + access + ";", null);
            if (cursor.moveToFirst()) {
                do {
                    lastOfflineDay = cursor.getString(0);
                } while (cursor.moveToNext());
            } // if
            else {
                lastOfflineDay = "";
            }
        } // try
        catch (Exception exception) {
            System.out.println(tag + " :" + exception);
        } // catch
        finally {
            if (cursor != null) {
                cursor.close();
            } // if
        } // finally
        return lastOfflineDay;
    }// GetLastOfflineDayForAccessLData().

    // This Function updates one column of the rows whose key column matches cid

    public static void updateColumn(final String cid, final String objectVOString,
                                    final String tableName, final String columnName, final String ColumnName2) {
        // Writes objectVOString into columnName of every row where ColumnName2 equals cid. The
        // value is bound as a parameter, so JSON quotes need no escaping. Only the key is placed
        // into the SQL text, in single quotes.
        try {
            // Table and column names are joined into the statement text. For example,
            // updateColumn(cid, json, "sent_draft_table", "dataarray", "_cid") builds UPDATE
            // sent_draft_table SET dataarray = ? WHERE _cid = '<cid>';
            final String query = "UPDATE " + tableName + " SET " + columnName
                    + " = ? WHERE " + ColumnName2
                    + " = '" + cid + "';";
            final SQLiteStatement statement = DatabaseHolder
                    .getDatabase()
                    .compileStatement(query);
            // Index 1 is the only placeholder in the statement. Binding a null string here throws,
            // and the catch prints it.
            statement.bindString(1, objectVOString);
            statement.execute();
        } // try
        catch (Exception exception) {
            System.out.println(exception.toString());
        } // catch
    }

    /**
     * Same existence test as hasRecord, but it returns straight from inside try. Any exception
     * still produces false.
     */
    public final Boolean hasRecordFlag(final String cid,
                                       final String tableName, final String columnName) {
        Cursor cursor = null;
        try {
            cursor = DatabaseHolder
                    .getDatabase()
                    .rawQuery(
                            "SELECT " + columnName + " FROM " + tableName
                                    + " WHERE " + columnName + " = '" + cid
                                    + "';", null);
            return cursor.moveToFirst();
        } // try
        catch (Exception exception) {
            System.out.println(tag + " :" + exception);
        } // catch
        finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            } // if
        } // finally

        return false;
    }

    /**
     * Reads one text setting for a device from tableName, always matching on device_id whatever
     * cid holds. Only "false", ignoring case, gives false. No row, or any other value, gives true.
     */
    public final boolean getSettingFlag(final String cid,
                                        final String tableName, final String columnName) {
        boolean flag = true;
        Cursor cursor = null;
        try {
            cursor = DatabaseHolder
                    .getDatabase()
                    .rawQuery(
                            "SELECT "
                                    + columnName
                                    + " FROM "
                                    + tableName
                                    + " WHERE device_id = '"
                                    + cid
                                    + "';",
                            null);
            // With several matching rows, the value of the last row decides. A NULL value throws,
            // and the flag keeps the value set by earlier rows, true at the start.
            if (cursor.moveToFirst()) {
                do {
                    final String value = cursor.getString(0);
                    if (value.equalsIgnoreCase("false")) {
                        flag = false;
                    }// if
                    else {
                        flag = true;
                    }
                } while (cursor.moveToNext());
            } // if
            else {
                flag = true;
            }
        } // try
        catch (Exception exception) {
            System.out.println(tag + " :" + exception);
        } // catch
        finally {
            if (cursor != null) {
                cursor.close();
            } // if
        } // finally
        return flag;
    }

    /**
     * Deletes every row of tableName whose columnName equals cid, compared as a quoted string.
     * Errors are printed and otherwise ignored.
     */
    public static void deleteRecord(final String cid,
                                    final String tableName, final String columnName) {
        try {
            final SQLiteStatement statement = DatabaseHolder
                    .getDatabase()
                    .compileStatement(
                            "DELETE FROM " + tableName + " WHERE "
                                    + columnName + " = '" + cid + "';");
            statement.execute();
        } // try
        catch (Exception exception) {
            System.out.println(exception.toString());
        } // catch
    }

    /**
     * Returns the registration_id stored for the device, or an empty string when there is no row.
     */
    public final String getRegistrationId(final String deviceId) {
        String registrationId = "";
        Cursor cursor = null;
        try {
            cursor = DatabaseHolder
                    .getDatabase()
                    .rawQuery(
                            "SELECT registration_id FROM user_id_table WHERE device_id = '"
                                    + deviceId
                                    + "';",
                            null);
            if (cursor.moveToFirst()) {
                do {
                    registrationId = cursor.getString(0);
                } while (cursor.moveToNext());
            } // if
            else {
                registrationId = "";
            }
        } // try
        catch (Exception exception) {
            System.out.println(tag + " :" + exception);
        } // catch
        finally {
            if (cursor != null) {
                cursor.close();
            } // if
        } // finally
        return registrationId;
    }

    /**
     * Reads an integer setting for a device from the given column and table. Falls back to 3 when
     * no row exists or the first stored value is not an integer. For example, "5" gives 5 and
     * "abc" gives 3.
     */
    public final int getSettingIntValue(final String columnName,
                                        final String tableName, final String deviceId) {
        int settingValue = 3;
        Cursor cursor = null;
        try {
            cursor = DatabaseHolder
                    .getDatabase()
                    .rawQuery(
                            "SELECT "
                                    + columnName
                                    + " FROM "
                                    + tableName
                                    + " WHERE device_id = '"
                                    + deviceId
                                    + "';",
                            null);
            if (cursor.moveToFirst()) {
                do {
                    final String stringValue = cursor.getString(0);
                    // The parse happens inside the loop. A bad value on a later row leaves the
                    // number from the row before it.
                    settingValue = Integer.parseInt(stringValue);
                } while (cursor.moveToNext());
            } // if
            else {
                settingValue = 3;
            }
        } // try
        catch (Exception exception) {
            System.out.println(tag + " :" + exception);
        } // catch
        finally {
            if (cursor != null) {
                cursor.close();
            } // if
        } // finally
        return settingValue;
    }


    /**
     * Lists the _videocid of every download row, most recent download_date first. Only column 1 of
     * the wider select is used.
     */
    public final ArrayList<String> getDownloadingVideoIds() {
        Cursor cursor = null;
        ArrayList<String> ids = new ArrayList<String>();
        try {
            cursor = DatabaseHolder
                    .getDatabase()
                    .rawQuery(
                            "select "
                                    + "_id, " + "_videocid, "
                                    + "percentage_download, "
                                    + "chunk_index, " + "status_download "
                                    + "from video_downloading_table "
                                    + "order by download_date "
                                    + "desc ;",
                            null);
            // download_date is stored as epoch milliseconds by saveVideoDownloading and
            // saveVideoDownloadingAt, so the descending sort puts the latest download first.
            if (cursor.moveToFirst()) {
                do {
                    ids.add(cursor.getString(1));
                } while (cursor
                        .moveToNext());
            } // if
        } // try
        catch (Exception e) {
            System.out.println(tag + " :" + e);
        } // catch
        finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            } // if
        } // finally
        return ids;
    }

    /**
     * Get DataVO from its stored JSON by unique CID
     *
     * @param cid
     * @return DataVO
     */
    public final DataVO getDataVO(final String cid) {
        // Starts with a new DataVO, so a missing cid returns an empty object instead of null.
        // Callers cannot tell absence from an empty record by the return value alone.
        DataVO dataVO = new DataVO();
        JSONDeserializer<DataVO> dataVOObjDeserializer = new JSONDeserializer<DataVO>();
        Cursor cursor = null;

        try {
            cursor = DatabaseHolder.getDatabase().rawQuery("select _id , _cid , dataarray from data where _cid = '" + cid + "';",
                    null);
            if (cursor.moveToFirst()) // cursor is not empty
            {
                do {
                    // Column 2 is dataarray in the select list. If several rows share the cid, the
                    // last one read wins.
                    dataVO = dataVOObjDeserializer.deserialize(cursor.getString(2));

                } while (cursor.moveToNext());
            }
        } // try
        catch (Exception exception) {
            System.out.println(tag + " :" + exception);
        } // catch
        finally {
            if (cursor != null) {
                cursor.close();
            } // if
        } // finally

        return dataVO;

    }// getDataVO()

    public final void saveVideoDownloading(
            final String videoCid, final String percentageDownload,
            final String statusDownload, final String chunkIndex) {
        // The current time is formatted to second precision and then turned back into milliseconds
        // through AppUtils. The formatted text has no milliseconds part.
        final long downloadDate = AppUtils.getLocalTimeMillis(
                AppUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
        // Inserts only when the video is not yet present. An existing row keeps its progress and
        // date untouched. This method has no try block, so statement errors reach the caller.
        if (!hasRecord(videoCid, "video_downloading_table", "_videocid")) {
            final SQLiteStatement statement = DatabaseHolder
                    .getDatabase()
                    .compileStatement(
                            "INSERT INTO video_downloading_table"
                                    + "(_videocid, "
                                    + "percentage_download, "
                                    + "chunk_index, "
                                    + "status_download, "
                                    + "download_date) "
                                    + "values (?,?,?,?,?)");
            statement.bindString(1, videoCid);
            statement.bindString(2, percentageDownload);
            // Bind indexes follow the column list, not the parameter list: index 3 is chunk_index
            // and index 4 is status_download. That is why these two lines appear out of numeric
            // order.
            statement.bindString(4, statusDownload);
            statement.bindString(3, chunkIndex);
            statement.bindLong(5, downloadDate);
            statement.execute();
        } // if

    }// saveVideoDownloading()

    /**
     * Like saveVideoDownloading but with a date supplied by the caller. An existing row has only
     * its download_date changed, which moves it in the order returned by getDownloadingVideoIds.
     */
    public final void saveVideoDownloadingAt(final String cid, final String percentage,
                                             final String downloadStatus, final String chunkIndex, final long downloadDate) {
        try {
            if (!hasRecord(cid, "video_downloading_table", "_videocid")) {
                final SQLiteStatement statement = DatabaseHolder
                        .getDatabase()
                        .compileStatement(
                                "INSERT INTO video_downloading_table"
                                        + "(_videocid, "
                                        + "percentage_download, "
                                        + "chunk_index, "
                                        + "status_download, "
                                        + "download_date) "
                                        + "values (?,?,?,?,?)");
                statement.bindString(1, cid);
                statement.bindString(2, percentage);
                statement.bindString(4, downloadStatus);
                statement.bindString(3, chunkIndex);
                statement.bindLong(5, downloadDate);
                statement.execute();

            } // if
            else {
                // In this update the cid is placed unquoted, so it matches as a numeric literal.
                // The existence check before it compares the quoted string.
                final String query = "UPDATE video_downloading_table SET "
                        + "download_date = " + downloadDate + " WHERE _videocid = " + cid
                        + ";";
                final SQLiteStatement statement = DatabaseHolder
                        .getDatabase()
                        .compileStatement(query);
                statement.execute();
            } // else
        } // try
        catch (final Exception exception) {
            System.out.println(exception.toString());
        } // catch
    }// saveVideoDownloadingAt()

    /**
     * Returns the stored chunk_index text for a video, or null when there is no row. That lets
     * callers tell "no download yet" apart from any stored index.
     */
    public final String getChunkIndex(final String videoCid) {
        String chunkIndex = null;
        Cursor cursor = null;
        try {
            cursor = DatabaseHolder
                    .getDatabase()
                    .rawQuery(
                            "SELECT chunk_index FROM video_downloading_table WHERE _videocid = '" + videoCid + "';", null);
            if (cursor.moveToFirst()) {
                do {
                    chunkIndex = cursor.getString(0);
                } while (cursor.moveToNext());
            } // if
            else {
                chunkIndex = null;
            }
        } // try
        catch (Exception exception) {
            System.out.println(tag + " :" + exception);
        } // catch
        finally {
            if (cursor != null) {
                cursor.close();
            } // if
        } // finally

        return chunkIndex;

    }// getChunkIndex()

    /**
     * Get the sent/draft uploads stored in the Database by type
     *
     * @return list of UploadedVO
     */
    public final ArrayList<UploadedVO> getSentDrafts(final String type) {
        // Returns every stored upload whose type column equals type, for example the value passed
        // as sent to saveSentDraft.
        ArrayList<UploadedVO> uploadedList = new ArrayList<UploadedVO>();
        JSONDeserializer<UploadedVO> dataVOObjDeserializer = new JSONDeserializer<UploadedVO>();
        Cursor cursor = null;

        try {
            cursor = DatabaseHolder.getDatabase().rawQuery("select * from sent_draft_table WHERE type = '" + type + "';", null);

            if (cursor.moveToFirst()) // cursor is not empty
            {
                do {
                    // Column 2 of select * is read as the JSON, so this depends on the column
                    // order of sent_draft_table.
                    uploadedList.add(dataVOObjDeserializer.deserialize(cursor.getString(2)));
                } while (cursor.moveToNext());
            }
        } // try
        catch (Exception exception) {
            System.out.println(tag + " :" + exception);
        } // catch
        finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            } // if
        } // finally

        return uploadedList;

    }// getSentDrafts()

    /**
     * Stores a device's settings only when no row exists for it yet. There is no update branch, so
     * an existing row keeps its old values. clearSettings removes rows so a new set can be stored.
     */
    public final void saveSettings(final String deviceId, final String proxySetting,
                                   final String securitySetting, final String wifiSetting,
                                   final String vibrateSettings, final String soundSettings,
                                   final String popupSettings, final String getContentTime,
                                   final String batteryPercent, final String roaming) {
        try {

            if (!hasRecord(deviceId, "settings_table", "device_id")) {
                final String query = "INSERT INTO settings_table"
                        + "("
                        + "device_id,"
                        + "security_settings,"
                        + "wifi_settings,"
                        + "proxy_settings,"
                        + "vibrate_settings,"
                        + "sound_settings,"
                        + "popup_settings,"
                        + "roaming_settings,"
                        + "getcontent_time_settings,"
                        + "battery_percent_settings)"
                        + " values (?,?,?,?,?,?,?,?,?,?)";
                final SQLiteStatement statement = DatabaseHolder
                        .getDatabase()
                        .compileStatement(query);
                // The parameters are bound in column order, not argument order. proxySetting, the
                // second argument, goes to column 4, and roaming, the last argument, goes to
                // column 8.
                statement.bindString(1, deviceId);
                statement.bindString(2, securitySetting);
                statement.bindString(3, wifiSetting);
                statement.bindString(4, proxySetting);
                statement.bindString(5, vibrateSettings);
                statement.bindString(6, soundSettings);
                statement.bindString(7, popupSettings);
                statement.bindString(8, roaming);
                statement.bindString(9, getContentTime);
                statement.bindString(10, batteryPercent);

                statement.execute();
            }
        } // try
        catch (final Exception exception) {
            System.out.println(exception.toString());
        } // catch
    }// saveSettings()

    /**
     * True when any matching row holds exactly "true", compared case-sensitively. "TRUE" counts as
     * false here, while getSettingFlag would accept it. No row gives false.
     */
    public final boolean isWifiEnabled(final String deviceId) {
        Cursor cursor = null;
        boolean isEnabled = false;
        try {
            cursor = DatabaseHolder
                    .getDatabase()
                    .rawQuery(
                            "SELECT wifi_settings FROM settings_table WHERE device_id = '"
                                    + deviceId
                                    + "';",
                            null);
            if (cursor.moveToFirst()) {
                do {
                    final String value = cursor.getString(0);
                    // Once set to true the flag is never reset, so a later row cannot turn it off.
                    if (value.equals("true")) {
                        isEnabled = true;
                    }// if
                } while (cursor.moveToNext());
            } // if
            else {
                isEnabled = false;
            }
        } // try
        catch (Exception exception) {
            System.out.println(tag + " :" + exception);
        } // catch
        finally {
            if (cursor != null) {
                cursor.close();
            } // if
        } // finally
        return isEnabled;
    }

    /**
     * Same rule as isWifiEnabled, applied to security_settings: an exact "true" turns it on, and a
     * missing row means off.
     */
    public final boolean isSecurityEnabled(final String deviceId) {
        Cursor cursor = null;
        boolean isEnabled = false;
        try {
            cursor = DatabaseHolder
                    .getDatabase()
                    .rawQuery(
                            "SELECT security_settings FROM settings_table WHERE device_id = '"
                                    + deviceId
                                    + "';",
                            null);
            if (cursor.moveToFirst()) {
                do {
                    final String value = cursor.getString(0);
                    if (value.equals("true")) {
                        isEnabled = true;
                    }// if
                } while (cursor.moveToNext());
            } // if
            else {
                isEnabled = false;
            }
        } // try
        catch (Exception exception) {
            System.out.println(tag + " :" + exception);
        } // catch
        finally {
            if (cursor != null) {
                cursor.close();
            } // if
        } // finally
        return isEnabled;
    }

    /**
     * Same rule applied to proxy_settings: defaults to false and becomes true only on an exact
     * "true".
     */
    public final boolean isProxyEnabled(final String deviceId) {
        Cursor cursor = null;
        boolean isEnabled = false;
        try {
            cursor = DatabaseHolder
                    .getDatabase()
                    .rawQuery(
                            "SELECT proxy_settings FROM settings_table WHERE device_id = '"
                                    + deviceId
                                    + "';",
                            null);
            if (cursor.moveToFirst()) {
                do {
                    final String value = cursor.getString(0);
                    if (value.equals("true")) {
                        isEnabled = true;
                    }// if
                } while (cursor.moveToNext());
            } // if
            else {
                isEnabled = false;
            }
        } // try
        catch (Exception exception) {
            System.out.println(tag + " :" + exception);
        } // catch
        finally {
            if (cursor != null) {
                cursor.close();
            } // if
        } // finally
        return isEnabled;
    }

    /**
     * The reverse default: roaming counts as enabled unless a matching row holds exactly "false".
     * A device with no settings row therefore reports true.
     */
    public final boolean isRoamingEnabled(final String deviceId) {
        Cursor cursor = null;
        boolean isEnabled = true;
        try {
            cursor = DatabaseHolder
                    .getDatabase()
                    .rawQuery(
                            "SELECT roaming_settings FROM settings_table WHERE device_id = '"
                                    + deviceId
                                    + "';",
                            null);
            if (cursor.moveToFirst()) {
                do {
                    final String value = cursor.getString(0);
                    if (value.equals("false")) {
                        isEnabled = false;
                    }// if
                } while (cursor.moveToNext());
            } // if
            else {
                isEnabled = true;
            }
        } // try
        catch (Exception exception) {
            System.out.println(tag + " :" + exception);
        } // catch
        finally {
            if (cursor != null) {
                cursor.close();
            } // if
        } // finally
        return isEnabled;
    }

    /**
     * Returns the SeamlessDataVO stored under wifi_id equal to ipAddress, or null when there is
     * none. This differs from getDataVO, which returns a fresh object.
     */
    public final SeamlessDataVO getSeamlessData(final String ipAddress) {
        SeamlessDataVO seamlessDataVO = null;
        JSONDeserializer<SeamlessDataVO> dataVOObjDeserializer = new JSONDeserializer<SeamlessDataVO>();
        Cursor cursor = null;

        try {
            cursor = DatabaseHolder.getDatabase().rawQuery("SELECT seamless_data FROM seamless_data_table WHERE wifi_id = '" + ipAddress + "';",
                    null);
            if (cursor.moveToFirst()) // cursor is not empty
            {
                do {
                    // Only column 0, seamless_data, is selected, and the last matching row wins.
                    seamlessDataVO = dataVOObjDeserializer.deserialize(cursor.getString(0));

                } while (cursor.moveToNext());
            }
        } // try
        catch (Exception e) {
            System.out.println(tag + " :" + e);
        } // catch
        finally {
            if (cursor != null) {
                cursor.close();
            } // if
        } // finally

        return seamlessDataVO;
    }// getSeamlessData()

    // This function updates the stored SeamlessDataVO of the given wifi id
    public static void updateSeamlessData(final String cid, final SeamlessDataVO seamlessDataVO) {
        // Replaces the JSON stored for the given wifi id. Despite its name, cid is the wifi_id
        // key. The JSON is bound as a parameter, so its quotes are not doubled.
        try {
            final JSONSerializer value_jSonSerializer = new JSONSerializer();
            final String dataString = value_jSonSerializer.deepSerialize(seamlessDataVO);
            final String query = "UPDATE seamless_data_table SET seamless_data = ? WHERE wifi_id = '" + cid + "';";
            final SQLiteStatement statement = DatabaseHolder.getDatabase().compileStatement(query);
            statement.bindString(1, dataString);
            statement.execute();
        } // try
        catch (final Exception exception) {
            exception.printStackTrace();
        } // catch
    }// updateSeamlessData()

    /**
     * Deletes every settings row for every device, so saveSettings will insert fresh rows on its
     * next call.
     */
    public static void clearSettings() {
        try {
            final SQLiteStatement statement = DatabaseHolder.getDatabase().compileStatement("DELETE  FROM settings_table;");
            statement.execute();
        } // try
        catch (final Exception exception) {
            System.out.println(exception.toString());
        } // catch
    }// clearSettings()

    /**
     * Deserializes every row of file_uploading_table, taking column 1 of select * as the JSON. A
     * row that fails to deserialize ends the loop, leaving only the rows read before it.
     */
    public final ArrayList<UploadedVO> getFileUploadingList() {
        Cursor cursor = null;
        ArrayList<UploadedVO> uploadedVOList = new ArrayList<UploadedVO>();
        JSONDeserializer<UploadedVO> uploadedVODeserializer = new JSONDeserializer<UploadedVO>();
        try {
            cursor = DatabaseHolder.getDatabase().rawQuery("select * from file_uploading_table;",
                    null);
            if (cursor.moveToFirst()) // cursor is not empty
            {
                do {
                    UploadedVO uploadedObj = uploadedVODeserializer.deserialize(cursor.getString(1));
                    uploadedVOList.add(uploadedObj);
                } while (cursor.moveToNext());
            }
        } // try
        catch (Exception exception) {
            System.out.println(tag + " :" + exception);
        } // catch
        finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            } // if
        } // finally
        return uploadedVOList;
    }// getFileUploadingList()

    public final UploadedVO getUploadedVO(final String cid) {
        // Defaults to a new UploadedVO, so a cid with no upload row returns an empty object rather
        // than null.
        UploadedVO uploadedVO = new UploadedVO();
        JSONDeserializer<UploadedVO> uploadedVOObjDeserializer = new JSONDeserializer<UploadedVO>();
        Cursor cursor = null;

        try {
            cursor = DatabaseHolder.getDatabase().rawQuery("select _cid , dataarray from file_uploading_table where _cid = '" + cid + "';",
                    null);
            if (cursor.moveToFirst()) // cursor is not empty
            {
                do {
                    uploadedVO = uploadedVOObjDeserializer.deserialize(cursor.getString(1));

                } while (cursor.moveToNext());
            }
        } // try
        catch (Exception exception) {
            System.out.println(tag + " :" + exception);
        } // catch
        finally {
            if (cursor != null) {
                cursor.close();
            } // if
        } // finally

        return uploadedVO;

    }// getUploadedVO()

    /**
     * Loads every data row, newest _id first, into the list of a new ContentVO.
     */
    public final ContentVO getAllContent() {
        Cursor cursor = null;
        ContentVO content = new ContentVO();
        JSONDeserializer<DataVO> dataVOObjDeserializer = new JSONDeserializer<DataVO>();
        try {
            cursor = DatabaseHolder.getDatabase().rawQuery("select _id , _cid , dataarray from data order by _id desc ;",
                    null);
            if (cursor.moveToFirst()) // cursor is not empty
            {
                do {
                    DataVO dataVo = dataVOObjDeserializer.deserialize(cursor.getString(2));
                    // The inner try covers only the add, so a failure there skips one item and the
                    // loop goes on. A deserialization failure on the line above it leaves the
                    // outer catch and stops all remaining rows.
                    try {
                        content.getMap().add(dataVo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (cursor.moveToNext());
            }
        } // try
        catch (Exception exception) {
            System.out.println(tag + " :" + exception);
        } // catch
        finally {
            if (cursor != null) {
                cursor.close();
            } // if
        } // finally

        return content;
    }// getAllContent()

    /**
     * Upsert of a DataVO keyed by its own cid. New rows are inserted with bound values, and
     * existing ones are rewritten through updateData.
     */
    public final void saveData(final DataVO dataVO) {
        try {
            if (!hasRecord(dataVO.getCid(), "data", "_cid")) {
                final JSONSerializer value_jSonSerializer = new JSONSerializer();
                final String queryActioninserion = "INSERT INTO data(_cid, dataarray) values (?,?)";
                final SQLiteStatement statement = DatabaseHolder.getDatabase().compileStatement(queryActioninserion);
                String dataString = value_jSonSerializer.deepSerialize(dataVO);
                statement.bindString(1, dataVO.getCid());
                statement.bindString(2, dataString);
                statement.execute();
            } // if
            else {
                updateData(dataVO.getCid(), dataVO);
            } // else

        } // try
        catch (final Exception exception) {
            System.out.println(exception.toString());
        } // catch
    }// saveData()

    /**
     * Removes every pending-access row, so a later savePendingAccess leaves only the new row.
     */
    public static void clearPendingAccess() {
        try {
            final SQLiteStatement statement = DatabaseHolder.getDatabase().compileStatement("DELETE  FROM pending_access_table;");
            statement.execute();
        } // try
        catch (final Exception exception) {
            System.out.println(exception.toString());
        } // catch
    }// clearPendingAccess()

    /**
     * Always inserts a new row. The size string goes in pending_string_index, and nothing checks
     * for an existing row.
     */
    public static void savePendingAccess(String size, PendingAccessVO pendingAccessObj) {
        try {
            final JSONSerializer pendingAccessSerializer = new JSONSerializer();
            final SQLiteStatement statement = DatabaseHolder.getDatabase().compileStatement(
                    "INSERT INTO pending_access_table(pending_string_index, pending_string_vo) values (?,?)");
            String dataString = pendingAccessSerializer.deepSerialize(pendingAccessObj);
            statement.bindString(1, size);
            statement.bindString(2, dataString);
            statement.execute();

        } // try
        catch (final Exception exception) {
            System.out.println(exception.toString());
        } // catch
    }// savePendingAccess()

    /**
     * Reads all pending-access rows and returns the JSON of the last one read, or a new
     * PendingAccessVO when the table is empty. The query has no ORDER BY, so which row is last
     * follows SQLite's scan order.
     */
    public final PendingAccessVO getPendingAccess() {
        PendingAccessVO pendingAccessObj = new PendingAccessVO();
        JSONDeserializer<PendingAccessVO> pendingAccessDeserializer = new JSONDeserializer<PendingAccessVO>();
        Cursor cursor = null;
        try {
            cursor = DatabaseHolder.getDatabase().rawQuery("select _id , pending_string_index , pending_string_vo from pending_access_table;",
                    null);
            if (cursor.moveToFirst()) {
                do {
                    pendingAccessObj = pendingAccessDeserializer.deserialize(cursor.getString(2));
                } while (cursor.moveToNext());
            }
        } // try
        catch (Exception exception) {
            System.out.println(tag + " :" + exception);
        } // catch
        finally {
            if (cursor != null) {
                cursor.close();
            } // if
        } // finally

        return pendingAccessObj;
    }// getPendingAccess()

    /**
     * Upsert of seamless data keyed by the VO's IP address, which is stored in the wifi_id column.
     */
    public final void saveSeamlessData(final SeamlessDataVO seamlessDataVO) {
        try {
            if (!hasRecordFlag(seamlessDataVO.getIpAddress(), "seamless_data_table",
                    "wifi_id")) {
                final JSONSerializer value_jSonSerializer = new JSONSerializer();
                final String queryActioninserion = "INSERT INTO seamless_data_table(wifi_id, seamless_data) values (?,?)";
                final SQLiteStatement statement = DatabaseHolder.getDatabase()
                        .compileStatement(queryActioninserion);
                String dataString = value_jSonSerializer
                        .deepSerialize(seamlessDataVO);
                statement.bindString(1, seamlessDataVO.getIpAddress());
                statement.bindString(2, dataString);
                statement.execute();
            } // if
            else {
                updateSeamlessData(seamlessDataVO.getIpAddress(),
                        seamlessDataVO);
            } // else

        } // try
        catch (final Exception exception) {
            System.out.println(exception.toString());
        } // catch
    }// saveSeamlessData()

    /**
     * Counts all rows of pending_notifications_table, clicked or not, by stepping the cursor one
     * row at a time. Errors are swallowed, so a failure yields 0 or a partial count.
     */
    public static int countPendingNotifications() {
        int count = 0;
        Cursor cursor = null;
        try {
            cursor = DatabaseHolder.getDatabase().rawQuery("select * from pending_notifications_table;",
                    null);
            if (cursor.moveToFirst()) {
                do {
                    count++;
                } while (cursor.moveToNext());
            }
        } catch (Exception exception) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }// countPendingNotifications()

    /**
     * Same row count as countPendingNotifications, taken over the inbox table.
     */
    public static int countPendingInboxNotifications() {
        int count = 0;
        Cursor cursor = null;
        try {
            cursor = DatabaseHolder.getDatabase().rawQuery("select * from pending_inbox_notifications_table;",
                    null);
            if (cursor.moveToFirst()) {
                do {
                    count++;
                } while (cursor.moveToNext());
            }
        } catch (Exception exception) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }// countPendingInboxNotifications()


    /**
     * Counts only the rows whose _IsClicked is still 0. After clearPendingNotifications this drops
     * to 0 while the total count stays the same.
     */
    public static int countUnclickedNotifications() {
        int count = 0;
        Cursor cursor = null;
        try {
            cursor = DatabaseHolder.getDatabase().rawQuery("select _id from pending_notifications_table WHERE _IsClicked = 0;",
                    null);
            if (cursor.moveToFirst()) {
                do {
                    count++;
                } while (cursor.moveToNext());
            }
        } catch (Exception exception) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }// countUnclickedNotifications()

    /**
     * Returns the message text of every unclicked pending notification, newest _id first. An empty
     * list means none, or a failed query.
     */
    public static ArrayList<String> getUnclickedMessages() {
        ArrayList<String> pendingNotifications = new ArrayList<String>();
        Cursor cursor = null;
        try {
            cursor = DatabaseHolder.getDatabase().rawQuery("select _message from pending_notifications_table WHERE _IsClicked = 0 order by _id desc ;",
                    null);
            if (cursor.moveToFirst()) {
                do {
                    pendingNotifications.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
        } catch (Exception exception) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return pendingNotifications;
    }// getUnclickedMessages()


    /**
     * Always inserts with _IsClicked 0, so the same message can be stored more than once. Every
     * copy is counted and listed.
     */
    public static void savePendingNotification(String message) {
        try {
            final SQLiteStatement statement = DatabaseHolder.getDatabase().compileStatement(
                    "INSERT INTO pending_notifications_table(_message , _IsClicked) values (?,?)");
            statement.bindString(1, message);
            statement.bindLong(2, 0);
            statement.execute();

        } // try
        catch (final Exception exception) {
        } // catch
    }// savePendingNotification()


    /**
     * Inserts an inbox notification only if no row already has the same _message text, so repeated
     * messages produce one row.
     */
    public final void savePendingInboxNotification(String message) {
        try {
            if (!hasRecord(message, "pending_inbox_notifications_table", "_message")) {
                final SQLiteStatement statement = DatabaseHolder.getDatabase().compileStatement(
                        "INSERT INTO pending_inbox_notifications_table(_message , _IsClicked) values (?,?)");
                statement.bindString(1, message);
                statement.bindLong(2, 0);
                statement.execute();
            }
        } // try
        catch (final Exception exception) {
        } // catch
    }// savePendingInboxNotification()

    /**
     * Used on migration: empties the app's tables while keeping the data rows whose _cid is among
     * the downloading video ids. user_id_table, meta_data_table and video_downloading_table are
     * not touched here, unlike deleteAllDataExcept.
     */
    public final void deleteAllOldDataOnMigration(final Context context) {
        try {
            if (tableExists("data")) {
                ArrayList<String> ids = getDownloadingVideoIds();
                String query = "DELETE  FROM data WHERE _cid NOT IN ( ";
                // Builds an unquoted NOT IN list. For ids ["10","11"] the text becomes DELETE
                // FROM data WHERE _cid NOT IN ( 10, 11 ); with each id read as a SQL literal.
                for (int i = 0; i < ids.size(); i++) {
                    if (i == ids.size() - 1) {
                        query += ids.get(i) + " );";
                    }// if
                    else {
                        query += ids.get(i) + ", ";
                    }// else
                }// for
                // With no ids the built text would still be open, so it is replaced by a plain
                // DELETE that empties the data table.
                if (ids.isEmpty()) {
                    query = "DELETE  FROM data;";
                }
                // Any exception here or in a later step ends the try, so the remaining tables keep
                // their rows and the error goes to the log.
                final SQLiteStatement statement = DatabaseHolder.getDatabase().compileStatement(query);
                statement.execute();
            }
            if (tableExists("seamless_data_table")) {
                final SQLiteStatement statement = DatabaseHolder.getDatabase()
                        .compileStatement(
                                "DELETE  FROM seamless_data_table;");
                statement.execute();
            }
            if (tableExists("pending_access_table")) {
                final SQLiteStatement statement = DatabaseHolder.getDatabase()
                        .compileStatement(
                                "DELETE  FROM pending_access_table;");
                statement.execute();
            }
            if (tableExists("settings_table")) {
                final SQLiteStatement statement = DatabaseHolder.getDatabase()
                        .compileStatement(
                                "DELETE  FROM settings_table;");
                statement.execute();
            }
            if (tableExists("settingstemp_table")) {
                final SQLiteStatement statement = DatabaseHolder.getDatabase()
                        .compileStatement(
                                "DELETE  FROM settingstemp_table;");
                statement.execute();
            }
            if (tableExists("notifications_table")) {
                final SQLiteStatement statement = DatabaseHolder.getDatabase()
                        .compileStatement(
                                "DELETE  FROM notifications_table;");
                statement.execute();
            }
            if (tableExists("offlline_days_table")) {
                final SQLiteStatement statement = DatabaseHolder.getDatabase()
                        .compileStatement(
                                "DELETE  FROM offlline_days_table;");
                statement.execute();
            }
            if (tableExists("file_uploading_table")) {
                final SQLiteStatement statement = DatabaseHolder.getDatabase()
                        .compileStatement(
                                "DELETE  FROM file_uploading_table;");
                statement.execute();
            }
            if (tableExists("sent_draft_table")) {
                final SQLiteStatement statement = DatabaseHolder.getDatabase()
                        .compileStatement(
                                "DELETE  FROM sent_draft_table;");
                statement.execute();
            }
            if (tableExists("bookmark_table")) {
                final SQLiteStatement statement = DatabaseHolder.getDatabase()
                        .compileStatement(
                                "DELETE  FROM bookmark_table;");
                statement.execute();
            }
            if (tableExists("notifications_table")) {
                final SQLiteStatement statement = DatabaseHolder.getDatabase()
                        .compileStatement(
                                "DELETE  FROM notifications_table;");
                statement.execute();
            }
            if (tableExists("cache_table")) {
                final SQLiteStatement statement = DatabaseHolder.getDatabase()
                        .compileStatement(
                                "DELETE  FROM cache_table;");
                statement.execute();
            }
            if (tableExists("knowledge_feeds_table")) {
                final SQLiteStatement statement = DatabaseHolder.getDatabase()
                        .compileStatement(
                                "DELETE  FROM knowledge_feeds_table;");
                statement.execute();
            }
            if (tableExists("saveToDownloads")) {
                final SQLiteStatement statement = DatabaseHolder.getDatabase()
                        .compileStatement(
                                "DELETE  FROM saveToDownloads;");
                statement.execute();
            }
            if (tableExists("tempCacheLongJSON")) {
                final SQLiteStatement statement = DatabaseHolder.getDatabase()
                        .compileStatement(
                                "DELETE  FROM tempCacheLongJSON;");
                statement.execute();
            }
            if (tableExists("reshareAuthorList_table")) {
                final SQLiteStatement statement = DatabaseHolder.getDatabase()
                        .compileStatement(
                                "DELETE  FROM reshareAuthorList_table;");
                statement.execute();
            }
            if (tableExists("pending_inbox_notifications_table")) {
                final SQLiteStatement statement = DatabaseHolder.getDatabase()
                        .compileStatement(
                                "DELETE  FROM pending_inbox_notifications_table;");
                statement.execute();
            }
            if (tableExists("pending_notifications_table")) {
                final SQLiteStatement statement = DatabaseHolder.getDatabase()
                        .compileStatement(
                                "DELETE  FROM pending_notifications_table;");
                statement.execute();
            }
            if (tableExists("inbox_cache_table")) {
                final SQLiteStatement statement = DatabaseHolder.getDatabase()
                        .compileStatement(
                                "DELETE  FROM inbox_cache_table;");
                statement.execute();
            }
        } // try
        catch (final Exception exception) {
            // The log call needs the device id, so it goes through AppState with the same context
            // that was passed in.
            AppUtils.logError(555, "deleteAllOldDataFromDB_OnMigration() Exception Message:" + exception.toString(), AppState.getInstance().getDeviceId(context), context, exception);
            exception.printStackTrace();
        } // catch
    }// deleteAllOldDataFromDB_OnMigration()

    /**
     * Returns the DataVOs of data rows whose _cid is not in ids. Each id is added unquoted to a
     * NOT IN list, as in deleteAllOldDataOnMigration.
     */
    public final ArrayList<DataVO> getDataExcluding(final ArrayList<String> ids) {
        Cursor cursor = null;
        ArrayList<String> cids = new ArrayList<String>();
        JSONDeserializer<DataVO> dataVODeserializer = new JSONDeserializer<DataVO>();
        ArrayList<DataVO> dataList = new ArrayList<DataVO>();
        try {
            if (tableExists("video_downloading_table")) {
                String query = "Select " + "_videocid FROM video_downloading_table"
                        + " WHERE _videocid NOT IN ( ";
                for (int i = 0; i < ids.size(); i++) {
                    if (i == ids.size() - 1) {
                        query += ids.get(i) + " );";
                    }// if
                    else {
                        query += ids.get(i) + ", ";
                    }// else
                }// for
                // With no ids the query ends as NOT IN (  ). SQLite accepts an empty list, and NOT
                // IN an empty list is true for every row.
                if (ids.isEmpty()) query += " );";

                cursor = DatabaseHolder.getDatabase().rawQuery(query, null);
                if (cursor.moveToFirst()) {
                    do {
                        cids.add(cursor.getString(0));
                    } while (cursor.moveToNext());
                }
            } // if
            // This second query runs on the same cursor variable, and the rows it returns are what
            // the method hands back.
            if (tableExists("data")) {
                String query = "Select " + "dataarray FROM data WHERE _cid NOT IN ( ";
                for (int i = 0; i < ids.size(); i++) {
                    if (i == ids.size() - 1) {
                        query += ids.get(i) + " );";
                    }// if
                    else {
                        query += ids.get(i) + ", ";
                    }// else
                }// for
                if (ids.isEmpty()) query += " );";
                cursor = DatabaseHolder.getDatabase().rawQuery(query, null);
                if (cursor.moveToFirst()) // cursor is not empty
                {
                    do {
                        DataVO contentVO = new DataVO();
                        // Here the target class is given, so the rows are read as DataVO whatever
                        // type name the JSON carries.
                        dataList.add(dataVODeserializer.deserialize(cursor.getString(0), DataVO.class));
                    } while (cursor.moveToNext());
                }
            } // if
        } // try
        catch (final Exception exception) {
            exception.printStackTrace();
        } // catch
        finally {
            if (cursor != null) {
                cursor.close();
            } // if
        } // finally

        return dataList;
    }// getDataExcluding()

    /**
     * Deletes the rows whose key is not in ids from data, video_downloading_table and
     * saveToDownloads. The three tables share one unquoted id list.
     */
    public final void deleteDataExcluding(final ArrayList<String> ids) {
        try {
            if (tableExists("data")) {
                String query = "DELETE  FROM data WHERE _cid NOT IN ( ";
                for (int i = 0; i < ids.size(); i++) {
                    if (i == ids.size() - 1) {
                        query += ids.get(i) + " );";
                    }// if
                    else {
                        query += ids.get(i) + ", ";
                    }// else
                }// for
                // With an empty list, NOT IN (  ) is true for every row, so each of the three
                // tables is emptied completely.
                if (ids.isEmpty()) query += " );";
                final SQLiteStatement statement = DatabaseHolder.getDatabase().compileStatement(query);
                // Errors are swallowed by the outer catch. A failure on the data table also skips
                // the two deletes that follow.
                statement.execute();
            }
            if (tableExists("video_downloading_table")) {
                String query = "DELETE  FROM video_downloading_table WHERE _videocid NOT IN ( ";
                for (int i = 0; i < ids.size(); i++) {
                    if (i == ids.size() - 1) {
                        query += ids.get(i) + " );";
                    }// if
                    else {
                        query += ids.get(i) + ", ";
                    }// else
                }// for
                if (ids.isEmpty()) query += " );";
                final SQLiteStatement statement = DatabaseHolder.getDatabase().compileStatement(query);
                statement.execute();
            }
            if (tableExists("saveToDownloads")) {
                String query = "DELETE  FROM saveToDownloads WHERE _cid NOT IN ( ";
                for (int i = 0; i < ids.size(); i++) {
                    if (i == ids.size() - 1) {
                        query += ids.get(i) + " );";
                    }// if
                    else {
                        query += ids.get(i) + ", ";
                    }// else
                }// for
                if (ids.isEmpty()) query += " );";
                final SQLiteStatement statement = DatabaseHolder.getDatabase().compileStatement(query);
                statement.execute();
            }
        } // try
        catch (final Exception exception) {
        } // catch
    }// deleteDataExcluding()


    /**
     * Passes an empty marker, so user_id_table is cleared along with everything else.
     */
    public final void deleteAllData(final Context context) {
        deleteAllDataExcept(context, "");
    }

    /**
     * Empties every app table that exists. Passing exactly "wnc" as wnc keeps user_id_table and
     * its device, user and channel rows.
     */
    public final void deleteAllDataExcept(final Context context, String wnc) {
        try {
            if (tableExists("data")) {
                final SQLiteStatement statement = DatabaseHolder.getDatabase()
                        .compileStatement("DELETE  FROM data;");
                statement.execute();
            }
            if (tableExists("video_downloading_table")) {
                final SQLiteStatement statement = DatabaseHolder.getDatabase()
                        .compileStatement("DELETE  FROM video_downloading_table;");
                statement.execute();
            }
            if (tableExists("seamless_data_table")) {
                final SQLiteStatement statement = DatabaseHolder.getDatabase()
                        .compileStatement(
                                "DELETE  FROM seamless_data_table;");
                statement.execute();
            }
            // A plain equals check, so any value other than "wnc", including "WNC", clears the
            // user table.
            if (tableExists("user_id_table") && !wnc.equals("wnc")) {
                final SQLiteStatement statement = DatabaseHolder.getDatabase()
                        .compileStatement("DELETE  FROM user_id_table;");
                statement.execute();
            }
            if (tableExists("pending_access_table")) {
                final SQLiteStatement statement = DatabaseHolder.getDatabase()
                        .compileStatement(
                                "DELETE  FROM pending_access_table;");
                statement.execute();
            }
            if (tableExists("settings_table")) {
                final SQLiteStatement statement = DatabaseHolder.getDatabase()
                        .compileStatement(
                                "DELETE  FROM settings_table;");
                statement.execute();
            }
            // Unlike the migration clean-up, this also removes the meta-data row, so the next
            // saveMetaVO takes its insert path.
            if (tableExists("meta_data_table")) {
                final SQLiteStatement statement = DatabaseHolder.getDatabase()
                        .compileStatement(
                                "DELETE  FROM meta_data_table;");
                statement.execute();
            }
            if (tableExists("notifications_table")) {
                final SQLiteStatement statement = DatabaseHolder.getDatabase()
                        .compileStatement(
                                "DELETE  FROM notifications_table;");
                statement.execute();
            }
            if (tableExists("offlline_days_table")) {
                final SQLiteStatement statement = DatabaseHolder.getDatabase()
                        .compileStatement(
                                "DELETE  FROM offlline_days_table;");
                statement.execute();
            }
            if (tableExists("file_uploading_table")) {
                final SQLiteStatement statement = DatabaseHolder.getDatabase()
                        .compileStatement(
                                "DELETE  FROM file_uploading_table;");
                statement.execute();
            }
            if (tableExists("sent_draft_table")) {
                final SQLiteStatement statement = DatabaseHolder.getDatabase()
                        .compileStatement(
                                "DELETE  FROM sent_draft_table;");
                statement.execute();
            }
            if (tableExists("bookmark_table")) {
                final SQLiteStatement statement = DatabaseHolder.getDatabase()
                        .compileStatement(
                                "DELETE  FROM bookmark_table;");
                statement.execute();
            }
            if (tableExists("notifications_table")) {
                final SQLiteStatement statement = DatabaseHolder.getDatabase()
                        .compileStatement(
                                "DELETE  FROM notifications_table;");
                statement.execute();
            }
            if (tableExists("cache_table")) {
                final SQLiteStatement statement = DatabaseHolder.getDatabase()
                        .compileStatement(
                                "DELETE  FROM cache_table;");
                statement.execute();
            }
            if (tableExists("knowledge_feeds_table")) {
                final SQLiteStatement statement = DatabaseHolder.getDatabase()
                        .compileStatement(
                                "DELETE  FROM knowledge_feeds_table;");
                statement.execute();
            }
            if (tableExists("saveToDownloads")) {
                final SQLiteStatement statement = DatabaseHolder.getDatabase()
                        .compileStatement(
                                "DELETE  FROM saveToDownloads;");
                statement.execute();
            }
            if (tableExists("tempCacheLongJSON")) {
                final SQLiteStatement statement = DatabaseHolder.getDatabase()
                        .compileStatement(
                                "DELETE  FROM tempCacheLongJSON;");
                statement.execute();
            }
            if (tableExists("reshareAuthorList_table")) {
                final SQLiteStatement statement = DatabaseHolder.getDatabase()
                        .compileStatement(
                                "DELETE  FROM reshareAuthorList_table;");
                statement.execute();
            }
            if (tableExists("pending_inbox_notifications_table")) {
                final SQLiteStatement statement = DatabaseHolder.getDatabase()
                        .compileStatement(
                                "DELETE  FROM pending_inbox_notifications_table;");
                statement.execute();
            }
            if (tableExists("pending_notifications_table")) {
                final SQLiteStatement statement = DatabaseHolder.getDatabase()
                        .compileStatement(
                                "DELETE  FROM pending_notifications_table;");
                statement.execute();
            }
            if (tableExists("inbox_cache_table")) {
                final SQLiteStatement statement = DatabaseHolder.getDatabase()
                        .compileStatement(
                                "DELETE  FROM inbox_cache_table;");
                statement.execute();
            }
        } // try
        catch (final Exception exception) {
            AppUtils.logError(555, "deleteAllDataFromDB() Exception Message:" + exception.toString(), AppState.getInstance().getDeviceId(context), context, exception);
            exception.printStackTrace();
        } // catch
    }// deleteAllDataFromDB()

    /**
     * Saves a notification. When update is false, or no row exists for its cid, a new row is
     * always inserted. Otherwise the stored notification with the same description is rewritten,
     * and nothing is written when none matches.
     */
    public final void saveNotification(final NotificationsVO notificationsVO, final boolean update) {
        try {
            if (!update || !hasRecord(notificationsVO.getId(), "notifications_table", "_cid")) {
                final JSONSerializer value_jSonSerializer = new JSONSerializer();
                final String inserion = "INSERT INTO notifications_table(_cid, notification_vo) values (?,?)";
                final SQLiteStatement sqliteStatement = DatabaseHolder.getDatabase().compileStatement(inserion);

                String value = value_jSonSerializer.deepSerialize(notificationsVO);
                // Quotes are doubled even though the value is bound. The rewrite right after the
                // insert replaces this stored text with a fresh serialization.
                value = value.replaceAll("'", "''");
                sqliteStatement.bindString(1, notificationsVO.getId());
                sqliteStatement.bindString(2, value);
                sqliteStatement.execute();
                // last_insert_rowid belongs to the connection, so it must be read right after this
                // insert, before any other insert runs on the same database.
                int _id = getInstance().getLastInsertRowId();
                // The new row id is copied into the VO and written back through
                // updateNotification. The stored JSON then carries its own row id, which
                // findMatchingNotification reads later.
                notificationsVO.setUniqueId(_id);
                updateNotification(notificationsVO.getUniqueId(), notificationsVO);
            } // if
            else {
                // The incoming VO takes the unique id of the stored row with the same description,
                // so that row is overwritten, not a new one added.
                NotificationsVO vo = findMatchingNotification(notificationsVO);
                if (vo != null) {
                    updateNotification(vo.getUniqueId(), vo);
                }// if
            }// else

        } // try
        catch (final Exception exception) {

            System.out.println(exception.toString());

        } // catch
    }// saveNotification()

    /**
     * Returns SQLite's last inserted row id on this connection. Returns 0 when the query gives no
     * row or the text does not parse as an int.
     */
    private int getLastInsertRowId() {
        int id = 0;
        Cursor cursor = null;
        try {
            cursor = DatabaseHolder
                    .getDatabase()
                    .rawQuery(
                            "SELECT last_insert_rowid()",
                            null);
            if (cursor.moveToFirst()) {
                do {

                    id = Integer.parseInt(cursor.getString(0));
                } while (cursor.moveToNext());
            } // if
            else {
                id = 0;
            }
        } // try
        catch (Exception e) {
            System.out.println(tag + " :" + e);
        } // catch
        finally {
            if (cursor != null) {
                cursor.close();
            } // if
        } // finally
        return id;
    }

    /**
     * Finds a stored notification for the same cid whose description equals the incoming one,
     * ignoring case. Returns the incoming object with its unique id set to the stored one's, or
     * null.
     */
    private NotificationsVO findMatchingNotification(NotificationsVO notificationsVO) {
        try {
            if (hasRecord(notificationsVO.getId(), "notifications_table", "_cid")) {
                ArrayList<NotificationsVO> notificationsArr = getNotifications(notificationsVO.getId());
                for (int i = 0; i < notificationsArr.size(); i++) {
                    final NotificationsVO notificationVo = notificationsArr.get(i);
                    if (notificationVo.getDesc().equalsIgnoreCase(notificationsVO.getDesc())) {
                        // The stored object's unique id came from its JSON, which saveNotification
                        // set after the insert. Copying it here lets updateNotification target
                        // that exact row.
                        notificationsVO.setUniqueId(notificationVo.getUniqueId());
                        return notificationsVO;
                    }
                }
            }
        } catch (Exception exception) {
            System.out.println(exception.toString());
        }
        return null;
    }

    /**
     * Upsert of a device's identity row. A new device stores all seven values. An existing one has
     * only channel, channel_id, getAuthResp and user_id updated, while registration_id and
     * deviceRegistered stay as first stored.
     */
    public final void saveUserId(final String userid, final String deviceId,
                                 final String registrationId, final String getAuthResp,
                                 final String channel, final String deviceRegistered, final String channelId) {
        try {
            if (!hasRecord(deviceId, "user_id_table", "device_id")) {
                final String query = "INSERT INTO user_id_table"
                        + "(user_id, device_id,registration_id,getAuthResp,channel,channel_id,deviceRegistered)"
                        + " values (?,?,?,?,?,?,?)";
                final SQLiteStatement statement = DatabaseHolder
                        .getDatabase()
                        .compileStatement(query);

                // bindString throws on a null argument, so every one of these values must be
                // non-null for the insert to happen.
                statement.bindString(1, userid);
                statement.bindString(2, deviceId);
                statement.bindString(3, registrationId);
                statement.bindString(4, getAuthResp);
                statement.bindString(5, channel);
                statement.bindString(6, channelId);
                statement.bindString(7, deviceRegistered);
                statement.execute();
            } else {
                // Both branches write the same four columns and differ only in order, so an empty
                // channel overwrites the stored channel as well.
                if (!channel.equals("")) {
                    updateColumn(deviceId, channel,
                            "user_id_table", "channel", "device_id");
                    updateColumn(deviceId, channelId, "user_id_table",
                            "channel_id", "device_id");
                    updateColumn(deviceId, getAuthResp, "user_id_table",
                            "getAuthResp", "device_id");
                    updateColumn(deviceId, userid, "user_id_table",
                            "user_id", "device_id");
                } else {
                    updateColumn(deviceId, userid, "user_id_table",
                            "user_id", "device_id");
                    updateColumn(deviceId, channel,
                            "user_id_table", "channel", "device_id");
                    updateColumn(deviceId, channelId, "user_id_table",
                            "channel_id", "device_id");
                    updateColumn(deviceId, getAuthResp, "user_id_table",
                            "getAuthResp", "device_id");
                }

            } // else if
        } // try
        catch (final Exception exception) {
            System.out.println(exception.toString());
        } // catch
    }// saveUserId()

    /**
     * True only when __IsFav of the bookmark row for cid reads as the integer 1. A missing row,
     * another value or an error gives false.
     */
    public final boolean isFavourite(final String cid) {

        int isFavourite = 0;
        Cursor cursor = null;
        try {
            cursor = DatabaseHolder.getDatabase().rawQuery("select __IsFav from bookmark_table where _cid = " + cid + ";", null);
            if (cursor.moveToFirst()) // if cursor is not empty
            {
                isFavourite = cursor.getInt(0);

                if (isFavourite == 1) {
                    return true;
                }// if
            } // if
        } // try
        catch (Exception exception) {
            System.out.println(tag + " :" + exception);
        } // catch
        finally {
            if (cursor != null) {
                cursor.close();
            } // if
        } // finally

        return false;

    }// isFavourite()

    /**
     * Returns the DataVO kept for cid in knowledge_feeds_table, or a new DataVO when there is
     * none. The JSON is read as DataVO whatever type it names.
     */
    public static DataVO getKnowledgeFeedContent(final String cid) {

        Cursor cursor = null;
        JSONDeserializer<DataVO> dataVOObjDeserializer = new JSONDeserializer<DataVO>();
        DataVO data = new DataVO();
        try {
            cursor = DatabaseHolder
                    .getDatabase()
                    .rawQuery(
                            "select knowledge_feed_content from knowledge_feeds_table WHERE _cid = '" + cid + "';",
                            null);

            if (cursor.moveToFirst()) // cursor is not empty
            {
                do {
                    data = dataVOObjDeserializer.deserialize(cursor
                            .getString(0), DataVO.class);
                } while (cursor.moveToNext());
            }
        } // try
        catch (Exception exception) {
            exception.printStackTrace();
        } // catch
        finally {
            if (cursor != null) {
                cursor.close();
            } // if
        } // finally

        return data;

    }// getKnowledgeFeedContent()

    /**
     * Returns the cached inbox item for cid, deserializing column 0 of select * as a DataVO.
     * Returns a new DataVO when there is no row.
     */
    public static DataVO getInboxCache(final String cid) {

        Cursor cursor = null;
        JSONDeserializer<DataVO> dataVOObjDeserializer = new JSONDeserializer<DataVO>();
        DataVO data = new DataVO();
        try {
            cursor = DatabaseHolder
                    .getDatabase()
                    .rawQuery(
                            "select * from inbox_cache_table WHERE _cid = '" + cid + "';", null);

            if (cursor.moveToFirst()) // cursor is not empty
            {
                do {
                    data = dataVOObjDeserializer.deserialize(cursor
                            .getString(0), DataVO.class);
                } while (cursor.moveToNext());
            }
        } // try
        catch (Exception exception) {
            exception.printStackTrace();
        } // catch
        finally {
            if (cursor != null) {
                cursor.close();
            } // if
        } // finally

        return data;

    }// getInboxCache()

    /**
     * Rewrites the feed JSON for cid, placed unquoted. If no feed row exists, nothing is written
     * and the success log still runs.
     */
    public static void updateKnowledgeFeedContent(final String cid, final DataVO contentVO) {
        try {
            final JSONSerializer value_jSonSerializer = new JSONSerializer();
            String dataString = value_jSonSerializer.deepSerialize(contentVO);

            dataString = dataString.replaceAll("'", "''");
            final String query = "UPDATE knowledge_feeds_table SET knowledge_feed_content = '"
                    + dataString + "' WHERE _cid = " + cid + ";";
            final SQLiteStatement statement = DatabaseHolder.getDatabase().compileStatement(query);
            statement.execute();
            Log.d("updateKnowledgeFeedContent", "updated suceessfully");
        } // try
        catch (final Exception exception) {
            exception.printStackTrace();
        } // catch
    }// updateKnowledgeFeedContent()

    /**
     * Saves a long JSON for cid in the temporary cache. An existing row gets new JSON and a new
     * timestamp; otherwise cacheLongJsonWithLimit adds it under the 25-row cap.
     */
    public final void saveTempLongJson(final String cid, final DataVO contentVO) {
        try {
            if (hasRecord(cid, "tempCacheLongJSON", "_cid")) {
                final JSONSerializer value_jSonSerializer = new JSONSerializer();
                String dataString = value_jSonSerializer.deepSerialize(contentVO);

                dataString = dataString.replaceAll("'", "''");
                // Refreshing the timestamp makes this row the newest, so it is the last in line
                // when cacheLongJsonWithLimit overwrites the oldest entry.
                final String query = "UPDATE tempCacheLongJSON SET long_json = '" + dataString + "'" + ", timestamp = '" + System.currentTimeMillis() + "' WHERE _cid = " + cid + ";";
                final SQLiteStatement statement = DatabaseHolder.getDatabase().compileStatement(query);
                statement.execute();
            } else getInstance().cacheLongJsonWithLimit(cid, contentVO);
        } // try
        catch (final Exception exception) {
            exception.printStackTrace();
        } // catch
    }// saveTempLongJson()

    /**
     * Upsert of the favourite flag and like count for cid. A new row gets only these two columns,
     * and __IsBookMarked takes the table's default.
     */
    public static void saveBookmarkFav(final String cid, final int isFavourite, final int likeCount) {
        try {
            if (!getInstance().hasRecord(cid, "bookmark_table", "_cid")) {
                final String queryActioninserion = "INSERT INTO bookmark_table(_cid, __IsFav, __LikeCount) values (?,?,?)";

                final SQLiteStatement statement = DatabaseHolder.getDatabase().compileStatement(queryActioninserion);

                statement.bindString(1, cid);
                statement.bindLong(2, isFavourite);
                statement.bindLong(3, likeCount);
                statement.execute();
            } // if
            else {
                // The numbers are written as quoted text. isFavourite reads the column back with
                // getInt, which returns 1 for a stored '1'.
                final String updateQuery = "UPDATE bookmark_table SET __IsFav = '"
                        + isFavourite + "' , __LikeCount = '" + likeCount + "'" + " WHERE _cid = " + cid
                        + ";";
                final SQLiteStatement statement = DatabaseHolder.getDatabase().compileStatement(updateQuery);
                statement.execute();
            }
        } // try
        catch (final Exception exception) {
            System.out.println(exception.toString());
        } // catch
    }// saveBookmarkFav()

    /**
     * Returns every cached DataVO for one category, in the order the query returns them. The
     * category id is unquoted, so it is matched as a SQL literal.
     */
    public final LinkedList<DataVO> getCacheForCategory(final String categoryId) {

        Cursor cursor = null;
        LinkedList<DataVO> dataList = new LinkedList<DataVO>();
        JSONDeserializer<DataVO> dataVOObjDeserializer = new JSONDeserializer<DataVO>();
        try {
            cursor = DatabaseHolder
                    .getDatabase()
                    .rawQuery(
                            "select _cid , _categoryid , dataarray from cache_table where _categoryid = "
                                    + categoryId + ";",
                            null);

            if (cursor.moveToFirst()) // cursor is not empty
            {
                do {
                    DataVO contentVO = new DataVO();
                    // Column 2 is dataarray. The fresh DataVO made just above is replaced by the
                    // deserialized one.
                    contentVO = dataVOObjDeserializer.deserialize(cursor
                            .getString(2));
                    dataList.add(contentVO);

                } while (cursor.moveToNext());
            }
        } // try
        catch (Exception exception) {
            System.out.println(tag + " :" + exception);
        } // catch
        finally {
            if (cursor != null) {
                cursor.close();
            } // if
        } // finally

        return dataList;

    }// getCacheForCategory()

    /**
     * Returns every inbox-cache row with the highest _cid first, deserializing column 1 of select
     * * as the item.
     */
    public final LinkedList<DataVO> getInboxCacheList() {

        Cursor cursor = null;
        LinkedList<DataVO> dataList = new LinkedList<DataVO>();
        JSONDeserializer<DataVO> dataVOObjDeserializer = new JSONDeserializer<DataVO>();
        try {
            cursor = DatabaseHolder
                    .getDatabase()
                    .rawQuery(
                            "select * from inbox_cache_table  order by  _cid desc ;",
                            null);

            if (cursor.moveToFirst()) // cursor is not empty
            {
                do {
                    DataVO contentVO = new DataVO();
                    contentVO = dataVOObjDeserializer.deserialize(cursor
                            .getString(1));
                    dataList.add(contentVO);

                } while (cursor.moveToNext());
            }
        } // try
        catch (Exception exception) {
            System.out.println(tag + " :" + exception);
        } // catch
        finally {
            if (cursor != null) {
                cursor.close();
            } // if
        } // finally

        return dataList;

    }// getInboxCacheList()

    /**
     * Upsert of the bookmark flag for cid. A new row sets only __IsBookMarked, and the favourite
     * and like columns take their defaults.
     */
    public static void saveBookmarkMarked(final String cid, final int isBookMarked) {
        try {
            if (!getInstance().hasRecord(cid, "bookmark_table", "_cid")) {
                final String queryActioninserion = "INSERT INTO bookmark_table(_cid, __IsBookMarked) values (?,?)";

                final SQLiteStatement statement = DatabaseHolder.getDatabase().compileStatement(queryActioninserion);

                statement.bindString(1, cid);
                statement.bindLong(2, isBookMarked);
                statement.execute();
            } // if
            else {
                final String updateQuery = "UPDATE bookmark_table SET __IsBookMarked = '"
                        + isBookMarked + "' WHERE _cid = " + cid
                        + ";";
                final SQLiteStatement statement = DatabaseHolder.getDatabase().compileStatement(updateQuery);
                statement.execute();
            }
        } // try
        catch (final Exception exception) {
            System.out.println(exception.toString());
        } // catch
    }// saveBookmarkMarked()

    /**
     * Get the reshare authors stored for a CID
     *
     * @return list of KnowledgeFeedReshareAuthors
     */
    public final List<KnowledgeFeedReshareAuthors> getReshareAuthors(final String cid) {
        // Returns the reshare-author list stored for cid, or an empty list when none is stored.
        // The last matching row wins.
        List<KnowledgeFeedReshareAuthors> authorArray = new ArrayList<KnowledgeFeedReshareAuthors>();
        JSONDeserializer<List<KnowledgeFeedReshareAuthors>> uploadedVODeserializer = new JSONDeserializer<List<KnowledgeFeedReshareAuthors>>();
        Cursor cursor = null;
        try {
            cursor = DatabaseHolder
                    .getDatabase()
                    .rawQuery(
                            "select * from "
                                    + "reshareAuthorList_table" + " WHERE "
                                    + "_cid" + " = '" + cid
                                    + "';", null);

            if (cursor.moveToFirst()) // cursor is not empty
            {
                do {
                    // The fourth column of select * is read as the JSON list, so this depends on
                    // the column order of reshareAuthorList_table.
                    authorArray = uploadedVODeserializer.deserialize(cursor.getString(3));
                } while (cursor.moveToNext());
            }
        } // try
        catch (Exception exception) {
            System.out.println(tag + " :" + exception);
        } // catch
        finally {
            if (cursor != null) {
                cursor.close();
            } // if
        } // finally

        return authorArray;

    }// getReshareAuthors()

    /**
     * True only when __IsBookMarked of the row for cid reads as 1. The cid is unquoted, as in
     * saveBookmarkMarked's update.
     */
    public final boolean isBookMarked(final String cid) {

        int isBookMarked = 0;
        Cursor cursor = null;
        try {
            cursor = DatabaseHolder.getDatabase().rawQuery("select __IsBookMarked from bookmark_table where _cid = " + cid + ";", null);
            if (cursor.moveToFirst()) // if cursor is not empty
            {
                isBookMarked = cursor.getInt(0);

                if (isBookMarked == 1) {
                    return true;
                }// if
            } // if
        } // try
        catch (Exception exception) {
            System.out.println(tag + " :" + exception);
        } // catch
        finally {
            if (cursor != null) {
                cursor.close();
            } // if
        } // finally

        return false;

    }// isBookMarked()

    /**
     * Reads the saved-download entry for cid, looking only at rows marked is_downloads = 1.
     * Returns an object with empty strings and zeros when none matches.
     */
    public final LongJsonVODownloadsDb getDownloadLongJson(final String cid) {

        Cursor cursor = null;
        String long_json = "";
        String celebCid = "";
        long is_downloads = 0, is_inbox = 0;
        try {
            // Rows stored with is_downloads 0 stay hidden until markDownloaded sets the flag.
            cursor = DatabaseHolder.getDatabase().rawQuery("select *  from saveToDownloads " +
                    "WHERE _cid = " + cid + " "
                    + "AND is_downloads = 1;", null);
            if (cursor.moveToFirst()) {
                while (true) {
                    Log.d("reading data from save to Downloads table", "");
                    // the JSON is only taken once the whole row has been read
                    final String rowJson = cursor.getString(cursor.getColumnIndex("long_json"));
                    // Columns are looked up by name, so this does not depend on the column order
                    // of saveToDownloads. The last matching row wins.
                    celebCid = cursor.getString(cursor.getColumnIndex("_cid"));
                    is_downloads = cursor.getLong(cursor.getColumnIndex("is_downloads"));
                    is_inbox = cursor.getLong(cursor.getColumnIndex("is_inbox"));
                    long_json = rowJson;
                    if (!cursor.moveToNext())
                        break;
                } // while
            } // if cursor
        } // try
        catch (Exception exception) {
            exception.printStackTrace();
            Log.d("exception while reading", "getLongJsonFromSavedDownloads");
            System.out.println(tag + " :" + exception);
        } // catch
        finally {
            if (cursor != null) {
                cursor.close();
            } // if
        } // finally
        return new LongJsonVODownloadsDb(celebCid, long_json, is_downloads, is_inbox);
    }// getLongJsonFromSavedDownloads()

    /**
     * Get the cached long JSON of a CID
     *
     * @return LongJsonVO
     */
    public final LongJsonVO getTempLongJson(final String cid) {

        // Returns the cached JSON text for cid as a raw string without deserializing it. Both
        // fields stay empty when the cache has no row.
        Cursor cursor = null;
        DataVO contentVO = new DataVO();
        JSONDeserializer<DataVO> dataVOObjDeserializer = new JSONDeserializer<DataVO>();
        String long_json = "";
        String celebCid = "";

        try {
            cursor = DatabaseHolder.getDatabase().rawQuery("select *  from tempCacheLongJSON " +
                    "WHERE _cid = " + cid + ";", null);
            if (cursor.moveToFirst()) {
                while (true) {
                    Log.d("reading data from long json cache", "");
                    // the JSON is only taken once the whole row has been read
                    final String rowJson = cursor.getString(cursor.getColumnIndex("long_json"));
                    // Reads columns by name, as getDownloadLongJson does, and the last matching
                    // row wins.
                    celebCid = cursor.getString(cursor.getColumnIndex("_cid"));
                    long_json = rowJson;
                    if (!cursor.moveToNext())
                        break;
                } // while
            } // if cursor
        } // try
        catch (Exception exception) {
            exception.printStackTrace();
            Log.d("exception while reading", "");
            System.out.println(tag + " :" + exception);

        } // catch
        finally {
            if (cursor != null) {
                cursor.close();
            } // if
        } // finally
        return new LongJsonVO(celebCid, long_json);
    }// getTempLongJson()


    /**
     * Upsert of the reshare-author list keyed by feedId. The cid is stored alongside it, and
     * getReshareAuthors searches by that cid.
     */
    public static void saveReshareAuthors(final String feedId, final String cid,
                                          final List<KnowledgeFeedReshareAuthors> reshareAuthors) {
        final JSONSerializer value_jSonSerializer = new JSONSerializer();

        try {
            // Serializing a list that another thread changes at the same time can throw
            // ConcurrentModificationException, which is one of the two exception types caught
            // here.
            String dataString = value_jSonSerializer.deepSerialize(reshareAuthors);
            if (!reshareAuthorExists(feedId)) {

                final String query = "INSERT INTO reshareAuthorList_table"
                        + "(feed_id, _cid, reshare_author_list) "
                        + "values (?,?,?)";
                final SQLiteStatement statement = DatabaseHolder.getDatabase()
                        .compileStatement(query);
                statement.bindString(1, feedId);
                statement.bindString(2, cid);
                statement.bindString(3, dataString);
                statement.execute();
            } // if
            else {
                // The update path embeds the JSON in a literal, so its quotes are doubled here.
                // The insert path above binds the text and needs no doubling.
                dataString = dataString.replaceAll("'", "''");
                final String updateQuery = "UPDATE reshareAuthorList_table SET feed_id = '"
                        + feedId + "',_cid = '" + cid + "',reshare_author_list = '" + dataString + "' WHERE feed_id = '"
                        + feedId + "';";
                final SQLiteStatement statement = DatabaseHolder.getDatabase()
                        .compileStatement(updateQuery);
                statement.execute();
            }
        } catch (ConcurrentModificationException e) {
            e.printStackTrace();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }

    }// saveReshareAuthors()

    /**
     * True when at least one reshare row exists for feedId. False on no row or on a query error.
     */
    private static boolean reshareAuthorExists(final String feedId) {
        Cursor cursor = null;
        try {
            cursor = DatabaseHolder
                    .getDatabase()
                    .rawQuery(
                            "SELECT  * FROM "
                                    + "reshareAuthorList_table" + " WHERE "
                                    + "feed_id" + " = '" + feedId
                                    + "';", null);
            return cursor.getCount() > 0;
        } // try
        catch (Exception exception) {
            exception.printStackTrace();
        } // catch
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Deletes all inbox pending notifications when the table exists. Without the check, a database
     * lacking it would throw.
     */
    public final void clearPendingInboxIfExists() {
        try {
            if (tableExists("pending_inbox_notifications_table")) {
                final SQLiteStatement statement = DatabaseHolder.getDatabase().compileStatement("DELETE FROM pending_inbox_notifications_table;");
                statement.execute();
            }
        } // try
        catch (final Exception exception) {
            System.out.println(exception.toString());
        } // catch
    }

    /**
     * Upsert of a category cache item keyed by the pair (cid, categoryId). The insert stores
     * contentVO.getCid() as _cid, so the cid argument only drives the existence check and the
     * update.
     */
    public final void saveCache(final String cid, final String categoryId, final DataVO contentVO) {
        try {
            if (!existsWithTwoColumns(cid, categoryId, "cache_table", "_cid", "_categoryid")) {
                final JSONSerializer value_jSonSerializer = new JSONSerializer();
                final String queryActioninserion = "INSERT INTO cache_table(_cid, _categoryid, dataarray) values (?,?,?)";
                final SQLiteStatement statement = DatabaseHolder.getDatabase().compileStatement(queryActioninserion);
                String dataString = value_jSonSerializer.deepSerialize(contentVO);
                statement.bindString(1, contentVO.getCid());
                statement.bindString(2, categoryId);
                statement.bindString(3, dataString);
                statement.execute();
            } // if
            else {
                // The nested try keeps an update failure inside this branch, where it prints a
                // stack trace instead of reaching the outer handler.
                try {
                    final JSONSerializer value_jSonSerializer = new JSONSerializer();
                    String dataString = value_jSonSerializer.deepSerialize(contentVO);

                    dataString = dataString.replaceAll("'", "''");
                    final String query = "UPDATE cache_table SET dataarray = '"
                            + dataString + "' WHERE _cid = " + cid + " AND _categoryid = " + categoryId + ";";
                    final SQLiteStatement statement = DatabaseHolder.getDatabase().compileStatement(query);
                    statement.execute();
                } // try
                catch (final Exception exception) {
                    exception.printStackTrace();
                } // catch

            }
        } // try
        catch (final Exception exception) {
            System.out.println(exception.toString());
        } // catch
    }// saveCache()

    /**
     * True when some row of tableName matches both firstValue in firstColumn and secondValue in
     * secondColumn, each compared as a quoted string. False on no row or on error.
     */
    private Boolean existsWithTwoColumns(final String firstValue,
                                         final String secondValue, final String tableName, final String firstColumn,
                                         final String secondColumn) {
        Cursor cursor = null;
        try {
            cursor = DatabaseHolder
                    .getDatabase()
                    .rawQuery(
                            "SELECT " + firstColumn + " FROM " + tableName
                                    + " WHERE " + firstColumn + " = '" + firstValue
                                    + "' AND " + secondColumn + " = '" + secondValue
                                    + "';", null);
            return cursor.moveToFirst();

        } // try
        catch (Exception exception) {
            System.out.println(tag + " :" + exception);
        } // catch
        finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            } // if
        } // finally

        return false;
    }// existsWithTwoColumns()

    /**
     * Upsert of an inbox cache item. The existence check and the update use the cid argument, but
     * a new row takes its key from contentVO.getInbox_id().
     */
    public final void saveInboxCache(final String cid, final DataVO contentVO) {
        try {
            if (!hasRecord(cid, "inbox_cache_table", "_cid")) {
                final JSONSerializer value_jSonSerializer = new JSONSerializer();
                final String queryActioninserion = "INSERT INTO inbox_cache_table(_cid, dataarray) values (?,?)";
                final SQLiteStatement statement = DatabaseHolder.getDatabase().compileStatement(queryActioninserion);
                String dataString = value_jSonSerializer.deepSerialize(contentVO);
                statement.bindString(1, contentVO.getInbox_id());
                statement.bindString(2, dataString);
                statement.execute();

            } // if
            else {
                try {
                    final JSONSerializer value_jSonSerializer = new JSONSerializer();
                    String dataString = value_jSonSerializer.deepSerialize(contentVO);

                    dataString = dataString.replaceAll("'", "''");
                    final String query = "UPDATE inbox_cache_table SET dataarray = '"
                            + dataString + "' WHERE _cid = " + cid + ";";
                    final SQLiteStatement statement = DatabaseHolder.getDatabase().compileStatement(query);
                    statement.execute();
                } // try
                catch (final Exception exception) {
                    exception.printStackTrace();
                } // catch

            }
        } // try
        catch (final Exception exception) {
            System.out.println(exception.toString());
        } // catch
    }// saveInboxCache()

    /**
     * Empties the whole inbox cache when the table exists. Errors are swallowed.
     */
    public final void clearInboxCache() {
        try {
            if (tableExists("inbox_cache_table")) {
                final SQLiteStatement statement = DatabaseHolder.getDatabase().compileStatement("DELETE  FROM inbox_cache_table;");
                statement.execute();
            }
        } // try
        catch (final Exception exception) {
        } // catch
    }// clearInboxCache()

    /**
     * Deletes one category's cached items. There is no try here, so an SQLite error reaches the
     * caller.
     */
    public final void clearCacheForCategory(final String categoryId) {

        if (tableExists("cache_table")) {
            final SQLiteStatement statement = DatabaseHolder.getDatabase().compileStatement(
                    "DELETE  FROM cache_table WHERE _categoryid = "
                            + categoryId + ";");
            statement.execute();
        }// if
    }// clearCacheForCategory()


    /**
     * Flags the saved-download row for cid with is_downloads '1', which makes it visible to
     * getDownloadLongJson. Only SQLiteException is caught.
     */
    public static void markDownloaded(final String cid) {
        try {
            final String query = "UPDATE saveToDownloads SET is_downloads = '1' WHERE _cid = '" + cid + "';";
            final SQLiteStatement statement = DatabaseHolder
                    .getDatabase()
                    .compileStatement(query);
            statement.execute();
            Log.d("update done on downloads table", "updated");
        } // try
        catch (final SQLiteException exception) {
        } // catch
    }// markDownloaded()


    /**
     * Replaces the saved JSON of a download row for cid, placed unquoted, leaving its flags
     * unchanged.
     */
    public static void updateSavedLongJson(final String cid, final DataVO contentVO) {
        try {
            final JSONSerializer value_jSonSerializer = new JSONSerializer();
            String dataString = value_jSonSerializer.deepSerialize(contentVO);

            dataString = dataString.replaceAll("'", "''");
            final String query = "UPDATE saveToDownloads SET long_json = '"
                    + dataString + "' WHERE _cid = " + cid + ";";
            final SQLiteStatement statement = DatabaseHolder
                    .getDatabase()
                    .compileStatement(query);
            statement.execute();
        } // try
        catch (final Exception exception) {
            exception.printStackTrace();
        } // catch
    }// updateSavedLongJson()

    /**
     * Always inserts a new saved-download row with the given flags, so saving the same cid twice
     * leaves two rows. getDownloadLongJson then returns the last one read.
     */
    public static void saveToDownloads(final String cid, final DataVO contentVO,
                                        final long is_inbox, final long is_downloads) {
        try {
            Log.d("saving to downloads table", "start" + contentVO.toString());
            final JSONSerializer value_jSonSerializer = new JSONSerializer();
            final String queryActioninserion = "INSERT INTO saveToDownloads(_cid, long_json, is_inbox, is_downloads) " +
                    "values (?,?,?,?)";
            final SQLiteStatement statement = DatabaseHolder
                    .getDatabase()
                    .compileStatement(queryActioninserion);
            String dataString = value_jSonSerializer.deepSerialize(contentVO);
            statement.bindString(1, cid);
            statement.bindString(2, dataString);
            statement.bindLong(3, is_inbox);
            statement.bindLong(4, is_downloads);
            statement.execute();
            Log.d("saving to downloads table", "end");
        } // try
        catch (final Exception exception) {
        } // catch
    }// saveToDownloads()


    /**
     * Adds cid to the long-JSON cache, which is capped at 25 rows. Below the cap a new row is
     * inserted if cid is absent. At the cap the row with the smallest timestamp is overwritten in
     * place, so the count stays at 25.
     */
    public final void cacheLongJsonWithLimit(final String cid, final DataVO contentVO) {
        try {
            final long timeStamp = System.currentTimeMillis();
            final JSONSerializer value_jSonSerializer = new JSONSerializer();
            String contentString = value_jSonSerializer.deepSerialize(contentVO);
            // Example: with 24 rows the new cid is inserted, making 25. The next new cid finds 25,
            // which is not below 25, and replaces the oldest row.
            if (getTempCacheCount() < 25) {
                if (!hasRecord(cid, "tempCacheLongJSON", "_cid")) {
                    final String query = "INSERT INTO tempCacheLongJSON(_cid, long_json, timestamp) " +
                            "values (?,?,?)";
                    final SQLiteStatement statement = DatabaseHolder.getDatabase().compileStatement(query);
                    statement.bindString(1, cid);
                    statement.bindString(2, contentString);
                    statement.bindLong(3, timeStamp);
                    statement.execute();
                }// if
            }// if
            else {
                if (tableExists("tempCacheLongJSON")) {
                    long val = 0L;
                    // min(timestamp) is an aggregate query, so it returns exactly one row even on
                    // an empty table. The count check therefore passes whenever the query runs.
                    Cursor cursor = DatabaseHolder.getDatabase().rawQuery("SELECT min (timestamp) FROM tempCacheLongJSON;", null);
                    Log.d("cur count", "" + cursor.getCount());
                    if (cursor.getCount() > 0) {
                        Log.d("value inside cursor=", "" + cursor.toString());
                        if (cursor.moveToFirst()) {
                            do {
                                Log.d("value of item after min query", "" + cursor.getLong(0));
                                val = cursor.getLong(0);
                            } while (cursor.moveToNext());
                        }

                        // the oldest cached entry is overwritten with the new one
                        contentString = contentString.replaceAll("'", "''");
                        // Key, JSON and timestamp are all replaced, so the oldest entry is reused
                        // instead of deleted and re-inserted. Any row whose timestamp equals the
                        // minimum gets the new values.
                        String query = "UPDATE tempCacheLongJSON " +
                                "SET _cid = '" + cid + "'," +
                                "long_json = '" + contentString + "'," +
                                "timestamp = '" + System.currentTimeMillis() + "' " +
                                "WHERE timestamp = '" + val + "';";

                        final SQLiteStatement statement = DatabaseHolder.getDatabase().compileStatement(query);
                        statement.execute();
                        cursor.close();
                    } // if
                } // if
            }// else
        } // try
        catch (final Exception exception) {
        } // catch
    }// cacheLongJsonWithLimit()

    /**
     * Returns the number of rows in tempCacheLongJSON, or 0 when the query fails.
     * cacheLongJsonWithLimit compares this number with its cap.
     */
    private int getTempCacheCount() {
        Cursor cursor = null;
        int size = 0;
        try {
            cursor = DatabaseHolder
                    .getDatabase()
                    .rawQuery(
                            "select *  from tempCacheLongJSON;", null);
            if (cursor.getCount() == 0) {
                Log.d("size of cache long json table ", "if stmtnt =0");
            } else {
                size = cursor.getCount();
                Log.d("size of cache long json table", "" + size);
            }

        } // try
        catch (Exception exception) {
            exception.printStackTrace();
            Log.d("exception while getting count", "");
            System.out.println(tag + " :" + exception);

        } // catch

        Log.d("size of cache long json table", "returning size" + size);
        return size;
    }

    /**
     * Deletes every saved-download row for cid, placed unquoted. Only SQLiteException is caught.
     */
    public final void deleteFromDownloads(final String cid) {
        try {
            if (tableExists("saveToDownloads")) {
                final SQLiteStatement statement = DatabaseHolder.getDatabase()
                        .compileStatement(
                                "DELETE  FROM saveToDownloads WHERE _cid = "
                                        + cid + ";");
                statement.execute();
            }// if
        } // try
        catch (final SQLiteException exception) {
        } // catch
    }// deleteFromDownloads()

    /**
     * Always inserts a new pending submission for cid and the API name, so several submissions can
     * queue for the same pair.
     */
    public static void savePendingSubmission(String cid, String api, String dataString) {
        try {
            final SQLiteStatement statement = DatabaseHolder.getDatabase().compileStatement(
                    "INSERT INTO pending_submissions_table(_cid, _apiname, dataarray) values (?,?,?)");
            statement.bindString(1, cid);
            statement.bindString(2, api);
            statement.bindString(3, dataString);
            statement.execute();

        } // try
        catch (final Exception exception) {
        } // catch
    }// savePendingSubmission()


    /**
     * The WHERE clause tests only _cid, so every pending submission for that cid gets the new
     * text, whatever its _apiname.
     */
    public static void updatePendingSubmission(final String cid, final String dataString) {
        try {
            final String query = "UPDATE pending_submissions_table SET dataarray = ?"
                    + " WHERE _cid = " + cid + ";";
            final SQLiteStatement statement = DatabaseHolder.getDatabase().compileStatement(query);
            statement.bindString(1, dataString);
            statement.execute();
        } // try
        catch (final Exception exception) {
            exception.printStackTrace();
        } // catch
    }// updatePendingSubmission()


    /**
     * Returns every queued data string for the cid and API name in the order the query returns
     * them. An empty list means none, or a failed query.
     */
    public static ArrayList<String> getPendingSubmissions(final String mCid, final String api) {
        ArrayList<String> pendingSubmissionsList = new ArrayList<String>();
        Cursor cursor = null;
        try {
            cursor = DatabaseHolder
                    .getDatabase()
                    .rawQuery(
                            "SELECT dataarray FROM pending_submissions_table WHERE _cid = '"
                                    + mCid + "' AND _apiname = '" + api + "';",
                            null);
            if (cursor.moveToFirst()) {
                do {
                    pendingSubmissionsList.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }

        } catch (Exception exception) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return pendingSubmissionsList;
    }// getPendingSubmissions()


    /**
     * Removes the queued submissions for one cid and API name once the caller is done with them.
     * Errors are swallowed.
     */
    public final void deletePendingSubmission(final String mCid, final String api) {
        try {
            if (tableExists("pending_submissions_table")) {
                final SQLiteStatement statement = DatabaseHolder.getDatabase()
                        .compileStatement(
                                "DELETE FROM pending_submissions_table WHERE _cid ='"
                                        + mCid + "' AND _apiname = '" + api + "';");
                statement.execute();
            }// if
        } // try
        catch (final Exception exception) {
        } // catch
    }// deletePendingSubmission()

}
