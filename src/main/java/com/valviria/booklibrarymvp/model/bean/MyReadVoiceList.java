/*
 * Models a JSON page of audio entries: two totals plus a list of MyReadVoice records, each with
 * book data, user data, counters, an audio URL and player state. Gson fills the annotated fields
 * from their capitalised keys. playState, playTime, totalTime, hasNext and hasPrevious carry no
 * @SerializedName key of their own. A voice can hold its own nested list of voices under the same
 * "List" key. removeVoicePosition lets callers drop one entry from the outer list after it is
 * loaded.
 */
package com.valviria.booklibrarymvp.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MyReadVoiceList implements Serializable{

    /**
     * The totals arrive separately from the list, and nothing here keeps them in step with
     * myReadVoices.size().
     */
    @SerializedName("PaperCount")
    public int paperCount;
    @SerializedName("ProductCount")
    public int ProductCount;

    @SerializedName("List")
    public List<MyReadVoice> myReadVoices;

    public List<MyReadVoice> getMyReadVoices() {
        return myReadVoices;
    }

    public void setMyReadVoices(List<MyReadVoice> myReadVoices) {
        this.myReadVoices = myReadVoices;
    }

    /**
     * Removes by index through List.remove(int), shifting later entries down. With three voices,
     * position 1 drops the second voice and the third becomes index 1. An index outside 0..size-1
     * throws IndexOutOfBoundsException. If the list was never set, myReadVoices is null and the
     * call throws NullPointerException.
     */
    public void removeVoicePosition(int position){
        myReadVoices.remove(position);
    }

   /**
    * Declared as an inner (non-static) class. Creating one with new needs an enclosing
    * MyReadVoiceList instance, and Java serialization of a voice also writes that enclosing list.
    */
   public class MyReadVoice implements Serializable {

       /**
        * Fixes the stream version for Java serialization; changing it makes voices serialized
        * earlier fail to deserialize with InvalidClassException.
        */
       static final long serialVersionUID = 22L;
       public boolean hasNext;
       public boolean hasPrevious;


        /**
         * The HasCollected key lands in hasRecommend, while IsCollect below lands in hasCollect;
         * these flags are ints, not booleans.
         */
        @SerializedName("HasCollected")
        public int hasRecommend;

        @SerializedName("IsLike")
        public int hasLiked;

        @SerializedName("IsCollect")
        public int hasCollect;
        @SerializedName("ProductTime")
        public long productTime;

        @SerializedName("BrowseCount")
        public int browseCount;
        @SerializedName("CommentCount")
        public int commentCount;
        @SerializedName("ShareCount")
        public int shareCount;
        @SerializedName("LikeCount")
        public int likeCount;
        @SerializedName("AuditState")
        public int auditState;
        public int playState;//播放状态
        @SerializedName("Cover")
        public String bookCover;
        @SerializedName("BookId")
        public long bookId;
        @SerializedName("BookName")
        public String bookName;
        @SerializedName("IsTop")
        public int hasTop;

        @SerializedName("CollectCount")
        public int collectCount;

        @SerializedName("HisVoiceCount")
        public int hisVoiceCount;

        @SerializedName("ChapterNum")
        public int chapterNum;

        @SerializedName("IsManager")
        public int IsManager;

        @SerializedName("Id")
        public long productId;

        /**
         * Uses the same "List" key and element type as the outer list, so a voice may carry a
         * nested list of voices.
         */
        @SerializedName("List")
        public List<MyReadVoice> audios;

        @SerializedName("MemberId")
        public int userId;
        @SerializedName("HeaderUrl")
        public String userHeaderUrl;
        @SerializedName("Name")
        public String userName;

        @SerializedName("AudioUrl")
        public String audioUrl;

        @SerializedName("BookContent")
        public String BookContent;

        @SerializedName("BookPercent")
        public float readPercent;
        public int playTime;//播放时间
        public int totalTime;//总共时间

       public MyReadVoice() {
       }

       public long getProductId() {
           return productId;
       }

       public void setProductId(long productId) {
           this.productId = productId;
       }

       public int getHasRecommend() {
           return hasRecommend;
       }

       public void setHasRecommend(int hasRecommend) {
           this.hasRecommend = hasRecommend;
       }

       public int getChapterNum() {
           return chapterNum;
       }

       public void setChapterNum(int chapterNum) {
           this.chapterNum = chapterNum;
       }

       public float getReadPercent() {
           return readPercent;
       }

       public void setReadPercent(float readPercent) {
           this.readPercent = readPercent;
       }

       public String getAudioUrl() {
           return audioUrl;
       }

       public void setAudioUrl(String audioUrl) {
           this.audioUrl = audioUrl;
       }


       public long getProductTime() {
           return productTime;
       }

       public void setProductTime(long productTime) {
           this.productTime = productTime;
       }

       public int getBrowseCount() {
           return browseCount;
       }

       public void setBrowseCount(int browseCount) {
           this.browseCount = browseCount;
       }

       public int getCommentCount() {
           return commentCount;
       }

       public void setCommentCount(int commentCount) {
           this.commentCount = commentCount;
       }

       public int getShareCount() {
           return shareCount;
       }

       public void setShareCount(int shareCount) {
           this.shareCount = shareCount;
       }

       public int getLikeCount() {
           return likeCount;
       }

       public void setLikeCount(int likeCount) {
           this.likeCount = likeCount;
       }

       public int getAuditState() {
           return auditState;
       }

       public void setAuditState(int auditState) {
           this.auditState = auditState;
       }

       public int getPlayState() {
           return playState;
       }

       public void setPlayState(int playState) {
           this.playState = playState;
       }

       public List<MyReadVoice> getAudios() {
           return audios;
       }

       public void setAudios(List<MyReadVoice> audios) {
           this.audios = audios;
       }

       public long getBookId() {
           return bookId;
       }

       public void setBookId(long bookId) {
           this.bookId = bookId;
       }

       public String getBookName() {
           return bookName;
       }

       public void setBookName(String bookName) {
           this.bookName = bookName;
       }

       public String getBookCover() {
           return bookCover;
       }

       public void setBookCover(String bookCover) {
           this.bookCover = bookCover;
       }

       public String getUserName() {
           return userName;
       }

       public void setUserName(String userName) {
           this.userName = userName;
       }

       public int getUserId() {
           return userId;
       }

       public void setUserId(int userId) {
           this.userId = userId;
       }

       public String getUserHeaderUrl() {
           return userHeaderUrl;
       }

       public void setUserHeaderUrl(String userHeaderUrl) {
           this.userHeaderUrl = userHeaderUrl;
       }

       public int getHasTop() {
           return hasTop;
       }

       public void setHasTop(int hasTop) {
           this.hasTop = hasTop;
       }

       public int getCollectCount() {
           return collectCount;
       }

       public void setCollectCount(int collectCount) {
           this.collectCount = collectCount;
       }

       /**
        * Writes the capitalised BookContent field, which the BookContent key also fills.
        */
       public void setBookContent(String bookContent) {
           BookContent = bookContent;
       }

       public String getBookContent() {
           return BookContent;
       }
   }

}
