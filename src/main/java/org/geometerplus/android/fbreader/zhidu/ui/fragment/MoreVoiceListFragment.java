/*
 * Shows the voice recordings attached to one paragraph of a book chapter and reacts to taps on
 * them. newInstance packs the book, chapter and paragraph details into arguments, and onCreate
 * reads them back. initView registers with EventBus, wires the header, and builds a
 * MoreVoiceListFragmentPresenter that requests the list. The presenter reports back through the
 * MoreVoiceListView methods: state changes, setAdapter and MoreVoiceListDownloaded. EventBus
 * events for avatar taps and item taps open either a personal home page or a detail screen built
 * from the presenter's list.
 */
package org.geometerplus.android.fbreader.zhidu.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valviria.booklibrarymvp.event.ClickVoiceItemEvent;
import com.valviria.booklibrarymvp.event.EnterUserHomePageEvent;
import com.valviria.booklibrarymvp.ui.adapter.multitype.MultiTypeAdapter;
import com.valviria.booklibrarymvp.ui.base.BaseFragment;
import com.valviria.booklibrarymvp.ui.fragment.PersonalHomePageFragment;
import com.valviria.booklibrarymvp.ui.myview.StateLayout;
import com.valviria.booklibrarymvp.utils.ActivityUtil;
import com.valviria.booklibrarymvp.utils.ImageUtil;
import com.valviria.booklibrarymvp.utils.ToastUtil;

import java.io.Serializable;
import java.util.List;

import org.geometerplus.android.fbreader.zhidu.presenter.MoreVoiceListFragmentPresenter;
import org.geometerplus.android.fbreader.zhidu.ui.view.MoreVoiceListView;
import org.geometerplus.zlibrary.ui.android.R;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MoreVoiceListFragment extends BaseFragment implements MoreVoiceListView {
    /**
     * Id of the current user; it is sent to the presenter and passed on to both screens opened
     * from this one.
     */
    private int userId;//当前用户
    private long bookId;
    private int chapterNum = 0;
    /**
     * Only a default; onCreate overwrites it from the arguments.
     */
    private int paragraphIndex = 1;
    /**
     * pageIndex and pageSize are never changed here, so only the first page of 20 is requested.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    private StateLayout stateLayout;
    private RecyclerView recyclerView;
    private MoreVoiceListFragmentPresenter presenter;
    private ImageView backIV;
    private TextView titleTextView,voice_count_tv,chapter_tv;
    private String bookName = "";
    private String chapterName;
    private String paragaphText;
    private LinearLayout record_voice_ll;

    public static MoreVoiceListFragment newInstance(int userId,long bookId,String bookName,int chapterNum,String paragraphText,int paragraphIndex, String chapter_name){
        MoreVoiceListFragment fragment = new MoreVoiceListFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("userId",userId);
        bundle.putLong("bookId",bookId);
        bundle.putInt("chapterNum",chapterNum);
        bundle.putInt("paragraphIndex",paragraphIndex);
        bundle.putString("bookName",bookName);
        bundle.putString("chapterName",chapter_name);
        // Keys must match the getString/getInt keys in onCreate exactly, including "paragaphText";
        // a mismatch leaves the field null or zero.
        bundle.putString("paragaphText",paragraphText);
        fragment.setArguments(bundle);

        return fragment;
    }




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if(arguments != null){
           userId = arguments.getInt("userId");
           bookName = arguments.getString("bookName");
           bookId = arguments.getLong("bookId");
           chapterNum = arguments.getInt("chapterNum");
           paragraphIndex = arguments.getInt("paragraphIndex");
           chapterName = arguments.getString("chapterName");
           paragaphText = arguments.getString("paragaphText");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more_voice_list,container,false);
        initView(view);
        return view;
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(message);
    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void showProgressDialog(String msg) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initView so a destroyed view gets no more events; the
        // presenter exists here because initView runs from onCreateView.
        EventBus.getDefault().unregister(this);
        presenter.onDestroyView();
    }

    private void initToolbar(View view, String title){
        backIV = (ImageView) view.findViewById(R.id.back_iv);
        titleTextView = (TextView) view.findViewById(R.id.title_tv);
        voice_count_tv = (TextView) view.findViewById(R.id.voice_count_tv);
        titleTextView.setText(title);

        // Tints the arrow white; the drawable and colour come from the library module's R class,
        // not this module's R.
        backIV.setImageDrawable(ImageUtil.tintDrawable(_mActivity,com.valviria.booklibrarymvp.R.drawable.ic_arrow_back_white_24dp,com.valviria.booklibrarymvp.R.color.white));

        backIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets result code 1001 with extra "beginread" = 1 on the host activity before
                // going back, so the caller that started it receives them.
                Intent intent = new Intent();
                intent.putExtra("beginread", 1);
                _mActivity.setResult(1001, intent);
                _mActivity.onBackPressedSupport();
            }
        });
    }



    private void initView(View view){
        EventBus.getDefault().register(this);
        initToolbar(view,bookName);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        stateLayout = (StateLayout) view.findViewById(R.id.stateLayout);
        //chapter_tv
        chapter_tv = (TextView) view.findViewById(R.id.chapter_tv);
        //record_voice_ll
        record_voice_ll = (LinearLayout) view.findViewById(R.id.record_voice_ll);
        record_voice_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the whole host activity rather than popping this fragment.
                getActivity().finish();
            }
        });


        chapter_tv.setText(chapterName);
        presenter = new MoreVoiceListFragmentPresenter(_mActivity,this);
        presenter.getMoreVoiceList(userId,bookId,chapterNum,paragaphText,paragraphIndex,pageIndex,pageSize);
    }

    @Override
    public void showLoadingView() {
        stateLayout.showLoadingView();
    }

    @Override
    public void showContentView() {
        stateLayout.showContentView();
    }

    @Override
    public void showErrorView() {
        stateLayout.showErrorView();
    }

    @Override
    public void setAdapter(MultiTypeAdapter multiTypeAdapter) {
        // A GridLayoutManager with span count 1 lays the items out as a single-column list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(_mActivity,1);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(multiTypeAdapter);
    }

    @Override
    public void MoreVoiceListDownloaded(int voiceCount) {
        // Appending "" turns the count into a String; passing the int alone would pick the
        // resource-id overload of setText.
        voice_count_tv.setText(voiceCount + "");
    }

    //点击用户头像,进入其个人主页
    @Subscribe(priority = 2)
    public void clickUserHeaderNew(EnterUserHomePageEvent event){
        // Increments fragmentPageIndex on the event object itself before it is used, so the new
        // value stays on that event.
        start(PersonalHomePageFragment.newInstance(userId,event.userId,++event.fragmentPageIndex));
        // With priority 2 this subscriber runs before lower-priority ones, and cancelling stops
        // the event from reaching them; EventBus allows this only in the default posting thread
        // mode used here.
        EventBus.getDefault().cancelEventDelivery(event);
    }

    @Subscribe
    public void ClickVoiceItemEvent(ClickVoiceItemEvent clickVoiceItemEvent){
            //先取到数据
        List myReadVoices = presenter.GetMyReadVoices();
            //再建一个Bundle传数据和position
        Bundle bundle = new Bundle();
        bundle.putInt("userId",userId);
        bundle.putInt("position",clickVoiceItemEvent.ClickPosition);
        // The detail screen starts with fragmentPageIndex 0, while avatar taps increment the
        // event's index.
        bundle.putInt("fragmentPageIndex",0);
        Log.d("serial","before add myReadVoices to bundle:" + myReadVoices);
        bundle.putSerializable("myReadVoices",(Serializable) myReadVoices);
        Log.d("serial","after add myReadVoices to bundle");
        // Hands the bundle and the fragment name "MyReadVoiceDetailFragment" to ActivityUtil,
        // which starts the wrapper activity.
        ActivityUtil.StartWrapperFragmentActivity(getContext(), "MyReadVoiceDetailFragment",bundle);
    }

}
