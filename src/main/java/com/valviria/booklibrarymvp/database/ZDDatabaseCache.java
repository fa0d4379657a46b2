/*
 * Keeps one user's reading records in memory on top of ZDDatabase: try-read records, month finish
 * reports, the month's suggested books and per-day read logs. The constructor loads each list once
 * from the database. Write methods find the matching cached entry, write the change through
 * ZDDatabase and then mirror it in the list. Queries only scan the cached lists. Suggestion state
 * is stamped with DateTimeUtils.getMonthBeginTime() so a new month can be detected when fresh
 * suggestions arrive.
 */
package com.valviria.booklibrarymvp.database;

import android.content.Context;
import android.util.Log;

import com.valviria.booklibrarymvp.database.model.DayReadLog;
import com.valviria.booklibrarymvp.database.model.FinishReadReport;
import com.valviria.booklibrarymvp.database.model.MonthSuggestBook;
import com.valviria.booklibrarymvp.database.model.TryReadReport;
import com.valviria.booklibrarymvp.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;

public class ZDDatabaseCache {
    private Context mContext;
    private int mUserId;
    /**
     * Try-read records matched by UserId, BookId and ReadTag; FinishSubmit 1 counts as submitted
     * and 0 as not submitted in the queries below.
     */
    private List<TryReadReport> mTryReadReportList;
    private List<MonthSuggestBook> mMonthSuggestBookList;
    /**
     * Month-begin time that mMonthSuggestBookList belongs to; isMonthSuggestBook rejects any other
     * tag, and refreshMonthSuggest compares it with the current month.
     */
    private long mMonthSuggestTag = 0;
    private List<DayReadLog> mDayReadLogList;
    private long mDayReadLogMonthTag = 0;
    private List<FinishReadReport> mFinishReadList;

    private static ZDDatabaseCache sInstance = null;
    /**
     * Lazily creates one shared instance; the context and userId of the first call are kept, and
     * later calls get that same instance whatever arguments they pass.
     */
    public static ZDDatabaseCache getsInstance(Context context, int userId) {
        if (sInstance == null) {
            sInstance = new ZDDatabaseCache(context, userId);
        }
        return sInstance;
    }
    /**
     * Loads all four lists eagerly, each through the ZDDatabase singleton for the given context,
     * so every query afterwards reads only memory.
     */
    public ZDDatabaseCache(Context context, int userId) {
        mContext = context;
        mUserId = userId;
        initMonthSuggestFromDB();
        initTryReadReport();
        initDayReadLog();
        initFinishReadReport();
    }

    private void initTryReadReport() {
        mTryReadReportList = ZDDatabase.getsInstance(mContext).GetTryReadReportAll(mUserId);
    }

    private void initFinishReadReport() {
        mFinishReadList = ZDDatabase.getsInstance(mContext).GetFinishReadReport();
    }

    /**
     * Counts this book's try-read records tagged with monthTag, of any user or submit state, and
     * tracks their highest Progress. The month counts as finished only with at least 20 such
     * records and a top progress of 98 or more: 20 records peaking at 98 give true, 19 records
     * reaching 100 give false. A null list leaves both values at 0, so the result is false.
     */
    public boolean isFinishMonthReadNew(int bookId, long monthTag) {
        int count = 0;
        int progress = 0;
        Log.d("month","check finish,monthTag:" + monthTag + " BookId:" + bookId);
        if (mTryReadReportList != null) {
            for (int i = 0; i < mTryReadReportList.size(); ++i) {
                Log.d("month", "item: bookid-" + mTryReadReportList.get(i).BookId + " MonthTag=" + mTryReadReportList.get(i).MonthTag + " Progress=" + mTryReadReportList.get(i).Progress);
                if (mTryReadReportList.get(i).BookId == bookId && mTryReadReportList.get(i).MonthTag == monthTag) {
                    if (mTryReadReportList.get(i).Progress > progress) {
                        progress = mTryReadReportList.get(i).Progress;
                    }
                }
                if (mTryReadReportList.get(i).BookId == bookId && mTryReadReportList.get(i).MonthTag == monthTag) {
                    count++;
                }
            }
        }
        Log.d("month", "count:" + count + " maxProgress:" + progress);
        if (count >= 20 && progress >= 98) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True only if a finish report for this book and month has FinishSubmit 1; an unsubmitted
     * report or a null list gives false.
     */
    public boolean isFinishReportSubmit(int bookId, long monthTimeTag) {
        boolean find = false;
        if (mFinishReadList != null) {
            for (int i = 0; i < mFinishReadList.size(); ++i) {
                if (mFinishReadList.get(i).BookId == bookId && mFinishReadList.get(i).MonthTimeTag == monthTimeTag && mFinishReadList.get(i).FinishSubmit == 1) {
                    find = true;
                    break;
                }
            }
        }
        Log.d("month","isFinishReportSubmit: BookId-" + bookId + " MonthTimeTag-" + monthTimeTag + " submit:" + find);
        return find;
    }

    /**
     * Clears any previous list before replacing it, and records the month-begin time alongside the
     * freshly loaded logs.
     */
    private void initDayReadLog() {
        if (mDayReadLogList != null) {
            mDayReadLogList.clear();
        }
        mDayReadLogMonthTag = DateTimeUtils.getMonthBeginTime();
        mDayReadLogList = ZDDatabase.getsInstance(mContext).getDayReadLogNeeded();
    }

    /**
     * Finish reports are keyed by BookId and MonthTimeTag. A new key is inserted into the database
     * and appended to the cache without checking the insert result. An existing key only has its
     * FinishSubmit changed, and the cache follows only if the database update reports success.
     * Returns true on every path, and mFinishReadList must be non-null here, unlike in
     * isFinishReportSubmit.
     */
    public boolean AddFinishRead(int bookId, int days, long monthTimeTag, String deviceModel, int isFinished) {
        boolean exist = false;
        FinishReadReport report = null;
        for (int i = 0; i < mFinishReadList.size(); i++) {
            if (mFinishReadList.get(i).BookId == bookId && mFinishReadList.get(i).MonthTimeTag == monthTimeTag) {
                report = mFinishReadList.get(i);
                exist = true;
                break;
            }
        }
        if (!exist) {
            ZDDatabase.getsInstance(mContext).AddFinishReadLog(bookId, monthTimeTag, days, isFinished);
            Log.d("db","" +
                    " add finish read record: bookid-"+ bookId + " MonthTimeTag:" + monthTimeTag);
            FinishReadReport finishReadReport = new FinishReadReport();
            finishReadReport.setBookId(bookId);
            finishReadReport.setDays(days);
            finishReadReport.setMonthTimeTag(monthTimeTag);
            finishReadReport.setFinishSubmit(isFinished);
            mFinishReadList.add(finishReadReport);
        } else {
            Log.d("db","" +
                    " exist new finish record: bookid-"+ bookId + " MonthTimeTag:" + monthTimeTag + " just ignore");
            if (report != null && report.FinishSubmit != isFinished) {
                if (ZDDatabase.getsInstance(mContext).UpdateFinishReportFinishSubmit(bookId, monthTimeTag, isFinished)) {
                    report.setFinishSubmit(isFinished);
                }
            }
        }
        return true;
    }

    /**
     * Try-read records are keyed by UserId, BookId and ReadTag. A new key is inserted and cached
     * whatever the insert returns. For an existing key the stored progress and times are left as
     * they are; only a changed FinishSubmit is written, and it is mirrored in the cache on
     * database success. Returns true on every path.
     */
    public boolean AddTryReadRecord(int userId, int bookId, int progress, long readTag, long finishTime, String deviceModel, int isFinished, long monthTag) {
        Log.d("db","" +
                " AddTryReadRecord: bookid-"+ bookId + " ReadTag:" + readTag + " Progress:" + progress);
        boolean exist = false;
        TryReadReport report = null;
        for (int i = 0; i < mTryReadReportList.size(); i++) {
            if (mTryReadReportList.get(i).UserId == userId && mTryReadReportList.get(i).BookId == bookId && mTryReadReportList.get(i).ReadTag == readTag) {
                exist = true;
                report = mTryReadReportList.get(i);
                break;
            }
        }
        if (!exist) {
            ZDDatabase.getsInstance(mContext).AddTryReadRecordInternal(userId, bookId, progress, readTag, finishTime, deviceModel, isFinished, monthTag);
            Log.d("db","" +
                    " add new try record: bookid-"+ bookId + " ReadTag:" + readTag);
            TryReadReport tryReadReport = new TryReadReport();
            tryReadReport.setUserId(userId);
            tryReadReport.setBookId(bookId);
            tryReadReport.setProgress(progress);
            tryReadReport.setReadTag(readTag);
            tryReadReport.setFinishTime(finishTime);
            tryReadReport.setFinishSubmit(isFinished);
            tryReadReport.setMonthTag(monthTag);
            mTryReadReportList.add(tryReadReport);
        } else {
            Log.d("db","" +
                    " exist new try record: bookid-"+ bookId + " ReadTag:" + readTag + " just ignore");
            if (report != null && report.FinishSubmit != isFinished) {
                if (ZDDatabase.getsInstance(mContext).UpdateTryReadRecordFinishSubmit(userId, bookId, readTag, isFinished)) {
                    report.setFinishSubmit(isFinished);
                }
            }
        }
        return true;
    }

    /**
     * Builds a new list, but its elements are the cached objects themselves, so changing them
     * changes the cache too.
     */
    public List<TryReadReport> getUnsubmitTryReadRecord(int userId) {
        List<TryReadReport> unsubmits = new ArrayList<>();
        for (int i = 0; i < mTryReadReportList.size(); i++) {
            if (mTryReadReportList.get(i).UserId == userId && mTryReadReportList.get(i).FinishSubmit == 0) {
                unsubmits.add(mTryReadReportList.get(i));
            }
        }
        return unsubmits;
    }

    /**
     * Same lookup as isTodayTryFinish: true only if the record for this user, book and ReadTag has
     * FinishSubmit 1.
     */
    public boolean IsTryReadRecordSubmit(int userId, int bookId, long readTag) {
        boolean submit = false;
        for (int i = 0; i < mTryReadReportList.size(); i++) {
            if (mTryReadReportList.get(i).UserId == userId && mTryReadReportList.get(i).BookId == bookId && mTryReadReportList.get(i).ReadTag == readTag) {
                if (mTryReadReportList.get(i).FinishSubmit == 1) {
                    submit = true;
                    break;
                }
            }
        }
        return submit;
    }

    public boolean isTodayTryFinish(int userId, int bookId, long readTag) {
        boolean submit = false;
        for (int i = 0; i < mTryReadReportList.size(); i++) {
            if (mTryReadReportList.get(i).UserId == userId && mTryReadReportList.get(i).BookId == bookId && mTryReadReportList.get(i).ReadTag == readTag) {
                if (mTryReadReportList.get(i).FinishSubmit == 1) {
                    submit = true;
                    break;
                }
            }
        }
        return submit;
    }

    /**
     * baseProgress ends as the highest Progress among this user's submitted records for the book
     * in monthTag, starting from 0. If today's record (readTag) is already submitted, the start
     * target steps back by 5. Example: submitted 30 and 40 this month with today's 40 submitted
     * gives 35; if today is not submitted yet, 40. No submitted record gives 0, or -5 when hasRead
     * is set.
     */
    public int getTodayBeginTarget(int userId, int bookId, long readTag,long monthTag) {
        int baseProgress = 0;
        boolean hasRead = false;
        for (int i = 0; i < mTryReadReportList.size(); i++) {
            if (mTryReadReportList.get(i).UserId == userId && mTryReadReportList.get(i).BookId == bookId && mTryReadReportList.get(i).FinishSubmit == 1) {
                if(mTryReadReportList.get(i).Progress >= baseProgress && mTryReadReportList.get(i).MonthTag == monthTag) {
                    baseProgress = mTryReadReportList.get(i).Progress;
                }
            }
            if (mTryReadReportList.get(i).UserId == userId && mTryReadReportList.get(i).BookId == bookId && mTryReadReportList.get(i).ReadTag == readTag) {
                if (mTryReadReportList.get(i).FinishSubmit == 1) {
                    hasRead = true;
                }
            }
        }
        if (hasRead) {
            return baseProgress - 5;
        } else {
            return baseProgress;
        }
    }

    /**
     * Next achievement target is the best submitted progress this month plus 5. Returns 0 when
     * that target exceeds 100, when today's record is already submitted, or when progress falls
     * short; otherwise it returns the target. Example: best 40 gives target 45, so progress 47
     * returns 45 and progress 44 returns 0; a best of 96 gives 101 and returns 0.
     */
    public int IsShowAchieveTryReadRecord(int userId, int bookId, long readTag, int progress, long monthTag) {

        int baseProgress = 0;
        boolean hasRead = false;
        Log.d("zd","IsShowAchieveTryReadRecord,Progress:" + progress + " MonthTag:" + monthTag + " ReadTag:" + readTag);
        for (int i = 0; i < mTryReadReportList.size(); i++) {
            // Same month-best scan as getTodayBeginTarget, so the two methods agree on the base
            // value.
            if (mTryReadReportList.get(i).UserId == userId && mTryReadReportList.get(i).BookId == bookId && mTryReadReportList.get(i).FinishSubmit == 1) {
                if (mTryReadReportList.get(i).Progress >= baseProgress && mTryReadReportList.get(i).MonthTag == monthTag) {
                    baseProgress = mTryReadReportList.get(i).Progress;
                }
            }
            if (mTryReadReportList.get(i).UserId == userId && mTryReadReportList.get(i).BookId == bookId && mTryReadReportList.get(i).ReadTag == readTag) {
                if (mTryReadReportList.get(i).FinishSubmit == 1) {
                    hasRead = true;
                }
            }
        }
        Log.d("zd","IsShowAchieveTryReadRecord,baseProgress:" + baseProgress);
        baseProgress += 5;
        Log.d("zd","IsShowAchieveTryReadRecord,next target:" + baseProgress);
        if (baseProgress > 100) {
            return 0;
        }

        if (hasRead) {
            return 0;
        }

        if (progress >= baseProgress) {
            return baseProgress;
        } else {
            if (baseProgress > 100 && progress >= 98) {
                return baseProgress;
            }
        }
        return 0;
    }

    /**
     * Writes FinishSubmit to the database first and changes the cache only when that succeeds. The
     * cached match uses BookId and ReadTag alone and stops at the first hit, while the database
     * call also gets userId. The return value is the database result.
     */
    public boolean updateTryReadRecord(int userId, int bookId, int progress, long logTimeTag, int isFinished) {
        if (ZDDatabase.getsInstance(mContext).UpdateTryReadRecordFinishSubmit(userId, bookId, logTimeTag, isFinished)) {
            for (int i = 0; i < mTryReadReportList.size(); i++) {
                if (mTryReadReportList.get(i).BookId == bookId && mTryReadReportList.get(i).ReadTag == logTimeTag) {
                    mTryReadReportList.get(i).setFinishSubmit(isFinished);
                    break;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Loads the suggestions stored for the current month and stamps mMonthSuggestTag, so
     * isMonthSuggestBook accepts only this month's tag until refreshMonthSuggest sees a new month.
     */
    private void initMonthSuggestFromDB(){
        long monthTag = DateTimeUtils.getMonthBeginTime();
        mMonthSuggestBookList = ZDDatabase.getsInstance(mContext).GetMonthSuggestBook(monthTag);
        if (mMonthSuggestBookList != null && mMonthSuggestBookList.size() > 0) {
            for(int i = 0; i < mMonthSuggestBookList.size(); ++i) {
                Log.d("month","in tag:" + monthTag + " bookid:" + mMonthSuggestBookList.get(i).BookId + " outtag:" + mMonthSuggestBookList.get(i).getMonthTimeTag());
            }
        }
        mMonthSuggestTag = monthTag;
    }

    /**
     * In a new month the given list replaces the cache and is persisted unconditionally. Within
     * the same month it is persisted only if the sizes differ or some cached book has no entry in
     * the list with the same BookId and MonthTimeTag. Example: cached {1,2} against new {2,1} with
     * equal tags is unchanged, while {1,3} is changed. The list is stored by reference, not
     * copied.
     */
    public void refreshMonthSuggest(List<MonthSuggestBook> list){
        boolean needUpdate = false;
        long monthTag = DateTimeUtils.getMonthBeginTime();
        // Month rollover: the stored tag moves to the new month before the list is replaced.
        if (monthTag != mMonthSuggestTag) {
            mMonthSuggestTag = monthTag;
            mMonthSuggestBookList = list;
            ZDDatabase.getsInstance(mContext).UpdateMonthSuggestBooks(list);
        }else {
            Log.d("db","list.size():" + list.size() + " mMonthSuggestBookList.size():" + mMonthSuggestBookList.size());
            if (list.size() != mMonthSuggestBookList.size()) {
                needUpdate = true;
            }else {
                for (int i = 0; i < mMonthSuggestBookList.size(); ++i) {
                    Log.d("db","mMonthSuggestBookList item:" + mMonthSuggestBookList.get(i).BookId);
                    boolean find = false;
                    for (int j = 0; j < list.size(); ++j) {
                        Log.d("db","mMonthSuggestBookList item:" + mMonthSuggestBookList.get(i).BookId + "  list.get(j).BookId:" + list.get(j).BookId);
                        if (mMonthSuggestBookList.get(i).BookId == list.get(j).BookId && mMonthSuggestBookList.get(i).MonthTimeTag == list.get(j).getMonthTimeTag()) {
                            find = true;
                            break;
                        }
                    }
                    if (!find) {
                        needUpdate = true;
                        break;
                    }
                }
            }

            if (needUpdate) {
                Log.d("db", "suggest books changed");
            } else {
                Log.d("db", "suggest books not changed");
            }

            if (needUpdate) {
                ZDDatabase.getsInstance(mContext).UpdateMonthSuggestBooks(list);
                mMonthSuggestBookList = list;
            }
        }
    }

    /**
     * Returns false at once when TAG is not the month the cached suggestions belong to; otherwise
     * the book must appear with that same month tag.
     */
    public boolean isMonthSuggestBook(int bookId, long TAG){
        boolean isMonthRecommentBook = false;

        if (mMonthSuggestTag != TAG) {
            Log.d("month","TAG not equal");
            return false;
        }
        for (int j = 0; j < mMonthSuggestBookList.size(); ++j) {
            if (mMonthSuggestBookList.get(j).BookId == bookId && mMonthSuggestBookList.get(j).getMonthTimeTag() == TAG) {
                isMonthRecommentBook = true;
                break;
            }
        }

        if (isMonthRecommentBook)
        {
            Log.d("month", "month suggest book:" + bookId);
        }
        else {
            Log.d("month", "not month suggest book:" + bookId);
        }

        return isMonthRecommentBook;
    }

    /**
     * Returns an int flag: 1 when no day log exists for this book and dayTag, 0 once one does. It
     * does not check MonthTimeTag, unlike addDayReadLog.
     */
    public int isTodayFirstRead(int bookId, long dayTag) {
        for (int i = 0; i< mDayReadLogList.size(); ++i) {
            if (mDayReadLogList.get(i).DayTimeTag == dayTag && mDayReadLogList.get(i).BookId == bookId) {
                return 0;
            }
        }

        return 1;
    }

    /**
     * Day logs are keyed by MonthTimeTag, BookId and DayTimeTag. An existing log has its cached
     * progress and time updated first and is then written to the database without checking the
     * result. A new log is cached only after AddDayReadLog reports success, so a failed insert
     * leaves isTodayFirstRead still returning 1.
     */
    public void addDayReadLog(int bookId, int progress, long lastTime, long dayTag, long monthTag) {
        boolean find = false;
        Log.d("db","addDayReadLog, Progress:" + progress + " bookid:" + bookId + " DayTimeTag:" + dayTag + " MonthTimeTag:" + monthTag);
        for(int i = 0; i < mDayReadLogList.size(); ++i) {
            DayReadLog item = mDayReadLogList.get(i);
            if (item.MonthTimeTag == monthTag && item.BookId == bookId && item.DayTimeTag == dayTag) {
                item.setProgress(progress);
                item.setLastReadTime(lastTime);
                find = true;
                break;
            }
        }
        Log.d("db","find:" + find + " bookid:" + bookId);
        if (!find) {
            if (ZDDatabase.getsInstance(mContext).AddDayReadLog(bookId, monthTag, dayTag, lastTime, progress)) {
                DayReadLog item = new DayReadLog();

                item.setLastReadTime(lastTime);
                item.setProgress(progress);
                item.setBookId(bookId);
                item.setMonthTimeTag(monthTag);
                item.setDayTimeTag(dayTag);
                mDayReadLogList.add(item);
            }
        }else {
            ZDDatabase.getsInstance(mContext).UpdateDayReadLog(bookId, progress, lastTime, dayTag, monthTag);
        }
    }
}
