/*
 * Holds one int resource id, set by the constructor in a public field.
 */
package com.valviria.zdbooklibrary.mvp.model.base;

public class ImageResourceModel {

    public int resId;

    public ImageResourceModel(int resId){
        this.resId = resId;
    }
}
