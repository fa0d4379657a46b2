/*
 * Represents one entry of a feed-style list and builds entries from JSON text or from fixed sample
 * data. Each constructor fills only the fields one kind of row uses: text with images, video with
 * counters, or a grid cell with an int resource id. The other fields keep their defaults of null
 * or zero. The JSON parsers use the no-arg constructor and setters, mapping snake_case keys onto
 * fields. For example, "title" goes into content and "tmpl_no" goes into temp_no. Nothing here
 * validates or copies values, so every field can be replaced at any time through its setter.
 */
package com.sh.tlzgh.model;

import com.sh.tlzgh.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListItemModel {
    /**
     * Set from the JSON key "tmpl_no"; the sample builders set it to "1", "2" or "6".
     */
    private String temp_no;
    /**
     * The parsers store the JSON "title" here, so the entry's headline is read through getContent.
     */
    private String content;
    private String id;
    /**
     * Kept as the text of "click_times", unlike the int counters below.
     */
    private String readCount;
    private String column_title;
    /**
     * upvoteNum and commNum are read with optInt, so a missing or non-numeric value becomes 0;
     * seeNum is set only by the video constructor or its setter.
     */
    private int upvoteNum;
    private int commNum;
    private int seeNum;
    private String theme;
    /**
     * The parsers always set a non-null list, which is empty when "cover" is absent; constructors
     * keep the caller's list reference as passed.
     */
    private List<String> imgUrls;
    private String publishTime;
    private String source;
    /**
     * Filled from the JSON key "summary".
     */
    private String summy;
    private String detailUrl;
    private String type;
    private String cate_id;

    // for videos module
    private String videoUrl;
    private String videoThumbs;
    private String videoTitles;

    /**
     * Holds an int, and the grid sample data passes drawable and mipmap resource ids here rather
     * than a URL string.
     */
    private int wyyimgUrl;
    private String wyyuserName;
    private String wyytitle;


    /**
     * column_title is never set by the constructors or the parsers, only through setColumn_title.
     */
    public String getColumn_title() {
        return column_title;
    }

    public void setColumn_title(String column_title) {
        this.column_title = column_title;
    }

    /**
     * Used by both parsers; every field stays null or zero until a setter runs.
     */
    public ListItemModel(){}

    public ListItemModel(String videoUrl, String videoThumbs, String videoTitles){
        this.videoUrl=videoUrl;
        this.videoThumbs=videoThumbs;
        this.videoTitles=videoTitles;
    }

    public ListItemModel(String content, List<String> imgUrls, String publishTime, String source){
        this.content=content;
        this.imgUrls=imgUrls;
        this.publishTime=publishTime;
        this.source=source;
    }

    /**
     * Same as the four-argument constructor, but also stores summy.
     */
    public ListItemModel(String content, List<String> imgUrls, String publishTime, String source, String summy){
        this.summy=summy;
        this.content=content;
        this.imgUrls=imgUrls;
        this.publishTime=publishTime;
        this.source=source;
    }

    /**
     * Argument order is upvotes, comments, views, then the three video strings; all are ints or
     * Strings, so a swap compiles without error.
     */
    public ListItemModel(int upvoteNum,int commNum,int seeNum,String videoUrl, String videoThumbs, String videoTitles){
        this.upvoteNum=upvoteNum;
        this.commNum=commNum;
        this.seeNum=seeNum;
        this.videoUrl=videoUrl;
        this.videoThumbs=videoThumbs;
        this.videoTitles=videoTitles;
    }

    public ListItemModel(int wyyimgUrl,String wyyuserName,String wyytitle){
        this.wyyimgUrl=wyyimgUrl;
        this.wyyuserName=wyyuserName;
        this.wyytitle=wyytitle;
    }

    public String getReadCount() {
        return readCount;
    }

    public void setReadCount(String readCount) {
        this.readCount = readCount;
    }

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getSummy() {
        return summy;
    }

    public void setSummy(String summy) {
        this.summy = summy;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getImgUrls() {
        return imgUrls;
    }

    public void setImgUrls(List<String> imgUrls) {
        this.imgUrls = imgUrls;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getTemp_no() {
        return temp_no;
    }

    public void setTemp_no(String temp_no) {
        this.temp_no = temp_no;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getUpvoteNum() {
        return upvoteNum;
    }

    public void setUpvoteNum(int upvoteNum) {
        this.upvoteNum = upvoteNum;
    }

    public int getCommNum() {
        return commNum;
    }

    public void setCommNum(int commNum) {
        this.commNum = commNum;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoThumbs() {
        return videoThumbs;
    }

    public void setVideoThumbs(String videoThumbs) {
        this.videoThumbs = videoThumbs;
    }

    public String getVideoTitles() {
        return videoTitles;
    }

    public void setVideoTitles(String videoTitles) {
        this.videoTitles = videoTitles;
    }

    public int getSeeNum() {
        return seeNum;
    }

    public void setSeeNum(int seeNum) {
        this.seeNum = seeNum;
    }

    public int getWyyimgUrl() {
        return wyyimgUrl;
    }

    public void setWyyimgUrl(int wyyimgUrl) {
        this.wyyimgUrl = wyyimgUrl;
    }

    public String getWyyuserName() {
        return wyyuserName;
    }

    public void setWyyuserName(String wyyuserName) {
        this.wyyuserName = wyyuserName;
    }

    public String getWyytitle() {
        return wyytitle;
    }

    public void setWyytitle(String wyytitle) {
        this.wyytitle = wyytitle;
    }



    /**
     * Covers the feed fields only; video, wyy-prefixed, readCount, column_title and seeNum values
     * are not included.
     */
    @Override
    public String toString() {
        return "ListItemModel{" +
                "temp_no='" + temp_no + '\'' +
                ", content='" + content + '\'' +
                ", id='" + id + '\'' +
                ", upvoteNum=" + upvoteNum +
                ", commNum=" + commNum +
                ", theme='" + theme + '\'' +
                ", imgUrls=" + imgUrls +
                ", publishTime='" + publishTime + '\'' +
                ", source='" + source + '\'' +
                ", summy='" + summy + '\'' +
                ", detailUrl='" + detailUrl + '\'' +
                ", type='" + type + '\'' +
                ", cate_id='" + cate_id + '\'' +
                '}';
    }

    /**
     * Returns five entries backed by two objects: indexes 0 to 2 are the same one-image instance,
     * and indexes 3 and 4 are the same three-image instance, so changing one entry changes its
     * repeats.
     */
    public static  List<ListItemModel> getTestData(){
        List<ListItemModel> models = new ArrayList<ListItemModel>();
        List<String> imgList = new ArrayList<String>();
        imgList.add("http://images.example/Upload/201608/16/201608161001455273.jpg");
        ListItemModel model=new ListItemModel("上铁车辆员工冲洗牵引变压器散热格栅",imgList,"刚刚","");
        model.setTemp_no("1");

        models.add(model);
        models.add(model);
        models.add(model);

        List<String> imgList1 = new ArrayList<String>();
        imgList1.add("http://images.example/Upload/201608/16/201608161001455273.jpg");
        imgList1.add("http://images.example/Upload/201608/16/201608161001455273.jpg");
        imgList1.add("http://images.example/Upload/201608/16/201608161001455273.jpg");
        ListItemModel model1=new ListItemModel("上铁车辆员工冲洗牵引变压器散热格栅",imgList1,"刚刚","");
        model1.setTemp_no("2");

        models.add(model1);
        models.add(model1);

        return models;
    }

    /**
     * Returns three entries backed by two objects, in the order model1, model2, model1.
     */
    public static  List<ListItemModel> getVideoTestData(){
        List<ListItemModel> models = new ArrayList<ListItemModel>();
        // The leading numbers go to upvoteNum, commNum and seeNum, so this entry has 228 upvotes,
        // 36 comments and 143 views.
        ListItemModel model1=new ListItemModel(228,36,143,
                "http://video.jiecao.fm/5/1/%E8%87%AA%E5%8F%96%E5%85%B6%E8%BE%B1.mp4",
                "http://img4.jiecaojingxuan.com/2016/5/1/3430ec64-e6a7-4d8e-b044-9d408e075b7c.jpg","一行代码实现视频播放");

        ListItemModel model2=new ListItemModel(21118,32,143,
                "http://gslb.miaopai.com/stream/ed5HCfnhovu3tyIQAiv60Q__.mp4",
                "http://img4.jiecaojingxuan.com/2016/3/14/2204a578-609b-440e-8af7-a0ee17ff3aee.jpg","一行代码实现视频播放");
        model1.setTemp_no("6");
        model2.setTemp_no("6");

        models.add(model1);
        models.add(model2);
        models.add(model1);
        return models;
    }

    /**
     * Returns five entries from four objects; the last entry is model1 again. Only the first of
     * the two string arguments is repeated text, and the int argument is a resource id.
     */
    public static List<ListItemModel> getStaggeredGridTestData(){
        List<ListItemModel> models = new ArrayList<ListItemModel>();

        ListItemModel model1=new ListItemModel(R.mipmap.p6,"测试","测试");
        ListItemModel model2=new ListItemModel(R.mipmap.p6,"测试","测试");
        ListItemModel model3=new ListItemModel(R.mipmap.p6,"测试","测试");
        ListItemModel model4=new ListItemModel(R.drawable.test_news,"测试","测试");

        models.add(model1);
        models.add(model2);
        models.add(model3);
        models.add(model4);
        models.add(model1);
        return models;
    }

    /**
     * Parses a JSON array text into one model per element, keeping the array's order. An empty
     * array gives an empty list, and text that is not a JSON array throws JSONException from the
     * constructor below.
     */
    public static List<ListItemModel> getListFromJson(String jsonData) throws JSONException{
        List<ListItemModel> list = new ArrayList<ListItemModel>();
        JSONArray array = new JSONArray(jsonData);

        for (int i=0;i<array.length();i++){
            ListItemModel ilf = new ListItemModel();
            JSONObject obj = array.optJSONObject(i);

            // optString yields an empty string for a missing key, so the String fields are never
            // null after parsing.
            ilf.setType(obj.optString("type"));
            ilf.setContent(obj.optString("title"));
            ilf.setDetailUrl(obj.optString("detail_url"));
            ilf.setCommNum(obj.optInt("comm_num"));
            ilf.setId(obj.optString("id"));
            ilf.setCate_id(obj.optString("cate_id"));
            ilf.setPublishTime(obj.optString("publication_date"));
            ilf.setSource(obj.optString("source"));
            ilf.setTemp_no(obj.optString("tmpl_no"));
            ilf.setTheme(obj.optString("theme"));
            ilf.setUpvoteNum(obj.optInt("upvote_num"));
            ilf.setSummy(obj.optString("summary"));
            ilf.setReadCount(obj.optString("click_times"));

            List<String> urlList = new ArrayList<String>();
            // When "cover" is absent, opt returns null and the entry gets an empty image list.
            JSONArray strs = (JSONArray) obj.opt("cover");
            if (strs!=null){
                for (int j=0;j<strs.length();j++){
                    // getString throws JSONException when it cannot read an element. The exception
                    // propagates out of this method, and every entry already built is lost with
                    // the local list.
                    urlList.add(strs.getString(j));
                }
            }
            ilf.setImgUrls(urlList);

            list.add(ilf);
        }
        return list;
    }

    /**
     * Parses a single JSON object using the same key mapping as getListFromJson. The one
     * difference is that cover elements are read with optString, which returns a fallback instead
     * of throwing, so only malformed object text raises JSONException here.
     */
    public static ListItemModel getObjectFromJson(String jsonData) throws JSONException{
        ListItemModel ilf = new ListItemModel();
        JSONObject obj = new JSONObject(jsonData);
        ilf.setType(obj.optString("type"));
        ilf.setContent(obj.optString("title"));
        ilf.setCate_id(obj.optString("cate_id"));
        ilf.setDetailUrl(obj.optString("detail_url"));
        ilf.setCommNum(obj.optInt("comm_num"));
        ilf.setId(obj.optString("id"));
        ilf.setPublishTime(obj.optString("publication_date"));
        ilf.setSource(obj.optString("source"));
        ilf.setTemp_no(obj.optString("tmpl_no"));
        ilf.setTheme(obj.optString("theme"));
        ilf.setUpvoteNum(obj.optInt("upvote_num"));
        ilf.setSummy(obj.optString("summary"));
        ilf.setReadCount(obj.optString("click_times"));

        List<String> urlList = new ArrayList<String>();
        JSONArray strs = (JSONArray) obj.opt("cover");
        if (strs!=null){
            for (int i=0;i<strs.length();i++){
                urlList.add(strs.optString(i));
            }
        }
        ilf.setImgUrls(urlList);
        return ilf;
    }

}
