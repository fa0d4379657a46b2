package org.geometerplus.android.fbreader;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.valviria.booklibrarymvp.model.BookDetailModel;
import com.valviria.booklibrarymvp.model.bean.ApiResponseBean;
import com.valviria.booklibrarymvp.model.bean.BookNote;
import com.valviria.booklibrarymvp.model.bean.BookThought;
import com.valviria.booklibrarymvp.model.bean.MyReadVoiceList;
import com.valviria.booklibrarymvp.model.db.DBBookThoughtUtil;
import com.valviria.booklibrarymvp.model.db.DbBookUtil;
import com.valviria.booklibrarymvp.utils.BLUtils;

import org.geometerplus.android.fbreader.libraryService.BookCollectionShadow;
import org.geometerplus.android.fbreader.valviria.ui.activity.BookAddedActivity;
import org.geometerplus.android.fbreader.valviria.ui.activity.MoreVoiceListActivity;
import org.geometerplus.android.fbreader.valviria.ui.event.FBReaderDownloadBookEvent;
import org.geometerplus.android.fbreader.valviria.util.FBReaderUtil;
import org.geometerplus.android.fbreader.valviria.util.Util;
import org.geometerplus.android.fbreader.zhidu.ui.adapter.UserVoiceHeaderAdapter;
import org.geometerplus.android.fbreader.zhidu.ui.presenter.FBReaderPresenter;
import org.geometerplus.android.fbreader.zhidu.ui.view.FBReaderView;
import org.geometerplus.fbreader.Paths;
import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.bookmodel.TOCTree;
import org.geometerplus.fbreader.fbreader.BookNoteHighlighting;
import org.geometerplus.fbreader.fbreader.BookThoughtHighlighting;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.fbreader.fbreader.options.ColorProfile;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.options.ZLIntegerRangeOption;
import org.geometerplus.zlibrary.core.view.ZLViewWidget;
import org.geometerplus.zlibrary.text.view.ZLTextFixedPosition;
import org.geometerplus.zlibrary.text.view.ZLTextHighlighting;
import org.geometerplus.zlibrary.text.view.ZLTextPosition;
import org.geometerplus.zlibrary.text.view.ZLTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the FBReader engine's reader activity (outside code, not rebuilt): a plain screen
 * that holds the one FBReaderApp, gives it a page widget and a close action, registers the
 * product's popups and page actions with it (the popups are shown in this screen's root layout
 * when the application activates them), and keeps what the popups ask of it: the member and book
 * of the intent (FBReaderUtil.openFBReader), whether the book is on the shelf, whether the
 * selection panel shows, and read-aloud mode. It opens the book file of the intent's data and
 * shows the current page's text in a plain view: a text view a paragraph (notes underlined,
 * thoughts marked by a "想法 n" line under their paragraph and the page's by a "本页想法 n" line at its
 * end, which opens them with the page's first and last paragraph, when thought markers show); a tap at the
 * left or right edge turns the page, elsewhere it opens the top bar (or the bottom bar in the
 * lower third); a long press on a paragraph selects it. The contents action ("toc") opens MyTOCActivity.
 * Reading aloud goes through the iFlytek synthesizer paragraph by paragraph, turning the pages as it
 * goes; while reading, a long press on a paragraph reads on from there. While voice markers show, a
 * paragraph's "听朗读" line asks for its readers' recordings and shows them in a strip under it (select,
 * collect, more, record and upload; the microphone, a device that is not here, hears silence). The top
 * bar's download goes to the presenter.
 */
public class FBReader extends Activity implements FBReaderView {
    private FBReaderApp myFBReaderApp;
    private RelativeLayout myRootView;
    private PageWidget myWidget;
    private int myUserId;
    private long myBookId;
    private String myBookName = "";
    private int myIsInBag;
    private boolean mySelectionPanelShow;
    private boolean mySpeechMode;
    private int mySpeechParagraph = -1;
    private SpeechSynthesizer mySynthesizer;
    private FBReaderPresenter myPresenter;
    private int myLastPercent = -1;
    private UserVoiceHeaderAdapter myVoiceAdapter;
    private int myVoiceParagraph = -1;
    private MyReadVoiceList.MyReadVoice mySelectedVoice;
    private long myRecordStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        myUserId = intent.getIntExtra("userId", 0);
        myIsInBag = intent.getIntExtra("isInBag", 0);
        myBookId = intent.getLongExtra("bookId", 0);
        final String name = intent.getStringExtra("bookName");
        myBookName = name != null ? name : "";

        myFBReaderApp = (FBReaderApp) ZLApplication.Instance();
        if (myFBReaderApp == null) {
            myFBReaderApp = new FBReaderApp(Paths.systemInfo(this), new BookCollectionShadow());
        }
        myFBReaderApp.hideActivePopup();
        try {
            myFBReaderApp.openBook(new Book(myBookId, myBookName), new File(intent.getData().getPath()));
        } catch (IOException | RuntimeException e) {
            Toast.makeText(this, "图书打开失败", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        myBookName = myFBReaderApp.getCurrentBook().getTitle();
        final List<BookNote> notes = DbBookUtil.getInstance().queryBookNoteAllByBookId(myBookId);
        for (BookNote note : notes != null ? notes : Collections.<BookNote>emptyList()) {
            myFBReaderApp.addBookNoteHighlighting(note);
        }
        for (BookThought thought : DBBookThoughtUtil.getInstance().queryBy(myBookId)) {
            myFBReaderApp.addBookThoughtHighlighting(thought);
        }
        loadThoughts();
        myFBReaderApp.BookTextView.gotoPosition(intent.getIntExtra("paragraphIndex", 0),
                intent.getIntExtra("elementIndex", 0), intent.getIntExtra("charIndex", 0));

        myRootView = new RelativeLayout(this);
        myWidget = new PageWidget();
        myRootView.addView(myWidget, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(myRootView);
        myFBReaderApp.setViewWidget(myWidget);
        FBReaderUtil.checkReaderModel(this, myFBReaderApp, BLUtils.getIntValue(this, "reader_model", 1));
        myPresenter = new FBReaderPresenter(this, this);
        myPresenter.OpenBookAction((int) myBookId, myUserId, myFBReaderApp.getChapterNum());
        EventBus.getDefault().register(this);
        pageTurned();
        myFBReaderApp.setCloseAction(new Runnable() {
            public void run() {
                finish();
            }
        });

        myFBReaderApp.addAction("showBookThought", new ShowBookThoughtAction(this, myFBReaderApp, myUserId));
        myFBReaderApp.addAction("clickOnPageThought", new ClickOnPageThoughtAction(this, myFBReaderApp));
        myFBReaderApp.addAction("pageCursor", new PageCursorAction(this, myFBReaderApp));
        myFBReaderApp.addAction("selectParagraph", new SelectParagraphAction(this, myFBReaderApp));

        myFBReaderApp.addAction("toc", new ZLApplication.ZLAction() {
            @Override
            protected void run(Object... params) {
                final Intent toc = new Intent(FBReader.this, MyTOCActivity.class);
                toc.putExtra("userId", myUserId);
                toc.putExtra("bookId", myBookId);
                toc.putExtra("which", params.length > 0 ? (Integer) params[0] : 0);
                startActivity(toc);
            }
        });
        myFBReaderApp.addAction("increaseFont", new ChangeFontSizeAction(+2));
        myFBReaderApp.addAction("decreaseFont", new ChangeFontSizeAction(-2));
        myFBReaderApp.addAction("selectionHidePanel", new ZLApplication.ZLAction() {
            @Override
            protected void run(Object... params) {
                final ZLApplication.PopupPanel active = myFBReaderApp.getActivePopup();
                if (active != null && SelectionPopup.ID.equals(active.getId())) {
                    myFBReaderApp.hideActivePopup();
                }
                setSelectionPanelShow(false);
            }
        });

        if (myFBReaderApp.getPopupById(ReadCloseMenuPopup.ID) == null) {
            new ReadCloseMenuPopup(myFBReaderApp);
        }
        ((ReadCloseMenuPopup) myFBReaderApp.getPopupById(ReadCloseMenuPopup.ID)).setPanelInfo(this, newLayer());
        if (myFBReaderApp.getPopupById(ReadMenuPopup.ID) == null) {
            new ReadMenuPopup(myFBReaderApp);
        }
        ((ReadMenuPopup) myFBReaderApp.getPopupById(ReadMenuPopup.ID)).setPanelInfo(this, newLayer());
        if (myFBReaderApp.getPopupById(ReaderSettingPopup.ID) == null) {
            new ReaderSettingPopup(myFBReaderApp);
        }
        ((ReaderSettingPopup) myFBReaderApp.getPopupById(ReaderSettingPopup.ID)).setPanelInfo(this, newLayer());
        if (myFBReaderApp.getPopupById(MyNavigationPopup.ID) == null) {
            new MyNavigationPopup(myFBReaderApp, intent.getIntExtra("canReadAloud", 0));
        } else {
            ((MyNavigationPopup) myFBReaderApp.getPopupById(MyNavigationPopup.ID)).setCanReadAloud(intent.getIntExtra("canReadAloud", 0));
        }
        ((MyNavigationPopup) myFBReaderApp.getPopupById(MyNavigationPopup.ID)).setPanelInfo(this, newLayer());
        if (myFBReaderApp.getPopupById(MyNavigationBottomPopup.ID) == null) {
            new MyNavigationBottomPopup(myFBReaderApp);
        }
        ((MyNavigationBottomPopup) myFBReaderApp.getPopupById(MyNavigationBottomPopup.ID)).setPanelInfo(this, newLayer());
        if (myFBReaderApp.getPopupById(SelectionPopup.ID) == null) {
            new SelectionPopup(myFBReaderApp);
        }
        ((SelectionPopup) myFBReaderApp.getPopupById(SelectionPopup.ID)).setPanelInfo(this, newLayer());
        if (myFBReaderApp.getPopupById(MagnifyPopup.ID) == null) {
            new MagnifyPopup(myFBReaderApp);
        }
        ((MagnifyPopup) myFBReaderApp.getPopupById(MagnifyPopup.ID)).createControlPanel(this, newLayer());
    }

    /**
     * A full-screen layer over the page for one popup: each popup inflates into its own layer, so
     * the ids its panels share with other popups' panels are looked up only in its own.
     */
    private RelativeLayout newLayer() {
        final RelativeLayout layer = new RelativeLayout(this);
        myRootView.addView(layer, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return layer;
    }

    @Override
    protected void onDestroy() {
        if (mySynthesizer != null) {
            mySynthesizer.stopSpeaking();
        }
        if (myWidget == null) {
            super.onDestroy();
            return;
        }
        EventBus.getDefault().unregister(this);
        myFBReaderApp.hideActivePopup();
        ((ReadCloseMenuPopup) myFBReaderApp.getPopupById(ReadCloseMenuPopup.ID)).removeWindow(this);
        ((MagnifyPopup) myFBReaderApp.getPopupById(MagnifyPopup.ID)).removeWindow(this);
        ((ReadMenuPopup) myFBReaderApp.getPopupById(ReadMenuPopup.ID)).removeWindow(this);
        ((ReaderSettingPopup) myFBReaderApp.getPopupById(ReaderSettingPopup.ID)).removeWindow(this);
        ((SelectionPopup) myFBReaderApp.getPopupById(SelectionPopup.ID)).removeWindow(this);
        ((MyNavigationBottomPopup) myFBReaderApp.getPopupById(MyNavigationBottomPopup.ID)).removeWindow(this);
        ((MyNavigationPopup) myFBReaderApp.getPopupById(MyNavigationPopup.ID)).removeWindow(this);
        if (myFBReaderApp.getViewWidget() == myWidget) {
            myFBReaderApp.setViewWidget(null);
            myFBReaderApp.setCloseAction(null);
        }
        super.onDestroy();
    }

    public int getUserIdOwn() {
        return myUserId;
    }

    public String getBookName() {
        return myBookName;
    }

    public int getISInBag() {
        return myIsInBag;
    }

    public void setmIsInBag(int isInBag) {
        myIsInBag = isInBag;
    }

    public void setSelectionPanelShow(boolean show) {
        mySelectionPanelShow = show;
    }

    public void setStatusBarVisibility(boolean visible) {
        if (visible) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** The view options changed (font, spacing, colours): the page is laid out and drawn again. */
    public void onPreferencesUpdate(Book book) {
        myWidget.reset();
        myWidget.repaint();
    }

    public void setSpeechMode(boolean speechMode) {
        mySpeechMode = speechMode;
    }

    /**
     * Reads aloud: from the first paragraph of the page shown, or else from the paragraph being
     * read (again, with the speed now set), one paragraph after another.
     */
    public void speechBook(boolean fromPageStart) {
        mySpeechMode = true;
        if (fromPageStart || mySpeechParagraph < 0) {
            mySpeechParagraph = myFBReaderApp.BookTextView.getStartCursor().getParagraphIndex();
        }
        ((ReadCloseMenuPopup) myFBReaderApp.getPopupById(ReadCloseMenuPopup.ID)).runNavigation();
        speakParagraph();
    }

    public void speechBookByParagraphIndex(int paragraphIndex) {
        myFBReaderApp.BookTextView.gotoPosition(paragraphIndex, 0, 0);
        mySpeechParagraph = paragraphIndex;
        speechBook(false);
    }

    private void speakParagraph() {
        if (mySynthesizer == null) {
            mySynthesizer = SpeechSynthesizer.createSynthesizer(this);
        }
        final ZLTextView view = myFBReaderApp.BookTextView;
        if (mySpeechParagraph >= view.getParagraphsNumber()) {
            exitSpeechMode();
            return;
        }
        while (mySpeechParagraph >= view.getEndCursor().getParagraphIndex()
                && mySpeechParagraph > view.getStartCursor().getParagraphIndex() && view.turnPage(true)) {
            pageTurned();
        }
        myWidget.repaint();
        mySynthesizer.setParameter(SpeechSynthesizer.SPEED, Util.getXfSpeechSpeed(this));
        mySynthesizer.setParameter(SpeechSynthesizer.VOICE_NAME, Util.getXFSpeechVoiceName(this));
        mySynthesizer.startSpeaking(view.getParagraphText(mySpeechParagraph), new SynthesizerListener() {
            public void onSpeakBegin() {
            }

            public void onSpeakProgress(int percent, int beginPos, int endPos) {
            }

            public void onCompleted(Exception error) {
                if (mySpeechMode) {
                    mySpeechParagraph++;
                    speakParagraph();
                }
            }
        });
    }

    /** The paragraph being read aloud, -1 when not reading. */
    public int getSpeechParagraph() {
        return mySpeechMode ? mySpeechParagraph : -1;
    }

    public void exitSpeechMode() {
        mySpeechMode = false;
        mySpeechParagraph = -1;
        if (mySynthesizer != null) {
            mySynthesizer.stopSpeaking();
        }
        myFBReaderApp.hideActivePopup();
        myWidget.repaint();
    }

    /**
     * The page shown changed (a turn, a jump or reading aloud): the page is drawn anew, and the
     * reading progress (the page's percent of the book) goes to the reading statistics when it moved.
     */
    private void pageTurned() {
        myWidget.repaint();
        final ZLTextView.PagePosition page = myFBReaderApp.BookTextView.pagePosition();
        final int percent = page.Current * 100 / page.Total;
        if (percent != myLastPercent) {
            myLastPercent = percent;
            myPresenter.PagePercentRefreshAction(myUserId, (int) myBookId, percent);
        }
    }

    @Override
    public void showLoadingView() {
    }

    @Override
    public void showContentView() {
    }

    @Override
    public void showErrorView() {
    }

    @Override
    public void showProgressDialog(String msg) {
    }

    @Override
    public void hideProgressDialog() {
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /** The top bar's download: the presenter puts the book on the shelf if needed and keeps its file for offline reading. */
    @Subscribe
    public void onDownloadBook(FBReaderDownloadBookEvent event) {
        myPresenter.clickDownloadBookButton(myUserId, myBookId);
    }

    @Override
    public void SelectUserVoice(MyReadVoiceList.MyReadVoice voice) {
        mySelectedVoice = voice;
        myWidget.repaint();
    }

    @Override
    public void setUserVoiceAdapter(UserVoiceHeaderAdapter adapter, int paragraphId) {
        myVoiceAdapter = adapter;
        myVoiceParagraph = paragraphId;
        if (adapter.getItemCount() == 0) {
            mySelectedVoice = null; // a paragraph with no recordings has none chosen
        }
    }

    @Override
    public void repaintWindow() {
        myWidget.repaint();
    }

    @Override
    public void submitVoiceSucess() {
        showMessage("上传成功");
    }

    @Override
    public void submitVoiceFail() {
        showMessage("上传失败");
    }

    @Override
    public void CollectVoiceSucess() {
        showMessage("收藏成功");
        collected(1);
    }

    @Override
    public void CancelCollectVoiceSucess() {
        showMessage("已取消收藏");
        collected(0);
    }

    private void collected(int hasCollect) {
        mySelectedVoice.collectCount += hasCollect == 1 ? 1 : -1;
        mySelectedVoice.hasCollect = hasCollect;
        myVoiceAdapter.notifyDataSetChanged();
        myWidget.repaint();
    }

    /** The strip's record button: a first tap starts recording the paragraph, the next stops and uploads it. */
    private void record(int paragraph) {
        if (myRecordStart == 0) {
            myRecordStart = SystemClock.elapsedRealtime();
            myWidget.repaint();
            return;
        }
        final int seconds = (int) Math.max(1, (SystemClock.elapsedRealtime() - myRecordStart) / 1000);
        myRecordStart = 0;
        final String name = myUserId + "_" + myBookId + "_" + paragraph + "_" + System.currentTimeMillis() + ".wav";
        final File file = new File(getCacheDir(), name);
        try {
            writeSilence(file, seconds);
        } catch (IOException e) {
            submitVoiceFail();
            return;
        }
        myWidget.repaint();
        myPresenter.UploadVoiceToServer((int) myBookId, myUserId, paragraph, "wav", seconds, name, file.getPath(),
                myFBReaderApp.getChapterNum());
    }

    /** What the microphone stand-in hears: a WAV file of that many seconds of 16-bit mono 8 kHz silence. */
    private static void writeSilence(File file, int seconds) throws IOException {
        final int data = 8000 * 2 * seconds;
        final ByteBuffer wav = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + data).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2)
                .putShort((short) 16).put("data".getBytes()).putInt(data);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(wav.array());
        }
    }

    /** The paragraph's readers in a strip, the selected reader's recording, and what can be done with it. */
    private void addVoiceStrip(ViewGroup page, final int paragraph, final String text) {
        final RecyclerView strip = new RecyclerView(this);
        strip.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        strip.setAdapter(myVoiceAdapter);
        page.addView(strip);
        final LinearLayout actions = new LinearLayout(this);
        if (mySelectedVoice != null) {
            actions.addView(voiceAction(mySelectedVoice.userName + " 的朗读", null));
            actions.addView(voiceAction(mySelectedVoice.hasCollect == 1 ? "取消收藏" : "收藏", v -> {
                if (mySelectedVoice.hasCollect == 1) {
                    myPresenter.CancelCollectVoice(this, myUserId, mySelectedVoice.productId);
                } else {
                    myPresenter.CollectVoice(this, myUserId, mySelectedVoice.productId);
                }
            }));
        }
        actions.addView(voiceAction("更多朗读", v -> {
            final Intent intent = new Intent(this, MoreVoiceListActivity.class);
            intent.putExtra("userId", myUserId);
            intent.putExtra("bookName", myBookName);
            intent.putExtra("bookId", myBookId);
            intent.putExtra("chapterNum", myFBReaderApp.getChapterNum());
            intent.putExtra("paragraphIndex", paragraph);
            final TOCTree chapter = myFBReaderApp.getCurrentTOCElement();
            intent.putExtra("chapterName", chapter != null ? chapter.getText() : "");
            intent.putExtra("paragaphText", text);
            startActivity(intent);
        }));
        actions.addView(voiceAction(myRecordStart > 0 ? "停止并上传" : "录音", v -> record(paragraph)));
        page.addView(actions);
    }

    private TextView voiceAction(String text, View.OnClickListener listener) {
        final TextView action = new TextView(this);
        action.setText(text);
        action.setPadding(0, 8, 24, 8);
        action.setTextColor(0xFF2E7D32);
        action.setOnClickListener(listener);
        return action;
    }

    @Override
    public void showDayTargetAchived() {
        new AlertDialog.Builder(this).setMessage("今日阅读目标已达成").setPositiveButton("知道了", null).show();
    }

    @Override
    public void showMonthTargetAchived() {
        new AlertDialog.Builder(this).setMessage("本月阅读目标已达成").setPositiveButton("知道了", null).show();
    }

    /** A long press selects the paragraph's text on the page; the selection tools open on it. */
    private void selectParagraph(int paragraph, int start, int end) {
        final FBReaderApp app = myFBReaderApp;
        BookNote note = null;
        for (BookNoteHighlighting h : app.getBookNoteHighlightings()) {
            if (h.mBookNote.paragraphIndex == paragraph) {
                note = h.mBookNote;
            }
        }
        if (note == null) {
            note = new BookNote();
            note.bookId = myBookId;
            note.bookName = myBookName;
            note.paragraphIndex = paragraph;
            note.elementIndex = start;
            note.paragraphEndIndex = paragraph;
            note.elementEndIndex = end;
            note.content = app.BookTextView.getParagraphText(paragraph).substring(start, end);
            note.pageIndex = app.BookTextView.pagePosition().Current;
            note.chapterNum = app.getChapterNum();
            final TOCTree chapter = app.getCurrentTOCElement();
            note.chapter = chapter != null ? chapter.getText() : "";
            final ZLTextView.PagePosition page = app.BookTextView.pagePosition();
            note.percent = page.Current * 100 / page.Total;
            note.time = System.currentTimeMillis();
        }
        final SelectionPopup popup = (SelectionPopup) app.getPopupById(SelectionPopup.ID);
        popup.setBookNote(note);
        if (app.getActivePopup() == popup) {
            popup.update();
        } else {
            app.hideActivePopup();
            popup.runNavigation();
        }
    }

    /** The book's thoughts that the server holds are marked on their paragraphs (each once, by its server id). */
    private void loadThoughts() {
        new BookDetailModel(this).getBookthoughts(myUserId, myBookId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResponseBean<List<BookThought>>>() {
                    public void accept(ApiResponseBean<List<BookThought>> response) {
                        if (response == null || !response.isSuccess() || response.getData() == null || myWidget == null) {
                            return;
                        }
                        for (BookThought thought : response.getData()) {
                            myFBReaderApp.removeBookThought(thought.serverThoughtId);
                            myFBReaderApp.addBookThoughtHighlighting(thought);
                        }
                    }
                }, new Consumer<Throwable>() {
                    public void accept(Throwable error) {
                    }
                });
    }

    /** The thought markers of the shown page are drawn anew. */
    public void syncpageThought() {
        myWidget.repaint();
    }

    public void startBookAddedActivity(int addedType, int addedSubType, int extra1, int extra2) {
        final Intent intent = new Intent(this, BookAddedActivity.class);
        intent.putExtra("userId", myUserId);
        intent.putExtra("bookId", myBookId);
        intent.putExtra("bookName", myBookName);
        intent.putExtra("addedType", addedType);
        intent.putExtra("addedSubType", addedSubType);
        intent.putExtra("addedExtra1", extra1);
        intent.putExtra("addedExtra2", extra2);
        final TOCTree chapter = myFBReaderApp.getCurrentTOCElement();
        intent.putExtra("chapterName", chapter != null ? chapter.getText() : "");
        startActivity(intent);
    }

    /** The engine's font size steps: the base style's size moves by delta within its range. */
    private final class ChangeFontSizeAction extends ZLApplication.ZLAction {
        private final int myDelta;

        ChangeFontSizeAction(int delta) {
            myDelta = delta;
        }

        @Override
        protected void run(Object... params) {
            final ZLIntegerRangeOption option =
                    myFBReaderApp.ViewOptions.getTextStyleCollection().getBaseStyle().FontSizeOption;
            option.setValue(Math.max(option.MinValue, Math.min(option.MaxValue, option.getValue() + myDelta)));
            onPreferencesUpdate(myFBReaderApp.getCurrentBook());
        }
    }

    /** Hears the step a CustomSeekbar of the read-aloud menu was moved to. */
    public interface ResponseOnTouch {
        void onTouchResponse(int progress);
    }

    /** The page the book is shown on: one text view a paragraph's part on it, in the base style's family; brightness is the window's. */
    private final class PageWidget extends LinearLayout implements ZLViewWidget {
        private float myTouchX;
        private float myTouchY;

        PageWidget() {
            super(FBReader.this);
            setOrientation(VERTICAL);
            setPadding(24, 24, 24, 24);
            setClickable(true);
            setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    onPageTap();
                }
            });
        }

        @Override
        public void reset() {
            // In this stub this only asks for a new layout. FBReaderJ's ZLAndroidWidget instead
            // drops its cached page bitmaps on reset, so that the next draw renders the pages
            // again.
            requestLayout();
        }

        /** Lays the page shown out anew from the view's text, its highlightings and the view options. */
        @Override
        public void repaint() {
            // In this stub every view of the page is rebuilt at once, on the calling thread.
            // FBReaderJ's widget only schedules a redraw of its canvas when repaint is called.
            removeAllViews();
            final FBReaderApp app = myFBReaderApp;
            final ZLTextView view = app.BookTextView;
            setBackgroundColor(app.ViewOptions.getColorProfile().BackgroundOption.getValue().intValue() | 0xFF000000);
            final ZLTextPosition start = view.getStartCursor();
            final ZLTextPosition end = view.getEndCursor();
            for (int p = start.getParagraphIndex(); p <= end.getParagraphIndex(); p++) {
                final String text = view.getParagraphText(p);
                final int from = p == start.getParagraphIndex() ? Math.min(start.getElementIndex(), text.length()) : 0;
                final int to = p == end.getParagraphIndex() ? Math.min(end.getElementIndex(), text.length()) : text.length();
                if (from >= to) {
                    continue;
                }
                addParagraph(p, from, to, text);
            }
            final int first = start.getParagraphIndex();
            final int last = end.getElementIndex() > 0 ? end.getParagraphIndex() : end.getParagraphIndex() - 1; // the next page may start at a paragraph
            int thoughts = 0;
            for (ZLTextHighlighting h : view.getHighlightings()) {
                final int p = h.getStartPosition().getParagraphIndex();
                if (h instanceof BookThoughtHighlighting && p >= first && p <= last) {
                    thoughts++;
                }
            }
            if (thoughts > 0 && app.getIsShowThought()) {
                final TextView marker = new TextView(FBReader.this);
                marker.setText("本页想法 " + thoughts);
                marker.setTextColor(0xFFE08A00);
                marker.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        app.runAction("clickOnPageThought", first, last);
                    }
                });
                addView(marker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)); // a tap beside it is the page's
            }
        }

        private void addParagraph(final int paragraph, final int from, final int to, String text) {
            final SpannableString piece = new SpannableString(text.substring(from, to));
            int thoughts = 0;
            for (ZLTextHighlighting h : myFBReaderApp.BookTextView.getHighlightings()) {
                if (h.getStartPosition().getParagraphIndex() > paragraph || h.getEndPosition().getParagraphIndex() < paragraph) {
                    continue;
                }
                if (h instanceof BookThoughtHighlighting) {
                    thoughts++;
                } else if (h instanceof BookNoteHighlighting) {
                    final int s = h.getStartPosition().getParagraphIndex() < paragraph ? 0 : h.getStartPosition().getElementIndex();
                    final int e = h.getEndPosition().getParagraphIndex() > paragraph ? text.length() : h.getEndPosition().getElementIndex();
                    if (Math.max(s, from) < Math.min(e, to)) {
                        piece.setSpan(new UnderlineSpan(), Math.max(s, from) - from, Math.min(e, to) - from, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            if (paragraph == getSpeechParagraph()) {
                piece.setSpan(new BackgroundColorSpan(0x6633B5E5), 0, piece.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            final TextView line = new TextView(FBReader.this);
            line.setText(piece);
            final int fontSize = myFBReaderApp.ViewOptions.getTextStyleCollection().getBaseStyle().FontSizeOption.getValue();
            line.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
            line.setTypeface(Typeface.create(myFBReaderApp.ViewOptions.getTextStyleCollection().getBaseStyle().FontFamilyOption.getValue(), Typeface.NORMAL));
            line.setLineSpacing(0, myFBReaderApp.ViewOptions.getTextStyleCollection().getBaseStyle().LineSpaceOption.getValue() / 10f);
            line.setTextColor(textColor());
            line.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    onPageTap();
                }
            });
            line.setOnLongClickListener(new OnLongClickListener() {
                public boolean onLongClick(View v) {
                    if (mySpeechMode) {
                        myFBReaderApp.runAction("selectParagraph", paragraph);
                    } else {
                        selectParagraph(paragraph, from, to);
                    }
                    return true;
                }
            });
            addView(line);
            if (thoughts > 0 && myFBReaderApp.getIsShowThought()) {
                final TextView marker = new TextView(FBReader.this);
                marker.setText("想法 " + thoughts);
                marker.setTextColor(0xFFE08A00);
                marker.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        myFBReaderApp.runAction("showBookThought", new ZLTextFixedPosition(paragraph, from, 0));
                    }
                });
                addView(marker);
            }
            if (myFBReaderApp.getIsShowVoice()) {
                final TextView voices = new TextView(FBReader.this);
                voices.setText("听朗读");
                voices.setTextColor(0xFF2E7D32);
                voices.setOnClickListener(v -> myPresenter.getMoreVoiceList(myUserId, myBookId,
                        myFBReaderApp.getChapterNum(), text, paragraph, 1, 20));
                addView(voices);
                if (paragraph == myVoiceParagraph && myVoiceAdapter != null) {
                    addVoiceStrip(this, paragraph, text);
                }
            }
        }

        private int textColor() {
            return ColorProfile.NIGHT.equals(myFBReaderApp.ViewOptions.ColorProfileName.getValue()) ? 0xFFAAAAAA : 0xFF222222;
        }

        @Override
        public void setScreenBrightness(int percent) {
            final WindowManager.LayoutParams attrs = FBReader.this.getWindow().getAttributes();
            attrs.screenBrightness = Math.max(1, Math.min(100, percent)) / 100f;
            FBReader.this.getWindow().setAttributes(attrs);
        }

        @Override
        public int getScreenBrightness() {
            final float value = FBReader.this.getWindow().getAttributes().screenBrightness;
            return value < 0 ? 50 : (int) (value * 100);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                myTouchX = event.getX();
                myTouchY = event.getY();
            }
            return super.dispatchTouchEvent(event);
        }

        /**
         * A tap on the page: in read-aloud mode it opens the read-aloud menu; otherwise it closes
         * the open popup, turns the page at the left or right quarter, or opens the bottom bar
         * (lower third) or the top bar (elsewhere).
         */
        private void onPageTap() {
            if (mySpeechMode) {
                ((ReadMenuPopup) myFBReaderApp.getPopupById(ReadMenuPopup.ID)).runNavigation();
            } else if (myFBReaderApp.getActivePopup() != null) {
                myFBReaderApp.hideActivePopup();
            } else if (myTouchX < getWidth() / 4 || myTouchX > getWidth() * 3 / 4) {
                // The page turns at once in this stub. FBReaderJ's widget plays the page-turn
                // animation chosen in its scrolling options before showing the next page.
                if (myFBReaderApp.BookTextView.turnPage(myTouchX > getWidth() / 2)) {
                    pageTurned();
                }
            } else if (myTouchY > getHeight() * 2 / 3) {
                ((MyNavigationBottomPopup) myFBReaderApp.getPopupById(MyNavigationBottomPopup.ID)).runNavigation();
            } else {
                ((MyNavigationPopup) myFBReaderApp.getPopupById(MyNavigationPopup.ID)).runNavigation();
            }
        }
    }
}
