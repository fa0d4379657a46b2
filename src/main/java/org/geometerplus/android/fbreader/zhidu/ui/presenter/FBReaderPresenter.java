/*
 * Carries out reader-screen actions for an FBReaderView and reports each outcome back to it.
 * Opening a book fetches its details, adds it to the shelf when needed, then prepares and
 * downloads the file while showing percentage progress. Other methods load more voice recordings,
 * upload a recording with a fetched token, collect or uncollect a voice, and send a key-point
 * report. RxJava streams run on the io scheduler and deliver on the Android main thread.
 * PagePercentRefreshAction logs progress to a per-user cache and may submit try-read and
 * month-finish reports, using the submitTryKey map to hold back repeats while one is pending.
 */
package org.geometerplus.android.fbreader.zhidu.ui.presenter;

import android.content.Context;
import android.util.Log;

import com.lzy.okgo.model.Progress;
import com.valviria.booklibrarymvp.database.ZDDatabaseCache;
import com.valviria.booklibrarymvp.model.BookDetailModel;
import com.valviria.booklibrarymvp.model.ReadActivityModel;
import com.valviria.booklibrarymvp.model.VoiceModel;
import com.valviria.booklibrarymvp.model.bean.ApiResponse;
import com.valviria.booklibrarymvp.model.bean.ApiResponseBean;
import com.valviria.booklibrarymvp.model.bean.Book;
import com.valviria.booklibrarymvp.model.bean.BookDownload;
import com.valviria.booklibrarymvp.model.bean.MyReadVoiceList;
import com.valviria.booklibrarymvp.model.bean.Qiniu;
import com.valviria.booklibrarymvp.model.db.DbBookUtil;
import com.valviria.booklibrarymvp.model.service.Api;
import com.valviria.booklibrarymvp.model.service.ApiManager;
import com.valviria.booklibrarymvp.utils.BookReaderUtil;
import com.valviria.booklibrarymvp.utils.DateTimeUtils;
import com.valviria.booklibrarymvp.utils.JsonUtil;
import com.valviria.booklibrarymvp.utils.QiniuUtil;
import com.valviria.booklibrarymvp.utils.SystemUtil;
import com.valviria.booklibrarymvp.view.BaseView;
import com.valviria.booklibrarymvp.voice.VoiceCollectControl;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.geometerplus.android.fbreader.zhidu.ui.adapter.UserVoiceHeaderAdapter;
import org.geometerplus.android.fbreader.valviria.ui.event.BookDetailFragmentRefreshEvent;
import com.valviria.zdbooklibrary.mvp.presenter.BaseCallback1;
import org.geometerplus.android.fbreader.zhidu.ui.view.FBReaderView;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class FBReaderPresenter {
	private FBReaderView view;
	private BookDetailModel model;
	private Api api;
	private int userId;
	private long bookId;
	/**
	 * Holds the latest book detail from clickDownloadBookButton; the add-to-shelf callback marks
	 * and saves this same object before downloading it.
	 */
	private Book book;
	private Context context;
	
	// 提交尝试读标记 key
	HashMap<String, String> submitTryKey = new HashMap<String, String>();

	/**
	 * Builds the Retrofit Api and a BookDetailModel from the context; the context is also kept for
	 * ReadActivityModel and the per-user ZDDatabaseCache.
	 */
	public FBReaderPresenter(Context context, FBReaderView view) {
		this.view = view;
		this.context = context;
		api = ApiManager.create(Api.class);
		model = new BookDetailModel(context);
	}

	/**
	 * 点击下载/打开按钮
	 */
	public void clickDownloadBookButton(final int userId, final long bookId) {
		// The dialog stays up across the whole open flow. Each failure branch here hides it, and
		// on the download path downloadBook shows it again and hides it when the stream ends.
		view.showProgressDialog("加载中……");
		this.userId = userId;
		this.bookId = bookId;
		// Inside the callbacks, userId and bookId refer to the final parameters, which shadow the
		// fields assigned just above.
		this.model.getBookDetail(userId, bookId).
					subscribeOn(Schedulers.io()).
					observeOn(AndroidSchedulers.mainThread()).
					subscribe(new Consumer<ApiResponseBean<Book>>() {
						@Override
						public void accept(ApiResponseBean<Book> bean)
								throws Exception {
							if (bean != null) {
								if (bean.isSuccess()) {
									// 已在书架则直接下载，否则先加入书架再下载
									book = bean.getData();
									// A success with no book data ends the flow quietly, only
									// hiding the dialog.
									if(book==null){
										view.hideProgressDialog();
										return;
									}
									if (book.bookShelfState == 1) {
										downloadBook(userId, book, view);
									} else {
										// 加入书架之前检查是否已经满了
										List<Book> books=DbBookUtil.getInstance().queryAll();
										// The shelf limit is 10*6 = 60 locally stored books. With
										// 59 books this one is added; with 60 or more the user is
										// told the shelf is full and no request is sent.
										if(books!=null&&books.size()>=10*6){
											view.hideProgressDialog();
											view.showMessage("书架已满，请整理书架");
										}else{
											api.addBookToShelf("AddShelf", userId,
													bookId, "android").enqueue(
															new BaseCallback1(view) {
										
																@Override
																public void onSuccess(String s) {
																	// Marking state 1 and saving through DbBookUtil
																	// keeps the local copy in step with the shelf before
																	// the download starts.
																	book.bookShelfState=1;
																	book.setBookShelfState(1);
																	DbBookUtil.getInstance().save(book);
										
																	downloadBook(
																			userId,
																			book,
																			view);
																}
										
																@Override
																public void onFailed(String s) {
																	view.hideProgressDialog();
																	view.showMessage(s);
																}
										
															});
										}
									}
								}else{
									view.hideProgressDialog();
									view.showMessage(bean.getMsg());
								}
							}
						}
					}, new Consumer<Throwable>() {
						@Override
						public void accept(Throwable throwable) throws Exception {
							view.hideProgressDialog();
							view.showMessage(throwable.getMessage());
						}
					});
	}

	/**
	 * 下载书籍
	 */
	public static void downloadBook(final int userId, final Book book,
			final FBReaderView view) {
		// Static, so it relies only on its arguments. Two stages run in order: prepareBookDownload
		// must return a successful bean with non-null data before the file download stream is
		// subscribed. Each failure in either stage hides the dialog and shows a message.
		view.showProgressDialog("加载中……");
		BookReaderUtil
				.getInstance()
				.prepareBookDownload(userId, book, false)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<ApiResponseBean<BookDownload>>() {
					@Override
					public void accept(ApiResponseBean<BookDownload> bean) throws Exception {
						if (bean != null) {
							if (bean.isSuccess()) {
								if (bean.getData() != null) {
									//准备开始下载书本
									BookReaderUtil.getInstance().downloadBook(book,false).
												subscribeOn(Schedulers.io()).
												observeOn(AndroidSchedulers.mainThread()).
												subscribe(new Consumer<Progress>() {
													@Override
													public void accept(Progress progress) throws Exception {
														if(progress!=null){
															Log.d("debug", "openBookByBookMark download book progress state:"+progress.status);

															// The save path is copied onto the book at every
															// progress event, so it holds the latest value even
															// if the stream later ends with an error.
															book.localSavePath = progress.filePath;
															if(progress.status==Progress.LOADING||progress.status==Progress.WAITING){
																// The percentage uses float division and then
																// truncates: 2,500,000 of 10,000,000 bytes gives 25,
																// shown as "25%". With totalSize 0 the division
																// yields Infinity or NaN, which the int cast turns
																// into Integer.MAX_VALUE or 0.
																int currentProgress = (int) ((float) progress.currentSize / (float) (progress.totalSize) * 100);
																view.showProgressDialog(currentProgress + "%");
															}else{
																// Any status other than LOADING or WAITING ends the
																// visible progress by hiding the dialog.
																book.localSavePath = progress.filePath;
																view.hideProgressDialog();
															}
														}else{
															view.hideProgressDialog();
														}
													}
												}, new Consumer<Throwable>() {
													@Override
													public void accept(Throwable throwable) throws Exception {
														view.hideProgressDialog();
														view.showMessage(throwable.getMessage());
													}
												},new Action() {
													@Override
													public void run() throws Exception {
														// On completion, a BookDetailFragmentRefreshEvent is
														// posted on the default EventBus for its subscribers
														// before the dialog is hidden.
														Log.d("debug", "openBookByBookMark download book Complete");
														EventBus.getDefault().post(new BookDetailFragmentRefreshEvent());
														view.hideProgressDialog();
													}
												});

										} else {
											view.hideProgressDialog();
											view.showMessage("服务端返回数据为空");
										}

								} else {
									view.hideProgressDialog();
									view.showMessage(bean.getMsg());
								}

							} else {
								view.hideProgressDialog();
								view.showMessage("服务器出错");
							}
						}
					}, new Consumer<Throwable>() {
						@Override
						public void accept(Throwable throwable) throws Exception {
							view.hideProgressDialog();
							view.showMessage(throwable.getMessage());
						}
					});
	}

	/**
	 * 请求后续的朗读列表
	 */
	public void getMoreVoiceList(int userId, long bookId, int directoryId,
			String directoryIdOrder, int paragraphId, int index, int pageSize) {
		ReadActivityModel model = new ReadActivityModel(context);
		model.moreVoices(userId, bookId, directoryId, directoryIdOrder,
				paragraphId, index, pageSize)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<ApiResponseBean<MyReadVoiceList>>() {
					@Override
					public void onSubscribe(Disposable disposable) {

					}

					@Override
					public void onNext(
							ApiResponseBean<MyReadVoiceList> myReadVoiceListApiResponseBean) {
						if (myReadVoiceListApiResponseBean != null) {
							if (myReadVoiceListApiResponseBean.isSuccess()) {
								List<MyReadVoiceList.MyReadVoice> myReadVoices = myReadVoiceListApiResponseBean
										.getData().myReadVoices;

								// Each response builds a new adapter. When the list is non-empty,
								// its first voice is selected before the adapter and paragraphId
								// go to the view and the window is repainted. An empty list still
								// replaces the adapter.
								UserVoiceHeaderAdapter adapter = new UserVoiceHeaderAdapter(
										view);
								adapter.setMyReadVoices(myReadVoices);
								if (myReadVoices.size() > 0) {
									view.SelectUserVoice(myReadVoices.get(0));
								}
								view.setUserVoiceAdapter(adapter, paragraphId);
								view.repaintWindow();
							} else {
								view.showMessage(myReadVoiceListApiResponseBean
										.getMsg());
							}
						} else {
							view.showMessage("服务器错误");
						}
					}

					@Override
					public void onError(Throwable throwable) {
						view.showMessage(throwable.getMessage());
					}

					@Override
					public void onComplete() {

					}
				});

	}

	public void UploadVoiceToServer(int bookid, int userid,
			int paragraphIndex, String voiceType, int voiceSecond,
			String fileName, String filePath, int index) {
		// Runs in two steps: VoiceModel fetches an upload token for the recording, then QiniuUtil
		// uploads the file at filePath under fileName with that token. The dialog is hidden on
		// each handled outcome but is never shown by this method.
		VoiceModel model = new VoiceModel();
		model.GetUploadVoiceToken(bookid, userid, paragraphIndex, voiceType,
				voiceSecond, fileName, index)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<ApiResponseBean<Qiniu>>() {

					@Override
					public void accept(ApiResponseBean<Qiniu> qiniuApiResponseBean) throws Exception {
						Log.d("voice", "qiniuApiResponseBean:"+qiniuApiResponseBean);
						Qiniu qiniu = qiniuApiResponseBean.getData();
						// A response without token data ends the upload and shows the server
						// message.
						if (qiniu == null) {
							view.showMessage(qiniuApiResponseBean.getMsg());
							view.hideProgressDialog();
							return;
						}
						Log.d("voice", "fileName:" + fileName);
						Log.d("voice", "filePath:" + filePath);
						Log.d("voice", "qiniu.token:" + qiniu.token);
						// An anonymous BaseView serves as the upload listener, mapping success to
						// submitVoiceSucess and failure to submitVoiceFail.
						QiniuUtil.uploadFilePath(fileName, filePath, qiniu.token, new BaseView(){
								@Override
								public void onSuccess(String result) {
									view.hideProgressDialog();
									view.submitVoiceSucess();
								}

								@Override
								public void onFail(int errorCode, String msg) {
									view.hideProgressDialog();
									view.submitVoiceFail();
								}
							});
					}
					
				},new Consumer<Throwable>(){
					
					@Override
					public void accept(Throwable throwable) throws Exception {
						view.showMessage(throwable.getMessage());
						view.hideProgressDialog();
					}
				});
	}

	/**
	 * onNext and onError hide the dialog and report the result. onComplete does nothing.
	 */
	public void CancelCollectVoice(Context context, int userId, long voiceId) {
		// Uses the context argument rather than the stored field. A true flag reports success; a
		// false flag shows the returned message.
		VoiceCollectControl voiceCollectControl = new VoiceCollectControl(
				context);
		voiceCollectControl.cancelCollectVoice(userId, voiceId,
				new VoiceCollectControl.VoiceCollectControlListener() {
					@Override
					public void onNext(boolean flag, String message) {
						view.hideProgressDialog();
						if (flag)
							view.CancelCollectVoiceSucess();
						else
							view.showMessage(message);
					}

					@Override
					public void onError() {
						view.hideProgressDialog();
						view.showMessage("网络错误");
					}

					@Override
					public void onComplete() {

					}
				});
	}

	/**
	 * onNext and onError hide the dialog and report the result. onComplete does nothing.
	 */
	public void CollectVoice(Context context, int userId, long voiceId) {
		// Follows the same flow as CancelCollectVoice but calls collectVoice and reports through
		// CollectVoiceSucess.
		VoiceCollectControl voiceCollectControl = new VoiceCollectControl(
				context);
		voiceCollectControl.collectVoice(userId, voiceId,
				new VoiceCollectControl.VoiceCollectControlListener() {
					@Override
					public void onNext(boolean flag, String message) {
						view.hideProgressDialog();
						if (flag)
							view.CollectVoiceSucess();
						else
							view.showMessage(message);
					}

					@Override
					public void onError() {
						view.hideProgressDialog();
						view.showMessage("网络错误");
					}

					@Override
					public void onComplete() {

					}
				});
	}

	public void OpenBookAction(int bookid, int userid, int chapterIndex) {
		// Sends SubmitKeyPointReport with the device model; the result is dropped because both
		// BaseView methods are empty.
		String deviceType = SystemUtil.getSystemModel();
		api.SubmitKeyPointReport("SubmitKeyPointReport", bookid, userid,
				deviceType, "android").enqueue(new DefaultCallback(
				new BaseView() {

					@Override
					public void onSuccess(String result) {

					}

					@Override
					public void onFail(int errorCode, String msg) {

					}
				}));
	}

	public void PagePercentRefreshAction(int UserId, int BookId, int progress) {
		// Progress is stored in this user's cache, keyed by the start times of the day and the
		// month from DateTimeUtils.
		ZDDatabaseCache dbCache = ZDDatabaseCache.getsInstance(context, UserId);
		long dayTag = DateTimeUtils.getTodayBeginTime();
		long finishTime = DateTimeUtils.getCurrentTime();
		long monthTag = DateTimeUtils.getMonthBeginTime();
		String device = SystemUtil.getSystemModel();
		// The day log is written before any check, so every progress update is recorded, even for
		// books that will send no report.
		dbCache.addDayReadLog(BookId, progress, finishTime, dayTag, monthTag);

		// 没开启本月推荐书不处理
		if (dbCache.isMonthSuggestBook(BookId, monthTag) == false) {
			Log.d("db", " book progress :" + progress);
			return;
		}

		// 进度达到 5 时提交尝试读，每天只提交一次
		if (progress >= 5) {
			// The try key depends only on dayTag, not on BookId. Within this presenter, only one
			// try report can be pending per day across all books, and a call made while it is
			// pending logs and skips.
			String tag_key = "try_" + dayTag;
			if (submitTryKey.containsKey(tag_key) == false) {

				// Only a positive return triggers a report. That value, not the raw progress, is
				// sent as Progress and later recorded.
				int ProgressRefactor = dbCache.IsShowAchieveTryReadRecord(
						UserId, BookId, dayTag, progress, monthTag);
				Log.d("zd", "ProgressRefactor:" + ProgressRefactor);
				if (ProgressRefactor > 0) {

					// The key is set before enqueue and removed in both callbacks, so it blocks
					// repeats only while the request is outstanding; a later call may submit
					// again.
					submitTryKey.put(tag_key, "true");
					// Built by string concatenation. For example, UserId 7, BookId 42 and
					// ProgressRefactor 5 give ServerId 7 and BookId 42 at the top level, plus one
					// TryReadList entry with BookId 42, Progress 5, the device model and
					// finishTime.
					String new_json = "{\"ServerId\":"
							+ UserId
							+ ",\"BookId\":"
							+ BookId
							+ ",\"Method\":\"SubmitTryReadReport\",\"Platform\":\"android\",\"TryReadList\":[{\"BookId\":"
							+ BookId + ",\"Progress\":" + ProgressRefactor
							+ ",\"deviceModel\":\"" + device + "\",\"FinishTime\":"
							+ finishTime + "}]}";
					MediaType JSON = MediaType
							.parse("application/json; charset=utf-8");
					RequestBody requestBody = RequestBody.create(JSON, new_json);
					final Call<ResponseBody> call = api
							.SubmitWithRequestBody(requestBody);
					// DefaultCallback calls onSuccess only when the outer retCode is 0 and passes
					// data.toString(), which is parsed again here. The inner retCode therefore
					// decides whether the target is shown and recorded.
					call.enqueue(new DefaultCallback(new BaseView() {

						@Override
						public void onSuccess(String result) {
							Log.d("refresh", "resultJson:" + result);
							ApiResponse apiResponse = JsonUtil.fromJson(
									result, ApiResponse.class);
							if (apiResponse.retCode == 0) {
								view.showDayTargetAchived();
								// 达成记录
								dbCache.AddTryReadRecord(UserId, BookId,
										ProgressRefactor, dayTag, finishTime,
										device, 1, monthTag);
							}
							submitTryKey.remove(tag_key);
						}

						@Override
						public void onFail(int errorCode, String msg) {
							Log.d("refresh", "errorCode:" + errorCode
									+ " msg:" + msg);
							submitTryKey.remove(tag_key);
						}

					}));

				}
			} else {
				Log.d("hash", " already submit try report,tag_key:" + tag_key
						+ " bookid:" + BookId);
			}

		}

		// 是否已提交过整本阅读...,只提交一次整本阅读
		if (dbCache.isFinishReportSubmit(BookId, monthTag) == false) {
			// 本月是否已读满 20 天
			String finish_key = "finish_" + BookId + "_" + monthTag;
			// Runs whether or not the try branch did, so one call can send both reports. The
			// finish key includes BookId and monthTag, giving each book its own pending guard per
			// month.
			if(dbCache.isFinishMonthReadNew(BookId,monthTag) && submitTryKey.containsKey(finish_key) == false){
				submitTryKey.put(finish_key, "true");
				// Days is fixed at 20 in this payload, and unlike the try report there is no
				// top-level BookId.
				String finishReadJson = "{\"ServerId\":"
						+ UserId
						+ ",\"Method\":\"FinishReadList\",\"Platform\":\"android\",\"FinishReadList\":[{\"BookId\":"
						+ BookId + ",\"Days\":20,\"deviceModel\":\"" + device
						+ "\"}]}";

				Log.d("db", "month report:" + finishReadJson);
				MediaType JSON2 = MediaType
						.parse("application/json; charset=utf-8");
				RequestBody requestBody2 = RequestBody.create(JSON2,
						finishReadJson);
				// Result handling mirrors the try report: an inner retCode of 0 after re-parsing
				// shows the month target and records it with AddFinishRead, and the key is cleared
				// either way.
				api.SubmitWithRequestBody(requestBody2).enqueue(
						new DefaultCallback(new BaseView() {

							@Override
							public void onSuccess(String result) {
								Log.d("refresh", "resultJson:" + result);
								ApiResponse apiResponse = JsonUtil.fromJson(
										result, ApiResponse.class);
								if (apiResponse.retCode == 0) {
									view.showMonthTargetAchived();
									// 标记本月已经达成记录
									dbCache.AddFinishRead(BookId, 20, monthTag,
											device, 1);
								}
								submitTryKey.remove(finish_key);
							}

							@Override
							public void onFail(int errorCode, String msg) {
								Log.d("refresh", "errorCode:" + errorCode
										+ " msg:" + msg);
								submitTryKey.remove(finish_key);
							}

						}));
			}
		}

	}

}
