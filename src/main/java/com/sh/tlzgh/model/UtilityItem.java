/*
 * Supplies fixed data for several menu grids and turns server JSON into UtilityItem objects. A
 * UtilityItem holds a label, an icon given either as an int resId or a resName string, a url or
 * code string, an int type and a few more strings. Each constructor fills a different subset and
 * leaves the rest null or zero. Each static list builder makes a new list of hard-coded items on
 * every call, so a caller may change the result without affecting later calls. getMatrixGvList and
 * getMatrixDetailsGvList are paired by list position, and the two JSON methods build one item per
 * array element.
 */
package com.sh.tlzgh.model;

import com.sh.tlzgh.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * No field is final and nothing is validated, so any instance can be changed through its setters
 * after construction.
 */
public class UtilityItem {

    /**
     * Label shown for the item; the only field that every constructor with arguments sets.
     */
    private String text;
    /**
     * resId holds an R.mipmap constant in the icon grids but a plain group number in
     * getMatrixGvList; type numbers an item within its list and is 0 when no constructor or setter
     * sets it.
     */
    private int resId, type;
    /**
     * Filled by the last constructor or from the JSON "code" key; nothing else in this code sets
     * it.
     */
    private String strType;
    //本地图片名
    private String resName, url, lastUpTime, notReadCount;

    /**
     * Leaves every field null or zero; getMatrixObjectFromJson starts from this and fills fields
     * through setters.
     */
    public UtilityItem() {
        super();
    }

    /**
     * Sets only text and resId, leaving url, type and resName unset; getMatrixGvList relies on
     * this form.
     */
    public UtilityItem(String text, int resId) {
        super();
        this.text = text;
        this.resId = resId;
    }

    public UtilityItem(String text, int resId, String url) {
        super();
        this.text = text;
        this.resId = resId;
        this.url = url;
    }

    /**
     * Form used by the icon grid builders, which pass an empty url rather than null.
     */
    public UtilityItem(String text, int resId, String url, int type) {
        super();
        this.text = text;
        this.resId = resId;
        this.url = url;
        this.type = type;
    }

    /**
     * Takes an icon name instead of an id, so resId stays 0 and a caller must read resName for
     * these items.
     */
    public UtilityItem(String text, String resName, String url, int type) {
        super();
        this.text = text;
        this.resName = resName;
        this.url = url;
        this.type = type;
    }


    /**
     * Leaves url and resName null, unlike the other multi-argument constructors.
     */
    public UtilityItem(String text, int resId, int type, String strType) {
        super();
        this.text = text;
        this.resId = resId;
        this.type = type;
        this.strType = strType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getResId() {
        return resId;
    }

    public String getResName() {
        return resName;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getStrType() {
        return strType;
    }

    public void setStrType(String strType) {
        this.strType = strType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLastUpTime() {
        return lastUpTime;
    }

    public void setLastUpTime(String lastUpTime) {
        this.lastUpTime = lastUpTime;
    }

    /**
     * Substitutes "0" only when the field is null; an item parsed from JSON without a Count key
     * gets the empty string from optString and returns that instead.
     */
    public String getNotReadCount() {
        return notReadCount == null ? "0" : notReadCount;
    }

    public void setNotReadCount(String notReadCount) {
        this.notReadCount = notReadCount;
    }

    /**
     * Ten items whose type runs 1 to 10 in list order, so type and index + 1 agree here.
     */
    public static List<UtilityItem> getMainGridViewList() {
        List<UtilityItem> itemList = new ArrayList<UtilityItem>();

        itemList.add(new UtilityItem("新视窗", R.mipmap.index_xsc, "", 1));
        itemList.add(new UtilityItem("群安网", R.mipmap.index_qaw, "", 2));
        itemList.add(new UtilityItem("群英谱", R.mipmap.index_qyp, "", 3));
        itemList.add(new UtilityItem("创客谷", R.mipmap.index_ckg, "", 4));
        itemList.add(new UtilityItem("美家园", R.mipmap.index_mjy, "", 5));
        itemList.add(new UtilityItem("文化苑", R.mipmap.index_hls, "", 6));

        itemList.add(new UtilityItem("竞技场", R.mipmap.index_jjc, "", 7));
        itemList.add(new UtilityItem("巾帼缘", R.mipmap.index_jgy, "", 8));
        itemList.add(new UtilityItem("连心桥", R.mipmap.index_lxq, "", 9));
        itemList.add(new UtilityItem("减压舱", R.mipmap.index_jyc, "", 10));

        return itemList;

    }

    /**
     * 我要 中间布局数据
     */
    public static List<UtilityItem> getMainTwoGvList() {
        List<UtilityItem> itemList = new ArrayList<UtilityItem>();

        // Type does not follow list order: the second item carries 4 and the fifth carries 3. A
        // caller that branches on type keeps its meaning if the items are reordered; one that uses
        // position does not.
        itemList.add(new UtilityItem("我要关注", R.mipmap.index_wygz, "", 1));
        itemList.add(new UtilityItem("我要学习", R.mipmap.index_wyxx, "", 4));
        itemList.add(new UtilityItem("我要帮扶", R.mipmap.index_wyax, "", 2));
        itemList.add(new UtilityItem("我要健身", R.mipmap.index_health, "", 5));
        itemList.add(new UtilityItem("我要展示", R.mipmap.index_wyzs, "", 3));


        return itemList;
    }

    /**
     * @return 首页 基本信息 工会矩阵
     */
    public static List<UtilityItem> getMatrixGvList() {
        // Fifteen entries; their order defines the positions that getMatrixDetailsGvList expects.
        List<UtilityItem> itemList = new ArrayList<UtilityItem>();

        // The int lands in resId but is a group number, not an icon; the first two digits of each
        // code in the matching branch of getMatrixDetailsGvList equal it.
        itemList.add(new UtilityItem("各车务段工会", 15));
        itemList.add(new UtilityItem("各直属站工会", 16));
        itemList.add(new UtilityItem("各货运中心工会", 17));
        itemList.add(new UtilityItem("各机务段工会", 18));
        itemList.add(new UtilityItem("各供电段工会", 19));
        itemList.add(new UtilityItem("各车辆段工会", 20));
        itemList.add(new UtilityItem("各客运段工会", 21));
        itemList.add(new UtilityItem("各工务段工会", 22));
        itemList.add(new UtilityItem("各电务段工会", 23));
        itemList.add(new UtilityItem("各通信段工会", 24));
        itemList.add(new UtilityItem("各维修检修段工会", 25));
        itemList.add(new UtilityItem("各直属非运输企业工会", 26));
        itemList.add(new UtilityItem("各文体馆", 27));
        // Numbers run 15 to 28 in order except this entry, which carries 30 and sits before the
        // entry with 28; positions 12 and 13 have no detail branch.
        itemList.add(new UtilityItem("各建筑段", 30));
        itemList.add(new UtilityItem("其他", 28));

        return itemList;

    }

    /**
     * @return 首页 基本信息 工会矩阵 Details details
     */
    public static List<UtilityItem> getMatrixDetailsGvList(int detailsGvPosition) {
        // Branch numbers match the index in getMatrixGvList. Position 0 is the group numbered 15,
        // and its codes are 1501 to 1508. Position 14 is the last group, numbered 28, and its
        // single code is 2801.
        List<UtilityItem> itemList = new ArrayList<UtilityItem>();

        // Any position with no branch, including negatives, 12, 13 and 15 or more, returns an
        // empty list rather than null.
        if (0 == detailsGvPosition) {
            //各车务段工会

            itemList.add(new UtilityItem("徐州车务段工会", "cw_xuzhou", "1501", 1));
            // Each code is the group number followed by a two-digit type: here 15 and type 2 give
            // 1502. Several entries share the same resName rather than each having its own.
            itemList.add(new UtilityItem("淮北车务段工会", "zgh_logo", "1502", 2));
            itemList.add(new UtilityItem("合肥车务段工会", "cw_hefei", "1503", 3));
            itemList.add(new UtilityItem("新长车务段工会", "zgh_logo", "1504", 4));
            itemList.add(new UtilityItem("芜湖车务段工会", "cw_wuhu", "1505", 5));
            itemList.add(new UtilityItem("嘉兴车务段工会", "cw_jiaxin", "1506", 6));
            itemList.add(new UtilityItem("金华车务段工会", "zgh_logo", "1507", 7));
            itemList.add(new UtilityItem("宁波车务段工会", "cw_ningbo", "1508", 8));
        } else if (1 == detailsGvPosition) {
            //各直属站工会
            itemList.add(new UtilityItem("徐州站工会", "zgh_logo", "1601", 1));
            // Same scheme for group 16: codes 1601 to 1617, where type 17 gives 1617. This is the
            // largest branch.
            itemList.add(new UtilityItem("徐州北站工会", "zgh_logo", "1602", 2));
            itemList.add(new UtilityItem("蚌埠站工会", "zs_bengbu", "1603", 3));
            itemList.add(new UtilityItem("合肥站工会", "zs_hefei", "1604", 4));
            itemList.add(new UtilityItem("淮南西站工会", "zs_huainan", "1605", 5));
            itemList.add(new UtilityItem("阜阳北站工会", "zs_fuyang", "1606", 6));
            itemList.add(new UtilityItem("南京站工会", "zs_nanjing", "1607", 7));
            itemList.add(new UtilityItem("南京东站工会", "zs_nanjingdong", "1608", 8));
            itemList.add(new UtilityItem("芜湖东站工会", "zs_wuhu", "1609", 9));
            itemList.add(new UtilityItem("镇江站工会", "zs_zhenjiang", "1610", 10));
            itemList.add(new UtilityItem("常州站工会", "zs_changzhou", "1611", 11));
            itemList.add(new UtilityItem("无锡站工会", "zs_wuxi", "1612", 12));
            itemList.add(new UtilityItem("苏州站工会", "zs_suzhou", "1613", 13));
            itemList.add(new UtilityItem("南翔站工会", "zs_nanxiang", "1614", 14));
            itemList.add(new UtilityItem("上海站工会", "zs_shanghai", "1615", 15));
            itemList.add(new UtilityItem("杭州站工会", "zs_hangzhou", "1616", 16));
            itemList.add(new UtilityItem("乔司站工会", "zs_qiaosi", "1617", 17));
        } else if (2 == detailsGvPosition) {
            //各货运中心工会
            itemList.add(new UtilityItem("徐州货运中心工会", "hy_xuzhou", "1701", 1));
            itemList.add(new UtilityItem("合肥货运中心工会", "hy_hefei", "1702", 2));
            itemList.add(new UtilityItem("淮南货运中心工会", "hy_huinan", "1703", 3));
            itemList.add(new UtilityItem("蚌埠货运中心工会", "hy_bengbu", "1704", 4));
            itemList.add(new UtilityItem("芜湖货运中心工会", "hy_wuhu", "1705", 5));
            itemList.add(new UtilityItem("南京货运中心工会", "hy_nanjing", "1706", 6));
            itemList.add(new UtilityItem("上海货运中心工会", "hy_shanghai", "1707", 7));
            itemList.add(new UtilityItem("杭州货运中心工会", "hy_hangzhou", "1708", 8));
            itemList.add(new UtilityItem("金华货运中心工会", "hy_jinhua", "1709", 9));
        } else if (3 == detailsGvPosition) {
            //各机务段工会
            itemList.add(new UtilityItem("徐州机务段工会", "jw_xuzhou", "1801", 1));
            itemList.add(new UtilityItem("合肥机务段工会", "jw_heifei", "1802", 2));
            itemList.add(new UtilityItem("南京东机务段工会", "jw_nanjingdong", "1803", 3));
            itemList.add(new UtilityItem("上海机务段工会", "jw_shanghai", "1804", 4));
            itemList.add(new UtilityItem("上海机务检修段工会", "jw_shanghaijiche", "1805", 5));
            itemList.add(new UtilityItem("杭州机务段工会", "zgh_logo", "1806", 6));
        } else if (4 == detailsGvPosition) {
            //各供电段工会
            itemList.add(new UtilityItem("徐州供电段工会", "gd_xuzhou", "1901", 1));
            itemList.add(new UtilityItem("合肥供电段工会", "gd_heifei", "1902", 2));
            itemList.add(new UtilityItem("南京供电段工会", "gd_nanjing", "1903", 3));
            itemList.add(new UtilityItem("杭州供电段工会", "gd_hangzhou", "1904", 4));
        } else if (5 == detailsGvPosition) {
            //各车辆段工会
            itemList.add(new UtilityItem("合肥车辆段工会", "cl_heifei", "2001", 1));
            itemList.add(new UtilityItem("南京动车段工会", "cl_nanjing", "2002", 2));
            itemList.add(new UtilityItem("南京东车辆段工会", "cl_nanjingdong", "2003", 3));
            itemList.add(new UtilityItem("上海动车段工会", "cl_shdcd", "2004", 4));
            itemList.add(new UtilityItem("上海车辆段工会", "cl_shcld", "2005", 5));
            itemList.add(new UtilityItem("杭州北车辆段工会", "cl_hangzhoubei", "2006", 6));
        } else if (6 == detailsGvPosition) {
            //各客运段工会
            itemList.add(new UtilityItem("合肥客运段工会", "ky_hefei", "2101", 1));
            itemList.add(new UtilityItem("南京客运段工会", "ky_nanjing", "2102", 2));
            itemList.add(new UtilityItem("上海客运段工会", "ky_shanghai", "2103", 3));
            itemList.add(new UtilityItem("杭州客运段工会", "ky_hangzhou", "2104", 4));
        } else if (7 == detailsGvPosition) {
            //各工务段工会
            itemList.add(new UtilityItem("徐州工务段工会", "gw_xuzhou", "2201", 1));
            itemList.add(new UtilityItem("蚌埠工务段工会", "gw_bengbu", "2202", 2));
            itemList.add(new UtilityItem("合肥工务段工会", "gw_hefei", "2203", 3));
            itemList.add(new UtilityItem("阜阳工务段工会", "gw_fuyang", "2204", 4));
            itemList.add(new UtilityItem("新长工务段工会", "gw_xinchanggong", "2205", 5));
            itemList.add(new UtilityItem("芜湖工务段工会", "gw_wuhu", "2206", 6));
            itemList.add(new UtilityItem("南京桥工段工会", "gw_nanjing", "2207", 7));
            itemList.add(new UtilityItem("上海工务段工会", "zgh_logo", "2208", 8));
            itemList.add(new UtilityItem("上海工务大修段工会", "gw_shanghai", "2209", 9));
            itemList.add(new UtilityItem("杭州工务段工会", "gw_hangzhou", "2210", 10));
            itemList.add(new UtilityItem("宁波工务段工会", "gw_ningbo", "2211", 11));
        } else if (8 == detailsGvPosition) {
            //各电务段工会
            itemList.add(new UtilityItem("徐州电务段工会", "dw_xuzhou", "2301", 1));
            itemList.add(new UtilityItem("合肥电务段工会", "dw_heifei", "2302", 2));
            itemList.add(new UtilityItem("南京电务段工会", "dw_nanjing", "2303", 3));
            itemList.add(new UtilityItem("上海电务段工会", "dw_shanghai", "2304", 4));
            itemList.add(new UtilityItem("杭州电务段工会", "dw_hangzhou", "2305", 5));
        } else if (9 == detailsGvPosition) {
            //各通信段工会
            itemList.add(new UtilityItem("上海通信段工会", "tx_shanghai", "2401", 1));
        } else if (10 == detailsGvPosition) {
            //各维修检修段工会
            itemList.add(new UtilityItem("上海大机运用检修段工会", "zgh_logo", "2501", 1));
            itemList.add(new UtilityItem("上海高铁维修段工会", "wj_shanghai", "2502", 2));
        } else if (11 == detailsGvPosition) {
            //各直属非运输企业工会
            itemList.add(new UtilityItem("徐州经营集团公司工会", "fys_xuzhou", "2601", 1));
            itemList.add(new UtilityItem("安徽铁道集团公司工会", "fys_anhui", "2602", 2));
            itemList.add(new UtilityItem("南京铁道集团公司工会", "zgh_logo", "2603", 3));
            itemList.add(new UtilityItem("新上铁集团公司工会", "fys_xinshangtie", "2604", 4));
            itemList.add(new UtilityItem("浙江铁道集团公司工会", "zgh_logo", "2605", 5));
            itemList.add(new UtilityItem("上铁国际旅游公司工会", "fys_stgl", "2606", 6));
            itemList.add(new UtilityItem("华铁旅服公司工会", "fys_huatie", "2607", 7));
            itemList.add(new UtilityItem("上铁文广公司工会", "zgh_logo", "2608", 8));
            itemList.add(new UtilityItem("东华地铁公司工会", "zgh_logo", "2609", 9));
            itemList.add(new UtilityItem("上铁轨道公司工会", "zgh_logo", "2610", 10));
            itemList.add(new UtilityItem("华东监理公司工会", "zgh_logo", "2611", 11));
            itemList.add(new UtilityItem("上铁房地产公司工会", "zgh_logo", "2612", 12));
            itemList.add(new UtilityItem("上铁经济开发公司工会", "zgh_logo", "2613", 13));
            itemList.add(new UtilityItem("上铁物资公司工会", "zgh_logo", "2614", 14));
            itemList.add(new UtilityItem("上铁机务公司工会", "fys_stjw", "2615", 15));
            itemList.add(new UtilityItem("上铁车辆公司工会", "fys_stcl", "2616", 16));
            itemList.add(new UtilityItem("申铁信息公司工会", "fys_stxx", "2617", 17));
        } else if (14 == detailsGvPosition) {
            //其他
            itemList.add(new UtilityItem("路局直属机关工会", "zgh_logo", "2801", 1));
        }

        // A new list on every call, so adding to or clearing it does not affect later calls.
        return itemList;
    }

    /**
     * @return 首页 基本信息 工会矩阵 details 工会 上 GVItem
     */
    public static List<UtilityItem> getMatrixDetailGvList() {
        // Three fixed items with types 1 to 3 in list order and empty urls.
        List<UtilityItem> itemList = new ArrayList<UtilityItem>();

        itemList.add(new UtilityItem("职工活动", R.mipmap.qxjjz_zghd, "", 1));
        itemList.add(new UtilityItem("动态资讯", R.mipmap.qxjjz_dtzx, "", 2));
        itemList.add(new UtilityItem("职工福利", R.mipmap.qxjjz_zgfl, "", 3));

        return itemList;
    }

    /**
     * @return 工会矩阵 details 列表 页 item
     */
    public static List<UtilityItem> getMatrixDetailDataFromJson(JSONArray jsonArray) {

        // A null array gives an empty list rather than null.
        List<UtilityItem> itemList = new ArrayList<UtilityItem>();
        if (jsonArray != null) {

            // The loop runs jsonArray.length() times, so the result always has one item per array
            // element.
            for (int position = 0; position < jsonArray.length(); position++) {

                // optJSONObject returns null for an element that is not an object. That null then
                // becomes a blank item, so the list still has one entry for each array slot.
                itemList.add(getMatrixObjectFromJson(jsonArray.optJSONObject(position)));

            }
        }
        return itemList;
    }

    /**
     * Never returns null; a null argument yields an item with every field null or zero.
     */
    public static UtilityItem getMatrixObjectFromJson(JSONObject jsonObject) {

        UtilityItem item = new UtilityItem();
        if (jsonObject != null) {

            // optString returns the empty string for a missing key, so once jsonObject is non-null
            // these five fields are never null.
            item.setText(jsonObject.optString("name"));
            item.setUrl(jsonObject.optString("cover"));
            // The code string goes into strType, while the int type stays 0 for every item built
            // here.
            item.setStrType(jsonObject.optString("code"));
            item.setLastUpTime(jsonObject.optString("lastup_time"));
            // Read from the "Count" key, with a capital C, and kept as text. getNotReadCount turns
            // only a null into "0".
            item.setNotReadCount(jsonObject.optString("Count"));
        }
        return item;

    }
}
