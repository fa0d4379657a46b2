package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the AMap search SDK (geocoding is AMap's web service, which is not reachable here):
 * getFromLocationAsyn records the question (see getAskedQueries) and answers it as the SDK does
 * when the service cannot be reached: no result, code 1804 (network error).
 */
public class GeocodeSearch {

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    public static final int CODE_NETWORK_ERROR = 1804;
    private static final List<RegeocodeQuery> ASKED = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        synchronized (ASKED) {
            ASKED.add(query);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(null, CODE_NETWORK_ERROR);
                }
            }
        });
    }

    /** The reverse-geocode questions asked so far, oldest first. */
    public static List<RegeocodeQuery> getAskedQueries() {
        synchronized (ASKED) {
            return Collections.unmodifiableList(new ArrayList<>(ASKED));
        }
    }
}
