package com.valviria.zdbooklibrary.ui.listener;

/**
 * ClassName:OnSearchLocalListener
 * Description: 本地搜索的回调
 */
public interface OnSearchLocalListener {
	
	/**
	 * 搜索本地
	 * @param txt
	 */
	void searchedLocal(String txt);
}
