/*
 * Robolectric tests for the reader's bottom bar on book 101: the settings tab with its
 * more-settings panel, and the progress tab. Each test opens the reader on a test server and taps
 * near the bottom of the page to show bottom_navigation_panel. Settings changes are checked in
 * three places: the FBReaderApp options, the ints BLUtils reads under reader_model and
 * layout_model, and the first view of the rendered page.
 */
package org.geometerplus.android.fbreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.frame.Ui;
import com.valviria.booklibrarymvp.utils.BLUtils;

import org.geometerplus.android.fbreader.valviria.ui.activity.FontFamilyActivity;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.fbreader.fbreader.options.ColorProfile;
import org.geometerplus.zlibrary.ui.android.R;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Reading settings of the bottom bar and the more-settings panel. */
@RunWith(RobolectricTestRunner.class)
public class MyNavigationBottomPopupTest {
    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    @Test
    public void changesFontSizeFamilyBackgroundNightSpacingAndBrightness() throws Exception {
        FBReader reader = Reader.open(TestSupport.server(), 101, null);
        FBReaderApp app = FBReaderApp.Instance();
        Reader.tap(reader, 0.5f, 0.9f);
        View bar = reader.findViewById(R.id.bottom_navigation_panel);
        Ui.tap(bar, "设置");

        // The size is taken before A+ so the rendered line can be compared afterwards. One A+ tap
        // sets the base style's font size option to 20.
        float size = firstLine(reader).getTextSize();
        Ui.tap(bar, "A+");
        assertEquals(20, app.ViewOptions.getTextStyleCollection().getBaseStyle().FontSizeOption.getValue());
        assertTrue(firstLine(reader).getTextSize() > size);

        bar.findViewById(R.id.background_color3_iv).performClick();
        // Background 3 is saved as reader_model 3, read with 1 as the default when absent, and it
        // paints the page with select_background_color3.
        assertEquals(3, BLUtils.getIntValue(reader, "reader_model", 1));
        assertEquals(reader.getResources().getColor(R.color.select_background_color3),
                ((ColorDrawable) Reader.page(reader).getBackground()).getColor());

        // Night mode switches the colour profile to NIGHT and saves reader_model 6. A second tap
        // restores the earlier background 3 rather than the default.
        Ui.tap(bar, "夜间");
        assertEquals(ColorProfile.NIGHT, app.ViewOptions.ColorProfileName.getValue());
        assertEquals(6, BLUtils.getIntValue(reader, "reader_model", 1));
        Ui.tap(bar, "夜间");
        assertEquals(3, BLUtils.getIntValue(reader, "reader_model", 1));

        // Line spacing option 1 gives the page a 2.0 line multiplier and saves layout_model 1,
        // whose default when absent is 3.
        bar.findViewById(R.id.lineSpaceOption1_iv).performClick();
        assertEquals(2.0f, firstLine(reader).getLineSpacingMultiplier(), 0.01f);
        assertEquals(1, BLUtils.getIntValue(reader, "layout_model", 3));

        ((SeekBar) bar.findViewById(R.id.navigation_slider)).setProgress(30);
        // Slider progress 30 sets the window brightness to 0.3, the progress divided by 100.
        assertEquals(0.3f, reader.getWindow().getAttributes().screenBrightness, 0.01f);

        Ui.tap(bar, "更多设置");
        Ui.tap(reader.findViewById(R.id.reader_setting_panel), "字体");
        // FontFamilyActivity is built from the intent the reader started, because Robolectric does
        // not launch it.
        FontFamilyActivity fonts = Robolectric.buildActivity(FontFamilyActivity.class,
                Ui.started(reader, FontFamilyActivity.class)).setup().get();
        RecyclerView rows = fonts.findViewById(R.id.recyclerView);
        Ui.rowOf(rows, Ui.withText(rows, "Droid Serif")).findViewById(R.id.font_rv).performClick();
        // Choosing Droid Serif updates both the base style's family option and the page's
        // typeface.
        assertEquals("Droid Serif", app.ViewOptions.getTextStyleCollection().getBaseStyle().FontFamilyOption.getValue());
        assertEquals(Typeface.create("Droid Serif", Typeface.NORMAL), firstLine(reader).getTypeface());
    }

    private static TextView firstLine(FBReader reader) {
        return (TextView) Reader.page(reader).getChildAt(0);
    }

    /** The progress tab moves by chapters, and the slider to a page. */
    @Test
    public void movesToTheNextAndPreviousChapterAndToAPage() throws Exception {
        FBReader reader = Reader.open(TestSupport.server(), 101, null);
        FBReaderApp app = FBReaderApp.Instance();
        Reader.tap(reader, 0.5f, 0.9f);
        View bar = reader.findViewById(R.id.bottom_navigation_panel);
        Ui.tap(bar, "进度");
        // 下一章 from the first chapter shows 第二章 夜行 and chapter number 2, and 上一章 returns to the
        // first chapter.
        Ui.tap(bar, "下一章");
        assertEquals("第二章 夜行", firstLine(reader).getText().toString());
        assertEquals(2, app.getChapterNum());
        Ui.tap(bar, "上一章");
        assertEquals("第一章 出发", firstLine(reader).getText().toString());

        ((SeekBar) bar.findViewById(R.id.my_bottom_navigation_slider)).setProgress(2, false);
        // setProgress reports the change as not coming from the user, so the listener is called by
        // hand with fromUser set to true, as a drag would report it. Progress 2 lands on the third
        // chapter, at page position 3.
        shadowOf((SeekBar) bar.findViewById(R.id.my_bottom_navigation_slider)).getOnSeekBarChangeListener()
                .onProgressChanged((SeekBar) bar.findViewById(R.id.my_bottom_navigation_slider), 2, true);
        assertEquals("第三章 归途", firstLine(reader).getText().toString());
        assertEquals(3, app.BookTextView.pagePosition().Current);
    }
}
