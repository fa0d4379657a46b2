/*
 * Parses a column and its sub-columns into a tree of this same type. The whole tree can be
 * serialized at once, since the children list holds the same Serializable type.
 */
package com.sh.tlzgh.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The column a home activity banner opens (columnsInfo): its id and name, and the sub-columns
 * shown as its tabs.
 */
public class HomeColumnItemModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    /**
     * Starts empty, so getChildren never returns null. It returns this live list, so a caller that
     * changes it changes the model.
     */
    private List<HomeColumnItemModel> children = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<HomeColumnItemModel> getChildren() {
        return children;
    }

    /** From {column_id, column_name, columns: [{column_id, column_name}]}; null gives null. */
    public static HomeColumnItemModel getColumnItemInfo(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        HomeColumnItemModel model = new HomeColumnItemModel();
        model.setId(obj.optString("column_id"));
        model.setName(obj.optString("column_name"));
        JSONArray columns = obj.optJSONArray("columns");
        if (columns != null) {
            for (int i = 0; i < columns.length(); i++) {
                // Each entry is parsed by this same method, so nested columns at any depth become
                // grandchildren; an entry that is not an object gives null and is skipped.
                HomeColumnItemModel child = getColumnItemInfo(columns.optJSONObject(i));
                if (child != null) {
                    model.children.add(child);
                }
            }
        }
        return model;
    }
}
