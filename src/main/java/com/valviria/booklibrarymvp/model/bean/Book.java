/*
 * Represents a book that carries both server fields and local state. Gson fills most fields from
 * capitalised JSON keys via @SerializedName, while unannotated fields hold values such as download
 * ids, save path, cache and removal flags, and selection. The long constructor sets a fixed subset
 * of fields, and the no-argument one leaves everything at Java defaults. Four derived getters
 * choose between the epub and pdf copy by one rule: a non-empty epubUrl wins, then a non-empty
 * pdfUrl, otherwise an empty or zero fallback. Implements Serializable with a fixed
 * serialVersionUID.
 */
package com.valviria.booklibrarymvp.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Book implements Serializable {
    /**
     * 图书id
     */
    public Long id;

    @SerializedName("BookId")
    public long bookId;

    /**
     * 图书在bookFolder里的id
     */
    public long booksFolderId;

    /**
     * 图书名称
     */
    @SerializedName("Name")
    public String name;

    /**
     * 图书封面
     */
    @SerializedName("Cover")
    public String cover;

    /**
     * 图书作者
     */
    @SerializedName("Author")
    public String author;

    /**
     * 出版社
     */
    @SerializedName("Publish")
    public String publish;

    /**
     * 出版时间
     */
    @SerializedName("PublishTime")
    public long publishTime;

    /**
     * 图书简介
     */
    @SerializedName("Introduction")
    public String introduction;

    /**
     * 图书评分
     */
    @SerializedName("AvgScore")
    public String avgScore;

    /**
     * 图书下架状态
     */
    @SerializedName("BookShelfState")
    public int bookShelfState;

    /**
     * epub图书链接
     */
    @SerializedName("EpubUrl")
    public String epubUrl;

    /**
     * 图书排名
     */
    @SerializedName("RankIndex")
    public int rankIndex;

    /**
     * 感悟总数
     */
    @SerializedName("ThoughtCount")
    public int thoughtCount;

    /**
     * 回复总数
     */
    @SerializedName("ReplyCount")
    public int replyCount;

    /**
     * 笔记总数
     */
    @SerializedName("NoteCount")
    public int noteCount;

    /**
     * pdf图书链接
     */
    @SerializedName("pdfUrl")
    public String pdfUrl;

    /**
     * epub文件是否存在
     */
    @SerializedName("EpubExist")
    public int epubExist;

    /**
     * pdf文件是否存在
     */
    @SerializedName("PdfExist")
    public int pdfExist;

    /**
     * 目录
     */
    @SerializedName("BookCatalog")
    public String bookCatalog;

    /**
     * 是否过期
     */
    @SerializedName("EndRent")
    public int endRent;

    /**
     * pdf文件版本
     */
    @SerializedName("PdfFileTime")
    public long PdfFileTime;

    /**
     * epub文件版本
     */
    @SerializedName("EpubFileTime")
    public long EpubFileTime;

    public int isManager;

    public int isSelected;

    /**
     * 图书是否在本地
     */
    public int localCache;

    /**
     * 在线下载id
     */
    public long onlineDownloadId;


    /**
     * 离线下载id
     */
    public long offlineDownloadId;

    /**
     * 图书离线下载的最终保存路径
     */
    public String localSavePath;

    /**
     * 图书过期时间
     */
    public long offlineOutDate;


    /**
     * 图书移除状态
     */
    public int removeState;


    /**
     * The suggestion, month tag, position and read-aloud fields from here down are not parameters
     * of the long constructor, so only Gson or direct assignment fills them.
     */
    @SerializedName("SuggestPeople")
    public String SuggestPeople;

    @SerializedName("PeopleSuggest")
    public int PeopleSuggest;

    @SerializedName("SuggestTitle")
    public String SuggestTitle;

    @SerializedName("SuggestReason")
    public String SuggestReason;

    @SerializedName("MonthTimeTag")
    public long MonthTimeTag;

    @SerializedName("Position")
    public String Position;

    @SerializedName("CanReadAloud")
    public int canReadAloud;

    /**
     * Deserialised straight into BookContents.Contents items; both constructors leave it null
     * until JSON or setChapterList supplies it.
     */
    @SerializedName("ChapterList")
    public List<BookContents.Contents> chapterList;


    /**
     * Book defines no getter or setter for reportList, so it is read and written through the
     * public field.
     */
    public List<ReadReport> reportList;

    /**
     * Takes its 29 values in exactly this order. Several long ids and times sit side by side, so
     * reordering them still compiles but stores values in the wrong fields. isManager, isSelected,
     * the suggestion fields, canReadAloud, chapterList and reportList stay at defaults.
     */
    public Book(Long id, long bookId, long booksFolderId, String name,
            String cover, String author, String publish, long publishTime,
            String introduction, String avgScore, int bookShelfState,
            String epubUrl, int rankIndex, int thoughtCount, int replyCount,
            int noteCount, String pdfUrl, int epubExist, int pdfExist,
            String bookCatalog, int endRent, long PdfFileTime,
            long EpubFileTime, int localCache, int removeState,
            long onlineDownloadId, long offlineDownloadId, long offlineOutDate,
            String localSavePath) {
        this.id = id;
        this.bookId = bookId;
        this.booksFolderId = booksFolderId;
        this.name = name;
        this.cover = cover;
        this.author = author;
        this.publish = publish;
        this.publishTime = publishTime;
        this.introduction = introduction;
        this.avgScore = avgScore;
        this.bookShelfState = bookShelfState;
        this.epubUrl = epubUrl;
        this.rankIndex = rankIndex;
        this.thoughtCount = thoughtCount;
        this.replyCount = replyCount;
        this.noteCount = noteCount;
        this.pdfUrl = pdfUrl;
        this.epubExist = epubExist;
        this.pdfExist = pdfExist;
        this.bookCatalog = bookCatalog;
        this.endRent = endRent;
        this.PdfFileTime = PdfFileTime;
        this.EpubFileTime = EpubFileTime;
        this.localCache = localCache;
        this.removeState = removeState;
        this.onlineDownloadId = onlineDownloadId;
        this.offlineDownloadId = offlineDownloadId;
        this.offlineOutDate = offlineOutDate;
        this.localSavePath = localSavePath;
    }

    /**
     * Leaves every field at its Java default: id null, numbers 0, strings and lists null.
     */
    public Book() {
    }

    public long getBooksFolderId() {
        return booksFolderId;
    }

    public void setBooksFolderId(long booksFolderId) {
        this.booksFolderId = booksFolderId;
    }

    public int getNoteCount() {
        return noteCount;
    }

    public void setNoteCount(int noteCount) {
        this.noteCount = noteCount;
    }

    public int getThoughtCount() {
        return thoughtCount;
    }

    public void setThoughtCount(int thoughtCount) {
        this.thoughtCount = thoughtCount;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public int getRankIndex() {
        return rankIndex;
    }

    public void setRankIndex(int rankIndex) {
        this.rankIndex = rankIndex;
    }

    public String getPublish() {
        return publish;
    }

    public void setPublish(String publish) {
        this.publish = publish;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getId() {
        return this.id;
    }

    public long getBookId() {
        return this.bookId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getAuthor() {
        return this.author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAvgScore() {
        return this.avgScore;
    }

    public void setAvgScore(String avgScore) {
        this.avgScore = avgScore;
    }

    public int getBookShelfState() {
        return this.bookShelfState;
    }

    public void setBookShelfState(int bookShelfState) {
        this.bookShelfState = bookShelfState;
    }

    public String getEpubUrl() {
        return this.epubUrl;
    }

    public void setEpubUrl(String epubUrl) {
        this.epubUrl = epubUrl;
    }


    public int getIsManager() {
        return isManager;
    }

    public void setIsManager(int isManager) {
        this.isManager = isManager;
    }

    public int getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }

    public String getPdfUrl() {
        return this.pdfUrl;
    }

    public void setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }

    public int getEpubExist() {
        return this.epubExist;
    }

    public void setEpubExist(int epubExist) {
        this.epubExist = epubExist;
    }

    public int getPdfExist() {
        return this.pdfExist;
    }

    public void setPdfExist(int pdfExist) {
        this.pdfExist = pdfExist;
    }

    public String getBookCatalog() {
        return this.bookCatalog;
    }

    public void setBookCatalog(String bookCatalog) {
        this.bookCatalog = bookCatalog;
    }

    public List<BookContents.Contents> getChapterList() {
        return chapterList;
    }

    public void setChapterList(List<BookContents.Contents> chapterList) {
        this.chapterList = chapterList;
    }

    public long getMonthTimeTag() {
        return MonthTimeTag;
    }

    public void setMonthTimeTag(long monthTimeTag) {
        MonthTimeTag = monthTimeTag;
    }

    /**
     * Prefers the epub link. With epubUrl "a.epub" and pdfUrl "b.pdf" it returns "a.epub"; with
     * epubUrl null or "" it falls back to the pdf link. With neither it returns "" rather than
     * null, so callers test isEmpty().
     */
    public String getDownloadUrl() {
        String epubUrl = getEpubUrl();
        String pdfUrl = getPdfUrl();
        if (epubUrl != null && !epubUrl.isEmpty()) {
            return epubUrl;
        } else if (pdfUrl != null && !pdfUrl.isEmpty()) {
            return pdfUrl;
        }
        return "";
    }

    /**
     * Applies the same epub-first checks as getDownloadUrl, so the version always belongs to the
     * file whose URL that method returns. A set epubUrl gives EpubFileTime even when PdfFileTime
     * is larger, and no URL gives 0.
     */
    public long getFileVersion() {
        String epubUrl = getEpubUrl();
        String pdfUrl = getPdfUrl();
        if (epubUrl != null && !epubUrl.isEmpty()) {
            return EpubFileTime;
        } else if (pdfUrl != null && !pdfUrl.isEmpty()) {
            return PdfFileTime;
        }
        return 0;
    }

    // epub文件后缀为.zdb，pdf文件后缀为.zda
    public String getFileType() {
        // Follows the epub-first order of getDownloadUrl, so the suffix matches the file chosen
        // there; with neither URL set it yields an empty suffix.
        String epubUrl = getEpubUrl();
        String pdfUrl = getPdfUrl();
        if (epubUrl != null && !epubUrl.isEmpty()) {
            return ".zdb";
        } else if (pdfUrl != null && !pdfUrl.isEmpty()) {
            return ".zda";
        }
        return "";
    }

    // 0为epub，1为pdf
    public int getBookType() {
        // Uses the same epub-first choice, but the no-URL case also returns 0, the epub code. A
        // result of 0 alone therefore does not prove an epub link exists; check getDownloadUrl()
        // for emptiness when that matters.
        String epubUrl = getEpubUrl();
        String pdfUrl = getPdfUrl();
        if (epubUrl != null && !epubUrl.isEmpty()) {
            return 0;
        } else if (pdfUrl != null && !pdfUrl.isEmpty()) {
            return 1;
        }
        return 0;
    }

    public int getLocalCache() {
        return localCache;
    }

    public void setLocalCache(int localCache) {
        this.localCache = localCache;
    }

    public long getOnlineDownloadId() {
        return onlineDownloadId;
    }

    public void setOnlineDownloadId(long onlineDownloadId) {
        this.onlineDownloadId = onlineDownloadId;
    }

    public long getOfflineDownloadId() {
        return offlineDownloadId;
    }

    public void setOfflineDownloadId(long offlineDownloadId) {
        this.offlineDownloadId = offlineDownloadId;
    }

    public String getLocalSavePath() {
        return localSavePath;
    }

    public void setLocalSavePath(String localSavePath) {
        this.localSavePath = localSavePath;
    }

    public long getOfflineOutDate() {
        return offlineOutDate;
    }

    public void setOfflineOutDate(long offlineOutDate) {
        this.offlineOutDate = offlineOutDate;
    }

    public int getRemoveState() {
        return removeState;
    }

    public void setRemoveState(int removeState) {
        this.removeState = removeState;
    }
    public int getEndRent() {
        return endRent;
    }

    public void setEndRent(int endRent) {
        this.endRent = endRent;
    }

    public long getPdfFileTime() {
        return PdfFileTime;
    }

    public void setPdfFileTime(long pdfFileTime) {
        this.PdfFileTime = pdfFileTime;
    }

    public long getEpubFileTime() {
        return EpubFileTime;
    }

    public void setEpubFileTime(long epubFileTime) {
        this.EpubFileTime = epubFileTime;
    }

    /**
     * Fixed serialization id; changing it makes Book data serialized under the old value fail to
     * deserialize with InvalidClassException.
     */
    static final long serialVersionUID = 9L;


}
