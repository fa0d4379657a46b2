/*
 * Pages through four tabs of the user's recorded voice entries. Each tab is a
 * MyReadVoiceListPagerFragment built from the user id, book id and tab position. Tabs 1 to 3 show
 * an icon in place of their title's first character.
 */
package com.valviria.zdbooklibrary.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.ui.fragment.third.child.myreadvoice.MyReadVoiceListPagerFragment;

/**
 * 我的朗读播客的Adapter
 */
public class MyReadVoiceListFragmentAdapter extends FragmentPagerAdapter {

    private long bookId;

    private int userId;

    private Context context;

    /**
     * The titles of tabs 1 to 3 start with a space, which getPageTitle covers with an icon. Tab 0
     * has no icon and shows its text whole.
     */
    private String[] tabTitle = {"全部", " 已通过", " 待审查", " 未通过"};

    public MyReadVoiceListFragmentAdapter(FragmentManager fm, Context context,
                                          int userId, long bookId){

        super(fm);

        this.context = context;
        this.userId = userId;
        this.bookId = bookId;
    }

    @Override
    public int getCount() {
        // The page count follows the length of tabTitle, while getPageTitle has icons only for
        // positions 1 to 3.
        return tabTitle.length;
    }

    @Override
    public Fragment getItem(int position) {

        return MyReadVoiceListPagerFragment.newInstance(userId, bookId, position);
    }

    @Override
    public CharSequence getPageTitle(int position) {

        Drawable drawable = null;

        switch (position){

            case 0:
                break;

            case 1:
                drawable = ContextCompat.getDrawable(context, R.drawable.icon_ytg_g);
                break;

            case 2:

                drawable = ContextCompat.getDrawable(context, R.drawable.icon_dsh_g);
                break;

            case 3:
                drawable = ContextCompat.getDrawable(context, R.drawable.icon_wtg_g);
                break;
        }

        SpannableString spannableString = new SpannableString(tabTitle[position]);

        if (drawable != null) {

            // An ImageSpan draws within the drawable's bounds, so they are set to the icon's
            // natural size first.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            ImageSpan span = new ImageSpan(drawable,ImageSpan.ALIGN_BOTTOM);
            // The span over characters 0 to 1 replaces only the leading space, so " 已通过" shows as
            // the icon followed by the text.
            spannableString.setSpan(span,0,1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }
}
