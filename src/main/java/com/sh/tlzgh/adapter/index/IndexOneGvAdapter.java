package com.sh.tlzgh.adapter.index;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.tlzgh.R;
import com.sh.tlzgh.base.App;
import com.sh.tlzgh.model.Constants;
import com.sh.tlzgh.model.HomeColumnNewsCount;
import com.sh.tlzgh.model.UtilityItem;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The icon grids of the old home (sections, "我要" tiles): icon and name of each item. On the
 * sections grid (index_one_gv_item) a cell also shows its unread count (item_is_read, while
 * "home_xsc_isRead" is not set) and a red dot (item_is_read_yuan) while its column has news not
 * yet opened: the columns with new news are kept in the shared cache under
 * "home_columnNews_cache_count", keyed by the cell's type, until the cell is tapped.
 */
public class IndexOneGvAdapter extends BaseAdapter {

    static final String CACHE_NEWS_COUNT = "home_columnNews_cache_count";
    /** The count keys of the server's newscount, in the order of the section types 1-10. */
    private static final String[] COLUMN_KEYS = {Constants.XSC_, Constants.QAW_, Constants.QYP_, Constants.CKG_,
            Constants.MJY_, Constants.HLS_, Constants.JJC_, Constants.JGY_, Constants.LXQ_, Constants.JYC_};

    private final Context context;
    private final int layoutRes;
    private List<UtilityItem> items;
    private HomeColumnNewsCount columnCountModel;

    public IndexOneGvAdapter(Context context, List<UtilityItem> items, int layoutRes) {
        this.context = context;
        this.items = items;
        this.layoutRes = layoutRes;
    }

    public void update(List<UtilityItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setColumnCountModel(HomeColumnNewsCount model) {
        this.columnCountModel = model;
    }

    /** Marks the columns whose newscount is above 0 as having news (kept until their cell is tapped). */
    public void setNetWorkJson(JSONObject newsCount) {
        if (newsCount == null) {
            return;
        }
        JSONObject marks = App.app.aCache.getAsJSONObject(CACHE_NEWS_COUNT);
        if (marks == null) {
            marks = new JSONObject();
        }
        try {
            for (int i = 0; i < COLUMN_KEYS.length; i++) {
                int count = newsCount.optInt(COLUMN_KEYS[i]);
                if (count > 0) {
                    marks.put(String.valueOf(i + 1), count);
                }
            }
        } catch (JSONException e) {
            return;
        }
        App.app.aCache.put(CACHE_NEWS_COUNT, marks);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public UtilityItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(layoutRes, parent, false);
        }
        UtilityItem item = items.get(position);
        ImageView icon = view.findViewById(R.id.item_image);
        TextView name = view.findViewById(R.id.item_text);
        if (item.getResId() != 0) {
            icon.setImageResource(item.getResId());
        }
        name.setText(item.getText());

        TextView unread = view.findViewById(R.id.item_is_read);
        if (unread != null) {
            String count = item.getNotReadCount();
            boolean show = !TextUtils.isEmpty(count) && !"0".equals(count)
                    && !"true".equals(App.app.aCache.getAsString("home_xsc_isRead"));
            unread.setText(count);
            unread.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        View dot = view.findViewById(R.id.item_is_read_yuan);
        if (dot != null) {
            JSONObject marks = App.app.aCache.getAsJSONObject(CACHE_NEWS_COUNT);
            boolean marked = marks != null && marks.has(String.valueOf(item.getType()));
            dot.setVisibility(marked && hasCount(item.getType()) ? View.VISIBLE : View.GONE);
        }
        return view;
    }

    /** Whether the last counts (if any came) give the section of this type news. */
    private boolean hasCount(int type) {
        if (columnCountModel == null) {
            return true;
        }
        switch (type) {
            case 1: return columnCountModel.getXscCount() > 0;
            case 2: return columnCountModel.getQawCount() > 0;
            case 3: return columnCountModel.getQypCount() > 0;
            case 4: return columnCountModel.getCkgCount() > 0;
            case 5: return columnCountModel.getMjyCount() > 0;
            case 6: return columnCountModel.getHlsCount() > 0;
            case 7: return columnCountModel.getJjcCount() > 0;
            case 8: return columnCountModel.getJgyCount() > 0;
            case 9: return columnCountModel.getLxqCount() > 0;
            case 10: return columnCountModel.getJycCount() > 0;
            default: return false;
        }
    }
}
