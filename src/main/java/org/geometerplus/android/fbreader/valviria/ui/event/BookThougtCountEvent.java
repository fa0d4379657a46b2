/*
 * Carries a single thought count for a book, set at construction.
 */
package org.geometerplus.android.fbreader.valviria.ui.event;

public class BookThougtCountEvent {
	
	public BookThougtCountEvent(int thoughtCount){
		this.thoughtCount = thoughtCount;
	}

	public int thoughtCount;
}
