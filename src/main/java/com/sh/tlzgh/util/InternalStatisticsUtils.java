package com.sh.tlzgh.util;

import com.orhanobut.logger.Logger;
import com.sh.tlzgh.App;
import com.sh.tlzgh.data.model.request.PostRequestTemplate;
import com.sh.tlzgh.data.source.remote.RetrofitUtils;

import org.json.JSONException;

import io.reactivex.schedulers.Schedulers;
import okhttp3.RequestBody;

/**
 * The union's own usage log: each visit of a page or feature is posted to
 * POST api2/AccountApi/OperationLog_App (OperationWindow = the label, informationID = the item id,
 * the member's uid). Posting is fire-and-forget; failures are only logged.
 */
public class InternalStatisticsUtils {

    public static void statisticEvent(String label) {
        statisticEventWithID(label, "");
    }

    public static void statisticEventWithID(String label, String id) {
        if (App.getInstance() == null) {
            return;
        }
        RequestBody body;
        try {
            body = PostRequestTemplate.getUploadLogParams(label, id == null ? "" : id);
        } catch (JSONException e) {
            Logger.e("statistic params failed: " + e.getMessage());
            return;
        }
        RetrofitUtils.getInstance().getApiService().uploadLog(body)
                .subscribeOn(Schedulers.io())
                .subscribe(response -> Logger.d("statistic " + label + " -> " + response.return_code),
                        throwable -> Logger.e("statistic " + label + " failed: " + throwable.getMessage()));
    }
}
