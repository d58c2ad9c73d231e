/*
 * Keeps tagged, timestamped log strings in the SQLite table SCCheckLog and serves them back as an
 * array or as JSON. A single instance is created lazily from the application context. Each data
 * method first calls openDatabase, so the writable handle is opened on first use and then shared.
 * The public data methods are synchronized on the instance, so they never run at the same time.
 * queryLogsAsJson builds on queryLogs and wraps its rows as {"logs": [...]}.
 */
package net.jalvovia.client;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckLogStore
{
    private SQLiteDatabase database;
    private DatabaseHelper helper = null;
    private volatile static CheckLogStore instance = null;
    /**
     * Starts at 0 and is changed only by nextId in this class.
     */
    public static int counter = 0;

    /**
     * Post-increment returns the old value, so the first call gives 0, then 1, and so on.
     */
    public static int nextId() {
        return  counter++;
    }


    private CheckLogStore(Context context) {
        if (context != null) {
            helper = new DatabaseHelper(context);
        }
    }

    /**
     * Uses double-checked locking on the volatile field, so only one thread builds the instance.
     * It keeps the application context rather than the caller's context. If no instance exists yet
     * and context is null, this returns null.
     */
    public static CheckLogStore getInstance(@NonNull Context context) {
        if (instance == null) {
            synchronized (CheckLogStore.class) {
                if (instance == null && context != null) {
                    instance = new CheckLogStore(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Closing is best effort, and any exception is swallowed so callers in finally blocks are not
     * interrupted.
     */
    protected static void closeCursor(Cursor cursor) {
        try {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Opens the handle at most once per instance. On SQLException the field stays null, and each
     * caller's database != null check then makes it return its default result.
     */
    private void openDatabase() {
        if (database != null) {
            return;
        }
        try {
            database = helper.getWritableDatabase();
        } catch (SQLException e) {
            database = null;
        }
    }

    /**
     * conditionSymbol is appended straight after the column name and must hold one ? placeholder
     * for the timestamp. For example, "<?" with 1000 deletes rows with timestamp<1000. The method
     * returns true only if at least one row was removed. An exception is printed and gives false.
     */
    public synchronized boolean deleteLogs(long expiryTimeStamp, String conditionSymbol) {
        openDatabase();
        boolean result = false;
        if(database != null && database.isOpen()) {
            String selection = "timestamp" + conditionSymbol;
            String[] selectionArgs = {expiryTimeStamp + ""};
            long deleted = -1;
            try {
                deleted = database.delete("SCCheckLog", selection, selectionArgs);
            } catch (Exception e) {
                e.printStackTrace();
            }
            result = deleted > 0;
        }
        return result;
    }

    /**
     * SQLiteDatabase.insert returns the new row id, or -1 on failure, so result is true only for a
     * positive id.
     */
    public synchronized boolean insertLog(String tag,long timestamp, String content) {
        openDatabase();

        boolean result = false;
        if(database != null && database.isOpen()) {
            ContentValues cv = new ContentValues();
            cv.put("tag", tag);
            cv.put("timestamp", timestamp);
            cv.put("log", content);
            long id = database.insert("SCCheckLog", null, cv);
            result = id > 0;
        }
        return result;
    }

    /**
     * Builds the WHERE clause the same way as deleteLogs. A negative limit queries with no LIMIT
     * clause. The method returns null when the database could not be opened. The array is sized to
     * the row count, and the cursor is closed in finally even if the query throws.
     */
    public synchronized String[] queryLogs(long expiryTimeStamp, String conditionSymbol,long limit) {
        openDatabase();

        String[] result = null;
        Cursor cursor = null;
        if(database != null && database.isOpen()) {
            String[] columns = { "log" };
            String selection = "timestamp" + conditionSymbol;
            String[] selectionArgs= { expiryTimeStamp + "" };
            try {
                int position = 0;
                if(limit>=0) {
                    cursor = database.query("SCCheckLog", columns, selection, selectionArgs, null, null, null,""+limit);
                }else{
                    cursor = database.query("SCCheckLog", columns, selection, selectionArgs, null, null, null);
                }
                if(cursor != null) {
                    result = new String[cursor.getCount()];
                    while (cursor.moveToNext()) {
                        int logIndex = cursor.getColumnIndex("log");
                        // position advances only when the log column exists, so any unfilled slots
                        // stay null.
                        if(logIndex != -1){
                            result[position] = cursor.getString(logIndex);
                            position++;
                        }
                    }
                }
            }finally {
                closeCursor(cursor);
            }
        }
        return result;
    }

    /**
     * Joins the raw log strings into an array literal, so each stored log must already be valid
     * JSON text. For example, {"a":1} and {"b":2} give [{"a":1},{"b":2}], then
     * {"logs":[{"a":1},{"b":2}]}. If queryLogs returns null, the length access throws and the
     * Throwable catch leaves "[", so the output is {"logs":[]}. If parsing fails, the bare
     * bracketed string is returned instead.
     */
    public synchronized String queryLogsAsJson(long expiryTimeStamp, String conditionSymbol,long limit) {
        String json = "";
        json += "[";
        try {
            String[] logArray = queryLogs(expiryTimeStamp, conditionSymbol,limit);
            for (int i = 0; i < logArray.length; i++) {
                json += logArray[i] + ",";
            }
            // drop the trailing comma
            if (logArray.length > 0) {
                json = json.substring(0, json.length() - 1);
            }
        } catch (Throwable t) {

        }
        json += "]";

        try{
            JSONArray logs = new JSONArray(json);
            JSONObject param = new JSONObject();
            param.put("logs", logs);
            json = param.toString();
        }catch (JSONException e) {

        }
        return json;
    }

}
