/*
 * Drives a recording's detail page and its comments-only variant. getVoiceDetail loads the
 * recording, then records the visit, loads the reader's other recordings and loads the comments.
 * refresh rebuilds the adapter rows from current, audioList and commentList, in that order, and
 * leaves out the first two on the comments-only page. Playback goes through a SoundService bound
 * on first use, and the playing field names the list the service plays so its index callbacks map
 * back to recordings. Replies for a product id other than the productId field are dropped.
 */
package com.valviria.zdbooklibrary.mvp.presenter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.valviria.booklibrarymvp.constant.Constant;
import com.valviria.booklibrarymvp.model.ReadActivityModel;
import com.valviria.booklibrarymvp.model.bean.ApiResponseBean;
import com.valviria.booklibrarymvp.model.bean.AudioList;
import com.valviria.booklibrarymvp.model.bean.MyReadVoiceList;
import com.valviria.booklibrarymvp.model.bean.VoiceComment;
import com.valviria.booklibrarymvp.model.bean.VoiceCommentList;
import com.valviria.booklibrarymvp.ui.adapter.multitype.MultiTypeAdapter;
import com.valviria.booklibrarymvp.utils.AppInfoUtil;
import com.valviria.booklibrarymvp.utils.ToastUtil;
import com.valviria.reader.utils.ReaderDialogUtil;
import com.valviria.zdbooklibrary.mvp.view.VoiceDetailView;
import com.valviria.zdbooklibrary.ui.adapter.provider.MyReadVoiceDetailHeaderProvider;
import com.valviria.zdbooklibrary.ui.adapter.provider.VoiceDetailCommentListProvider;
import com.valviria.zdbooklibrary.ui.adapter.provider.VoiceDetailVoiceListProvider;
import com.valviria.zdbooklibrary.ui.event.MyReadVoiceCollectFragmentRefreshEvent;
import com.valviria.zdbooklibrary.ui.event.VoiceCommentReplyWriteFinishEvent;
import com.valviria.zdbooklibrary.ui.fragment.third.child.myreadvoice.WriteVoiceCommentFragment;

import org.geometerplus.android.fbreader.zhidu.SoundService;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The page of one recording: its header (play, previous/next in the list it was opened from,
 * like, collect), the reader's other recordings and the comments; or, for the comment list page,
 * the comments only. Recordings play through the bound SoundService.
 */
public class MyReadVoiceDetailFragmentPresenter {
    /**
     * Object type codes passed to the like calls, one for a recording and one for a comment.
     * showComplainDialog takes its type from the caller instead.
     */
    private static final int OBJECT_TYPE_VOICE = Constant.COMPLAIN_DEPTH_TYPE_READ_VOICE;
    private static final int OBJECT_TYPE_VOICE_COMMENT = Constant.COMPLAIN_DEPTH_TYPE_READ_VOICE_COMMENT;

    private Context context;
    private VoiceDetailView view;
    private ReadActivityModel model;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * When true, refresh shows only the comments. A failed comment load shows the error page only
     * in this mode.
     */
    private final boolean commentListOnly;
    /**
     * Play, previous and next calls that carry a different page index are ignored.
     */
    private final int fragmentPageIndex;

    /** The list the page was opened from, and which of it is shown. */
    private final List<MyReadVoiceList.MyReadVoice> voices = new ArrayList<>();
    /**
     * Index into voices of the recording shown; switchTo moves it. A value outside voices, such as
     * -1, means no list position. getVoiceDetail and playCurrent each handle that case on their
     * own path.
     */
    private int position;

    private final List<Object> items = new ArrayList<>();
    private final MultiTypeAdapter multiTypeAdapter;
    /**
     * The recording in the header. Each successful detail load replaces it with the server's copy.
     */
    private MyReadVoiceList.MyReadVoice current;
    private AudioList audioList;
    private VoiceCommentList commentList;
    /**
     * userId and productId hold the last ids given to getVoiceDetail or getVoiceComment. Callbacks
     * compare against productId to drop replies for a recording no longer shown.
     */
    private int userId;
    private long productId;

    private SoundService soundService;
    /**
     * Non-null once a bind has been requested; kept so the binding can be undone.
     */
    private ServiceConnection serviceConnection;
    /** What the player plays: the page's list, or the reader's other recordings. */
    private List<MyReadVoiceList.MyReadVoice> playing = new ArrayList<>();

    public MyReadVoiceDetailFragmentPresenter(Context context, VoiceDetailView view,
                                              List<MyReadVoiceList.MyReadVoice> list, int position,
                                              int fragmentPageIndex, boolean commentListOnly) {
        this.context = context;
        this.view = view;
        this.model = new ReadActivityModel(context);
        this.fragmentPageIndex = fragmentPageIndex;
        this.commentListOnly = commentListOnly;
        // A null list leaves voices empty, so previous and next stay off and playCurrent plays
        // current on its own.
        if (list != null) {
            voices.addAll(list);
        }
        this.position = position;
        multiTypeAdapter = new MultiTypeAdapter(items);
        // One provider per row class; refresh only ever adds objects of these three classes.
        multiTypeAdapter.register(MyReadVoiceList.MyReadVoice.class, new MyReadVoiceDetailHeaderProvider(fragmentPageIndex));
        multiTypeAdapter.register(AudioList.class, new VoiceDetailVoiceListProvider(fragmentPageIndex));
        multiTypeAdapter.register(VoiceCommentList.class, new VoiceDetailCommentListProvider(fragmentPageIndex, commentListOnly));
        view.setAdapter(multiTypeAdapter);
    }

    /**
     * Rebuilds every row, so callers only change current, audioList or commentList and then call
     * this. An audioList with no recordings is left out, for example when this is the reader's
     * only recording.
     */
    private void refresh() {
        items.clear();
        if (!commentListOnly) {
            if (current != null) {
                items.add(current);
            }
            if (audioList != null && audioList.audios != null && !audioList.audios.isEmpty()) {
                items.add(audioList);
            }
        }
        if (commentList != null) {
            items.add(commentList);
        }
        multiTypeAdapter.notifyDataSetChanged();
    }

    /** Loads the recording (GetAudioDetail), records the visit, then its reader's others and the comments. */
    public void getVoiceDetail(final int userId, final long productId) {
        this.userId = userId;
        this.productId = productId;
        if (view == null) {
            return;
        }
        if (!AppInfoUtil.isThereInternetConnection(context)) {
            // Offline: the recording as the list that opened the page has it, without comments.
            if (position >= 0 && position < voices.size()) {
                current = voices.get(position);
                markNeighbours();
                refresh();
                view.showContentView();
            } else {
                view.showErrorView();
            }
            // enterCacheView runs on both offline outcomes, whether or not the list had an entry
            // at position.
            view.enterCacheView();
            return;
        }
        view.showLoadingView();
        disposables.add(model.getMyReadVoiceDetail(userId, productId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResponseBean<MyReadVoiceList.MyReadVoice>>() {
                    @Override
                    public void accept(ApiResponseBean<MyReadVoiceList.MyReadVoice> response) {
                        // Drops a reply for a recording the page has since left. After a quick
                        // next press, for example, the field holds the newer id while this
                        // parameter holds the old one.
                        if (view == null || productId != MyReadVoiceDetailFragmentPresenter.this.productId) {
                            return;
                        }
                        if (response == null || !response.isSuccess() || response.getData() == null) {
                            view.showErrorView();
                            if (response != null) {
                                view.showMessage(response.getMsg());
                            }
                            return;
                        }
                        current = response.getData();
                        if (position >= 0 && position < voices.size()) {
                            // The fresh copy replaces the list entry, so moving back and forth and
                            // playing from voices use the server's state for this recording.
                            voices.set(position, current);
                        }
                        markNeighbours();
                        refresh();
                        view.showContentView();
                        // These three requests start only after a successful detail load, so a
                        // failed load leaves the page without the reader's other recordings and
                        // without comments.
                        addBrowseRecord(userId, productId);
                        loadHisVoices(userId, current);
                        getVoiceComment(userId, productId);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (view != null) {
                            view.showErrorView();
                        }
                    }
                }));
    }

    private void markNeighbours() {
        if (current != null) {
            // With three voices: position 0 gives hasPrevious false and hasNext true, and position
            // 2 gives true and false. Position -1 with an empty list gives false for both.
            current.hasPrevious = position > 0;
            current.hasNext = position < voices.size() - 1;
        }
    }

    /**
     * The visit record's reply and errors are both ignored. There is no observeOn because nothing
     * here touches the screen.
     */
    private void addBrowseRecord(int userId, long productId) {
        disposables.add(model.AddBrowseRecord(userId, productId)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<ApiResponseBean<Void>>() {
                    @Override
                    public void accept(ApiResponseBean<Void> response) {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                }));
    }

    /** The other recordings of the recording's reader (HisMoreVoice), without this one. */
    private void loadHisVoices(final int userId, final MyReadVoiceList.MyReadVoice voice) {
        disposables.add(model.getHisReadVoiceList(userId, voice.userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResponseBean<List<MyReadVoiceList.MyReadVoice>>>() {
                    @Override
                    public void accept(ApiResponseBean<List<MyReadVoiceList.MyReadVoice>> response) {
                        if (response == null || !response.isSuccess() || response.getData() == null) {
                            return;
                        }
                        // Drops the reply if the page has moved to another recording since the
                        // request, by comparing the captured recording with the current productId
                        // field.
                        if (voice.productId != productId) {
                            return;
                        }
                        AudioList list = new AudioList();
                        list.audios = new ArrayList<>();
                        for (MyReadVoiceList.MyReadVoice other : response.getData()) {
                            // If the reader has five recordings including this one, audios gets
                            // four and hisVoiceCount is five, because the count is taken from the
                            // full reply.
                            if (other.productId != voice.productId) {
                                list.audios.add(other);
                            }
                        }
                        list.viewMemberId = userId;
                        list.userId = voice.userId;
                        list.userName = voice.userName;
                        list.hisVoiceCount = response.getData().size();
                        audioList = list;
                        refresh();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                }));
    }

    /** Loads the comments of the recording (AudioComments). */
    public void getVoiceComment(int userId, final long productId) {
        this.userId = userId;
        this.productId = productId;
        // The loading page appears only on the comments-only page's first load. On the detail page
        // comments arrive while content already shows, and reloads keep the old list on screen.
        if (commentListOnly && view != null && commentList == null) {
            view.showLoadingView();
        }
        disposables.add(model.getVoiceComments(userId, productId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResponseBean<VoiceCommentList>>() {
                    @Override
                    public void accept(ApiResponseBean<VoiceCommentList> response) {
                        if (view == null || productId != MyReadVoiceDetailFragmentPresenter.this.productId) {
                            return;
                        }
                        if (response == null || !response.isSuccess()) {
                            if (commentListOnly) {
                                view.showErrorView();
                            }
                            return;
                        }
                        // Null data becomes an empty list holder stamped with the product id, and
                        // null comments become an empty list, so comment(index) can index it
                        // without further checks.
                        commentList = response.getData() != null ? response.getData() : new VoiceCommentList();
                        commentList.productId = productId;
                        if (commentList.voiceComments == null) {
                            commentList.voiceComments = new ArrayList<>();
                        }
                        refresh();
                        view.showContentView();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (view != null && commentListOnly) {
                            view.showErrorView();
                        }
                    }
                }));
    }

    /** The write-a-comment bar at the bottom: opens the comment editor for this recording. */
    public void writeCommentByBottom() {
        // productId 0 means no recording has been requested yet, so the editor is not opened.
        if (view != null && productId != 0) {
            view.startFragment(WriteVoiceCommentFragment.newInstance(userId, productId, false));
        }
    }

    // ---- playing ----

    private ArrayList<String> urls(List<MyReadVoiceList.MyReadVoice> list) {
        // URLs follow the order of the recordings, so an index the service reports is the same
        // position in playing.
        ArrayList<String> urls = new ArrayList<>();
        for (MyReadVoiceList.MyReadVoice voice : list) {
            urls.add(voice.audioUrl);
        }
        return urls;
    }

    private void play(final List<MyReadVoiceList.MyReadVoice> list, final int index) {
        // Set before any binding, because the service callbacks read this field to map indexes to
        // recordings.
        playing = list;
        if (soundService != null) {
            soundService.startPlay(index, urls(list));
            return;
        }
        // A connection requested earlier is unbound before a new one is made, so only one binding
        // is pending. The catch covers the case where the system already dropped it.
        if (serviceConnection != null) {
            try {
                context.unbindService(serviceConnection);
            } catch (IllegalArgumentException ignored) {
                // not bound any more
            }
        }
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                soundService = ((SoundService.MsgBinder) service).getService();
                soundService.setOnPlayCallback(new SoundService.OnPlayCallback() {
                    @Override
                    public void onStartPlay(int index) {
                        setPlayState(index, 1);
                    }

                    @Override
                    public void onPlaying(int index, int current, int duration) {
                        // Checked against playing because a later play call may have replaced the
                        // list since the service reported this index.
                        if (index >= 0 && index < playing.size()) {
                            MyReadVoiceList.MyReadVoice voice = playing.get(index);
                            voice.playTime = current;
                            voice.totalTime = duration;
                            notifyHeader(voice);
                        }
                    }

                    @Override
                    public void onPausePlay(int index) {
                        setPlayState(index, 0);
                    }

                    @Override
                    public void onCompletionPlay(int index) {
                        setPlayState(index, 0);
                    }
                });
                // Uses playing as it is when the service connects, which is the list from the
                // latest play call and not necessarily the one that requested the bind.
                soundService.startPlay(index, urls(playing));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                soundService = null;
            }
        };
        Intent intent = new Intent(context, SoundService.class);
        intent.putStringArrayListExtra("sound_path_list", urls(list));
        intent.putExtra("sound_status", 0);
        intent.putExtra("sound_play_mode", 1);
        // BIND_AUTO_CREATE creates the service if needed. Playback starts only in
        // onServiceConnected.
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Resets play state on every place a recording can appear: playing, voices, the reader's
     * others and the header. It then marks only the reported index of playing. The same recording
     * can sit in two lists as different objects, so all of them are cleared.
     */
    private void setPlayState(int index, int state) {
        for (MyReadVoiceList.MyReadVoice voice : playing) {
            voice.playState = 0;
        }
        for (MyReadVoiceList.MyReadVoice voice : voices) {
            voice.playState = 0;
        }
        if (audioList != null && audioList.audios != null) {
            for (MyReadVoiceList.MyReadVoice voice : audioList.audios) {
                voice.playState = 0;
            }
        }
        if (current != null) {
            current.playState = 0;
        }
        if (index >= 0 && index < playing.size()) {
            playing.get(index).playState = state;
        }
        multiTypeAdapter.notifyDataSetChanged();
    }

    private void notifyHeader(MyReadVoiceList.MyReadVoice voice) {
        // Only objects that are rows themselves, in practice the header recording, are found here.
        // A recording inside the other-recordings row gives -1, so nothing is redrawn for it.
        int i = items.indexOf(voice);
        if (i >= 0) {
            multiTypeAdapter.notifyItemChanged(i);
        }
    }

    public void pauseMyReadVoice() {
        if (soundService != null) {
            soundService.pausePlay();
        }
    }

    /** Play or pause the recording of the page. */
    public void playCurrent(int pageIndex) {
        if (pageIndex != fragmentPageIndex || current == null) {
            return;
        }
        // playState 1 is set by onStartPlay, so a second press on a playing recording pauses it.
        if (current.playState == 1) {
            pauseMyReadVoice();
            return;
        }
        // Playing the whole list from position lets playback continue within voices. Without a
        // valid position, a one-item list holding current is played.
        if (position >= 0 && position < voices.size()) {
            play(voices, position);
        } else {
            List<MyReadVoiceList.MyReadVoice> one = new ArrayList<>();
            one.add(current);
            play(one, 0);
        }
    }

    public void playPrevious(int pageIndex) {
        // At position 0 nothing happens; at position 2 of 5 the page moves to index 1.
        if (pageIndex == fragmentPageIndex && position > 0) {
            switchTo(position - 1);
        }
    }

    public void playNext(int pageIndex) {
        if (pageIndex == fragmentPageIndex && position < voices.size() - 1) {
            switchTo(position + 1);
        }
    }

    private void switchTo(int newPosition) {
        // Pauses the old recording, moves position, and drops the old reader list and comments so
        // refresh cannot show them for the new recording. It then reloads the detail, which guards
        // by productId, and starts the list entry playing at once.
        pauseMyReadVoice();
        position = newPosition;
        audioList = null;
        commentList = null;
        getVoiceDetail(userId, voices.get(position).productId);
        play(voices, position);
    }

    /** Plays one of the reader's other recordings shown on the page. */
    public void playAudioList(int index) {
        if (audioList == null || audioList.audios == null || index < 0 || index >= audioList.audios.size()) {
            return;
        }
        // Pressing a recording that is already playing pauses it; any other recording starts
        // playback of that list from its index.
        if (audioList.audios.get(index).playState == 1) {
            pauseMyReadVoice();
        } else {
            play(audioList.audios, index);
        }
    }

    // ---- the recording ----

    public void clickCollectVoice(int userId, long productId, final int hasCollect) {
        // hasCollect 1 means already collected, so the cancel call is sent. With a collectCount of
        // 10, success sets hasCollect to 0 and collectCount to 9.
        Observable<ApiResponseBean<Void>> call = hasCollect == 1
                ? model.cancelCollectVoice(userId, productId) : model.collectVoice(userId, productId);
        disposables.add(call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResponseBean<Void>>() {
                    @Override
                    public void accept(ApiResponseBean<Void> response) {
                        if (response == null || !response.isSuccess()) {
                            ToastUtil.showToast(response == null ? "操作失败" : response.getMsg());
                            return;
                        }
                        if (current != null) {
                            current.hasCollect = hasCollect == 1 ? 0 : 1;
                            current.collectCount += hasCollect == 1 ? -1 : 1;
                            notifyHeader(current);
                        }
                        // Posted on every successful change, so the collection lists can reload.
                        EventBus.getDefault().post(new MyReadVoiceCollectFragmentRefreshEvent());
                    }
                }, errorToast()));
    }

    public void clickLikeVoice(int userId, long productId, final int hasLiked) {
        // hasLiked 1 sends the unlike call; otherwise a like with direction 1 is sent. Success
        // flips hasLiked and moves likeCount by one.
        Observable<ApiResponseBean<Void>> call = hasLiked == 1
                ? model.unlikeVoice(userId, productId, OBJECT_TYPE_VOICE)
                : model.likeOrUnlikeVoice(userId, productId, OBJECT_TYPE_VOICE, 1);
        disposables.add(call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResponseBean<Void>>() {
                    @Override
                    public void accept(ApiResponseBean<Void> response) {
                        if (response == null || !response.isSuccess()) {
                            ToastUtil.showToast(response == null ? "操作失败" : response.getMsg());
                            return;
                        }
                        if (current != null) {
                            current.hasLiked = hasLiked == 1 ? 0 : 1;
                            current.likeCount += hasLiked == 1 ? -1 : 1;
                            notifyHeader(current);
                        }
                    }
                }, errorToast()));
    }

    // ---- comments ----

    private VoiceComment comment(int index) {
        // Returns null for a bad index or while no comments are loaded; every caller returns on
        // null.
        if (commentList == null || commentList.voiceComments == null || index < 0 || index >= commentList.voiceComments.size()) {
            return null;
        }
        return commentList.voiceComments.get(index);
    }

    public void clickLikeComment(int index) {
        likeComment(index, 1);
    }

    public void clickUnlikeComment(int index) {
        likeComment(index, -1);
    }

    /** direction 1 like, -1 dislike; pressing the chosen one again takes it back, choosing one takes back the other. */
    private void likeComment(int index, final int direction) {
        final VoiceComment comment = comment(index);
        if (comment == null) {
            return;
        }
        // Example: liked 0, unliked 1 and direction 1 give undo false, so the like call is sent.
        // Success sets liked to 1, raises likeCount by one, clears unliked and lowers unLikeCount
        // by one. Pressing like again gives undo true and takes the like back.
        final boolean undo = direction == 1 ? comment.liked == 1 : comment.unliked == 1;
        Observable<ApiResponseBean<Void>> call = undo
                ? model.unlikeVoice(userId, comment.commentId, OBJECT_TYPE_VOICE_COMMENT)
                : model.likeOrUnlikeVoice(userId, comment.commentId, OBJECT_TYPE_VOICE_COMMENT, direction);
        disposables.add(call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResponseBean<Void>>() {
                    @Override
                    public void accept(ApiResponseBean<Void> response) {
                        if (response == null || !response.isSuccess()) {
                            ToastUtil.showToast(response == null ? "操作失败" : response.getMsg());
                            return;
                        }
                        if (direction == 1) {
                            comment.liked = undo ? 0 : 1;
                            comment.likeCount += undo ? -1 : 1;
                            if (!undo && comment.unliked == 1) {
                                comment.unliked = 0;
                                comment.unLikeCount--;
                            }
                        } else {
                            comment.unliked = undo ? 0 : 1;
                            comment.unLikeCount += undo ? -1 : 1;
                            if (!undo && comment.liked == 1) {
                                comment.liked = 0;
                                comment.likeCount--;
                            }
                        }
                        // The whole list is redrawn because the comments are all inside one
                        // comment-list row.
                        multiTypeAdapter.notifyDataSetChanged();
                    }
                }, errorToast()));
    }

    public void deleteVoiceComment(int userId, int index) {
        final VoiceComment comment = comment(index);
        if (comment == null) {
            return;
        }
        disposables.add(model.deleteVoiceComment(userId, comment.commentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResponseBean<Void>>() {
                    @Override
                    public void accept(ApiResponseBean<Void> response) {
                        if (response == null || !response.isSuccess()) {
                            ToastUtil.showToast(response == null ? "删除失败" : response.getMsg());
                            return;
                        }
                        // The comment is looked up by commentId, not by the clicked index, because
                        // the list may have been reloaded before the reply. commentCount never
                        // goes below 0.
                        for (int i = 0; i < commentList.voiceComments.size(); i++) {
                            if (commentList.voiceComments.get(i).commentId == comment.commentId) {
                                commentList.voiceComments.remove(i);
                                commentList.commentCount = Math.max(0, commentList.commentCount - 1);
                                break;
                            }
                        }
                        multiTypeAdapter.notifyDataSetChanged();
                    }
                }, errorToast()));
    }

    /** Replies to the comment at index (replyId 0) or to one of its replies. */
    public void submitVoiceCommentReply(final int userId, int index, String content, long replyId) {
        VoiceComment comment = comment(index);
        if (comment == null) {
            return;
        }
        if (view != null) {
            view.showProgressDialog("提交中……");
        }
        // replyId 0 gives userType 1, any other value gives 2. The parent comment's id is sent in
        // both cases.
        int userType = replyId == 0 ? 1 : 2;
        disposables.add(model.submitVoiceCommentReply(userId, productId, userType, content, comment.commentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResponseBean<Void>>() {
                    @Override
                    public void accept(ApiResponseBean<Void> response) {
                        if (view != null) {
                            view.hideProgressDialog();
                        }
                        if (response == null || !response.isSuccess()) {
                            ToastUtil.showToast(response == null ? "回复失败" : response.getMsg());
                            return;
                        }
                        EventBus.getDefault().post(new VoiceCommentReplyWriteFinishEvent());
                        if (view != null) {
                            view.hideReplyVoiceCommentView();
                        }
                        // Reloads the comments to show the new reply. This uses the current
                        // productId field, so the reply is dropped if the page has since moved on.
                        getVoiceComment(userId, productId);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (view != null) {
                            view.hideProgressDialog();
                        }
                        ToastUtil.showToast("回复失败");
                    }
                }));
    }

    public void deleteVoiceCommentReply(int userId, int parentIndex, int index) {
        final VoiceComment comment = comment(parentIndex);
        if (comment == null || comment.getReplies() == null || index < 0 || index >= comment.getReplies().size()) {
            return;
        }
        final VoiceComment.Reply reply = comment.getReplies().get(index);
        disposables.add(model.deleteVoiceCommentReply(userId, reply.replyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResponseBean<Void>>() {
                    @Override
                    public void accept(ApiResponseBean<Void> response) {
                        if (response == null || !response.isSuccess()) {
                            ToastUtil.showToast(response == null ? "删除失败" : response.getMsg());
                            return;
                        }
                        // Removed by object, so a shift in the reply list while the request ran
                        // does not remove a different reply.
                        comment.getReplies().remove(reply);
                        multiTypeAdapter.notifyDataSetChanged();
                    }
                }, errorToast()));
    }

    /** Reports the comment at index (as objectType). */
    public void showComplainDialog(Activity activity, int userId, int index, int type) {
        VoiceComment comment = comment(index);
        if (comment != null) {
            ReaderDialogUtil.makeComplainPopupWindow(activity, userId, comment.commentId, type, "举报成功");
        }
    }

    /**
     * The shared failure handler for the comment, like and collect calls: a fixed network-error
     * toast.
     */
    private static Consumer<Throwable> errorToast() {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                ToastUtil.showToast("网络错误");
            }
        };
    }

    public void onDestroyView() {
        // Clearing disposes every pending request; the container can still take new ones
        // afterwards.
        disposables.clear();
        if (soundService != null) {
            // Playback is released before unbinding, while the service reference is still held.
            soundService.releasePlay();
            soundService = null;
        }
        if (serviceConnection != null) {
            try {
                context.unbindService(serviceConnection);
            } catch (IllegalArgumentException ignored) {
                // not bound any more
            }
            serviceConnection = null;
        }
        // Only the view is dropped; context and model stay, and callbacks that check view return
        // early from now on.
        view = null;
    }
}
