package com.valviria.zdbooklibrary.ui.event;

/**
 * Event with a single public, mutable position index set at construction.
 */
public class ClickMessageItemEvent {
  public int position;
  public ClickMessageItemEvent(int position) {
    this.position = position;
  }
}
