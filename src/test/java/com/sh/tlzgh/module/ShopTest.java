/*
 * Opens the member shop the way a member does. It builds the main screen so the page links are
 * fetched, opens the news hub at the service station tab and taps 会员惠购. It then takes the web
 * address that ShoppingActivity passes to the viewer. page fetches that address from the test
 * server so the shop's answer can be read. One test checks a member is welcomed and that a link
 * with a wrong sign is refused; the other checks that a collective account is turned away.
 */
package com.sh.tlzgh.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.frame.MainActivity;
import com.sh.tlzgh.frame.Ui;
import com.sh.tlzgh.module.shopping.ShoppingActivity;
import com.sh.tlzgh.news.NewsHomeActivity;
import com.sh.tlzgh.news.fragment.ServiceStationFragment;
import com.sh.tlzgh.util.AppUrlsUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import unionserver.UnionServer;

/** The member shop, opened from the service station and signed in with the member's shop keys. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    /** From the main screen (which reads the page links), taps 会员惠购 on the service station; gives the shop's address. */
    private static String openShop(Intent main) throws Exception {
        PointsTest.open(main, MainActivity.class);
        // The shop link is read from AppUrlsUtils and stays empty until the main screen's request
        // has filled it, so tapping earlier would give no address.
        TestSupport.waitFor(() -> !AppUrlsUtils.getHYHGUrl(RuntimeEnvironment.getApplication()).isEmpty());
        NewsHomeActivity hub = PointsTest.open(new Intent().putExtra(NewsHomeActivity.EXTRA_INIT_POSITION,
                NewsHomeActivity.TYPE_POSITION_SERVICE_STATION), NewsHomeActivity.class);
        View station = Ui.fragment(hub, ServiceStationFragment.class).getView();
        TestSupport.waitFor(() -> Ui.withText(station, "会员惠购") != null);
        Ui.tap(station, "会员惠购");
        ShoppingActivity shop = PointsTest.open(Ui.started(hub, ShoppingActivity.class), ShoppingActivity.class);
        // ShoppingActivity only forwards: it starts the viewer and finishes right away, so the
        // viewer intent is read from its started queue.
        assertTrue(shop.isFinishing());
        Intent viewer = org.robolectric.Shadows.shadowOf(shop).getNextStartedActivity();
        assertEquals("会员惠购", viewer.getStringExtra("extra_title"));
        return viewer.getStringExtra("extra_url");
    }

    /** The page the web view shows for the address: the shop's server is the stand-in (whose HTTP server takes braces only escaped). */
    public static String page(UnionServer server, String url) throws Exception {
        String path = url.substring("http://mall.shop.example/".length()).replace("{", "%7B").replace("}", "%7D");
        try (InputStream in = new URL(server.url() + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void theShopOpensWithTheMemberSignedIn() throws Exception {
        UnionServer server = TestSupport.server();
        String url = openShop(PointsTest.logIn("13800000001", "Union2024"));

        Uri address = Uri.parse(url);
        assertEquals("/wap/index.html", address.getPath());
        // Only the length of the signature is checked, not its value.
        assertTrue(address.getQueryParameter("sign").length() > 100);
        assertTrue(page(server, url).contains("欢迎您，张伟"));

        // Rebuilds the same link with accessKey, uid and timestamp kept and sign set to the
        // accessKey value, so the sign is the only wrong part.
        String otherSign = address.getQueryParameter("accessKey");
        String forged = address.buildUpon().clearQuery().appendQueryParameter("accessKey", address.getQueryParameter("accessKey"))
                .appendQueryParameter("uid", address.getQueryParameter("uid"))
                .appendQueryParameter("timestamp", address.getQueryParameter("timestamp"))
                .appendQueryParameter("sign", otherSign).build().toString();
        // With that sign the shop page answers with its auto-login failure text instead of the
        // welcome.
        assertTrue(page(server, forged).contains("自动登录失败"));
    }

    @Test
    public void aCollectiveAccountIsRefusedByTheShop() throws Exception {
        UnionServer server = TestSupport.server();
        assertTrue(page(server, openShop(PointsTest.logInCollective(server))).contains("集体账户不能登录会员惠购"));
    }
}
