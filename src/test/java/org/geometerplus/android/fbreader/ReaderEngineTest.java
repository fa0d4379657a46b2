package org.geometerplus.android.fbreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sh.tlzgh.TestSupport;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ReaderEngineTest {
    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    private File book() throws Exception {
        File file = folder.newFile("7_1.zdb");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            put(zip, "mimetype", "application/epub+zip");
            put(zip, "META-INF/container.xml", "<?xml version=\"1.0\"?><container><rootfiles><rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/></rootfiles></container>");
            put(zip, "OEBPS/content.opf", "<package><metadata><dc:title>铁路工人</dc:title></metadata><manifest>"
                    + "<item id=\"c1\" href=\"c1.xhtml\" media-type=\"application/xhtml+xml\"/>"
                    + "<item id=\"c2\" href=\"c2.xhtml\" media-type=\"application/xhtml+xml\"/>"
                    + "<item id=\"ncx\" href=\"toc.ncx\" media-type=\"application/x-dtbncx+xml\"/></manifest>"
                    + "<spine toc=\"ncx\"><itemref idref=\"c1\"/><itemref idref=\"c2\"/></spine></package>");
            StringBuilder c1 = new StringBuilder("<html><body><h1>第一章 出发</h1>");
            for (int i = 1; i <= 30; i++) {
                c1.append("<p>第").append(i).append("段：列车在清晨驶出车站，&amp;窗外的田野一片金黄，工人们开始了一天的工作。</p>");
            }
            put(zip, "OEBPS/c1.xhtml", c1.append("</body></html>").toString());
            put(zip, "OEBPS/c2.xhtml", "<html><body><h1>第二章 到达</h1><p>终点站到了。</p></body></html>");
            put(zip, "OEBPS/toc.ncx", "<ncx><navMap><navPoint id=\"n1\"><navLabel><text>第一章 出发</text></navLabel><content src=\"c1.xhtml\"/></navPoint>"
                    + "<navPoint id=\"n2\"><navLabel><text>第二章 到达</text></navLabel><content src=\"c2.xhtml#a\"/></navPoint></navMap></ncx>");
        }
        return file;
    }

    private static void put(ZipOutputStream zip, String name, String text) throws Exception {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes("UTF-8"));
        zip.closeEntry();
    }

    @Test
    public void opensTheBookAndTurnsPages() throws Exception {
        ((com.sh.tlzgh.App) org.robolectric.RuntimeEnvironment.getApplication()).initReadBookSDK();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(book()), "application/epub+zip");
        intent.putExtra("userId", 90001);
        intent.putExtra("bookId", 7L);
        FBReader reader = Robolectric.buildActivity(FBReader.class, intent).setup().get();
        FBReaderApp app = FBReaderApp.Instance();
        assertEquals("铁路工人", app.getCurrentBook().getTitle());
        assertEquals(2, app.Model.TOCTree.getSize() - 1);
        assertEquals(33, app.BookTextView.getParagraphsNumber());
        ViewGroup page = (ViewGroup) ((ViewGroup) reader.findViewById(android.R.id.content)).getChildAt(0);
        View widget = ((ViewGroup) page).getChildAt(0);
        System.out.println("w=" + widget.getWidth() + " h=" + widget.getHeight() + " " + app.BookTextView.pagePosition().Total);
        assertEquals("第一章 出发", ((TextView) ((ViewGroup) widget).getChildAt(0)).getText().toString());
        tap(widget, widget.getWidth() - 5, widget.getHeight() / 2);
        assertEquals(2, app.BookTextView.pagePosition().Current);
        assertEquals(1, app.getChapterNum());
        app.nextChapter();
        assertEquals(2, app.getChapterNum());
        assertTrue(app.BookTextView.getPageText().startsWith("第二章 到达"));
    }

    private static void tap(View view, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
