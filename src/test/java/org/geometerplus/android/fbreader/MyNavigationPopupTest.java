package org.geometerplus.android.fbreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import com.google.gson.JsonObject;
import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.frame.Ui;
import com.valviria.booklibrarymvp.model.db.DbBookUtil;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import unionserver.UnionServer;

/** Job 79: the reader's top bar. */
@RunWith(RobolectricTestRunner.class)
public class MyNavigationPopupTest {
    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    @Test
    public void bookmarksThePageAndHidesTheThoughtMarkers() throws Exception {
        UnionServer server = TestSupport.server();
        FBReader reader = Reader.open(server, 101, null);
        View page = Reader.page(reader);
        assertNotNull(Ui.withText(page, "第一章 出发"));
        TestSupport.waitFor(() -> Ui.withText(Reader.page(reader), "想法 1") != null);

        Reader.tap(reader, 0.5f, 0.55f);
        View root = reader.getWindow().getDecorView();
        Ui.tap(root, "设置");
        Ui.tap(root, "添加书签");
        TestSupport.waitFor(() -> Reader.rows(server, "reader_bookmarks").size() == 1);
        JsonObject mark = Reader.rows(server, "reader_bookmarks").get(0);
        assertEquals(101, mark.get("BookId").getAsInt());
        assertEquals(0, mark.get("ParagraphIndex").getAsInt());
        assertTrue(mark.get("Content").getAsString().startsWith("第一章 出发"));
        TestSupport.waitFor(() -> DbBookUtil.getInstance().queryBookmarkByParagraphIndex(101, 0).get(0).serverBookmarkId != 0);

        Ui.tap(root, "添加书签");
        TestSupport.waitFor(() -> Reader.rows(server, "reader_bookmarks").isEmpty());

        Ui.tap(root, "显示看法");
        assertNull(Ui.withText(Reader.page(reader), "想法 1"));
    }

    @Test
    public void reportsAnErrorOfThePageOnlyWithItsKindChosen() throws Exception {
        UnionServer server = TestSupport.server();
        FBReader reader = Reader.open(server, 101, null);
        Reader.tap(reader, 0.5f, 0.55f);
        assertTrue(FBReaderApp.Instance().getActivePopup() instanceof MyNavigationPopup);
        reader.findViewById(org.geometerplus.zlibrary.ui.android.R.id.more_menu).performClick();
        Ui.tap(((MyNavigationPopup) FBReaderApp.Instance().getPopupById(MyNavigationPopup.ID)).popupWindow.getContentView(), "纠错");
        View[] shown = new View[1];
        TestSupport.waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && Ui.withText(d.getWindow().getDecorView(), "提交") != null) {
                    shown[0] = d.getWindow().getDecorView();
                }
            }
            return shown[0] != null;
        });
        View form = shown[0];
        Ui.tap(form, "提交");
        assertEquals("请选择错误类型", ShadowToast.getTextOfLatestToast());

        ((CheckBox) Ui.withText(form, "错别字")).setChecked(true);
        Ui.tap(form, "提交");
        TestSupport.waitFor(() -> Reader.rows(server, "reader_bug_reports").size() == 1);
        JsonObject report = Reader.rows(server, "reader_bug_reports").get(0);
        assertEquals("101", report.get("BookId").getAsString());
        assertTrue(report.get("Title").getAsString().startsWith("第一章 出发"));
        assertEquals("1", report.get("BugType").getAsString());
    }
}
