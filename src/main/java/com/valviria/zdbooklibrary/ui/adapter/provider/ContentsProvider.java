/*
 * Binds a BookContents item to a table-of-contents row that shows the chapter count and a Spinner
 * splitting the chapters into ranges of six. onBindViewHolder hands the item and this provider's
 * fragmentPageCount to Holder.setData. That method fills the count label, rebuilds the Spinner
 * entries from getSpinnerData and installs a selection listener. Choosing a range posts a
 * ContentsSpinnerSelectEvent on the default EventBus with fragmentPageCount and the chosen entry
 * index, so the row itself never changes the chapter list.
 */
package com.valviria.zdbooklibrary.ui.adapter.provider;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.bean.BookContents;
import com.valviria.booklibrarymvp.model.bean.SpinnerType;
import com.valviria.booklibrarymvp.ui.adapter.multitype.ItemViewProvider;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.ui.adapter.SpinnerAdapter;
import com.valviria.zdbooklibrary.ui.event.ContentsSpinnerSelectEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ContentsProvider extends ItemViewProvider<BookContents, ContentsProvider.Holder> {

    /**
     * Carried unchanged into every ContentsSpinnerSelectEvent, and it stays 1 when the no-argument
     * constructor is used.
     */
    private int fragmentPageCount = 1;

    public ContentsProvider(){

    }

    public ContentsProvider(int fragmentPageCount){
        this.fragmentPageCount = fragmentPageCount;
    }

    @Override
    protected Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_book_toc, parent, false);
        return new Holder(root);
    }

    @Override
    protected void onBindViewHolder(Holder holder, BookContents item, int position) {
        holder.setData(item, position, fragmentPageCount);
    }
    static class Holder extends RecyclerView.ViewHolder {
        private TextView tocCountTV;
        private Context context;
        private Spinner mSpinner;
        private SpinnerAdapter mSpinnerAdapter;

        /**
         * The SpinnerAdapter is created once per holder and reused across binds, so setData only
         * swaps its entries and calls notifyDataSetChanged.
         */
        public Holder(View view){
            super(view);
            context = view.getContext();
            tocCountTV = view.findViewById(R.id.contents_count_tv);
            mSpinner = view.findViewById(R.id.spinner);
            mSpinnerAdapter = new SpinnerAdapter();
            mSpinner.setAdapter(mSpinnerAdapter);
        }

        public void setData(BookContents bookContents, int position, final int fragmentPageCount){
            // A null list clears the count, the ranges and the listener, so a recycled holder
            // shows nothing from the previous book.
            if(bookContents.contentsList == null){
                tocCountTV.setText("");
                mSpinnerAdapter.setTypes(new ArrayList<SpinnerType>());
                mSpinnerAdapter.notifyDataSetChanged();
                mSpinner.setOnItemSelectedListener(null);
                return;
            }
            tocCountTV.setText("共" + bookContents.contentsList.size() + "章");
            final List<SpinnerType> types = getSpinnerData(bookContents.contentsList);
            mSpinnerAdapter.setTypes(types);
            mSpinnerAdapter.notifyDataSetChanged();
            // A new listener replaces the previous one on every bind, so the captured
            // fragmentPageCount belongs to the current item. The index p matches the group index i
            // given to SpinnerType because entries are added in group order, so p 1 means chapters
            // 7-12.
            mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int p, long id) {
                    EventBus.getDefault().post(new ContentsSpinnerSelectEvent(fragmentPageCount, p));
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
        // region --------------------- SpinnerData ---------------------
        private List<BookContents.Contents> getContents(List<BookContents.Contents> list, int position){
            List<BookContents.Contents> ret = new ArrayList<>();
            int size = 0;
            for (int i = position * 6; i < list.size(); i++) {
                size++;
                if(size > 6){
                    return ret;
                }
                ret.add(list.get(i));
            }
            return ret;
        }

        /**
         * Builds one entry per group of six chapters, labelled first-last. For example, 14
         * chapters gives size 3 and the labels "1章-6章", "7章-12章", "13章-14章".
         */
        private List<SpinnerType> getSpinnerData(List<BookContents.Contents> contentsList){
            List<SpinnerType> types = new ArrayList<>();
            if(contentsList == null){
                return types;
            }
            // Ceiling division by six: 14 chapters give (14+5)/6 = 3 groups, 12 give 2, and 0 give
            // 0, which leaves the spinner empty.
            int size = (contentsList.size() + 5) / 6;
            for (int i = 0; i < size; i++) {
                String text = String.valueOf(i + 1) + "章";
                String text1 = String.valueOf(i * 6 + 1) + "章";
                int count = 0;
                // Here i*6 is always below the size, so this loop runs at least once and the upper
                // bound of the label ends as the last chapter of the group, at most six chapters
                // from the start.
                for (int j = i*6; j < contentsList.size(); j++) {
                    count++;
                    if(count > 6){
                        break;
                    }
                    text = String.valueOf(j + 1) + "章";
                }
                types.add(new SpinnerType(text1 + "-" + text, i));
            }
            return types;
        }
        // endregion
    }
}
