/*
 * Shows library search results as a list of names and opens a login screen for whichever library
 * is tapped. Results are stored by reference through setData. Each row binds its library's name
 * and a click listener that builds a login fragment for that library and posts it inside a start
 * event on the bus, so navigation is left to the subscriber.
 */
package com.valviria.zdbooklibrary.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.bean.Library;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.ui.event.StartBrotherEvent;
import com.valviria.zdbooklibrary.ui.fragment.enter.LoginFragment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchLibraryAdapter extends RecyclerView.Adapter<SearchLibraryAdapter.Holder> {

    private LayoutInflater mLayoutInflater;
    private List<Library> mData;//数据源

    public SearchLibraryAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Stores the reference without copying or notifying; the caller must notify the adapter for
     * the list to redraw.
     */
    public void setData(List<Library> data) {

        mData = data;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_search_library, parent, false);


        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {

        final Library content = mData.get(position);
        holder.setData(content);
    }



    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is not called before data is set.
        if (mData == null) {
            return 0;
        } else {

            return mData.size();
        }

    }

    static class Holder extends RecyclerView.ViewHolder {

        private TextView nameTV;

        public Holder(View itemView) {
            super(itemView);
            nameTV = itemView.findViewById(R.id.library_name_tv);
        }

        public void setData(final Library library) {
            nameTV.setText(library.name);

            // The listener is attached to the name text, not the whole row. It is replaced on
            // every bind, so it always refers to the library currently shown.
            nameTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The fragment is created at tap time, so every tap posts a new instance built
                    // from the library captured at bind.
                    EventBus.getDefault().post(new StartBrotherEvent(LoginFragment.newInstance(library)));
                }
            });
        }

    }


}
