/*
 * Turns a StateLayoutModel into one of three row states: an error view, a loading view, or a
 * hidden StateLayout. Tapping the retry text posts a StateLayoutRetryEvent that carries the
 * model's mFlag.
 */
package com.valviria.zdbooklibrary.ui.adapter.provider;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valviria.booklibrarymvp.ui.adapter.multitype.ItemViewProvider;
import com.valviria.booklibrarymvp.ui.myview.StateLayout;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.mvp.model.StateLayoutModel;
import com.valviria.zdbooklibrary.ui.event.StateLayoutRetryEvent;

import org.greenrobot.eventbus.EventBus;

public class StateLayoutProvider extends ItemViewProvider<StateLayoutModel, StateLayoutProvider.Holder> {
    @Override
    protected Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_state_layout, parent, false);
        return new Holder(root);
    }

    @Override
    protected void onBindViewHolder(Holder holder, StateLayoutModel stateLayoutModel, int position){
        holder.setData(stateLayoutModel);
    }

    static class Holder extends RecyclerView.ViewHolder{
        StateLayout mStateLayout;
        TextView retry;

        public Holder(View itemView) {
            super(itemView);

            mStateLayout = (StateLayout) itemView.findViewById(R.id.stateLayout);
            retry = (TextView) itemView.findViewById(R.id.retry);
        }

        /**
         * mState is compared against the two constants, and any other value, such as a finished
         * state, sets the StateLayout to GONE so it takes no space.
         */
        void setData(final StateLayoutModel stateLayoutModel){
            if (StateLayoutModel.STATE_LAYOUT_STATE_LOAD_ERROR == stateLayoutModel.mState){
                mStateLayout.showErrorView();
            } else if (StateLayoutModel.STATE_LAYOUT_STATE_LOADING == stateLayoutModel.mState){
                mStateLayout.showLoadingView();
            } else {
                mStateLayout.setVisibility(View.GONE);
            }

            // The listener is replaced on each bind, so the posted flag comes from the model most
            // recently bound to this holder and not from an earlier row that reused it.
            retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new StateLayoutRetryEvent(stateLayoutModel.mFlag));
                }
            });
        }
    }
}
