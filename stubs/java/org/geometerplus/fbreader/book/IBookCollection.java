package org.geometerplus.fbreader.book;

/**
 * Stand-in for the FBReader engine's book collection (not rebuilt): the books the reader knows.
 */
public interface IBookCollection<B> {
    int size();
}
