/*
 * Holds the comment, collection and like counts and flags of a detail page, all kept as strings,
 * and parses them from a JSON string.
 */
package com.sh.tlzgh.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 详情页的评论、收藏、点赞信息
 */
public class CommentCollectPublicModel {
    /**
     * Counts and flags store the text form of their JSON values, so a numeric 5 becomes "5".
     */
    private String comments;//评论数
    private String isCollection;//是否已收藏
    private String isLike;//是否已点赞
    private String praises;//赞的个数
    private String collections; //收藏人数
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIsLike() {
        return isLike;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public String getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(String isCollection) {
        this.isCollection = isCollection;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getPraises() {
        return praises;
    }

    public void setPraises(String praises) {
        this.praises = praises;
    }

    public String getCollections() {
        return collections;
    }

    public void setCollections(String collections) {
        this.collections = collections;
    }

    /**
     * Returns null, not an empty model, when the input is null, empty or the literal text "null",
     * so callers must check for null. Any other text is parsed as a JSON object and throws
     * JSONException if it is not one. Keys are snake_case: "is_collection" fills isCollection and
     * "is_like" fills isLike. Missing keys become empty strings.
     */
    public static CommentCollectPublicModel getObjectFromJson(String jsonData) throws JSONException {
        CommentCollectPublicModel cc = new CommentCollectPublicModel();
        if(jsonData==null||"" .equals(jsonData)||"null".equals(jsonData)){
            cc=null;
        }else {
            JSONObject obj = new JSONObject(jsonData);
            cc.setComments(obj.optString("comments"));
            cc.setIsCollection(obj.optString("is_collection"));
            cc.setIsLike(obj.optString("is_like"));
            cc.setPraises(obj.optString("praises"));
            cc.setCollections(obj.optString("collections"));
            cc.setType(obj.optString("type"));
        }

        return cc;
    }


}
