/*
 * Builds and drives the reader's bottom navigation popup: a page slider, a brightness slider,
 * background colour swatches, line-spacing choices, font and light-mode buttons, chapter stepping,
 * and entry points for notes and thoughts. The popup framework calls show_, hide_ and update.
 * show_ inflates the panel through createPanel, at most once per activity, and createPanel wires
 * each control either to this class's onClick or to an inline listener; setupNavigation then syncs
 * the page slider with the text view. Choices are stored through BLUtils under "reader_model",
 * "layout_model" and "select_color_model", applied to the view widget, and followed by reset and
 * repaint. setPanelInfo must supply the activity and root before the popup is shown.
 */
package org.geometerplus.android.fbreader;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.bean.BookThought;
import com.valviria.booklibrarymvp.model.db.DbBookUtil;
import com.valviria.booklibrarymvp.utils.BLUtils;
import com.valviria.booklibrarymvp.utils.JsonUtil;
import com.valviria.booklibrarymvp.utils.ToastUtil;
import com.valviria.booklibrarymvp.view.BaseView;

import java.util.Date;

import org.geometerplus.android.fbreader.valviria.ui.activity.BookAddedActivity;
import org.geometerplus.android.fbreader.valviria.ui.activity.WriteThoughtActivity;
import org.geometerplus.android.fbreader.zhidu.ui.control.CatalogBookmarkDialog;
import org.geometerplus.android.fbreader.valviria.ui.control.WriteThoughtDialog;
import org.geometerplus.android.fbreader.valviria.util.FBReaderUtil;
import org.geometerplus.android.fbreader.valviria.util.Util;
import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.bookmodel.TOCTree;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.fbreader.util.AutoTextSnippet;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.text.view.ZLTextView;
import org.geometerplus.zlibrary.text.view.ZLTextWordCursor;
import org.geometerplus.zlibrary.ui.android.R;

public class MyNavigationBottomPopup extends ZLApplication.PopupPanel implements View.OnClickListener{
	public static final String ID = "MyNavigationBottomPopup";
	private final FBReaderApp myFBReader;
    /**
     * Shared view state: myRoot and myActivity come from setPanelInfo, myWindow is the inflated
     * panel (null until createPanel, and again after removeWindow), and myIsInProgress is true
     * only while the user drags the page slider.
     */
    private volatile RelativeLayout myRoot;
    private volatile boolean myIsInProgress;
    private volatile FBReader myActivity;
    private volatile MyBottomNavigationWindow myWindow;
	/**
	 * Captured from the text view's start cursor only the first time runNavigation finds it null;
	 * later calls keep the earlier position.
	 */
	private ZLTextWordCursor myStartPosition;
	/**
	 * Views looked up in createPanel and used by onClick to switch between the chapter panel and
	 * the settings panel.
	 */
	LinearLayout progress_ll;
	LinearLayout reader_setting_ll;
	LinearLayout reader_setting_panel;
    LinearLayout change_chapter_ll;
    /**
     * Non-null only while a thought dialog opened from write_thought_ll is live; the send branch
     * reads its text and then dismisses it and sets it back to null.
     */
    WriteThoughtDialog writeThoughtDialog=null;
	/**
	 * Keeps the application so listeners can reach the text view, view widget, options and current
	 * book.
	 */
	MyNavigationBottomPopup(FBReaderApp fbreader) {
		super(fbreader);
		myFBReader = fbreader;
	}

	/**
	 * Must run before the popup is shown: show_ skips createPanel when myActivity is null, so
	 * myWindow stays null and nothing is displayed.
	 */
	public void setPanelInfo(FBReader activity, RelativeLayout root) {
		myActivity = activity;
		myRoot = root;
	}
	
	/**
	 * Works as a toggle: if the panel is already visible (anything but GONE), a second call hides
	 * the active popup instead of showing it again. Otherwise it clears the drag flag so update
	 * may refresh the slider, then asks the application to show this popup by ID.
	 */
	public void runNavigation() {
		if(myWindow != null && myWindow.getVisibility() != View.GONE){
			Application.hideActivePopup();
			return;
		}
		myIsInProgress = false;
		if (myStartPosition == null) {
			myStartPosition = new ZLTextWordCursor(myFBReader.getTextView().getStartCursor());
		}
		Application.showPopup(ID);
	}
	
	/**
	 * Builds the panel if needed, hides the status bar, shows the window and then syncs the page
	 * slider, so the slider shows the current page when it appears.
	 */
	@Override
	protected void show_() {
		if (myActivity != null) {
			createPanel(myActivity, myRoot);
		}
		if(myWindow != null){
			if (myActivity != null) {
				myActivity.setStatusBarVisibility(false);
			}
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
			myWindow.hide();
		}
	}
	
	/**
	 * Skipped while the user drags the page slider, so a refresh from the page position cannot
	 * fight the finger and move the thumb.
	 */
	@Override
	protected void update() {
		if(!myIsInProgress && myWindow != null){
			setupNavigation();
		}
	}

	/**
	 * The early return keeps listeners from being bound twice for the same activity; a different
	 * activity, or a null myWindow after removeWindow, inflates a fresh panel into root. Views are
	 * looked up through root for the first group and through myWindow for the rest, so both must
	 * hold the ids in my_bottom_navigation_panel.
	 */
	private void createPanel(FBReader activity, RelativeLayout root) {
		if (myWindow != null && activity == myWindow.getContext()) {
			return;
		}
		LayoutInflater inflater = activity.getLayoutInflater();
        inflater.inflate(R.layout.my_bottom_navigation_panel, root);
		myWindow = (MyBottomNavigationWindow)root.findViewById(R.id.bottom_navigation_panel);

		SeekBar seekBar = (SeekBar)root.findViewById(R.id.my_bottom_navigation_slider);
		lightModelIV = (ImageView)root.findViewById(R.id.light_model_iv);
		TextView browseModelTV = (TextView)root.findViewById(R.id.browse_model_tv);
		TextView fontTV = (TextView)root.findViewById(R.id.font_tv);
		ImageView writeStartThoughtIV = (ImageView)root.findViewById(R.id.write_start_thought_iv);
		TextView previous_chapter_tv = (TextView) root.findViewById(R.id.previous_chapter_tv);
		TextView next_chapter_tv = (TextView) root.findViewById(R.id.next_chapter_tv);
        change_chapter_ll = (LinearLayout) root.findViewById(R.id.change_chapter_ll);
		reader_setting_panel = (LinearLayout) root.findViewById(R.id.reader_setting_panel);
		LinearLayout write_note_ll = (LinearLayout) root.findViewById(R.id.write_note_ll);
		reader_setting_ll = (LinearLayout) root.findViewById(R.id.reader_setting_ll);
		LinearLayout chapter_ll = (LinearLayout) root.findViewById(R.id.chapter_ll);
		LinearLayout thought_ll = (LinearLayout) root.findViewById(R.id.thought_ll);
		progress_ll = (LinearLayout) root.findViewById(R.id.progress_ll);
		LinearLayout write_thought_ll = (LinearLayout) root.findViewById(R.id.write_thought_ll);
		write_thought_ll.setOnClickListener(this);
        reader_setting_ll.setOnClickListener(this);
        chapter_ll.setOnClickListener(this);
        thought_ll.setOnClickListener(this);
        progress_ll.setOnClickListener(this);
        write_note_ll.setOnClickListener(this);
        previous_chapter_tv.setOnClickListener(this);
        next_chapter_tv.setOnClickListener(this);
		lightModelIV.setOnClickListener(this);
		browseModelTV.setOnClickListener(this);
		fontTV.setOnClickListener(this);
		writeStartThoughtIV.setOnClickListener(this);

		Log.d("reader", "MyNavigationBottomPopup createPanel ColorProfileName:" + myFBReader.ViewOptions.ColorProfileName.getValue());

		// The page slider is zero-based: progress p stands for page p + 1. onStart and onStop
		// toggle myIsInProgress, which update checks.
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				myIsInProgress = false;
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				myIsInProgress = true;
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only user drags move the text; setProgress calls from setupNavigation report
				// fromUser false and are ignored here, so syncing the slider never turns pages.
				if (fromUser) {
					gotoPage(progress + 1);
					
				}
			}
			
			// Page 1 goes through gotoHome rather than gotoPage. Example: with 120 pages, dragging
			// to progress 0 gives page 1 and gotoHome; progress 119 gives gotoPage(120). The
			// widget is reset before repaint so the new page is drawn.
			private void gotoPage(int page) {
				final ZLTextView textView = myFBReader.getTextView();
				if (page == 1) {
					textView.gotoHome();
				} else {
					textView.gotoPage(page);
				}
				myFBReader.getViewWidget().reset();
				myFBReader.getViewWidget().repaint();
			}
		});
		
		// The brightness slider starts at the widget's current screen brightness and passes each
		// change straight to setScreenBrightness, whether or not it came from the user, on a 0 to
		// 100 scale.
		SeekBar seekBar2 = (SeekBar)myWindow.findViewById(R.id.navigation_slider);
		int myStartBrightness = myFBReader.getViewWidget().getScreenBrightness();
		Log.d("reader", "ReaderSettingPopup myStartBrightness:" + myStartBrightness);
		seekBar2.setProgress(myStartBrightness);
		seekBar2.setMax(100);
		seekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				Log.d("reader", "seekBar i:" + progress);
				myFBReader.getViewWidget().setScreenBrightness(progress);
				
			}
		});
		
		
		TextView increaseFontTV = (TextView)myWindow.findViewById(R.id.increase_font_tv);
		TextView decreaseFontTV = (TextView)myWindow.findViewById(R.id.decrease_font_tv);

		ivColor1 = (ImageView)myWindow.findViewById(R.id.background_color1_iv);
		ivColor2 = (ImageView)myWindow.findViewById(R.id.background_color2_iv);
		ivColor3 = (ImageView)myWindow.findViewById(R.id.background_color3_iv);
		ivColor4 = (ImageView)myWindow.findViewById(R.id.background_color4_iv);
		ivColor5 = (ImageView)myWindow.findViewById(R.id.background_color5_iv);
		final ImageView ivLineSpaceOption1 = (ImageView)myWindow.findViewById(R.id.lineSpaceOption1_iv);
		final ImageView ivLineSpaceOption2 = (ImageView)myWindow.findViewById(R.id.lineSpaceOption2_iv);
		final ImageView ivLineSpaceOption3 = (ImageView)myWindow.findViewById(R.id.lineSpaceOption3_iv);
		final ImageView ivLineSpaceOption4 = (ImageView)myWindow.findViewById(R.id.lineSpaceOption4_iv);
		lightmode_tv = (TextView)myWindow.findViewById(R.id.lightmode_tv);
		lightmode_tv.setOnClickListener(this);
		
		// "reader_model" defaults to 1 when unset. The value 6 marks the light-mode label as
		// selected; values 1 to 5 pick a colour swatch in syncTheme.
		int model = BLUtils.getIntValue(myActivity, "reader_model", 1);
		if(model == 6){
			lightmode_tv.setSelected(true);
		}else{
			lightmode_tv.setSelected(false);
		}
		
		syncTheme(model);

		
		increaseFontTV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				myFBReader.runAction("increaseFont");
			}
		});
		
		decreaseFontTV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				myFBReader.runAction("decreaseFont");
			}
		});
		
		// "layout_model" defaults to 3. The chosen option shows its plain gs_N image and the
		// others show their gs_N_713 variant; a value outside 1 to 4 leaves the images as the
		// layout gives them.
		final int layoutModel = BLUtils.getIntValue(myActivity, "layout_model", 3);

		if(layoutModel == 1){
			ivLineSpaceOption1.setImageResource(R.drawable.gs_1);
			ivLineSpaceOption2.setImageResource(R.drawable.gs_2_713);
			ivLineSpaceOption3.setImageResource(R.drawable.gs_3_713);
			ivLineSpaceOption4.setImageResource(R.drawable.gs_4_713);
		}else if(layoutModel == 2){
			ivLineSpaceOption1.setImageResource(R.drawable.gs_1_713);
			ivLineSpaceOption2.setImageResource(R.drawable.gs_2);
			ivLineSpaceOption3.setImageResource(R.drawable.gs_3_713);
			ivLineSpaceOption4.setImageResource(R.drawable.gs_4_713);
		}else if(layoutModel == 3){
			ivLineSpaceOption1.setImageResource(R.drawable.gs_1_713);
			ivLineSpaceOption2.setImageResource(R.drawable.gs_2_713);
			ivLineSpaceOption3.setImageResource(R.drawable.gs_3);
			ivLineSpaceOption4.setImageResource(R.drawable.gs_4_713);
		}else if(layoutModel == 4){
			ivLineSpaceOption1.setImageResource(R.drawable.gs_1_713);
			ivLineSpaceOption2.setImageResource(R.drawable.gs_2_713);
			ivLineSpaceOption3.setImageResource(R.drawable.gs_3_713);
			ivLineSpaceOption4.setImageResource(R.drawable.gs_4);
		}
		
		
		
		// Each of the five swatch listeners applies its model number (1 to 5) through
		// checkReaderModel, redraws, and then marks only its own swatch: disabled with the
		// r_select checkmark, while the other four are enabled and have their image cleared.
		// Disabling the active swatch stops it from being applied again.
		ivColor1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FBReaderUtil.checkReaderModel(myActivity, myFBReader, 1);
				
				myFBReader.getViewWidget().reset();
				myFBReader.getViewWidget().repaint();
				ivColor1.setEnabled(false);
				ivColor1.setImageResource(R.drawable.r_select);
				ivColor2.setEnabled(true);
				ivColor2.setImageDrawable(null);
				ivColor3.setEnabled(true);
				ivColor3.setImageDrawable(null);
				ivColor4.setEnabled(true);
				ivColor4.setImageDrawable(null);
				ivColor5.setEnabled(true);
				ivColor5.setImageDrawable(null);
			}
		});
		
		ivColor2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FBReaderUtil.checkReaderModel(myActivity, myFBReader, 2);
				
				myFBReader.getViewWidget().reset();
				myFBReader.getViewWidget().repaint();
				ivColor1.setEnabled(true);
				ivColor1.setImageDrawable(null);
				ivColor2.setEnabled(false);
				ivColor2.setImageResource(R.drawable.r_select);
				ivColor3.setEnabled(true);
				ivColor3.setImageDrawable(null);
				ivColor4.setEnabled(true);
				ivColor4.setImageDrawable(null);
				ivColor5.setEnabled(true);
				ivColor5.setImageDrawable(null);
			}
		});
		
		ivColor3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FBReaderUtil.checkReaderModel(myActivity, myFBReader, 3);
				
				myFBReader.getViewWidget().reset();
				myFBReader.getViewWidget().repaint();
				ivColor1.setEnabled(true);
				ivColor1.setImageDrawable(null);
				ivColor2.setEnabled(true);
				ivColor2.setImageDrawable(null);
				ivColor3.setEnabled(false);
				ivColor3.setImageResource(R.drawable.r_select);
				ivColor4.setEnabled(true);
				ivColor4.setImageDrawable(null);
				ivColor5.setEnabled(true);
				ivColor5.setImageDrawable(null);
			}
		});
		
		ivColor4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FBReaderUtil.checkReaderModel(myActivity, myFBReader, 4);
				
				myFBReader.getViewWidget().reset();
				myFBReader.getViewWidget().repaint();
				ivColor1.setEnabled(true);
				ivColor1.setImageDrawable(null);
				ivColor2.setEnabled(true);
				ivColor2.setImageDrawable(null);
				ivColor3.setEnabled(true);
				ivColor3.setImageDrawable(null);
				ivColor4.setEnabled(false);
				ivColor4.setImageResource(R.drawable.r_select);
				ivColor5.setEnabled(true);
				ivColor5.setImageDrawable(null);

			}
		});
		
		ivColor5.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FBReaderUtil.checkReaderModel(myActivity, myFBReader, 5);
				
				myFBReader.getViewWidget().reset();
				myFBReader.getViewWidget().repaint();
				ivColor1.setEnabled(true);
				ivColor1.setImageDrawable(null);
				ivColor2.setEnabled(true);
				ivColor2.setImageDrawable(null);
				ivColor3.setEnabled(true);
				ivColor3.setImageDrawable(null);
				ivColor4.setEnabled(true);
				ivColor4.setImageDrawable(null);
				ivColor5.setEnabled(false);
				ivColor5.setImageResource(R.drawable.r_select);
			}
		});
		
		// Each line-space option writes a LineSpaceOption value to the base text style (option 1:
		// 20, option 2: 15, option 3: 10, option 4: 12), stores its number as "layout_model",
		// updates the four option images, calls onPreferencesUpdate for the current book, applies
		// the stored "reader_model" again through checkReaderModel, and finally resets and
		// repaints the widget.
		ivLineSpaceOption1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				myFBReader.ViewOptions.getTextStyleCollection().getBaseStyle().LineSpaceOption.setValue(20);
				myActivity.onPreferencesUpdate(myFBReader.getCurrentBook());
				FBReaderUtil.checkReaderModel(myActivity, myFBReader, 
						BLUtils.getIntValue(myActivity, "reader_model", 1));
				BLUtils.setIntValue(myActivity, "layout_model", 1);
				ivLineSpaceOption1.setImageResource(R.drawable.gs_1);
				ivLineSpaceOption2.setImageResource(R.drawable.gs_2_713);
				ivLineSpaceOption3.setImageResource(R.drawable.gs_3_713);
				ivLineSpaceOption4.setImageResource(R.drawable.gs_4_713);
				
				myFBReader.getViewWidget().reset();
				myFBReader.getViewWidget().repaint();
			}
		});
		
		ivLineSpaceOption2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				myFBReader.ViewOptions.getTextStyleCollection().getBaseStyle().LineSpaceOption.setValue(15);
				myActivity.onPreferencesUpdate(myFBReader.getCurrentBook());
				BLUtils.setIntValue(myActivity, "layout_model", 2);
				ivLineSpaceOption1.setImageResource(R.drawable.gs_1_713);
				ivLineSpaceOption2.setImageResource(R.drawable.gs_2);
				ivLineSpaceOption3.setImageResource(R.drawable.gs_3_713);
				ivLineSpaceOption4.setImageResource(R.drawable.gs_4_713);
				
				FBReaderUtil.checkReaderModel(myActivity, myFBReader, 
						BLUtils.getIntValue(myActivity, "reader_model", 1));
				
				myFBReader.getViewWidget().reset();
				myFBReader.getViewWidget().repaint();

			}
		});
		
		ivLineSpaceOption3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BLUtils.setIntValue(myActivity, "layout_model", 3);
				myFBReader.ViewOptions.getTextStyleCollection().getBaseStyle().LineSpaceOption.setValue(10);
				ivLineSpaceOption1.setImageResource(R.drawable.gs_1_713);
				ivLineSpaceOption2.setImageResource(R.drawable.gs_2_713);
				ivLineSpaceOption3.setImageResource(R.drawable.gs_3);
				ivLineSpaceOption4.setImageResource(R.drawable.gs_4_713);

				myActivity.onPreferencesUpdate(myFBReader.getCurrentBook());
				FBReaderUtil.checkReaderModel(myActivity, myFBReader, 
						BLUtils.getIntValue(myActivity, "reader_model", 1));
				
				myFBReader.getViewWidget().reset();
				myFBReader.getViewWidget().repaint();
			}
		});
		
		ivLineSpaceOption4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BLUtils.setIntValue(myActivity, "layout_model", 4);
				ivLineSpaceOption1.setImageResource(R.drawable.gs_1_713);
				ivLineSpaceOption2.setImageResource(R.drawable.gs_2_713);
				ivLineSpaceOption3.setImageResource(R.drawable.gs_3_713);
				ivLineSpaceOption4.setImageResource(R.drawable.gs_4);
				
				myFBReader.ViewOptions.getTextStyleCollection().getBaseStyle().LineSpaceOption.setValue(12);
				myActivity.onPreferencesUpdate(myFBReader.getCurrentBook());
				FBReaderUtil.checkReaderModel(myActivity, myFBReader, 
						BLUtils.getIntValue(myActivity, "reader_model", 1));
				
				myFBReader.getViewWidget().reset();
				myFBReader.getViewWidget().repaint();

			}
		});
		
		
		
	}
	/**
	 * Returns the text of the current table-of-contents entry, or an empty string when the reader
	 * has none.
	 */
	String getChapterName() {
		final TOCTree tocElement = myFBReader.getCurrentTOCElement();
		return tocElement != null ? tocElement.getText() : "";
	}

	/**
	 * Packs the user, book and the four type and extra codes into an Intent for BookAddedActivity,
	 * together with the book name and current chapter name. The codes are passed through as given
	 * by the onClick branches.
	 */
	private void startBookAddedActivity(int userId, long bookId, int addedType, int addedSubType, int addedExtra1,int addedExtra2) {
		Intent intent = new Intent(myActivity, BookAddedActivity.class);
		intent.putExtra("userId", userId);
		intent.putExtra("bookId", bookId);
		intent.putExtra("addedType", addedType);
		intent.putExtra("addedSubType", addedSubType);
		intent.putExtra("addedExtra1", addedExtra1);
		intent.putExtra("addedExtra2", addedExtra2);
		intent.putExtra("bookName", myActivity.getBookName());
		intent.putExtra("chapterName", getChapterName());

		myActivity.startActivity(intent);
	}

	
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Builds a thought from the dialog text (empty if the dialog is gone), the current book
		// and chapter, and a snippet taken from the book view's start cursor with a limit of 30,
		// whose start paragraph, element and char indexes locate it. A book must be open, since
		// getCurrentBook() is dereferenced directly.
		if (id == R.id.send_thought_btn) {
				showProgressDialog("加载中……");
				final BookThought thought = new BookThought();
				thought.description=writeThoughtDialog!=null?writeThoughtDialog.getInputText():"";
				thought.bookId=myFBReader.getCurrentBook().getId();
				thought.chapterNum=myFBReader.getChapterNum();
				thought.chapter=getChapterName();
				AutoTextSnippet snippet = new AutoTextSnippet(myFBReader.BookTextView.getStartCursor(), 30);
				thought.content=snippet.getText();
				int paragraphIndex = snippet.getStart().getParagraphIndex();
				int elementIndex = snippet.getStart().getElementIndex();
				int charIndex = snippet.getStart().getCharIndex();
				thought.paragraphIndex=paragraphIndex;
				thought.elementIndex=elementIndex;
				thought.charIndex=charIndex;
				thought.isPublic=1;
				thought.pageIndex=0;
				thought.bookType=0;
				//上传
				Util.uploadBookThought(thought, myActivity.getUserIdOwn(), new BaseView() {
					@Override
					public void onSuccess(String response) {
						// On success the server's response is parsed only for serverThoughtId; the
						// thought is then stored locally and gets the row id that
						// insertBookThought returns. It is highlighted in the text only when
						// bookType is 0, which this branch always sets.
						hideProgressDialog();
						//返回成功后往数据库里面插入一条数据
						BookThought resBookThought = JsonUtil.fromJson(response, BookThought.class);
						thought.serverThoughtId=resBookThought.serverThoughtId;
						long id= DbBookUtil.getInstance().insertBookThought(thought);
						thought.id=id;
						if(thought.bookType==0&&myFBReader!=null){
							//添加到到界面上
							myFBReader.addBookThoughtHighlighting(thought);
						}

					}

					@Override
					public void onFail(int code, String text) {
						ToastUtil.showToast(text);
						hideProgressDialog();
					}
				});
				// The dialog is dismissed as soon as the upload starts, without waiting for the
				// callback; the progress dialog is what stays up until onSuccess or onFail.
				if (writeThoughtDialog!=null){
					writeThoughtDialog.dismiss();
					writeThoughtDialog=null;
				}
		} else if (id == R.id.write_thought_ll) {//写感想
				// Opens the thought dialog and hides this popup; the text is read later in the
				// send_thought_btn branch.
				writeThoughtDialog = new WriteThoughtDialog(myActivity, R.style.loading_dialog,this,getChapterName());
				writeThoughtDialog.show();
				myFBReader.hideActivePopup();
		} else if (id == R.id.reader_setting_ll) {//调整设置
				// reader_setting_ll and progress_ll act as two tabs: each shows its own panel,
				// hides the other, and sets the selected state on its own button only.
				change_chapter_ll.setVisibility(View.GONE);
				reader_setting_panel.setVisibility(View.VISIBLE);
				reader_setting_ll.setSelected(true);
				progress_ll.setSelected(false);
		} else if (id == R.id.thought_ll) {//想法列表
				// Both of these open BookAddedActivity: thought_ll passes codes 3 and 2 with the
				// chapter number as the first extra, and write_note_ll passes code 2 with zeros.
				startBookAddedActivity(myActivity.getUserIdOwn(), myFBReader.getCurrentBook().getId(), 3, 2, myFBReader.getChapterNum(),0);
		} else if (id == R.id.progress_ll) {//目录切换
				Log.d("ddd", "click progress_ll");
				change_chapter_ll.setVisibility(View.VISIBLE);
				reader_setting_panel.setVisibility(View.GONE);
				reader_setting_ll.setSelected(false);
				progress_ll.setSelected(true);
		} else if (id == R.id.chapter_ll) {//目录
				new CatalogBookmarkDialog(myActivity, R.style.loading_dialog, myActivity.getUserIdOwn(), myFBReader.getCurrentBook().getId()).show();
		} else if (id == R.id.write_note_ll) {
				startBookAddedActivity(myActivity.getUserIdOwn(), myFBReader.getCurrentBook().getId(), 2, 0, 0, 0);
		} else if (id == R.id.previous_chapter_tv) {
				myFBReader.previousChapter();
		} else if (id == R.id.next_chapter_tv) {
				myFBReader.nextChapter();
		} else if (id == R.id.light_model_iv || id == R.id.lightmode_tv) {
				// Toggles model 6. When leaving 6 it falls back to "select_color_model", which
				// becomes 1 if it is unset or is itself 6. Example: with select_color_model 3, a
				// tap while at 6 applies model 3; a second tap applies 6 again. The swatch marks
				// are not touched here.
				int model = BLUtils.getIntValue(myActivity, "reader_model", 1);
				Log.d("reader", "MyNavigationBottomPopup onClick readeModel :" + model);
				if(model == 6){
					int mModel = BLUtils.getIntValue(myActivity, "select_color_model", 1);
					if(mModel == 6){
						mModel = 1;
					}
					Log.d("reader", "MyNavigationBottomPopup onClick selectColorModel :" + mModel);
					FBReaderUtil.checkReaderModel(myActivity, myFBReader, mModel);
					lightmode_tv.setSelected(false);
				}else{
					lightmode_tv.setSelected(true);
					FBReaderUtil.checkReaderModel(myActivity, myFBReader, 6);
				}

				myFBReader.getViewWidget().reset();
				myFBReader.getViewWidget().repaint();
		} else if (id == R.id.font_tv) {
				// Hides this popup first, then opens the popup registered as "ReaderSettingPopup";
				// the cast assumes that id maps to a ReaderSettingPopup.
				myFBReader.hideActivePopup();
				ReaderSettingPopup readerSettingPopup = (ReaderSettingPopup) myFBReader.getPopupById("ReaderSettingPopup");
				readerSettingPopup.runNavigation();
		} else if (id == R.id.write_start_thought_iv) {
				// Prepares a thought for WriteThoughtActivity from the top of the page. The
				// snippet runs from the start cursor over (paragraph end value minus start element
				// index) elements, and the thought stores the value returned by
				// getParagraphEndCursor as its elementIndex. Time is in seconds, from milliseconds
				// divided by 1000. Without a TOC entry the chapter name stays empty, and without a
				// current book nothing is launched.
				String chapterName = "";
				int chapterNum = 0;
				final ZLTextView textView = myFBReader.getTextView();
				final TOCTree tocElement = myFBReader.getCurrentTOCElement();
				Intent intent = new Intent(myActivity,WriteThoughtActivity.class);
				if (tocElement != null) {
					chapterName = tocElement.getText();
					chapterNum = myFBReader.getChapterNum();
				}
				final ZLTextWordCursor cursor = textView.getStartCursor();
				final Book book = myFBReader.getCurrentBook();
				if(book != null){
					BookThought bookThought = new BookThought();
					final int paragraphIndex = cursor.getParagraphIndex();
					final int startElementIndex = cursor.getElementIndex();
					final int elementIndex = myFBReader.getParagraphEndCursor(paragraphIndex);
					final AutoTextSnippet snippet = new AutoTextSnippet(cursor, elementIndex - startElementIndex);

					Log.d("reader", "MyNavigationBottomPopup paragraphIndex:" + paragraphIndex + " startElementIndex:" +
							startElementIndex + "  elementIndex:" + elementIndex);

					intent.putExtra("userId",myActivity.getUserIdOwn());
					bookThought.time=new Date().getTime()/1000L;
					bookThought.bookId=book.getId();
					bookThought.bookName=book.getTitle();
					bookThought.content=snippet.getText();
					bookThought.description="";
					bookThought.paragraphIndex=paragraphIndex;
					bookThought.elementIndex=elementIndex;
					bookThought.charIndex=cursor.getCharIndex();
					bookThought.chapterNum=myFBReader.getChapterNum();
					bookThought.bookType=0;
					bookThought.chapter=chapterName;
					intent.putExtra("bookThought", bookThought);
					myActivity.startActivity(intent);
				}
		}
	}
	/**
	 * Creates the progress dialog lazily, unable to be cancelled by back or an outside touch, then
	 * updates its message and shows it. hideProgressDialog clears the field, so the next call
	 * builds a new dialog.
	 */
	public void showProgressDialog(String text){
		if (progressDialog==null){
			progressDialog = new ProgressDialog(myActivity);
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
		}
		progressDialog.setMessage(text);
		progressDialog.show();
	}
	ImageView ivColor1;
	ImageView ivColor2;
	ImageView ivColor3;
	ImageView ivColor4;
	ImageView ivColor5;
	ImageView lightModelIV;
	TextView lightmode_tv;
	private ProgressDialog progressDialog;

	public void hideProgressDialog(){
		if (progressDialog!=null){
			progressDialog.dismiss();
			progressDialog=null;
		}
	}

	/**
	 * Marks the swatch for models 1 to 5 as active: disabled with the r_select checkmark, while
	 * the others are enabled. Other images are not cleared, so a freshly inflated panel is
	 * assumed; model 6 or any other value changes nothing.
	 */
	private void syncTheme(int model) {
		if(model == 1){
			ivColor1.setEnabled(false);
			ivColor1.setImageResource(R.drawable.r_select);
			ivColor2.setEnabled(true);
			ivColor3.setEnabled(true);
			ivColor4.setEnabled(true);
			ivColor5.setEnabled(true);
		}else if(model == 2){
			ivColor1.setEnabled(true);
			ivColor2.setEnabled(false);
			ivColor2.setImageResource(R.drawable.r_select);
			ivColor3.setEnabled(true);
			ivColor4.setEnabled(true);
			ivColor5.setEnabled(true);
		}else if(model == 3){
			ivColor1.setEnabled(true);
			ivColor2.setEnabled(true);
			ivColor3.setEnabled(false);
			ivColor3.setImageResource(R.drawable.r_select);
			ivColor4.setEnabled(true);
			ivColor5.setEnabled(true);
		}else if(model == 4){
			ivColor1.setEnabled(true);
			ivColor2.setEnabled(true);
			ivColor3.setEnabled(true);
			ivColor4.setEnabled(false);
			ivColor4.setImageResource(R.drawable.r_select);
			ivColor5.setEnabled(true);
		}else if(model == 5){
			ivColor1.setEnabled(true);
			ivColor2.setEnabled(true);
			ivColor3.setEnabled(true);
			ivColor4.setEnabled(true);
			ivColor5.setImageResource(R.drawable.r_select);
			ivColor5.setEnabled(false);
		}
	}
	
	/**
	 * Reads the page position and, only when it differs from the slider, sets max to Total - 1 and
	 * progress to Current - 1. Example: page 5 of 120 gives max 119 and progress 4. Setting max
	 * before progress keeps a larger progress from being clamped by the old max. The light-mode
	 * label is refreshed from "reader_model" here as well.
	 */
	private void setupNavigation() {
		final SeekBar seekBar = (SeekBar)myWindow.findViewById(R.id.my_bottom_navigation_slider);
		final ImageView lightModelView = (ImageView)myWindow.findViewById(R.id.light_model_iv);
		
		int model = BLUtils.getIntValue(myActivity, "reader_model", 1);
		if(model == 6){
			lightmode_tv.setSelected(true);
		}else{
			lightmode_tv.setSelected(false);
		}
		
		final ZLTextView.PagePosition pagePosition = myFBReader.getTextView().pagePosition();
		if (seekBar.getMax() != pagePosition.Total - 1 || seekBar.getProgress() != pagePosition.Current - 1) {
			seekBar.setMax(pagePosition.Total - 1);
			seekBar.setProgress(pagePosition.Current - 1);
		}
	}
	
	/**
	 * Formats "page/count", followed by two spaces and the current TOC entry's text when one
	 * exists, such as "5/120  " and then the chapter title.
	 */
	private String makeProgressText(int pageNumber, int mCount) {
		StringBuilder builder = new StringBuilder();
		builder.append(pageNumber);
		builder.append("/");
		builder.append(mCount);
		final TOCTree tocElement = myFBReader.getCurrentTOCElement();
		if (tocElement != null) {
			builder.append("  ");
			builder.append(tocElement.getText());
		}
		return builder.toString();
	}

	@Override
	public String getId() {
		return ID;
	}

    /**
     * Acts only when the panel belongs to the given activity: it hides the window, detaches it
     * from its parent, and clears myWindow so the next show_ inflates it again.
     */
    final void removeWindow(Activity activity) {
		if (myWindow != null && activity == myWindow.getContext()) {
			final ViewGroup root = 
				(ViewGroup)myWindow.getParent();
			myWindow.hide();
			root.removeView(myWindow);
			myWindow = null;
		}
	}
}
