/*
 * Renders a row with two spinners whose options come from a SpinnerTypeList, and reports each pick
 * over the default EventBus as a SpinnerChangeEvent tagged 1 or 2 for the spinner that fired, plus
 * the chosen position. The provider only inflates the row and hands each bound list to the holder.
 * The holder keeps both option lists in fields, so the selection listeners set up in its
 * constructor can turn a position back into a SpinnerType. Until the first bind those fields are
 * null, and any selection callback posts nothing.
 */
package com.valviria.zdbooklibrary.ui.adapter.provider;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.valviria.booklibrarymvp.model.bean.SpinnerType;
import com.valviria.booklibrarymvp.model.bean.SpinnerTypeList;
import com.valviria.booklibrarymvp.ui.adapter.multitype.ItemViewProvider;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.ui.adapter.SpinnerAdapter;
import com.valviria.zdbooklibrary.ui.event.SpinnerChangeEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SpinnerProvider extends ItemViewProvider<SpinnerTypeList, SpinnerProvider.Holder> {
    @Override
    protected Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_rank_spinner_title, parent, false);
        return new Holder(root);
    }

    @Override
    protected void onBindViewHolder(Holder holder, SpinnerTypeList spinnerTypeList, int position) {
        holder.setSpinnerTypes(spinnerTypeList);
    }
    static class Holder extends RecyclerView.ViewHolder{

        private Spinner spinner1, spinner2;
        private SpinnerAdapter spinnerAdapter1, spinnerAdapter2;

        /**
         * Option lists from the latest bind, read by the listeners to map a position to its
         * SpinnerType; each is the same list object given to the matching adapter.
         */
        private List<SpinnerType> spinnerTypes1, spinnerTypes2;

        public Holder(View itemView) {
            super(itemView);
            spinner1 = itemView.findViewById(R.id.spinner1);
            spinnerAdapter1 = new SpinnerAdapter();
            spinner1.setAdapter(spinnerAdapter1);
            spinner1.setSelection(0,true);
            spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    Log.d("debug", "spinner1 onItemSelected");
                    // The spinner can report a selection before any list has been bound, and get()
                    // on a null list would throw. For example, position 2 posts the third
                    // SpinnerType with spinner number 1.
                    if (spinnerTypes1 != null){
                        SpinnerType spinnerType = spinnerTypes1.get(position);
                        EventBus.getDefault().post(new SpinnerChangeEvent(spinnerType, 1, position));
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    Log.d("debug", "spinner1 onNothingSelected");

                }
            });

            spinner2 = itemView.findViewById(R.id.spinner2);
            spinnerAdapter2 = new SpinnerAdapter();
            spinner2.setAdapter(spinnerAdapter2);
            spinner2.setSelection(0,true);
            spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    Log.d("debug", "spinner2 onItemSelected");
                    // Same guard and lookup as spinner1, with the event tagged 2.
                    if (spinnerTypes2 != null){
                        SpinnerType spinnerType = spinnerTypes2.get(position);
                        EventBus.getDefault().post(new SpinnerChangeEvent(spinnerType, 2, position));
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    Log.d("debug", "spinner2 onNothingSelected");

                }
            });
        }

        /**
         * Runs on every bind, so a recycled holder switches to the new row's options. The field
         * and the adapter receive the same list, so a position reported to a listener matches the
         * entry the user saw.
         */
        public void setSpinnerTypes(SpinnerTypeList spinnerTypeList) {
            this.spinnerTypes1 = spinnerTypeList.spinnerTypes1;
            spinnerAdapter1.setTypes(spinnerTypes1);
            // Each adapter is refreshed right after its list is swapped, so the spinner redraws
            // with the new entries.
            spinnerAdapter1.notifyDataSetChanged();
            this.spinnerTypes2 = spinnerTypeList.spinnerTypes2;
            spinnerAdapter2.setTypes(spinnerTypes2);
            spinnerAdapter2.notifyDataSetChanged();
        }
    }
}
