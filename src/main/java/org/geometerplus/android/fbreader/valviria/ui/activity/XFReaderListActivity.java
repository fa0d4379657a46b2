package org.geometerplus.android.fbreader.valviria.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class XFReaderListActivity extends AppCompatActivity {

    private String[] mCloudVoicersEntries;
    private String[] mCloudVoicersValue ;
    /**
     * The selected voice position starts at the first entry, index 0.
     */
    private int currentVoicersPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
