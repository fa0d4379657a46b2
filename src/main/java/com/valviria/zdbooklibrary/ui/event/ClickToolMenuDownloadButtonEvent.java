package com.valviria.zdbooklibrary.ui.event;

/**
 * EventBus event without data. Its subscribers read the public fields.
 */
public class ClickToolMenuDownloadButtonEvent {
    public ClickToolMenuDownloadButtonEvent() {
    }
}
