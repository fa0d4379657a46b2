/*
 * Pages a list of strings into a ViewPager through ViewPagerUtils, with an "n/total" counter. It
 * closes on a tap on the background layout or on a page. onCreate wires the views and listeners,
 * and initShowPreData fills the pager. initShowPreData must come after show, since the views are
 * created in onCreate.
 */
package com.sh.tlzgh.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.sh.tlzgh.R;
import com.sh.tlzgh.util.ViewPagerUtils;
import com.sh.tlzgh.util.ViewUtils;

import java.util.List;

public class PreviewDialog extends Dialog {
    private Context context;
    private ConstraintLayout showPreCl;
    private TextView showPreHintNumTv;
    private ViewPager showPreVp;
    ViewPagerUtils viewPagerUtils;

    public PreviewDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_preview_layout);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        showPreCl = (ConstraintLayout) findViewById(R.id.show_pre_cl);
        showPreHintNumTv = (TextView) findViewById(R.id.show_pre_hint_num_tv);
        showPreVp = (ViewPager) findViewById(R.id.show_pre_vp);

        showPreCl.setOnClickListener(view -> dismiss());
        viewPagerUtils = new ViewPagerUtils();
        showPreVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based, so page 0 of 3 reads "1/3". The total comes from the
                // adapter, which initShowPreData must have set before any page change.
                showPreHintNumTv.setText((position + 1) + "/" + showPreVp.getAdapter().getCount());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        ViewUtils.fillToShow(PreviewDialog.this);
    }

    public void initShowPreData(List<String> list, int pos) {
        try {
            viewPagerUtils.initShowVp(context, list, showPreVp, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            // The counter is set here because setCurrentItem does not fire onPageSelected when pos
            // equals the current page, such as pos 0. Example: pos 2 of 5 shows "3/5".
            showPreVp.setCurrentItem(pos);
            showPreHintNumTv.setText((pos + 1) + "/" + list.size());
        } catch (Exception e) {
            Log.e("PreviewDialog", "initShowPreData failed", e);

        }
    }
}
