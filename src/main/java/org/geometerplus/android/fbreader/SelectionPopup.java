/*
 * Shows a floating action panel over a text selection in the reader and turns each tap into an
 * action on the selected note. runNavigation toggles the panel. show_ builds or reuses the views
 * through createControlPanel, which needs setPanelInfo called first, and then refreshes the note
 * row through setupNavigation. move places the panel relative to the selection's vertical bounds.
 * The field mBookNote, set by setBookNote, decides what the panel shows and what every action
 * works on: line color, copy, dictionary lookup, the note and thought editors, sharing, error
 * reports, and deleting the highlight or the note. Remote calls go through Util with BaseView
 * callbacks that update the local database, the highlight or a toast.
 */
package org.geometerplus.android.fbreader;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.bean.BookNote;
import com.valviria.booklibrarymvp.model.bean.BookThought;
import com.valviria.booklibrarymvp.model.bean.JuHeResponse;
import com.valviria.booklibrarymvp.model.db.DbBookUtil;
import com.valviria.booklibrarymvp.utils.BLUtils;
import com.valviria.booklibrarymvp.utils.JsonUtil;
import com.valviria.booklibrarymvp.utils.ShareUtil;
import com.valviria.booklibrarymvp.utils.ToastUtil;
import com.valviria.booklibrarymvp.view.BaseView;

import java.util.Date;

import org.geometerplus.android.fbreader.valviria.ui.activity.WriteNoteActivity;
import org.geometerplus.android.fbreader.valviria.ui.activity.WriteThoughtActivity;
import org.geometerplus.android.fbreader.valviria.ui.control.SubmitErrorDialog;
import org.geometerplus.android.fbreader.valviria.ui.control.SubmitErrorSucessDialog;
import org.geometerplus.android.fbreader.valviria.util.Util;
import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.book.BookEvent;
import org.geometerplus.fbreader.book.IBookCollection;
import org.geometerplus.fbreader.bookmodel.TOCTree;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.fbreader.util.AutoTextSnippet;
import org.geometerplus.zlibrary.core.util.ZLColor;
import org.geometerplus.zlibrary.text.view.ZLTextWordCursor;
import org.geometerplus.zlibrary.ui.android.R;

/**
 * Serves as the click listener both for its own panel views and for the error-report dialog, which
 * receives this instance in the correction branch of onClick; of the book collection events, only
 * BookmarksUpdated causes a repaint.
 */
class SelectionPopup extends PopupPanel implements View.OnClickListener, IBookCollection.Listener<Book> {
    /**
     * The same key is passed to Application.showPopup in runNavigation and returned from getId.
     */
    final static String ID = "SelectionPopup";

    /**
     * The typed app object from the constructor, used for the color profile option, action
     * dispatch, chapter and TOC lookups, and highlight updates.
     */
    private FBReaderApp mFBReaderApp;

    /**
     * Four line-color buttons mapped to lineColor 1 to 4 on the note; the one that is disabled
     * marks the active color.
     */
    private ImageView ivLine1;
    private ImageView ivLine2;
    private ImageView ivLine3;
    private ImageView ivLine4;
    private LinearLayout llCopy;
    private LinearLayout llDictionary;
    private LinearLayout llMakeNote;
    private LinearLayout llThought;
    private LinearLayout llShare;
    private LinearLayout llCorrection;
    /**
     * Its icon switches between the normal and the gray drawable depending on whether the note has
     * description text.
     */
    private ImageView ivDeleteLine;
    private ImageView ivDeleteNote;
    /**
     * The same row shows either the note's description or a dictionary result in tvShowNoteText,
     * and tvShowType is hidden for the latter.
     */
    private LinearLayout llShowNote;
    private TextView tvShowType;
    private TextView tvShowNoteText;

    /**
     * Filled from the text view's start cursor only when it is still null, so it keeps the
     * position from the first opening of the panel.
     */
    private ZLTextWordCursor myStartPosition;
    /**
     * Assigned only in createControlPanel; the resource lookups, the user id and the activity
     * launches in onClick all go through it.
     */
    private FBReader mFBReader;

    /**
     * Set this before the panel is shown. With no note (null) the panel shows no note text, as
     * for a note without one.
     */
    public void setBookNote(BookNote bookNote) {
        mBookNote = bookNote;
    }

    /**
     * Hands the app to PopupPanel and keeps a typed reference for the calls this class makes.
     */
    SelectionPopup(FBReaderApp fbreader) {
        super(fbreader);

        mFBReaderApp = fbreader;
    }

    /**
     * A window that exists and is not GONE counts as shown, so this call hides it and clears the
     * activity's panel flag; otherwise it shows the popup by ID and sets the flag. A window that
     * is INVISIBLE therefore takes the hide branch.
     */
    public void runNavigation() {
        Log.d("reader", "SelectionPopup runNavigation ");
        if (myWindow != null && myWindow.getVisibility() != View.GONE) {

            mFBReader.setSelectionPanelShow(false);
            Application.hideActivePopup();
        } else {
            myIsInProgress = false;

            if (myStartPosition == null ) {
                myStartPosition = new ZLTextWordCursor(mFBReaderApp.getTextView().getStartCursor());
            }

            Application.showPopup(ID);
            mFBReader.setSelectionPanelShow(true);
        }
    }

    /**
     * Must run before show_, or show_ skips building the views and, with no window from an earlier
     * build, shows nothing.
     */
    public void setPanelInfo(FBReader fbreader, RelativeLayout root) {
        myActivity = fbreader;
        myRoot = root;
    }

    /**
     * Hold what setPanelInfo stored; show_ passes them to createControlPanel each time the panel
     * is shown.
     */
    private volatile FBReader myActivity;
    private volatile RelativeLayout myRoot;
    private volatile boolean myIsInProgress;

    /**
     * Builds or reuses the views, then refreshes the note row so a note passed to setBookNote
     * after the last build is shown.
     */
    protected void show_() {
        if (myActivity != null) {
            createControlPanel(myActivity, myRoot);
        }

        if (myWindow != null) {
            myWindow.show();
            setupNavigation();
        }
    }

    /**
     * Hides the window but keeps it, so a later show_ for the same activity reuses the inflated
     * views.
     */
    protected void hide_() {
        if (myWindow != null)
            myWindow.hide();
    }

    /**
     * mFBReader is updated even on the early return. The return happens when the window already
     * belongs to this activity, so inflation runs once per activity; on that path the color button
     * states set below are not refreshed, and only setupNavigation updates the note row.
     */
    public void createControlPanel(final FBReader activity, RelativeLayout root) {
        Log.d("reader", "SelectionPopup createControlPanel");
        mFBReader = activity;
        if (myWindow != null && activity == myWindow.getContext()) {
            return;
        }

        // Every view below is looked up from root after the panel layout is inflated into it.
        activity.getLayoutInflater().inflate(R.layout.selection_panel, root);
        myWindow = (SimplePopupWindow) root.findViewById(R.id.selection_panel);
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        ivLine1 = (ImageView) root.findViewById(R.id.line1_iv);
        ivLine2 = (ImageView) root.findViewById(R.id.line2_iv);
        ivLine3 = (ImageView) root.findViewById(R.id.line3_iv);
        ivLine4 = (ImageView) root.findViewById(R.id.line4_iv);
        llCopy = (LinearLayout) root.findViewById(R.id.copy_ll);
        llDictionary = (LinearLayout) root.findViewById(R.id.dictionary_ll);
        llMakeNote = (LinearLayout) root.findViewById(R.id.make_note_ll);
        llThought = (LinearLayout) root.findViewById(R.id.make_thought_ll);
        llShare = (LinearLayout) root.findViewById(R.id.share_ll);
        llCorrection = (LinearLayout) root.findViewById(R.id.correction_ll);
        ivDeleteLine = (ImageView) root.findViewById(R.id.delete_line_iv);
        ivDeleteNote = (ImageView) root.findViewById(R.id.delete_note_iv);

        llShowNote = (LinearLayout) root.findViewById(R.id.show_note_ll);
        tvShowType = (TextView) root.findViewById(R.id.show_type_tv);
        tvShowNoteText = (TextView) root.findViewById(R.id.show_note_tv);

        // The button whose color equals the stored current line color is disabled to mark the
        // current choice. If none of the four match, every button keeps its previous enabled
        // state.
        ZLColor color = mFBReaderApp.ViewOptions.getColorProfile().CurrentLineColorOption.getValue();
        ZLColor color1 = new ZLColor(mFBReader.getResources().getColor(R.color.select_line_color1));
        ZLColor color2 = new ZLColor(mFBReader.getResources().getColor(R.color.select_line_color2));
        ZLColor color3 = new ZLColor(mFBReader.getResources().getColor(R.color.select_line_color3));
        ZLColor color4 = new ZLColor(mFBReader.getResources().getColor(R.color.select_line_color4));
        if (color.equals(color1)) {
            ivLine1.setEnabled(false);
            ivLine2.setEnabled(true);
            ivLine3.setEnabled(true);
            ivLine4.setEnabled(true);

        } else if (color.equals(color2)) {
            ivLine1.setEnabled(true);
            ivLine2.setEnabled(false);
            ivLine3.setEnabled(true);
            ivLine4.setEnabled(true);

        } else if (color.equals(color3)) {
            ivLine1.setEnabled(true);
            ivLine2.setEnabled(true);
            ivLine3.setEnabled(false);
            ivLine4.setEnabled(true);

        } else if (color.equals(color4)) {
            ivLine1.setEnabled(true);
            ivLine2.setEnabled(true);
            ivLine3.setEnabled(true);
            ivLine4.setEnabled(false);
        }

        // A missing note and a note whose desc is null both become empty text, so they show the
        // same way.
        if (mBookNote != null) {
            mNoteText = mBookNote.desc;
            if (mNoteText == null)
                mNoteText = "";
        } else {
            mNoteText = "";
        }

        // With empty text the note row and the delete-note button are hidden and the delete-line
        // icon is the normal one; with text, both are shown and the icon turns gray.
        if (mNoteText.isEmpty()) {

            llShowNote.setVisibility(View.GONE);
            ivDeleteNote.setVisibility(View.GONE);
            ivDeleteLine.setImageResource(R.drawable.sz_icon_del);
        } else {
            ivDeleteNote.setVisibility(View.VISIBLE);
            llShowNote.setVisibility(View.VISIBLE);
            ivDeleteLine.setImageResource(R.drawable.sz_icon_del_gray);
        }

        tvShowNoteText.setText(mNoteText);

        // All twelve controls route to onClick, which tells them apart by view id.
        ivLine1.setOnClickListener(this);
        ivLine2.setOnClickListener(this);
        ivLine3.setOnClickListener(this);
        ivLine4.setOnClickListener(this);
        llCopy.setOnClickListener(this);
        llDictionary.setOnClickListener(this);
        llMakeNote.setOnClickListener(this);
        llThought.setOnClickListener(this);
        llShare.setOnClickListener(this);
        llCorrection.setOnClickListener(this);
        ivDeleteLine.setOnClickListener(this);
        ivDeleteNote.setOnClickListener(this);
    }

    /**
     * Uses only the selection's top y (ys) and bottom y (ye); xs and xe are only logged. The
     * parent view's height stands in for the screen height. Example with a panel height of 200 px
     * and a note that has text: bottomMargin is 225, so ys=300 gives topMargin 75. With ys=100,
     * ye=140 and a height of 1000, the gap below is 860, so topMargin is 165. If neither side has
     * room, topMargin is 500.
     */
    public void move(int xs, int ys, int xe, int ye) {

        // Before the first build there is no window to place.
        if (myWindow == null)
            return;

        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        int screenHeight = ((View) myWindow.getParent()).getHeight();

        // With note text, the full panel height plus 25 px is reserved above the selection.
        int bottomMargin = myActivity.getResources().getDimensionPixelOffset(R.dimen.popup_window_select_height) + 25;

        Log.d("reader", "SelectionPopup move xs:" + xs + "  ys:" + ys + "  xe:" + xe + " ye:" + ye + " screenHeight:" + screenHeight);

        // Without note text only half the panel height plus 25 is reserved; for a height of 200
        // that is 125, so ys=300 gives topMargin 175.
        if (mBookNote == null || mBookNote.desc == null || mBookNote.desc.isEmpty() || mBookNote.desc.equals("")) {
            bottomMargin = myActivity.getResources().getDimensionPixelOffset(R.dimen.popup_window_select_height) / 2 + 25;
        }

        // place the popup above the selection if it fits
        if (ys >= bottomMargin) {
            layoutParams.topMargin = ys - bottomMargin ;

        } else {
            int bottomGap = screenHeight - ye;


            if (bottomGap >= bottomMargin) { // otherwise below the selection
                layoutParams.topMargin = ye + 25;

            } else { // no room on either side: middle of the screen
                layoutParams.topMargin = screenHeight / 2;

            }

        }

        // Fresh params replace any earlier margin and rules, so each call positions from scratch
        // and keeps the panel centered horizontally.
        myWindow.setLayoutParams(layoutParams);

    }

    /**
     * Refreshes the note row only once the window exists.
     */
    protected void update() {

        Log.d("reader", "SelectionPopup update");
        if (myWindow != null) {
            setupNavigation();
        }
    }

    private BookNote mBookNote;

    private String mNoteText = "";

    /**
     * Looks up the note row and its text view again from the window, then repeats the visibility
     * logic of createControlPanel. Unlike that method, it also makes tvShowType visible again
     * after the dictionary result has hidden it. It relies on ivDeleteNote, ivDeleteLine and
     * tvShowType having been set by createControlPanel.
     */
    private void setupNavigation() {

        Log.d("reader", "SelectionPopup setupNavigation");
        LinearLayout showNoteLayout = (LinearLayout) myWindow.findViewById(R.id.show_note_ll);
        tvShowNoteText = (TextView) myWindow.findViewById(R.id.show_note_tv);


        if (mBookNote != null) {
            mNoteText = mBookNote.desc;
            if (mNoteText == null)
                mNoteText = "";
        } else {
            mNoteText = "";
        }

        if (mNoteText.isEmpty()) {

            showNoteLayout.setVisibility(View.GONE);
            ivDeleteNote.setVisibility(View.GONE);
            ivDeleteLine.setImageResource(R.drawable.sz_icon_del);
        } else {

            ivDeleteNote.setVisibility(View.VISIBLE);
            showNoteLayout.setVisibility(View.VISIBLE);
            tvShowType.setVisibility(View.VISIBLE);
            ivDeleteLine.setImageResource(R.drawable.sz_icon_del_gray);
        }

        tvShowNoteText.setText(mNoteText);


    }

    /**
     * On BookmarksUpdated the widget is reset and repainted so the highlights redraw; every other
     * event is ignored.
     */
    @Override
    public void onBookEvent(BookEvent event, Book book) {
        Log.d("reader", "BookmarksActivity onBookEvent");
        switch (event) {
            case BookmarksUpdated:
                mFBReaderApp.getViewWidget().reset();
                mFBReaderApp.getViewWidget().repaint();
                return;
            default:
                return;
        }

    }

    @Override
    public String getId() {
        return ID;
    }

    @Override
    public void onBuildEvent(IBookCollection.Status status) {
    }

    /**
     * Created lazily and set to null on hide, so each show after a hide builds a new dialog tied
     * to myActivity.
     */
    private ProgressDialog progressDialog;

    /**
     * A second call while the dialog is visible reuses it and only replaces the message.
     */
    public void showProgressDialog(String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(myActivity);
            progressDialog.setCancelable(false);//false按返回键不能消除，true按返回键可以消除
            progressDialog.setCanceledOnTouchOutside(false);//false点击旁边不能消除，true点击旁边可以消除
        }
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    public void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


    /**
     * Posted 1500 ms after the success dialog opens. If the user closed it first, the dismiss
     * listener has already cleared the field and this does nothing.
     */
    Runnable dismissDialogTask = new Runnable() {
        @Override
        public void run() {
            if (submitSuccessDialog != null) {
                submitSuccessDialog.dismiss();
                submitSuccessDialog = null;
            }

        }
    };
    SubmitErrorSucessDialog submitSuccessDialog = null;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs this popup.
     */
    Handler mHandler = new Handler();

    /**
     * The ids submit_error_tv and cancel_error_tv come from the error-report dialog, which gets
     * this instance as its listener; every other id belongs to the panel.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit_error_tv) {
            // Requires at least one checked tag. If the tag string contains the character 6
            // anywhere, the free-text description is also required, and each failed check returns
            // with a toast.
            String checkedTag = submitErrorDialog.getCheckBoxString();

            if (checkedTag.length() == 0) {
                ToastUtil.showToast("请选择错误类型");
                return;
            }
            String otherText = "";
            if (checkedTag.contains("6")) {
                otherText = submitErrorDialog.getOtherText();
                if (otherText == null || otherText.length() == 0) {
                    ToastUtil.showToast("请输入具体描述");
                    return;
                }
            }
            if (otherText == null)
                otherText = "";

            // The reported snippet starts at the text view's start cursor, not at the selected
            // note, and the chapter comes from the app's current chapter number.
            FBReaderApp fbReader = (FBReaderApp) FBReaderApp.Instance();
            ZLTextWordCursor cursor = fbReader.BookTextView.getStartCursor();
            AutoTextSnippet autoTextSnippet = new AutoTextSnippet(cursor, 30);
            final String keyword = autoTextSnippet.getText();
            int chapter = fbReader.getChapterNum();

            // The form is closed before the request, so only the progress dialog is visible while
            // it runs.
            if (submitErrorDialog != null) {
                submitErrorDialog.dismiss();
                submitErrorDialog = null;
            }

            showProgressDialog("加载中……");
            Util.SubmitBookBugNew(myActivity.getUserIdOwn(), fbReader.getCurrentBook().getId(), keyword, checkedTag, chapter, 2, otherText, new BaseView() {
                @Override
                public void onSuccess(String result) {
                    hideProgressDialog();
                    submitSuccessDialog = new SubmitErrorSucessDialog(myActivity, R.style.loading_dialog);
                    submitSuccessDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            submitSuccessDialog = null;
                        }
                    });
                    submitSuccessDialog.setCanceledOnTouchOutside(false);
                    submitSuccessDialog.show();
                    // The success dialog closes by itself after 1500 ms unless the user closed it
                    // earlier.
                    mHandler.postDelayed(dismissDialogTask, 1500);
                }

                @Override
                public void onFail(int respCode, String respMsg) {
                    hideProgressDialog();
                    ToastUtil.showToast(respMsg);
                }
            });
        } else if (v.getId() == R.id.cancel_error_tv) {
            if (submitErrorDialog != null) {
                submitErrorDialog.dismiss();
                submitErrorDialog = null;
            }

        } else if (R.id.line1_iv == v.getId()) {
            // The chosen color becomes the current line color option even when no note is
            // selected. With a note, its color index is set and the highlight is updated locally.
            // Only a note that already exists on the server (serverBookNoteId > 0) is uploaded; a
            // note with id 0 changes locally and nothing is sent.
            ivLine1.setEnabled(false);
            ivLine2.setEnabled(true);
            ivLine3.setEnabled(true);
            ivLine4.setEnabled(true);

            ZLColor color1 = new ZLColor(mFBReader.getResources().getColor(R.color.select_line_color1));
            mFBReaderApp.ViewOptions.getColorProfile().CurrentLineColorOption.setValue(color1);

            if (mBookNote == null)
                return;
            mBookNote.lineColor = 1;
            mFBReaderApp.updateSelectBookNote(mBookNote);

            if (mBookNote.serverBookNoteId > 0) {
                Util.uploadPDFBookNote(mBookNote, mFBReader.getUserIdOwn(), new BaseView() {
                    @Override
                    public void onSuccess(String result) {

                        // The response is parsed as a BookNote, and only its server id is copied
                        // back before the local row is saved.
                        BookNote bookNote = JsonUtil.fromJson(result, BookNote.class);
                        mBookNote.serverBookNoteId = bookNote.serverBookNoteId;
                        DbBookUtil.getInstance().updateBookNote(mBookNote);
                    }

                    @Override
                    public void onFail(int respCode, String respMsg) {
                        ToastUtil.showToast(respMsg);
                    }
                });
            }


        } else if (R.id.line2_iv == v.getId()) {
            // Same flow as the first color button, with index 2.
            ivLine1.setEnabled(true);
            ivLine2.setEnabled(false);
            ivLine3.setEnabled(true);
            ivLine4.setEnabled(true);

            ZLColor color2 = new ZLColor(mFBReader.getResources().getColor(R.color.select_line_color2));
            mFBReaderApp.ViewOptions.getColorProfile().CurrentLineColorOption.setValue(color2);

            if (mBookNote == null)
                return;
            mBookNote.lineColor = 2;
            mFBReaderApp.updateSelectBookNote(mBookNote);
            if (mBookNote.serverBookNoteId > 0) {
                Util.uploadPDFBookNote(mBookNote, mFBReader.getUserIdOwn(), new BaseView() {
                    @Override
                    public void onSuccess(String result) {

                        BookNote bookNote = JsonUtil.fromJson(result, BookNote.class);
                        mBookNote.serverBookNoteId = bookNote.serverBookNoteId;
                        DbBookUtil.getInstance().updateBookNote(mBookNote);
                    }

                    @Override
                    public void onFail(int respCode, String respMsg) {
                        ToastUtil.showToast(respMsg);
                    }
                });
            }
        } else if (R.id.line3_iv == v.getId()) {
            // Same flow as the first color button, with index 3.
            ivLine1.setEnabled(true);
            ivLine2.setEnabled(true);
            ivLine3.setEnabled(false);
            ivLine4.setEnabled(true);
            ZLColor color3 = new ZLColor(mFBReader.getResources().getColor(R.color.select_line_color3));
            mFBReaderApp.ViewOptions.getColorProfile().CurrentLineColorOption.setValue(color3);

            if (mBookNote == null)
                return;
            mBookNote.lineColor = 3;
            mFBReaderApp.updateSelectBookNote(mBookNote);

            if (mBookNote.serverBookNoteId > 0) {
                Util.uploadPDFBookNote(mBookNote, mFBReader.getUserIdOwn(), new BaseView() {
                    @Override
                    public void onSuccess(String result) {

                        BookNote bookNote = JsonUtil.fromJson(result, BookNote.class);
                        mBookNote.serverBookNoteId = bookNote.serverBookNoteId;
                        DbBookUtil.getInstance().updateBookNote(mBookNote);
                    }

                    @Override
                    public void onFail(int respCode, String respMsg) {
                        ToastUtil.showToast(respMsg);
                    }
                });
            }
        } else if (R.id.line4_iv == v.getId()) {
            // Same flow as the first color button, with index 4.
            ivLine1.setEnabled(true);
            ivLine2.setEnabled(true);
            ivLine3.setEnabled(true);
            ivLine4.setEnabled(false);
            ZLColor color4 = new ZLColor(mFBReader.getResources().getColor(R.color.select_line_color4));
            mFBReaderApp.ViewOptions.getColorProfile().CurrentLineColorOption.setValue(color4);

            if (mBookNote == null)
                return;
            mBookNote.lineColor = 4;
            mFBReaderApp.updateSelectBookNote(mBookNote);

            if (mBookNote.serverBookNoteId > 0) {
                Util.uploadPDFBookNote(mBookNote, mFBReader.getUserIdOwn(), new BaseView() {
                    @Override
                    public void onSuccess(String result) {

                        BookNote bookNote = JsonUtil.fromJson(result, BookNote.class);
                        mBookNote.serverBookNoteId = bookNote.serverBookNoteId;
                        DbBookUtil.getInstance().updateBookNote(mBookNote);
                    }

                    @Override
                    public void onFail(int respCode, String respMsg) {
                        ToastUtil.showToast(respMsg);
                    }
                });
            }
        } else if (R.id.copy_ll == v.getId()) {
            // The panel is hidden before the null check, so a tap with no note just closes it.
            mFBReaderApp.runAction("selectionHidePanel");
            //복사
            if (mBookNote == null)
                return;
            // Copies the selected content, not the description, through the android.text
            // ClipboardManager.
            String noteText = mBookNote.content;
            final ClipboardManager manager =
                    (ClipboardManager) mFBReader.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
            manager.setText(noteText);
            ToastUtil.showToast("复制成功");

        } else if (R.id.dictionary_ll == v.getId()) {
            //사전
            if (mBookNote == null)
                return;

            // The panel stays open. The result replaces the note row, with the type label and the
            // delete-note button hidden; the next setupNavigation brings back the normal note
            // view.
            Util.translateWords(mBookNote.content, new BaseView() {
                @Override
                public void onSuccess(String result) {
                    Log.d("reader", " translateWords resultJson:" + result);
                    JuHeResponse translateOld = JsonUtil.fromJson(result, JuHeResponse.class);

                    llShowNote.setVisibility(View.VISIBLE);
                    tvShowType.setVisibility(View.GONE);
                    ivDeleteNote.setVisibility(View.GONE);
                    tvShowNoteText.setText(translateOld.jijie.toString());
                }

                @Override
                public void onFail(int respCode, String respMsg) {
                    ToastUtil.showToast(respMsg);
                }
            });
        } else if (R.id.make_note_ll == v.getId()) {
            // Hides the panel, then opens the note editor with the note and the user id as extras.
            mFBReaderApp.runAction("selectionHidePanel");
            //메모만들기

            if (mBookNote == null)
                return;

            Intent intent = new Intent(mFBReader, WriteNoteActivity.class);
            intent.putExtra("bookNote", mBookNote);
            intent.putExtra("userId", mFBReader.getUserIdOwn());
            mFBReader.startActivity(intent);

        } else if (R.id.make_thought_ll == v.getId()) {
            mFBReaderApp.runAction("selectionHidePanel");
            //감상만들기
            if (mBookNote == null)
                return;
            // Builds a thought from the note's text, description, book and position. time is in
            // whole seconds: 12,345 ms becomes 12.
            BookThought bookThought=new BookThought();
            bookThought.time = new Date().getTime() / 1000;
            bookThought.bookId = mBookNote.bookId;
            bookThought.bookName = mBookNote.bookName;
            bookThought.content = mBookNote.content;
            bookThought.description = mBookNote.desc;
            bookThought.paragraphIndex = mBookNote.getParagraphIndex();
            bookThought.elementIndex = mBookNote.getElementIndex();
            bookThought.charIndex = mBookNote.getCharIndex();
            bookThought.chapterNum = mBookNote.chapterNum;
            bookThought.chapter= mBookNote.chapter;

            Intent intent = new Intent(mFBReader, WriteThoughtActivity.class);
            intent.putExtra("userId", mFBReader.getUserIdOwn());
            intent.putExtra("bookThought", bookThought);
            mFBReader.startActivity(intent);

        } else if (R.id.share_ll == v.getId()) {
            //공유
            mFBReaderApp.runAction("selectionHidePanel");

            // Sharing happens only when a positive library_id is stored; otherwise the tap only
            // hides the panel. The note check comes after that, so a missing note also ends here.
            int library_id = (int) BLUtils.getLongValue(myActivity, "library_id", 0);
            if (library_id > 0) {
                int userId = mFBReader.getUserIdOwn();
                if (mBookNote == null)
                    return;
                long bookId = mBookNote.bookId;
                String cName = "";
                // The chapter name is empty when there is no current TOC element. The title comes
                // from the current book, and the date is in milliseconds, unlike the thought's
                // seconds.
                TOCTree tocTree = mFBReaderApp.getCurrentTOCElement();
                if (tocTree != null) {
                    cName = tocTree.getText();
                }
                int chapterNum = mFBReaderApp.getChapterNum();
                String content = mBookNote.content;
                long currentDate = new Date().getTime();
                String bookName = mFBReaderApp.getCurrentBook().getTitle();
                ShareUtil.showShareTextDialog(mFBReader, library_id, userId, bookId, cName, content, currentDate, bookName, chapterNum);
            }
        } else if (R.id.correction_ll == v.getId()) {
            mFBReaderApp.runAction("selectionHidePanel");
            //오류수정
            if (mBookNote == null)
                return;

            // The dialog's submit and cancel buttons call back into this onClick.
            submitErrorDialog = new SubmitErrorDialog(myActivity, R.style.loading_dialog, this);
            submitErrorDialog.show();
        } else if (R.id.delete_line_iv == v.getId()) {
            //밑줄삭제
            mFBReaderApp.runAction("selectionHidePanel");
            Log.d("reader", "Selection mBookNote:" + mBookNote);
            if (mBookNote != null) {
                Log.d("reader", "Selection delete_line_ll mBookNote bookNoteId:" + mBookNote.id + "  serverBookNoteId:" + mBookNote.serverBookNoteId);

                if (mBookNote.desc == null || mBookNote.desc.isEmpty() || mBookNote.desc.equals("")) {

                    mFBReaderApp.removeSelectionLine(mBookNote);
                    DbBookUtil.getInstance().deleteBookNoteByKey(mBookNote.id);
                }

            } else {
                mFBReaderApp.runAction("selectionHidePanel");
                Application.runAction("selectionClear");

            }
        } else if (R.id.delete_note_iv == v.getId()) {
            //메모삭제
            final AlertDialog.Builder builder = new AlertDialog.Builder(myActivity);
            LayoutInflater inflater = LayoutInflater.from(myActivity);
            View messageView = inflater.inflate(R.layout.dialog_delete_book_from_shelf, null, false);
            final TextView tvCancel = (TextView) messageView.findViewById(R.id.cancel_tv);
            final TextView tvOK = (TextView) messageView.findViewById(R.id.ok_tv);
            TextView tvTips = (TextView) messageView.findViewById(R.id.tips_tv);
            tvTips.setText("确定删除这条笔记吗？");

            builder.setView(messageView);
            final AlertDialog dialog = builder.create();
            // The window background is set to white before the dialog is shown.
            dialog.getWindow().setBackgroundDrawableResource(R.color.white);

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            tvOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    mFBReaderApp.runAction("selectionHidePanel");

                    if (mBookNote != null) {
                        Log.d("reader", "Selection delete_line_ll mBookNote bookNoteId:" + mBookNote.id + "  serverBookNoteId:" + mBookNote.serverBookNoteId);

                        // Notes without a server id go locally at once. Otherwise the local row and the
                        // highlight go only after the server reports success; on failure both stay
                        // and the message is shown.
                        if (mBookNote.serverBookNoteId > 0) {
                            Util.delBookNote(mFBReader.getUserIdOwn(), (int) mBookNote.serverBookNoteId, new BaseView() {
                                @Override
                                public void onSuccess(String result) {
                                    DbBookUtil.getInstance().deleteBookNoteByKey(mBookNote.id);
                                    mFBReaderApp.removeSelectionBookNote(mBookNote);

                                }

                                @Override
                                public void onFail(int respCode, String respMsg) {
                                    ToastUtil.showToast(respMsg);
                                }
                            });
                        } else {
                            DbBookUtil.getInstance().deleteBookNoteByKey(mBookNote.id);
                            mFBReaderApp.removeSelectionBookNote(mBookNote);
                        }
                    }

                }
            });

            dialog.show();
        }
    }

    /**
     * Set by the correction button and cleared on submit or cancel; the submit branch reads the
     * checked tags and the description text from it.
     */
    SubmitErrorDialog submitErrorDialog = null;
}
