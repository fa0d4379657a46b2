/*
 * Static helpers connect the reader to the book-library server. They also store speech settings
 * and show a few dialogs. Most server helpers create an Api proxy through ApiManager on each call,
 * pass a fixed method name and the platform "android", and enqueue the request asynchronously. A
 * DefaultCallback reports the result to the given BaseView. uploadBookChapter instead returns an
 * Observable built on ApiRxJava, and startDownloadBook chains GetTimeStamp, GetRndID and GetToken
 * to sign its request. The only shared mutable state is the pair of static image slots that
 * showImageDialog uses to avoid opening the same image twice.
 */
package org.geometerplus.android.fbreader.valviria.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.bean.ApiResponse;
import com.valviria.booklibrarymvp.model.bean.ApiResponseBean;
import com.valviria.booklibrarymvp.model.bean.BookChapterModel;
import com.valviria.booklibrarymvp.model.bean.BookMark;
import com.valviria.booklibrarymvp.model.bean.BookNote;
import com.valviria.booklibrarymvp.model.bean.BookThought;
import com.valviria.booklibrarymvp.model.bean.ChapterModel;
import com.valviria.booklibrarymvp.model.bean.User;
import com.valviria.booklibrarymvp.model.db.DBUserUtil;
import com.valviria.booklibrarymvp.model.db.DbBookUtil;
import com.valviria.booklibrarymvp.model.service.Api;
import com.valviria.booklibrarymvp.model.service.ApiManager;
import com.valviria.booklibrarymvp.model.service.ApiRxJava;
import com.valviria.booklibrarymvp.model.service.JuHeApi;
import com.valviria.booklibrarymvp.model.service.JuHeService;
import com.valviria.booklibrarymvp.ui.ReadFinishEvent;
import com.valviria.booklibrarymvp.utils.BLUtils;
import com.valviria.booklibrarymvp.utils.DeviceUuidFactory;
import com.valviria.booklibrarymvp.utils.ImageUtil;
import com.valviria.booklibrarymvp.utils.JsonUtil;
import com.valviria.booklibrarymvp.utils.SecurityUtil;
import com.valviria.booklibrarymvp.utils.ToastUtil;
import com.valviria.booklibrarymvp.view.BaseView;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.Calendar;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import com.valviria.zdbooklibrary.mvp.presenter.DefaultCallback;
import org.geometerplus.android.fbreader.valviria.ui.presenter.JuHeCallback;
import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.zlibrary.ui.android.R;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Util {

    /**
     * Sends an FBReader bookmark, passing 0 for both book type and page index because reflowed
     * text is located by paragraph, element and char index. The bookmark text is the content and
     * the start position is the anchor.
     */
    public static void uploadBookmark(Bookmark bookmark, int serverId, int chapterNum, int percent, BaseView baseView) {
        Api api = ApiManager.create(Api.class);
        api.addBookmark("AddBookmark", serverId,
                bookmark.BookId,
                0,
                0,
                bookmark.getText(),
                percent,
                chapterNum,
                bookmark.ParagraphIndex,
                bookmark.ElementIndex,
                bookmark.CharIndex,
                "android")
                .enqueue(new DefaultCallback(baseView));
    }

    /**
     * Reuses the note endpoint that uploadPDFBookNote fills from a BookNote; by that argument
     * order, the constants here are note id 0, book type 0, page index -1 and line color 1. The
     * original text goes in as the description, getText() as the content, and getEnd() supplies
     * the end position of the highlighted range.
     */
    public static void uploadBooknote(Bookmark bookmark, int serverId, int chapterNum, int percent, BaseView baseView) {
        Api api = ApiManager.create(Api.class);
        api.submitBooknote("SubmitNote", serverId, bookmark.BookId, 0, 0, -1, chapterNum, 1, bookmark.getOriginalText(), bookmark.getText(), bookmark.ParagraphIndex, bookmark.ElementIndex, bookmark.CharIndex, percent,
                bookmark.getEnd().getParagraphIndex(),
                bookmark.getEnd().getElementIndex(),
                bookmark.getEnd().getCharIndex(),
                "android").enqueue(new DefaultCallback(baseView));
    }

    /**
     * Same endpoint as uploadBookmark, but every location field comes from the BookMark object,
     * including its own book type and page index.
     */
    public static void uploadPDFBookmark(BookMark bookMark, int serverId, BaseView baseView) {
        Api api = ApiManager.create(Api.class);
        api.addBookmark("AddBookmark", serverId,
                bookMark.bookId,
                bookMark.bookType,
                bookMark.pageIndex,
                bookMark.content,
                bookMark.percent,
                bookMark.chapterNum,
                bookMark.paragraphIndex,
                bookMark.elementIndex,
                bookMark.charIndex,
                "android")
                .enqueue(new DefaultCallback(baseView));
    }

    public static void uploadPDFBookNote(BookNote bookNote, int serverId, BaseView baseView) {
        Api api = ApiManager.create(Api.class);
        // Unlike uploadBooknote, it forwards the note's existing server id, so the call can refer
        // to a note already on the server.
        api.submitBooknote("SubmitNote", serverId, bookNote.bookId, bookNote.serverBookNoteId, bookNote.bookType, bookNote.pageIndex, bookNote.chapterNum,
                bookNote.lineColor, bookNote.desc, bookNote.content, bookNote.paragraphIndex, bookNote.elementIndex, bookNote.charIndex, bookNote.percent,
                bookNote.paragraphEndIndex,
                bookNote.elementEndIndex,
                bookNote.charEndIndex,
                "android").enqueue(new DefaultCallback(baseView));
    }

    public static void uploadBookThought(BookThought bookThought, int serverId, BaseView baseView) {
        Api api = ApiManager.create(Api.class);
        api.submitThought("SubmitThought", serverId, bookThought.bookId, bookThought.chapterNum, bookThought.description, bookThought.chapter, bookThought.content, bookThought.paragraphIndex, bookThought.elementIndex, bookThought.charIndex,
                bookThought.isPublic, bookThought.pageIndex, bookThought.bookType, "android").enqueue(new DefaultCallback(baseView));
    }

    /**
     * Results go through DefaultCallback; addBookToShelf below hits the same endpoint but parses
     * the response itself.
     */
    public static void addToBookShelf(int serverId, long bookId, BaseView baseView) {
        ApiManager.create(Api.class).addBookToShelf("AddShelf", serverId, bookId, "android").enqueue(new DefaultCallback(baseView));
    }

    public static void SubmitBookBugNew(int serverId, long bookId, String bugTitle, String bugDescription, int bugType, int bugPageIndex, String fileSize, BaseView baseView) {
        // The long book id is narrowed to int with a cast, so ids beyond the int range would wrap.
        ApiManager.create(Api.class).SubmitBookBugNew("SubmitBookBugNew", serverId, (int) bookId, bugTitle, bugDescription, bugType, bugPageIndex, fileSize, "android"
        ).enqueue(new DefaultCallback(baseView));
    }

    /**
     * Builds the JSON body by hand and returns the request as an Observable, so nothing is sent
     * until the caller subscribes. Returns null if any put throws JSONException, so callers must
     * check for null before subscribing.
     */
    public static Observable<ApiResponseBean<Void>> uploadBookChapter(int serverId, BookChapterModel bookChapterModel) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Method", "UploadBookChapter");
            jsonObject.put("ServerId", serverId);
            jsonObject.put("BookId", bookChapterModel.bookId);
            jsonObject.put("Platform", "android");
            JSONArray chapterArr = new JSONArray();
            // A null chapter list is not an error; the body then carries an empty array.
            if (bookChapterModel.chapterModelList != null) {
                int size = bookChapterModel.chapterModelList.size();
                for (int i = 0; i < size; i++) {
                    ChapterModel chapterModel = bookChapterModel.chapterModelList.get(i);
                    JSONObject chapterJson = new JSONObject();
                    chapterJson.put("BookType", chapterModel.bookType);
                    chapterJson.put("DisplayString", chapterModel.displayName);
                    chapterJson.put("PageIndex", chapterModel.pageIndex);
                    chapterJson.put("ParagraphIndex", chapterModel.paragraphIndex);
                    chapterJson.put("ChapterIndex", chapterModel.chapterIndex);
                    chapterJson.put("ParentChapterIndex", chapterModel.parentChapterIndex);
                    chapterJson.put("CurrentLevel", chapterModel.currentLevel);
                    chapterArr.put(chapterJson);
                }
            }
            // The key is sent exactly as spelled here; the request body must keep this spelling to
            // match what is posted today.
            jsonObject.put("ParagrapList", chapterArr);
        } catch (JSONException e) {
            // Any put failure abandons the whole upload rather than sending a partial chapter
            // list.
            return null;
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toString());
        return ApiManager.create(ApiRxJava.class).uploadBookChapter(body);
    }

    public static void delBookNote(int serverId, int bookNoteId, BaseView baseView) {
        ApiManager.create(Api.class).deleteNote("DelNote", serverId, bookNoteId, "android").enqueue(new DefaultCallback(baseView));
    }

    public static void delBookMark(int serverId, String bookMarkList, BaseView baseView) {
        // bookMarkList is pasted verbatim between the brackets, so the caller must pass
        // already-formatted JSON array elements. For example "12,15" yields
        // "BookmarkList":[12,15], and an empty string yields an empty array.
        String jsonString = "{\"ServerId\":" + serverId + ",\"Method\":\"DelBookmark\",\"Platform\":\"android\","
                + "\"BookmarkList\":[" + bookMarkList + "]}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonString);
        ApiManager.create(Api.class).deleteBookMark(body).enqueue(new DefaultCallback(baseView));
    }

    public static void complainObjectSimple(int serverId, long bookId, int objectId, int complainType, final String toastMsg) {
        // Success shows toastMsg; failures are silently dropped by the empty onFail.
        complainObject(serverId, bookId, objectId, complainType, new BaseView() {
            @Override
            public void onSuccess(String msg) {
                ToastUtil.showToast(toastMsg);
            }

            @Override
            public void onFail(int code, String fail) {

            }
        });
    }

    public static void complainObject(int serverId, long bookId, int objectId, int complainType, BaseView baseView) {
        ApiManager.create(Api.class).complainObject("ComplainObject", serverId, bookId, objectId, complainType, "android").enqueue(new DefaultCallback(baseView));
    }


    public static void deleteThought(int serverId, long objectId, BaseView baseView) {
        ApiManager.create(Api.class).deleteThought("DelThought", serverId, objectId, "android").enqueue(new DefaultCallback(baseView));

    }
    public static void deleteThoughtReply(int serverId, long objectId, BaseView baseView) {
        ApiManager.create(Api.class).deleteThoughtReply("DelReply", serverId, objectId, "android").enqueue(new DefaultCallback(baseView));
    }

    public static void likeObject(int serverId, int objectId, int likeType, int objectType, BaseView baseView) {
        ApiManager.create(Api.class).likeObject("LikeObject", serverId, objectId, likeType, objectType, "android").enqueue(new DefaultCallback(baseView));
    }


    /**
     * Fire-and-forget variant: the anonymous view ignores both outcomes, so the caller never
     * learns the result.
     */
    public static void likeObject(int serverId, int objectId, int likeType, int objectType) {
        ApiManager.create(Api.class).likeObject("LikeObject", serverId, objectId, likeType, objectType, "android").enqueue(new DefaultCallback(new BaseView() {
            @Override
            public void onSuccess(String msg) {

            }

            @Override
            public void onFail(int code, String fail) {

            }
        }));
    }


    public static void submitLog(int serverId, long bookId ,int bookType, int logType, int duration, BaseView baseView) {
        ApiManager.create(Api.class).submitLog("SubmitLog", serverId, bookId, bookType, logType, duration, "android").enqueue(new DefaultCallback(baseView));
    }

    public static void getBookOneThought(int serverId,long bookId, long thoughtId, BaseView baseView) {
        // A zero server id means no request is made and the view receives no callback at all.
        if(serverId == 0)return;
        ApiManager.create(Api.class).bookOneThought("BookOneThought", serverId, bookId,thoughtId, "android").enqueue(new DefaultCallback(baseView));
    }

    public static void getDownloadId(long bookId, int serverId, BaseView baseView) {
        // The book type is read from the local book record for bookId rather than passed in, so
        // the book must already be stored locally.
        startDownloadBook(serverId, bookId, DbBookUtil.getInstance().queryBy(bookId).getBookType(), baseView);
    }

    /**
     * Preference keys for the speech settings; the getters and setters below read and write these
     * through BLUtils.
     */
    private static final String XF_SPEECH_SPEED = "xfSpeechSpeed";
    private static final String XF_SPEECH_TIMER = "xfSpeechTimer";
    private static final String XF_SPEECH_VOICE_NAME = "xfSpeechVoiceName";
    private static final String XF_SPEECH_VOLUME = "xfSpeechVolume";


    /**
     * The time id and random id are sent together with the token derived from them by GetToken, so
     * all three must come from the same call.
     */
    public static void startDownloadBook(int serverId, long bookId, int bookType, BaseView baseView) {
        int timeId = GetTimeStamp();
        int randId = GetRndID();
        String token = GetToken(timeId, randId);
        ApiManager.create(Api.class).finishDownloadBook("ExtraDownloadNew", serverId, bookId, bookType, randId, timeId, token, "android").enqueue(new DefaultCallback(baseView));
    }

    public static void uploadDeviceId(Context context, int serverId, long bookId, BaseView baseView) {
        // The device id comes from DeviceUuidFactory via getDeviceId, and is uploaded together
        // with the book id.
        String deviceId = getDeviceId(context);
        ApiManager.create(Api.class).uploadDeviceId("UpdateDeviceId", serverId, deviceId, bookId).enqueue(new DefaultCallback(baseView));
    }

    public static void translateWords(String words, BaseView baseView) {
        // Uses JuHeCallback instead of DefaultCallback, since this request goes through
        // JuHeService rather than ApiManager.
        JuHeService.create(JuHeApi.class).juheTranslateWord("YOUR_JUHE_API_KEY", words).enqueue(new JuHeCallback(baseView));
    }

    public static String getDeviceId(Context activity) {
        // the constructor initializes the shared uuid read below
        new DeviceUuidFactory(activity);
        return DeviceUuidFactory.getUuid().toString();
    }

    /**
     * Seconds elapsed since 2010-01-01 (local time).
     */
    public static int GetTimeStamp() {
        Calendar cal = Calendar.getInstance();

        // The current time must be read before cal.set below overwrites the same Calendar with the
        // reference moment.
        long now = cal.getTimeInMillis();
        cal.set(2010, 0, 1, 0, 0, 0);
        Log.d("reader", "now:" + now + "  pretime:" + cal.getTimeInMillis());
        // Both values are truncated to whole seconds before subtracting, and the difference is
        // cast to int. For example, a reading 1000 s after the reference moment returns 1000.
        return (int) (now / 1000 - cal.getTimeInMillis() / 1000);
    }

    public static int GetRndID() {

        Random rand = new Random();
        // nextInt gives 0..99999998, the modulo by 90000000 folds that into 0..89999999, and
        // adding 10000000 gives an eight-digit id in 10000000..99999999. For example, a draw of
        // 95000000 becomes 5000000, then 15000000.
        int randId = (rand.nextInt(99999999) % (99999999 - 10000000 + 1)) + 10000000;
        Log.d("reader", "GetRanId randId:" + randId);
        return randId;
    }


    public static String GetToken(int timeId, int randId) {
        // Each id is hashed as its decimal string; the substrings below need each hash string to
        // be at least 21 characters long, or substring throws.
        String timeIDMD5 = SecurityUtil.getLowerMD5(timeId + "");
        String randIDMD5 = SecurityUtil.getLowerMD5(randId + "");
        // Five characters from positions 5-9 of the time hash and five from positions 16-20 of the
        // random hash are concatenated and hashed again.
        String tokenMD5 = SecurityUtil.getLowerMD5(timeIDMD5.substring(5, 10) + randIDMD5.substring(16, 21));

        // Only the first eight characters of the second hash form the token.
        String token = tokenMD5.substring(0, 8);

        Log.d("reader", "timeIDMD5:" + timeIDMD5 + "  substring:" + timeIDMD5.substring(5, 10));
        Log.d("reader", "randIDMD5:" + randIDMD5 + "  substring:" + randIDMD5.substring(16, 21));

        Log.d("reader", "tokenMD5:" + tokenMD5 + "  substring:" + tokenMD5.substring(0, 8));
        return token;
    }


    /**
     * Speed and volume are stored as strings and the timer as an int, so each getter must use the
     * matching BLUtils accessor.
     */
    public static boolean setXFSpeechSpeed(Context context, String value) {
        return BLUtils.setStringValue(context, XF_SPEECH_SPEED, value);
    }

    public static boolean setXFSpeechTimer(Context context, int value) {
        return BLUtils.setIntValue(context, XF_SPEECH_TIMER, value);
    }

    public static int getXFSpeechTimer(Context context) {
        // Returns 0 when no timer has been stored.
        return BLUtils.getIntValue(context, XF_SPEECH_TIMER, 0);
    }

    public static String getXfSpeechSpeed(Context context) {
        // Falls back to "50" when no speed has been saved.
        return BLUtils.getStringValue(context, XF_SPEECH_SPEED, "50");
    }

    public static boolean setXFSpeechVolume(Context context, String value) {
        return BLUtils.setStringValue(context, XF_SPEECH_VOLUME, value);
    }

    public static String getXFSpeechVolume(Context context) {
        return BLUtils.getStringValue(context, XF_SPEECH_VOLUME, "50");
    }

    public static boolean setXFSpeechVoiceName(Context context, String value) {
        return BLUtils.setStringValue(context, XF_SPEECH_VOICE_NAME, value);
    }

    public static String getXFSpeechVoiceName(Context context) {
        // Returns the built-in default voice name when none has been saved.
        return BLUtils.getStringValue(context, XF_SPEECH_VOICE_NAME, "xiaoyan");
    }

    /**
     * 添加到书架
     */
    public static void addBookToShelf(int serverId, long bookId, final BaseView baseView) {
        // Unlike addToBookShelf, this parses the raw body itself: retCode 0 passes data.toString()
        // to onSuccess, and any other code passes that code and the server message to onFail.
        ApiManager.create(Api.class).addBookToShelf("AddShelf", serverId, bookId, "android").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        // A null data field would make the toString() on the next line fail, so
                        // success responses are expected to carry data.
                        ApiResponse apiResponse = JsonUtil.fromJson(response.body().string(), ApiResponse.class);
                        if (apiResponse.retCode == 0) {
                            baseView.onSuccess(apiResponse.data.toString());
                        } else {
                            baseView.onFail(apiResponse.retCode, apiResponse.retMessage);
                        }
                    } catch (IOException e) {
                        Log.e("debug", "msg:" + e.getMessage());
                        // Read errors, non-2xx responses and transport failures all report code -1
                        // with the same fixed message, so the view cannot tell them apart.
                        baseView.onFail(-1, "未知错误");
                    }
                } else {
                    baseView.onFail(-1, "未知错误");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                baseView.onFail(-1, "未知错误");
            }
        });
    }

    // image resources of the (at most two) image dialogs currently shown, 0 when free
    static int shownImageRes1;
    /**
     * Two slots let two different image dialogs be open at once while each refuses a duplicate of
     * itself.
     */
    static int shownImageRes2;

    public static void showImageDialog(Context context, final int imageresid) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.transparentnew_dialog);
        Log.d("window", "shownImageRes1:" + shownImageRes1 + " shownImageRes2:" + shownImageRes2);
        // An image already showing in either slot is not opened a second time; the call simply
        // returns.
        if (shownImageRes1 == imageresid) {
            Log.d("window", "shownImageRes1 shown");
            return;
        }
        if (shownImageRes2 == imageresid) {
            Log.d("window", "shownImageRes2 shown");
            return;
        }

        final View contentView = LayoutInflater.from(context).inflate(R.layout.image_dialog, null, false);
        ImageView closeIv = (ImageView) contentView.findViewById(R.id.close_bt);
        ImageView backgroundIv = (ImageView) contentView.findViewById(R.id.background_iv);

        backgroundIv.setImageResource(imageresid);

        builder.setView(contentView);
        final AlertDialog dialog = builder.create();

        // The close button dismisses the dialog and frees whichever slot holds this image, so the
        // same image can be shown again later.
        closeIv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                if (shownImageRes1 == imageresid) {
                    shownImageRes1 = 0;
                    Log.d("window", " close shownImageRes1");
                } else if (shownImageRes2 == imageresid) {
                    shownImageRes2 = 0;
                    Log.d("window", " close shownImageRes2");
                }
            }
        });
        // A cancel, such as the back key, also frees the slot; dismiss() from the close button
        // does not trigger this listener, which is why both places clear it.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface d) {
                if (shownImageRes1 == imageresid) {
                    shownImageRes1 = 0;
                } else if (shownImageRes2 == imageresid) {
                    shownImageRes2 = 0;
                }
            }
        });
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wmlp = window.getAttributes();
        // With top-left gravity, x and y become offsets from the screen's top-left corner instead
        // of from the center.
        window.setGravity(Gravity.LEFT | Gravity.TOP);
        // Touches outside do not close the dialog, so only the close button or a cancel can free
        // the slot.
        dialog.setCanceledOnTouchOutside(false);

        int screenWidth = ImageUtil.getScreenWidth(context);
        int screenHight = ImageUtil.getScreenHight(context);

        // A 15% left offset plus 70% width leaves 15% on the right, and a 10% top offset plus 80%
        // height leaves 10% below, so the dialog is centered. On a 1080-pixel-wide screen, x is
        // 162 and width is 756.
        wmlp.x = (int) (screenWidth * 0.15);
        wmlp.y = (int) (screenHight * 0.10);
        wmlp.width = (int) (screenWidth * 0.7);
        wmlp.height = (int) (screenHight * 0.8);
        window.setAttributes(wmlp);
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        dialog.show();
        // The slot is claimed only after show(). When both slots are already taken, the dialog
        // still appears but is not recorded, so it cannot block a repeat of its image.
        if (shownImageRes1 == 0) {
            Log.d("window", "shown to shownImageRes1 ");
            shownImageRes1 = imageresid;
        } else if (shownImageRes2 == 0) {
            Log.d("window", "shown to shownImageRes2 ");
            shownImageRes2 = imageresid;
        }
    }

    /* 显示对话框 */
    public static void showDialog(final Context context, String code) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context, R.style.ZdNoActionBar);
        final View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_read_award, null, false);
        TextView okTv = (TextView) contentView.findViewById(R.id.ok_tv);
        TextView userNameTv = (TextView) contentView.findViewById(R.id.user_name_tv);
        TextView codeTv = (TextView) contentView.findViewById(R.id.code_tv);


        builder.setView(contentView);
        // Takes the first stored user, so at least one user row must exist; the name view keeps
        // its layout text when the nickname is null.
        User user = DBUserUtil.getInstance(context).getUserInfoAll().get(0);
        if (user != null) {
            if (user.nickName != null) {
                userNameTv.setText(user.nickName);
            }
        }
        // The award code is shown after a fixed label.
        codeTv.setText("兑奖码：" + code);

        final android.support.v7.app.AlertDialog dialog = builder.create();
        okTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Uses the same top-left gravity and 15%/10% offset, 70%/80% size layout as
        // showImageDialog, so the award dialog is centered in the same way.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wmlp = window.getAttributes();

        window.setGravity(Gravity.LEFT | Gravity.TOP);
        int screenWidth = ImageUtil.getScreenWidth(context);
        int screenHight = ImageUtil.getScreenHight(context);

        wmlp.x = (int) (screenWidth * 0.15);  //x position
        wmlp.y = (int) (screenHight * 0.10);   //y position
        wmlp.width = (int) (screenWidth * 0.7);
        wmlp.height = (int) (screenHight * 0.8);
        window.setAttributes(wmlp);
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        dialog.show();
    }

    /**
     * Builds a single-button dialog showing the given text.
     */
    public static void showErrorDialog(Context activity, String text) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);  //设置弹出框
        builder.setMessage(text)
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();  //取消弹出框
                        // Posting ReadFinishEvent lets any EventBus subscriber react to the user's
                        // confirmation. It is posted only from this button, not when the dialog is
                        // cancelled by other means.
                        EventBus.getDefault().post(new ReadFinishEvent());
                    }
                });
        builder.create().show();  //显示弹出框
    }
}
