/*
 * Sends bookshelf folder edits to the server. Each method builds a JSON body by string
 * concatenation, with a Method name and Platform android, and posts it through the Retrofit Api.
 * Creating a folder reports through DefaultCallback. Adding and removing books decode the reply
 * into ApiResponse and call the matching success or failure method on BooksFolderCreateView.
 * Removing books from the shelf sends the request and drops its reply.
 */
package com.valviria.zdbooklibrary.mvp.presenter;

import android.util.Log;

import com.valviria.booklibrarymvp.model.bean.ApiResponse;
import com.valviria.booklibrarymvp.model.service.Api;
import com.valviria.booklibrarymvp.model.service.ApiManager;
import com.valviria.booklibrarymvp.utils.JsonUtil;
import com.valviria.zdbooklibrary.mvp.view.BooksFolderCreateView;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BooksFolderCreatePresenter
{
    private BooksFolderCreateView mBaseView;
    /**
     * Created once per presenter and reused by every request it sends.
     */
    private Api mApi;

    public BooksFolderCreatePresenter(BooksFolderCreateView baseView)
    {
        mBaseView = baseView;
        mApi = ApiManager.create(Api.class);
    }

    /**
     * booksList is inserted raw between brackets, so it must already be comma-separated JSON
     * values. Example: serverId 7, oriFolderId 0, name A and booksList "1,2" give
     * {"ServerId":7,"OriFolderId":0,"Method":"CreateFolder","Platform":"android","FolderName":"A","BookList":[1,2]}.
     */
    public void createBooksFolder(int serverId, String folderName, long oriFolderId, String booksList)
    {
        // the folder name is quoted and escaped so that it stays a single JSON string
        String req = "{\"ServerId\":" + serverId + ",\"OriFolderId\":" + oriFolderId +
                ",\"Method\":\"CreateFolder\",\"Platform\":\"android\"" +
                ",\"FolderName\":" + JSONObject.quote(folderName) + ",\"BookList\":[" + booksList + "]}";

        Log.d("debug", "createBooksFolder jsonStr:" + req);

        RequestBody someData = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), req);

        // The outcome reaches the view through DefaultCallback, not through the inline handling
        // used by the two requests below.
        mApi.createBooksFolder(someData).enqueue(new DefaultCallback(mBaseView));
    }

    /**
     * No value here is quoted: the ids go in as numbers, and booksList must be valid list content.
     * For example, "3,4" becomes [3,4].
     */
    public void addBooksToFolder(int serverId, long folderId, long oriFolderId, String booksList)
    {
        String req = "{\"ServerId\":" + serverId + ",\"OriFolderId\":" + oriFolderId +
                ",\"Method\":\"AddFolderBook\",\"Platform\":\"android\"" +
                ",\"FolderId\":" + folderId + ",\"BookList\":[" + booksList + "]}";

        Log.d("debug", "addBooksToFolder jsonStr:" + req);

        RequestBody someData = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), req);

        mApi.addFolderBook(someData).enqueue(new Callback<ResponseBody>()
        {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
            {
                // Only a successful HTTP reply is decoded; any other status reports -1 with a
                // fixed message.
                if (response.isSuccessful())
                {
                    try
                    {
                        ApiResponse apiResponse = JsonUtil.fromJson(response.body().string(), ApiResponse.class);
                        // retCode 0 counts as success and passes data as text; any other code goes
                        // to the view with the server's own message.
                        if (apiResponse.retCode == 0)
                        {
                            mBaseView.addBooksToFolderSuccess(apiResponse.data.toString());
                        }
                        else
                        {
                            mBaseView.addBooksToFolderFailed(apiResponse.retCode, apiResponse.retMessage);
                        }

                    }
                    catch (IOException e)
                    {
                        // A body that cannot be read is logged and reported as -1 with the same
                        // fixed text used for HTTP and network failures.
                        Log.e("debug", "msg:" + e.getMessage());
                        mBaseView.addBooksToFolderFailed(-1, "未知错误");
                    }
                }
                else
                {
                    mBaseView.addBooksToFolderFailed(-1, "未知错误");
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t)
            {
                // Transport failures use the same -1 code, so the view cannot tell them apart from
                // unreadable replies.
                mBaseView.addBooksToFolderFailed(-1, "未知错误");
            }
        });
    }

    /**
     * Reports results the same way as addBooksToFolder: success passes data as text, a non-zero
     * retCode passes the server's code and message, and every other failure passes -1.
     */
    public void removeBooksFromFolder(int serverId, long folderId, String booksList)
    {
        // Unlike the two folder requests above, this body has no OriFolderId.
        String req = "{\"ServerId\":" + serverId + ",\"FolderId\":" + folderId +
                ",\"Method\":\"DeleteFolderBook\",\"Platform\":\"android\"" +
                ",\"BookList\":[" + booksList + "]}";

        Log.d("debug", "removeBooksFromFolder jsonStr:" + req);

        RequestBody someData = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), req);

        mApi.removeBookFromFolder(someData).enqueue(new Callback<ResponseBody>()
        {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
            {
                if (response.isSuccessful())
                {
                    try
                    {
                        ApiResponse apiResponse = JsonUtil.fromJson(response.body().string(), ApiResponse.class);
                        if (apiResponse.retCode == 0)
                        {
                            mBaseView.removeBooksFromFolderSuccess(apiResponse.data.toString());
                        }
                        else
                        {
                            mBaseView.removeBooksFromFolderFailed(apiResponse.retCode, apiResponse.retMessage);
                        }
                    }
                    catch (IOException e)
                    {
                        Log.e("debug", "msg:" + e.getMessage());
                        mBaseView.removeBooksFromFolderFailed(-1, "未知错误");
                    }
                }
                else
                {
                    mBaseView.removeBooksFromFolderFailed(-1, "未知错误");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t)
            {
                mBaseView.removeBooksFromFolderFailed(-1, "未知错误");
            }
        });
    }

    /**
     * The reply and any failure are ignored, so the view is never told whether the books left the
     * shelf.
     */
    public void deleteBooksFromShelf(int serverId, String booksList)
    {
        String req = "{\"ServerId\":" + serverId +
                ",\"Method\":\"RemoveBookFromShelf\",\"Platform\":\"android\"" +
                ",\"BookList\":[" + booksList + "]}";

        Log.d("debug", "deleteBooksFromShelf jsonStr:" + req);

        RequestBody someData = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), req);

        mApi.deleteBookFromShelf(someData).enqueue(new Callback<ResponseBody>()
        {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
            {
                //不需要返回消息
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t)
            {

            }
        });
    }
}
