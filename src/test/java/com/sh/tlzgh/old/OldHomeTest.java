/*
 * Logs in on the old login screen, first with a wrong password and then the right one. It checks
 * that the member lands in the App and in the cache. The test then opens the old home. It waits
 * for its news, the unread flag, the guide cache and the splash picture, and checks where each
 * entry leads. Last, it searches: first with no text, then a term with two results, then a term
 * with none, which must empty the earlier rows.
 */
package com.sh.tlzgh.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.sh.tlzgh.App;
import com.sh.tlzgh.R;
import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.activity.InformationSearchActivity;
import com.sh.tlzgh.activity.fourCore.WygzActivity;
import com.sh.tlzgh.activity.index.MainActivity;
import com.sh.tlzgh.activity.login.LoginActivity;
import com.sh.tlzgh.activity.my.MyMessageActivity;
import com.sh.tlzgh.activity.tenCore.XscActivity;
import com.sh.tlzgh.base.NewsActivity;
import com.sh.tlzgh.frame.Ui;
import com.sh.tlzgh.utils.CommonUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The old login, the old home it leads to, and the information search. */
@RunWith(RobolectricTestRunner.class)
public class OldHomeTest {

    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    @Test
    public void aMemberLogsInOnTheOldLoginAndUsesTheOldHomeAndItsSearch() throws Exception {
        TestSupport.server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Old.type(login, R.id.et_phoneNumber, "13800000001");
        Old.type(login, R.id.et_password, "wrong-password");
        Old.tap(login.findViewById(R.id.btn_login));
        // A wrong password is answered with a toast; nothing is stored.
        TestSupport.waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        Old.type(login, R.id.et_password, "Union2024");
        Old.tap(login.findViewById(R.id.btn_login));
        // Login finishes asynchronously, so the test waits for the member info before checking
        // that MainActivity was started.
        TestSupport.waitFor(() -> App.getInstance().getMemberInfo() != null);
        Ui.started(login, MainActivity.class);
        assertEquals("1001", App.getInstance().getUid());
        assertEquals("张伟", App.getInstance().getMemberInfo().getReal_name());
        assertNotNull(CommonUtils.getAcache().getAsObject("user"));

        // A fresh main screen is built, since the one login started is only recorded as an intent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = main.findViewById(R.id.old_main_container);
        TestSupport.waitFor(() -> Ui.withText(home, "沪宁线路职工迎战寒潮") != null);
        assertNotNull(Ui.withText(home, "新视窗"));
        // The unread-message flag shows once the home has fetched the message count.
        TestSupport.waitFor(() -> main.findViewById(R.id.main_message_flag).getVisibility() == View.VISIBLE);
        TestSupport.waitFor(() -> CommonUtils.getAcache().getAsJSONArray("guideCache") != null);
        // The guide cache is expected to hold three entries.
        assertEquals(3, CommonUtils.getAcache().getAsJSONArray("guideCache").length());
        TestSupport.waitFor(() -> CommonUtils.getAcache().getAsBitmap("splashImg") != null); // the splash picture came

        Ui.tap(home, "沪宁线路职工迎战寒潮");
        Intent news = Ui.started(main, NewsActivity.class);
        // A home news row opens NewsActivity with its article's code.
        assertEquals("20101", news.getStringExtra("code"));
        Old.tapItem((GridView) main.findViewById(R.id.one_gv), "新视窗");
        Ui.started(main, XscActivity.class);
        Old.tapItem((GridView) main.findViewById(R.id.two_gv), "我要关注");
        Ui.started(main, WygzActivity.class);
        // Both title buttons show a placeholder picture with their word over it.
        Old.picture(main.findViewById(R.id.main_message), "消息");
        Old.picture(main.findViewById(R.id.main_search), "搜索");
        Old.tap(main.findViewById(R.id.main_message));
        Ui.started(main, MyMessageActivity.class);
        // Opening the messages hides the unread flag.
        assertEquals(View.GONE, main.findViewById(R.id.main_message_flag).getVisibility());
        Old.tap(main.findViewById(R.id.main_search));
        Intent toSearch = Ui.started(main, InformationSearchActivity.class);

        InformationSearchActivity search = Robolectric.buildActivity(InformationSearchActivity.class, toSearch).setup().get();
        // An empty search is refused with a toast.
        Old.tap(search.findViewById(R.id.tv));
        assertEquals("请输入搜索内容!", ShadowToast.getTextOfLatestToast());
        Old.type(search, R.id.search_content, "上海站工会");
        Old.tap(search.findViewById(R.id.tv));
        RecyclerView results = search.findViewById(R.id.search_list_view);
        TestSupport.waitFor(() -> results.getAdapter() != null);
        // Exactly two articles match "上海站工会".
        assertEquals(2, results.getAdapter().getItemCount());
        assertTrue(Ui.shows(results, "上海站工会职工之家揭牌"));
        Ui.tap(results, "上海站工会职工之家揭牌");
        assertEquals("7101", Ui.started(search, NewsActivity.class).getStringExtra("code"));
        Old.type(search, R.id.search_content, "没有这样的新闻");
        Old.tap(search.findViewById(R.id.tv));
        // A search with no results answers "已加载全部".
        TestSupport.waitFor(() -> "已加载全部".equals(ShadowToast.getTextOfLatestToast()));
        Ui.idle(10);
        assertEquals(0, results.getChildCount()); // the first search's rows are gone
    }
}
