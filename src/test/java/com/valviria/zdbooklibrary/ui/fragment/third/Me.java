package com.valviria.zdbooklibrary.ui.fragment.third;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.frame.Ui;
import com.valviria.booklibrarymvp.ui.myview.BottomBar;
import com.valviria.zdbooklibrary.Library;
import com.valviria.zdbooklibrary.ui.activity.MainActivity;

import unionserver.UnionServer;

/**
 * The library's me tab as a member reaches it: the library opened from the union app by the seeded
 * member 阿伟 (uid 1001, library member 501), then its 我的 tab; and the screens its rows start.
 */
public final class Me {
    public static final int MEMBER = 501;

    private Me() {
    }

    /** The library opened by 阿伟, on its me tab. */
    public static MainActivity open(UnionServer server) throws Exception {
        MainActivity library = Library.open(server, 1001);
        Ui.tap(Ui.ofType(library.getWindow().getDecorView(), BottomBar.class), "我的");
        return library;
    }

    /** The me tab's list. */
    public static RecyclerView tab(MainActivity library) throws InterruptedException {
        return Ui.ofType(screen(library, ThirdTabFragment.class).getView(), RecyclerView.class);
    }

    /** Taps the me tab's row (or a row of the screen on top) and returns the screen it starts. */
    public static <T extends Fragment> T row(MainActivity library, String row, Class<T> screen) throws InterruptedException {
        RecyclerView list = tab(library);
        Ui.scrollTo(list, row);
        Ui.tap(list, row);
        return screen(library, screen);
    }

    /** The screen of that class, once it shows. */
    public static <T extends Fragment> T screen(MainActivity library, Class<T> type) throws InterruptedException {
        Fragment[] found = new Fragment[1];
        TestSupport.waitFor(() -> (found[0] = find(library.getSupportFragmentManager().getFragments(), type)) != null
                && found[0].getView() != null);
        return type.cast(found[0]);
    }

    private static Fragment find(java.util.List<Fragment> fragments, Class<?> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f) && !f.isHidden()) {
                return f;
            }
            Fragment child = f.isAdded() ? find(f.getChildFragmentManager().getFragments(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** Runs the app, its frames too (lists lay out their rows in them), until the condition holds. */
    public static void until(java.util.function.BooleanSupplier condition) throws InterruptedException {
        TestSupport.waitFor(() -> {
            Ui.idle(20);
            return condition.getAsBoolean();
        });
    }

    /** The view under root with the text, which must show. */
    public static View text(View root, String text) {
        View view = Ui.withText(root, text);
        org.junit.Assert.assertNotNull("nothing shows " + text, view);
        return view;
    }
}
