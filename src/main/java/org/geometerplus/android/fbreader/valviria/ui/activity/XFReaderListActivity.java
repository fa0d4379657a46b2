/*
 * Shows a single-choice list of cloud speech voices and saves the chosen one. Display names come
 * from voicer_cloud_entries, and the stored value is the entry at the same position in
 * voicer_cloud_values, so the two arrays are paired by index.
 */
package org.geometerplus.android.fbreader.valviria.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.Arrays;

import org.geometerplus.android.fbreader.valviria.util.Util;
import org.geometerplus.zlibrary.ui.android.R;

public class XFReaderListActivity extends AppCompatActivity {

    private String[] mCloudVoicersEntries;
    private String[] mCloudVoicersValue ;
    private int currentVoicersPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCloudVoicersEntries = getResources().getStringArray(R.array.voicer_cloud_entries);
        mCloudVoicersValue = getResources().getStringArray(R.array.voicer_cloud_values);
        // Preselects the saved voice. A saved name missing from the values array makes indexOf
        // return -1, which Math.max turns into 0, the first entry.
        currentVoicersPosition = Math.max(0, Arrays.asList(mCloudVoicersValue).indexOf(Util.getXFSpeechVoiceName(this)));
        ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, mCloudVoicersEntries));
        list.setItemChecked(currentVoicersPosition, true);
        list.setOnItemClickListener((parent, view, position, id) -> {
            currentVoicersPosition = position;
            // The choice is saved as soon as an item is tapped, and the screen closes without a
            // confirm step.
            Util.setXFSpeechVoiceName(this, mCloudVoicersValue[position]);
            finish();
        });
        setContentView(list);
    }
}
