/*
 * Inflates the book house layout and gives its enter button a click that hands the host activity
 * to CommonUtils.toBookPage.
 */
package com.sh.tlzgh.fragment.Wyxx;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sh.tlzgh.R;
import com.sh.tlzgh.base.BaseFragment;
import com.sh.tlzgh.util.CommonUtils;

/**
 * The workers' book house (职工书屋) tab of 我要学习: a button into the e-book library.
 */
public class ZgswFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.frag_zhi_gong_shu_wu, container, false);
        view.findViewById(R.id.zgsw_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is read at click time, when the fragment is attached and showing
                // the button.
                CommonUtils.toBookPage(getActivity());
            }
        });
        return view;
    }
}
