/*
 * Starts reading book 101 aloud from the bar's 朗读 item, then lets time pass with Ui.idle so the
 * speech synthesizer finishes paragraphs and the reader moves on. getSpeechParagraph and the
 * synthesizer's speaking text show where reading is; the close button must stop the synthesizer
 * and set the paragraph to -1.
 */
package org.geometerplus.android.fbreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.iflytek.cloud.SpeechSynthesizer;
import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.frame.Ui;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Reading aloud from the top bar, paragraph after paragraph, page after page, until stopped. */
@RunWith(RobolectricTestRunner.class)
public class ReadAloudTest {
    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    @Test
    public void readsTheParagraphsInOrderTurningPagesAndStops() throws Exception {
        FBReader reader = Reader.open(TestSupport.server(), 101, null);
        FBReaderApp app = FBReaderApp.Instance();
        // createSynthesizer is called with the reader so the test can read the synthesizer's
        // current text and state.
        SpeechSynthesizer synthesizer = SpeechSynthesizer.createSynthesizer(reader);
        Reader.tap(reader, 0.5f, 0.55f);
        Ui.tap(reader.getWindow().getDecorView(), "朗读");
        assertEquals(0, reader.getSpeechParagraph());
        assertEquals("第一章 出发", synthesizer.getSpeakingText());

        Ui.idle(3_000);
        assertEquals(1, reader.getSpeechParagraph());
        assertTrue(synthesizer.getSpeakingText().startsWith("清晨五点"));
        Ui.idle(3_000);
        // Another 3 s brings reading to paragraph 3, and reading it has turned the view to page 2.
        assertEquals(3, reader.getSpeechParagraph());
        assertEquals(2, app.BookTextView.pagePosition().Current);

        reader.findViewById(org.geometerplus.zlibrary.ui.android.R.id.close_read_iv).performClick();
        assertFalse(synthesizer.isSpeaking());
        // -1 means no paragraph is being read.
        assertEquals(-1, reader.getSpeechParagraph());
    }
}
