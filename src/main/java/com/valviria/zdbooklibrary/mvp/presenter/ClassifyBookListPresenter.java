package com.valviria.zdbooklibrary.mvp.presenter;

import com.valviria.booklibrarymvp.model.service.Api;
import com.valviria.booklibrarymvp.model.service.ApiManager;
import com.valviria.booklibrarymvp.view.BaseView;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * Requests one page of a category's book list. The result reaches the view through
 * DefaultCallback.
 */
public class ClassifyBookListPresenter
{
    private BaseView mBaseView;
    private Api mApi;

    public ClassifyBookListPresenter(BaseView baseView)
    {
        mBaseView = baseView;
        mApi = ApiManager.create(Api.class);
    }

    // 分页 id， 起始页， 页数, 排序方式
    public void loadAllData(int id, int start, int page, int orderFlag)
    {
        // Arguments follow the Api method's order: method name, id, start, page, orderFlag,
        // platform.
        Call<ResponseBody> call = mApi.getClassifyBooks("BookTypeList", id, start, page, orderFlag, "android");
        doQuery(call, mBaseView);
    }

    /*
     * Enqueues the call and reports its result to the given view.
     * @param call Retrofit 2  call object
     * @param baseView BaseView object
     */
    private void doQuery(Call<ResponseBody> call, BaseView baseView)
    {
        call.enqueue(new DefaultCallback(baseView));
    }
}
