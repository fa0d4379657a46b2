/*
 * Fetches a page of voice items for a book paragraph and shows them through a multi-type adapter
 * whose backing list is refilled on each successful response. Requests run on the IO thread and
 * report on the main thread. Every subscription is kept so that onDestroyView can dispose of them,
 * which stops later callbacks from reaching the view.
 */
package org.geometerplus.android.fbreader.zhidu.presenter;

import android.content.Context;

import com.valviria.booklibrarymvp.model.ReadActivityModel;
import com.valviria.booklibrarymvp.model.bean.ApiResponseBean;
import com.valviria.booklibrarymvp.model.bean.MyReadVoiceList;
import com.valviria.booklibrarymvp.ui.adapter.multitype.MultiTypeAdapter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.geometerplus.android.fbreader.zhidu.ui.adapter.MoreVoiceItemProvider;
import org.geometerplus.android.fbreader.zhidu.ui.view.MoreVoiceListView;

public class MoreVoiceListFragmentPresenter {
    public ReadActivityModel model;
    public MoreVoiceListView view;
    private List<Object> items = new ArrayList<>();

    /**
     * Grows by one entry per getMoreVoiceList call and is emptied only by onDestroyView.
     */
    private List<Disposable> disposables = new ArrayList<>();
    private MultiTypeAdapter multiTypeAdapter;
    /**
     * Holds the last successful list from the server and may be null. GetMyReadVoices returns this
     * reference, not the adapter's items.
     */
    List<MyReadVoiceList.MyReadVoice> myReadVoices;

    public MoreVoiceListFragmentPresenter(Context context, MoreVoiceListView view) {
        this.view = view;
        this.model = new ReadActivityModel(context);
        if (multiTypeAdapter == null) {
            multiTypeAdapter = new MultiTypeAdapter(items);
            multiTypeAdapter.register(MyReadVoiceList.MyReadVoice.class, new MoreVoiceItemProvider());
        }
        view.setAdapter(multiTypeAdapter);
    }

    public List<MyReadVoiceList.MyReadVoice> GetMyReadVoices() {
        return myReadVoices;
    }

    /**
     * pageIndex and pageSize are passed straight to the model. Each successful call replaces the
     * items rather than appending, so requesting page 2 shows only page 2's entries.
     */
    public void getMoreVoiceList(int userId, long bookID, int chapterNum, String paragraphText, int paragraphIndex, int pageIndex, int pageSize) {
        view.showLoadingView();
        model.moreVoices(userId, bookID, chapterNum, paragraphText, paragraphIndex, pageIndex, pageSize).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ApiResponseBean<MyReadVoiceList>>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(ApiResponseBean<MyReadVoiceList> myReadVoiceListApiResponseBean) {
                view.showContentView();
                if (myReadVoiceListApiResponseBean != null) {
                    if (myReadVoiceListApiResponseBean.isSuccess()) {
                        // Items are cleared only on success, so a failure response or a null bean
                        // keeps the previous entries on screen.
                        items.clear();
                        myReadVoices = myReadVoiceListApiResponseBean.getData().myReadVoices;
                        // A null list leaves the adapter empty, but ProductCount is still reported
                        // to the view.
                        if (myReadVoices!=null) {
                            items.addAll(myReadVoices);
                        }
                        if (multiTypeAdapter != null) {
                            multiTypeAdapter.notifyDataSetChanged();
                        }
                        view.MoreVoiceListDownloaded(myReadVoiceListApiResponseBean.getData().ProductCount);
                    } else {
                        view.showMessage(myReadVoiceListApiResponseBean.getMsg());
                    }
                } else {
                    view.showMessage("服务器错误");
                }
            }

            @Override
            public void onError(Throwable e) {
                // An error switches to the error view, whereas a failure response stays on the
                // content view and only shows its message.
                view.showErrorView();
                view.showMessage(e.getMessage());
            }

            @Override
            public void onComplete() {
                view.showContentView();
            }
        });


    }

    public void onDestroyView() {
        // Disposes every tracked subscription, including finished ones, then clears the list so
        // later calls start from an empty set.
        for (Disposable disposable : disposables) {
            disposable.dispose();
        }
        disposables.clear();
    }

}
