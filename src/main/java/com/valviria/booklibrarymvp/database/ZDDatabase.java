/*
 * Stores a reading app's report data in a local SQLite database of five tables and offers add,
 * query and update methods for each table. One shared instance, obtained through getsInstance,
 * opens a single writable connection in its constructor through the nested SQLiteOpenHelper, and
 * every data method runs its statement on that connection. Inserts build ContentValues keyed by
 * the column-name constants in the nested Columns classes. Queries use SQLiteQueryBuilder with a
 * projection whose order the cursor-reading loops depend on, and they return lists newest first by
 * descending _id. The table schemas are built from the same constants, and a version change drops
 * and recreates every table.
 */
package com.valviria.booklibrarymvp.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import com.valviria.booklibrarymvp.database.model.DayReadLog;
import com.valviria.booklibrarymvp.database.model.FinishReadReport;
import com.valviria.booklibrarymvp.database.model.MonthSuggestBook;
import com.valviria.booklibrarymvp.database.model.TryReadReport;

import java.util.ArrayList;
import java.util.List;

public class ZDDatabase {
    /**
     * The file name the helper opens; changing it makes the helper create a fresh, empty database
     * instead of opening the existing one.
     */
    private static final String DATABASE_NAME = "zdebookreport.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on the next open, which here drops every
     * table, so stored reports are lost on that upgrade.
     */
    private static final int DATABASE_VERSION = 3;

    // table names, indexed by the constants below
    public static final String[] TABLE_NAMES = {"month_suggest", "try_read_report",
            "read_log","finish_read_report", "key_point_report"};

    /**
     * Each index constant must equal the position of its name in TABLE_NAMES; the schema strings
     * and every method choose their table through this pairing, so reordering one side without the
     * other sends statements to the wrong table.
     */
    public static final int MONTH_SUGGEST = 0;
    public static final int TRY_READ_REPORT = 1;
    public static final int READ_LOG = 2;
    public static final int FINISH_READ_REPORT = 3;
    public static final int KEY_POINT_REPORT = 4;

    /**
     * Holds the one shared instance, created lazily on the first getsInstance call and then kept
     * for the life of the process.
     */
    private static ZDDatabase sInstance;

    private Context mContext;
    /**
     * Opened once in the constructor and reused by every query, insert, update and delete in this
     * class.
     */
    private SQLiteDatabase mDb;
    private DatabaseHelper mDbHelper;

    /**
     * Builds the instance on the first call only; the context from that first call is the one
     * kept, and context arguments on later calls have no effect.
     */
    public static ZDDatabase getsInstance(Context context) {
        if(sInstance == null) {
            sInstance = new ZDDatabase(context);
        }

        return sInstance;
    }

    /**
     * Opening the writable database here is what runs DatabaseHelper.onCreate on a new install or
     * onUpgrade after a version bump, so the first getsInstance call does disk work and schema
     * setup.
     */
    private ZDDatabase(Context ctx) {
        mContext = ctx;
        mDbHelper = new DatabaseHelper(mContext);
        mDb = mDbHelper.getWritableDatabase();
        // Turns on write-ahead logging, which lets the platform run queries from several threads
        // in parallel with a write on this same database object.
        mDb.enableWriteAheadLogging();
    }
    //update tryreadreport finishsubmit
    public boolean UpdateTryReadRecordFinishSubmit(
            int userID, int bookID, long readTag, int finishSubmit)
    {
        // Changes only the finishsubmit column of rows matching user, book and readtag; returns
        // true when at least one row changed, false when none matched, and updates every match if
        // duplicates exist.
        ContentValues values = new ContentValues();
        values.put(ColumnsTryReadReport.FinishSubmit, finishSubmit);

        // Arguments bind in the order of the placeholders in the where clause below; for example
        // user 7, book 42 and readtag 1000 give {"7","42","1000"} for userid=? and bookid=? and
        // readtag=?.
        String[] whereArgs = new String[] {Long.toString(userID), Integer.toString(bookID), Long.toString(readTag)};
        String where = ColumnsTryReadReport.UserId + "=?" + " and " +
                ColumnsTryReadReport.BookId + "=?" + " and " +
                ColumnsTryReadReport.ReadTag + "=?";
        return mDb.update(TABLE_NAMES[TRY_READ_REPORT], values, where, whereArgs) > 0;
    }
    // add tryreadreport record, unless one with the same user, book and readtag exists
    public boolean AddTryReadRecord(int userID, int bookID, int progress, long readTag,
                             long finishTime, String deviceModel, int finishSubmit, long monthtag)
    {

        // Looks up existing rows with the same user, book and readtag first, so that triple is
        // treated as a unique key; progress, finish time, device model and the other arguments
        // play no part in the match.
        List<TryReadReport> tryReadReportLis = GetTryReadReport(userID, bookID, readTag);
        if (tryReadReportLis != null && tryReadReportLis.size() > 0)
        {
            Log.d("data","list bigger:"+tryReadReportLis.size());

            Log.d("data","item 1, devicemodel:"+tryReadReportLis.get(0).DeviceModel+" readtag:"+tryReadReportLis.get(0).ReadTag+" fini time:"+tryReadReportLis.get(0).FinishTime);

            // Returns true for an existing match without inserting or changing anything, so the
            // caller gets the same result whether the row was just added or was already there; a
            // second call with user 7, book 42, readtag 1000 and a new progress leaves the first
            // row's progress as it was.
            return true;
        }
        else  
        {
            Log.d("data","list size zero");
        }
        

        // Reached only when no matching row exists; the result is the insert's outcome.
        return AddTryReadRecordInternal(userID,  bookID,  progress,  readTag,
                 finishTime,  deviceModel,  finishSubmit, monthtag);

    }

    // get all the tryreadreport, last insert first...
    public List<TryReadReport> GetTryReadReportAll(int userID)
    {
        // Returns every try-read row for one user across all books and readtags, or an empty list,
        // not null, when there are none.
        SQLiteQueryBuilder qBuilder = new SQLiteQueryBuilder();

        String userID_s = Integer.toString(userID);

        // The cursor loop below reads columns by position, so this projection order must match the
        // getString indices 0 to 8.
        String[] projection = new String[]{
                ColumnsTryReadReport._ID,
                ColumnsTryReadReport.UserId,
                ColumnsTryReadReport.BookId,
                ColumnsTryReadReport.Progress,
                ColumnsTryReadReport.ReadTag,
                ColumnsTryReadReport.FinishTime,
                ColumnsTryReadReport.DeviceModel,
                ColumnsTryReadReport.FinishSubmit,
                ColumnsTryReadReport.MonthTag};

        String selection = ColumnsTryReadReport.UserId + "=?";

        String[]  mSelectionArgs = {userID_s};

        qBuilder.setTables(TABLE_NAMES[TRY_READ_REPORT]);
        // Sorting by _id descending gives newest insert first, because AUTOINCREMENT keys only
        // grow.
        Cursor qCursor = qBuilder.query(mDb, projection, selection, mSelectionArgs, null, null,
                ColumnsTryReadReport._ID + " desc");

        List<TryReadReport> returnList = new ArrayList<TryReadReport>();
        if(qCursor!=null)
        {
            while(qCursor.moveToNext()){
                TryReadReport tryreadreport = new TryReadReport();
                // Values come back as strings and are parsed into the model's numeric types; each
                // numeric column is expected to hold a number, since parseInt and parseLong throw
                // NumberFormatException on null or non-numeric text.
                tryreadreport.set_ID(Integer.parseInt(qCursor.getString(0)));
                tryreadreport.setUserId(Integer.parseInt(qCursor.getString(1)));
                tryreadreport.setBookId(Integer.parseInt(qCursor.getString(2)));
                tryreadreport.setProgress(Integer.parseInt(qCursor.getString(3)));
                tryreadreport.setReadTag(Long.parseLong(qCursor.getString(4)));
                tryreadreport.setFinishTime(Long.parseLong(qCursor.getString(5)));
                tryreadreport.setDeviceModel(qCursor.getString(6));
                tryreadreport.setFinishSubmit(Integer.parseInt(qCursor.getString(7)));
                // monthtag is declared INTEGER but read as a long; SQLite integers take up to 8
                // bytes, so values beyond the int range survive.
                tryreadreport.setMonthTag(Long.parseLong(qCursor.getString(8)));

                returnList.add(tryreadreport);
            }
            // The cursor is closed once every row has been copied into model objects, so the
            // returned list does not depend on it.
            qCursor.close();
        }
        return returnList;
    }

    // get tryreadreport matching user, book and readtag, last insert first
    public List<TryReadReport> GetTryReadReport(long userID, int bookID,  long readTag)
    {
        // Uses the same row mapping as GetTryReadReportAll but is narrowed to one user, book and
        // readtag; AddTryReadRecord treats a non-empty result as a reason to skip inserting.
        SQLiteQueryBuilder qBuilder = new SQLiteQueryBuilder();

        String userID_s = Long.toString(userID);
        String bookID_s = Integer.toString(bookID);
        String readTag_s = Long.toString(readTag);

        String[] projection = new String[]{
                ColumnsTryReadReport._ID,
                ColumnsTryReadReport.UserId,
                ColumnsTryReadReport.BookId,
                ColumnsTryReadReport.Progress,
                ColumnsTryReadReport.ReadTag,
                ColumnsTryReadReport.FinishTime,
                ColumnsTryReadReport.DeviceModel,
                ColumnsTryReadReport.FinishSubmit,
                ColumnsTryReadReport.MonthTag};

        String selection = ColumnsTryReadReport.UserId + "=?" + " and " +
                ColumnsTryReadReport.BookId + "=?" + " and " +
                ColumnsTryReadReport.ReadTag + "=?";

        // Arguments are bound as strings; SQLite applies the columns' INTEGER affinity when
        // comparing, so "42" matches a stored 42.
        String[]  mSelectionArgs = {userID_s, bookID_s, readTag_s};

        qBuilder.setTables(TABLE_NAMES[TRY_READ_REPORT]);
        Cursor qCursor = qBuilder.query(mDb, projection, selection, mSelectionArgs, null, null,
                ColumnsTryReadReport._ID + " desc");

        // Rows added through AddTryReadRecordInternal skip the duplicate check, so this list can
        // hold more than one entry, newest first.
        List<TryReadReport> returnList = new ArrayList<TryReadReport>();
        if(qCursor!=null)
        {
            while(qCursor.moveToNext()){
                TryReadReport tryreadreport = new TryReadReport();
                tryreadreport.set_ID(Integer.parseInt(qCursor.getString(0)));
                tryreadreport.setUserId(Integer.parseInt(qCursor.getString(1)));
                tryreadreport.setBookId(Integer.parseInt(qCursor.getString(2)));
                tryreadreport.setProgress(Integer.parseInt(qCursor.getString(3)));
                tryreadreport.setReadTag(Long.parseLong(qCursor.getString(4)));
                tryreadreport.setFinishTime(Long.parseLong(qCursor.getString(5)));
                tryreadreport.setDeviceModel(qCursor.getString(6));
                tryreadreport.setFinishSubmit(Integer.parseInt(qCursor.getString(7)));
                tryreadreport.setMonthTag(Long.parseLong(qCursor.getString(8)));

                returnList.add(tryreadreport);
            }
            qCursor.close();
        }
        return returnList;
    }


    // add tryreadreport record without checking for duplicates
    public boolean AddTryReadRecordInternal(int userID, int bookID, int progress, long readTag,
                             long finishTime, String deviceModel, int finishSubmit, long monthTag)
    {
        // Inserts one row with all eight data columns; SQLite assigns _id.
        ContentValues values = new ContentValues();
        values.put(ColumnsTryReadReport.UserId, userID);
        values.put(ColumnsTryReadReport.BookId, bookID);
        values.put(ColumnsTryReadReport.Progress, progress);
        values.put(ColumnsTryReadReport.ReadTag, readTag);
        values.put(ColumnsTryReadReport.FinishTime, finishTime);
        values.put(ColumnsTryReadReport.DeviceModel, deviceModel);
        values.put(ColumnsTryReadReport.FinishSubmit, finishSubmit);
        values.put(ColumnsTryReadReport.MonthTag, monthTag);

        // insert returns the new rowid, or -1 on failure; AUTOINCREMENT ids start at 1, so any
        // positive value means the row was stored.
        long  ret = mDb.insert(TABLE_NAMES[TRY_READ_REPORT], null, values);
        Log.d("db","add db rowId: " + ret);
        if (ret > 0)
        {
            return true;
        }
        return false;
    }

    private void DeleteMonthSuggestBook()
    {

       // A null where clause deletes every row of the table for all months; the returned count is
       // only logged.
       int ret = mDb.delete(TABLE_NAMES[MONTH_SUGGEST], null, null);
       Log.d("db","DeleteMonthSuggestBook:" + ret);
    }

    private boolean AddMonthSuggestBookInternal(int bookId, long monthtag)
    {
        // Called only from UpdateMonthSuggestBooks, whose loop ignores this result; -1 from insert
        // becomes false, as in the other inserts.
        ContentValues values = new ContentValues();
        values.put(ColumnsMonthSuggest.MonthTimeTag, monthtag);
        values.put(ColumnsMonthSuggest.BookId, bookId);

        long  ret = mDb.insert(TABLE_NAMES[MONTH_SUGGEST], null, values);
        Log.d("db","add MONTH_SUGGEST db rowId: " + ret + " MonthTag:"+monthtag+" BookId:"+bookId);
        if (ret > 0)
        {
            return true;
        }
        return false;
    }

    public List<MonthSuggestBook> GetMonthSuggestBook(long monthTag)
    {
        // Returns the books stored for exactly one month tag, newest insert first; a tag with no
        // rows gives an empty list.
        SQLiteQueryBuilder qBuilder = new SQLiteQueryBuilder();
        String[] projection = new String[]{
                ColumnsMonthSuggest._ID,
                ColumnsMonthSuggest.MonthTimeTag,
                ColumnsMonthSuggest.BookId};

        String monthTag_s = Long.toString(monthTag);
        String selection = ColumnsMonthSuggest.MonthTimeTag + "=?";

        String[]  mSelectionArgs = {monthTag_s};
        qBuilder.setTables(TABLE_NAMES[MONTH_SUGGEST]);
        Cursor qCursor = qBuilder.query(mDb, projection, selection, mSelectionArgs, null, null,
                ColumnsMonthSuggest._ID + " desc");

        List<MonthSuggestBook> returnList = new ArrayList<MonthSuggestBook>();
        if(qCursor!=null)
        {
            while(qCursor.moveToNext()){
                MonthSuggestBook monthSuggestBook = new MonthSuggestBook();
                // Indices 0 to 2 follow the projection order _id, monthtimetag, bookid.
                monthSuggestBook.set_ID(Integer.parseInt(qCursor.getString(0)));
                monthSuggestBook.setMonthTimeTag(Long.parseLong(qCursor.getString(1)));
                monthSuggestBook.setBookId(Integer.parseInt(qCursor.getString(2)));

                returnList.add(monthSuggestBook);
            }
            qCursor.close();
        }
        return returnList;
    }

    // update month suggest first delete now, then add new
    public void UpdateMonthSuggestBooks(List<MonthSuggestBook> books)
    {
        // The delete clears every month, not just the months in books, so afterwards the table
        // holds only the passed list; two books tagged for one month leave exactly two rows, and
        // an empty list leaves the table empty.
        DeleteMonthSuggestBook();
        for(int i=0; i<books.size(); i++) {
            // Each insert's result goes unchecked, and the method returns nothing either way.
            AddMonthSuggestBookInternal(books.get(i).BookId, books.get(i).MonthTimeTag);
        }
    }

    ///////////////////////////////////////////////////dayreadlog////////////////////////////////////////////

    public boolean AddDayReadLog(int bookId, long monthtag, long dayTimeTag, long lastReadTime, int progress) {
        // Inserts a new row on every call, even when one already exists for the same book, day tag
        // and month tag; UpdateDayReadLog is the method that changes an existing row.
        ContentValues values = new ContentValues();
        values.put(ColumnsReadLog.BookId, bookId);
        values.put(ColumnsReadLog.MonthTimeTag, monthtag);
        values.put(ColumnsReadLog.DayTimeTag, dayTimeTag);
        values.put(ColumnsReadLog.LastReadTime, lastReadTime);
        values.put(ColumnsReadLog.Progress, progress);

        long ret = mDb.insert(TABLE_NAMES[READ_LOG], null, values);
        Log.d("db", "add dayreadlog db rowId: " + ret);
        if (ret > 0) {
            return true;
        }
        return false;
    }

    /**
     * Returns every row of read_log with no filter, newest insert first.
     */
    public List<DayReadLog> getDayReadLogNeeded() {
        SQLiteQueryBuilder qBuilder = new SQLiteQueryBuilder();
        String[] projection = new String[]{
                ColumnsReadLog._ID,
                ColumnsReadLog.MonthTimeTag,
                ColumnsReadLog.DayTimeTag,
                ColumnsReadLog.BookId,
                ColumnsReadLog.LastReadTime,
                ColumnsReadLog.Progress,
        };

        qBuilder.setTables(TABLE_NAMES[READ_LOG]);
        Cursor qCursor = qBuilder.query(mDb, projection, null, null, null, null,
                ColumnsReadLog._ID + " desc");

        List<DayReadLog> returnList = new ArrayList<DayReadLog>();
        if (qCursor != null) {
            while (qCursor.moveToNext()) {
                DayReadLog dayReadLog = new DayReadLog();
                // Reads by position, following the projection order _id, monthtimetag, daytimetag,
                // bookid, lastreadtime, progress.
                dayReadLog.set_ID(Integer.parseInt(qCursor.getString(0)));
                dayReadLog.setMonthTimeTag(Long.parseLong(qCursor.getString(1)));
                dayReadLog.setDayTimeTag(Long.parseLong(qCursor.getString(2)));
                dayReadLog.setBookId(Integer.parseInt(qCursor.getString(3)));
                dayReadLog.setLastReadTime(Long.parseLong(qCursor.getString(4)));
                dayReadLog.setProgress(Integer.parseInt(qCursor.getString(5)));

                returnList.add(dayReadLog);
            }
            qCursor.close();
        }
        return returnList;
    }

    /**
     * Sets progress and last read time on rows matching book, day tag and month tag; returns false
     * when no such row exists and never inserts one.
     */
    public boolean UpdateDayReadLog(int bookId, int progress, long lastReadTime, long daytag, long monthTag) {
        ContentValues values = new ContentValues();
        values.put(ColumnsReadLog.Progress, progress);
        values.put(ColumnsReadLog.LastReadTime, lastReadTime);

        // Argument order follows the where clause, bookid then daytimetag then monthtimetag; for
        // example book 42, day tag 3 and month tag 1 give {"42","3","1"}.
        String[] whereArgs = new String[]{Integer.toString(bookId), Long.toString(daytag), Long.toString(monthTag)};
        String where = ColumnsReadLog.BookId + "=?" + " and " +
                ColumnsReadLog.DayTimeTag + "=?" + " and " +
                ColumnsReadLog.MonthTimeTag + "=?";

        return mDb.update(TABLE_NAMES[READ_LOG], values, where, whereArgs) > 0;
    }

    ///////////////////////////////////////////////////FinishReadReport////////////////////////////////////////////

    public boolean AddFinishReadLog(int bookId, long monthTag, int days, int finishSubmit) {
        // Inserts without looking for an existing book and month pair, so repeated calls add
        // repeated rows, which UpdateFinishReportFinishSubmit then changes together.
        ContentValues values = new ContentValues();
        values.put(ColumnsFinishReadReport.BookId, bookId);
        values.put(ColumnsFinishReadReport.MonthTimeTag, monthTag);
        values.put(ColumnsFinishReadReport.Days, days);
        values.put(ColumnsFinishReadReport.FinishSubmit, finishSubmit);

        long ret = mDb.insert(TABLE_NAMES[FINISH_READ_REPORT], null, values);
        Log.d("db", "add finishreadlog db rowId: " + ret);
        if (ret > 0) {
            return true;
        }
        return false;
    }


    /**
     * Returns all finish reports regardless of book, month or submit state, newest insert first.
     */
    public List<FinishReadReport> GetFinishReadReport() {
        SQLiteQueryBuilder qBuilder = new SQLiteQueryBuilder();
        String[] projection = new String[]{
                ColumnsFinishReadReport._ID,
                ColumnsFinishReadReport.MonthTimeTag,
                ColumnsFinishReadReport.BookId,
                ColumnsFinishReadReport.Days,
                ColumnsFinishReadReport.FinishSubmit
        };

        qBuilder.setTables(TABLE_NAMES[FINISH_READ_REPORT]);
        Cursor qCursor = qBuilder.query(mDb, projection, null, null, null, null,
                ColumnsFinishReadReport._ID + " desc");

        List<FinishReadReport> returnList = new ArrayList<FinishReadReport>();
        if (qCursor != null) {
            while (qCursor.moveToNext()) {
                FinishReadReport finishReadReport = new FinishReadReport();
                finishReadReport.set_ID(Integer.parseInt(qCursor.getString(0)));
                finishReadReport.setMonthTimeTag(Long.parseLong(qCursor.getString(1)));
                finishReadReport.setBookId(Integer.parseInt(qCursor.getString(2)));
                finishReadReport.setDays(Integer.parseInt(qCursor.getString(3)));
                finishReadReport.setFinishSubmit(Integer.parseInt(qCursor.getString(4)));

                returnList.add(finishReadReport);
            }
            qCursor.close();
        }
        return returnList;
    }

    /**
     * Changes finishsubmit on every row with this book and month tag; true means at least one row
     * matched.
     */
    public boolean UpdateFinishReportFinishSubmit(int bookId, long monthTag, int finishSubmit) {
        ContentValues values = new ContentValues();
        values.put(ColumnsFinishReadReport.FinishSubmit, finishSubmit);

        String[] whereArgs = new String[]{Integer.toString(bookId), Long.toString(monthTag)};
        String where = ColumnsFinishReadReport.BookId + "=?" + " and " +
                ColumnsFinishReadReport.MonthTimeTag + "=?";

        return mDb.update(TABLE_NAMES[FINISH_READ_REPORT], values, where, whereArgs) > 0;
    }

    /////////////////////////////////////////////////keypoint/////////////////////////////////////////////

    public boolean AddKeyPointReport(int bookId, int progress, long readTime, int keyPointType, int finishSubmit) {
        // The table also has a daytimetag column that is not set here, so rows from this method
        // store NULL there, because the schema gives that column no default.
        ContentValues values = new ContentValues();
        values.put(ColumnsKeyPointReport.BookId, bookId);
        values.put(ColumnsKeyPointReport.Progress, progress);
        values.put(ColumnsKeyPointReport.ReadTime, readTime);
        values.put(ColumnsKeyPointReport.KeyPointType, keyPointType);
        values.put(ColumnsKeyPointReport.FinishSubmit, finishSubmit);

        long ret = mDb.insert(TABLE_NAMES[KEY_POINT_REPORT], null, values);
        Log.d("db", "add keypoint db rowId: " + ret);
        if (ret > 0) {
            return true;
        }
        return false;
    }

    /**
     * Builds the schema when the database file is first created and rebuilds it on a version
     * change.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper{
        Context con;
        public DatabaseHelper(Context context) {
            // A null cursor factory selects the default cursor type; the name and version
            // constants decide which file opens and whether onUpgrade runs.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            Log.d("db","---DatabaseHelper constructor---");
            con = context;
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase){
            Log.d("db","################## database Create!!!!");
            // Runs when the file is first created and again from onUpgrade after the drops,
            // creating the five tables in TABLE_NAMES order.
            sqLiteDatabase.execSQL(MONTH_SUGGEST_CREATE_TABLE);
            sqLiteDatabase.execSQL(TRY_READ_REPORT_CREATE_TABLE);
            sqLiteDatabase.execSQL(READ_LOG_CREATE_TABLE);
            sqLiteDatabase.execSQL(FINISH_READ_CREATE_TABLE);
            sqLiteDatabase.execSQL(KEY_POINT_REPORT_CREATE_TABLE);
        }

        // drops every table and recreates them
        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion){
            Log.d("db","################## database onUpgrade oldVersion-!!!!" + oldVersion + " newVersion"+newVersion);
            // Iterates TABLE_NAMES, so a table created in onCreate but absent from that array
            // would not be dropped, and its plain CREATE TABLE would then fail because the table
            // already exists.
            for (int i=0; i<TABLE_NAMES.length; i++){
                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAMES[i]);
            }
            // Recreating through onCreate keeps a single schema definition; every stored row is
            // gone after this.
            onCreate(sqLiteDatabase);
        }
    }

    /**
     * These strings concatenate TABLE_NAMES entries during class initialization, so TABLE_NAMES
     * must stay declared above them, or it would still be null at this point.
     */
    private static final String MONTH_SUGGEST_CREATE_TABLE = "CREATE TABLE " +
            TABLE_NAMES[MONTH_SUGGEST] + " ("+
            ColumnsMonthSuggest._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "+
            ColumnsMonthSuggest.MonthTimeTag + " BIGINT, " +
            ColumnsMonthSuggest.BookId + " INTEGER" + " );";


    /**
     * Column order here need not match the projections, because the queries name their columns;
     * SQLite gives BIGINT and INTEGER the same integer affinity.
     */
    private static final String TRY_READ_REPORT_CREATE_TABLE  = "CREATE TABLE " +
            TABLE_NAMES[TRY_READ_REPORT] + " ("+
            ColumnsTryReadReport._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "+
            ColumnsTryReadReport.UserId + " INTEGER, " +
            ColumnsTryReadReport.BookId + " INTEGER, " +
            ColumnsTryReadReport.Progress + " INTEGER, " +
            ColumnsTryReadReport.ReadTag + " BIGINT, " +
            ColumnsTryReadReport.FinishTime + " BIGINT, " +
            ColumnsTryReadReport.DeviceModel + " TEXT, " +
            ColumnsTryReadReport.FinishSubmit + "  INTEGER, " +
            ColumnsTryReadReport.MonthTag + "  INTEGER);";

    private static final String READ_LOG_CREATE_TABLE = "CREATE TABLE " +
            TABLE_NAMES[READ_LOG] + " ("+
            ColumnsReadLog._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "+
            ColumnsReadLog.MonthTimeTag + " BIGINT, " +
            ColumnsReadLog.DayTimeTag + " BIGINT, " +
            ColumnsReadLog.BookId + " INTEGER, " +
            ColumnsReadLog.LastReadTime + " BIGINT, " +
            ColumnsReadLog.Progress + " INTEGER );";

    private static final String FINISH_READ_CREATE_TABLE = "CREATE TABLE " +
            TABLE_NAMES[FINISH_READ_REPORT] + " ("+
            ColumnsFinishReadReport._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "+
            ColumnsFinishReadReport.MonthTimeTag + " BIGINT, " +
            ColumnsFinishReadReport.BookId + " INTEGER, " +
            ColumnsFinishReadReport.Days + " INTEGER, " +
            ColumnsFinishReadReport.FinishSubmit + " INTEGER );";

    /**
     * No table declares UNIQUE or NOT NULL constraints beyond its primary key, so uniqueness holds
     * only where code checks for it, as AddTryReadRecord does.
     */
    private static final String KEY_POINT_REPORT_CREATE_TABLE = "CREATE TABLE " +
            TABLE_NAMES[KEY_POINT_REPORT] + " ("+
            ColumnsKeyPointReport._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "+
            ColumnsKeyPointReport.BookId + " INTEGER, " +
            ColumnsKeyPointReport.DayTimeTag + " BIGINT, " +
            ColumnsKeyPointReport.Progress + " INTEGER, " +
            ColumnsKeyPointReport.ReadTime + " BIGINT, " +
            ColumnsKeyPointReport.KeyPointType + " INTEGER, " +
            ColumnsKeyPointReport.FinishSubmit + " INTEGER );";

    /**
     * These constants feed the inserts, queries, updates and the schema of try_read_report;
     * renaming one also changes the schema, so an existing install would need a version bump to
     * get the new column.
     */
    public static class ColumnsTryReadReport {
        public static final  String _ID = "_id";
        public static final  String UserId = "userid";
        public static final  String BookId = "bookid";
        public static final  String Progress = "progress";
        public static final  String ReadTag = "readtag";
        public static final  String FinishTime = "finishtime";
        public static final  String DeviceModel = "devicemodel";
        public static final  String FinishSubmit = "finishsubmit";
        public static final  String MonthTag = "monthtag";
    }

    /**
     * _id, bookid and progress share their text with other tables' constants, which causes no
     * clash because each statement names a single table.
     */
    public static class ColumnsReadLog {
        public static final  String _ID = "_id";
        public static final  String MonthTimeTag = "monthtimetag";
        public static final  String DayTimeTag = "daytimetag";
        public static final  String BookId = "bookid";
        public static final  String LastReadTime = "lastreadtime";
        public static final  String Progress = "progress";
    }

    public static class ColumnsFinishReadReport {
        public static final  String _ID = "_id";
        public static final  String MonthTimeTag = "monthtimetag";
        public static final  String BookId = "bookid";
        public static final  String Days = "days";
        public static final  String FinishSubmit = "finishsubmit";
    }


    public static class ColumnsKeyPointReport {
        public static final  String _ID = "_id";
        public static final  String BookId = "bookid";
        public static final  String DayTimeTag = "daytimetag";
        public static final  String Progress = "progress";
        public static final  String ReadTime = "readtime";
        public static final  String KeyPointType = "keypointtype";
        public static final  String FinishSubmit = "finishsubmit";
    }

    /**
     * MonthTimeTag here and in the read-log and finish-report classes is "monthtimetag", while the
     * try-read table uses "monthtag", so the two constants cannot be swapped in a query.
     */
    public static class ColumnsMonthSuggest {
        public static final  String _ID = "_id";
        public static final  String MonthTimeTag = "monthtimetag";
        public static final  String BookId = "bookid";
    }
}
