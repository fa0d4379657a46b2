package org.geometerplus.android.fbreader.zhidu.ui.fragment.thought;

/**
 * Replying to a thought (or to one of its replies), under the package name its callers here import: the same screen as
 * org.geometerplus.android.fbreader.valviria.ui.fragment.thought.ReplyThoughtFragment, with the same arguments.
 */
public class ReplyThoughtFragment extends org.geometerplus.android.fbreader.valviria.ui.fragment.thought.ReplyThoughtFragment {
    public static ReplyThoughtFragment newInstance(int userId, long bookId, String bookName, String chapterNum, int count, long thoughtId, long replyId, String sendName, int paragraphIndex, int chapterIndex, int pageIndex) {
        ReplyThoughtFragment fragment = new ReplyThoughtFragment();
        fragment.setArguments(org.geometerplus.android.fbreader.valviria.ui.fragment.thought.ReplyThoughtFragment.newInstance(userId, bookId, bookName, chapterNum, count, thoughtId, replyId, sendName, paragraphIndex, chapterIndex, pageIndex).getArguments());
        return fragment;
    }
}
