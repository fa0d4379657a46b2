/*
 * Starts three reader screens straight from Robolectric instead of from the reader: the voice
 * agreement with no extras, and the paragraph thought list and the error report with a shared
 * intent that carries the user id and book 101. The two screens that load data first open the
 * library against the test server with Library.open. The error report test then reads the
 * submitted row back from the server's reader_bug_reports table.
 */
package org.geometerplus.android.fbreader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.frame.Ui;
import com.valviria.zdbooklibrary.Library;

import org.geometerplus.android.fbreader.valviria.ui.activity.BookThoughtActivity;
import org.geometerplus.android.fbreader.valviria.ui.activity.ReportErrorActivity;
import org.geometerplus.android.fbreader.valviria.ui.activity.VoiceAgreementActivity;
import org.geometerplus.zlibrary.ui.android.R;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unionserver.UnionServer;

/** The reader's screens that nothing in the running app starts, started by their intents as the manifest declares them. */
@RunWith(RobolectricTestRunner.class)
public class ReaderScreensByIntentTest {
    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    /**
     * Both data screens get the same user id and book id 101L, passed as a long, and each test
     * adds its screen's own extras on top.
     */
    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("userId", Reader.SERVER_ID).putExtra("bookId", 101L);
    }

    @Test
    public void theVoiceAgreementShowsItsPage() {
        VoiceAgreementActivity agreement = Robolectric.buildActivity(VoiceAgreementActivity.class).setup().get();
        assertEquals("知识产权&授权承诺", ((TextView) agreement.findViewById(R.id.title_tv)).getText().toString());
        // The page is checked by the last URL the WebView was asked to load, because Robolectric's
        // WebView renders no content.
        assertEquals("http://books.example/Voice/PropertyIndex",
                shadowOf((WebView) agreement.findViewById(R.id.webviewcontent)).getLastLoadedUrl());
    }

    @Test
    public void theOldParagraphThoughtListShowsTheParagraphsThoughts() throws Exception {
        Library.open(TestSupport.server(), 1001);
        BookThoughtActivity thoughts = Robolectric.buildActivity(BookThoughtActivity.class,
                intent(BookThoughtActivity.class).putExtra("bookName", "铁道线上的星光").putExtra("paragraphIndex", 1)).setup().get();
        RecyclerView list = thoughts.findViewById(R.id.recyclerView);
        // The thought comes from the server asynchronously, so the count is checked only after its
        // text shows; exactly one thought matches paragraph 1.
        TestSupport.waitFor(() -> Ui.shows(list, "整备的细节写得很真实，制动软管每趟都要查。"));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void theOldErrorReportNeedsADescription() throws Exception {
        UnionServer server = TestSupport.server();
        Library.open(server, 1001);
        ReportErrorActivity report = Robolectric.buildActivity(ReportErrorActivity.class, intent(ReportErrorActivity.class)
                .putExtra("bookContent", "老林检查完最后一根制动软管").putExtra("chapterName", "第一章 出发").putExtra("chapterNum", 1))
                .setup().get();
        // An empty description only raises a toast and the activity stays open, so the second tap
        // below acts on the same form.
        Ui.tap(report.getWindow().getDecorView(), "提交");
        assertEquals("请输入错误描述", ShadowToast.getTextOfLatestToast());
        ((EditText) report.findViewById(R.id.error_desc_et)).setText("软管写成了软官");
        Ui.tap(report.getWindow().getDecorView(), "提交");
        // Waiting for the activity to finish makes the row lookup below run only after the submit.
        TestSupport.waitFor(report::isFinishing);
        JsonObject row = Reader.rows(server, "reader_bug_reports").get(0);
        assertEquals("老林检查完最后一根制动软管", row.get("Title").getAsString());
        // The book excerpt is stored under Title and the typed description under FileSize.
        assertEquals("软管写成了软官", row.get("FileSize").getAsString());
    }
}
