package com.sh.tlzgh.adapter.index;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.tlzgh.R;
import com.sh.tlzgh.activity.matrix.MatrixChildNewsActivity;
import com.sh.tlzgh.model.UtilityItem;
import com.sh.tlzgh.utils.CommonUtils;

import org.xutils.x;

import java.util.List;

/**
 * The member unions of one matrix group: logo and name. Items from the server carry their logo's
 * address (url) and column code (strType); the built-in ones a drawable name and the code in url.
 * Tapping one opens its page (MatrixChildNewsActivity, with its name and column code).
 */
public class IndexMatrixDetailsAdapter extends BaseAdapter {

    private final Context context;
    private final List<UtilityItem> items;
    private final int layoutRes;

    public IndexMatrixDetailsAdapter(Context context, List<UtilityItem> items, int layoutRes) {
        this.context = context;
        this.items = items;
        this.layoutRes = layoutRes;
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
        final UtilityItem item = items.get(position);
        ImageView logo = view.findViewById(R.id.item_image);
        final boolean fromServer = !TextUtils.isEmpty(item.getStrType());
        if (fromServer) {
            x.image().bind(logo, item.getUrl(), CommonUtils.imageOptions);
        } else {
            int res = item.getResName() == null ? 0
                    : context.getResources().getIdentifier(item.getResName(), "mipmap", context.getPackageName());
            logo.setImageResource(res != 0 ? res : R.mipmap.ic_launcher);
        }
        ((TextView) view.findViewById(R.id.item_text)).setText(item.getText());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MatrixChildNewsActivity.class);
                intent.putExtra("title", item.getText());
                intent.putExtra("colum_id", fromServer ? item.getStrType() : item.getUrl());
                context.startActivity(intent);
            }
        });
        return view;
    }
}
