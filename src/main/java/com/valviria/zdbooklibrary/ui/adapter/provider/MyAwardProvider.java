/*
 * Displays one Award as a read-only row. The time is formatted with TimeUtil.DateToString3,
 * followed by the activity, prize and redemption code, each prefixed with a fixed label. The row
 * posts no events and sets no listeners.
 */
package com.valviria.zdbooklibrary.ui.adapter.provider;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.bean.Award;
import com.valviria.booklibrarymvp.ui.adapter.multitype.ItemViewProvider;
import com.valviria.booklibrarymvp.utils.TimeUtil;
import com.valviria.zdbooklibrary.R;

public class MyAwardProvider extends ItemViewProvider<Award, MyAwardProvider.Holder> {

    @Override
    protected Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup root) {
        final View view = inflater.inflate(R.layout.item_my_award, root, false);
        return new MyAwardProvider.Holder(view);
    }

    @Override
    protected void onBindViewHolder(Holder holder, Award award, int index) {
        holder.setData(award);
    }

    static class Holder extends RecyclerView.ViewHolder {

        //时间
        private TextView timeTV;
        //活动
        private TextView typeTV;
        //奖品
        private TextView awardTV;
        //兑换码
        private TextView codeTV;

        public Holder(View itemView) {
            super(itemView);

            timeTV = (TextView) itemView.findViewById(R.id.time_tv);
            typeTV = (TextView) itemView.findViewById(R.id.type_tv);
            awardTV = (TextView) itemView.findViewById(R.id.award_tv);
            codeTV = (TextView) itemView.findViewById(R.id.award_code_tv);
        }

        public void setData(Award award) {
            // Each label is joined by plain string concatenation, so a null field shows as the
            // text null after its label rather than throwing.
            timeTV.setText(TimeUtil.DateToString3(award.time));
            //活动
            String type = "活  动：" + award.type;
            typeTV.setText(type);
            //奖品
            String award_str = "奖 品：" + award.award;
            awardTV.setText(award_str);
            //兑换码
            String code = "兑换码：" + award.code;
            codeTV.setText(code);
        }
    }
}
