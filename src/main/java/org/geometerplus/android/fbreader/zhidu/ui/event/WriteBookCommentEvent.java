package org.geometerplus.android.fbreader.zhidu.ui.event;

/**
 * Posted when a book review was written, so lists of reviews reload.
 */
public class WriteBookCommentEvent {
}
