/*
 * Entry screen that finds libraries for a city. On view creation it shows loading and asks
 * LocationPresenter to check permissions. The presenter then reports the located city through
 * searchLocationResult, or a failure through searchLocationError. A city chosen in
 * CitySelectListFragment comes back as a CitySelectEvent, which updates the label and requests
 * that city's libraries, and the JSON result fills SearchLibraryAdapter. Permission and fragment
 * results are forwarded to the presenter, so it drives the location flow. Retry prefers the chosen
 * city, then the located city, and otherwise restarts the permission check.
 */
package com.valviria.zdbooklibrary.ui.fragment.enter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.bean.Library;
import com.valviria.booklibrarymvp.ui.base.BaseBackFragment;
import com.valviria.booklibrarymvp.ui.myview.StateLayout;
import com.valviria.booklibrarymvp.utils.CollectionUtil;
import com.valviria.booklibrarymvp.utils.ImageUtil;
import com.valviria.booklibrarymvp.utils.JsonUtil;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.mvp.presenter.LocationPresenter;
import com.valviria.zdbooklibrary.mvp.view.LoadView;
import com.valviria.zdbooklibrary.ui.adapter.SearchLibraryAdapter;
import com.valviria.zdbooklibrary.ui.event.CitySelectEvent;
import com.valviria.zdbooklibrary.ui.event.StartBrotherEvent;

import java.util.List;

import org.geometerplus.android.fbreader.valviria.util.AppLogoUtil;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LocationFragment extends BaseBackFragment implements View.OnClickListener ,LoadView,StateLayout.RetryListener{

    private RecyclerView mLibraryPullRecycler;
    private FrameLayout mSearchGPS;
    private LocationPresenter locationPresenter;
    private LinearLayout mSearchLibrary;
    /**
     * Replaced as a whole on each successful library load, then handed to the adapter.
     */
    private List<Library> mLibraryList;
    private SearchLibraryAdapter mSearchLibraryAdapter;
    private TextView mCityTextView;
    private String locationCity = "";//定位的城市
    private String chooseCity = "";//用户选择的城市
    private ImageView searchLibraryImageView;
    private ImageView ivAppLogo;
    StateLayout stateLayout;

    public LocationFragment(){}

    public static LocationFragment newInstance() {
        Bundle bundle = new Bundle();
        LocationFragment fragment = new LocationFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_location, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // Registration lasts until onDestroyView; while the view exists, this fragment receives
        // StartBrotherEvent and CitySelectEvent.
        EventBus.getDefault().register(this);
        mSearchLibrary = (LinearLayout) view.findViewById(R.id.search_library_ll);
        mSearchGPS = (FrameLayout) view.findViewById(R.id.search_gps_ll);
        mLibraryPullRecycler = (RecyclerView) view.findViewById(R.id.search_rv);
        mCityTextView= (TextView) view.findViewById(R.id.city_tv);
        searchLibraryImageView = (ImageView) view.findViewById(R.id.search_library_iv);
        ivAppLogo = (ImageView) view.findViewById(R.id.app_logo_iv);
        stateLayout = (StateLayout) view.findViewById(R.id.stateLayout);

        AppLogoUtil.setLogoToImageView(_mActivity,ivAppLogo);
        searchLibraryImageView.setImageDrawable(ImageUtil.tintDrawable(_mActivity,R.drawable.actionbar_search,R.color.grey));

        // 设置RecyclerView布局管理器为垂直列表.
        mLibraryPullRecycler.setLayoutManager( new LinearLayoutManager(getActivity()));

        // 监听搜索图书的点击事件
        mSearchLibrary.setOnClickListener(this);
        mSearchGPS.setOnClickListener(this);
        mSearchLibraryAdapter = new SearchLibraryAdapter(_mActivity);


        // 设置LibraryPullRecycler适配器
        mLibraryPullRecycler.setAdapter(mSearchLibraryAdapter);

        stateLayout.showLoadingView();
        stateLayout.setRetryListener(this);

        locationPresenter = new LocationPresenter(this);
        // Starts the location flow; the loading view stays until a permission, location or library
        // callback replaces it.
        locationPresenter.checkPermission(_mActivity,true,this);
    }

    @Override
    public void checkPermissionResultSuccess() {
        Log.d("debug","checkPermissionResultSuccess");
        // Leaves the loading state once permission is granted; the list itself only changes when
        // getLibrarySuccess runs.
        stateLayout.showContentView();
    }

    @Override
    public void checkPermissionResultFailed() {
       stateLayout.showErrorView();
    }

    @Override
    public void searchLocationResult(String result) {
        // Kept so it can be passed to CitySelectListFragment and used as the fallback city on
        // retry; locating does not request libraries by itself here.
        locationCity = result;
        mCityTextView.setText(result);
    }

    @Override
    public void getLibrarySuccess(String json) {
        stateLayout.showContentView();
        // Each call parses the whole JSON array again, so the shown list always matches the latest
        // response.
        Library[] libraries = JsonUtil.fromJson(json,Library[].class);
        mLibraryList = CollectionUtil.asList(libraries);
        mSearchLibraryAdapter.setData(mLibraryList);
        mSearchLibraryAdapter.notifyDataSetChanged();
    }

    @Override
    public void getLibraryFail(int code, String msg) {
        // The error view is shared with searchLocationError, which sets a different text, so the
        // text is set again before each show.
        stateLayout.changeErrorText("网络已断开，请检查你的网络");
        stateLayout.showErrorView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Lets the presenter continue its location flow after the system permission dialog closes.
        locationPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void openGPSResult() {

    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        Log.d("debug","LocationFragment onRequestPermissionsResult requestCode:"+requestCode+" resultCode:"+resultCode+"  data:"+data);
        // Results of fragments started for a result are handed to the presenter's activity-result
        // handling, which decides how the location flow goes on.
        locationPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe
    public void startBrotherFragment(StartBrotherEvent event) {
        // Starts whatever fragment the event carries on this fragment's stack.
        start(event.targetFragment);
    }
    @Subscribe
    public void citySelectEvent(CitySelectEvent event){
        // A chosen city takes priority over the located one when retrying.
        chooseCity = event.city;
        mCityTextView.setText(""+chooseCity);
        locationPresenter.getLibraryList(chooseCity);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_library_ll:
                start(SearchFragment.newInstance());
                break;
            case R.id.search_gps_ll:
                // Passes the located city, which is "" until searchLocationResult runs; the list
                // screen then shows its placeholder.
                start(CitySelectListFragment.newInstance(locationCity));
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void searchLocationError() {
        Log.d("debug","searchLocationError");
        stateLayout.changeErrorText("定位失败");
        stateLayout.showErrorView();
        // The label asks the user to pick a region, since no located city is available.
        mCityTextView.setText("请选择所在省份");
    }

    @Override
    public void TryToLoadContent() {
        stateLayout.showLoadingView();
        // For example, with chooseCity "" and locationCity set, the located city is requested; if
        // both are empty, the permission check runs again.
        if(chooseCity!=null&&chooseCity.length()!=0){
            locationPresenter.getLibraryList(chooseCity);
        }else if(locationCity!=null&&locationCity.length()!=0){
            locationPresenter.getLibraryList(locationCity);
        }else{
            locationPresenter.checkPermission(_mActivity,true,this);
        }
    }
}
