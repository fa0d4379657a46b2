package com.valviria.booklibrarymvp.event;

/**
 * 刷新评论事件
 */
public class CommentRefreshEvent {
}
