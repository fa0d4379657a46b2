/*
 * Copies the member's collected recordings from the server into the local voice database, and
 * sends collect or un-collect requests. syncVoiceFromServer chains the book-list request with one
 * detail request per book on an io thread. It gathers everything into a single
 * MyCollectAudioDownloadModel and stores it only when every request succeeded. collectVoice and
 * cancelCollectVoice share one subscription path that reports to a VoiceCollectControlListener on
 * the main thread. After a successful change, that path starts a fresh sync.
 */
package com.valviria.booklibrarymvp.voice;

import android.content.Context;
import android.util.Log;

import com.valviria.booklibrarymvp.database.VoiceCollectDatabase;
import com.valviria.booklibrarymvp.model.ReadActivityModel;
import com.valviria.booklibrarymvp.model.bean.ApiResponseBean;
import com.valviria.booklibrarymvp.model.bean.MyCollectAudioDownloadModel;
import com.valviria.booklibrarymvp.model.bean.MyReadVoiceBook;
import com.valviria.booklibrarymvp.model.bean.MyReadVoiceList;
import com.valviria.booklibrarymvp.utils.BLUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Keeps the member's collected recordings on the device: syncVoiceFromServer fetches the books
 * ("MyCollectAudio") and each book's recordings ("MyCollectAudioDetail"), stores them in the
 * voice database and marks it done (setting has_download_collect_voice = 1).
 */
public class VoiceCollectControl {
    private final Context context;
    private final ReadActivityModel model;

    public VoiceCollectControl(Context context) {
        // Only the application context is kept, so requests and the database singleton, which can
        // outlive a screen, hold no activity.
        this.context = context.getApplicationContext();
        this.model = new ReadActivityModel(this.context);
    }

    public void syncVoiceFromServer(final int userId) {
        // A user id of 0 stops the sync before any request, so the stored flag is left as it was.
        if (userId == 0) {
            return;
        }
        model.getMyReadVoiceCollectList(userId)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<ApiResponseBean<List<MyReadVoiceBook>>, ObservableSource<MyCollectAudioDownloadModel>>() {
                    @Override
                    public ObservableSource<MyCollectAudioDownloadModel> apply(ApiResponseBean<List<MyReadVoiceBook>> books) {
                        // A missing or failed book list ends the chain empty, so the subscriber
                        // stores nothing and does not set the flag.
                        if (books == null || !books.isSuccess()) {
                            return Observable.empty();
                        }
                        MyCollectAudioDownloadModel result = new MyCollectAudioDownloadModel();
                        result.BookList = books.getData() == null ? new ArrayList<MyReadVoiceBook>() : books.getData();
                        result.DetailList = new ArrayList<>();
                        // Each book's recordings are fetched one after another with blockingFirst,
                        // which only works because this function runs on the io scheduler. For
                        // three books that is one list request plus three detail requests, in
                        // sequence.
                        for (MyReadVoiceBook book : result.BookList) {
                            ApiResponseBean<List<MyReadVoiceList.MyReadVoice>> voices =
                                    model.getMyReadVoiceCollectDetailList(userId, book.bookId).blockingFirst();
                            // One failed book aborts the whole sync instead of storing a partial
                            // set, so the database never gets books without their recordings.
                            if (voices == null || !voices.isSuccess()) {
                                return Observable.empty();
                            }
                            if (voices.getData() != null) {
                                result.DetailList.addAll(voices.getData());
                            }
                        }
                        return Observable.just(result);
                    }
                })
                .subscribe(new Consumer<MyCollectAudioDownloadModel>() {
                    @Override
                    public void accept(MyCollectAudioDownloadModel result) {
                        // No observeOn is set, so this runs on the io thread and the database
                        // write stays off the main thread. The flag is set only after StoreAllData
                        // returns.
                        VoiceCollectDatabase.getInstance(context).StoreAllData(result);
                        BLUtils.setIntValue(context, "has_download_collect_voice", 1);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Errors are only logged, and the flag stays unset.
                        Log.e("VoiceCollectControl", "sync failed: " + throwable.getMessage());
                    }
                });
    }

    /** Collects a recording on the server ("CollectProduct"); on success the device copy is synced again. */
    public void collectVoice(int userId, long voiceId, VoiceCollectControlListener listener) {
        subscribe(userId, model.collectVoice(userId, voiceId), listener);
    }

    /** Takes a recording out of the collection ("CancelCollectProduct"); on success the device copy is synced again. */
    public void cancelCollectVoice(int userId, long voiceId, VoiceCollectControlListener listener) {
        subscribe(userId, model.cancelCollectVoice(userId, voiceId), listener);
    }

    /**
     * Runs the collect or cancel call on io, delivers it on the main thread, and turns the reply
     * into the listener's success flag and message.
     */
    private void subscribe(final int userId, Observable<ApiResponseBean<Void>> call,
                           final VoiceCollectControlListener listener) {
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResponseBean<Void>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ApiResponseBean<Void> response) {
                        boolean success = response != null && response.isSuccess();
                        if (success) {
                            // After a successful change the whole collection is fetched again
                            // rather than patched locally. That sync runs on its own and does not
                            // delay the listener.
                            syncVoiceFromServer(userId);
                        }
                        // A null reply still goes to onNext, as false with a fixed server-error
                        // text; transport failures go to onError instead.
                        listener.onNext(success, response != null ? response.getMsg() : "服务端错误");
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError();
                    }

                    @Override
                    public void onComplete() {
                        listener.onComplete();
                    }
                });
    }

    /** Hears how a collect or cancel call ended: onNext with success and the server's message. */
    public interface VoiceCollectControlListener {
        void onNext(boolean success, String message);

        void onError();

        void onComplete();
    }
}
