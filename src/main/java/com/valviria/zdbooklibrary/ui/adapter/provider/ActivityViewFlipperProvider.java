/*
 * Shows a LibraryActivityList as one row whose ViewFlipper cycles through one text view per
 * activity description. On first use, onCreateViewHolder registers the provider with the default
 * EventBus and stores the newly inflated flipper in a field. FragmentStateEvent therefore pauses
 * or resumes whichever flipper was created most recently. Holder.setData rebuilds the flipper's
 * children and decides whether it should flip. A tap on the flipper opens the activity list for
 * the first stored user.
 */
package com.valviria.zdbooklibrary.ui.adapter.provider;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.valviria.booklibrarymvp.model.bean.LibraryActivity;
import com.valviria.booklibrarymvp.model.bean.LibraryActivityList;
import com.valviria.booklibrarymvp.model.bean.User;
import com.valviria.booklibrarymvp.model.db.DBUserUtil;
import com.valviria.booklibrarymvp.ui.adapter.multitype.ItemViewProvider;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.ui.event.FragmentStateEvent;
import com.valviria.zdbooklibrary.ui.event.StartBrotherEvent;
import com.valviria.zdbooklibrary.ui.fragment.first.child.LibraryActivityListFragment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ActivityViewFlipperProvider extends ItemViewProvider<LibraryActivityList, ActivityViewFlipperProvider.Holder> {
    /**
     * Holds the flipper of the latest holder created here; it is null until onCreateViewHolder
     * first runs, which is why the event handler checks it.
     */
    private ViewFlipper viewFlipper;

    @Override
    protected Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // The isRegistered check stops later holder creations from registering the same subscriber
        // again, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View rootView = inflater.inflate(R.layout.item_viewflipper, parent, false);
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewFlipper);
        return new Holder(rootView);
    }

    @Override
    protected void onBindViewHolder(Holder holder, LibraryActivityList libraryActivityList, int position) {
        holder.setData(libraryActivityList);
    }


    @Subscribe
    public void FragmentStateEvent(FragmentStateEvent event) {
        Log.d("ani", " ispause:" + event.isPause);
        if (viewFlipper != null) {
            if (event.isPause == 1) {
                if (viewFlipper.isFlipping()) {
                    viewFlipper.stopFlipping();
                }

            } else {
                if (!viewFlipper.isFlipping() && viewFlipper.getChildCount() > 1) {
                    viewFlipper.startFlipping();
                }
            }
        }

    }

    static class Holder extends RecyclerView.ViewHolder {
        private ViewFlipper viewFlipper;
        private Context context;

        /**
         * Sets the marquee in and out animations and starts flipping every 3000 ms; setData stops
         * it again when the list has one entry.
         */
        public Holder(View itemView) {
            super(itemView);
            Log.d("ani", " viewFlipper.setFlipInterval:" + viewFlipper);
            context = itemView.getContext();
            viewFlipper = (ViewFlipper) itemView.findViewById(R.id.viewFlipper);
            viewFlipper.setInAnimation(context, R.anim.anim_marquee_in);//动画出入
            viewFlipper.setOutAnimation(context, R.anim.anim_marquee_out);
            viewFlipper.startFlipping();
            viewFlipper.setFlipInterval(3000);
        }

        /**
         * A null activity list leaves the current children in place; otherwise the children are
         * cleared first, so a recycled holder doesn't pile up old entries. The flip check runs
         * after each add: with one activity, flipping stops after its only view is added.
         */
        public void setData(LibraryActivityList libraryActivityList) {
            if (libraryActivityList.libraryActivities != null) {
                viewFlipper.removeAllViews();//清除所有的子View，避免出现数据重复
                for (LibraryActivity libraryActivity : libraryActivityList.libraryActivities) {
                    View view = LayoutInflater.from(context).inflate(R.layout.item_activity_text, null);
                    TextView textView = (TextView) view.findViewById(R.id.activity_desc_tv);
                    textView.setText(libraryActivity.desc);
                    viewFlipper.addView(view);
                    if (libraryActivityList.libraryActivities.size() == 1) {
                        viewFlipper.stopFlipping();
                    } else if (!viewFlipper.isFlipping()) {
                        viewFlipper.startFlipping();
                    }
                }
            }
            // Users are read from the local database at tap time; with none stored the tap does
            // nothing, otherwise the first user's id goes to the new fragment.
            viewFlipper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<User> userList = DBUserUtil.getInstance(context).getUserInfoAll();
                    if (userList != null && userList.size() > 0) {
                        EventBus.getDefault().post(new StartBrotherEvent(LibraryActivityListFragment.newInstance(userList.get(0).id)));
                    }
                }
            });

        }
    }
}
