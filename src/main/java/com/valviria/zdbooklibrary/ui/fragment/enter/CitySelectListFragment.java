/*
 * Shows a list of cities fetched through CitySelectListPresenter, with the city handed in by the
 * caller displayed as the located city. initView wires the views, registers with the default
 * EventBus, shows the loading state and asks the presenter for the list. The presenter answers
 * through onSuccess, which parses a JSON array of City into the adapter, or through onFail, which
 * switches to the error view. Retry repeats the same loading-then-request pair. When a
 * CitySelectEvent arrives, the screen leaves itself through the activity's back handling.
 */
package com.valviria.zdbooklibrary.ui.fragment.enter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.bean.City;
import com.valviria.booklibrarymvp.ui.base.BaseFragment;
import com.valviria.booklibrarymvp.ui.myview.StateLayout;
import com.valviria.booklibrarymvp.utils.CollectionUtil;
import com.valviria.booklibrarymvp.utils.JsonUtil;
import com.valviria.booklibrarymvp.view.BaseView;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.mvp.presenter.CitySelectListPresenter;
import com.valviria.zdbooklibrary.ui.adapter.CityAdapter;
import com.valviria.zdbooklibrary.ui.event.CitySelectEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CitySelectListFragment extends BaseFragment implements BaseView,StateLayout.RetryListener {
    private Toolbar toolbar;
    private TextView mTitleTextView;
    private RecyclerView recyclerView;
    private CityAdapter cityAdapter;
    private TextView selectCityTV;
    private TextView locationCityTV;
    /**
     * Location text passed in by the caller; onCreate turns a missing or null value into an empty
     * string, so it is never null after onCreate.
     */
    private String city;
    StateLayout stateLayout;
    CitySelectListPresenter presentert;
    /**
     * Stores the city under the "city" key that onCreate reads back; a null city is allowed and
     * ends up as an empty string.
     */
    public static CitySelectListFragment newInstance(String city) {

        CitySelectListFragment fragment = new CitySelectListFragment();
        Bundle bundle= new Bundle();
        bundle.putString("city",city);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle!=null){
            city = bundle.getString("city");
        }
        // Normalizing here lets initView decide between the real city and the placeholder text
        // with a single length test.
        if(city==null||city.isEmpty()){
            city = "";
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_city_select_list, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initView, so each created view holds exactly one
        // registration; the default EventBus refuses to register the same subscriber twice, which
        // would happen if the view were recreated without this.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void citySelectEvent(CitySelectEvent event){
        String city = event.city;
        // Any picked city closes this list; LocationFragment also subscribes to the same event and
        // applies the choice.
        _mActivity.onBackPressedSupport();
    }

    private void initView(View view) {
        EventBus.getDefault().register(this);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        mTitleTextView = (TextView) view.findViewById(R.id.title_tv);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        selectCityTV = (TextView) view.findViewById(R.id.select_city_tv);
        locationCityTV = (TextView) view.findViewById(R.id.location_city_tv);
        stateLayout = (StateLayout) view.findViewById(R.id.stateLayout);
        mTitleTextView.setText("省市列表");
        mTitleTextView.setTextColor(_mActivity.getResources().getColor(R.color.white));
        initToolbarNav(toolbar);
        // For example, newInstance(null) gives "" here, so the placeholder text is shown instead
        // of a city name.
        if(city!=null&&city.length()>0){
            locationCityTV.setText(""+city);
        }else{
            locationCityTV.setText("无法定位");

        }
        cityAdapter = new CityAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(_mActivity);
        recyclerView.setAdapter(cityAdapter);
        recyclerView.setLayoutManager(linearLayoutManager);
        presentert = new CitySelectListPresenter(this);
        // Loading view comes first so the empty list is never shown while the request is in
        // flight.
        stateLayout.showLoadingView();
        presentert.getCitylist();
        stateLayout.setRetryListener(this);
    }


    @Override
    public void onSuccess(String json) {
        // Expects a JSON array; for example, two city objects become a two-element list handed to
        // the adapter before content is shown.
        City[] citis = JsonUtil.fromJson(json,City[].class);
        List<City> list = CollectionUtil.asList(citis);
        cityAdapter.setData(list);
        stateLayout.showContentView();
    }

    @Override
    public void onFail(int code, String msg) {
        stateLayout.showErrorView();
    }

    @Override
    public void TryToLoadContent() {
        stateLayout.showLoadingView();
        presentert.getCitylist();
    }
}
