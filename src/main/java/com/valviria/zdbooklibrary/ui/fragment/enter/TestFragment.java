/*
 * Shows a location layout whose search area closes the hosting activity when tapped.
 */
package com.valviria.zdbooklibrary.ui.fragment.enter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valviria.zdbooklibrary.R;

public class TestFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_location, container, false);
        initView(view);
        return view;
    }

    /**
     * A tap ends the whole activity, not just this fragment, so control goes back to the screen
     * that started it.
     */
    private void initView(View view) {
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.search_library_ll);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
    }
}
