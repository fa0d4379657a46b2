/*
 * Checks the application that Robolectric creates from the manifest before and after the privacy
 * consent. Before consent, push has no registration ID, the location client has no privacy
 * agreement and the network library holds some other application. After the consent flag is stored
 * and initAllSdk runs, all three point at this application. Each test starts as a new process of
 * the app through the NewProcess rule.
 */
package com.sh.tlzgh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.amap.api.location.AMapLocationClient;
import com.sh.tlzgh.util.SharedPreferencesManager;
import com.valviria.booklibrarymvp.RxRetrofitApp;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

/** The application as the manifest starts it, before and after the privacy consent. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Resets the libraries' once-per-process state before each test, so the SDK start in one test
     * does not carry into the next.
     */
    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    private App app;

    @Before
    public void setUp() throws Exception {
        // Robolectric has already created the manifest's application class, so this cast holds
        // only while the manifest names App.
        app = (App) RuntimeEnvironment.getApplication();
    }

    @Test
    public void beforeConsentNoSdkStarts() {
        assertSame(app, App.getInstance());
        // An empty registration ID means the push library has not registered.
        assertEquals("", JPushInterface.getRegistrationID(app));
        assertFalse(AMapLocationClient.isPrivacyAgreed(app));
        assertNotSame(app, RxRetrofitApp.getApplication());
    }

    @Test
    public void afterConsentTheSdksStart() {
        // Storing the flag starts nothing by itself; initAllSdk is called directly afterwards, and
        // that call starts the libraries.
        SharedPreferencesManager.put(app, App.xxKey, true);
        app.initAllSdk();
        assertFalse(JPushInterface.getRegistrationID(app).isEmpty());
        assertTrue(AMapLocationClient.isPrivacyAgreed(app));
        assertSame(app, RxRetrofitApp.getApplication());
    }
}
