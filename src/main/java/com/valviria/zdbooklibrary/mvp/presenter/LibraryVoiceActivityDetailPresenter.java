/*
 * Loads a reading activity's detail page by page from ReadActivityModel and feeds it into a
 * MultiTypeAdapter shared with the view. The constructor registers the adapter's two item types,
 * LibraryActivity as the header and Book as rows, and hands the adapter to the view.
 * getReadActivityDetail runs the model's request on the io scheduler, delivers it on the main
 * thread, and edits the items list the adapter reads. onDestroyView disposes pending subscriptions
 * and nulls the view and model, so getReadActivityDetail must not be called after it.
 */
package com.valviria.zdbooklibrary.mvp.presenter;

import android.content.Context;

import com.valviria.booklibrarymvp.model.ReadActivityModel;
import com.valviria.booklibrarymvp.model.bean.ApiResponseBean;
import com.valviria.booklibrarymvp.model.bean.Book;
import com.valviria.booklibrarymvp.model.bean.LibraryActivity;
import com.valviria.booklibrarymvp.ui.adapter.multitype.MultiTypeAdapter;
import com.valviria.zdbooklibrary.mvp.view.VoiceActivityDetailView;
import com.valviria.zdbooklibrary.ui.adapter.provider.ReadActivityBookAdapter;
import com.valviria.zdbooklibrary.ui.adapter.provider.ReadActivityHeaderAdapter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class LibraryVoiceActivityDetailPresenter {

    /**
     * clear() in onDestroyView disposes the held subscriptions but leaves this container usable.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    private VoiceActivityDetailView view;

    private ReadActivityModel model;
    private MultiTypeAdapter multiTypeAdapter;
    /**
     * Backing list of the adapter. After page 1 loads, slot 0 holds the LibraryActivity header,
     * followed by all loaded books in page order. It is edited in place, so the adapter sees
     * changes once it is notified.
     */
    private List<Object> items = new ArrayList<>();


    public LibraryVoiceActivityDetailPresenter(Context context,VoiceActivityDetailView view){
        this.view =view;
        model = new ReadActivityModel(context);
        // In a new object this field is always null, so registration runs once per presenter.
        if(multiTypeAdapter==null){
            multiTypeAdapter = new MultiTypeAdapter(items);
            multiTypeAdapter.register(LibraryActivity.class,new ReadActivityHeaderAdapter());
            multiTypeAdapter.register(Book.class,new ReadActivityBookAdapter());
        }
        view.setAdapter(multiTypeAdapter);
    }


    public void getReadActivityDetail(int libraryId,int activityId,final int pageIndex,int pageSize){
        // Only the first page shows the loading view; later pages load behind the content already
        // shown.
        if(pageIndex==1){
            view.showLoadingView();
        }
        model.getReadActivityDetail(libraryId,activityId,pageIndex,pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResponseBean<LibraryActivity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Keeps every subscription so onDestroyView can dispose them all.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(ApiResponseBean<LibraryActivity> apiResponseBean) {
                        // This runs before the success check, so a null or unsuccessful response
                        // still switches to the content view and leaves the list as it was.
                        view.showContentView();
                        if(apiResponseBean!=null && apiResponseBean.isSuccess()){
                            LibraryActivity ra = apiResponseBean.getData();
                            if(ra!=null){
                                // Page 1 resets the list and puts the activity first. Later pages
                                // only append books and keep the header from page 1.
                                if(pageIndex==1){
                                    items.clear();
                                    items.add(ra);//活动详情
                                }
                                List<Book> books = ra.books;
                                if(books!=null){
                                    // A page of 10 or more books is taken to mean more may follow.
                                    // For example, 10 books sets hasData(true) and 7 books sets
                                    // hasData(false). The threshold stays at 10 whatever pageSize
                                    // is passed.
                                    if(books.size()>=10){
                                        view.hasData(true);
                                    }else{
                                        view.hasData(false);
                                    }
                                    items.addAll(books);
                                }
                            }
                            // The adapter is notified after every successful response, even when
                            // ra or books was null and nothing changed.
                            if(multiTypeAdapter!=null)
                                multiTypeAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error on any page, not just the first, replaces the screen with the
                        // error view.
                        view.showErrorView();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Clearing disposables first stops a pending onNext from reaching the view after it is nulled
     * below.
     */
    public void onDestroyView(){
        disposables.clear();
        if(view!=null)
            view = null;
        if(model!=null)
            model = null;
    }

}
