/*
 * Shows an input dialog for writing a thought on a chapter, labelled with the chapter name given
 * at construction and sized to 80% of the screen width. The send view uses the caller's listener,
 * which reads the typed text through getInputText. A text watcher enables sending only while the
 * field holds text. getInputText relies on the field found in onCreate, so it works only after the
 * dialog is created.
 */
package org.geometerplus.android.fbreader.valviria.ui.control;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import org.geometerplus.zlibrary.ui.android.R;

public class WriteThoughtDialog extends Dialog {

	EditText thought_content_et;
	private String chapter;
	/**
	 * Returns the field's current text as a plain string, which may be empty.
	 */
	public String getInputText(){
		return thought_content_et.getText().toString();
	}

	public WriteThoughtDialog(Activity context, int theme, View.OnClickListener listener, String chapter) {
		super(context, theme);
		this.context = context;
		this.listener = listener;
		this.chapter = chapter;
	}
	public WriteThoughtDialog(Activity context) {
		super(context);
		this.context = context;
	}
	Activity context;
	View.OnClickListener listener;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.write_thought_dialog);
		TextView chapter_name_tv = (TextView)findViewById(R.id.chapter_name);
		chapter_name_tv.setText("章节名字:"+chapter);
		final TextView send_thought_btn = (TextView) findViewById(R.id.send_thought_btn);

		send_thought_btn.setOnClickListener(listener);
		thought_content_et = (EditText) findViewById(R.id.thought_content_et);
		thought_content_et.addTextChangedListener(new TextWatcher(){

			public void afterTextChanged(Editable arg0) {
			}

			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				Log.d("text","count:"+count);
				// This runs on every edit, so deleting all the text disables sending again. The
				// button's state before the first edit comes from the layout.
				if(s.length()>0){
					send_thought_btn.setEnabled(true);
				}else{
					send_thought_btn.setEnabled(false);
				}
				
			}
			
		});
		
		// Dialog takes 80% of the screen width
		Window dialogWindow = getWindow();
        WindowManager m = context.getWindowManager();
        Display d = m.getDefaultDisplay(); 
        android.view.WindowManager.LayoutParams p = dialogWindow.getAttributes(); 
        p.width = (int)(d.getWidth() * 0.8);
        dialogWindow.setAttributes(p);
	}

}
