/*
 * Models the feedback list reply as the base response plus a list of ResultBean rows. Each row
 * holds the member's text and time, a status code, and the reply with its time and author. The
 * list has no default and stays null until it is set.
 */
package com.sh.tlzgh.data;

import com.sh.tlzgh.data.model.response.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of GET api2/SuggestionApi/GetSuggestionList: the member's feedback and the replies.
 */
public class SuggestionListResponse extends BaseResponse {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Serializable, so a whole row can be put into an Intent or Bundle for a detail screen.
     */
    public static class ResultBean implements Serializable {
        private String content;
        private String time;
        /**
         * "0" not answered, "1" answered, "-1" not accepted.
         */
        private String status;
        private String advisory_reply;
        private String reply_time;
        private String replyuser;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        /**
         * A missing status reads as "", which matches none of the three codes, so callers can
         * compare with equals without a null check.
         */
        public String getStatus() {
            return status == null ? "" : status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getAdvisory_reply() {
            return advisory_reply;
        }

        public void setAdvisory_reply(String advisory_reply) {
            this.advisory_reply = advisory_reply;
        }

        public String getReply_time() {
            return reply_time;
        }

        public void setReply_time(String reply_time) {
            this.reply_time = reply_time;
        }

        public String getReplyuser() {
            return replyuser;
        }

        public void setReplyuser(String replyuser) {
            this.replyuser = replyuser;
        }
    }
}
