package com.sh.tlzgh.adapter.index;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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
public class IndexMatrixDetailsAdapter extends IndexMatrixFirstAdapter {

    private final Context context;

    public IndexMatrixDetailsAdapter(Context context, List<UtilityItem> items, int layoutRes) {
        super(context, items, layoutRes);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        final UtilityItem item = getItem(position);
        ImageView logo = view.findViewById(R.id.item_image);
        final boolean fromServer = !TextUtils.isEmpty(item.getStrType());
        if (fromServer) {
            x.image().bind(logo, item.getUrl(), CommonUtils.imageOptions);
        } else {
            int res = item.getResName() == null ? 0
                    : context.getResources().getIdentifier(item.getResName(), "mipmap", context.getPackageName());
            logo.setImageResource(res != 0 ? res : R.mipmap.ic_launcher);
        }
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
