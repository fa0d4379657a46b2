/*
 * Lists city names and posts a CitySelectEvent with the tapped city's name on the default
 * EventBus. The list comes in through setData. Each bind passes one City to Holder.setData, which
 * sets the text and a click listener on the same TextView.
 */
package com.valviria.zdbooklibrary.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.bean.City;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.ui.event.CitySelectEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.Holder>{

    private List<City> data;

    /**
     * Keeps the caller's list reference. A null list shows no rows, and changes appear only after
     * the adapter is notified.
     */
    public void setData(List<City> data){

        this.data = data;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {

        holder.setData(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    static class Holder extends RecyclerView.ViewHolder{

        private TextView cityTV;

        public Holder(View itemView) {
            super(itemView);

            cityTV = (TextView)itemView.findViewById(R.id.city_tv);
        }

        public void setData(final City city){

            cityTV.setText(city.city);
            // The listener closes over the City bound now and is replaced on each rebind, so a
            // recycled row posts the right name.
            cityTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    EventBus.getDefault().post(new CitySelectEvent(city.city));
                }
            });
        }
    }
}
