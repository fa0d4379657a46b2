/*
 * Loads a list of read-aloud voices into a multi-type adapter and plays their audio through a
 * bound SoundService. getMyReadVoiceRecommendList picks one of two requests and subscribes
 * getObserver, whose onNext appends a header row and then one row per voice to items, and collects
 * each voice's audio URL into soundPaths in the same order. playMyReadVoice binds the service on
 * first use and afterwards calls startPlay directly. Service callbacks are posted through handler
 * and set playState on the matching row. The header makes adapter rows one higher than soundPaths
 * indexes, so positions are shifted by one in each direction. onDestroyView disposes
 * subscriptions, releases playback and unbinds.
 */
package com.valviria.zdbooklibrary.mvp.presenter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.valviria.booklibrarymvp.model.ReadActivityModel;
import com.valviria.booklibrarymvp.model.bean.ApiResponseBean;
import com.valviria.booklibrarymvp.model.bean.MyReadVoiceList;
import com.valviria.booklibrarymvp.ui.adapter.multitype.MultiTypeAdapter;
import com.valviria.zdbooklibrary.mvp.view.VoiceActivityDetailView;
import com.valviria.zdbooklibrary.ui.adapter.MyReadVoiceRecommendItemProvider;
import com.valviria.zdbooklibrary.ui.adapter.provider.MyReadVoiceListHeaderProvider;
import com.valviria.zdbooklibrary.ui.fragment.third.child.myreadvoice.MyReadVoiceDetailFragment;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.geometerplus.android.fbreader.zhidu.SoundService;

public class MyReadVoiceRecommendFragmentPresenter {
    private VoiceActivityDetailView view;
    private Context context;
    private ReadActivityModel model;
    private MultiTypeAdapter multiTypeAdapter;
    /**
     * Backing list handed to the adapter in the constructor, so appending here and notifying the
     * adapter is how rows appear. After the first load, index 0 is the header.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * Collects every subscription made through getObserver so that onDestroyView can dispose them.
     */
    private List<Disposable> disposables = new ArrayList<>();
    /**
     * getMyReadVoiceRecommendList has a parameter with the same name that shadows this field, and
     * that method chooses its request from the parameter.
     */
    private int HisId;
    /**
     * A nonzero value sends getMyReadVoiceRecommendList to the history request even when HisId is
     * 0.
     */
    private int forceviewhis;
    private int fragmentPageIndex = 0;

    private SoundService soundService;
    /**
     * Audio URLs in list order; index i here belongs to adapter row i + 1.
     */
    private ArrayList<String> soundPaths = new ArrayList<>();
    /**
     * Non-null once binding has started. playMyReadVoice uses it to avoid binding twice, and
     * unBindService uses it to unbind.
     */
    private ServiceConnection serviceConnection;

    private Handler handler = new Handler();

    /**
     * Header object built from the loaded list; clickMyReadVoiceDetail also passes its voices to
     * the detail fragment.
     */
    private MyReadVoiceList myReadVoiceList;

    /**
     * textshow goes only to the header provider and fragmentPageIndex to the item provider. The
     * adapter is attached to the view before any data has arrived.
     */
    public MyReadVoiceRecommendFragmentPresenter(Context context, VoiceActivityDetailView view, int fragmentPageIndex, String textshow ,int HisId,int forceviewhis) {
        this.view = view;
        this.context = context;
        this.fragmentPageIndex = fragmentPageIndex;
        this.HisId = HisId;
        this.forceviewhis = forceviewhis;
        model = new ReadActivityModel(context);

        if (multiTypeAdapter == null) {
            multiTypeAdapter = new MultiTypeAdapter(items);
            multiTypeAdapter.register(MyReadVoiceList.class, new MyReadVoiceListHeaderProvider(textshow));
            multiTypeAdapter.register(MyReadVoiceList.MyReadVoice.class, new MyReadVoiceRecommendItemProvider(fragmentPageIndex));
        }
        //设置adapter
        view.setAdapter(multiTypeAdapter);
    }

    /**
     * Each call returns a new observer; its results are appended to items and soundPaths rather
     * than replacing them.
     */
    Observer<ApiResponseBean<List<MyReadVoiceList.MyReadVoice>>> getObserver() {
        return new Observer<ApiResponseBean<List<MyReadVoiceList.MyReadVoice>>>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(ApiResponseBean<List<MyReadVoiceList.MyReadVoice>> myReadVoiceListApiResponseBean) {
                // The content view is shown before the result is checked, so the loading view is
                // cleared on a server failure too.
                view.showContentView();
                if (myReadVoiceListApiResponseBean != null) {
                    if (myReadVoiceListApiResponseBean.isSuccess()) {
                        List<MyReadVoiceList.MyReadVoice> list = myReadVoiceListApiResponseBean.getData();

                        myReadVoiceList = new MyReadVoiceList();
                        myReadVoiceList.setMyReadVoices(list);


                        // 头部
                        items.add(myReadVoiceList);
                        // item
                        for (MyReadVoiceList.MyReadVoice myReadVoice : list) {
                            // Every loaded voice starts at playState 0; the refresh methods later
                            // set 1 while playing and 0 again on pause or completion.
                            myReadVoice.playState = 0;
                            items.add(myReadVoice);
                            // Added in the same loop as the row, which keeps soundPaths index and
                            // row index exactly one apart.
                            soundPaths.add(myReadVoice.audioUrl);
                        }
                        if (multiTypeAdapter != null) {
                            multiTypeAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // The server answered but reported failure; its message is shown and no
                        // rows are added.
                        view.showMessage(myReadVoiceListApiResponseBean.getMsg());
                    }
                } else {
                    view.showMessage("服务器错误");
                }
            }

            @Override
            public void onError(Throwable e) {
                // Only a message is shown here; showContentView is not called on this path.
                view.showMessage(e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        };
    }

    /**
     * 获取我的朗读主页
     */
    public void getMyReadVoiceRecommendList(int  userId,int HisId) {
        view.showLoadingView();
        Log.d("ccc", "11 forceviewhis:" + forceviewhis);
        // Example: HisId 0 and forceviewhis 0 request the user's own recommended list; HisId 7, or
        // forceviewhis 1, requests getHisReadVoiceList instead.
        if (HisId == 0 && forceviewhis == 0) {
            model.getMyReadVoiceRecommendList(userId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(getObserver());
        } else {
            model.getHisReadVoiceList(userId, HisId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(getObserver());
        }
    }

    /**
     * 跳转到朗读详情页
     *
     * @param userId
     * @param position
     */
    public void clickMyReadVoiceDetail(int userId, int position, int pageType) {
        // Valid only after a successful load has set myReadVoiceList. position is an adapter row,
        // so subtracting one gives the list index, e.g. row 3 gives voice 2.
        view.startFragment(MyReadVoiceDetailFragment.newInstance(userId, position - 1, myReadVoiceList.getMyReadVoices(), pageType));
    }


    /**
     * 点击item的播放功能
     *
     * @param position
     */
    public void playMyReadVoice(int position) {
        // position is an adapter row; subtracting one gives the soundPaths index, e.g. row 1 plays
        // sound 0.
        Log.d("voice", "MyReadVoiceRecommendFragmentPresenter playMyReadVoice position:" + position);
        // Nothing has been loaded yet, so there is nothing to play.
        if (soundPaths.size() == 0)
            return;
        if (soundService == null) {
            // While a binding is pending, soundService is still null but serviceConnection is set,
            // so further clicks are ignored until onServiceConnected runs.
            if (serviceConnection == null) {
                initSoundService(position - 1, true);
            }
        } else {
            soundService.startPlay(position - 1, soundPaths);
        }
    }

    /**
     * 点击item的暂停功能
     *
     */
    public void pauseMyReadVoice() {
        if (soundService != null) {
            soundService.pausePlay();
        }
    }

    /**
     * 初始化声音服务
     *
     */
    public void initSoundService(final int position, final boolean play) {
        Log.d("voice", "MyReadVoiceRecommendFragmentPresenter initSoundService soundPaths:" + soundPaths);
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                if (iBinder != null) {
                    // The binder is cast to SoundService.MsgBinder to reach the service instance
                    // directly.
                    soundService = ((SoundService.MsgBinder) iBinder).getService();
                    Log.d("voice", "MyReadVoiceRecommendFragmentPresenter initSoundService soundService:" + soundService);
                    // Each state change is posted through handler, so the adapter updates run on
                    // the handler's thread and not on the thread making the callback.
                    soundService.setOnPlayCallback(new SoundService.OnPlayCallback() {
                        @Override
                        public void onStartPlay(final int position) {
                            Log.d("voice", "MyReadVoiceRecommendFragmentPresenter soundService onStartPlay position:" + position);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    onStartPlayRefresh(position);
                                }
                            });
                        }

                        @Override
                        public void onPlaying(int position, int curLength, int sumLength) {
                            Log.d("voice", "MyReadVoiceRecommendFragmentPresenter soundService onPlaying position:" + position);
                        }

                        @Override
                        public void onPausePlay(final int position) {
                            Log.d("voice", "MyReadVoiceRecommendFragmentPresenter soundService onPausePlay position:" + position);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    onPausePlayRefresh(position);
                                }
                            });
                        }

                        @Override
                        public void onCompletionPlay(final int position) {
                            Log.d("voice", "MyReadVoiceRecommendFragmentPresenter soundService onCompletionPlay position:" + position);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Completion uses the pause refresh, so a finished voice
                                    // returns its row to playState 0.
                                    onPausePlayRefresh(position);
                                }
                            });
                        }
                    });
                    if (play) {
                        soundService.startPlay(position, soundPaths);
                    }
                } else {
                    Log.d("debug", "iBinder is null");
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                Log.d("voice", "onServiceDisconnected componentName:" + componentName);
            }
        };
        Intent intent = new Intent(context, SoundService.class);
        // The current path list and two integer settings go with the bind intent; the service
        // receives the list again through startPlay.
        intent.putStringArrayListExtra("sound_path_list", soundPaths);
        intent.putExtra("sound_status", 0);
        intent.putExtra("sound_play_mode", 1);
        // BIND_AUTO_CREATE creates the service if it is not already running.
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 刷新播放
     *
     * @param position
     */
    private void onStartPlayRefresh(int position) {
        // Converts the service's sound index to an adapter row, e.g. sound 2 becomes row 3.
        int recyclerViewPosition = position + 1;
        Log.d("voice", "MyReadVoiceRecommendFragmentPresenter soundService onStartPlay position:" + position
                + " recyclerViewPosition:" + recyclerViewPosition +" items.size()："+items.size()+" which:"+fragmentPageIndex);
        // Out-of-range callbacks are dropped, e.g. a callback for a row that is not in items.
        if(recyclerViewPosition>=items.size())
            return;
        // The type check keeps the header row from being cast to a voice.
        if (items.get(recyclerViewPosition) instanceof MyReadVoiceList.MyReadVoice) {
            ((MyReadVoiceList.MyReadVoice) items.get(recyclerViewPosition)).playState = 1;
            Log.d("voice", "MyReadVoiceRecommendFragmentPresenter soundService onStartPlay playState:1 multiTypeAdapter:"+multiTypeAdapter);
            if (multiTypeAdapter != null) {
                multiTypeAdapter.notifyItemChanged(recyclerViewPosition);
            }
        }
    }

    /**
     * 刷新暂停
     *
     * @param position
     */
    private void onPausePlayRefresh(int position) {
        // Same mapping as onStartPlayRefresh: sound index 0 becomes row 1, and that row is set
        // back to playState 0.
        int recyclerViewPosition = position + 1;
        Log.d("voice", "MyReadVoiceRecommendFragmentPresenter soundService onPausePlay position:" + position
                + " recyclerViewPosition:" + recyclerViewPosition +" items.size()："+items.size());
        if(recyclerViewPosition>=items.size())
            return;
        if (items.get(recyclerViewPosition) instanceof MyReadVoiceList.MyReadVoice) {
            ((MyReadVoiceList.MyReadVoice) items.get(recyclerViewPosition)).playState = 0;
            if (multiTypeAdapter != null) {
                multiTypeAdapter.notifyItemChanged(recyclerViewPosition);
            }
        }
    }

    /**
     * 解绑服务
     *
     * @param context
     */
    private void unBindService(Context context) {
        // Releases playback first and then unbinds. serviceConnection is cleared so that a second
        // call does not unbind again.
        Log.d("debug", "MyReadVoiceRecommendFragmentPresenter MyReadVoiceListPagerFragmentPresenter unBindService");
        if (soundService != null) {
            soundService.releasePlay();
        }
        if (serviceConnection != null) {
            context.unbindService(serviceConnection);
            serviceConnection = null;
        }
    }

    /**
     * soundService is released and set to null before unBindService runs, so on this path only the
     * unbind step of unBindService does anything.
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
        if (soundService != null) {
            soundService.releasePlay();
            soundService = null;
        }
        unBindService(context);
    }
}
