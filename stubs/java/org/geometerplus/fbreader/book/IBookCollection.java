package org.geometerplus.fbreader.book;

/**
 * Stand-in for the FBReader engine's book collection (not rebuilt): the books the reader knows.
 */
public interface IBookCollection<B> {
    int size();

    /** How far the collection has got in building itself. */
    enum Status {
        NotStarted, Started, Succeeded, Failed
    }

    /** Hears changes of the collection's books. */
    interface Listener<B> {
        void onBookEvent(BookEvent event, B book);

        void onBuildEvent(Status status);
    }
}
