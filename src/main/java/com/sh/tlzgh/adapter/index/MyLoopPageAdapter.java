/*
 * Supplies the pages of a looping banner pager. Each page is a new full-size ImageView, and xUtils
 * loads the cover image of the banner at that position into it. Image options given to the
 * four-argument constructor are used when present; otherwise the shared default in CommonUtils
 * applies. updateModels swaps the list and tells the pager to rebuild, and getRealCount reports
 * how many real pages exist.
 */
package com.sh.tlzgh.adapter.index;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.sh.tlzgh.model.BannerModel;
import com.sh.tlzgh.utils.CommonUtils;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class MyLoopPageAdapter extends LoopPagerAdapter
{
	private Context mContext;
	private List<BannerModel> models;
	private ImageOptions options;
	
	public MyLoopPageAdapter(RollPagerView viewPager,Context mContext, List<BannerModel> models)
	{
		super(viewPager);
		this.mContext = mContext;
		this.models = models;
	}
	
	public MyLoopPageAdapter(RollPagerView viewPager,Context mContext, List<BannerModel> models, ImageOptions options)
	{
		super(viewPager);
		this.mContext = mContext;
		this.models = models;
		this.options = options;
	}
	
	/**
	 * Stores the new list reference and calls notifyDataSetChanged, so the pager asks getRealCount
	 * again and rebuilds its pages.
	 */
	public void updateModels(List<BannerModel> models)
	{
		this.models = models;
		notifyDataSetChanged();
	}

	@Override
	public View getView(ViewGroup container, int position)
	{
		ImageView view = new ImageView(mContext);
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Both -1 values are MATCH_PARENT, so the image fills the page in width and height.
		view.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
		
		if(options != null)
			x.image().bind(view, models.get(position).getCover(), options);
		else
			x.image().bind(view, models.get(position).getCover(), CommonUtils.bannerImageOptions);
		return view;
	}

	@Override
	public int getRealCount()
	{
		// A null list counts as zero pages, so the pager shows nothing instead of throwing.
		return models == null ? 0 : models.size();
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer)
	{
		super.registerDataSetObserver(observer);
	}
}
