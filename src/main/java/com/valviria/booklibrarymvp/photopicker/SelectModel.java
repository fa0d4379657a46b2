package com.valviria.booklibrarymvp.photopicker;

/**
 * Whether the photo picker returns one photo or several.
 */
public enum SelectModel {
    SINGLE, MULTI
}
