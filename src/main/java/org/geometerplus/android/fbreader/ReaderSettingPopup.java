/*
 * Shows and hides the reader's bottom settings panel, which controls screen brightness, font
 * family and size, background colour scheme and line spacing. setPanelInfo must supply the
 * activity and root layout first. runNavigation then toggles the popup through the application,
 * whose show_ and hide_ callbacks inflate the panel on first use and show or hide it. The inflated
 * panel is kept in myWindow and reused while it belongs to the same activity; removeWindow
 * detaches it so the next show inflates a new one. The colour and spacing controls change reader
 * settings and then reset and repaint the view widget so the page redraws.
 */
package org.geometerplus.android.fbreader;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valviria.booklibrarymvp.utils.BLUtils;

import org.geometerplus.android.fbreader.valviria.ui.activity.FontFamilyActivity;
import org.geometerplus.android.fbreader.valviria.util.FBReaderUtil;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.util.ZLColor;
import org.geometerplus.zlibrary.ui.android.R;

/**
 * 阅读器设置的弹出窗
 */
public class ReaderSettingPopup extends ZLApplication.PopupPanel {
    /**
     * Popup key that runNavigation passes to showPopup and that getId returns.
     */
    public final static String ID = "ReaderSettingPopup";

    /**
     * Same application object passed to the superclass, kept typed as FBReaderApp for its options,
     * actions and view widget.
     */
    private final FBReaderApp myFBReader;
    /**
     * Set by setPanelInfo and volatile, so a write on one thread is seen by reads on another;
     * show_ creates nothing while this is null.
     */
    private volatile FBReader myActivity;
    /**
     * Layout the panel is inflated into; comes from setPanelInfo together with myActivity.
     */
    private volatile RelativeLayout myRoot;
    /**
     * Inflated panel, null until createPanel runs and again after removeWindow; runNavigation
     * treats null like a hidden panel.
     */
    private volatile MyBottomNavigationWindow myWindow;

    /**
     * When true, update skips refreshing the panel; runNavigation clears it before each show.
     */
    private volatile boolean myIsInProgress;

    /**
     * 阅读器设置的弹出窗的构造函数
     */
    protected ReaderSettingPopup(FBReaderApp fbreader) {
        super(fbreader);
        myFBReader = fbreader;
    }

    /**
     * 阅读器设置的弹出窗的设置面板信息
     */
    public void setPanelInfo(FBReader fbreader, RelativeLayout rootView) {
        // Must run before the popup is shown, because show_ inflates into this root using this
        // activity and does nothing while the activity is null.
        myActivity = fbreader;
        myRoot = rootView;
    }

    /**
     * 运行导航
     */
    public void runNavigation() {
        // A missing or GONE panel counts as closed, so this call opens it; any other visibility,
        // INVISIBLE included, closes the active popup. Example: the first call with myWindow null
        // shows the popup, and a second call while it is visible hides it.
        if (myWindow == null || myWindow.getVisibility() == View.GONE) {
            myIsInProgress = false;
            Application.showPopup(ID);
        } else {
            Application.hideActivePopup();
        }
    }

    /**
     * 显示
     */
    protected void show_() {
        // createPanel returns early when the panel already belongs to this activity, so repeated
        // shows reuse one inflated view.
        if (myActivity != null) {
            createPanel(myActivity, myRoot);
        }

        // Still null if no activity was ever set, in which case nothing is shown.
        if (myWindow != null) {
            if (myActivity != null) {
                // The status bar stays hidden while the panel is up.
                myActivity.setStatusBarVisibility(false);
            }
            myWindow.show();
            setupNavigation();
        }
    }

    /**
     * 隐藏
     */
    protected void hide_() {
        // Hiding the panel also leaves the status bar hidden, the same call show_ makes.
        if (myActivity != null) {
            myActivity.setStatusBarVisibility(false);
        }

        if (myWindow != null) {
            myWindow.hide();
        }
    }

    /**
     * 更新
     */
    protected void update() {
        // Refresh is skipped while myIsInProgress is set or before the panel exists.
        if (!myIsInProgress) {
            if (myWindow != null) {
                setupNavigation();
            }
        }
    }

    /**
     * 创建设置面板
     */
    private void createPanel(FBReader activity, RelativeLayout root) {
        // A panel already made for this activity is reused. Otherwise a new one is inflated, for
        // example after removeWindow cleared myWindow or when the activity differs.
        if (myWindow != null && activity == myWindow.getContext()) {
            return;
        }

        // inflate with a root attaches the layout to that root and returns the root, so the panel
        // itself is looked up by id on the next line.
        activity.getLayoutInflater().inflate(R.layout.reader_setting_panel, root);
        myWindow = (MyBottomNavigationWindow) root.findViewById(R.id.reader_setting_panel);
        // All controls are looked up inside the panel rather than across the whole root.
        final SeekBar slider = (SeekBar) myWindow.findViewById(R.id.navigation_slider);
        final TextView increaseFontTv = (TextView) myWindow.findViewById(R.id.increase_font_tv);
        final TextView decreaseFontTv = (TextView) myWindow.findViewById(R.id.decrease_font_tv);
        final TextView fontFamilyTv = (TextView) myWindow.findViewById(R.id.font_family_tv);
        final ImageView ivColor1 = (ImageView) myWindow.findViewById(R.id.background_color1_iv);
        final ImageView ivColor2 = (ImageView) myWindow.findViewById(R.id.background_color2_iv);
        final ImageView ivColor3 = (ImageView) myWindow.findViewById(R.id.background_color3_iv);
        final ImageView ivColor4 = (ImageView) myWindow.findViewById(R.id.background_color4_iv);
        final ImageView ivColor5 = (ImageView) myWindow.findViewById(R.id.background_color5_iv);

        final ImageView lineSpaceOption1Iv = (ImageView) myWindow.findViewById(R.id.lineSpaceOption1_iv);
        final ImageView lineSpaceOption2Iv = (ImageView) myWindow.findViewById(R.id.lineSpaceOption2_iv);
        final ImageView lineSpaceOption3Iv = (ImageView) myWindow.findViewById(R.id.lineSpaceOption3_iv);
        final ImageView lineSpaceOption4Iv = (ImageView) myWindow.findViewById(R.id.lineSpaceOption4_iv);
        final ZLColor backgroundColor = myFBReader.ViewOptions.getColorProfile().BackgroundOption.getValue();


        final ZLColor black = new ZLColor(myActivity.getResources().getColor(R.color.black));
        final ZLColor white = new ZLColor(myActivity.getResources().getColor(R.color.white));
        final ZLColor color1 = new ZLColor(myActivity.getResources().getColor(R.color.select_background_color1));
        final ZLColor color2 = new ZLColor(myActivity.getResources().getColor(R.color.select_background_color2));
        final ZLColor color3 = new ZLColor(myActivity.getResources().getColor(R.color.select_background_color3));
        final ZLColor color4 = new ZLColor(myActivity.getResources().getColor(R.color.select_background_color4));
        final ZLColor color5 = new ZLColor(myActivity.getResources().getColor(R.color.select_background_color5));

        // Stored swatch number from 1 to 5, default 1. The matching swatch is disabled to mark it
        // current and the other four are enabled; any other value leaves all five as the layout
        // defines them.
        int select_color_model = BLUtils.getIntValue(myActivity, "select_color_model", 1);


        if (select_color_model == 1) {
            ivColor1.setEnabled(false);
            ivColor2.setEnabled(true);
            ivColor3.setEnabled(true);
            ivColor4.setEnabled(true);
            ivColor5.setEnabled(true);
        } else if (select_color_model == 2) {
            ivColor1.setEnabled(true);
            ivColor2.setEnabled(false);
            ivColor3.setEnabled(true);
            ivColor4.setEnabled(true);
            ivColor5.setEnabled(true);
        } else if (select_color_model == 3) {
            ivColor1.setEnabled(true);
            ivColor2.setEnabled(true);
            ivColor3.setEnabled(false);
            ivColor4.setEnabled(true);
            ivColor5.setEnabled(true);
        } else if (select_color_model == 4) {
            ivColor1.setEnabled(true);
            ivColor2.setEnabled(true);
            ivColor3.setEnabled(true);
            ivColor4.setEnabled(false);
            ivColor5.setEnabled(true);
        } else if (select_color_model == 5) {
            ivColor1.setEnabled(true);
            ivColor2.setEnabled(true);
            ivColor3.setEnabled(true);
            ivColor4.setEnabled(true);
            ivColor5.setEnabled(false);
        }

        // The current brightness seeds the slider, which then maps its 0 to 100 range straight
        // onto setScreenBrightness.
        final int myStartBrightness = myFBReader.getViewWidget().getScreenBrightness();
        Log.d("reader","ReaderSettingPopup myStartBrightness:"+myStartBrightness);
        // Set before the listener is attached, so this initial value is not written back to the
        // widget. setProgress clamps to the current max, which is the SeekBar default of 100 until
        // setMax runs.
        slider.setProgress(myStartBrightness);
        slider.setMax(100);
        slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                Log.d("reader","seekBar i:"+i);
                // Fires on every change, during dragging as well, so brightness follows the thumb
                // as it moves.
                myFBReader.getViewWidget().setScreenBrightness(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        //字体
        fontFamilyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Font family is chosen in a separate activity started from the reader activity.
                Intent intent = new Intent(myActivity,FontFamilyActivity.class);
                myActivity.startActivity(intent);
            }
        });

        //字号+
        increaseFontTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Font size steps run the application's actions by id instead of changing options
                // here.
                myFBReader.runAction("increaseFont");
            }
        });

        //字号-
        decreaseFontTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myFBReader.runAction("decreaseFont");
            }
        });


        //背景颜色1
        ivColor1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Applies colour scheme 1 through the shared helper. The spacing handlers call the
                // same helper with the stored reader_model.
                FBReaderUtil.checkReaderModel(myActivity, myFBReader, 1);


                // reset then repaint redraws the page with the new scheme; every swatch and
                // spacing handler ends with this pair.
                myFBReader.getViewWidget().reset();
                myFBReader.getViewWidget().repaint();

                // Disabling the chosen swatch marks it current, and as a disabled view it fires no
                // further clicks until another swatch is picked.
                ivColor1.setEnabled(false);
                ivColor2.setEnabled(true);
                ivColor3.setEnabled(true);
                ivColor4.setEnabled(true);
                ivColor5.setEnabled(true);
            }
        });

        //背景颜色2
        ivColor2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Swatches 2 to 5 repeat swatch 1 with their own number; they differ only in which
                // view ends up disabled.
                FBReaderUtil.checkReaderModel(myActivity, myFBReader, 2);

                myFBReader.getViewWidget().reset();
                myFBReader.getViewWidget().repaint();


                ivColor1.setEnabled(true);
                ivColor2.setEnabled(false);
                ivColor3.setEnabled(true);
                ivColor4.setEnabled(true);
                ivColor5.setEnabled(true);
            }
        });

        //背景颜色3
        ivColor3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                FBReaderUtil.checkReaderModel(myActivity, myFBReader, 3);

                myFBReader.getViewWidget().reset();
                myFBReader.getViewWidget().repaint();

                ivColor1.setEnabled(true);
                ivColor2.setEnabled(true);
                ivColor3.setEnabled(false);
                ivColor4.setEnabled(true);
                ivColor5.setEnabled(true);
            }
        });

        //背景颜色4
        ivColor4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FBReaderUtil.checkReaderModel(myActivity, myFBReader, 4);


                myFBReader.getViewWidget().reset();
                myFBReader.getViewWidget().repaint();


                ivColor1.setEnabled(true);
                ivColor2.setEnabled(true);
                ivColor3.setEnabled(true);
                ivColor4.setEnabled(false);
                ivColor5.setEnabled(true);
            }
        });

        //背景颜色5
        ivColor5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FBReaderUtil.checkReaderModel(myActivity, myFBReader, 5);

                myFBReader.getViewWidget().reset();
                myFBReader.getViewWidget().repaint();


                ivColor1.setEnabled(true);
                ivColor2.setEnabled(true);
                ivColor3.setEnabled(true);
                ivColor4.setEnabled(true);
                ivColor5.setEnabled(false);
            }
        });


        //间距1
        lineSpaceOption1Iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Sets base style line spacing to 20. The four options set 20, 15, 10 and 12 in
                // view order, so option 4 sits between options 2 and 3.
                myFBReader.ViewOptions.getTextStyleCollection().getBaseStyle().LineSpaceOption.setValue(20);
                // Passes the changed option to the activity with the current book, before the
                // colour scheme is reapplied and the page is redrawn.
                myActivity.onPreferencesUpdate(myFBReader.getCurrentBook());

                int readerModel = BLUtils.getIntValue(myActivity, "reader_model", 1);
                // Re-applies the stored reader_model (default 1) through the same helper the
                // swatches use.
                FBReaderUtil.checkReaderModel(myActivity, myFBReader, readerModel);

                int layoutModel = BLUtils.getIntValue(myActivity, "layout_model", 1);

                myFBReader.getViewWidget().reset();
                myFBReader.getViewWidget().repaint();

            }
        });

        //间距2
        lineSpaceOption2Iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same sequence as option 1, with spacing 15.
                myFBReader.ViewOptions.getTextStyleCollection().getBaseStyle().LineSpaceOption.setValue(15);
                myActivity.onPreferencesUpdate(myFBReader.getCurrentBook());

                int layoutModel = BLUtils.getIntValue(myActivity, "layout_model", 2);

                int readerModel = BLUtils.getIntValue(myActivity, "reader_model", 1);
                FBReaderUtil.checkReaderModel(myActivity, myFBReader, readerModel);


                myFBReader.getViewWidget().reset();
                myFBReader.getViewWidget().repaint();

            }
        });

        //间距3
        lineSpaceOption3Iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same sequence as option 1, with spacing 10.
                myFBReader.ViewOptions.getTextStyleCollection().getBaseStyle().LineSpaceOption.setValue(10);
                myActivity.onPreferencesUpdate(myFBReader.getCurrentBook());

                int layoutModel = BLUtils.getIntValue(myActivity, "layout_model", 3);

                int readerModel = BLUtils.getIntValue(myActivity, "reader_model", 1);
                FBReaderUtil.checkReaderModel(myActivity, myFBReader, readerModel);

                myFBReader.getViewWidget().reset();
                myFBReader.getViewWidget().repaint();

            }
        });

        //间距4
        lineSpaceOption4Iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same sequence as option 1, with spacing 12.
                myFBReader.ViewOptions.getTextStyleCollection().getBaseStyle().LineSpaceOption.setValue(12);
                myActivity.onPreferencesUpdate(myFBReader.getCurrentBook());


                int readerModel = BLUtils.getIntValue(myActivity, "reader_model", 1);
                FBReaderUtil.checkReaderModel(myActivity, myFBReader, readerModel);

                int layoutModel = BLUtils.getIntValue(myActivity, "layout_model", 4);

                myFBReader.getViewWidget().reset();
                myFBReader.getViewWidget().repaint();

            }
        });

    }

    /**
     * 移除窗口
     */
    final void removeWindow(Activity activity) {
        // Only the panel owned by the given activity is removed; a null panel or one from another
        // activity is left alone.
        if (myWindow == null || activity != myWindow.getContext()) {
            return;
        }

        final ViewGroup root = (ViewGroup) myWindow.getParent();
        myWindow.hide();
        // Detached from its current parent, and myWindow is cleared so the next show_ inflates a
        // new panel.
        root.removeView(myWindow);
        myWindow = null;
    }


    private void setupNavigation() {

    }

    /**
     * Matches the key runNavigation passes to showPopup.
     */
    public String getId() {
        return ID;
    }
}
