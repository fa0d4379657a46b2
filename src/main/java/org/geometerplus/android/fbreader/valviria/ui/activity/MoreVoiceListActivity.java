/*
 * Reads a book, chapter and paragraph description from the intent and loads a fullscreen list
 * fragment for them, on first creation only.
 */
package org.geometerplus.android.fbreader.valviria.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import me.yokeyword.fragmentation.SupportActivity;

import org.geometerplus.android.fbreader.zhidu.ui.fragment.MoreVoiceListFragment;
import org.geometerplus.zlibrary.ui.android.R;

public class MoreVoiceListActivity extends SupportActivity {
	private int userId;
	private String bookName;
	private long bookId;
	private int chapterNum;
	private String paragaphText;
	private int paragraphIndex;
	private String chapterName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_more_voice_list);
		Intent intent = getIntent();
		if(intent != null){
			userId = intent.getIntExtra("userId", 0);
			bookName = intent.getStringExtra("bookName");
			// The default is the field itself, which is still 0 here, so a missing extra gives 0.
			bookId = intent.getLongExtra("bookId",bookId);
			chapterNum = intent.getIntExtra("chapterNum", 0);
			// Unlike the other integer extras, a missing paragraph index defaults to 1, not 0.
			paragraphIndex = intent.getIntExtra("paragraphIndex", 1);
			chapterName = intent.getStringExtra("chapterName");
			paragaphText = intent.getStringExtra("paragaphText");
		}
		// On recreation the restored fragment is kept, instead of adding a second root.
		if(savedInstanceState == null){
			loadRootFragment(R.id.container_rl,  MoreVoiceListFragment.newInstance(userId, bookId, bookName, chapterNum, paragaphText, paragraphIndex, chapterName));
		}
	}
	
}
