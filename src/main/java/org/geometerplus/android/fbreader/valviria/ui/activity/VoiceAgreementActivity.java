/*
 * Shows a fullscreen page with a fixed title and a web view that loads a fixed remote agreement
 * page.
 */
package org.geometerplus.android.fbreader.valviria.ui.activity;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import me.yokeyword.fragmentation.SupportActivity;

import org.geometerplus.zlibrary.ui.android.R;

public class VoiceAgreementActivity  extends SupportActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Called after setFlags but still before setContentView, the order Android requires for
		// feature requests.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.voice_agree);
		TextView mTitleTextView = (TextView) findViewById(R.id.title_tv);
		WebView webView = (WebView) findViewById(R.id.webviewcontent);
		mTitleTextView.setText("知识产权&授权承诺");
		webView.loadUrl("http://books.example/Voice/PropertyIndex");
	}

}
