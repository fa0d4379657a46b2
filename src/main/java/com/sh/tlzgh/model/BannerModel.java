package com.sh.tlzgh.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One banner picture: its title, picture address, the page it opens and the news id. In the
 * server's lists the keys are those of the news items (title, cover, detail_url, id); cover may
 * be one address or a list of them, the first being shown.
 */
public class BannerModel {

    private String title;
    private String cover;
    private String detailUrl;
    private String id;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public static List<BannerModel> getListFromJson(String jsonData) throws JSONException {
        JSONArray array = new JSONArray(jsonData);
        List<BannerModel> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            BannerModel model = new BannerModel();
            model.setTitle(obj.optString("title"));
            model.setDetailUrl(obj.optString("detail_url"));
            model.setId(obj.optString("id"));
            Object cover = obj.opt("cover");
            if (cover instanceof JSONArray) {
                model.setCover(((JSONArray) cover).optString(0));
            } else {
                model.setCover(obj.optString("cover"));
            }
            list.add(model);
        }
        return list;
    }
}
