package com.valviria.zdbooklibrary.mvp.view;

/**
 * The screen that finds the reader's city and lists its libraries.
 */
public interface LoadView {
    void checkPermissionResultSuccess();

    void checkPermissionResultFailed();

    void searchLocationResult(String city);

    void searchLocationError();

    void openGPSResult();

    void getLibrarySuccess(String json);

    void getLibraryFail(int code, String msg);
}
