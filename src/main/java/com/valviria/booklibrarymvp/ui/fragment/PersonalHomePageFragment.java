package com.valviria.booklibrarymvp.ui.fragment;

import android.os.Bundle;

import com.valviria.zdbooklibrary.ui.fragment.third.child.MyPersonalHomePageFragment;

/**
 * A reader's home page (their recordings and books), as the reader side and the wrapper screen
 * open it: the library's MyPersonalHomePageFragment, arguments userId (the viewer), targetId
 * (whose page) and fragmentPageIndex.
 */
public class PersonalHomePageFragment extends MyPersonalHomePageFragment {

    public static PersonalHomePageFragment newInstance(int userId, int targetId, int fragmentPageIndex) {
        Bundle args = new Bundle();
        args.putInt("userId", userId);
        args.putInt("targetId", targetId);
        args.putInt("fragmentPageIndex", fragmentPageIndex);
        return newInstance(args);
    }

    public static PersonalHomePageFragment newInstance(Bundle args) {
        PersonalHomePageFragment fragment = new PersonalHomePageFragment();
        fragment.setArguments(args == null ? new Bundle() : args);
        return fragment;
    }
}
