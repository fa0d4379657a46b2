/*
 * Fetches a member's read-aloud summary off the main thread and shows it as a header row followed
 * by one row per book. The constructor binds a MultiTypeAdapter to the items list and registers
 * one row adapter for BookReadDetail and one for BookReadDetail.BookReadCount, so each entry's
 * class picks its row. getMyReadVoice refills that list from the response and tells the adapter to
 * redraw. onDestroyView disposes any pending request and drops the view, after which callbacks
 * return early.
 */
package com.valviria.zdbooklibrary.mvp.presenter;

import android.content.Context;

import com.valviria.booklibrarymvp.model.ReadActivityModel;
import com.valviria.booklibrarymvp.model.bean.ApiResponseBean;
import com.valviria.booklibrarymvp.model.bean.BookReadDetail;
import com.valviria.booklibrarymvp.ui.adapter.multitype.MultiTypeAdapter;
import com.valviria.zdbooklibrary.mvp.view.VoiceActivityDetailView;
import com.valviria.zdbooklibrary.ui.adapter.provider.MyReadVoiceHeaderItemAdapter;
import com.valviria.zdbooklibrary.ui.adapter.provider.MyReadVoiceItemAdapter;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The member's read-aloud summary ("MyReadAloud"): a header with the totals, then one row per
 * book with its recordings. items is the adapter's list, changed in place.
 */
public class MyReadVoiceFragmentPresenter {
    private VoiceActivityDetailView view;
    private ReadActivityModel model;
    /**
     * Set in onSubscribe so onDestroyView can cancel a request still in flight; it is null before
     * the first request and after onDestroyView.
     */
    private Disposable disposable;
    /**
     * Handed to the adapter in the constructor and never reassigned, so every load clears and
     * refills this same list in place.
     */
    private final List<Object> items = new ArrayList<>();
    private final MultiTypeAdapter multiTypeAdapter;

    public MyReadVoiceFragmentPresenter(Context context, VoiceActivityDetailView view) {
        this.view = view;
        model = new ReadActivityModel(context);
        multiTypeAdapter = new MultiTypeAdapter(items);
        multiTypeAdapter.register(BookReadDetail.class, new MyReadVoiceHeaderItemAdapter());
        multiTypeAdapter.register(BookReadDetail.BookReadCount.class, new MyReadVoiceItemAdapter());
        view.setAdapter(multiTypeAdapter);
    }

    public void getMyReadVoice(int userId) {
        // Returns without requesting once onDestroyView has cleared the view, so the nulled model
        // is never reached.
        if (view == null) {
            return;
        }
        view.showLoadingView();
        // The request runs on the io scheduler and its results arrive on the Android main thread,
        // where the view and adapter are touched.
        model.getMyReadVoice(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResponseBean<BookReadDetail>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(ApiResponseBean<BookReadDetail> response) {
                        // The view may have been cleared by onDestroyView while the request was
                        // running.
                        if (view == null) {
                            return;
                        }
                        // A null or failed response shows the error state, plus the server message
                        // when a response exists, and leaves the existing items as they were.
                        if (response == null || !response.isSuccess()) {
                            view.showErrorView();
                            if (response != null) {
                                view.showMessage(response.getMsg());
                            }
                            return;
                        }
                        BookReadDetail detail = response.getData();
                        // Clearing first keeps a repeated load from appending duplicates. For
                        // example, a detail with three bookReadCounts gives items = [detail, c1,
                        // c2, c3], and a null detail leaves items empty.
                        items.clear();
                        if (detail != null) {
                            items.add(detail);
                            if (detail.bookReadCounts != null) {
                                items.addAll(detail.bookReadCounts);
                            }
                        }
                        // True only when at least one book row exists; a header whose
                        // bookReadCounts is null or empty still counts as no data.
                        view.hasData(detail != null && detail.bookReadCounts != null && !detail.bookReadCounts.isEmpty());
                        // Must follow the list edits so the adapter redraws from the refilled
                        // items.
                        multiTypeAdapter.notifyDataSetChanged();
                        view.showContentView();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.showErrorView();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Call this when the fragment's view is destroyed: disposing stops further callbacks, and the
     * nulled view makes any later getMyReadVoice return at once.
     */
    public void onDestroyView() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        view = null;
        model = null;
    }
}
