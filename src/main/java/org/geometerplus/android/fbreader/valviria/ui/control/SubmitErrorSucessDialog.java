package org.geometerplus.android.fbreader.valviria.ui.control;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import org.geometerplus.zlibrary.ui.android.R;

/**
 * Tells the reader that the error report was sent (report_error_success). The caller closes it
 * after a short while.
 */
public class SubmitErrorSucessDialog extends Dialog {

    public SubmitErrorSucessDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_error_success);
    }
}
