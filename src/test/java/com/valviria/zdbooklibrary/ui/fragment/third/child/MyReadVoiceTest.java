/*
 * Robolectric tests that drive the library app's screens for the member's read-aloud recordings
 * against a test server, then check both what the screens show and the JSON rows the server keeps.
 * Each test gets a fresh server from TestSupport, opens MainActivity on it through Me.open, walks
 * the screens by tapping views, and waits with Me.until before reading any screen. Tests that
 * change seed rows do so before Me.open, so the first load already sees the change. firstRecording
 * is the shared path to the detail of the book's chapter 1 recording. The two tests that play
 * sound call player before opening the activity, so the service binding and media lengths are in
 * place.
 */
package com.valviria.zdbooklibrary.ui.fragment.third.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.frame.Ui;
import com.valviria.zdbooklibrary.Library;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.ui.activity.MainActivity;
import com.valviria.zdbooklibrary.ui.fragment.first.child.BookDetailNewFragment;
import com.valviria.zdbooklibrary.ui.fragment.third.Me;
import com.valviria.zdbooklibrary.ui.fragment.third.child.myreadvoice.MyReadVoiceCollectDetailFragment;
import com.valviria.zdbooklibrary.ui.fragment.third.child.myreadvoice.MyReadVoiceCollectFragment;
import com.valviria.zdbooklibrary.ui.fragment.third.child.myreadvoice.MyReadVoiceDetailFragment;
import com.valviria.zdbooklibrary.ui.fragment.third.child.myreadvoice.MyReadVoiceFragment;
import com.valviria.zdbooklibrary.ui.fragment.third.child.myreadvoice.MyReadVoiceListPagerFragment;
import com.valviria.zdbooklibrary.ui.fragment.third.child.myreadvoice.MyReadVoiceRecommendFragment;
import com.valviria.zdbooklibrary.ui.fragment.third.child.myreadvoice.VoiceCommentListFragment;
import com.valviria.zdbooklibrary.ui.fragment.third.child.myreadvoice.VoiceDetailCommentReplyDialogFragment;
import com.valviria.zdbooklibrary.ui.fragment.third.child.myreadvoice.WriteVoiceCommentFragment;

import java.io.File;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.geometerplus.android.fbreader.zhidu.SoundService;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unionserver.UnionServer;

/** The member's read-aloud recordings: per book with their review states, the book's list, deleting one. */
@RunWith(RobolectricTestRunner.class)
public class MyReadVoiceTest {

    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    @Test
    public void listsTheRecordingsOfABookByReviewStateAndDeletesOne() throws Exception {
        UnionServer server = TestSupport.server();
        MainActivity library = Me.open(server);
        // Me.row opens the 我的朗读 entry of the member page as a MyReadVoiceFragment, and its
        // RecyclerView lists the member's books.
        View voices = Me.row(library, "我的朗读", MyReadVoiceFragment.class).getView();
        RecyclerView books = Ui.ofType(voices, RecyclerView.class);
        Me.until(() -> Ui.shows(books, "铁道线上的星光"));
        View book = Ui.rowOf(books, Ui.withText(books, "铁道线上的星光"));
        // The book row sums the book's three recordings and the one recommended. Going by the view
        // ids, each of the three review-state counters reads 1, one recording apiece.
        assertEquals("全部3个声音  1个被推荐", ((TextView) book.findViewById(R.id.voice_count_tv)).getText().toString());
        assertEquals("1", ((TextView) book.findViewById(R.id.has_passed_count_tv)).getText().toString());
        assertEquals("1", ((TextView) book.findViewById(R.id.checking_count_tv)).getText().toString());
        assertEquals("1", ((TextView) book.findViewById(R.id.not_passed_count_tv)).getText().toString());

        // Tapping the row's read_voice_list_rl opens the book's recordings as a
        // MyReadVoiceListPagerFragment.
        book.findViewById(R.id.read_voice_list_rl).performClick();
        RecyclerView all = Ui.ofType(Me.screen(library, MyReadVoiceListPagerFragment.class).getView(), RecyclerView.class);
        Me.until(() -> Ui.shows(all, "第3章"));
        // The adapter reports 4 rows while the book row reports 3 recordings, so after one
        // deletion the count to wait for is 3, not 2.
        assertEquals(4, all.getAdapter().getItemCount());
        // The delete icon raises a confirmation dialog, and the latest dialog's 是 button answers
        // it.
        Ui.rowOf(all, Ui.withText(all, "第3章")).findViewById(R.id.delete_iv).performClick();
        Ui.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是");
        Me.until(() -> all.getAdapter().getItemCount() == 3);
        // The removal must reach the store too. The deleted chapter 3 recording is the audio with
        // Id 9003, so no row of library_audios may still carry that id.
        for (JsonElement audio : server.store().list("library_audios")) {
            assertEquals(false, audio.getAsJsonObject().get("Id").getAsInt() == 9003);
        }
        // The chapter 3 row must also be gone from the list itself, not only from the store.
        assertNull(Ui.withText(all, "第3章"));
    }

    @Test
    public void aRecordingsDetailShowsItsCommentsAndOneWrittenThere() throws Exception {
        UnionServer server = TestSupport.server();
        MainActivity library = Me.open(server);
        // firstRecording leaves the detail of audio 9001, as the AudioId check at the end of this
        // test confirms.
        View detail = firstRecording(library);
        RecyclerView rows = Ui.ofType(detail, RecyclerView.class);
        Me.until(() -> Ui.shows(rows, "读得很有画面感，像在车头里一样。"));
        // A comment liked and then disliked keeps only the dislike, on the screen as at the stand-in.
        rows.findViewById(R.id.comment_rv).findViewById(R.id.like_iv).performClick();
        // findViewById on comment_rv returns the first matching view inside it, so these taps and
        // firstComment all act on the same first comment. Waiting for the like count to reach 1
        // before the dislike keeps the two taps in order. The dislike then has to clear the like,
        // which leaves the like count at 0.
        Me.until(() -> "1".equals(firstComment(rows, R.id.like_count_tv)));
        rows.findViewById(R.id.comment_rv).findViewById(R.id.unlike_iv).performClick();
        Me.until(() -> "1".equals(firstComment(rows, R.id.unlike_count_tv)));
        assertEquals("0", firstComment(rows, R.id.like_count_tv));
        // At the store, the first comment's LikedBy array must be empty after the dislike, so the
        // like was removed and not just hidden.
        assertEquals("[]", server.store().list("library_audio_comments").get(0).getAsJsonObject().getAsJsonArray("LikedBy").toString());

        // write_comment_rl opens WriteVoiceCommentFragment for the recording on this detail.
        detail.findViewById(R.id.write_comment_rl).performClick();
        View write = Me.screen(library, WriteVoiceCommentFragment.class).getView();
        // Submitting while the field is empty only shows the 请输入评论 toast. The text is filled in
        // afterwards and submitted again.
        write.findViewById(R.id.submit_tv).performClick();
        assertEquals("请输入评论", ShadowToast.getTextOfLatestToast());
        ((EditText) write.findViewById(R.id.comment_et)).setText("第一章的清晨读得真好");
        write.findViewById(R.id.submit_tv).performClick();
        // The new comment must appear on the detail list, which is still the rows view captured
        // before the write screen opened.
        Me.until(() -> Ui.shows(rows, "第一章的清晨读得真好"));
        // Seed comments sit at indexes 0 and 1, so the new comment is the third row. It must point
        // at audio 9001 and at the signed-in member.
        JsonObject comment = server.store().list("library_audio_comments").get(2).getAsJsonObject();
        assertEquals(9001, comment.get("AudioId").getAsInt());
        assertEquals(Me.MEMBER, comment.get("MemberId").getAsInt());
    }

    @Test
    public void replyingToACommentOnTheListOfAllCommentsOpensTheReplyScreen() throws Exception {
        MainActivity library = Me.open(TestSupport.server());
        RecyclerView rows = Ui.ofType(firstRecording(library), RecyclerView.class);
        Me.until(() -> Ui.shows(rows, "读得很有画面感，像在车头里一样。"));
        // more_voice_comment_tv opens the full comment list as a VoiceCommentListFragment, which
        // loads the same first comment again.
        rows.findViewById(R.id.more_voice_comment_tv).performClick();
        RecyclerView all = Ui.ofType(Me.screen(library, VoiceCommentListFragment.class).getView(), RecyclerView.class);
        Me.until(() -> Ui.shows(all, "读得很有画面感，像在车头里一样。"));

        // reply_ll on that list's first comment opens VoiceDetailCommentReplyDialogFragment, whose
        // comment field must be on screen.
        all.findViewById(R.id.comment_rv).findViewById(R.id.reply_ll).performClick();
        View reply = Me.screen(library, VoiceDetailCommentReplyDialogFragment.class).getView();
        assertTrue(reply.findViewById(R.id.comment_et).isShown());
    }

    /** The text of that view of the first comment on a recording's detail. */
    private static String firstComment(View rows, int id) {
        // rows must contain a comment_rv view. The lookup inside it returns the first view with
        // that id, which belongs to the first comment.
        return ((TextView) rows.findViewById(R.id.comment_rv).findViewById(id)).getText().toString();
    }

    @Test
    public void aDetailOpenedFromAnotherAloneAnswersItsTaps() throws Exception {
        UnionServer server = TestSupport.server();
        // These seed edits come before Me.open. Recording index 1 gets AuditState 1, and seed
        // comment index 1 is moved onto audio 9002, so the detail of 9002 shows 声音很温暖，期待下一章。
        server.store().list("library_audios").get(1).getAsJsonObject().addProperty("AuditState", 1); // 9002 passed
        server.store().list("library_audio_comments").get(1).getAsJsonObject().addProperty("AudioId", 9002); // the member's own
        MainActivity library = Me.open(server);
        RecyclerView first = Ui.ofType(firstRecording(library), RecyclerView.class);
        Me.until(() -> Ui.shows(first, "第2章"));
        // The first detail lists the book's other recordings, and 第2章 is audio 9002. Its book_ll
        // opens another MyReadVoiceDetailFragment, and the check below makes sure Me.screen
        // returned the new page's list and not the first one's.
        Ui.rowOf(first, Ui.withText(first, "第2章")).findViewById(R.id.book_ll).performClick();
        // Ui.idle gives the newly opened screen time before it is looked up.
        Ui.idle(500);
        RecyclerView second = Ui.ofType(Me.screen(library, MyReadVoiceDetailFragment.class).getView(), RecyclerView.class);
        assertTrue(second != first);
        Me.until(() -> Ui.shows(second, "声音很温暖，期待下一章。"));
        // Both detail pages exist at once, so a tap must be handled only by the page it lands on.
        // One delete tap has to add exactly one dialog to ShadowDialog's shown list, counted from
        // this baseline.
        int dialogs = ShadowDialog.getShownDialogs().size();
        second.findViewById(R.id.comment_rv).findViewById(R.id.delete_ll).performClick();
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size()); // the second page alone asks
        // The more-comments tap must likewise add a single VoiceCommentListFragment. A count of 2
        // would mean the first page answered as well.
        second.findViewById(R.id.more_voice_comment_tv).performClick();
        Ui.idle(500);
        assertEquals(1, library.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof VoiceCommentListFragment).count());
    }

    @Test
    public void aRecordingIsLikedAndUnlikedOnItsDetail() throws Exception {
        UnionServer server = TestSupport.server();
        MainActivity library = Me.open(server);
        RecyclerView rows = Ui.ofType(firstRecording(library), RecyclerView.class);
        // The seeded recording starts with one like, so the detail reads 1点赞 before any tap.
        Me.until(() -> Ui.shows(rows, "1点赞"));
        // audio is the store's own row object, so the later checks see the server's changes
        // without fetching the row again.
        JsonObject audio = server.store().list("library_audios").get(0).getAsJsonObject();

        // The first tap adds the member to LikedBy and raises the count to 2. The second tap
        // removes only that entry, so LikedBy returns to [502], the like that was there from the
        // start.
        rows.findViewById(R.id.like_iv).performClick();
        Me.until(() -> Ui.shows(rows, "2点赞"));
        assertEquals(true, audio.getAsJsonArray("LikedBy").contains(new com.google.gson.JsonPrimitive(Me.MEMBER)));
        rows.findViewById(R.id.like_iv).performClick();
        Me.until(() -> Ui.shows(rows, "1点赞"));
        assertEquals("[502]", audio.getAsJsonArray("LikedBy").toString());
    }

    /** The player's service as Android would bind it, and the length of each served recording. */
    /** My recordings → the book 铁道线上的星光 → its chapter 1 recording: the detail's view. */
    private static View firstRecording(MainActivity library) throws Exception {
        RecyclerView books = Ui.ofType(Me.row(library, "我的朗读", MyReadVoiceFragment.class).getView(), RecyclerView.class);
        // Each hop waits for its text first, because rowOf needs the row to be shown before it can
        // be found.
        Me.until(() -> Ui.shows(books, "铁道线上的星光"));
        Ui.rowOf(books, Ui.withText(books, "铁道线上的星光")).findViewById(R.id.read_voice_list_rl).performClick();
        RecyclerView all = Ui.ofType(Me.screen(library, MyReadVoiceListPagerFragment.class).getView(), RecyclerView.class);
        Me.until(() -> Ui.shows(all, "第1章"));
        Ui.rowOf(all, Ui.withText(all, "第1章")).findViewById(R.id.read_voice_list_rl).performClick();
        return Me.screen(library, MyReadVoiceDetailFragment.class).getView();
    }

    private static void player() throws Exception {
        SoundService service = Robolectric.buildService(SoundService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), SoundService.class), service.onBind(null));
        for (File voice : new File("stubs/server/data/voices").listFiles()) {
            AudioInputStream audio = AudioSystem.getAudioInputStream(voice);
            // Length is frames times 1000 divided by frames per second, multiplied first so whole
            // milliseconds survive. For example, 110250 frames at 22050 Hz give 110250000 / 22050
            // = 5000 ms. The (long) cast drops any fraction of the frame rate.
            int millis = (int) (audio.getFrameLength() * 1000 / (long) audio.getFormat().getFrameRate());
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://reader.example/voices/" + voice.getName()),
                    new ShadowMediaPlayer.MediaInfo(millis, 100));
        }
    }

    @Test
    public void aRecordingPlaysThroughTheSoundServiceAndPauses() throws Exception {
        player();
        MainActivity library = Me.open(TestSupport.server());
        RecyclerView rows = Ui.ofType(firstRecording(library), RecyclerView.class);
        Me.until(() -> Ui.shows(rows, "1点赞"));

        // play_iv toggles playback. The first tap plays and shows book_content_tv, and the second
        // pauses and hides it, which is how each tap is waited for.
        rows.findViewById(R.id.play_iv).performClick();
        Me.until(() -> rows.findViewById(R.id.book_content_tv).getVisibility() == View.VISIBLE);
        // After about 2.3 s of play, the recording's 5 s length shows as 0:5 and the position as
        // 0:2. The seconds are whole numbers and are not zero-padded.
        Ui.idle(2300);
        assertEquals("0:5", ((TextView) rows.findViewById(R.id.total_time_tv)).getText().toString());
        assertEquals("0:2", ((TextView) rows.findViewById(R.id.start_time_tv)).getText().toString());
        rows.findViewById(R.id.play_iv).performClick();
        Me.until(() -> rows.findViewById(R.id.book_content_tv).getVisibility() == View.GONE);
        // Two more seconds while paused must leave the position at 0:2, so the clock stopped
        // together with the player.
        Ui.idle(2000);
        assertEquals("0:2", ((TextView) rows.findViewById(R.id.start_time_tv)).getText().toString());
    }

    @Test
    public void collectedRecordingsAreListedByBookAndTakenOutOfTheCollection() throws Exception {
        UnionServer server = TestSupport.server();
        MainActivity library = Me.open(server);
        // 我收藏的朗读 opens the collected recordings grouped by book, as MyReadVoiceCollectFragment.
        RecyclerView books = Ui.ofType(Me.row(library, "我收藏的朗读", MyReadVoiceCollectFragment.class).getView(), RecyclerView.class);
        Me.until(() -> Ui.shows(books, "铁路老站的故事"));
        // 列车长手记 may lie beyond the first rows, so the list is scrolled to it before its row is
        // read.
        Ui.scrollTo(books, "列车长手记");
        View book = Ui.rowOf(books, Ui.withText(books, "列车长手记"));
        assertEquals("共有1个朗读", ((TextView) book.findViewById(R.id.voice_count_tv)).getText().toString());
        book.findViewById(R.id.read_voice_list_rl).performClick();
        RecyclerView voices = Ui.ofType(Me.screen(library, MyReadVoiceCollectDetailFragment.class).getView(), RecyclerView.class);
        Me.until(() -> Ui.shows(voices, "王芳"));
        // Row index 3 of library_audios is taken to be 王芳's recording in this book, and its
        // CollectedBy array is checked after each tap.
        JsonObject audio = server.store().list("library_audios").get(3).getAsJsonObject();

        Ui.rowOf(voices, Ui.withText(voices, "王芳")).findViewById(R.id.read_voice_list_rl).performClick();
        RecyclerView detail = Ui.ofType(Me.screen(library, MyReadVoiceDetailFragment.class).getView(), RecyclerView.class);
        Me.until(() -> Ui.shows(detail, "1收藏"));
        // collect_iv toggles the collection. Removing drops the count to 0收藏 and empties
        // CollectedBy. Collecting again restores 1收藏, with the acting member, 501, as the only
        // entry.
        detail.findViewById(R.id.collect_iv).performClick();
        Me.until(() -> Ui.shows(detail, "0收藏"));
        assertEquals("[]", audio.getAsJsonArray("CollectedBy").toString());
        detail.findViewById(R.id.collect_iv).performClick();
        Me.until(() -> Ui.shows(detail, "1收藏"));
        assertEquals("[501]", audio.getAsJsonArray("CollectedBy").toString());

        // Back on the collected list, the same recording is removed with delete_iv and the 是
        // confirmation. The list empties and CollectedBy stays empty.
        library.onBackPressed();
        Me.until(() -> Ui.shows(voices, "王芳"));
        Ui.rowOf(voices, Ui.withText(voices, "王芳")).findViewById(R.id.delete_iv).performClick();
        Ui.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是");
        Me.until(() -> voices.getAdapter().getItemCount() == 0);
        assertEquals("[]", audio.getAsJsonArray("CollectedBy").toString());
        // With no collected recording left, the book's row disappears from the first list once
        // that list is shown again.
        library.onBackPressed();
        Me.until(() -> !Ui.shows(books, "列车长手记"));

        // Taken out of the collection on its detail, the other book's one recording leaves the list too.
        Ui.rowOf(books, Ui.withText(books, "铁路老站的故事")).findViewById(R.id.read_voice_list_rl).performClick();
        RecyclerView others = Ui.ofType(Me.screen(library, MyReadVoiceCollectDetailFragment.class).getView(), RecyclerView.class);
        Me.until(() -> Ui.shows(others, "王芳"));
        Ui.rowOf(others, Ui.withText(others, "王芳")).findViewById(R.id.read_voice_list_rl).performClick();
        RecyclerView other = Ui.ofType(Me.screen(library, MyReadVoiceDetailFragment.class).getView(), RecyclerView.class);
        Me.until(() -> Ui.shows(other, "1收藏"));
        other.findViewById(R.id.collect_iv).performClick();
        Me.until(() -> Ui.shows(other, "0收藏"));
        // Two backs lead from the detail to the book's collected list and then to the books. The
        // book drops out even though its recording was removed on the detail and not on the list.
        library.onBackPressed();
        library.onBackPressed();
        Me.until(() -> !Ui.shows(books, "铁路老站的故事"));
    }

    @Test
    public void myRecommendedRecordingsAreListedPlayedAndOpened() throws Exception {
        // player runs first because this test starts playback from the recommended list.
        player();
        MainActivity library = Me.open(TestSupport.server());
        View voices = Me.row(library, "我的朗读", MyReadVoiceFragment.class).getView();
        RecyclerView books = Ui.ofType(voices, RecyclerView.class);
        // The 我的朗读 screen shows a line counting the member's recommended recordings, and tapping
        // it opens MyReadVoiceRecommendFragment.
        Me.until(() -> Ui.shows(books, "1个被选为推荐朗读"));
        Ui.tap(books, "1个被选为推荐朗读");
        RecyclerView recommended = Ui.ofType(Me.screen(library, MyReadVoiceRecommendFragment.class).getView(), RecyclerView.class);
        Me.until(() -> Ui.shows(recommended, "第1章"));
        // Two rows are expected, and 列车长手记 must not appear among them.
        assertEquals(2, recommended.getAdapter().getItemCount());
        assertNull(Ui.withText(recommended, "列车长手记"));

        // Tapping the cover starts that recording. The sign that it plays is the row's play_iv
        // switching to the stop_725 drawable, read back through the shadow drawable's resource id.
        Ui.rowOf(recommended, Ui.withText(recommended, "第1章")).findViewById(R.id.book_cover_iv).performClick();
        Me.until(() -> shadowOf(((ImageView) Ui.rowOf(recommended, Ui.withText(recommended, "第1章"))
                .findViewById(R.id.play_iv)).getDrawable()).getCreatedFromResId() == R.drawable.stop_725);
        // Tapping read_voice_list_rl on the same row opens the recording's detail instead, which
        // names its book.
        Ui.rowOf(recommended, Ui.withText(recommended, "第1章")).findViewById(R.id.read_voice_list_rl).performClick();
        RecyclerView detail = Ui.ofType(Me.screen(library, MyReadVoiceDetailFragment.class).getView(), RecyclerView.class);
        Me.until(() -> Ui.shows(detail, "1点赞"));
        assertNotNull(Ui.withText(detail, "铁道线上的星光"));
    }

    @Test
    public void aCommentersHeaderOpensTheirHomePageWithTheirRecordings() throws Exception {
        MainActivity library = Me.open(TestSupport.server());
        RecyclerView rows = Ui.ofType(firstRecording(library), RecyclerView.class);
        Me.until(() -> Ui.shows(rows, "读得很有画面感，像在车头里一样。"));
        // The text view sits somewhere inside the comment row. Climbing parents until one contains
        // header_iv reaches the row that holds the commenter's picture.
        View comment = Ui.withText(rows, "读得很有画面感，像在车头里一样。");
        while (comment.findViewById(R.id.header_iv) == null) {
            comment = (View) comment.getParent();
        }
        comment.findViewById(R.id.header_iv).performClick();
        // The header opens MyPersonalHomePageFragment for the commenter, titled with their name
        // plus 的主页.
        View page = Me.screen(library, MyPersonalHomePageFragment.class).getView();
        RecyclerView home = Ui.ofType(page, RecyclerView.class);
        Me.until(() -> Ui.shows(home, "王芳"));
        assertEquals("王芳的主页", ((TextView) page.findViewById(R.id.title_tv)).getText().toString());
        // The page's rows fill in later. The wait ends when a view reads 2 and the book 铁路老站的故事 is
        // listed.
        Me.until(() -> Ui.withText(home, "2") != null && Ui.shows(home, "铁路老站的故事"));

        // One of their books opens its detail, and 更多 lists their recordings.
        home.scrollToPosition(2);
        // Scrolling to position 2 lays out the row that holds the nested read_book_recyclerView,
        // so findViewById can reach it.
        Me.until(() -> home.findViewById(R.id.read_book_recyclerView) != null);
        RecyclerView books = home.findViewById(R.id.read_book_recyclerView);
        Ui.rowOf(books, Ui.withText(books, "列车长手记")).findViewById(R.id.book_cover_iv).performClick();
        // Library.shown checks that a BookDetailNewFragment for 列车长手记 is on screen. Going back
        // must remove it before more_voice_tv is tapped.
        Library.shown(library, BookDetailNewFragment.class, "列车长手记");
        library.onBackPressed();
        Me.until(() -> Library.fragment(library.getSupportFragmentManager(), BookDetailNewFragment.class) == null);
        // more_voice_tv reuses MyReadVoiceRecommendFragment to list the commenter's recordings
        // from both books.
        page.findViewById(R.id.more_voice_tv).performClick();
        RecyclerView voices = Ui.ofType(Me.screen(library, MyReadVoiceRecommendFragment.class).getView(), RecyclerView.class);
        Me.until(() -> Ui.shows(voices, "列车长手记") && Ui.shows(voices, "铁路老站的故事"));
    }
}
