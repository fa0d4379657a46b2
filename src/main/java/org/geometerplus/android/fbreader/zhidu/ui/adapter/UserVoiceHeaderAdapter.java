/*
 * Shows one item_user_voice_header row per voice in a list supplied after construction. Each row
 * has a circular avatar and up to three badge icons, driven by the item's hasTop, hasCollect and
 * IsManager flags. The adapter holds an FBReaderView and passes it, the list and the position to
 * each holder at bind time. A row tap hands the tapped voice directly to that view's
 * SelectUserVoice, with no event bus in between.
 */
package org.geometerplus.android.fbreader.zhidu.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valviria.booklibrarymvp.model.bean.MyReadVoiceList;
import com.valviria.booklibrarymvp.ui.myview.GlideCircleTransform;
import com.valviria.booklibrarymvp.utils.ImageLoaderUtil;

import java.util.List;

import org.geometerplus.android.fbreader.zhidu.ui.view.FBReaderView;
import org.geometerplus.zlibrary.ui.android.R;

public class UserVoiceHeaderAdapter extends RecyclerView.Adapter<UserVoiceHeaderAdapter.ViewHolder>{

    private List<MyReadVoiceList.MyReadVoice> myReadVoices;
    /**
     * Receives row taps; holders reach it only through the reference captured by their click
     * listeners.
     */
    private FBReaderView view;

    public UserVoiceHeaderAdapter(FBReaderView view) {
        this.view = view;
    }

    /**
     * Only swaps the reference and does not notify the RecyclerView, so a caller that replaces the
     * list must trigger a notify before the rows change. A null list yields zero rows.
     */
    public void setMyReadVoices(List<MyReadVoiceList.MyReadVoice> myReadVoices) {
        this.myReadVoices = myReadVoices;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_voice_header,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setData(view,myReadVoices,position);
    }

    @Override
    public int getItemCount() {
        return myReadVoices==null?0:myReadVoices.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder{

        private Context context;
        private ImageView userHeaderIV;
        private ImageView recommendIV;
        private ImageView scIV;
        private ImageView glyIV;

        public ViewHolder(View itemView) {
            super(itemView);

            context=itemView.getContext();
            userHeaderIV=(ImageView)itemView.findViewById(R.id.user_voice_header_iv);
            recommendIV=(ImageView)itemView.findViewById(R.id.recommend_iv);
            scIV=(ImageView)itemView.findViewById(R.id.sc_iv);
            glyIV=(ImageView)itemView.findViewById(R.id.guan_iv);

        }

        public void setData(final FBReaderView view, final List<MyReadVoiceList.MyReadVoice> myReadVoices, final int position){

            MyReadVoiceList.MyReadVoice myReadVoice=myReadVoices.get(position);

            ImageLoaderUtil.HeaderImageLoader(userHeaderIV,myReadVoice.userHeaderUrl,new GlideCircleTransform(context));
            // All three badges follow the same rule: a flag value of 1 shows the badge and any
            // other value hides it with GONE. This way a reused holder never keeps a badge from an
            // earlier item.
            if (myReadVoice.hasTop == 1) {
                recommendIV.setVisibility(View.VISIBLE);
            } else {
                recommendIV.setVisibility(View.GONE);
            }
            if (myReadVoice.hasCollect == 1) {
                scIV.setVisibility(View.VISIBLE);
            } else {
                scIV.setVisibility(View.GONE);
            }

            if (myReadVoice.IsManager==1){
                glyIV.setVisibility(View.VISIBLE);
            }else {
                glyIV.setVisibility(View.GONE);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("voice", "click on user header");
                    // Looks the voice up by the position and list captured at bind time and passes
                    // that item to the view.
                    view.SelectUserVoice(myReadVoices.get(position));
                }
            });

        }
    }


}
