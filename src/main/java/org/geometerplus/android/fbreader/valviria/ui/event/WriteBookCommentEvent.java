package org.geometerplus.android.fbreader.valviria.ui.event;

/**
 * Posted when a book review was written, so lists of reviews reload.
 */
public class WriteBookCommentEvent {
}
