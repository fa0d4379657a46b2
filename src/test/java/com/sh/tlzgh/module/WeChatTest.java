/*
 * Makes WeChat present for its SDK. Before each test it installs a com.tencent.mm package carrying
 * the value read by reflection from the SDK's WX_APP_SIGNATURE field, and registers WeChatProvider
 * under the authority the SDK queries. Mini-program launches are then checked through the paths
 * and arguments recorded in asked. The pay test builds the intent WeChat would send to
 * WXPayEntryActivity and checks the stored result code. The Weibo test checks that the SDK action
 * resolves to WBShareActivity.
 */
package com.sh.tlzgh.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sh.tlzgh.App;
import com.sh.tlzgh.R;
import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.WBShareActivity;
import com.sh.tlzgh.frame.MainActivity;
import com.sh.tlzgh.frame.TestMember;
import com.sh.tlzgh.frame.Ui;
import com.sh.tlzgh.frame.fragment.AppNewHomeFragment;
import com.sh.tlzgh.util.SharedPreferencesManager;
import com.sh.tlzgh.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unionserver.UnionServer;

/**
 * WeChat through its served SDK: mini programs, the pay answer, and the Weibo
 * callback. WeChat itself is another program: the test installs it (its package, with the
 * signature the SDK checks, and its provider, which notes what it is asked) and speaks for it.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatTest {

    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    /** What WeChat was asked through its provider: the path and the arguments. */
    static final List<String> asked = new ArrayList<>();

    /** WeChat's provider, as far as the SDK's mini-program launch asks it. */
    public static class WeChatProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Records the path and arguments, and returns no cursor because the tests only check
            // what was asked.
            asked.add(uri.getPath() + " " + Arrays.toString(args));
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private final App app = (App) RuntimeEnvironment.getApplication();

    @Before
    public void installWeChat() throws Exception {
        asked.clear();
        // Reads the SDK's private static constant so the installed package carries exactly the
        // signature value the SDK holds.
        java.lang.reflect.Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[] {new Signature((String) signature.get(null))};
        // Installs into Robolectric's package manager so that package lookups by name find WeChat.
        shadowOf(app.getPackageManager()).installPackage(wechat);
        // Registers the provider under the authority string the SDK's launch queries, so those
        // queries reach WeChatProvider.
        Robolectric.setupContentProvider(WeChatProvider.class, "com.tencent.mm.sdk.comm.provider");
    }

    private static RecyclerView startHome() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = Ui.fragment(activity, AppNewHomeFragment.class).getView().findViewById(R.id.list);
        // 工会天地 showing marks the home list as loaded from the server.
        TestSupport.waitFor(() -> Ui.withText(list, "工会天地") != null);
        return list;
    }

    @Test
    public void theHomeButtonAndAShortcutOpenTheirMiniPrograms() throws Exception {
        UnionServer server = TestSupport.server();
        String token = TestMember.logIn(server).tonken;
        JsonArray chosen = new JsonArray();
        chosen.add("9");
        chosen.add("1");
        // Stores the chosen columns "9" and "1" on the member's record, so the home screen shows
        // them as shortcuts.
        server.store().memberByToken(token).add("app_columns", chosen);
        // Index 8 is expected to be 缘在高铁, and the assertion guards that. Its appmap then gets a
        // username and path so the shortcut launches that mini program.
        JsonObject tile = server.store().list("app_columns").get(8).getAsJsonObject();
        assertEquals("缘在高铁", tile.get("name").getAsString());
        tile.getAsJsonObject("appmap").addProperty("username", "gh_ticket_helper");
        tile.getAsJsonObject("appmap").addProperty("path", "pages/ticket/index");
        RecyclerView home = startHome();

        home.findViewById(R.id.main_action4_iv).performClick();
        Ui.tap(home, "缘在高铁");
        // The home button asks first, with the default mini program and path; the shortcut asks
        // second, with the values set above. The order in asked follows the taps.
        assertEquals(Arrays.asList(
                "/launchWXMiniprogram [YOUR_WECHAT_APP_ID, YOUR_MINI_PROGRAM_ID, pages/home/home?CHN=STZGJY, 0, ]",
                "/launchWXMiniprogram [YOUR_WECHAT_APP_ID, gh_ticket_helper, pages/ticket/index, 0, ]"), asked);
    }

    @Test
    public void aCollectiveAccountIsRefusedTheMiniProgram() throws Exception {
        UnionServer server = TestSupport.server();
        // Logs the collective account in through the SMS step, then finishes that screen; the home
        // screen is built separately afterwards.
        PointsTest.open(PointsTest.logInCollective(server), MainActivity.class).finish();
        RecyclerView home = startHome();
        home.findViewById(R.id.main_action4_iv).performClick();
        assertEquals("集体账号暂不支持此功能", ShadowToast.getTextOfLatestToast());
        // An empty record shows the refusal happened before any query to WeChat's provider.
        assertEquals(0, asked.size());
    }

    /** WeChat's answer to a payment, delivered to the app's pay callback as WeChat sends it. */
    private static Intent payAnswer(int errCode) throws Exception {
        // Builds the response and writes it into a bundle, as WeChat does when it sends an answer.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.prepayId = "wx201712170001";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        int sdkVersion = 638058496;
        // Adds the message extras read on the receiving side: SDK version, sending package,
        // content and a checksum. The checksum call takes the same content, version and package
        // that are put on the intent.
        return new Intent().setClassName(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class.getName())
                .putExtras(bundle)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"))
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token");
    }

    @Test
    public void weChatsPayAnswerIsKeptAndTheCallbackCloses() throws Exception {
        WXPayEntryActivity paid = PointsTest.open(payAnswer(BaseResp.ErrCode.ERR_OK), WXPayEntryActivity.class);
        assertTrue(paid.isFinishing());
        // The default 99 tells "never stored" apart from 0, the value for ERR_OK.
        assertEquals(0, (int) SharedPreferencesManager.get(app, "WX_PAY_CODE", 99));

        WXPayEntryActivity cancelled = PointsTest.open(payAnswer(BaseResp.ErrCode.ERR_USER_CANCEL), WXPayEntryActivity.class);
        assertTrue(cancelled.isFinishing());
        // The second answer overwrites the first, so the stored code follows the latest answer.
        assertEquals(BaseResp.ErrCode.ERR_USER_CANCEL, (int) SharedPreferencesManager.get(app, "WX_PAY_CODE", 99));
    }

    @Test
    public void theWeiboShareCallbackOpensAndCloses() {
        Intent fromWeibo = new Intent("com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY").setPackage(app.getPackageName());
        // Checks that the manifest routes the Weibo action to WBShareActivity before that screen
        // is started with an explicit class.
        assertEquals(WBShareActivity.class.getName(), app.getPackageManager().resolveActivity(fromWeibo, 0).activityInfo.name);
        assertTrue(PointsTest.open(fromWeibo.setClassName(app, WBShareActivity.class.getName()), WBShareActivity.class).isFinishing());
    }
}
