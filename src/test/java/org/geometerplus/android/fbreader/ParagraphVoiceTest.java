/*
 * Covers the strip of readers' recordings under a paragraph, the full list of them, a recording's
 * detail and its reader's home page, and a new recording uploaded. withTheStripOfParagraphOne
 * opens book 101 and clicks the 听朗读 line that follows the paragraph starting 清晨五点, then waits for
 * the strip's 更多朗读 link. The first test goes from the strip to the list activity, which is built
 * from the intent the reader started, and on to the detail and home page. The second records,
 * uploads, and checks both the stored row and the file served back.
 */
package org.geometerplus.android.fbreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.frame.Ui;
import com.valviria.booklibrarymvp.ui.fragment.PersonalHomePageFragment;
import com.valviria.zdbooklibrary.Library;
import com.valviria.zdbooklibrary.ui.activity.WrapperFragmentActivity;
import com.valviria.zdbooklibrary.ui.fragment.third.child.myreadvoice.MyReadVoiceDetailFragment;

import org.geometerplus.android.fbreader.valviria.ui.activity.MoreVoiceListActivity;
import org.geometerplus.zlibrary.ui.android.R;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import unionserver.UnionServer;

/** The readers' recordings of a paragraph in the reader's voice strip, the list of them, and a new one. */
@RunWith(RobolectricTestRunner.class)
public class ParagraphVoiceTest {
    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    /** Book 101 with the voice strip of its paragraph 1 (asked for by its 听朗读 line) shown. */
    private static FBReader withTheStripOfParagraphOne(UnionServer server) throws Exception {
        FBReader reader = Reader.open(server, 101, null);
        ViewGroup page = Reader.page(reader);
        // `under` latches to true once the paragraph starting 清晨五点 has been passed, so the click
        // lands on the first 听朗读 at or after it, not on the chapter title's earlier one. Every
        // child of the page is cast to TextView.
        boolean under = false;
        for (int i = 0; i < page.getChildCount(); i++) {
            String text = ((TextView) page.getChildAt(i)).getText().toString();
            under |= text.startsWith("清晨五点");
            if (under && text.equals("听朗读")) {
                page.getChildAt(i).performClick();
                // Only one strip is opened; the loop stops after the first click.
                break;
            }
        }
        TestSupport.waitFor(() -> Ui.withText(Reader.page(reader), "更多朗读") != null);
        return reader;
    }

    private static JsonObject audio(UnionServer server, long id) {
        // The store is read under its own lock, as every other reader of it in these tests does.
        synchronized (server.store()) {
            for (com.google.gson.JsonElement audio : server.store().list("library_audios")) {
                if (audio.getAsJsonObject().get("Id").getAsLong() == id) {
                    return audio.getAsJsonObject();
                }
            }
        }
        // A missing id fails the test with that id in the message, rather than returning null.
        throw new AssertionError("no recording " + id);
    }

    @Test
    public void aParagraphsRecordingsAreCollectedAndListedIntoTheirDetailAndTheirReadersHomePage() throws Exception {
        UnionServer server = TestSupport.server();
        FBReader reader = withTheStripOfParagraphOne(server);
        RecyclerView strip = Ui.ofType(Reader.page(reader), RecyclerView.class);
        // Paragraph 1 has two recordings, and the first row shows the recommended badge.
        assertEquals(2, strip.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, strip.getChildAt(0).findViewById(R.id.recommend_iv).getVisibility());

        Ui.tap(Reader.page(reader), "收藏");
        TestSupport.waitFor(() -> Ui.withText(Reader.page(reader), "取消收藏") != null);
        // After collecting, the CollectedBy array of recording 9101 holds just member 501.
        assertEquals("[501]", audio(server, 9101).get("CollectedBy").toString());

        Ui.tap(Reader.page(reader), "更多朗读");
        // Robolectric records started activities without launching them, so the list screen is
        // built from the intent the reader started.
        MoreVoiceListActivity more = Robolectric.buildActivity(MoreVoiceListActivity.class,
                Ui.started(reader, MoreVoiceListActivity.class)).setup().get();
        RecyclerView rows = more.findViewById(R.id.recyclerView);
        TestSupport.waitFor(() -> Ui.shows(rows, "李师傅") && Ui.shows(rows, "小赵"));
        // The list's count, 2, agrees with the two rows of the strip.
        assertEquals("2", ((TextView) more.findViewById(R.id.voice_count_tv)).getText().toString());
        assertEquals("第一章 出发", ((TextView) more.findViewById(R.id.chapter_tv)).getText().toString());

        Ui.rowOf(rows, Ui.withText(rows, "小赵")).performClick();
        // The row opens WrapperFragmentActivity, naming the fragment to show in its ClassName
        // extra.
        Intent detail = shadowOf(more).getNextStartedActivity();
        assertEquals("MyReadVoiceDetailFragment", detail.getStringExtra("ClassName"));
        WrapperFragmentActivity wrapper = Robolectric.buildActivity(WrapperFragmentActivity.class, detail).setup().get();
        TestSupport.waitFor(() -> {
            MyReadVoiceDetailFragment f = Library.fragment(wrapper.getSupportFragmentManager(), MyReadVoiceDetailFragment.class);
            return f != null && f.getView() != null && Ui.withText(f.getView(), "小赵") != null;
        });

        // The avatar in 李师傅's row opens PersonalHomePageFragment inside the list activity's own
        // fragment manager, not in a new activity.
        Ui.rowOf(rows, Ui.withText(rows, "李师傅")).findViewById(R.id.user_header_iv).performClick();
        TestSupport.waitFor(() -> {
            PersonalHomePageFragment f = Library.fragment(more.getSupportFragmentManager(), PersonalHomePageFragment.class);
            return f != null && f.getView() != null && Ui.shows(Ui.ofType(f.getView(), RecyclerView.class), "李师傅");
        });

        Ui.tap(Reader.page(reader), "听朗读"); // the chapter title's, which has no recordings
        // The title's strip ends up with no items and no 的朗读 heading.
        TestSupport.waitFor(() -> Ui.ofType(Reader.page(reader), RecyclerView.class).getAdapter().getItemCount() == 0);
        assertNull(Ui.withText(Reader.page(reader), "李师傅 的朗读"));
    }

    @Test
    public void aRecordingOfTheParagraphIsUploadedWithItsToken() throws Exception {
        UnionServer server = TestSupport.server();
        FBReader reader = withTheStripOfParagraphOne(server);
        // Recording is stopped and uploaded in one tap. Success is known only from the toast,
        // which is polled for.
        Ui.tap(Reader.page(reader), "录音");
        Ui.tap(Reader.page(reader), "停止并上传");
        TestSupport.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject audio;
        synchronized (server.store()) {
            JsonArray audios = server.store().list("library_audios");
            // The new recording is taken to be the last row of library_audios.
            audio = audios.get(audios.size() - 1).getAsJsonObject();
        }
        assertEquals(Reader.SERVER_ID, audio.get("MemberId").getAsInt());
        // The new row is tied to paragraph 1 of chapter 1 and awaits audit (AuditState 0).
        assertEquals(1, audio.get("ParagraphIndex").getAsInt());
        assertEquals(1, audio.get("ChapterNum").getAsInt());
        assertEquals(0, audio.get("AuditState").getAsInt());
        // The uploaded file is fetched back from the server's files/ path by its stored name; the
        // try closes the response.
        try (Response file = new OkHttpClient().newCall(new Request.Builder()
                .url(server.url() + "files/" + audio.get("File").getAsString()).build()).execute()) {
            // The served file must be exactly 44 + 16000 = 16044 bytes long.
            assertEquals(44 + 16000, file.body().bytes().length);
        }
    }
}
