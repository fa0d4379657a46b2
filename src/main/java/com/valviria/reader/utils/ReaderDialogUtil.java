/*
 * Builds a complaint popup for one object by giving DialogUtil a listener; each of the five choice
 * callbacks passes the same serverId, objectId, objectType and success text to
 * Util.complainObjectSimple with its own int code from 1 to 5.
 */
package com.valviria.reader.utils;

import android.app.Activity;
import android.widget.PopupWindow;

import com.valviria.booklibrarymvp.utils.DialogUtil;

import org.geometerplus.android.fbreader.valviria.util.Util;

public class ReaderDialogUtil {
    /**
     * The anonymous listener captures all four arguments, so they are fixed when the popup is
     * built.
     */
    public static PopupWindow makeComplainPopupWindow(Activity activity, final int serverId, final long objectId, final int objectType, final String sucessText) {
        return DialogUtil.makeComplainPopupWindow(activity, new DialogUtil.ComplainPopupListener() {
            // Left empty, so cancelling sends no complaint.
            @Override
            public void CancelClicked() {

            }

            @Override
            public void SheQingClicked() {
                // Codes 1 to 5 follow the order of these callbacks, so changing one changes what
                // complainObjectSimple receives for that choice.
                Util.complainObjectSimple(serverId, objectId, objectType, 1, sucessText);
            }

            @Override
            public void QiZhaClicked() {
                Util.complainObjectSimple(serverId, objectId, objectType, 2, sucessText);
            }

            @Override
            public void ADClicked() {
                Util.complainObjectSimple(serverId, objectId, objectType, 3, sucessText);
            }

            @Override
            public void FDClicked() {
                Util.complainObjectSimple(serverId, objectId, objectType, 4, sucessText);
            }

            @Override
            public void OtherClicked() {
                Util.complainObjectSimple(serverId, objectId, objectType, 5, sucessText);
            }
        });
    }
    
}
