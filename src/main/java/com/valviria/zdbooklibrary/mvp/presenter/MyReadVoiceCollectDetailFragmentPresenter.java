/*
 * Drives the list of one book's recordings that a member collected. Recordings are loaded on an io
 * thread and delivered on the main thread into two lists: voices, which the click handlers index
 * into, and items, which backs the adapter. Both lists hold the same rows in the same order. A row
 * can open the recording page, open its reader's home page, or be un-collected; un-collecting
 * removes the row locally and posts an event. onDestroyView drops the view and model, and the
 * callbacks check view before using it.
 */
package com.valviria.zdbooklibrary.mvp.presenter;

import android.content.Context;

import com.valviria.booklibrarymvp.model.ReadActivityModel;
import com.valviria.booklibrarymvp.model.bean.ApiResponseBean;
import com.valviria.booklibrarymvp.model.bean.MyReadVoiceList;
import com.valviria.booklibrarymvp.ui.adapter.multitype.MultiTypeAdapter;
import com.valviria.booklibrarymvp.utils.ToastUtil;
import com.valviria.zdbooklibrary.mvp.view.VoiceActivityDetailView;
import com.valviria.zdbooklibrary.ui.adapter.provider.MyReadVoiceCollectDetailProvider;
import com.valviria.zdbooklibrary.ui.event.MyReadVoiceCollectFragmentRefreshEvent;
import com.valviria.zdbooklibrary.ui.fragment.third.child.MyPersonalHomePageFragment;
import com.valviria.zdbooklibrary.ui.fragment.third.child.myreadvoice.MyReadVoiceDetailFragment;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The recordings of one book that the member collected ("MyCollectAudioDetail"): open one,
 * un-collect one ("CancelCollectProduct"), or open its reader's home page.
 */
public class MyReadVoiceCollectDetailFragmentPresenter {
    private VoiceActivityDetailView view;
    private ReadActivityModel model;
    /**
     * Holds the list request's subscription so onDestroyView can cancel a load still in flight.
     * The un-collect request is not tracked here.
     */
    private Disposable disposable;
    /**
     * Click positions index into this list. items below mirrors it for the adapter, so a position
     * from the list means the same row in both.
     */
    private final List<MyReadVoiceList.MyReadVoice> voices = new ArrayList<>();
    private final List<Object> items = new ArrayList<>();
    private final MultiTypeAdapter multiTypeAdapter;

    public MyReadVoiceCollectDetailFragmentPresenter(Context context, VoiceActivityDetailView view) {
        this.view = view;
        model = new ReadActivityModel(context);
        multiTypeAdapter = new MultiTypeAdapter(items);
        multiTypeAdapter.register(MyReadVoiceList.MyReadVoice.class, new MyReadVoiceCollectDetailProvider());
        // The adapter goes to the view before any data arrives, so the list is empty until the
        // first load fills items.
        view.setAdapter(multiTypeAdapter);
    }

    public void getMyReadVoiceCollectDetailList(int userId, long bookId) {
        if (view == null) {
            return;
        }
        view.showLoadingView();
        model.getMyReadVoiceCollectDetailList(userId, bookId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResponseBean<List<MyReadVoiceList.MyReadVoice>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(ApiResponseBean<List<MyReadVoiceList.MyReadVoice>> response) {
                        if (view == null) {
                            return;
                        }
                        // A reply marked as failed shows the error page, the same as a transport
                        // failure in onError. Rows from an earlier load stay in items.
                        if (response == null || !response.isSuccess()) {
                            view.showErrorView();
                            return;
                        }
                        // Both lists are replaced rather than appended to, so calling this again
                        // refreshes the list. Null data gives an empty list and hasData(false).
                        voices.clear();
                        if (response.getData() != null) {
                            voices.addAll(response.getData());
                        }
                        items.clear();
                        items.addAll(voices);
                        view.hasData(!voices.isEmpty());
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

    /** Opens the recording of that row, with the others of the list to go back and forth. */
    public void clickMyReadVoiceDetail(int userId, int position) {
        if (view == null || position < 0 || position >= voices.size()) {
            return;
        }
        // A new ArrayList is passed, so the opened page gets its own list object. position says
        // which entry of it to show.
        view.startFragment(MyReadVoiceDetailFragment.newInstance(userId, position, new ArrayList<>(voices), 0));
    }

    /** Takes the recording of that row out of the collection, and the row out of the list. */
    public void cancelMyReadVoiceCollect(int userId, final int position) {
        if (model == null || position < 0 || position >= voices.size()) {
            return;
        }
        // The recording object is captured before the request, so the reply removes that object
        // even if rows moved meanwhile. Removing by object rather than by position avoids dropping
        // a different row.
        final MyReadVoiceList.MyReadVoice voice = voices.get(position);
        model.cancelMyReadVoiceCollectDetail(userId, voice.productId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResponseBean<Void>>() {
                    @Override
                    public void accept(ApiResponseBean<Void> response) {
                        if (response != null && response.isSuccess()) {
                            voices.remove(voice);
                            // items must lose the same object as voices, or later click positions
                            // would point at different rows in the two lists.
                            items.remove(voice);
                            multiTypeAdapter.notifyDataSetChanged();
                            if (view != null) {
                                view.hasData(!voices.isEmpty());
                            }
                            // Posted only on success, so whatever listens for the refresh event
                            // reloads after a recording leaves the collection.
                            EventBus.getDefault().post(new MyReadVoiceCollectFragmentRefreshEvent());
                        } else {
                            // A failed reply shows the server's message; a null reply gets a fixed
                            // text.
                            ToastUtil.showToast(response == null ? "取消收藏失败" : response.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        ToastUtil.showToast("取消收藏失败");
                    }
                });
    }

    /** Opens the home page of the reader of that row's recording. */
    public void clickMyReadVoiceUserHeader(int userId, int position, int pageIndex) {
        if (view == null || position < 0 || position >= voices.size()) {
            return;
        }
        // The first id is the viewing member; the second is the reader of the recording in that
        // row, whose page opens.
        view.startFragment(MyPersonalHomePageFragment.newInstance(userId, voices.get(position).userId, pageIndex));
    }

    public void onDestroyView() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        // With view and model null, later clicks and late callbacks return early instead of
        // touching a destroyed screen.
        view = null;
        model = null;
    }
}
