/*
 * Shows one RecyclerView row per font family name and keeps a single selected name, fontFamily,
 * read once from the reader's base text style when the adapter is built. Each bind compares the
 * row's name with that selected name to decide whether the check mark is visible. A row tap writes
 * the name into the base style's FontFamilyOption and resets and repaints the reader widget. It
 * then updates fontFamily and rebinds every row.
 */
package org.geometerplus.android.fbreader.zhidu.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import org.geometerplus.android.fbreader.libraryService.BookCollectionShadow;
import org.geometerplus.fbreader.Paths;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.ui.android.R;

/**
 * Lists font family names and shows the check mark only on the row matching the selected family. A
 * tap sets the base style's family, redraws the page in it and moves the check mark to the tapped row.
 */
public class FontFamilyAdapter extends RecyclerView.Adapter<FontFamilyAdapter.Holder>{
    private List<String> mFont;
    private LayoutInflater mLayoutInflater;
    private FBReaderApp mFBReaderApp;
    private String fontFamily;

    /**
     * Reuses the running FBReaderApp if there is one. Only when Instance() returns null does it
     * build a new one from the system info and a BookCollectionShadow. Either way, the base
     * style's current family seeds fontFamily.
     */
    public FontFamilyAdapter(List<String> mFont, Context context) {
        this.mFont = mFont;
        mLayoutInflater = LayoutInflater.from(context);
        mFBReaderApp = (FBReaderApp)FBReaderApp.Instance();
        if (mFBReaderApp == null) {
            mFBReaderApp = new FBReaderApp(Paths.systemInfo(context), new BookCollectionShadow());
        }
        fontFamily=mFBReaderApp.getTextView().getTextStyleCollection().getBaseStyle().FontFamilyOption.getValue();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_font_family, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final String font= mFont.get(position);
        holder.tvFamily.setText(font);
        // This is an exact, case-sensitive string match, so a list entry spelled differently from
        // the stored option value never gets the check mark.
        if(font.equals(fontFamily)){
            holder.ivSelect.setVisibility(View.VISIBLE);
        }else {
            holder.ivSelect.setVisibility(View.GONE);
        }
        holder.rvFont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFBReaderApp.getTextView().getTextStyleCollection().getBaseStyle().FontFamilyOption.setValue(font);
                // Resets and then repaints the page widget so the open page is drawn again in the
                // newly set family.
                mFBReaderApp.getViewWidget().reset();
                mFBReaderApp.getViewWidget().repaint();
                fontFamily=font;
                // Rebinds all rows rather than only the tapped one, because the row that was
                // checked before must also lose its check mark.
                notifyDataSetChanged();

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mFont == null ? 0 : mFont.size();
    }

    static class Holder extends RecyclerView.ViewHolder{

        private RelativeLayout rvFont;
        private TextView tvFamily;
        private ImageView ivSelect;

        public Holder(View itemView) {
            super(itemView);
            rvFont = (RelativeLayout)itemView.findViewById(R.id.font_rv);
            tvFamily = (TextView)itemView.findViewById(R.id.family_tv);
            ivSelect = (ImageView)itemView.findViewById(R.id.select_iv);

        }
    }
}
