package org.geometerplus.zlibrary.core.application;

import org.geometerplus.zlibrary.core.view.ZLViewWidget;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the FBReader engine (outside code, not rebuilt): the reader's one application
 * object. It keeps the actions and popup panels by id, shows one popup at a time, and holds the
 * widget the book is drawn in (set by the reader screen while it is open).
 */
public abstract class ZLApplication {
    private static ZLApplication ourInstance;

    public static ZLApplication Instance() {
        return ourInstance;
    }

    private final Map<String, ZLAction> myIdToActionMap = new HashMap<String, ZLAction>();
    private final Map<String, PopupPanel> myPopups = new HashMap<String, PopupPanel>();
    private volatile PopupPanel myActivePopup;
    private volatile ZLViewWidget myViewWidget;
    private volatile Runnable myCloseAction;

    protected ZLApplication() {
        ourInstance = this;
    }

    public final void addAction(String actionId, ZLAction action) {
        myIdToActionMap.put(actionId, action);
    }

    public final void runAction(String actionId, Object... params) {
        final ZLAction action = myIdToActionMap.get(actionId);
        if (action != null) {
            action.checkAndRun(params);
        }
    }

    /** The reader screen gives its drawing widget here, and null when it goes away. */
    public final void setViewWidget(ZLViewWidget widget) {
        myViewWidget = widget;
    }

    public final ZLViewWidget getViewWidget() {
        return myViewWidget;
    }

    /** What closeWindow() does: the reader screen sets it to finish itself. */
    public final void setCloseAction(Runnable closeAction) {
        myCloseAction = closeAction;
    }

    public void closeWindow() {
        hideActivePopup();
        final Runnable close = myCloseAction;
        if (close != null) {
            close.run();
        }
    }

    public final PopupPanel getActivePopup() {
        return myActivePopup;
    }

    public final PopupPanel getPopupById(String id) {
        return myPopups.get(id);
    }

    public final void showPopup(String id) {
        hideActivePopup();
        myActivePopup = myPopups.get(id);
        if (myActivePopup != null) {
            myActivePopup.show_();
        }
    }

    public final void hideActivePopup() {
        if (myActivePopup != null) {
            myActivePopup.hide_();
            myActivePopup = null;
        }
    }

    /** A thing the reader does, run by id. */
    public static abstract class ZLAction {
        public boolean isVisible() {
            return true;
        }

        public boolean isEnabled() {
            return isVisible();
        }

        public final boolean checkAndRun(Object... params) {
            if (isEnabled()) {
                run(params);
                return true;
            }
            return false;
        }

        protected abstract void run(Object... params);
    }

    /** A panel shown over the book; it registers itself with the application by its id. */
    public static abstract class PopupPanel {
        protected final ZLApplication Application;

        protected PopupPanel(ZLApplication application) {
            application.myPopups.put(getId(), this);
            Application = application;
        }

        public abstract String getId();

        protected abstract void update();

        protected abstract void show_();

        protected abstract void hide_();
    }
}
