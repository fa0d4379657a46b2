package com.valviria.zdbooklibrary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sh.tlzgh.App;
import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.data.model.response.LoginResponse;
import com.sh.tlzgh.frame.Ui;
import com.sh.tlzgh.util.CommonUtils;
import com.sh.tlzgh.util.SharedPreferencesManager;
import com.valviria.zdbooklibrary.ui.activity.EnterActivity;
import com.valviria.zdbooklibrary.ui.activity.MainActivity;
import com.valviria.zdbooklibrary.ui.fragment.second.BookShelfFragment;

import org.robolectric.Robolectric;

import unionserver.UnionServer;

/**
 * Opening the book library as the app does: a union member of the stand-in's seed is logged in to
 * the union app (after the privacy consent, so the library's SDK is started), the app's e-book
 * entry (CommonUtils.toBookPage) starts EnterActivity, whose third-party login hands on to the
 * library's MainActivity.
 */
public final class Library {
    private Library() {
    }

    /** The stand-in's row of the library member with that ServerId (501 is 阿伟), or null. */
    public static JsonObject libraryMember(UnionServer server, int serverId) {
        for (JsonElement m : server.store().list("library_members")) {
            if (m.getAsJsonObject().get("ServerId").getAsInt() == serverId) {
                return m.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Logs the seeded union member in (the way LoginActivity leaves a login), gives the privacy
     * consent and the storage permission that EnterActivity asks for.
     */
    public static LoginResponse.LoginInfo logIn(UnionServer server, long uid) throws ReflectiveOperationException {
        // A new process has a new EventBus: the screens of an earlier test must not take this one's events.
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        JsonObject member = null;
        for (JsonElement m : server.store().list("members")) {
            if (m.getAsJsonObject().get("uid").getAsLong() == uid) {
                member = m.getAsJsonObject();
            }
        }
        LoginResponse.LoginInfo info = new LoginResponse.LoginInfo();
        info.uid = uid;
        info.mobile = member.get("mobile").getAsString();
        info.realname = member.get("realname").getAsString();
        info.tonken = server.store().login(member);
        App app = App.getInstance();
        SharedPreferencesManager.put(app, "sp_key_login_info", new Gson().toJson(info));
        app.setLoginInfo(info);
        SharedPreferencesManager.put(app, App.xxKey, true);
        app.initAllSdk();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return info;
    }

    /** The intent with which the app's e-book entry starts the library. */
    public static Intent entry() {
        CommonUtils.toBookPage(App.getInstance());
        return shadowOf(App.getInstance()).getNextStartedActivity();
    }

    /** Starts EnterActivity with the intent and waits for it to start the library's MainActivity. */
    public static Intent enter(Intent intent) throws InterruptedException {
        EnterActivity enter = Robolectric.buildActivity(EnterActivity.class, intent).setup().get();
        Intent[] next = new Intent[1];
        TestSupport.waitFor(() -> (next[0] = shadowOf(enter).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** The library opened by the seeded union member uid, logged in: its MainActivity, started. */
    public static MainActivity open(UnionServer server, long uid) throws Exception {
        logIn(server, uid);
        return Robolectric.buildActivity(MainActivity.class, enter(entry())).setup().get();
    }

    /** The 书架 tab tapped: the shelf's list, once shown. */
    public static RecyclerView shelf(MainActivity library) throws InterruptedException {
        Ui.tap(library.getWindow().getDecorView(), "书架");
        BookShelfFragment[] shelf = new BookShelfFragment[1];
        TestSupport.waitFor(() -> (shelf[0] = fragment(library.getSupportFragmentManager(), BookShelfFragment.class)) != null
                && shelf[0].getView() != null);
        return shelf[0].getView().findViewById(R.id.recyclerView);
    }

    /** The list of the library screen of that class, once it shows the text. */
    public static RecyclerView shown(MainActivity library, Class<? extends Fragment> type, String text) throws InterruptedException {
        RecyclerView[] list = new RecyclerView[1];
        TestSupport.waitFor(() -> {
            Fragment shown = fragment(library.getSupportFragmentManager(), type);
            list[0] = shown == null || shown.getView() == null ? null : shown.getView().findViewById(R.id.recyclerView);
            return list[0] != null && Ui.withText(list[0], text) != null;
        });
        return list[0];
    }

    /** The fragment of that class that the activity shows, at any depth (the library nests its tabs). */
    public static <T extends Fragment> T fragment(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T child = f.getHost() == null ? null : fragment(f.getChildFragmentManager(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }
}
