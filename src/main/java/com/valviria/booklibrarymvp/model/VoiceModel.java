package com.valviria.booklibrarymvp.model;

import com.valviria.booklibrarymvp.model.bean.ApiResponseBean;
import com.valviria.booklibrarymvp.model.bean.Qiniu;
import com.valviria.booklibrarymvp.model.service.ApiManager;
import com.valviria.booklibrarymvp.model.service.ApiRxJava;

import io.reactivex.Observable;

/**
 * Server calls for a member's paragraph recordings: the Qiniu token a new recording is uploaded
 * with ("GetUploadVoiceToken"), which also tells the server the recording's book, paragraph,
 * voice type, length in seconds, file name and place.
 */
public class VoiceModel {
    private final ApiRxJava api;

    public VoiceModel() {
        api = ApiManager.create(ApiRxJava.class);
    }

    public Observable<ApiResponseBean<Qiniu>> GetUploadVoiceToken(int bookId, int userId, int paragraphIndex,
                                                                  String voiceType, int seconds,
                                                                  String fileName, int index) {
        return api.getUploadVoiceToken(
                "GetUploadVoiceToken",
                bookId,
                userId,
                paragraphIndex,
                voiceType,
                seconds,
                fileName,
                index,
                "android");
    }
}
