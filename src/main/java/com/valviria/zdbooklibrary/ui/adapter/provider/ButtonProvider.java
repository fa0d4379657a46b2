/*
 * Shows a one-button row labelled with ButtonItem.text. Pressing it posts a MeEvent with the
 * item's type and position, so one subscriber can handle every such button by its type.
 */
package com.valviria.zdbooklibrary.ui.adapter.provider;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.valviria.booklibrarymvp.model.bean.ButtonItem;
import com.valviria.booklibrarymvp.ui.adapter.multitype.ItemViewProvider;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.ui.event.MeEvent;

import org.greenrobot.eventbus.EventBus;

public class ButtonProvider extends ItemViewProvider<ButtonItem,ButtonProvider.Holder>{
    @Override
    protected Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup root) {
        View root1 = inflater.inflate(R.layout.item_button, root,false);
        return new Holder(root1);
    }

    @Override
    protected void onBindViewHolder(Holder holder, ButtonItem item, int position) {
        holder.setData(item,position);
    }

    static class Holder extends RecyclerView.ViewHolder{
        private Button button;
        public Holder(View itemView) {
            super(itemView);
            button = itemView.findViewById(R.id.button);
        }
        public void setData(final ButtonItem buttonItem, final int position) {
            button.setText(buttonItem.text);
            // Each bind replaces the listener, so a recycled button always reports the type and
            // position of the item it shows now.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new MeEvent(buttonItem.type,position));
                }
            });
        }
    }
}
