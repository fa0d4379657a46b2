/*
 * Hosts a tabbed ViewPager of thought lists for one book and chapter, and turns EventBus events
 * from those pages into reply screens and tab label updates. The book and chapter identity goes
 * from newInstance into the argument Bundle, is read into fields in onCreate, and is then handed
 * to ThoughtPagerAdapter when the view is built. The fragment is registered on EventBus from
 * initView until onDestroyView, so its subscribers only receive events while its view exists. A
 * reply screen is opened for result with one of two request codes, and an OK result is posted
 * again as a refresh event for the matching list.
 */
package org.geometerplus.android.fbreader.valviria.ui.fragment.thought;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valviria.booklibrarymvp.ui.base.StateLayoutBaseFragment;

import org.geometerplus.android.fbreader.valviria.ui.event.BookChapterThoughtEvent;
import org.geometerplus.android.fbreader.valviria.ui.event.BookChapterThoughtRefreshEvent;
import org.geometerplus.android.fbreader.valviria.ui.event.BookThoughtEvent;
import org.geometerplus.android.fbreader.valviria.ui.event.BookThougtCountEvent;
import org.geometerplus.android.fbreader.valviria.ui.event.BookWholeThoughtRefreshEvent;
import org.geometerplus.android.fbreader.valviria.ui.event.ChapterThougtCountEvent;
import org.geometerplus.android.fbreader.zhidu.ui.fragment.adapter.ThoughtPagerAdapter;
import org.geometerplus.zlibrary.ui.android.R;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BookThoughtPagerFragment extends StateLayoutBaseFragment {
    private int userId;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private String bookName;
    private String chapterName;
    private long bookId;
    private int chapterNum;
    /**
     * Index of the page last reported by onPageSelected; 0 matches the page a ViewPager shows
     * before any swipe.
     */
    private int selectFragmentPageIndex = 0;

    ThoughtPagerAdapter pagerAdapter;

    /**
     * Request codes for the reply screen; onFragmentResult maps 12 to a chapter refresh and 13, or
     * any other code, to a whole-book refresh.
     */
    public static final int BOOK_CHAPTER_THOUGHT_REPLY_REQUEST = 12;
    public static final int BOOK_WHOLE_THOUGHT_REPLY_REQUEST = 13;

    /**
     * Keys here must match those read in onCreate.
     */
    public static BookThoughtPagerFragment newInstance(int userID, long bookId, String bookName, int chapterNum, String chapterName) {
        BookThoughtPagerFragment fragment = new BookThoughtPagerFragment();
        Bundle args = new Bundle();
        args.putInt("userId", userID);
        args.putLong("bookId", bookId);
        args.putString("bookName", bookName);
        args.putInt("chapterNum", chapterNum);
        args.putString("chapterName", chapterName);
        fragment.setArguments(args);
        return fragment;

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its default of 0 or null; with arguments, a missing
        // key also reads back as 0 from getInt and getLong and as null from getString.
        Bundle arguments = getArguments();
        if(arguments != null){
            userId = arguments.getInt("userId");
            bookName = arguments.getString("bookName");
            bookId = arguments.getLong("bookId");
            chapterNum = arguments.getInt("chapterNum");
            chapterName = arguments.getString("chapterName");
        }
    }

    @Override
    public void TryToLoadContentImplement() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_tab_layout, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // Registration happens once per view creation and is undone in onDestroyView; EventBus
        // throws if the same subscriber is registered twice, so these two calls must stay paired.
        EventBus.getDefault().register(this);
        initStateLayoutAndToolbar(view, bookName);
        tabLayout = (TabLayout) view.findViewById(R.id.tab);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());
        // The adapter gets the same ids and names read in onCreate and uses the child fragment
        // manager, so the pages are owned by this fragment.
        pagerAdapter = new ThoughtPagerAdapter(getChildFragmentManager(), _mActivity, userId, bookId, chapterNum, bookName, chapterName);
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager ties the tabs to the pager adapter, so tab labels come from the
        // adapter and are rebuilt whenever it reports a data change.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.d("debug", "MyReadVoiceListFragment onPageScrolled position:" + position + " positionOffset：" + positionOffset + " positionOffsetPixels:" + positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                Log.d("debug", "MyReadVoiceListFragment onPageSelected position:" + position);
                selectFragmentPageIndex = position;

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.d("debug", "MyReadVoiceListFragment onPageScrollStateChanged state:" + state);
            }
        });

    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // A result other than RESULT_OK posts nothing.
        if(resultCode == RESULT_OK){
            // The request code alone decides which refresh event is posted.
            if(requestCode == BOOK_CHAPTER_THOUGHT_REPLY_REQUEST){
                EventBus.getDefault().post(new BookChapterThoughtRefreshEvent());
            }else{
                EventBus.getDefault().post(new BookWholeThoughtRefreshEvent());
            }
        }
    }

    /**
     * A new whole-book count goes to the adapter, and notifyDataSetChanged makes the linked
     * TabLayout rebuild its labels from it.
     */
    @Subscribe
    public void BookThougtCountEvent(BookThougtCountEvent bookThougtCountEvent){
        pagerAdapter.updateSecondString(bookThougtCountEvent.thoughtCount);
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Same pattern as the whole-book count, but the chapter count goes to the adapter's first
     * label.
     */
    @Subscribe
    public void ChapterThougtCountEvent(ChapterThougtCountEvent chapterThougtCountEvent){
        pagerAdapter.updateFirstString(chapterThougtCountEvent.thoughtCount);
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Thought id, reply id and sender name come from the event, while user, book and chapter come
     * from this fragment's fields; the chapter request code routes the result to a chapter
     * refresh.
     */
    @Subscribe
    public void BookChapterThoughtEvent(BookChapterThoughtEvent bookchpaterThoughtEvent){
        long thoughtId;
        long replyId;
        String sendName;
        thoughtId = bookchpaterThoughtEvent.thoughtId;
        replyId = bookchpaterThoughtEvent.replyId;
        sendName = bookchpaterThoughtEvent.sendName;
        startForResult(ReplyThoughtFragment.newInstance(userId, bookId, bookName, chapterName, 0, thoughtId, replyId,
                sendName, -1, chapterNum, -1),BOOK_CHAPTER_THOUGHT_REPLY_REQUEST);
    }

    /**
     * Opens the same screen with the same arguments as BookChapterThoughtEvent, but with
     * BOOK_WHOLE_THOUGHT_REPLY_REQUEST, so a successful reply refreshes the whole-book list.
     */
    @Subscribe
    public void BookThoughtonClick(BookThoughtEvent bookThoughtEvent) {
        final long thoughtId;
        final long replyId;
        final String sendName;
        thoughtId = bookThoughtEvent.thoughtId;
        replyId = bookThoughtEvent.replyId;
        sendName = bookThoughtEvent.sendName;
        startForResult(ReplyThoughtFragment.newInstance(userId, bookId, bookName, chapterName, 0, thoughtId, replyId,
                sendName, -1, chapterNum, -1),BOOK_WHOLE_THOUGHT_REPLY_REQUEST);
    }


}
