package com.sh.tlzgh.utils;

/**
 * One choice of an options picker (CommonUtils.getSexPickerView): its text.
 */
public class ProvinceBean {

    private final String name;

    public ProvinceBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getPickerViewText() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
