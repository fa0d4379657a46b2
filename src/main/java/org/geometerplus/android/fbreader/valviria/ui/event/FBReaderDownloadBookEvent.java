package org.geometerplus.android.fbreader.valviria.ui.event;

/**
 * EventBus event: the reader asks for the open book to be downloaded for offline reading.
 */
public class FBReaderDownloadBookEvent {
}
