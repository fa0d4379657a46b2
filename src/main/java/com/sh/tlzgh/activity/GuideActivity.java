/*
 * Builds a swipeable guide pager whose pages come from a cached JSON array, with a built-in set as
 * the fallback. initView installs the defaults first, then initGuideImage either rebuilds the
 * defaults after clearing or replaces them with cached entries sorted by their Status value. The
 * two item lists are shared fields handed to the adapter through guideParent, so each rebuild must
 * clear them before refilling.
 */
package com.sh.tlzgh.activity;

import android.os.Bundle;

import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.sh.tlzgh.R;
import com.sh.tlzgh.adapter.GuidePageAdapter;
import com.sh.tlzgh.base.BaseActivity;
import com.sh.tlzgh.model.GuideItem;
import com.sh.tlzgh.model.GuideParent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_guide)
public class GuideActivity extends BaseActivity {
	@ViewInject(R.id.guide_page_view)
	private RollPagerView pagerView;
	private GuidePageAdapter pageAdapter;
	/**
	 * Holds page entries (Status 0 from the cache, or the defaults); Status 1 entries go to
	 * guideBtnImgList, and both reach GuidePageAdapter through guideParent.
	 */
	private List<GuideItem> guideImgList = new ArrayList<GuideItem>();
	private List<GuideItem> guideBtnImgList = new ArrayList<GuideItem>();
	private GuideParent guideParent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		x.view().inject(this);
		guideParent = new GuideParent();
		initView();
	}

	private void initView() {
		pagerView.setHintView(new ColorPointHintView(mActivity,
				0xFFFFFF00, 0xFFFFFFFF));
		pagerView.setPlayDelay(0);
		initDefaultData();
		initGuideImage();
	}

	//初始化引导页的图片
	private void initGuideImage() {
		JSONArray array = aCache.getAsJSONArray("guideCache");
		// An empty JSON array prints as "[]", so a cached empty list is treated the same as no
		// cache at all.
		if (array == null || "[]".equals(array.toString())
				|| "".equals(array.toString())) {
			clearAll();
			initDefaultData();
		}else{
			updateGuideImg(array);
		}
	}

	//更新引导页的图片数据
	private void updateGuideImg(JSONArray array) {
		// Clearing first drops the defaults added in initView, so only cached entries are shown.
		clearAll();
		if (array != null || array.length() != 0) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.optJSONObject(i);
				if (object == null) {
					continue;
				} else {
					int status = object.optInt("Status");
					// Entries whose Status is neither 0 nor 1 are skipped.
					if(status == 0){
						guideImgList.add(new GuideItem(object.optString("FilePath"),status));
					}else if(status == 1){
						guideBtnImgList.add(new GuideItem(object.optString("FilePath"),status));
					}
				} 
			}
			guideParent.setGuideImgList(guideImgList);
			guideParent.setGuideBtnImgList(guideBtnImgList);
			pageAdapter = new GuidePageAdapter(GuideActivity.this,guideParent);
			pagerView.setAdapter(pageAdapter);
		} else {
			initDefaultData();
		}
	}

	/**
	 * Appends rather than replaces, so a second call must follow clearAll, as initGuideImage does,
	 * or the pages would appear twice.
	 */
	public void initDefaultData() {
		guideImgList.add(new GuideItem("2130903170",3));
		guideImgList.add(new GuideItem("2130903168",3));
		guideImgList.add(new GuideItem("2130903169",3));
		guideBtnImgList.add(new GuideItem("2130903111",3));
		guideParent.setGuideImgList(guideImgList);
		guideParent.setGuideBtnImgList(guideBtnImgList);
		pageAdapter = new GuidePageAdapter(GuideActivity.this,guideParent);
		pagerView.setAdapter(pageAdapter);
	}

	public void clearAll() {
		guideImgList.clear();
		guideBtnImgList.clear();
	}
}
