/*
 * Tests the read-aloud menu that a tap brings up while book 101 is being read, and the long press
 * that moves reading to another paragraph. reading() starts reading and passes the synthesizer out
 * through a one-element array. choose() taps a step of a CustomSeekbar by working out its x
 * position from the bar's padding and width. The first test sets the speed, then the voice through
 * XFReaderListActivity, then the stop timer. The timer is then run out by calling ReadMenuPopup's
 * private newTimerTask by reflection and running each task it returns.
 */
package org.geometerplus.android.fbreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ListView;

import com.iflytek.cloud.SpeechSynthesizer;
import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.frame.Ui;

import org.geometerplus.android.fbreader.valviria.ui.activity.XFReaderListActivity;
import org.geometerplus.android.fbreader.valviria.util.Util;
import org.geometerplus.android.fbreader.zhidu.ui.view.CustomSeekbar;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.ui.android.R;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.lang.reflect.Method;
import java.util.TimerTask;

/** The read-aloud menu (speed, voice, auto-stop timer) and a paragraph chosen to read from. */
@RunWith(RobolectricTestRunner.class)
public class ReadMenuPopupTest {
    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    /** Book 101 read aloud from the top bar. */
    private static FBReader reading(SpeechSynthesizer[] synthesizer) throws Exception {
        FBReader reader = Reader.open(TestSupport.server(), 101, null);
        synthesizer[0] = SpeechSynthesizer.createSynthesizer(reader);
        Reader.tap(reader, 0.5f, 0.55f);
        Ui.tap(reader.getWindow().getDecorView(), "朗读");
        return reader;
    }

    /** A tap on the step of the seek bar. */
    private static void choose(CustomSeekbar bar, int step, int steps) {
        // The track is taken to start 16 dp inside the left padding and to end 16 dp inside the
        // right padding; the step x is spread evenly between them. With width 500, no padding and
        // density 1, the track runs from 16 to 484; step 1 of 5 lands at 16 + 468 × 1/4 = 133.
        // `steps` must be at least 2.
        float left = bar.getPaddingLeft() + 16 * bar.getResources().getDisplayMetrics().density;
        float x = left + (bar.getWidth() - bar.getPaddingRight() - left - (left - bar.getPaddingLeft())) * step / (steps - 1);
        // A down followed by an up at the same point makes a tap. Idling the main looper then lets
        // the bar's listeners run before the caller checks the result.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, 10, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theMenuSetsTheSpeedTheVoiceAndTheTimerThatStopsReading() throws Exception {
        SpeechSynthesizer[] synthesizer = new SpeechSynthesizer[1];
        FBReader reader = reading(synthesizer);
        // While reading, the same tap on the page opens ReadMenuPopup instead of the top bar.
        Reader.tap(reader, 0.5f, 0.55f);
        assertTrue(FBReaderApp.Instance().getActivePopup() instanceof ReadMenuPopup);

        // The last of five speed steps stores "100" and passes it to the synthesizer, while
        // reading stays on paragraph 0.
        choose(reader.findViewById(R.id.myCustomSeekBar), 4, 5);
        assertEquals("100", Util.getXfSpeechSpeed(reader));
        assertEquals("100", synthesizer[0].getParameter(SpeechSynthesizer.SPEED));
        assertEquals(0, reader.getSpeechParagraph());

        reader.findViewById(R.id.cloud_voice_rl).performClick();
        XFReaderListActivity voices = Robolectric.buildActivity(XFReaderListActivity.class,
                Ui.started(reader, XFReaderListActivity.class)).setup().get();
        ListView list = Ui.ofType(voices.getWindow().getDecorView(), ListView.class);
        // Picking the second voice closes the list. After 3 s reading has reached paragraph 1 with
        // the voice named aisjiuxu.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertTrue(voices.isFinishing());
        Ui.idle(3_000);
        assertEquals(1, reader.getSpeechParagraph());
        assertEquals("aisjiuxu", synthesizer[0].getParameter(SpeechSynthesizer.VOICE_NAME));

        CustomSeekbar timer = reader.findViewById(R.id.myCustomSeekBar2);
        // The timer is set to its third step and then its second, which leaves 15 stored.
        choose(timer, 2, 5);
        choose(timer, 1, 5);
        assertEquals(15, Util.getXFSpeechTimer(reader));
        Thread.sleep(3_000); // a timer of seconds would have counted down by now
        // The timer's minutes, each one tick of its task.
        Method minute = ReadMenuPopup.class.getDeclaredMethod("newTimerTask");
        // Each call to newTimerTask returns a new task; per the comment above, running one stands
        // for one minute.
        minute.setAccessible(true);
        Object menu = FBReaderApp.Instance().getPopupById(ReadMenuPopup.ID);
        // Fourteen ticks of the 15-minute timer leave reading going. The fifteenth stops it, sets
        // the paragraph to -1 and clears the stored timer to 0.
        for (int i = 1; i < 15; i++) {
            ((TimerTask) minute.invoke(menu)).run();
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(-1, reader.getSpeechParagraph());
        ((TimerTask) minute.invoke(menu)).run();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1, reader.getSpeechParagraph());
        assertEquals(0, Util.getXFSpeechTimer(reader));
        assertTrue(!synthesizer[0].isSpeaking());
    }

    @Test
    public void aLongPressWhileReadingReadsOnFromThatParagraph() throws Exception {
        SpeechSynthesizer[] synthesizer = new SpeechSynthesizer[1];
        FBReader reader = reading(synthesizer);
        assertEquals(0, reader.getSpeechParagraph());
        // A long press on paragraph 1's full text while paragraph 0 is being read moves reading
        // straight to paragraph 1.
        Ui.withText(Reader.page(reader), "清晨五点，机务段的灯已经亮了。老林检查完最后一根制动软管，向调度报告：机车整备完毕。").performLongClick();
        assertEquals(1, reader.getSpeechParagraph());
        assertTrue(synthesizer[0].getSpeakingText().startsWith("清晨五点"));
    }
}
