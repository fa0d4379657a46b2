package org.geometerplus.android.fbreader;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import org.geometerplus.android.fbreader.libraryService.BookCollectionShadow;
import org.geometerplus.android.fbreader.valviria.ui.activity.BookAddedActivity;
import org.geometerplus.fbreader.Paths;
import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.options.ZLIntegerRangeOption;
import org.geometerplus.zlibrary.core.view.ZLViewWidget;

/**
 * Stand-in for the FBReader engine's reader activity (outside code, not rebuilt): a plain screen
 * that holds the one FBReaderApp, gives it a page widget and a close action, registers the
 * product's popups and page actions with it (the popups are shown in this screen's root layout
 * when the application activates them), and keeps what the popups ask of it: the member and book
 * of the intent (FBReaderUtil.openFBReader), whether the book is on the shelf, whether the
 * selection panel shows, and read-aloud mode. The stand-in engine draws and speaks no text.
 */
public class FBReader extends Activity {
    private FBReaderApp myFBReaderApp;
    private RelativeLayout myRootView;
    private PageWidget myWidget;
    private int myUserId;
    private long myBookId;
    private String myBookName = "";
    private int myIsInBag;
    private boolean mySelectionPanelShow;
    private boolean mySpeechMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        myUserId = intent.getIntExtra("userId", 0);
        myBookId = intent.getLongExtra("bookId", 0);
        final String name = intent.getStringExtra("bookName");
        myBookName = name != null ? name : "";

        myFBReaderApp = (FBReaderApp) ZLApplication.Instance();
        if (myFBReaderApp == null) {
            myFBReaderApp = new FBReaderApp(Paths.systemInfo(this), new BookCollectionShadow());
        }
        myFBReaderApp.openBook(new Book(myBookId, myBookName));
        myFBReaderApp.BookTextView.gotoPosition(intent.getIntExtra("paragraphIndex", 0),
                intent.getIntExtra("elementIndex", 0), intent.getIntExtra("charIndex", 0));

        myRootView = new RelativeLayout(this);
        myWidget = new PageWidget();
        myRootView.addView(myWidget, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(myRootView);
        myFBReaderApp.setViewWidget(myWidget);
        myFBReaderApp.setCloseAction(new Runnable() {
            public void run() {
                finish();
            }
        });

        myFBReaderApp.addAction("showBookThought", new ShowBookThoughtAction(this, myFBReaderApp, myUserId));
        myFBReaderApp.addAction("clickOnPageThought", new ClickOnPageThoughtAction(this, myFBReaderApp));
        myFBReaderApp.addAction("pageCursor", new PageCursorAction(this, myFBReaderApp));
        myFBReaderApp.addAction("selectParagraph", new SelectParagraphAction(this, myFBReaderApp));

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

    /** Starts reading aloud; the stand-in engine has no text to speak, so only the mode is kept. */
    public void speechBook(boolean fromPageStart) {
        mySpeechMode = true;
        ((ReadCloseMenuPopup) myFBReaderApp.getPopupById(ReadCloseMenuPopup.ID)).runNavigation();
    }

    public void speechBookByParagraphIndex(int paragraphIndex) {
        myFBReaderApp.BookTextView.gotoPosition(paragraphIndex, 0, 0);
        speechBook(false);
        myWidget.repaint();
    }

    public void exitSpeechMode() {
        mySpeechMode = false;
        myFBReaderApp.hideActivePopup();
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

    /** The page the book is shown on; brightness is the window's. */
    private final class PageWidget extends View implements ZLViewWidget {
        PageWidget() {
            super(FBReader.this);
        }

        @Override
        public void reset() {
            requestLayout();
        }

        @Override
        public void repaint() {
            postInvalidate();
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

        /**
         * A tap on the page: in read-aloud mode it opens the read-aloud menu; otherwise it closes
         * the open popup, or opens the bottom bar (lower third) or the top bar (elsewhere).
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                return true;
            }
            if (event.getAction() != MotionEvent.ACTION_UP) {
                return super.onTouchEvent(event);
            }
            if (mySpeechMode) {
                ((ReadMenuPopup) myFBReaderApp.getPopupById(ReadMenuPopup.ID)).runNavigation();
            } else if (myFBReaderApp.getActivePopup() != null) {
                myFBReaderApp.hideActivePopup();
            } else if (event.getY() > getHeight() * 2 / 3) {
                ((MyNavigationBottomPopup) myFBReaderApp.getPopupById(MyNavigationBottomPopup.ID)).runNavigation();
            } else {
                ((MyNavigationPopup) myFBReaderApp.getPopupById(MyNavigationPopup.ID)).runNavigation();
            }
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(myFBReaderApp.ViewOptions.getColorProfile().BackgroundOption.getValue().intValue() | 0xFF000000);
        }
    }
}
