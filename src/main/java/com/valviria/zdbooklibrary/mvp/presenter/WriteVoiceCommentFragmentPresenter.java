/*
 * Uploads a voice comment through ReadActivityModel on an io thread and reports to
 * WriteVoiceCommentView on the main thread. A progress dialog is shown before the request and
 * hidden on reply, error or completion. On success, a VoiceDetailCommentRefreshEvent for the
 * product is posted on EventBus and the view is told to go back; on failure, a message is shown.
 * The Disposable from subscribing is kept so that onDestroyView can stop later callbacks.
 */
package com.valviria.zdbooklibrary.mvp.presenter;

import android.content.Context;

import com.valviria.booklibrarymvp.model.ReadActivityModel;
import com.valviria.booklibrarymvp.model.bean.ApiResponseBean;
import com.valviria.zdbooklibrary.mvp.view.WriteVoiceCommentView;
import com.valviria.zdbooklibrary.ui.event.VoiceDetailCommentRefreshEvent;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class WriteVoiceCommentFragmentPresenter {
    private WriteVoiceCommentView view;
    /**
     * Holds only the latest subscription; a second submit replaces the one saved before.
     */
    private Disposable disposable;
    private ReadActivityModel model;

    public WriteVoiceCommentFragmentPresenter(Context context, WriteVoiceCommentView view) {
        this.view = view;
        model = new ReadActivityModel(context);
    }

    public void submitVoiceComment(int userId, long productId, String content) {

        view.showProgressDialog("正在上传……");

        model.submitVoiceComment(userId, productId, content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResponseBean<Void>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(ApiResponseBean<Void> response) {
                        // onComplete also hides the dialog, so after a reply it is hidden twice.
                        view.hideProgressDialog();
                        if (response != null) {
                            if (response.isSuccess()) {
                                // The event is posted before onBackFragment, so it goes out while
                                // the fragment is still open.
                                EventBus.getDefault().post(new VoiceDetailCommentRefreshEvent(productId));
                                view.onBackFragment();
                            } else {
                                view.showMessage(response.getMsg());
                            }
                        } else {
                            // A null reply is shown as a server error.
                            view.showMessage("服务器错误");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideProgressDialog();
                        // getMessage may return null, in which case showMessage receives null.
                        view.showMessage(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        view.hideProgressDialog();
                    }
                });
    }

    /**
     * Disposing stops a pending upload from calling back into the view after it is gone; its
     * progress dialog is hidden here instead.
     */
    public void onDestroyView() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        view.hideProgressDialog();
    }
}
