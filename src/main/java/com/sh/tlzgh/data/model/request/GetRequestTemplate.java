/*
 * Builds the query-parameter maps for GET requests. Each public static method starts from
 * getBaseParams, which hands back a fresh empty LinkedHashMap, then adds its own keys and returns
 * the map. Callers therefore never share a map, and the order keys are put in is the order they
 * are read back in. Numbers and constants are turned into text with String.valueOf, while String
 * arguments are stored as given, null included.
 */
package com.sh.tlzgh.data.model.request;

import java.util.LinkedHashMap;

public class GetRequestTemplate {

	/**
	 * Private, so the class is used only through its static methods and nothing creates an
	 * instance of it.
	 */
	private GetRequestTemplate() {

	}

	/**
	 * Page size is fixed at 10, so pageIndex 3 gives the map pagesize=10 then pageindex=3.
	 */
	public static LinkedHashMap<String, String> getMyMessageListParams(int pageIndex) {
		LinkedHashMap<String, String> params = getBaseParams();
		params.put("pagesize", String.valueOf(10));
		params.put("pageindex", String.valueOf(pageIndex));
		return params;
	}

	/**
	 * The keyword key comes first, then the paging keys, and value is stored as given, so a null
	 * or empty search text stays null or empty.
	 */
	public static LinkedHashMap<String, String> getCommonNewsListSearchParams(int pageIndex, String value) {
		LinkedHashMap<String, String> params = getBaseParams();
		params.put("keyword", value);
		params.put("pagesize", String.valueOf(10));
		params.put("pageindex", String.valueOf(pageIndex));
		return params;
	}

	/**
	 * date goes in untouched under year_month, and this method does no format check on it.
	 */
	public static LinkedHashMap<String, String> getJiFenRecordListParams(String date) {
		LinkedHashMap<String, String> params = getBaseParams();
		params.put("year_month", date);
		return params;
	}

	public static LinkedHashMap<String, String> getWenJuanListParams(int pageIndex) {
		LinkedHashMap<String, String> params = getBaseParams();
		params.put("pagesize", String.valueOf(10));
		params.put("pageindex", String.valueOf(pageIndex));
		return params;
	}

	/**
	 * All four strings go in unchanged, in this order, followed by the constant type written as
	 * the text "2".
	 */
	public static LinkedHashMap<String, String> getBuZhuListParams(String phone, String name, String startDate,
	                                                               String endDate) {
		LinkedHashMap<String, String> params = getBaseParams();
		params.put("mobile", phone);
		params.put("real_name", name);
		params.put("start_date", startDate);
		params.put("end_date", endDate);
		params.put("type", String.valueOf(2));
		return params;
	}

	public static LinkedHashMap<String, String> getWoDeBangFuListParams(int pageIndex) {
		LinkedHashMap<String, String> params = getBaseParams();
		params.put("pagesize", String.valueOf(10));
		params.put("pageindex", String.valueOf(pageIndex));
		return params;
	}

	/**
	 * Unlike the other list builders, the page size comes from the caller, so pageSize 20 and
	 * pageIndex 1 give pagesize=20 and pageindex=1.
	 */
	public static LinkedHashMap<String, String> getWoDeYiShiZiXunListParams(int pageSize, int pageIndex) {
		LinkedHashMap<String, String> params = getBaseParams();
		params.put("pagesize", String.valueOf(pageSize));
		params.put("pageindex", String.valueOf(pageIndex));
		return params;
	}

	/**
	 * Sends pagesize 0 with pageindex 1, so the map it returns is equal to the one getAllSize
	 * builds.
	 */
	public static LinkedHashMap<String, String> getUnitListParams() {
		LinkedHashMap<String, String> params = getBaseParams();
		params.put("pagesize", String.valueOf(0));
		params.put("pageindex", String.valueOf(1));
		return params;
	}

	public static LinkedHashMap<String, String> getJinDianStepParams(long id) {
		LinkedHashMap<String, String> params = getBaseParams();
		params.put("idea_id", String.valueOf(id));
		return params;
	}

	/**
	 * The key is upper-case ID, not idea_id as in getJinDianStepParams, and a long such as 15
	 * becomes the text "15".
	 */
	public static LinkedHashMap<String, String> getJinDianDeleteParams(long id) {
		LinkedHashMap<String, String> params = getBaseParams();
		params.put("ID", String.valueOf(id));
		return params;
	}

	public static LinkedHashMap<String, String> getWoDeJinDianZiListParams(int pageIndex) {
		LinkedHashMap<String, String> params = getBaseParams();
		params.put("pagesize", String.valueOf(10));
		params.put("pageindex", String.valueOf(pageIndex));
		return params;
	}

	public static LinkedHashMap<String, String> getLuJuJinDianZiListParams(int pageIndex) {
		LinkedHashMap<String, String> params = getBaseParams();
		params.put("pagesize", String.valueOf(10));
		params.put("pageindex", String.valueOf(pageIndex));
		return params;
	}

	/**
	 * resources_type is always "0" here, and the String id is put as it is under rid.
	 */
	public static LinkedHashMap<String, String> getFavoriteRaiseInfoParams(String id) {
		LinkedHashMap<String, String> params = getBaseParams();
		params.put("rid", id);
		params.put("resources_type", String.valueOf(0));
		return params;
	}

	public static LinkedHashMap<String, String> getFavoriteListParams(int pageindex) {
		LinkedHashMap<String, String> params = getBaseParams();
		params.put("pagesize", String.valueOf(10));
		params.put("pageindex", String.valueOf(pageindex));
		return params;
	}

	public static LinkedHashMap<String, String> getCommonNewsListParams(String columnId, int pageIndex) {
		LinkedHashMap<String, String> params = getBaseParams();
		params.put("column_id", columnId);
		params.put("pagesize", String.valueOf(10));
		params.put("pageindex", String.valueOf(pageIndex));
		return params;
	}

	/**
	 * Works like getCommonNewsListParams with columnId "42", with includesub "1" added between
	 * column_id and the paging keys.
	 */
	public static LinkedHashMap<String, String> getLeXueTangNewsListParams(int pageIndex) {
		LinkedHashMap<String, String> params = getBaseParams();
		params.put("column_id", "42");
		params.put("includesub", "1");
		params.put("pagesize", String.valueOf(10));
		params.put("pageindex", String.valueOf(pageIndex));
		return params;
	}

	/**
	 * Holds column_id and a page size of 10 but no pageindex key.
	 */
	public static LinkedHashMap<String, String> getCommonNewsBannerParams(String columnId) {
		LinkedHashMap<String, String> params = getBaseParams();
		params.put("column_id", columnId);
		params.put("pagesize", String.valueOf(10));
		return params;
	}

	public static LinkedHashMap<String, String> getMatrixListParams(String columnId) {
		LinkedHashMap<String, String> params = getBaseParams();
		params.put("column_id", columnId);
		return params;
	}

	/**
	 * pagesize is the literal "0" rather than String.valueOf(0), and both give the same text.
	 */
	public static LinkedHashMap<String, String> getAllSize() {
		LinkedHashMap<String, String> params = getBaseParams();
		params.put("pagesize", "0");
		params.put("pageindex", String.valueOf(1));
		return params;
	}

	/**
	 * Returns an empty map, since nothing is added beyond what getBaseParams gives.
	 */
	public static LinkedHashMap<String, String> getCommonParamsOnlyUid() {
		return getBaseParams();
	}

	/**
	 * Each call makes a new map, so one caller's puts never reach another request.
	 */
	private static LinkedHashMap<String, String> getBaseParams() {
		return new LinkedHashMap<>();
	}
}
