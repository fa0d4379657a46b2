/*
 * Carries the list position and comment id of a comment to delete.
 */
package org.geometerplus.android.fbreader.valviria.ui.event;

public class BookCommentsInnerDeleteEvent {
	
	public BookCommentsInnerDeleteEvent( int position, int commentId){
		this.position = position;
		this.commentId = commentId;
	}

	public int position;
	public int commentId;
}
