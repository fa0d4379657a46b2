/*
 * Generic full-screen host for a single fragment chosen by the "ClassName" intent extra, with all
 * of the intent's extras passed to that fragment's newInstance.
 */
package com.valviria.zdbooklibrary.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.valviria.booklibrarymvp.ui.fragment.PersonalHomePageFragment;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.ui.fragment.first.child.BookDetailNewFragment;
import com.valviria.zdbooklibrary.ui.fragment.third.child.myreadvoice.MyReadVoiceDetailFragment;
import com.valviria.zdbooklibrary.ui.fragment.third.child.myreadvoice.MyReadVoiceRecommendFragment;

import me.yokeyword.fragmentation.SupportActivity;

public class WrapperFragmentActivity extends SupportActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //全面屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.wrapper_fragment);

        // After recreation the fragment library restores the fragment already loaded.
        if (savedInstanceState != null) {
            return;
        }
        // Compared exactly against four names; any other value loads no fragment and leaves the
        // container empty.
        String className = getIntent().getStringExtra("ClassName");
        if (className.equals("BookDetailNewFragment")) {
            loadRootFragment(R.id.container_fl,BookDetailNewFragment.newInstance(getIntent().getExtras()));
        } else if (className.equals("MyReadVoiceRecommendFragment")) {
            loadRootFragment(R.id.container_fl,MyReadVoiceRecommendFragment.newInstance(getIntent().getExtras()));
        } else if (className.equals("PersonalHomePageFragment")) {
            loadRootFragment(R.id.container_fl, PersonalHomePageFragment.newInstance(getIntent().getExtras()));
        } else if (className.equals("MyReadVoiceDetailFragment")) {
            Log.d("serial", "MyReadVoiceDetailFragment request ");
            loadRootFragment(R.id.container_fl,MyReadVoiceDetailFragment.newInstance(getIntent().getExtras()));
        }
    }
}
