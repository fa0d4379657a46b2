/*
 * Reads a book id, user id, type codes and names from the launching intent and hosts one
 * fullscreen root fragment chosen from them. When the type is 3 and the subtype is 2 or 3, a paged
 * thought fragment receives the user, book, book name, first extra value and chapter name. Every
 * other combination goes to a general fragment that receives all eight values.
 */
package org.geometerplus.android.fbreader.valviria.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import me.yokeyword.fragmentation.SupportActivity;

import org.geometerplus.android.fbreader.valviria.ui.fragment.BookAddedFragment;
import org.geometerplus.android.fbreader.valviria.ui.fragment.thought.BookThoughtPagerFragment;
import org.geometerplus.zlibrary.ui.android.R;

public class BookAddedActivity extends SupportActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.common_container);
        Intent intent = getIntent();
        // The root fragment is loaded only on a fresh start. After recreation the restored
        // fragment state already holds it, so loading it again would stack a duplicate.
        if(intent != null && savedInstanceState == null) {
            int userId = intent.getIntExtra("userId", 0);
            long bookId =  intent.getLongExtra("bookId", 0);
            int addedType = intent.getIntExtra("addedType", 0);
            int addedSubType = intent.getIntExtra("addedSubType", 0);
            int addedExtra1 = intent.getIntExtra("addedExtra1", 0);
            int addedExtra2 = intent.getIntExtra("addedExtra2", 0);
            String bookName = intent.getStringExtra("bookName");
            String chapterName = intent.getStringExtra("chapterName");
            Log.d("bb", "BookAddedActivity:" + bookId);
            if(addedType == 3 && (addedSubType == 2 || addedSubType== 3)) {
                loadRootFragment(R.id.container_rl, BookThoughtPagerFragment.newInstance(userId, bookId, bookName, addedExtra1, chapterName));
            } else {
                loadRootFragment(R.id.container_rl, BookAddedFragment.newInstance(userId, bookId, addedType, addedSubType, addedExtra1, addedExtra2, bookName, chapterName));
            }
        }
    }
}
