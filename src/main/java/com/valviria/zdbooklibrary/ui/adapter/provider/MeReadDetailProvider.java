/*
 * Fills the reading-statistics row from a ReadDetail. When the device reports a network
 * connection, it shows the book count, exceed percentage, reading time and thought count, and
 * wires up the share area. Otherwise it shows dash placeholders. A share click gathers the library
 * id from BLUtils, the first stored user from DBUserUtil and the current time. It then opens the
 * share dialog through ShareUtil with the ReadDetail figures captured at bind time.
 */
package com.valviria.zdbooklibrary.ui.adapter.provider;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.bean.ReadDetail;
import com.valviria.booklibrarymvp.model.bean.User;
import com.valviria.booklibrarymvp.model.db.DBUserUtil;
import com.valviria.booklibrarymvp.ui.adapter.multitype.ItemViewProvider;
import com.valviria.booklibrarymvp.utils.AppInfoUtil;
import com.valviria.booklibrarymvp.utils.BLUtils;
import com.valviria.booklibrarymvp.utils.ShareUtil;
import com.valviria.zdbooklibrary.R;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

public class MeReadDetailProvider extends ItemViewProvider<ReadDetail,MeReadDetailProvider.Holder>{

    @Override
    protected Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup root) {
        final View view = inflater.inflate(R.layout.item_me_read_detail, root, false);
        return new MeReadDetailProvider.Holder(view);
    }

    @Override
    protected void onBindViewHolder(Holder holder, ReadDetail readDetail, int position) {
        holder.setData(readDetail);
    }

    static class Holder extends RecyclerView.ViewHolder {

        /**
         * Taken from the item view at construction. It serves the connectivity check and the
         * preference and database lookups. It is also cast to Activity for the share dialog, so
         * the list must be inflated from an Activity context.
         */
        private Context context;

        private TextView readCountTV, exceedPercentTV, readTimeTV, thoughtCountTV;

        private LinearLayout llShare;

        public Holder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            readCountTV = (TextView) itemView.findViewById(R.id.read_count_tv);
            exceedPercentTV = (TextView) itemView.findViewById(R.id.exceed_percent_tv);
            readTimeTV = (TextView) itemView.findViewById(R.id.read_time_tv);
            thoughtCountTV = (TextView) itemView.findViewById(R.id.thought_count_tv);
            llShare = (LinearLayout) itemView.findViewById(R.id.share_ll);

        }

        public void setData(final ReadDetail readDetail) {
            if (AppInfoUtil.isThereInternetConnection(context)) {
                // Numbers are concatenated with an empty string because TextView.setText(int)
                // would treat the int as a string resource id.
                readCountTV.setText(readDetail.bookCount + "");
                exceedPercentTV.setText(readDetail.exceedPercent + "%");
                float time;
                // readTime is in minutes and is shown in hours with one decimal only when above
                // 60. For example, 90 gives 1.5 and 61 gives 1.0166, formatted as 1.0, while
                // exactly 60 stays in the minutes branch and shows as 60.
                if (readDetail.readTime > 60) {
                    time = (float) readDetail.readTime / 60;
                    DecimalFormat decimalFormat = new DecimalFormat("####.0");
                    readTimeTV.setText(decimalFormat.format(time) + "小时");
                } else {
                    readTimeTV.setText(readDetail.readTime + "分钟");
                }
                thoughtCountTV.setText(readDetail.thoughtCount + "");
                llShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stored as a long with a default of 0, then narrowed to int when passed
                        // to ShareUtil.
                        long libraryId = BLUtils.getLongValue(context, "library_id", 0L);
                        List<User> list = DBUserUtil.getInstance(context).getUserInfoAll();
                        // Stays 0 when the user table returns null or no rows; otherwise the id of
                        // the first row is used.
                        int userId = 0;
                        if (list != null) {
                            if (list.size() > 0) {
                                userId = list.get(0).id;
                            }
                        }
                        // The share time is the click moment in epoch milliseconds, not the bind
                        // moment.
                        long shareTime = new Date().getTime();
                        int readNumber = readDetail.bookCount;
                        int readTime = readDetail.readTime;
                        int exceedPercent = readDetail.exceedPercent;
                        int thoughtCount = readDetail.thoughtCount;
                        ShareUtil.showShareReaderDialog((Activity) context, (int) libraryId, userId, shareTime, readNumber, exceedPercent, readTime, thoughtCount);
                    }
                });
            } else {
                readCountTV.setText("-");
                exceedPercentTV.setText("-%");
                readTimeTV.setText("-小时");
                thoughtCountTV.setText("-");
            }
        }

    }
}
