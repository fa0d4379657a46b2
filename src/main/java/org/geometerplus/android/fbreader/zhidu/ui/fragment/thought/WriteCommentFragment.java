package org.geometerplus.android.fbreader.zhidu.ui.fragment.thought;

/**
 * Writing (or changing) a comment on a book, under the package name its callers here import: the same screen as
 * org.geometerplus.android.fbreader.valviria.ui.fragment.thought.WriteCommentFragment, with the same arguments.
 */
public class WriteCommentFragment extends org.geometerplus.android.fbreader.valviria.ui.fragment.thought.WriteCommentFragment {
    public static WriteCommentFragment newInstance(int userId, long bookId, String bookName, int commentId, String desc, float score) {
        WriteCommentFragment fragment = new WriteCommentFragment();
        fragment.setArguments(org.geometerplus.android.fbreader.valviria.ui.fragment.thought.WriteCommentFragment.newInstance(userId, bookId, bookName, commentId, desc, score).getArguments());
        return fragment;
    }
}
