/*
 * Drives the reader's navigation overlay. The overlay is a panel inflated into the reader's root
 * layout, with a top bar and a settings sub-menu, plus a drop-down menu opened from the more
 * button. The popup machinery inherited from ZLApplication.PopupPanel calls show_, hide_ and
 * update. runNavigation asks the application to show this popup by ID, and show_ inflates the
 * panel once per activity before setupNavigation syncs its icons and labels to the reader's voice,
 * thought, bookmark and download states. One onClick handler serves the panel, the drop-down and
 * the error-report dialog, and dispatches by view id to local database work, server calls through
 * Util with BaseView callbacks, EventBus posts and activity launches. setPanelInfo must run before
 * show_ can build anything, and the fields popupWindow, submitErrorDialog, successDialog and
 * progressDialog carry state between clicks and asynchronous callbacks.
 */
package org.geometerplus.android.fbreader;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;
import com.valviria.booklibrarymvp.model.bean.BookMark;
import com.valviria.booklibrarymvp.model.db.DbBookUtil;
import com.valviria.booklibrarymvp.utils.AppInfoUtil;
import com.valviria.booklibrarymvp.utils.BLUtils;
import com.valviria.booklibrarymvp.utils.FileUtil;
import com.valviria.booklibrarymvp.utils.ImageUtil;
import com.valviria.booklibrarymvp.utils.JsonUtil;
import com.valviria.booklibrarymvp.utils.ShareUtil;
import com.valviria.booklibrarymvp.utils.ToastUtil;
import com.valviria.booklibrarymvp.view.BaseView;

import java.util.Date;
import java.util.List;

import org.geometerplus.android.fbreader.valviria.ui.activity.BookAddedActivity;
import org.geometerplus.android.fbreader.valviria.ui.activity.BookChapterThoughtActivity;
import org.geometerplus.android.fbreader.valviria.ui.control.SubmitErrorDialog;
import org.geometerplus.android.fbreader.valviria.ui.control.SubmitErrorSucessDialog;
import org.geometerplus.android.fbreader.valviria.ui.event.BookDetailFragmentRefreshEvent;
import org.geometerplus.android.fbreader.valviria.ui.event.FBReaderDownloadBookEvent;
import org.geometerplus.android.fbreader.valviria.ui.event.FBReaderShowVoiceEvent;
import org.geometerplus.android.fbreader.valviria.ui.event.GetBookShelfFromServerEvent;
import org.geometerplus.android.fbreader.valviria.util.Util;
import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.bookmodel.TOCTree;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.fbreader.util.AutoTextSnippet;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.text.view.ZLTextWordCursor;
import org.geometerplus.zlibrary.ui.android.R;
import org.greenrobot.eventbus.EventBus;

public class MyNavigationPopup extends ZLApplication.PopupPanel implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {
    /**
     * Returned by getId and passed to Application.showPopup, so it is the key under which the
     * application finds this popup.
     */
    public static final String ID = "MyNavigationPopup";

    /**
     * Set by setPanelInfo; while it is null, show_ neither creates the panel nor touches the
     * status bar.
     */
    private volatile FBReader myActivity;
    private volatile RelativeLayout myRoot;
    /**
     * Null until createPanel inflates the panel, and null again after removeWindow, so show_,
     * update and hide_ all guard on it.
     */
    private volatile MyNavigationWindow myWindow;
    private ImageView ivSettingBookmark;
    private TextView tvSettingBookmark;
    private TextView tvShowThought;
    private ImageView ivShowThought;
    private ImageView ivShowVoice;
    private TextView tvShowVoice;
    private LinearLayout llSubMenu;
    private LinearLayout llSetting;
    private LinearLayout llSettingBookmark;
    private LinearLayout llShowThought;
    private LinearLayout llShowVoice;

    /**
     * canReadAloud is read when the panel is created and on each click of the more button, so a
     * change made here reaches the drop-down at once but reaches the panel rows only when a new
     * panel is inflated for another activity.
     */
    public void setCanReadAloud(int canReadAloud) {
        this.canReadAloud = canReadAloud;
    }

    /**
     * The value 1 shows the voice row and the reading-control menu item; any other value hides
     * both.
     */
    private int canReadAloud;
    private ImageView downloadIV;
    /**
     * Copy of the text view's start cursor, taken only on the first runNavigation because later
     * calls find it non-null and keep the first copy.
     */
    private ZLTextWordCursor myStartPosition;
    /**
     * update skips its refresh while this is true; runNavigation clears it before each show.
     */
    private volatile boolean myIsInProgress;
    private View show_voice_vtv;
    private ImageView more_menu;
    /**
     * Package-private, so only code in this package constructs the popup; the FBReaderApp is kept
     * in the final myFBReader field for all later reader calls.
     */
    MyNavigationPopup(FBReaderApp fbreader,int canReadAloud) {
        super(fbreader);
        myFBReader = fbreader;
        Log.d("voice", "MyNavigationPopup constractor canReadAloud:"+canReadAloud);
        this.canReadAloud=canReadAloud;
    }

    /**
     * Must be called before the popup is shown, because show_ builds the panel from these two
     * values and does nothing visible while myActivity is null.
     */
    public void setPanelInfo(FBReader activity, RelativeLayout root) {
        myActivity = activity;
        myRoot = root;
    }

    /**
     * Acts only when no panel exists or the panel is GONE, so repeated calls while the panel is
     * showing do not show it again.
     */
    public void runNavigation() {
        if (myWindow == null || myWindow.getVisibility() == View.GONE) {
            myIsInProgress = false;
            if (myStartPosition == null) {
                myStartPosition = new ZLTextWordCursor(myFBReader.getTextView().getStartCursor());
            }
            Application.showPopup(ID);
        }


    }

    @Override
    protected void show_() {
        // createPanel returns at once when a panel already exists for this activity, so calling it
        // on every show inflates the layout only once per activity.
        if (myActivity != null) {
            createPanel(myActivity, myRoot);
        }
        if (myWindow != null) {
            if (myActivity != null) {
                // The status bar is hidden both here and in hide_, so opening and closing the
                // panel leaves it hidden.
                myActivity.setStatusBarVisibility(false);
            }

            // setupNavigation runs after show because it writes into the views that createPanel
            // looked up.
            myWindow.show();
            setupNavigation();
        }
    }

    @Override
    protected void hide_() {
        if (myActivity != null) {
            myActivity.setStatusBarVisibility(false);
        }

        if (myWindow != null) {

            // Collapsing the settings sub-menu on hide means the next show starts with it closed.
            if (llSubMenu.getVisibility() == View.VISIBLE) {
                llSubMenu.setVisibility(View.GONE);
            }


            myWindow.hide();


        }
    }

    @Override
    protected void update() {
        // Refreshes the icons only when a panel exists, since setupNavigation dereferences its
        // views without null checks.
        if ((!myIsInProgress) && (myWindow != null)) {
            setupNavigation();
        }
    }

    /**
     * Only a panel inflated for the given activity is removed; it is detached from its parent and
     * myWindow is nulled, so the next show_ inflates a fresh panel.
     */
    final void removeWindow(Activity activity) {
        if (myWindow != null && activity == myWindow.getContext()) {
            if (llSubMenu.getVisibility() == View.VISIBLE) {
                llSubMenu.setVisibility(View.GONE);
            }
            final ViewGroup parent = (ViewGroup) myWindow.getParent();
            myWindow.hide();
            parent.removeView(myWindow);
            myWindow = null;
        }
    }

    /**
     * Returns the text of the current table-of-contents element, or an empty string when the
     * reader has none.
     */
    String getChapterName() {
        TOCTree treeByParagraph = myFBReader.getCurrentTOCElement();
        String chapterName = "";
        if (treeByParagraph != null) {
            chapterName = treeByParagraph.getText();
        }


        return chapterName;
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void setBackgroundAlpha(float bgAlpha, FBReader mActivity) {
        // The alpha applies to the whole activity window; the more button sets 0.8 while its
        // drop-down is open and the dismiss listener restores 1.
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        mActivity.getWindow().setAttributes(lp);
    }

    /**
     * Holds the most recent drop-down; a new one is built on each click of the more button, and
     * only the add-to-shelf branch resets the field to null.
     */
    PopupWindow popupWindow;

    /**
     * Inflates the panel layout, looks up its views, sets the initial thought and bookmark states
     * and routes clicks to onClick.
     */
    private void createPanel(final FBReader activity, final RelativeLayout root) {
        // Skips everything when this activity already has a panel, which keeps the views and
        // listeners from being inflated twice into the same root.
        if (myWindow != null && activity == myWindow.getContext()) {
            return;
        }

        // Inflating with root as parent attaches the panel to root, which is why the next line
        // finds it through root.findViewById.
        activity.getLayoutInflater().inflate(R.layout.my_navigation_panel, root);
        myWindow = (MyNavigationWindow) root.findViewById(R.id.my_navigation_panel);

        ImageView back_iv = myWindow.findViewById(R.id.back_iv);
        LinearLayout contents_ll = myWindow.findViewById(R.id.contents_ll);
        LinearLayout book_note_ll = myWindow.findViewById(R.id.book_note_ll);
        LinearLayout book_thought_ll = myWindow.findViewById(R.id.book_thought_ll);

        llSubMenu = myWindow.findViewById(R.id.sub_menu_ll);
        llSetting = myWindow.findViewById(R.id.setting_ll);
        llShowThought = myWindow.findViewById(R.id.show_thought_ll);
        ivShowThought = myWindow.findViewById(R.id.show_thought_iv);
        tvShowThought = myWindow.findViewById(R.id.show_thought_tv);


        llSettingBookmark = myWindow.findViewById(R.id.setting_bookmark_ll);
        tvSettingBookmark = myWindow.findViewById(R.id.setting_bookmark_tv);
        ivSettingBookmark = myWindow.findViewById(R.id.setting_bookmark_iv);

        LinearLayout share_setting_ll = myWindow.findViewById(R.id.share_setting_ll);

        downloadIV = myWindow.findViewById(R.id.download_iv);

        llShowVoice = myWindow.findViewById(R.id.show_voice_ll);
        show_voice_vtv = myWindow.findViewById(R.id.show_voice_vtv);

        ivShowVoice = myWindow.findViewById(R.id.show_voice_iv);
        tvShowVoice = myWindow.findViewById(R.id.show_voice_tv);
        Log.d("voice", "canReadAloud=" + canReadAloud);
        // The voice row and its divider view are shown together only when canReadAloud is 1.
        if (canReadAloud == 1) {
            llShowVoice.setVisibility(View.VISIBLE);
            show_voice_vtv.setVisibility(View.VISIBLE);
        } else {
            llShowVoice.setVisibility(View.GONE);
            show_voice_vtv.setVisibility(View.GONE);
        }

        more_menu = myWindow.findViewById(R.id.more_menu);
        more_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dims the reader window first; the dismiss listener set below undoes this when
                // the drop-down closes.
                setBackgroundAlpha(0.8f,activity);
                // 创建对象
                View view = LayoutInflater.from(activity).inflate(R.layout.reader_popup_menu, null);
                // A new layout and PopupWindow are made on each click, so menu labels always
                // reflect the states at the time of the click.
                popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                LinearLayout readingControlTv = view.findViewById(R.id.reading_controll_ll);
                TextView readingControlTitle = view.findViewById(R.id.reading_controll_tv);
                View readingControlVv = view.findViewById(R.id.reading_control_vv);
                // The reading-control item shares onClick with the panel's voice row, because both
                // ids lead into the same branch there.
                readingControlTv.setOnClickListener(MyNavigationPopup.this);
                if (canReadAloud == 1) {
                    readingControlTv.setVisibility(View.VISIBLE);
                    readingControlVv.setVisibility(View.VISIBLE);
                    // 是否显示朗读
                    if (myFBReader.getIsShowVoice()) {
                        readingControlTitle.setText("显示朗读");
                    } else {
                        readingControlTitle.setText("关闭朗读");
                    }
                } else {
                    readingControlTv.setVisibility(View.GONE);
                    readingControlVv.setVisibility(View.GONE);
                }

                TextView addShelfTitle = view.findViewById(R.id.add_shelf_tv);
                // getISInBag returning 0 means the book is not on the shelf yet, and the first
                // label is used; any other value selects the second.
                if (myActivity.getISInBag() == 0) {
                    addShelfTitle.setText("加入书架");
                } else {
                    addShelfTitle.setText("已在书架");
                }
                LinearLayout add_shelf_menu = view.findViewById(R.id.add_shelf_menu);
                // Handled by the add_shelf_menu branch of onClick, which also closes this
                // drop-down and the panel.
                add_shelf_menu.setOnClickListener(MyNavigationPopup.this);
                //在dismiss中恢复透明度
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setBackgroundAlpha(1f,activity);
                    }
                });
                // A background drawable together with outside touchability lets a tap outside
                // close the popup, which also fires the alpha restore.
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.showAsDropDown(v, 0, 10);
                // Focus and outside touch are set after showAsDropDown, and the update call at the
                // end of this handler applies them to the popup already on screen.
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);

                LinearLayout view_comment_menu = view.findViewById(R.id.view_comment_menu);
                view_comment_menu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens BookAddedActivity for the current book with addedType 1, passing
                        // the chapter name from getChapterName; the drop-down is then dismissed
                        // while the panel stays open.
                        long selbookid = myFBReader.getCurrentBook().getId();
                        Intent intent = new Intent(myActivity, BookAddedActivity.class);
                        intent.putExtra("userId", myActivity.getUserIdOwn());
                        intent.putExtra("bookId", selbookid);
                        intent.putExtra("addedType",1);
                        intent.putExtra("bookName",myActivity.getBookName());
                        intent.putExtra("chapterName",getChapterName());
                        Log.d("bb", "selbookid:" + selbookid);
                        myActivity.startActivity(intent);
                        if(popupWindow!=null) {
                            popupWindow.dismiss();
                        }
                    }
                });
                LinearLayout share_books_menu = view.findViewById(R.id.share_books_menu);
                share_books_menu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The library id is stored as a long and cast to int; sharing happens only
                        // for a positive id, while the drop-down is dismissed in both cases.
                        int userLibId = (int) BLUtils.getLongValue(myActivity,
                                "library_id", 0);
                        if (userLibId > 0) {
                            int userId = myActivity.getUserIdOwn();
                            long bookId = myFBReader.getCurrentBook().getId();
                            String bookName = myActivity.getBookName();
                            long mCurrentTime = new Date().getTime();
                            ShareUtil.showShareBookDialog(myActivity, userLibId,userId,bookId,bookName,mCurrentTime);
                        }

                        if(popupWindow!=null) {
                            popupWindow.dismiss();
                        }

                    }
                });

                LinearLayout fix_bug_menu = view.findViewById(R.id.fix_bug_menu);
                fix_bug_menu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This popup is passed as the dialog's listener, and the submit_error_tv
                        // and cancel_error_tv branches of onClick read and close this stored
                        // dialog.
                        submitErrorDialog=new SubmitErrorDialog(myActivity, R.style.loading_dialog,MyNavigationPopup.this);
                        submitErrorDialog.show();

                        if(popupWindow!=null) {
                            popupWindow.dismiss();
                        }
                        // After the dialog opens, both the drop-down and the navigation panel are
                        // closed so only the dialog remains.
                        myFBReader.hideActivePopup();

                    }
                });
                // Pushes the focusable and outside-touch changes made after showAsDropDown to the
                // shown popup.
                popupWindow.update();



            }
        });
        back_iv.setImageDrawable(ImageUtil.tintDrawable(myActivity, R.drawable.ic_arrow_back_white_24dp, R.color.white));
        // Sets the thought row's icon tint, label and text colour once at creation;
        // setupNavigation repeats the same choice on every show.
        if (myFBReader.getIsShowThought()) {
            ivShowThought.setImageDrawable(ImageUtil.tintDrawable(myActivity, R.drawable.icon_xs, R.color.white));
            tvShowThought.setText("显示看法");
            tvShowThought.setTextColor(myActivity.getResources().getColor(R.color.white));
        } else {
            ivShowThought.setImageDrawable(ImageUtil.tintDrawable(myActivity, R.drawable.icon_xs, R.color.text_second));
            tvShowThought.setText("关闭看法");
            tvShowThought.setTextColor(myActivity.getResources().getColor(R.color.text_second));
        }

        // The bookmark icon shows the marked state when the local database holds any bookmark for
        // the paragraph at the start of the visible page.
        int curruntParapgraph = 0;
        curruntParapgraph = myFBReader.BookTextView.getStartCursor().getParagraphIndex();
        Book book = myFBReader.getCurrentBook();
        if (book != null) {
            List<BookMark> bookmarks = DbBookUtil.getInstance().queryBookmarkByParagraphIndex(book.getId(), curruntParapgraph);
            if (bookmarks != null && bookmarks.size() > 0) {
                ivSettingBookmark.setImageDrawable(ImageUtil.tintDrawable(myActivity, R.drawable.icon_sqok, R.color.text_second));
            } else {
                ivSettingBookmark.setImageDrawable(ImageUtil.tintDrawable(myActivity, R.drawable.icon_sq709, R.color.white));
            }
        }
        // All panel clicks go to the single onClick handler below, which tells the views apart by
        // id.
        downloadIV.setOnClickListener(this);
        contents_ll.setOnClickListener(this);
        book_note_ll.setOnClickListener(this);
        book_thought_ll.setOnClickListener(this);
        back_iv.setOnClickListener(this);
        llSetting.setOnClickListener(this);
        llShowThought.setOnClickListener(this);
        llSettingBookmark.setOnClickListener(this);
        share_setting_ll.setOnClickListener(this);
        llShowVoice.setOnClickListener(this);
    }

    // 从缓存的下载中获取下载任务
    public DownloadTask getCacheDownloadTask() {
        Progress progress = DownloadManager.getInstance().get("download" + myFBReader.getCurrentBook().getId());
        DownloadTask downloadTask = null;
        if (progress != null) {
            // Rebuilds a task object from the stored progress record; with no record the method
            // returns null.
            downloadTask = OkDownload.restore(progress);
        }
        Log.d("debug", "MyNavigation downloadTask:" + downloadTask + " downloadTag:download" + myFBReader.getCurrentBook().getId());
        if (downloadTask != null) {
            String filePath = downloadTask.progress.filePath;
            Log.d("debug", "MyNavigation getCacheDownload filePath:" + filePath);
            // When the recorded file is no longer on disk, the task is removed without deleting
            // files, and null is returned to the caller.
            if (!FileUtil.checkFile(filePath)) {
                downloadTask.remove(false);
                downloadTask = null;
            }
        }
        return downloadTask;
    }


    @Override
    public String getId() {
        return ID;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        return false;
    }
    /**
     * Created by the error-report menu item and set back to null on submit or cancel.
     */
    SubmitErrorDialog submitErrorDialog;
    @Override
    public void onClick(View v) {
        // Branches are chosen by the clicked view's id, which may belong to the panel, the
        // drop-down or the error-report dialog.
        final int id = v.getId();
        if (id == R.id.submit_error_tv) {

            // An empty string means no error type was checked, so a toast is shown and the dialog
            // stays open.
            String errorStr=submitErrorDialog.getCheckBoxString();
            if(errorStr.length()==0){
                ToastUtil.showToast("请选择错误类型");
            }else{
                String OtherText="";
                // When the checked-type string contains the character 6, a description is
                // required, and an empty one stops the submit with a toast.
                if(errorStr.contains("6")){
                    OtherText=submitErrorDialog.getOtherText();
                    if(OtherText==null||OtherText.length()==0){
                        ToastUtil.showToast("请输入具体描述");
                        return;
                    }
                }
                // Normalises a null description to an empty string before it is sent.
                if (OtherText == null) {
                    OtherText = "";
                }
                // The report carries a text snippet taken from the start cursor of the visible
                // page, so the server gets the location of the error.
                AutoTextSnippet snippet = new AutoTextSnippet(myFBReader.BookTextView.getStartCursor(), 30);
                final String BugStr = snippet.getText();

                // The report dialog is closed and released before the request, so only the
                // progress dialog remains on screen while it runs.
                if(submitErrorDialog!=null){
                    submitErrorDialog.dismiss();
                    submitErrorDialog=null;
                }
                showProgressDialog("加载中……");
                // Sends user id, book id, snippet, checked types, chapter number, the fixed value
                // 2 and the description; the BaseView callbacks handle the reply.
                Util.SubmitBookBugNew(myActivity.getUserIdOwn(), myFBReader.getCurrentBook().getId(), BugStr, errorStr, myFBReader.getChapterNum(), 2, OtherText, new BaseView() {
                    @Override
                    public void onSuccess(String json) {
                        hideProgressDialog();
                        // On success, a confirmation dialog that outside touches cannot close is
                        // shown and scheduled for dismissal 1500 ms later by dismissSuccessTask.
                        successDialog = new SubmitErrorSucessDialog(myActivity, R.style.loading_dialog);
                        // The dismiss listener clears successDialog, so the delayed task finds
                        // null and does nothing if the dialog was already closed.
                        successDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                successDialog = null;
                            }
                        });
                        successDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                successDialog = null;
                            }
                        });
                        successDialog.setCanceledOnTouchOutside(false);
                        successDialog.show();
                        mHandler.postDelayed(dismissSuccessTask, 1500);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // On failure, only the progress dialog is hidden and no message is shown.
                        hideProgressDialog();
                    }
                });
            }

        } else if (id == R.id.add_shelf_menu) {
            // Adds the book only when getISInBag reports 0; otherwise a toast says it is already
            // on the shelf.
            if (myActivity.getISInBag() == 0) {
                showProgressDialog("加载中……");
                List<com.valviria.booklibrarymvp.model.bean.Book> books = DbBookUtil.getInstance().queryAll();
                // Counts every book stored locally; with 60 or more, the add is refused without
                // any server call.
                if (books != null && books.size() >= 60) {
                    hideProgressDialog();
                    ToastUtil.showToast("书架已满，请整理书架");
                } else {
                    Util.addToBookShelf(myActivity.getUserIdOwn(), myFBReader.getCurrentBook().getId(),
                            new BaseView() {
                                @Override
                                public void onSuccess(String json) {
                                    hideProgressDialog();
                                    // After a successful add, refresh events go out over EventBus,
                                    // and the in-bag flag is set to 1 so the next drop-down shows
                                    // the on-shelf label.
                                    EventBus.getDefault().post(new BookDetailFragmentRefreshEvent());
                                    EventBus.getDefault().post(new GetBookShelfFromServerEvent());//刷新书架
                                   myActivity.setmIsInBag(1);
                                }

                                @Override
                                public void onFail(int code, String msg) {
                                    hideProgressDialog();
                                    ToastUtil.showToast(msg);
                                }
                            });
                }
            } else {
                ToastUtil.showToast("已在书架");
            }
            // The drop-down and the panel close right away in every case, without waiting for the
            // asynchronous add.
            if (popupWindow != null) {
                popupWindow.dismiss();
                popupWindow=null;
            }
            myFBReader.hideActivePopup();
        } else if (id == R.id.cancel_error_tv) {
            if(submitErrorDialog!=null){
                submitErrorDialog.dismiss();
                submitErrorDialog=null;
            }

        }else if (id == R.id.contents_ll) {
            // Needs a network connection. It hides this popup, starts speech on the activity,
            // switches it to speech mode and shows the popup registered as ReadCloseMenuPopup,
            // which the cast requires to be of that type.
            if (AppInfoUtil.isThereInternetConnection(myActivity)) {
                myFBReader.hideActivePopup();

                myActivity.speechBook(true);
                myActivity.setSpeechMode(true);

                ReadCloseMenuPopup readCloseMenuPopup = (ReadCloseMenuPopup) myFBReader.getPopupById("ReadCloseMenuPopup");
                readCloseMenuPopup.runNavigation();
            } else {
                ToastUtil.showToast(R.string.error);
            }

        } else if (id == R.id.back_iv) {
            // The panel is hidden first; a book not on the shelf gets an exit dialog, while a book
            // already on the shelf closes the reader at once.
            myFBReader.hideActivePopup();
            if (myActivity.getISInBag() == 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(myActivity);
                View navigationPopupReaderView = myActivity.getLayoutInflater().inflate(R.layout.dialog_reader_exit, null);
                builder.setView(navigationPopupReaderView);

                TextView give_up_tv = navigationPopupReaderView.findViewById(R.id.give_up_tv);
                TextView add_to_shelf_tv = navigationPopupReaderView.findViewById(R.id.add_to_shelf_tv);
                ImageView close_iv = navigationPopupReaderView.findViewById(R.id.close_iv);
                AlertDialog dialog = builder.create();
                // A transparent window background lets the custom dialog layout draw its own
                // background.
                dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                dialog.show();


                give_up_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Leaving without adding closes the dialog and then the reader window.
                        dialog.dismiss();

                        myFBReader.closeWindow();

                    }
                });
                add_to_shelf_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        showProgressDialog("加载中……");
                        // Uses the same 60-book limit; when the shelf is full, only a toast
                        // appears and the reader stays open, whereas both server outcomes close
                        // it.
                        List<com.valviria.booklibrarymvp.model.bean.Book> bookList = DbBookUtil.getInstance().queryAll();
                        if (bookList != null && bookList.size() >= 60) {
                            hideProgressDialog();
                            ToastUtil.showToast("书架已满，请整理书架");
                        } else {
                            Util.addToBookShelf(myActivity.getUserIdOwn(), myFBReader.getCurrentBook().getId(),
                                    new BaseView() {
                                        @Override
                                        public void onSuccess(String json) {
                                            hideProgressDialog();
                                            EventBus.getDefault().post(new BookDetailFragmentRefreshEvent());
                                            EventBus.getDefault().post(new GetBookShelfFromServerEvent());//刷新书架
                                            myFBReader.closeWindow();
                                        }

                                        @Override
                                        public void onFail(int code, String msg) {
                                            hideProgressDialog();
                                            ToastUtil.showToast(msg);
                                            myFBReader.closeWindow();
                                        }
                                    });
                        }
                    }
                });
                close_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only closes the dialog, leaving the reader open with the panel already
                        // hidden.
                        dialog.dismiss();
                    }
                });
            } else {
                myFBReader.closeWindow();
            }


        } else if (id == R.id.book_note_ll) {
            // Hides the panel and runs the reader action registered as toc.
            myFBReader.hideActivePopup();
            myFBReader.runAction("toc", 0);
        } else if (id == R.id.book_thought_ll) {
            // Opens BookChapterThoughtActivity with which set to 0, bookType fixed to epub, and
            // the current chapter name or an empty string.
            Intent intent = new Intent(myActivity, BookChapterThoughtActivity.class);
            intent.putExtra("userId", myActivity.getUserIdOwn());
            intent.putExtra("bookId", myFBReader.getCurrentBook().getId());
            intent.putExtra("which", 0);
            intent.putExtra("bookType", "epub");
            intent.putExtra("bookName", myActivity.getBookName());
            TOCTree treeByParagraph = myFBReader.getCurrentTOCElement();
            String chapterName = "";
            if (treeByParagraph != null) {
                chapterName = treeByParagraph.getText();
            }
            intent.putExtra("chapterName", chapterName);

            myActivity.startActivity(intent);

        } else if (id == R.id.setting_ll) {
            // Toggles the settings sub-menu between VISIBLE and GONE, but only while a network
            // connection exists.
            if (AppInfoUtil.isThereInternetConnection(myActivity)) {
                if (llSubMenu.getVisibility() == View.VISIBLE) {
                    llSubMenu.setVisibility(View.GONE);
                } else {
                    llSubMenu.setVisibility(View.VISIBLE);
                }
            } else {
                ToastUtil.showToast(R.string.error);
            }


        } else if (id == R.id.show_voice_ll || id == R.id.reading_controll_ll) {
            // 是否显示朗读
            if (myFBReader.getIsShowVoice()) {
                // Switching voice off updates the panel row even when the click came from the
                // drop-down, and posts FBReaderShowVoiceEvent with 0; switching on posts it with
                // 1.
                myFBReader.setIsShowVoice(false);
                ivShowVoice.setImageDrawable(ImageUtil.tintDrawable(myActivity, R.drawable.icon_xs, R.color.text_second));
                tvShowVoice.setText("关闭朗读");
                tvShowVoice.setTextColor(myActivity.getResources().getColor(R.color.text_second));
                EventBus.getDefault().post(new FBReaderShowVoiceEvent(0));
            } else {
                myFBReader.setIsShowVoice(true);
                ivShowVoice.setImageDrawable(ImageUtil.tintDrawable(myActivity, R.drawable.icon_xs, R.color.white));
                tvShowVoice.setText("显示朗读");
                tvShowVoice.setTextColor(myActivity.getResources().getColor(R.color.white));
                EventBus.getDefault().post(new FBReaderShowVoiceEvent(1));
            }
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            // Resetting and repainting the view widget redraws the page so it reflects the new
            // flag at once.
            myFBReader.getViewWidget().reset();
            myFBReader.getViewWidget().repaint();
        } else if (id == R.id.show_thought_ll) {
            // 是否显示看法
            if (myFBReader.getIsShowThought()) {
                // Flips the thought flag and restyles the row the same way as the voice toggle,
                // but posts no event.
                myFBReader.setIsShowThought(false);
                ivShowThought.setImageDrawable(ImageUtil.tintDrawable(myActivity, R.drawable.icon_xs, R.color.text_second));
                tvShowThought.setText("关闭看法");
                tvShowThought.setTextColor(myActivity.getResources().getColor(R.color.text_second));
            } else {
                myFBReader.setIsShowThought(true);
                ivShowThought.setImageDrawable(ImageUtil.tintDrawable(myActivity, R.drawable.icon_xs, R.color.white));
                tvShowThought.setText("显示看法");
                tvShowThought.setTextColor(myActivity.getResources().getColor(R.color.white));
            }
            myFBReader.getViewWidget().reset();
            myFBReader.getViewWidget().repaint();
        } else if (id == R.id.setting_bookmark_ll) {
            // Toggles the bookmark for the paragraph at the start of the visible page: existing
            // ones there are all removed, otherwise one is created.
            int curruntParapgraph = 0;
            curruntParapgraph = myFBReader.BookTextView.getStartCursor().getParagraphIndex();

            Book book = myFBReader.getCurrentBook();
            if (book != null) {
                // The icon is set to the unmarked state up front, and the add branch switches it
                // back to marked.
                ivSettingBookmark.setImageDrawable(ImageUtil.tintDrawable(myActivity, R.drawable.icon_sq709, R.color.white));
                List<BookMark> bookmarks = DbBookUtil.getInstance().queryBookmarkByParagraphIndex(book.getId(), curruntParapgraph);
                if (bookmarks != null && bookmarks.size() > 0) {
                    String bookmarkIds = "";
                    int i = 0;
                    // Builds a comma-separated list of server ids; the counter detects the last
                    // element so no trailing comma is added, e.g. ids 5 and 9 give "5,9".
                    for (BookMark bookMark : bookmarks) {
                        i += 1;
                        if (i == bookmarks.size()) {
                            bookmarkIds = bookmarkIds + bookMark.serverBookmarkId;
                        } else {
                            bookmarkIds = bookmarkIds + bookMark.serverBookmarkId + ",";
                        }

                        // Each local row is deleted before the server call, so a failed server
                        // delete only shows a toast and the local bookmarks stay gone.
                        DbBookUtil.getInstance().deleteBookmarkByKey(bookMark.id);
                    }

                    Util.delBookMark(myActivity.getUserIdOwn(), bookmarkIds, new BaseView() {
                        @Override
                        public void onSuccess(String json) {
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            ToastUtil.showToast(msg);
                        }
                    });

                } else {
                    BookMark bookmark = new BookMark();
                    bookmark.bookType = 0;
                    // The server id starts at 0 and is replaced when the upload reply arrives.
                    bookmark.serverBookmarkId = 0;

                    bookmark.pageIndex = 0;
                    bookmark.bookId = book.getId();

                    // The timestamp is stored in seconds, because the millisecond time is divided
                    // by 1000.
                    bookmark.timne = new Date().getTime() / 1000;
                    bookmark.chapterNum = myFBReader.getChapterNum();

                    bookmark.bookName = book.getTitle();

                    AutoTextSnippet snippet = new AutoTextSnippet(myFBReader.BookTextView.getStartCursor(), 30);

                    bookmark.content = snippet.getText();

                    // Start and end positions come from the snippet, which begins at the page
                    // start cursor, so the stored text and range match.
                    bookmark.paragraphIndex = snippet.getStart().getParagraphIndex();
                    bookmark.elementIndex = snippet.getStart().getElementIndex();
                    bookmark.charIndex = snippet.getStart().getCharIndex();
                    bookmark.paragraphEndIndex = snippet.getEnd().getParagraphIndex();
                    bookmark.elemetEndIndex = snippet.getEnd().getElementIndex();
                    bookmark.charEndIndex = snippet.getEnd().getCharIndex();

                    bookmark.lastRead = 0;

                    // Saved locally before the upload; on success the server id from the reply is
                    // written back, while on failure the local bookmark keeps id 0.
                    DbBookUtil.getInstance().saveBookmark(bookmark);

                    ivSettingBookmark.setImageDrawable(ImageUtil.tintDrawable(myActivity, R.drawable.icon_sqok, R.color.text_second));
                    Util.uploadPDFBookmark(bookmark, myActivity.getUserIdOwn(), new BaseView() {
                        @Override
                        public void onSuccess(String json) {
                            BookMark bookmarkSer = JsonUtil.fromJson(json, BookMark.class);

                            bookmark.serverBookmarkId = bookmarkSer.serverBookmarkId;
                            DbBookUtil.getInstance().updateBookmark(bookmark);

                        }

                        @Override
                        public void onFail(int code, String msg) {
                            ToastUtil.showToast(msg);
                        }
                    });
                }
            }
        } else if (R.id.share_setting_ll == id) {
            // Hides the panel first, then opens the share dialog only when the stored library id
            // is positive.
            myFBReader.hideActivePopup();
            int userLibId = (int) BLUtils.getLongValue(myActivity,
                    "library_id", 0);
            if (userLibId > 0) {
                int userId = myActivity.getUserIdOwn();
                long bookId = myFBReader.getCurrentBook().getId();
                String bookName = myActivity.getBookName();
                long mCurrentTime = new Date().getTime();
                ShareUtil.showShareBookDialog(myActivity, userLibId,userId,bookId,bookName,mCurrentTime);
            }


        } else if (R.id.download_iv == id) {
            // Only posts FBReaderDownloadBookEvent; the download icon changes state later, when
            // setupNavigation finds a finished task.
            EventBus.getDefault().post(new FBReaderDownloadBookEvent());
        }
    }
    /**
     * Created when the popup is constructed and bound to that thread's looper; it runs
     * dismissSuccessTask 1500 ms after a successful error report.
     */
    Handler mHandler=new Handler();
    Runnable dismissSuccessTask=new Runnable() {
        @Override
        public void run() {
            if (successDialog != null) {
                successDialog.dismiss();
                successDialog = null;
            }
        }
    };
    SubmitErrorSucessDialog successDialog = null;

    /**
     * Refreshes the panel's icons and labels from current reader state; it needs the views that
     * createPanel looked up, which is why show_ and update call it only when myWindow exists.
     */
    private void setupNavigation() {

        // The lookup can also remove a cached task whose file is missing, so the icon below
        // reflects only tasks that still have a file.
        final DownloadTask downloadTask = getCacheDownloadTask();
        // A cached task whose progress status is FINISH gets the gray download icon. Any other status,
        // or no task at all, gets the normal icon.
        if (downloadTask != null && downloadTask.progress != null && downloadTask.progress.status == Progress.FINISH) {
            downloadIV.setImageResource(R.drawable.download01_gray);
        } else {
            downloadIV.setImageResource(R.drawable.download01);
        }
        // 是否显示朗读
        if (myFBReader.getIsShowVoice()) {
            ivShowVoice.setImageDrawable(ImageUtil.tintDrawable(myActivity, R.drawable.icon_xs, R.color.white));
            tvShowVoice.setText("显示朗读");
            tvShowVoice.setTextColor(myActivity.getResources().getColor(R.color.white));
        } else {
            ivShowVoice.setImageDrawable(ImageUtil.tintDrawable(myActivity, R.drawable.icon_xs, R.color.text_second));
            tvShowVoice.setText("关闭朗读");
            tvShowVoice.setTextColor(myActivity.getResources().getColor(R.color.text_second));
        }

        if (myFBReader.getIsShowThought()) {
            ivShowThought.setImageDrawable(ImageUtil.tintDrawable(myActivity, R.drawable.icon_xs, R.color.white));
            tvShowThought.setText("显示看法");
            tvShowThought.setTextColor(myActivity.getResources().getColor(R.color.white));
        } else {
            ivShowThought.setImageDrawable(ImageUtil.tintDrawable(myActivity, R.drawable.icon_xs, R.color.text_second));
            tvShowThought.setText("关闭看法");
            tvShowThought.setTextColor(myActivity.getResources().getColor(R.color.text_second));
        }
        // Repeats the paragraph-based bookmark check from createPanel, so the icon stays right
        // after the page moves.
        int curruntParapgraph = 0;
        curruntParapgraph = myFBReader.BookTextView.getStartCursor().getParagraphIndex();


        Book book = myFBReader.getCurrentBook();
        if (book != null) {
            List<BookMark> bookmarks = DbBookUtil.getInstance().queryBookmarkByParagraphIndex(book.getId(), curruntParapgraph);
            if (bookmarks != null && bookmarks.size() > 0) {
                ivSettingBookmark.setImageDrawable(ImageUtil.tintDrawable(myActivity, R.drawable.icon_sqok, R.color.text_second));
            } else {
                ivSettingBookmark.setImageDrawable(ImageUtil.tintDrawable(myActivity, R.drawable.icon_sq709, R.color.white));
            }
        }
    }



    /**
     * Reuses one dialog until it is hidden; it cannot be cancelled by the user, so it stays until
     * hideProgressDialog runs, and only its message changes between calls.
     */
    public void showProgressDialog(String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(myActivity);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    /**
     * Nulling the field after dismissal makes the next showProgressDialog build a new dialog on
     * the current myActivity.
     */
    public void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
    private ProgressDialog progressDialog;
    /**
     * Assigned once in the constructor; every reader query and action in this class goes through
     * it.
     */
    private final FBReaderApp myFBReader;
}
