package com.valviria.zdbooklibrary.ui.event;

import com.valviria.booklibrarymvp.model.bean.SpinnerType;

/**
 * EventBus event: spinnerType, which, position. Its subscribers read the public fields.
 */
public class SpinnerChangeEvent {
    public SpinnerType spinnerType;
    public int which;
    public int position;

    public SpinnerChangeEvent(SpinnerType spinnerType, int which, int position) {
        this.spinnerType = spinnerType;
        this.which = which;
        this.position = position;
    }
}
