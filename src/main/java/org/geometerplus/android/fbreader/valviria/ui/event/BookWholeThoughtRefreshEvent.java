/*
 * Holds no data; only its type signals a whole-book thought refresh.
 */
package org.geometerplus.android.fbreader.valviria.ui.event;

public class BookWholeThoughtRefreshEvent {
	
	public BookWholeThoughtRefreshEvent( ){
	}
}
