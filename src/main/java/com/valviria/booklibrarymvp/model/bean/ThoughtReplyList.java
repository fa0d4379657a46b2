package com.valviria.booklibrarymvp.model.bean;

import java.util.List;

/**
 * Row with the replies of a thought.
 */
public class ThoughtReplyList {
    public List<ThoughtReply> thoughtReplies;
}
