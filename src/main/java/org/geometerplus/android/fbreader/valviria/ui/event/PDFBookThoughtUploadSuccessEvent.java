package org.geometerplus.android.fbreader.valviria.ui.event;

/**
 * EventBus event: a thought on this page was written or deleted, so the page's thought marks
 * are out of date.
 */
public class PDFBookThoughtUploadSuccessEvent {
    public final int pageIndex;

    public PDFBookThoughtUploadSuccessEvent(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
