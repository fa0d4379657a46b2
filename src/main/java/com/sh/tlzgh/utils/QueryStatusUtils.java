/*
 * Queries the current user's application status from the server and opens the matching screen. The
 * constructor builds a progress HUD with the given message. checkStatus shows the HUD, posts the
 * user's uid through WebUtils.doPost, dismisses the HUD in either callback, and picks an activity
 * from the return code and the status value.
 */
package com.sh.tlzgh.utils;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.sh.tlzgh.activity.fourCore.JoinApplicationStatusActivity;
import com.sh.tlzgh.activity.fourCore.WybfFlyzActivity;
import com.sh.tlzgh.base.App;
import com.sh.tlzgh.model.EnrollmentStatus;
import com.sh.tlzgh.view.custom.ProgressHUD;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class QueryStatusUtils {
	private Context mContext;
	private ProgressHUD mProgressHub;
	/**
	 * These hold the last parsed status and its raw JSON, and jsonData is passed on to the status
	 * screen.
	 */
	private EnrollmentStatus status;
	private Intent mIntent=new Intent();
	private String jsonData="";
	
	public QueryStatusUtils(Context context,String msg){
		this.mContext=context;
		mProgressHub=CommonUtils.createProgressDialog(mContext, msg, false);
	}
	
	/**
	 * The code argument selects the target screen; the branches here set a class only for "02".
	 */
	public void checkStatus(final String code) {
		mProgressHub.show();
		RequestParams params=new RequestParams("http://203.0.113.1:6789/api/Ask/LawQueryDetail");
		params.addBodyParameter("uid", App.app.getUid());
		WebUtils.doPost(params, new IOAuthCallBack() {
			@Override
			public void onFailure(Throwable ex, boolean isOnCallback) {
				mProgressHub.dismiss();
				Toast.makeText(mContext, "网络异常，请重试！", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void getIOAuthCallBack(String data) {
				mProgressHub.dismiss();
				try {
					JSONObject obj=new JSONObject(data);
					// With code "02": return code "I0001" with status -1 or 1 opens
					// WybfFlyzActivity, and any other status opens JoinApplicationStatusActivity
					// with the code, the raw JSON and a title. "I0005" also opens
					// WybfFlyzActivity. Any other return code shows the server's return_msg.
					if("I0001".equals(obj.optString("return_code"))){
						status=EnrollmentStatus.getObjectFromJson(obj.toString());
						jsonData=obj.toString();
						if(status.getStatus()==-1){
							Intent intent=new Intent();
							if("02".equals(code)){
								intent.setClass(mContext, WybfFlyzActivity.class);
							}
							mContext.startActivity(intent);
						}else if(status.getStatus()==1){
							Intent intent=new Intent();
							if("02".equals(code)){
								intent.setClass(mContext, WybfFlyzActivity.class);
							}
							mContext.startActivity(intent);
						}else{
							Intent intent=new Intent();
							if("02".equals(code)){
								intent.setClass(mContext, JoinApplicationStatusActivity.class);
								intent.putExtra("code", code);
								intent.putExtra("jsonData", jsonData);
								intent.putExtra("title", "法律援助");
							}
							mContext.startActivity(intent);
						}
					} else if("I0005".equals(obj.optString("return_code"))){
						Intent intent=new Intent();
						if("02".equals(code)){
							intent.setClass(mContext, WybfFlyzActivity.class);
						}
						mContext.startActivity(intent);
					}else{
						Toast.makeText(mContext, obj.optString("return_msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// A body that is not JSON is only printed, and because the HUD is already
					// dismissed the user sees nothing more.
					e.printStackTrace();
				}
			}
		});
	}
}
