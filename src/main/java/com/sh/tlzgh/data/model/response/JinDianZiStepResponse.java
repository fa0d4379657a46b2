/*
 * Payload for one idea and its handling steps. Detail pairs the idea's Info, with id, state text,
 * content, time and integral, with list_process, an ordered list of Step entries that each hold a
 * process description and a deal_date.
 */
package com.sh.tlzgh.data.model.response;

import java.util.List;

public class JinDianZiStepResponse extends BaseResponse {
    public Detail result;

    public static class Detail {
        public Info goldidea;
        public List<Step> list_process;
    }

    public static class Info {
        public long id;

        /**
         * 15分钟提醒一次，请在线加油，为你的知音点赞
         * 已采纳，我知音点赞
         */
        public String state;
        public String show_time;
        public String idea_content;
        public long integral;
    }

    public static class Step {
        /**
         * 公司办公自动化系统进入改造最后阶段
         */
        public String process;

        public String deal_date;
    }
}
