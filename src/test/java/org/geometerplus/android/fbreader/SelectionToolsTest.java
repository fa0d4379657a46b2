/*
 * Opens book 101 against the test server and drives the selection panel that a long press on a
 * page line shows. The panel covers underlining and recolouring, copying, dictionary lookups,
 * notes, and private and public thoughts. The helpers find page lines by skipping marker text,
 * open the panel and check whether a line carries an underline. Each test checks the effects in
 * the server's tables, the local note database, toasts and the page itself. One test drives the
 * popup directly to reach its state with no note set.
 */
package org.geometerplus.android.fbreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.frame.Ui;
import com.valviria.booklibrarymvp.model.db.DbBookUtil;

import org.geometerplus.android.fbreader.valviria.ui.activity.WriteNoteActivity;
import org.geometerplus.android.fbreader.valviria.ui.activity.WriteThoughtActivity;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.ui.android.R;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import unionserver.UnionServer;

/** The selection tools on a passage selected by a long press. */
@RunWith(RobolectricTestRunner.class)
public class SelectionToolsTest {
    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    private static final String PARAGRAPH = "清晨五点，机务段的灯已经亮了。老林检查完最后一根制动软管，向调度报告：机车整备完毕。";

    /** The page's text line (0: the chapter heading, 1: its paragraph), the markers under the lines left out. */
    private static TextView line(FBReader reader, int line) {
        ViewGroup page = Reader.page(reader);
        for (int i = 0; i < page.getChildCount(); i++) {
            View child = page.getChildAt(i);
            if (child instanceof TextView && !((TextView) child).getText().toString().matches("听朗读|(本页)?想法 \\d+") && line-- == 0) {
                return (TextView) child;
            }
        }
        // Reached when line is at least the number of text lines on the page.
        throw new AssertionError("no such line");
    }

    /** A long press on the page's line opens the tools on it. */
    private static View select(FBReader reader, int line) {
        line(reader, line).performLongClick();
        // Idling the main looper runs the work posted by the long press, so the panel is shown
        // before its visibility is checked.
        shadowOf(Looper.getMainLooper()).idle();
        View panel = reader.findViewById(R.id.selection_panel);
        assertEquals(View.VISIBLE, panel.getVisibility());
        return panel;
    }

    private static boolean underlined(FBReader reader, int line) {
        CharSequence text = line(reader, line).getText();
        // A plain String carries no spans; a single UnderlineSpan anywhere in the line is enough.
        return text instanceof Spanned && ((Spanned) text).getSpans(0, text.length(), UnderlineSpan.class).length > 0;
    }

    @Test
    public void underlinesRecoloursCopiesLooksUpAndDeletes() throws Exception {
        UnionServer server = TestSupport.server();
        FBReader reader = Reader.open(server, 101, null);
        // line2_iv saves the selection as a note with line colour 2.
        select(reader, 1).findViewById(R.id.line2_iv).performClick();
        TestSupport.waitFor(() -> Reader.rows(server, "reader_notes").size() == 1);
        JsonObject note = Reader.rows(server, "reader_notes").get(0);
        assertEquals(2, note.get("LineColor").getAsInt());
        assertEquals(PARAGRAPH, note.get("Content").getAsString());
        // The later steps start only once the locally stored note has a non-zero server id.
        TestSupport.waitFor(() -> DbBookUtil.getInstance().queryBookNoteAllByBookId(101).get(0).serverBookNoteId != 0);
        assertTrue(underlined(reader, 1));

        select(reader, 1).findViewById(R.id.line3_iv).performClick();
        // line3_iv changes the colour of the same row instead of adding a second one.
        TestSupport.waitFor(() -> Reader.rows(server, "reader_notes").get(0).get("LineColor").getAsInt() == 3);
        assertEquals(1, Reader.rows(server, "reader_notes").size());

        Ui.tap(select(reader, 1), "复制");
        assertEquals(PARAGRAPH, ((ClipboardManager) reader.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        Ui.tap(select(reader, 1), "词典");
        TestSupport.waitFor(() -> "查询不到结果".equals(ShadowToast.getTextOfLatestToast()));
        View panel = select(reader, 0);
        Ui.tap(panel, "词典");
        TextView meaning = panel.findViewById(R.id.show_note_tv);
        TestSupport.waitFor(() -> meaning.getText().toString().contains("章 zhāng"));
        assertTrue(meaning.getText().toString().contains("离开，动身：出发。"));
        assertTrue(meaning.getText().toString().indexOf("章 zhāng") < meaning.getText().toString().indexOf("出 chū"));

        select(reader, 1).findViewById(R.id.delete_line_iv).performClick();
        assertFalse(underlined(reader, 1));
        // After deletion the local query returns null, not an empty list.
        assertNull(DbBookUtil.getInstance().queryBookNoteAllByBookId(101));
    }

    @Test
    public void writesANoteWithinItsLimitAndDeletesIt() throws Exception {
        UnionServer server = TestSupport.server();
        FBReader reader = Reader.open(server, 101, null);
        Ui.tap(select(reader, 1), "笔记");
        WriteNoteActivity write = Robolectric.buildActivity(WriteNoteActivity.class, Ui.started(reader, WriteNoteActivity.class)).setup().get();
        View form = write.getWindow().getDecorView();
        assertNotNull(Ui.withText(form, PARAGRAPH));
        // An empty form is refused with a toast before any length check.
        Ui.tap(form, "提交");
        assertEquals("请输入笔记内容", ShadowToast.getTextOfLatestToast());
        // 101 characters exceed the limit, and the refusal writes no row.
        char[] tooLong = new char[101];
        Arrays.fill(tooLong, '记');
        ((EditText) form.findViewById(R.id.note_et)).setText(new String(tooLong));
        Ui.tap(form, "提交");
        assertEquals("超出文字个数限制", ShadowToast.getTextOfLatestToast());
        assertTrue(Reader.rows(server, "reader_notes").isEmpty());

        ((EditText) form.findViewById(R.id.note_et)).setText("整备的每一步都不能省");
        Ui.tap(form, "提交");
        // Waiting for the activity to finish makes the reads below run only after the save.
        TestSupport.waitFor(write::isFinishing);
        assertEquals("整备的每一步都不能省", Reader.rows(server, "reader_notes").get(0).get("Description").getAsString());
        assertTrue(underlined(reader, 1));

        View panel = select(reader, 1);
        // A new selection on the noted line shows the note's text in the panel.
        assertEquals("整备的每一步都不能省", ((TextView) panel.findViewById(R.id.show_note_tv)).getText().toString());
        panel.findViewById(R.id.delete_note_iv).performClick();
        // Deleting asks for confirmation, and only ok_tv goes on to remove both the row and the
        // underline.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_tv).performClick();
        TestSupport.waitFor(() -> Reader.rows(server, "reader_notes").isEmpty());
        TestSupport.waitFor(() -> !underlined(reader, 1));
    }

    @Test
    public void opensWithNoNoteSetAndShowsNoNoteText() throws Exception { // the state its click handler allows
        FBReader reader = Reader.open(TestSupport.server(), 101, null);
        // The popup is taken from the application by its ID and given a null note before
        // runNavigation shows it.
        SelectionPopup popup = (SelectionPopup) ZLApplication.Instance().getPopupById(SelectionPopup.ID);
        popup.setBookNote(null);
        popup.runNavigation();
        shadowOf(Looper.getMainLooper()).idle();
        View panel = reader.findViewById(R.id.selection_panel);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // With no note, the note area stays hidden while the panel itself shows.
        assertEquals(View.GONE, panel.findViewById(R.id.show_note_ll).getVisibility());
        // Moving the popup with no note set must not throw; no assertion follows.
        popup.move(0, 300, 100, 320);
    }

    @Test
    public void writesAPrivateThoughtOnThePassageAndAPublicOneOnTheChapter() throws Exception {
        UnionServer server = TestSupport.server();
        FBReader reader = Reader.open(server, 101, null);
        // 想法 1 counts the thought already stored on this paragraph, so the new thought becomes row
        // 1 and the marker then reads 想法 2.
        TestSupport.waitFor(() -> Ui.withText(Reader.page(reader), "想法 1") != null);
        Ui.tap(select(reader, 1), "想法");
        WriteThoughtActivity write = Robolectric.buildActivity(WriteThoughtActivity.class, Ui.started(reader, WriteThoughtActivity.class)).setup().get();
        View form = write.getWindow().getDecorView();
        Ui.tap(form, "提交");
        assertEquals("请输入您的想法", ShadowToast.getTextOfLatestToast());
        // 201 characters exceed the thought limit.
        char[] tooLong = new char[201];
        Arrays.fill(tooLong, '想');
        ((EditText) form.findViewById(R.id.thought_et)).setText(new String(tooLong));
        Ui.tap(form, "提交");
        assertEquals("超出文字个数限制", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.thought_et)).setText("凌晨出车的人最懂灯光");
        ((CheckBox) form.findViewById(R.id.private_cb)).setChecked(true);
        // With the private box checked, the thought is saved with IsPublic 0.
        Ui.tap(form, "提交");
        TestSupport.waitFor(write::isFinishing);
        JsonObject mine = Reader.rows(server, "reader_thoughts").get(1);
        assertEquals("凌晨出车的人最懂灯光", mine.get("Description").getAsString());
        assertEquals(0, mine.get("IsPublic").getAsInt());
        assertEquals(1, mine.get("ParagraphIndex").getAsInt());
        assertNotNull(Ui.withText(Reader.page(reader), "想法 2"));

        // A tap at the bottom centre brings up the bottom navigation panel that holds 写想法.
        Reader.tap(reader, 0.5f, 0.9f);
        Ui.tap(reader.findViewById(R.id.bottom_navigation_panel), "写想法");
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText text = dialog.findViewById(R.id.thought_content_et);
        text.setText("第一章");
        // Typing and then clearing checks that the send button follows the emptied text, not just
        // its state when the dialog opens.
        text.setText("");
        assertFalse(dialog.findViewById(R.id.send_thought_btn).isEnabled());
        text.setText("出发这一章写得干净利落");
        dialog.findViewById(R.id.send_thought_btn).performClick();
        TestSupport.waitFor(() -> Reader.rows(server, "reader_thoughts").size() == 3);
        JsonObject chapter = Reader.rows(server, "reader_thoughts").get(2);
        assertEquals("出发这一章写得干净利落", chapter.get("Description").getAsString());
        assertEquals(1, chapter.get("IsPublic").getAsInt());
        // A thought sent from this dialog is public and stored under the chapter's name.
        assertEquals("第一章 出发", chapter.get("Chapter").getAsString());
        TestSupport.waitFor(() -> "想法 1".contentEquals(((TextView) Reader.page(reader).getChildAt(1)).getText()));
    }
}
