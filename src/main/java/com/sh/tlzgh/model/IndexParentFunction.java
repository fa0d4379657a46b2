/*
 * Turns a JSON array of columns into a list of columns, each with its name and the news items that
 * ListItemModel parses.
 */
package com.sh.tlzgh.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One news column of the old home: its name and its newest news items ({name, list: [news]}).
 */
public class IndexParentFunction {
    private String name;
    private List<ListItemModel> xscList = new ArrayList<>();

    public String getName() {
        return name;
    }

    public List<ListItemModel> getXscList() {
        return xscList;
    }

    /**
     * Throws JSONException when the text is not a JSON array. Entries that are not objects are
     * skipped, and a missing name gives an empty string.
     */
    public static List<IndexParentFunction> getListFromJson(String jsonData) throws JSONException {
        JSONArray array = new JSONArray(jsonData);
        List<IndexParentFunction> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            IndexParentFunction column = new IndexParentFunction();
            column.name = obj.optString("name");
            JSONArray news = obj.optJSONArray("list");
            if (news != null) {
                // A column without a list key keeps its empty list.
                column.xscList = ListItemModel.getListFromJson(news.toString());
            }
            list.add(column);
        }
        return list;
    }
}
