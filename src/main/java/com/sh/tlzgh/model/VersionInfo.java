/*
 * Holds the result of one version check, read from a JSON object: a version number, a forced flag,
 * a description text and a download location, all kept as strings. getVersion builds an instance
 * from the object, and isForced reads the flag.
 */
package com.sh.tlzgh.model;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionInfo {

	private String ver_no;
	private String is_forced;
	private String instruction;
	private String download_url;

	public String getVer_no() {
		return ver_no;
	}

	public void setVer_no(String ver_no) {
		this.ver_no = ver_no;
	}

	public String getIs_forced() {
		return is_forced;
	}

	public void setIs_forced(String is_forced) {
		this.is_forced = is_forced;
	}

	public String getInstruction() {
		return instruction;
	}

	public void setInstruction(String instruction) {
		this.instruction = instruction;
	}

	public String getDownload_url() {
		return download_url;
	}

	public void setDownload_url(String download_url) {
		this.download_url = download_url;
	}
	
	/**
	 * True only when the flag is exactly the string "1"; other strings such as "0" give false.
	 */
	public boolean isForced(){
		return is_forced.equals("1");
	}

	/**
	 * Each of the four keys is read with getString, so a missing key throws JSONException instead
	 * of leaving a field empty.
	 */
	public static VersionInfo getVersion(JSONObject obj) throws JSONException {
		VersionInfo info = new VersionInfo();
		info.setDownload_url(obj.getString("download_url"));
		info.setInstruction(obj.getString("instruction"));
		info.setIs_forced(obj.getString("is_forced"));
		info.setVer_no(obj.getString("ver_no"));
		return info;
	}
}
