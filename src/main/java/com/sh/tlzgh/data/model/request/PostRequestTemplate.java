/*
 * Builds the bodies of POST requests. Each public static method takes a fresh JSONObject from
 * getBaseParams, puts its fields, and wraps the object's JSON text in an OkHttp RequestBody. Most
 * bodies are labelled application/json, but createBangFu uses MultipartBody.FORM as its media type
 * while still sending JSON text. Some methods read the logged-in user from
 * App.getInstance().getLoginInfo(). Phones, names and passwords are passed through
 * AESHelper.encrypt, and in most cases passwords go through CommonUtils.md5 first.
 */
package com.sh.tlzgh.data.model.request;

import com.sh.tlzgh.App;
import com.sh.tlzgh.util.AESHelper;
import com.sh.tlzgh.util.CommonUtils;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class PostRequestTemplate {

	/**
	 * Private, so the class is reached only through its static methods.
	 */
	private PostRequestTemplate() {

	}

	/**
	 * ver_no is the fixed integer 314, put as a JSON number, not a string. OkHttp adds
	 * charset=utf-8 to a content type that has no charset and encodes the text as UTF-8.
	 */
	public static RequestBody getVersionCheckParams() throws JSONException {
		JSONObject object = getBaseParams();
		object.put("ver_no", 314);
		return RequestBody.create(MediaType.parse("application/json"), object.toString());
	}

	/**
	 * A null mobile or content is left out of the body, because JSONObject.put with a null value
	 * removes that key.
	 */
	public static RequestBody getFeedbackParams(String mobile, String content) throws JSONException {
		JSONObject object = getBaseParams();
		object.put("mobile", mobile);
		object.put("content", content);
		return RequestBody.create(MediaType.parse("application/json"), object.toString());
	}

	/**
	 * is_all is sent as the string "1", not the number 1, because it goes through String.valueOf.
	 */
	public static RequestBody getSettingMsgReadParams() throws JSONException {
		JSONObject object = getBaseParams();
		object.put("is_all", String.valueOf(1));
		return RequestBody.create(MediaType.parse("application/json"), object.toString());
	}

	/**
	 * getLoginInfo() must not be null here, since realname and mobile are read from it directly.
	 * The body text is JSON, but its media type is MultipartBody.FORM.
	 */
	public static RequestBody createBangFu(String content, String appealType) throws JSONException {
		JSONObject object = getBaseParams();
		object.put("content", content);
		object.put("appeal_type", appealType);
		object.put("name", App.getInstance().getLoginInfo().realname);
		object.put("mobile", App.getInstance().getLoginInfo().mobile);
		return RequestBody.create(MultipartBody.FORM, object.toString());
	}

	/**
	 * The uid argument goes under replyuid, while name and mobile come from the login info, which
	 * must be non-null.
	 */
	public static RequestBody createYiShiZiXun(String content, String uid) throws JSONException {
		JSONObject object = getBaseParams();
		object.put("content", content);
		object.put("replyuid", uid);
		object.put("name", App.getInstance().getLoginInfo().realname);
		object.put("mobile", App.getInstance().getLoginInfo().mobile);
		return RequestBody.create(MediaType.parse("application/json"), object.toString());
	}

	public static RequestBody createJinDianZ(String realName, String job,String columnCode,String columnName, String workshop,
	                                         String ideaContent) throws JSONException {
		JSONObject object = getBaseParams();
		object.put("name", realName);
		object.put("job", job);
		object.put("column_code", columnCode);
		object.put("column_name", columnName);
		object.put("workshop", workshop);
		object.put("idea_content", ideaContent);
		return RequestBody.create(MediaType.parse("application/json"), object.toString());
	}

	/**
	 * OperationType is always "2". OperationUid is the login uid as text, or "0" when no login
	 * info is held, so this body can also be built before login.
	 */
	public static RequestBody getUploadLogParams(String operationWindow, String id) throws JSONException {
		JSONObject object = getBaseParams();
		object.put("OperationWindow", operationWindow);
		object.put("informationID", id);
		object.put("OperationType", "2");
		if (App.getInstance().getLoginInfo() != null) {
			object.put("OperationUid", String.valueOf(App.getInstance().getLoginInfo().uid));
		} else
			object.put("OperationUid", String.valueOf(0));
		return RequestBody.create(MediaType.parse("application/json"), object.toString());
	}

	/**
	 * type is put under like_collect unchanged, and this method puts no limit on its values.
	 */
	public static RequestBody favoriteOrRaise(String id, String type) throws JSONException {
		JSONObject object = getBaseParams();
		object.put("resources_id", id);
		object.put("like_collect", type);
		return RequestBody.create(MediaType.parse("application/json"), object.toString());
	}

	/**
	 * Only the phone goes through AESHelper.encrypt. type is sent as plain text, so 1 becomes "1".
	 */
	public static RequestBody getVCodeParams(String phone, int type) throws JSONException {
		JSONObject object = getBaseParams();
		object.put("mobile", AESHelper.encrypt(phone));
		object.put("sms_type", String.valueOf(type));
		return RequestBody.create(MediaType.parse("application/json"), object.toString());
	}

	/**
	 * The phone goes through AESHelper.encrypt, but the code value is sent as it is.
	 */
	public static RequestBody checkVCodeParams(String phone, String value) throws JSONException {
		JSONObject object = getBaseParams();
		object.put("mobile", AESHelper.encrypt(phone));
		object.put("vcode", value);
		return RequestBody.create(MediaType.parse("application/json"), object.toString());
	}

	/**
	 * Sends an empty JSON object, whose text is "{}".
	 */
	public static RequestBody loginOutParams() throws JSONException {
		JSONObject object = getBaseParams();
		return RequestBody.create(MediaType.parse("application/json"), object.toString());
	}

	/**
	 * The password is first hashed by CommonUtils.md5 and the result is then passed to
	 * AESHelper.encrypt. Every password field in this class uses this order except the one in
	 * toDeleteUser.
	 */
	public static RequestBody getResetPasswordParams(String phone, String password, String vCode) throws JSONException {
		JSONObject object = getBaseParams();
		object.put("mobile", AESHelper.encrypt(phone));
		object.put("password", AESHelper.encrypt(CommonUtils.md5(password)));
		object.put("vcode", vCode);
		return RequestBody.create(MediaType.parse("application/json"), object.toString());
	}

	/**
	 * Both the old and new passwords get the same md5-then-encrypt treatment, each on its own.
	 */
	public static RequestBody getAlterPasswordParams(String oldPassword, String newPassword) throws JSONException {
		JSONObject object = getBaseParams();
		object.put("old_pwd", AESHelper.encrypt(CommonUtils.md5(oldPassword)));
		object.put("new_pwd", AESHelper.encrypt(CommonUtils.md5(newPassword)));
		return RequestBody.create(MediaType.parse("application/json"), object.toString());
	}

	/**
	 * Uses the same encoding as getResetPasswordParams and adds the real name, which, unlike
	 * mobile and password, is not encrypted.
	 */
	public static RequestBody getRegisterParams(String mobile, String password, String vCode, String realName) throws
			JSONException {
		JSONObject object = getBaseParams();
		object.put("mobile", AESHelper.encrypt(mobile));
		object.put("password", AESHelper.encrypt(CommonUtils.md5(password)));
		object.put("vcode", vCode);
		object.put("name", realName);
		return RequestBody.create(MediaType.parse("application/json"), object.toString());
	}

	/**
	 * Both name and mobile go through AESHelper.encrypt before they are put.
	 */
	public static RequestBody getIdCardCheckParams(String name, String mobile) throws JSONException {
		JSONObject object = getBaseParams();
		object.put("name", AESHelper.encrypt(name));
		object.put("mobile", AESHelper.encrypt(mobile));
		return RequestBody.create(MediaType.parse("application/json"), object.toString());
	}

	/**
	 * The phone is sent under username, and registerid carries deviceToken unchanged.
	 */
	public static RequestBody getLoginParams(String phone, String password, String deviceToken) throws JSONException {
		JSONObject object = getBaseParams();
		object.put("username", AESHelper.encrypt(phone));
		object.put("password", AESHelper.encrypt(CommonUtils.md5(password)));
		object.put("registerid", deviceToken);
		return RequestBody.create(MediaType.parse("application/json"), object.toString());
	}

	/**
	 * Uses the same keys as getLoginParams, but the password field holds smsCode passed straight
	 * to AESHelper.encrypt with no md5 step.
	 */
	public static RequestBody toDeleteUser(String phone, String smsCode, String deviceToken) throws JSONException {
		JSONObject object = getBaseParams();
		object.put("username", AESHelper.encrypt(phone));
		object.put("password", AESHelper.encrypt(smsCode));
		object.put("registerid", deviceToken);
		return RequestBody.create(MediaType.parse("application/json"), object.toString());
	}

	/**
	 * list is put under columids as a single string, and any joining of ids is left to the caller.
	 */
	public static RequestBody updateUserColumnIndex(String list) throws JSONException {
		JSONObject object = getBaseParams();
		object.put("columids", list);
		return RequestBody.create(MediaType.parse("application/json"), object.toString());
	}

	public static RequestBody SetGoodsNewConsult(String code, String value) throws JSONException {
		JSONObject object = getBaseParams();
		object.put("code", code);
		object.put("isgoods", value);
		return RequestBody.create(MediaType.parse("application/json"), object.toString());
	}

	/**
	 * Unlike the other builders, this one puts mobile without AESHelper.encrypt, while the
	 * password keeps the md5-then-encrypt order.
	 */
	public static RequestBody setMobile(String mobile, String vCode, String password) throws JSONException {
		JSONObject object = getBaseParams();
		object.put("vcode", vCode);
		object.put("mobile", mobile);
		object.put("password", AESHelper.encrypt(CommonUtils.md5(password)));
		return RequestBody.create(MediaType.parse("application/json"), object.toString());
	}

	/**
	 * Public, unlike its GET counterpart, and returns a new empty JSONObject on each call so
	 * bodies never share fields.
	 */
	public static JSONObject getBaseParams() throws JSONException {
		return new JSONObject();
	}
}
