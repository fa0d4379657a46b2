/*
 * Presenter for a personal home page that fetches the page with RxJava and turns it into three
 * adapter rows: a User header, the PersonalHomePage itself and a BookList of its books. The
 * constructor builds a MultiTypeAdapter over the items list, registers one provider per row type
 * and gives the adapter to the view, so the fragment page index reaches every provider. Each
 * subscription is kept in disposables until onDestroyView disposes them and drops the view and
 * model.
 */
package com.valviria.zdbooklibrary.mvp.presenter;

import android.content.Context;

import com.valviria.booklibrarymvp.model.UserModel;
import com.valviria.booklibrarymvp.model.bean.ApiResponseBean;
import com.valviria.booklibrarymvp.model.bean.BookList;
import com.valviria.booklibrarymvp.model.bean.PersonalHomePage;
import com.valviria.booklibrarymvp.model.bean.User;
import com.valviria.booklibrarymvp.ui.adapter.multitype.MultiTypeAdapter;
import com.valviria.zdbooklibrary.mvp.view.MyPersonalHomePageView;
import com.valviria.zdbooklibrary.ui.adapter.provider.InformationReadBookProvider;
import com.valviria.zdbooklibrary.ui.adapter.provider.PersonalHomePageHeaderProvider;
import com.valviria.zdbooklibrary.ui.adapter.provider.PersonalHomePageVoiceProvider;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MyPersonalHomePageFragmentPresenter {

    private UserModel model;
    private MyPersonalHomePageView view;
    private Context context;

    private MultiTypeAdapter multiTypeAdapter;
    /**
     * Passed to the adapter's constructor; rows added here are followed by notifyDataSetChanged.
     */
    private List<Object> items = new ArrayList<>();
    private List<Disposable> disposables = new ArrayList<>();

    public MyPersonalHomePageFragmentPresenter(Context context, MyPersonalHomePageView view, int fragmentPageIndex) {
        this.view = view;
        this.context = context;
        model = new UserModel(context);

        if (multiTypeAdapter == null) {
            multiTypeAdapter = new MultiTypeAdapter(items);

            multiTypeAdapter.register(User.class, new PersonalHomePageHeaderProvider(fragmentPageIndex));
            multiTypeAdapter.register(PersonalHomePage.class, new PersonalHomePageVoiceProvider(fragmentPageIndex));
            multiTypeAdapter.register(BookList.class, new InformationReadBookProvider(fragmentPageIndex));
        }

        view.setAdapter(multiTypeAdapter);
    }

    /**
     * userId is written into the returned page before it is added; fansId is only passed on to the
     * model.
     */
    public void getPersonalHomePage(final int userId, int fansId) {
        view.showLoadingView();

        model.getPersonalHomePage(userId, fansId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResponseBean<PersonalHomePage>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Keeping the Disposable lets onDestroyView cancel a request that is still
                        // in flight.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(ApiResponseBean<PersonalHomePage> value) {
                        // The content view is shown for every reply, including an unsuccessful one
                        // or a null value.
                        view.showContentView();

                        if (value != null) {
                            if (value.isSuccess()) {
                                PersonalHomePage data = value.getData();
                                if (data != null) {
                                    // The header row is a fresh User built from the page's header
                                    // URL and user name, not the cached user.
                                    User user = new User();
                                    user.setHeaderUrl(data.getHeaderUrl());
                                    user.setNickName(data.userName);
                                    view.showOwnerName(data.userName);
                                    items.add(user);

                                    data.userId = userId;
                                    // Rows are appended in the order header, page, books; nothing
                                    // in this class clears items, so a second successful call adds
                                    // three more.
                                    items.add(data);

                                    BookList bookList = new BookList(data.books);
                                    items.add(bookList);
                                }

                                if (multiTypeAdapter != null)
                                    multiTypeAdapter.notifyDataSetChanged();
                            } else {
                                view.showMessage(value.getMsg());
                            }
                        } else {
                            view.showMessage("服务器错误");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors switch to the error view and show the exception's message.
                        view.showErrorView();
                        view.showMessage(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void onDestroyView() {
        // Disposing every stored subscription stops onNext from reaching the view after it is
        // released.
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
