/*
 * Shows a header row with a count taken from a MyReadCountTitle, plus an optional trailing text
 * supplied when the provider is built. The provider holds that text and passes it into every bind,
 * so all headers from one provider share it.
 */
package com.valviria.zdbooklibrary.ui.adapter.provider;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.bean.MyReadCountTitle;
import com.valviria.booklibrarymvp.ui.adapter.multitype.ItemViewProvider;
import com.valviria.zdbooklibrary.R;

public class MyReadVoiceCountTitleProvider extends ItemViewProvider<MyReadCountTitle, MyReadVoiceCountTitleProvider.ViewHolder> {
    /**
     * This is null when the no-argument constructor is used, and setData then leaves the trailing
     * label untouched.
     */
    private String endStr;

    public MyReadVoiceCountTitleProvider(){

    }

    public MyReadVoiceCountTitleProvider(String endStr){
        this.endStr = endStr;
    }
    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup root) {
        View v = inflater.inflate(R.layout.item_my_read_voice_list_header, root, false);
        return new ViewHolder(v);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, MyReadCountTitle myReadCountTitle, int position) {
        holder.setData(myReadCountTitle,endStr);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView voiceCountTV;
        private TextView voiceEndTV;

        public ViewHolder(View itemView) {
            super(itemView);
            voiceCountTV = (TextView) itemView.findViewById(R.id.voice_count_tv);
            voiceEndTV = (TextView) itemView.findViewById(R.id.voice_end_tv);
        }

        public void setData(MyReadCountTitle myReadCountTitle,String endStr) {
            // Prepending "" turns the count into a String, so the text overload of setText is
            // used.
            voiceCountTV.setText(""+myReadCountTitle.count);
            // With a null endStr the label keeps whatever text the layout or an earlier bind gave
            // it.
            if (null != endStr) {
                voiceEndTV.setText(endStr);
            }
        }
    }
}
