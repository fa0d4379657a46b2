/*
 * Lists the books in which the member collected recordings, and opens one book's collected
 * recordings on tap. The request runs on an io thread, and results arrive on the main thread and
 * replace items, which backs the adapter for MyReadVoiceBook rows. The view is switched between
 * loading, error and content pages around the request. onDestroyView cancels a pending load and
 * drops the view and model, so late callbacks and clicks return early.
 */
package com.valviria.zdbooklibrary.mvp.presenter;

import android.content.Context;

import com.valviria.booklibrarymvp.model.ReadActivityModel;
import com.valviria.booklibrarymvp.model.bean.ApiResponseBean;
import com.valviria.booklibrarymvp.model.bean.MyReadVoiceBook;
import com.valviria.booklibrarymvp.ui.adapter.multitype.MultiTypeAdapter;
import com.valviria.zdbooklibrary.mvp.view.VoiceActivityDetailView;
import com.valviria.zdbooklibrary.ui.adapter.provider.MyReadVoiceCollectItemProvider;
import com.valviria.zdbooklibrary.ui.fragment.third.child.myreadvoice.MyReadVoiceCollectDetailFragment;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The books with recordings the member collected ("MyCollectAudio"); a row opens that book's
 * collected recordings.
 */
public class MyReadVoiceCollectFragmentPresenter {
    private VoiceActivityDetailView view;
    private ReadActivityModel model;
    /**
     * Kept from onSubscribe so onDestroyView can dispose a load that is still running.
     */
    private Disposable disposable;
    private final List<Object> items = new ArrayList<>();
    private final MultiTypeAdapter multiTypeAdapter;

    public MyReadVoiceCollectFragmentPresenter(Context context, VoiceActivityDetailView view) {
        this.view = view;
        model = new ReadActivityModel(context);
        multiTypeAdapter = new MultiTypeAdapter(items);
        multiTypeAdapter.register(MyReadVoiceBook.class, new MyReadVoiceCollectItemProvider());
        // The adapter is attached before any data, so the list is empty until the first successful
        // load.
        view.setAdapter(multiTypeAdapter);
    }

    public void getMyReadVoiceCollectList(int userId) {
        if (view == null) {
            return;
        }
        view.showLoadingView();
        model.getMyReadVoiceCollectList(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResponseBean<List<MyReadVoiceBook>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(ApiResponseBean<List<MyReadVoiceBook>> response) {
                        if (view == null) {
                            return;
                        }
                        // A reply marked as failed shows the error page, the same as a transport
                        // failure. Rows from an earlier load remain in items.
                        if (response == null || !response.isSuccess()) {
                            view.showErrorView();
                            return;
                        }
                        // items is replaced each time, so the method also works as a refresh. Null
                        // data yields an empty list and hasData(false).
                        items.clear();
                        if (response.getData() != null) {
                            items.addAll(response.getData());
                        }
                        view.hasData(!items.isEmpty());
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

    /** Opens the collected recordings of the book in that row. */
    public void clickMyReadVoiceDetail(int userId, int position) {
        if (view == null || position < 0 || position >= items.size()) {
            return;
        }
        // The cast holds because only MyReadVoiceBook objects are ever added to items. The row's
        // bookId and bookName are passed to the opened page.
        MyReadVoiceBook book = (MyReadVoiceBook) items.get(position);
        view.startFragment(MyReadVoiceCollectDetailFragment.newInstance(userId, book.bookId, book.bookName));
    }

    public void onDestroyView() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        // From here on getMyReadVoiceCollectList and clickMyReadVoiceDetail return at once, and a
        // reply that arrives anyway is ignored.
        view = null;
        model = null;
    }
}
