/*
 * Renders a book card with its cover, a rank badge for the top three, its name, author and
 * introduction, and read-aloud and recommendation markers. Binding calls Holder.setData and then
 * attaches a click listener to the card. That listener first calls the optional
 * OnItemClickListener and then posts a BookDetailHotBookClickEvent with fragmentPageCount, the
 * book id and the name on the default EventBus. When the item carries a search key, the three
 * texts are highlighted in the theme colour through TextUtil.highlight instead of being shown as
 * the plain listing.
 */
package com.valviria.zdbooklibrary.ui.adapter.provider;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.bean.HotBook;
import com.valviria.booklibrarymvp.ui.adapter.multitype.ItemViewProvider;
import com.valviria.booklibrarymvp.utils.ImageLoaderUtil;
import com.valviria.booklibrarymvp.utils.TextUtil;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.ui.event.BookDetailHotBookClickEvent;
import com.valviria.zdbooklibrary.ui.listener.OnItemClickListener;

import org.greenrobot.eventbus.EventBus;

public class HotBookProvider extends ItemViewProvider<HotBook, HotBookProvider.Holder> {

    /**
     * Sent in every BookDetailHotBookClickEvent. The listener constructor leaves it at 1, and the
     * other two constructors leave mOnItemClickListener null.
     */
    private int fragmentPageCount = 1;
    private OnItemClickListener mOnItemClickListener;

    public HotBookProvider(){

    }

    public HotBookProvider(int fragmentPageCount){
        this.fragmentPageCount = fragmentPageCount;
    }

    public HotBookProvider(OnItemClickListener onItemClickListener){
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    protected Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_library_hot_book, parent, false);
        return new Holder(root);
    }

    @Override
    protected void onBindViewHolder(final Holder holder, final HotBook hotBook, final int position) {
        holder.setData(hotBook);
        // The listener is set again on every bind, so it captures this bind's position and book,
        // and a recycled holder does not report an earlier item. The event is posted whether or
        // not an OnItemClickListener was given.
        holder.itemBookCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(position, v, holder);
                }

                EventBus.getDefault().post(new BookDetailHotBookClickEvent(fragmentPageCount, hotBook.bookId, hotBook.name));
            }
        });
    }
    static class Holder extends RecyclerView.ViewHolder {
        //定义组件
        private Context context;
        private ImageView coverImageView;
        private TextView bookNameTextView;
        private TextView bookAuthorTextView;
        private TextView bookIntroTextView;
        private ImageView rank_iv;
        private FrameLayout itemBookCardView;
        private ImageView voiceTipView;
        private ImageView yyz_bq_iv;
        /**
         * All views are looked up once per holder, so setData only writes into them.
         */
        public Holder(View view){
            super(view);
            //初始化
            context = view.getContext();
            coverImageView = view.findViewById(R.id.book_cover_iv);
            bookNameTextView = view.findViewById(R.id.book_name_tv);
            bookAuthorTextView = view.findViewById(R.id.book_author_tv);
            bookIntroTextView = view.findViewById(R.id.book_introduction_tv);
            rank_iv = view.findViewById(R.id.rank_iv);
            itemBookCardView = view.findViewById(R.id.item_hot_book_cardView);
            voiceTipView = view.findViewById(R.id.voice_tip);
            yyz_bq_iv = view.findViewById(R.id.yyz_bq_iv);

        }
        //设置ViewHolder数据
        void setData(HotBook hotBook){
            ImageLoaderUtil.ImageLoader(coverImageView, hotBook.cover);

            // Only ranks 1 to 3 get a badge image. Rank 0 or below and rank 4 or above leave the
            // view INVISIBLE, which keeps its space in the layout, unlike GONE. For rank 2 the
            // view becomes VISIBLE and shows bd_02.
            if(hotBook.rankIndex > 0){
                rank_iv.setVisibility(View.VISIBLE);
                if(hotBook.rankIndex > 3) {//图书排名仅显示前三名，数值>3时不显示该控件
                    rank_iv.setVisibility(View.INVISIBLE);
                }else if(hotBook.rankIndex == 1){
                    rank_iv.setImageResource(R.drawable.bd_01);
                }else if(hotBook.rankIndex == 2){
                    rank_iv.setImageResource(R.drawable.bd_02);
                }else if(hotBook.rankIndex == 3){
                    rank_iv.setImageResource(R.drawable.bd_03);
                }
            }else{
                rank_iv.setVisibility(View.INVISIBLE);
            }

            // With no search key the plain listing is shown, with the read-aloud prefix and
            // recommendation tag. With a key, name, author and introduction are highlighted by it.
            // The key branch sets voiceTipView and yyz_bq_iv from this book's flags too.
            if(hotBook.searchKey == null || hotBook.searchKey.isEmpty()){
                if(hotBook.canReadAloud == 1){
                    // 设置前缀
                    voiceTipView.setVisibility(View.VISIBLE);
                    // The prefix is added to the front of the name and is then passed to highlight
                    // as the key itself, so the theme colour is aimed at the prefix alone.
                    String content = "【朗读】" + hotBook.name;
                    // 高亮显示
                    SpannableStringBuilder highlightText = TextUtil.highlight(content, "【朗读】", context.getResources().getColor(R.color.colorAppTheme));
                    // 设置
                    bookNameTextView.setText(highlightText);
                }else{
                    voiceTipView.setVisibility(View.GONE);
                    bookNameTextView.setText(hotBook.name);
                }

                if (hotBook.PeopleSuggest==1){
                    yyz_bq_iv.setVisibility(View.VISIBLE);
                }else {
                    yyz_bq_iv.setVisibility(View.GONE);
                }

                bookAuthorTextView.setText(hotBook.author);
                bookIntroTextView.setText(hotBook.introduction);
            }else{
                // Both markers are set explicitly in each branch, so a recycled holder does not
                // keep a visibility left from an earlier book.
                voiceTipView.setVisibility(hotBook.canReadAloud == 1 ? View.VISIBLE : View.GONE);
                yyz_bq_iv.setVisibility(hotBook.PeopleSuggest == 1 ? View.VISIBLE : View.GONE);
                // 高亮显示
                SpannableStringBuilder highlightText = TextUtil.highlight(hotBook.name, hotBook.searchKey, context.getResources().getColor(R.color.colorAppTheme));
                // 设置
                bookNameTextView.setText(highlightText);
                // 高亮显示
                SpannableStringBuilder highlightText2 = TextUtil.highlight(hotBook.author, hotBook.searchKey, context.getResources().getColor(R.color.colorAppTheme));
                // 设置
                bookAuthorTextView.setText(highlightText2);
                // 高亮显示
                SpannableStringBuilder highlightText3 = TextUtil.highlight(hotBook.introduction, hotBook.searchKey, context.getResources().getColor(R.color.colorAppTheme));
                // 设置
                bookIntroTextView.setText(highlightText3);
            }

        }
    }
}
