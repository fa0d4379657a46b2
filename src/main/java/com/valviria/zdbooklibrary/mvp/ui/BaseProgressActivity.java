/*
 * Gives activities one reusable, non-cancelable progress dialog: showProgressDialog creates it on
 * first use and updates its message, hideProgressDialog dismisses it only while it is showing, and
 * onDestroy hides it before the activity is torn down.
 */
package com.valviria.zdbooklibrary.mvp.ui;

import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;

/**
 * An activity that can show a progress dialog with a message while it waits.
 */
public class BaseProgressActivity extends AppCompatActivity {
    private ProgressDialog progressDialog;

    public void showProgressDialog(String msg) {
        // A finishing activity gets no dialog, since its window is about to go away.
        if (isFinishing()) {
            return;
        }
        // The dialog is created once and reused, so repeated calls only swap the message;
        // setCancelable(false) keeps the back key from closing it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing first keeps the dialog from outliving the activity's window.
        hideProgressDialog();
        super.onDestroy();
    }
}
