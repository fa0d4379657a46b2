/*
 * Event object carrying a position and a function code, both set by the constructor and left
 * publicly writable.
 */
package com.valviria.booklibrarymvp.event;

public class CommonPositionEvent {
    public int position;
    public int function;

    public CommonPositionEvent(int position, int function) {
        this.position = position;
        this.function = function;
    }
}
