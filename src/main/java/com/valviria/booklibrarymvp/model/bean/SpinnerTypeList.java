package com.valviria.booklibrarymvp.model.bean;

import java.util.List;

/**
 * Row with the two drop-downs of the ranking screen.
 */
public class SpinnerTypeList {
    public List<SpinnerType> spinnerTypes1;
    public List<SpinnerType> spinnerTypes2;

    public SpinnerTypeList() {
    }

    public SpinnerTypeList(List<SpinnerType> spinnerTypes1, List<SpinnerType> spinnerTypes2) {
        this.spinnerTypes1 = spinnerTypes1;
        this.spinnerTypes2 = spinnerTypes2;
    }

}
