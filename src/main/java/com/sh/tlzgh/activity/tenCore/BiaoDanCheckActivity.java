/*
 * Shows the form-check screen by inflating its layout in onCreate; it holds no other logic.
 */
package com.sh.tlzgh.activity.tenCore;

import android.app.Activity;
import android.os.Bundle;

import com.sh.tlzgh.R;

public class BiaoDanCheckActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biao_dan_check);
    }
}
