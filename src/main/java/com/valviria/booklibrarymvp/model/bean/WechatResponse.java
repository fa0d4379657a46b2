/*
 * Gson model for a subscription status reply: an int flag under Subscribe and a name under
 * SubscribeName.
 */
package com.valviria.booklibrarymvp.model.bean;

import com.google.gson.annotations.SerializedName;

public class WechatResponse {
    @SerializedName("Subscribe")
    public int subscribe;//是否关注公众号 0未关注,1已关注
    @SerializedName("SubscribeName")
    public String subscribeName;

    /**
     * Plain accessors; nothing checks that subscribe is 0 or 1.
     */
    public String getSubscribeName() {
        return subscribeName;
    }

    public void setSubscribeName(String subscribeName) {
        this.subscribeName = subscribeName;
    }

    public int getSubscribe() {
        return subscribe;
    }

    public void setSubscribe(int subscribe) {
        this.subscribe = subscribe;
    }
}
