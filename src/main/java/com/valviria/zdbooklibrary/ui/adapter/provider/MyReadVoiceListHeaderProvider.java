/*
 * Shows a header with the number of voices in a MyReadVoiceList, plus an optional trailing text
 * fixed when the provider is built. The count is computed on each bind from the list's size rather
 * than read from a stored field, so it follows the entries the list holds at that moment.
 */
package com.valviria.zdbooklibrary.ui.adapter.provider;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.bean.MyReadVoiceList;
import com.valviria.booklibrarymvp.ui.adapter.multitype.ItemViewProvider;
import com.valviria.zdbooklibrary.R;

public class MyReadVoiceListHeaderProvider extends ItemViewProvider<MyReadVoiceList, MyReadVoiceListHeaderProvider.ViewHolder> {
    /**
     * This stays null with the no-argument constructor, in which case the trailing label is left
     * as it was.
     */
    private String endStr;

    public MyReadVoiceListHeaderProvider(){

    }

    public MyReadVoiceListHeaderProvider(String endStr){
        this.endStr = endStr;
        
    }
    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup root) {
        View v = inflater.inflate(R.layout.item_my_read_voice_list_header, root, false);
        return new ViewHolder(v);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, MyReadVoiceList myReadVoiceList, int position) {
        holder.setData(myReadVoiceList,endStr);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView voiceCountTV;
        private TextView voiceEndTV;

        public ViewHolder(View itemView) {
            super(itemView);
            voiceCountTV = (TextView) itemView.findViewById(R.id.voice_count_tv);
            voiceEndTV = (TextView) itemView.findViewById(R.id.voice_end_tv);
        }

        public void setData(MyReadVoiceList myReadVoiceList,String endStr) {
            // A null list counts as 0 instead of failing; a list with 3 entries shows "3".
            int count = 0;
            if (null != myReadVoiceList.getMyReadVoices()) {
                count = myReadVoiceList.getMyReadVoices().size();
            }
            voiceCountTV.setText(""+count);

            if (null != endStr) {
                // Unlike the count, this label is set only when endStr is given; otherwise it
                // keeps the layout's text.
                voiceEndTV.setText(endStr);
            }
        }
    }
}
