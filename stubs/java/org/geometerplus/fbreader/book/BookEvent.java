package org.geometerplus.fbreader.book;

/**
 * Stand-in for the FBReader engine (outside code, not rebuilt): what changed about a book of the
 * collection, as told to IBookCollection.Listener.
 */
public enum BookEvent {
    BookmarksUpdated
}
