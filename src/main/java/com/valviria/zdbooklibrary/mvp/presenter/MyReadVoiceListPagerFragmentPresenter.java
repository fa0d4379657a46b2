/*
 * Loads a user's read-voice recordings for one pager page, filters them by audit state, and keeps
 * a header-plus-entries list that a multi-type adapter displays. A successful load rebuilds items
 * with the MyReadVoiceList header at index 0 and each voice after it. soundPaths collects the
 * audio URLs in the same order, so soundPaths[i] pairs with items[i + 1]. Deletes, play-state
 * updates and playback positions all work with that one-slot offset. Network subscriptions are
 * collected in disposables and must be disposed through onDestroyView, which also drops the view
 * and model.
 */
package com.valviria.zdbooklibrary.mvp.presenter;

import android.content.Context;
import android.util.Log;

import com.valviria.booklibrarymvp.model.ReadActivityModel;
import com.valviria.booklibrarymvp.model.bean.ApiResponseBean;
import com.valviria.booklibrarymvp.model.bean.MyReadVoiceList;
import com.valviria.booklibrarymvp.ui.adapter.multitype.MultiTypeAdapter;
import com.valviria.zdbooklibrary.mvp.view.VoiceActivityDetailView;
import com.valviria.zdbooklibrary.ui.adapter.provider.MyReadVoiceListHeaderProvider;
import com.valviria.zdbooklibrary.ui.adapter.provider.MyReadVoiceListItemAdapter;
import com.valviria.zdbooklibrary.ui.event.MyReadVoiceFragmentRefresh;
import com.valviria.zdbooklibrary.ui.event.MyReadVoiceListFragmentPlayEvent;
import com.valviria.zdbooklibrary.ui.event.MyReadVoiceListFragmentStartEvent;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyReadVoiceListPagerFragmentPresenter {


    private Context context;
    private VoiceActivityDetailView view;
    private ReadActivityModel model;

    private MultiTypeAdapter multiTypeAdapter;
    /**
     * Adapter rows: after a successful load, index 0 holds the MyReadVoiceList header and each
     * later index holds one MyReadVoice. The adapter is built over this list, so the code changes
     * it in place and then calls notifyDataSetChanged instead of handing over a new list.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * Every subscription made by this presenter, kept so onDestroyView can dispose them before the
     * view is released.
     */
    private List<Disposable> disposables = new ArrayList<>();
    /**
     * Audio URLs of the listed voices, in row order with the header left out; this is the list
     * that playback events carry.
     */
    private ArrayList<String> soundPaths = new ArrayList<>();

    /**
     * Header row object, replaced on each successful load; it is null until then, and
     * clickMyReadVoiceDetail passes it on as it is.
     */
    private MyReadVoiceList myReadVoiceList;
    /**
     * Pager page this presenter belongs to; here it only appears in logs, while the same
     * constructor argument also goes to the item provider.
     */
    private int fragmentPageIndex = 0;

    /**
     * Wires the adapter before any data exists: the header type and the voice type each get their
     * own provider, and the item provider receives the page position. The view gets the adapter at
     * once, so an empty list shows until getMyReadVoiceList succeeds.
     */
    public MyReadVoiceListPagerFragmentPresenter(Context context, VoiceActivityDetailView view, int position) {
        this.view = view;
        this.context = context;
        fragmentPageIndex = position;
        model = new ReadActivityModel(context);
        if (multiTypeAdapter == null) {
            multiTypeAdapter = new MultiTypeAdapter(items);
            multiTypeAdapter.register(MyReadVoiceList.class, new MyReadVoiceListHeaderProvider());
            multiTypeAdapter.register(MyReadVoiceList.MyReadVoice.class, new MyReadVoiceListItemAdapter(position));
        }
        view.setAdapter(multiTypeAdapter);
    }

    /**
     * Fetches the voices on an io thread and handles the result on the main thread, where items
     * and the adapter may be touched. which picks the subset: 0 keeps all, 1 keeps auditState 1, 2
     * keeps auditState 0, 3 keeps auditState -1. Any other value clears both lists and leaves them
     * empty, header included.
     */
    public void getMyReadVoiceList(int userId, long productId, final int which) {
        model.getMyReadVoiceList(userId, productId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResponseBean<List<MyReadVoiceList.MyReadVoice>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(ApiResponseBean<List<MyReadVoiceList.MyReadVoice>> myReadVoiceListApiResponseBean) {
                        // The content view is shown for any delivered response, even a failed or
                        // null one; only onError switches to the error view.
                        view.showContentView();
                        if (myReadVoiceListApiResponseBean != null) {
                            if (myReadVoiceListApiResponseBean.isSuccess()) {
                                // Old rows and paths are cleared only on success, so a failed or
                                // null response leaves the previous list on screen.
                                items.clear();
                                soundPaths.clear();
                                if (which == 0) {
                                    List<MyReadVoiceList.MyReadVoice> data = myReadVoiceListApiResponseBean.getData();
                                    myReadVoiceList = new MyReadVoiceList();

                                    myReadVoiceList.setMyReadVoices(data);
                                    items.add(myReadVoiceList);
                                    // Each voice starts as not playing (playState 0), so a reload
                                    // drops any playing marker. Example: three returned voices
                                    // give items [header, v0, v1, v2] and soundPaths [url0, url1,
                                    // url2].
                                    for (MyReadVoiceList.MyReadVoice item : data) {
                                        item.playState = 0;
                                        items.add(item);
                                        soundPaths.add(item.audioUrl);
                                    }
                                } else if (which == 1) {
                                    List<MyReadVoiceList.MyReadVoice> data = myReadVoiceListApiResponseBean.getData();
                                    myReadVoiceList = new MyReadVoiceList();
                                    List<MyReadVoiceList.MyReadVoice> data1 = new ArrayList<>();
                                    // Filtering builds a new list for the header, so the header
                                    // holds only the voices shown on this page; for example,
                                    // auditState values 1, 0, 1 keep the first and third voice.
                                    for (MyReadVoiceList.MyReadVoice item : data) {
                                        if (item.auditState == 1) {
                                            data1.add(item);
                                        }
                                    }
                                    myReadVoiceList.setMyReadVoices(data1);
                                    items.add(myReadVoiceList);
                                    for (MyReadVoiceList.MyReadVoice item : data1) {
                                        item.playState = 0;
                                        items.add(item);
                                        soundPaths.add(item.audioUrl);
                                    }
                                } else if (which == 2) {
                                    List<MyReadVoiceList.MyReadVoice> data = myReadVoiceListApiResponseBean.getData();
                                    myReadVoiceList = new MyReadVoiceList();
                                    List<MyReadVoiceList.MyReadVoice> data1 = new ArrayList<>();
                                    for (MyReadVoiceList.MyReadVoice item : data) {
                                        if (item.auditState == 0) {
                                            data1.add(item);
                                        }
                                    }
                                    myReadVoiceList.setMyReadVoices(data1);
                                    items.add(myReadVoiceList);
                                    for (MyReadVoiceList.MyReadVoice item : data1) {
                                        item.playState = 0;
                                        items.add(item);
                                        soundPaths.add(item.audioUrl);
                                    }
                                } else if (which == 3) {
                                    List<MyReadVoiceList.MyReadVoice> data = myReadVoiceListApiResponseBean.getData();
                                    myReadVoiceList = new MyReadVoiceList();
                                    List<MyReadVoiceList.MyReadVoice> data1 = new ArrayList<>();
                                    for (MyReadVoiceList.MyReadVoice item : data) {
                                        if (item.auditState == -1) {
                                            data1.add(item);
                                        }
                                    }
                                    myReadVoiceList.setMyReadVoices(data1);
                                    items.add(myReadVoiceList);
                                    for (MyReadVoiceList.MyReadVoice item : data1) {
                                        item.playState = 0;
                                        items.add(item);
                                        soundPaths.add(item.audioUrl);
                                    }
                                }
                                if (multiTypeAdapter != null) {
                                    multiTypeAdapter.notifyDataSetChanged();
                                }
                            } else {
                                view.showMessage(myReadVoiceListApiResponseBean.getMsg());
                            }
                        } else {
                            view.showMessage("服务器错误");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors switch to the error view and leave the old items untouched.
                        view.showErrorView();
                        view.showMessage(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * position is an index into items with the header counted, so the first voice is position 1.
     * The row object is captured before the request, and the server call deletes by that voice's
     * productId.
     */
    public void deleteReadVoice(int userId, final int position) {

        final MyReadVoiceList.MyReadVoice myReadVoice = (MyReadVoiceList.MyReadVoice) items.get(position);
        model.deleteMyReadVoice(userId, myReadVoice.productId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResponseBean<Void>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(ApiResponseBean<Void> voidApiResponseBean) {
                        if (voidApiResponseBean != null) {
                            if (voidApiResponseBean.isSuccess()) {
                                // The row is removed only after the server confirms the delete.
                                // The row's current index is looked up, since earlier deletes may
                                // have shifted it.
                                int index = items.indexOf(myReadVoice);
                                Log.d("del", "remove voice postion:" + (index));
                                // Index 0 is the header and -1 means the row is already gone, so
                                // both skip removal. Otherwise the same voice leaves all three
                                // lists with the header offset applied; for example, items index 3
                                // removes soundPaths index 2 and header entry 2.
                                if (index >= 1) {
                                    items.remove(index);
                                    soundPaths.remove(index - 1);
                                    myReadVoiceList.removeVoicePosition(index - 1);
                                }
                                // The adapter is refreshed and the refresh event is posted even
                                // when the row was already missing.
                                multiTypeAdapter.notifyDataSetChanged();
                                EventBus.getDefault().post(new MyReadVoiceFragmentRefresh());
                            } else {
                                view.showMessage(voidApiResponseBean.getMsg());
                            }
                        } else {
                            view.showMessage("服务器错误");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Delete failures only show the message; the list stays unchanged.
                        view.showMessage(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Posts the sub-position together with the current paths list so playback can start from that
     * entry; nothing here checks the index against the list.
     */
    public void playMyReadVoice(int subPosition) {
        EventBus.getDefault().post(new MyReadVoiceListFragmentPlayEvent(subPosition, soundPaths));
    }

    public void onStartPlay(int position) {
        // items[0] is the header, so voice entries are shifted by one
        int recyclerViewPosition = position + 1;
        Log.d("voice", "MyReadVoiceListPagerFragmentPresenter soundService onStartPlay position:" + position + " recyclerViewPosition:" + recyclerViewPosition + " items.size()：" + items.size() + " which:" + fragmentPageIndex);
        // Guards against a playback position past the current list, for example after a delete or
        // reload shrank it. With items of size 3, position 2 maps to row 3 and the method returns.
        if (recyclerViewPosition >= items.size()) {
            return;
        }
        // Only voice rows are marked. Other rows keep whatever playState they already have, so
        // each start event sets just one row to 1.
        if (items.get(recyclerViewPosition) instanceof MyReadVoiceList.MyReadVoice) {
            ((MyReadVoiceList.MyReadVoice) items.get(recyclerViewPosition)).playState = 1;
            Log.d("voice", "MyReadVoiceListPagerFragmentPresenter soundService onStartPlay playState:1 multiTypeAdapter:" + multiTypeAdapter);
            if (multiTypeAdapter != null) {
                multiTypeAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Mirrors onStartPlay with the same +1 offset and bounds check, but sets the row back to
     * playState 0.
     */
    public void onPausePlay(int position) {
        int recyclerViewPosition = position + 1;
        Log.d("voice", "MyReadVoiceListPagerFragmentPresenter soundService onPausePlay position:" + position + " recyclerViewPosition:" + recyclerViewPosition + " items.size()：" + items.size());
        if (recyclerViewPosition >= items.size()) {
            return;
        }
        if (items.get(recyclerViewPosition) instanceof MyReadVoiceList.MyReadVoice) {
            ((MyReadVoiceList.MyReadVoice) items.get(recyclerViewPosition)).playState = 0;
            if (multiTypeAdapter != null) {
                multiTypeAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Posts the user id, the clicked position and the current header object: the one the last load
     * built, with removeVoicePosition applied for any later deletes.
     */
    public void clickMyReadVoiceDetail(int userId, int position) {
        Log.d("debug", "MyReadVoiceListPagerFragmentPresenter MyReadVoiceListPagerFragmentPresenter myReadVoiceList:" + myReadVoiceList);
        EventBus.getDefault().post(new MyReadVoiceListFragmentStartEvent(userId, position, myReadVoiceList));
    }

    /**
     * Disposes every recorded subscription first, so no pending onNext runs after the view and
     * model below are set to null.
     */
    public void onDestroyView() {
        for (Disposable disposable : disposables) {
            disposable.dispose();
        }
        if (view != null) {
            view = null;
        }
        if (model != null) {
            model = null;
        }

    }
}
