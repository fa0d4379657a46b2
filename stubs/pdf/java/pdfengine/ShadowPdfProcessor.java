package pdfengine;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.LoadParams;
import android.graphics.pdf.PdfProcessor;
import android.graphics.pdf.RenderParams;
import android.os.ParcelFileDescriptor;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * The device's PDF engine (pdfium, native code that Robolectric does not have) behind Android's
 * PdfRenderer, registered for every run (robolectric.properties): the document is read and its
 * pages drawn by PDFBox.
 */
@Implements(value = PdfProcessor.class, isInAndroidSdk = false)
public class ShadowPdfProcessor {
    private PDDocument document;

    @Implementation
    protected void create(ParcelFileDescriptor input, LoadParams params) throws IOException {
        try (FileInputStream in = new FileInputStream(input.getFileDescriptor())) {
            document = Loader.loadPDF(in.readAllBytes());
        }
    }

    @Implementation
    protected int getNumPages() {
        return document.getNumberOfPages();
    }

    @Implementation
    protected int getPageWidth(int index) {
        return (int) box(index).getWidth();
    }

    @Implementation
    protected int getPageHeight(int index) {
        return (int) box(index).getHeight();
    }

    @Implementation
    protected void retainPage(int index) {
    }

    @Implementation
    protected void releasePage(int index) {
    }

    /** Draws the whole page over the whole bitmap (the viewer passes no clip or transform). */
    @Implementation
    protected void renderPage(int index, Bitmap bitmap, Rect clip, Matrix transform, RenderParams params, boolean renderFormFields)
            throws IOException {
        BufferedImage image = new PDFRenderer(document).renderImage(index, bitmap.getWidth() / box(index).getWidth());
        for (int y = 0; y < Math.min(image.getHeight(), bitmap.getHeight()); y++) {
            for (int x = 0; x < Math.min(image.getWidth(), bitmap.getWidth()); x++) {
                bitmap.setPixel(x, y, image.getRGB(x, y));
            }
        }
    }

    @Implementation
    protected void ensurePdfDestroyed() throws IOException {
        if (document != null) {
            document.close();
            document = null;
        }
    }

    private PDRectangle box(int index) {
        return document.getPage(index).getMediaBox();
    }
}
