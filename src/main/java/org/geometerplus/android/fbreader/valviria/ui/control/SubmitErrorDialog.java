/*
 * Shows a report dialog with six checkbox categories and a free-text field, sized to 80% of the
 * screen width. The caller's single click listener is attached to both the submit and the cancel
 * view, so it must tell them apart by the view it receives. It then reads the user's choices back
 * through getCheckBoxString and getOtherText. Those getters use views looked up in onCreate, so
 * they work only once the dialog has been created, for example after show().
 */
package org.geometerplus.android.fbreader.valviria.ui.control;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.geometerplus.zlibrary.ui.android.R;

public class SubmitErrorDialog extends Dialog {
	EditText other_error_et;
	CheckBox other_error_cb;
	CheckBox layout_error_cb;
	CheckBox chapter_no_order_cb;
	CheckBox miss_content_cb;
	CheckBox miss_pic_cb;
	CheckBox errot_text_cb;
	TextView submit_dialog;
	TextView cancel_dialog;
	
	/**
	 * Shared by the submit and cancel views. It is null when the one-argument constructor is used,
	 * which leaves both views with no click handler.
	 */
	View.OnClickListener mClickListener;
	public SubmitErrorDialog(Activity context) {
		super(context);
		this.context = context;
	}
	Activity context;
	public SubmitErrorDialog(Activity context, int theme, View.OnClickListener mClickListener){
		super(context, theme);
		this.context = context;
		this.mClickListener = mClickListener;
	}
	/**
	 * Builds a comma-terminated list of codes in the fixed order 1 to 6, one code per checked box.
	 * For example, checking text error and layout error gives "1,5,", and checking nothing gives
	 * "".
	 */
	public String getCheckBoxString(){
		String s = "";
		if(errot_text_cb.isChecked()){
			s = s+"1,";
		}
		if(miss_pic_cb.isChecked()){
			s = s+"2,";
		}
		if(miss_content_cb.isChecked()){
			s = s+"3,";
		}
		if(chapter_no_order_cb.isChecked()){
			s = s+"4,";
		}
		if(layout_error_cb.isChecked()){
			s = s+"5,";
		}
		if(other_error_cb.isChecked()){
			s = s+"6,";
		}
		return s;
	}
	
	public String getOtherText(){
		return other_error_et.getText().toString();
	}
	
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_book_error);
        submit_dialog = (TextView)findViewById(R.id.submit_error_tv);
        cancel_dialog = (TextView)findViewById(R.id.cancel_error_tv);
        submit_dialog.setOnClickListener(mClickListener);
        cancel_dialog.setOnClickListener(mClickListener);
        other_error_cb = (CheckBox)findViewById(R.id.other_error_cb);
        layout_error_cb = (CheckBox)findViewById(R.id.layout_error_cb);
        chapter_no_order_cb = (CheckBox)findViewById(R.id.chapter_no_order_cb);
        miss_content_cb = (CheckBox)findViewById(R.id.miss_content_cb);
        miss_pic_cb = (CheckBox)findViewById(R.id.miss_pic_cb);
        errot_text_cb = (CheckBox)findViewById(R.id.errot_text_cb);
        other_error_et = (EditText)findViewById(R.id.other_error_et);
        
        // Dialog takes 80% of the screen width
        Window dialogWindow = getWindow();
        WindowManager m = context.getWindowManager();
        Display d = m.getDefaultDisplay(); 
        android.view.WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // On a display 1080 pixels wide this sets 864, and the cast drops any fraction.
        p.width = (int)(d.getWidth() * 0.8); 
        dialogWindow.setAttributes(p);
    }

}
