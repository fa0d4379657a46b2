/*
 * Shows a fullscreen list of the available font families under a toolbar with a back arrow. The
 * family names are collected into the list first, and only then is the adapter built on that same
 * list. The rows therefore show whatever was filled in before initView ran.
 */
package org.geometerplus.android.fbreader.valviria.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.valviria.booklibrarymvp.utils.ImageUtil;

import java.util.ArrayList;

import org.geometerplus.android.fbreader.zhidu.ui.adapter.FontFamilyAdapter;
import org.geometerplus.zlibrary.ui.android.R;
import org.geometerplus.zlibrary.ui.android.view.AndroidFontUtil;

public class FontFamilyActivity extends AppCompatActivity {
	private TextView mTitleTextView;
	private Toolbar mToolbar;
	private FontFamilyAdapter mAdapter;
	private ArrayList<String> fonts = new ArrayList<String>();
	private RecyclerView recyclerView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_fontfamily);
		AndroidFontUtil.fillFamiliesList(fonts);
		initView();
	}
	
	private void initView(){
	    mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mTitleTextView = (TextView) findViewById(R.id.title_tv);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        
        mTitleTextView.setTextColor(getResources().getColor(R.color.black));
        // The title is a fixed string drawn in black, and the back arrow closes the activity.
        mTitleTextView.setText("字体设置");
        mToolbar.setNavigationIcon(ImageUtil.tintDrawable(this, com.valviria.booklibrarymvp.R.drawable.ic_arrow_back_white_24dp, com.valviria.booklibrarymvp.R.color.grey));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The adapter receives the activity as well as the list. The vertical linear manager gives
        // one row per family.
        mAdapter = new FontFamilyAdapter(fonts, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
	}
	

}
