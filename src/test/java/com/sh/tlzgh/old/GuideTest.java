/*
 * Checks the two guide screens. The old guide's pager has three pages, whose pictures are compared
 * by resource id. Its last page's button starts login, finishes the guide and stores isFirst as
 * false; with a member cached, the same button starts the old main screen and sets the app's uid.
 * The new guide shows its first picture, and its title starts the new login and saves that guide
 * version as seen.
 */
package com.sh.tlzgh.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.jude.rollviewpager.RollPagerView;
import com.sh.tlzgh.App;
import com.sh.tlzgh.R;
import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.activity.GuideActivity;
import com.sh.tlzgh.activity.index.MainActivity;
import com.sh.tlzgh.activity.login.LoginActivity;
import com.sh.tlzgh.frame.FrameGuideActivity;
import com.sh.tlzgh.frame.Ui;
import com.sh.tlzgh.model.MemberInfo;
import com.sh.tlzgh.util.SharedPreferencesManager;
import com.sh.tlzgh.utils.CommonUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The two guides: their pictures, and where their last page leads. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    /**
     * Selects the page and idles, then returns the child laid out at position times the pager
     * width. If none matches, it falls back to the last child.
     */
    private static View page(ViewPager pager, int position) {
        pager.setCurrentItem(position);
        Ui.idle(10);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // isViewFromObject(child, child) holds when the adapter uses each page view as its own
            // key.
            if (pager.getAdapter().isViewFromObject(child, child) && child.getLeft() == position * pager.getWidth()) {
                return child;
            }
        }
        return pager.getChildAt(pager.getChildCount() - 1);
    }

    @Test
    public void theOldGuideShowsItsThreePicturesAndItsButtonLeadsToLoginThenToTheOldMainScreen() throws Exception {
        TestSupport.server();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = ((RollPagerView) guide.findViewById(R.id.guide_page_view)).getViewPager();
        assertEquals(3, pager.getAdapter().getCount());
        int[] pictures = {R.mipmap.guide_page_one, R.mipmap.guide_page_two, R.mipmap.guide_page_three};
        for (int i = 0; i < pictures.length; i++) {
            ImageView picture = page(pager, i).findViewById(R.id.guide_item_img);
            // Pictures are matched by the resource each drawable was created from, checked page by
            // page.
            assertEquals(pictures[i], shadowOf(picture.getDrawable()).getCreatedFromResId());
        }
        ImageView start = page(pager, 2).findViewById(R.id.guide_item_btn);
        assertEquals(View.VISIBLE, start.getVisibility());
        assertEquals(R.mipmap.guide_enter, shadowOf(start.getDrawable()).getCreatedFromResId());
        start.performClick();
        Ui.started(guide, LoginActivity.class);
        assertTrue(guide.isFinishing());
        assertEquals("false", CommonUtils.getAcache().getAsString("isFirst"));

        // With a user of uid 1001 cached, the same last-page button leads to the main screen
        // instead of login.
        MemberInfo member = new MemberInfo();
        member.setUid("1001");
        CommonUtils.getAcache().put("user", member);
        GuideActivity again = Robolectric.buildActivity(GuideActivity.class).setup().get();
        page(((RollPagerView) again.findViewById(R.id.guide_page_view)).getViewPager(), 2).findViewById(R.id.guide_item_btn).performClick();
        Ui.started(again, MainActivity.class);
        assertEquals("1001", App.getInstance().getUid());
    }

    @Test
    public void theNewGuidesLastPageKeepsThatItWasSeenAndLeadsToLogin() throws Exception {
        FrameGuideActivity guide = Robolectric.buildActivity(FrameGuideActivity.class).setup().get();
        ImageView picture = guide.findViewById(R.id.image);
        assertEquals(R.mipmap.guide1, shadowOf(picture.getDrawable()).getCreatedFromResId());
        guide.findViewById(R.id.title).performClick();
        Ui.started(guide, com.sh.tlzgh.login.LoginActivity.class);
        // The seen flag is kept under a key naming the guide version and read back with false as
        // the default.
        assertEquals(true, SharedPreferencesManager.get(guide, "guide_version_3.1.4", false));
    }
}
