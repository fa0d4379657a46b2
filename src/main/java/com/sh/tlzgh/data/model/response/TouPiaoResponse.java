/*
 * Vote page data outside the shared envelope. It holds one banner string and a list of
 * Serializable VoteItemInfo entries, each with title, image, start time and jump URL.
 */
package com.sh.tlzgh.data.model.response;

import java.io.Serializable;
import java.util.List;

/*投票信息实体*/
public class TouPiaoResponse implements Serializable {

    public String banner;
    public List<VoteItemInfo> vote_list;

    public static class VoteItemInfo implements Serializable {
        public String title;
        public String image_url;
        public String start_time;
        public String jump_url;
    }

}
