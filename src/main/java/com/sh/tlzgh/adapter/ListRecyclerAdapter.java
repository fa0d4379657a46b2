/*
 * Renders a list of news items in a RecyclerView, choosing one of six row layouts for each item
 * from the item's template number. getItemViewType turns the template string into a view type,
 * onCreateViewHolder inflates the matching layout and builds a holder whose fields xUtils injects,
 * and onBindViewHolder fills those fields from the item at that position. Text rows grey their
 * title when the item's id is found in the cached "clickid" string, keep the title view as the
 * row's tag, and attach a listener that greys the title and opens NewsActivity with the item's
 * details. Video rows set up an embedded player and show counters instead, and get no click
 * listener.
 */
package com.sh.tlzgh.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sh.tlzgh.R;
import com.sh.tlzgh.base.NewsActivity;
import com.sh.tlzgh.model.ListItemModel;
import com.sh.tlzgh.utils.CommonUtils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes. Each value equals the template number that getItemViewType compares
     * against, so template "6" gives 6, "3" gives 3, and so on.
     */
    private final int TYPE_0 = 0;
    private final int TYPE_1 = 1;
    private final int TYPE_2 = 2;
    private final int TYPE_6 = 6;
    private final int TYPE_3 = 3;
    private final int TYPE_4 = 4;
    /**
     * Replaced wholesale by setModels. It may be null, and then getItemCount reports zero rows.
     */
    private List<ListItemModel> items;
    private Context mContext;
    /**
     * Sent to NewsActivity as the "title" extra on click. It stays null when the two-argument
     * constructor is used.
     */
    private String columnName;


    public ListRecyclerAdapter(List<ListItemModel> items, Context context) {
        this.items = items;
        this.mContext = context;
    }

    public ListRecyclerAdapter(List<ListItemModel> items, Context context, String columnName) {
        this.items = items;
        this.mContext = context;
        this.columnName = columnName;
    }

    /**
     * Only swaps the reference. The RecyclerView is not notified here, so the caller must trigger
     * a notify call before rows change.
     */
    public void setModels(List<ListItemModel> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each branch inflates against the parent without attaching to it, so the row's layout
        // params are built for the RecyclerView. getItemViewType only produces the six codes
        // tested below, so one branch runs for every row of this adapter.
        View view = null;
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == TYPE_0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.template_zero_item_layout, parent, false);
            viewHolder = new ZeroViewHolder(view);
        } else if (viewType == TYPE_1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.template_first_item_layout, parent, false);
            viewHolder = new FirstViewHolder(view);
        } else if (viewType == TYPE_2) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.template_second_item_layout, parent, false);
            viewHolder = new SecondViewHolder(view);
        } else if (viewType == TYPE_6) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wyzs_wdy_item, parent, false);
            viewHolder = new SixViewHolder(view);
        } else if (viewType == TYPE_3) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.template_third_item_layout, parent, false);
            viewHolder = new ThirdViewHolder(view);
        } else if (viewType == TYPE_4) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.template_fourth_item_layout, parent, false);
            viewHolder = new FourthViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only called for positions below getItemCount, so items is non-null here.
        ListItemModel model = items.get(position);
        // ids of items already opened; their titles are shown greyed out
        String ids = CommonUtils.getAcache().getAsString("clickid");
        // Each branch casts to the holder that onCreateViewHolder built for this item's view type.
        // Text branches set the title color in both cases because a recycled holder may still
        // carry the grey from an earlier item. They also store the title view as the row's tag,
        // which MyOnItemClickListener reads back on click.
        if (holder instanceof ZeroViewHolder) {
            ((ZeroViewHolder) holder).tvTitle.setText(model.getContent());
            ((ZeroViewHolder) holder).tvTime.setText(model.getPublishTime());
            ((ZeroViewHolder) holder).readCount.setText(model.getReadCount());
            // With no cached ids nothing counts as opened, so the title gets the normal dark
            // color.
            if (ids == null) {
                ((ZeroViewHolder) holder).tvTitle.setTextColor(Color.parseColor("#333333"));
            } else {
                // A match means the id occurs as a separate comma-delimited token in the cached
                // string.
                if (CommonUtils.isClickedId(ids, model.getId())) {
                    ((ZeroViewHolder) holder).tvTitle.setTextColor(Color.parseColor("#B5B5B5"));
                } else {
                    ((ZeroViewHolder) holder).tvTitle.setTextColor(Color.parseColor("#333333"));
                }
            }

            ((ZeroViewHolder) holder).parentLayout.setTag(((ZeroViewHolder) holder).tvTitle);
            ((ZeroViewHolder) holder).parentLayout.setOnClickListener(new MyOnItemClickListener(model, mContext));
        } else if (holder instanceof FirstViewHolder) {
            ((FirstViewHolder) holder).tvTitle.setText(model.getContent());
            ((FirstViewHolder) holder).tvTime.setText(model.getPublishTime());
            ((FirstViewHolder) holder).readCount.setText(model.getReadCount());
            // Same read-state coloring as the template-zero branch. The first, third and fourth
            // templates also share the single-image logic further down.
            if (ids == null) {
                ((FirstViewHolder) holder).tvTitle.setTextColor(Color.parseColor("#333333"));
            } else {
                if (CommonUtils.isClickedId(ids, model.getId())) {
                    ((FirstViewHolder) holder).tvTitle.setTextColor(Color.parseColor("#B5B5B5"));
                } else {
                    ((FirstViewHolder) holder).tvTitle.setTextColor(Color.parseColor("#333333"));
                }
            }

            ((FirstViewHolder) holder).parentLayout.setTag(((FirstViewHolder) holder).tvTitle);
            // getImgUrls() must be non-null. With no URL the image view is cleared.
            if (model.getImgUrls().size() > 0) {
                // Loads the first URL into the image view through xUtils with the shared options.
                // The else branch clears the view so a recycled row doesn't keep the previous
                // item's picture.
                x.image().bind(((FirstViewHolder) holder).tvImg, model.getImgUrls().get(0), CommonUtils.imageOptions);
            } else {
                ((FirstViewHolder) holder).tvImg.setImageDrawable(null);
            }
            ((FirstViewHolder) holder).parentLayout.setOnClickListener(new MyOnItemClickListener(model, mContext));
        } else if (holder instanceof SecondViewHolder) {
            ((SecondViewHolder) holder).tvTitle.setText(model.getContent());
            ((SecondViewHolder) holder).tvTime.setText(model.getPublishTime());
            ((SecondViewHolder) holder).readCount.setText(model.getReadCount());
            // Same read-state coloring as above. This three-image template is the only text row
            // that sets its tag after the images.
            if (ids == null) {
                ((SecondViewHolder) holder).tvTitle.setTextColor(Color.parseColor("#333333"));
            } else {
                if (CommonUtils.isClickedId(ids, model.getId())) {
                    ((SecondViewHolder) holder).tvTitle.setTextColor(Color.parseColor("#B5B5B5"));
                } else {
                    ((SecondViewHolder) holder).tvTitle.setTextColor(Color.parseColor("#333333"));
                }
            }

            // All three images are bound only when there are at least three URLs. With two or
            // fewer, none are bound and all three are cleared.
            if (model.getImgUrls().size() > 2) {
                // Indices 0 to 2 are in range because the size check guarantees at least three
                // URLs. Any URLs beyond the third are ignored.
                x.image().bind(((SecondViewHolder) holder).tvImg1, model.getImgUrls().get(0), CommonUtils.imageOptions);
                x.image().bind(((SecondViewHolder) holder).tvImg2, model.getImgUrls().get(1), CommonUtils.imageOptions);
                x.image().bind(((SecondViewHolder) holder).tvImg3, model.getImgUrls().get(2), CommonUtils.imageOptions);
            } else {
                ((SecondViewHolder) holder).tvImg1.setImageDrawable(null);
                ((SecondViewHolder) holder).tvImg2.setImageDrawable(null);
                ((SecondViewHolder) holder).tvImg3.setImageDrawable(null);
            }
            ((SecondViewHolder) holder).parentLayout.setTag(((SecondViewHolder) holder).tvTitle);
            ((SecondViewHolder) holder).parentLayout.setOnClickListener(new MyOnItemClickListener(model, mContext));
        } else if (holder instanceof SixViewHolder) {
            // Video rows skip the title coloring, the tag and the click listener entirely. The
            // player gets the video URL, screen mode 0 and the video title, and returns a flag
            // that decides the next step.
            boolean setUp = ((SixViewHolder) holder).videoPlayer.setUp(model.getVideoUrl()
                    , 0
                    , model.getVideoTitles());
            // The thumbnail is requested through Universal Image Loader only when setUp returned
            // true. Otherwise the thumb view keeps whatever it already showed. Each counter is
            // turned into text by appending an empty string, so a count of 12 shows as "12".
            if (setUp) {
                ImageLoader.getInstance().displayImage(model.getVideoThumbs(), ((SixViewHolder) holder).videoPlayer.thumbImageView);
            }
            ((SixViewHolder) holder).numReply.setText(model.getCommNum() + "");
            ((SixViewHolder) holder).numLike.setText(model.getUpvoteNum() + "");
            ((SixViewHolder) holder).numSee.setText(model.getSeeNum() + "");
        } else if (holder instanceof ThirdViewHolder) {
            ((ThirdViewHolder) holder).tvTitle.setText(model.getContent());
            ((ThirdViewHolder) holder).tvTime.setText(model.getPublishTime());
            ((ThirdViewHolder) holder).readCount.setText(model.getReadCount());
            // Same read-state coloring as the other text templates.
            if (ids == null) {
                ((ThirdViewHolder) holder).tvTitle.setTextColor(Color.parseColor("#333333"));
            } else {
                if (CommonUtils.isClickedId(ids, model.getId())) {
                    ((ThirdViewHolder) holder).tvTitle.setTextColor(Color.parseColor("#B5B5B5"));
                } else {
                    ((ThirdViewHolder) holder).tvTitle.setTextColor(Color.parseColor("#333333"));
                }
            }

            ((ThirdViewHolder) holder).parentLayout.setTag(((ThirdViewHolder) holder).tvTitle);
            // Binds the first image exactly as the first template does. The two templates differ
            // only in layout and root view type.
            if (model.getImgUrls().size() > 0) {
                x.image().bind(((ThirdViewHolder) holder).tvImg, model.getImgUrls().get(0), CommonUtils.imageOptions);
            } else {
                ((ThirdViewHolder) holder).tvImg.setImageDrawable(null);
            }
            ((ThirdViewHolder) holder).parentLayout.setOnClickListener(new MyOnItemClickListener(model, mContext));
        } else if (holder instanceof FourthViewHolder) {
            ((FourthViewHolder) holder).tvTitle.setText(model.getContent());
            ((FourthViewHolder) holder).tvTime.setText(model.getPublishTime());
            ((FourthViewHolder) holder).readCount.setText(model.getReadCount());
            // Same read-state coloring as the other text templates.
            if (ids == null) {
                ((FourthViewHolder) holder).tvTitle.setTextColor(Color.parseColor("#333333"));
            } else {
                if (CommonUtils.isClickedId(ids, model.getId())) {
                    ((FourthViewHolder) holder).tvTitle.setTextColor(Color.parseColor("#B5B5B5"));
                } else {
                    ((FourthViewHolder) holder).tvTitle.setTextColor(Color.parseColor("#333333"));
                }
            }

            ((FourthViewHolder) holder).parentLayout.setTag(((FourthViewHolder) holder).tvTitle);
            // Single-image binding again. It needs a non-null image list just like the other
            // templates.
            if (model.getImgUrls().size() > 0) {
                x.image().bind(((FourthViewHolder) holder).tvImg, model.getImgUrls().get(0), CommonUtils.imageOptions);
            } else {
                ((FourthViewHolder) holder).tvImg.setImageDrawable(null);
            }
            ((FourthViewHolder) holder).parentLayout.setOnClickListener(new MyOnItemClickListener(model, mContext));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so binding and type lookup are never called for it.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Unlisted template numbers fall back to type 0. For example, "5" or a null template gives
        // the template-zero layout. Comparing with the literal first means a null template number
        // doesn't throw.
        ListItemModel model = items.get(position);
        int type = 0;
        if ("0".equals(model.getTemp_no())) {
            type = TYPE_0;
        } else if ("1".equals(model.getTemp_no())) {
            type = TYPE_1;
        } else if ("2".equals(model.getTemp_no())) {
            type = TYPE_2;
        } else if ("6".equals(model.getTemp_no())) {
            type = TYPE_6;
        } else if ("3".equals(model.getTemp_no())) {
            type = TYPE_3;
        } else if ("4".equals(model.getTemp_no())) {
            type = TYPE_4;
        }
        return type;
    }

    /**
     * Title-and-time row with no image, used for template "0" and for any unmatched template.
     */
    class ZeroViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.zero_parent_layout)
        public RelativeLayout parentLayout;
        @ViewInject(R.id.zero_list_item_title)
        public TextView tvTitle;
        @ViewInject(R.id.zero_list_item_time)
        public TextView tvTime;
        @ViewInject(R.id.zero_list_item_eye)
        public TextView readCount;

        public ZeroViewHolder(View v) {
            super(v);
            // xUtils fills every @ViewInject field by looking its id up in v. This has to happen
            // in the constructor, because onBindViewHolder uses the fields without null checks.
            x.view().inject(this, v);
        }
    }

    class FirstViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.first_parent_layout)
        public RelativeLayout parentLayout;
        @ViewInject(R.id.first_list_item_title)
        public TextView tvTitle;
        @ViewInject(R.id.first_list_item_titme)
        public TextView tvTime;
        @ViewInject(R.id.first_list_item_eye)
        public TextView readCount;
        @ViewInject(R.id.first_list_item_img)
        public ImageView tvImg;

        public FirstViewHolder(View v) {
            super(v);
            x.view().inject(this, v);
        }
    }

    class SecondViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.second_parent_layout)
        public RelativeLayout parentLayout;
        @ViewInject(R.id.second_list_item_title)
        public TextView tvTitle;
        @ViewInject(R.id.second_list_item_titme)
        public TextView tvTime;
        @ViewInject(R.id.second_list_item_eye)
        public TextView readCount;
        @ViewInject(R.id.second_list_item_img1)
        public ImageView tvImg1;
        @ViewInject(R.id.second_list_item_img2)
        public ImageView tvImg2;
        @ViewInject(R.id.second_list_item_img3)
        public ImageView tvImg3;

        public SecondViewHolder(View v) {
            super(v);
            x.view().inject(this, v);
        }
    }

    /**
     * The root here is a LinearLayout, unlike the RelativeLayout roots of the other text holders.
     * The field type must match the layout for injection to succeed.
     */
    class ThirdViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.third_parent_layout)
        public LinearLayout parentLayout;
        @ViewInject(R.id.third_list_item_title)
        public TextView tvTitle;
        @ViewInject(R.id.third_list_item_titme)
        public TextView tvTime;
        @ViewInject(R.id.third_list_item_eye)
        public TextView readCount;
        @ViewInject(R.id.third_list_item_img1)
        public ImageView tvImg;

        public ThirdViewHolder(View v) {
            super(v);
            x.view().inject(this, v);
        }
    }

    class FourthViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.fourth_parent_layout)
        public RelativeLayout parentLayout;
        @ViewInject(R.id.four_list_item_title)
        public TextView tvTitle;
        @ViewInject(R.id.four_list_item_titme)
        public TextView tvTime;
        @ViewInject(R.id.four_list_item_eye)
        public TextView readCount;
        @ViewInject(R.id.four_list_item_img)
        public ImageView tvImg;

        public FourthViewHolder(View v) {
            super(v);
            x.view().inject(this, v);
        }
    }


    /**
     * Holder for template "6". onBindViewHolder never uses its parentLayout, so these rows get no
     * tag or listener.
     */
    class SixViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.wyzs_wdy_parent_layout)
        public LinearLayout parentLayout;
        @ViewInject(R.id.videoplayer)
        public JCVideoPlayerStandard videoPlayer;
        @ViewInject(R.id.tv_num_reply) public TextView numReply;
        @ViewInject(R.id.tv_num_like) public TextView numLike;
        @ViewInject(R.id.tv_num_see) public TextView numSee;

        public SixViewHolder(View v) {
            super(v);
            x.view().inject(this, v);
        }
    }

    /**
     * One listener is created per bind and captures that bind's model. As an inner class it also
     * reads the adapter's current columnName when clicked.
     */
    class MyOnItemClickListener implements View.OnClickListener {

        ListItemModel model;
        Context mContext;

        public MyOnItemClickListener(ListItemModel model, Context mContext) {
            this.model = model;
            this.mContext = mContext;
        }

        @Override
        public void onClick(View v) {
            // Relies on the tag that onBindViewHolder set to the title TextView. The title greys
            // at once, even before the activity starts.
            TextView textView = (TextView) v.getTag();
            textView.setTextColor(Color.parseColor("#B5B5B5"));
            // The intent carries the column name, detail URL, item id, first image URL and item
            // content. These are under the keys "title", "url", "code", "img_url" and
            // "news_title".
            Intent intent = new Intent(mContext, NewsActivity.class);
            intent.putExtra("title", columnName);
            intent.putExtra("url", model.getDetailUrl());
            intent.putExtra("code", model.getId());
            // "img_url" is added only when at least one image exists. A non-null list is still
            // required.
            if (model.getImgUrls().size() != 0) {
                intent.putExtra("img_url", model.getImgUrls().get(0));
            }
            intent.putExtra("news_title", model.getContent());
            // Navigation is skipped only when the detail URL equals the empty string. The title is
            // greyed either way.
            if (!"".equals(model.getDetailUrl()))
                mContext.startActivity(intent);
        }

    }
}
