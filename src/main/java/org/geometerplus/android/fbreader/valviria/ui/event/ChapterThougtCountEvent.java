/*
 * Carries one thought count for a chapter, set at construction.
 */
package org.geometerplus.android.fbreader.valviria.ui.event;

public class ChapterThougtCountEvent {
	
	public ChapterThougtCountEvent(int thoughtCount){
		this.thoughtCount = thoughtCount;
	}

	public int thoughtCount;
}
