package com.valviria.zdbooklibrary.mvp.model;

/**
 * Row of a list that shows loading or a load error in place of content; mFlag tells the screen
 * which load to retry.
 */
public class StateLayoutModel {
    public static final int STATE_LAYOUT_STATE_LOADING = 0;
    public static final int STATE_LAYOUT_STATE_LOAD_SUCCESS = 1;
    public static final int STATE_LAYOUT_STATE_LOAD_ERROR = 2;

    public int mState = STATE_LAYOUT_STATE_LOADING;
    public int mFlag;
}
