/*
 * Shows one tab per year string returned by the server, each tab holding a PDFFragment. onCreate
 * starts getTopYearList. Its success path calls initShowTab, which stores the years in showTitles,
 * builds one fragment per year through getFragments, and connects the pager to the tabs. The
 * request's Disposable is kept so onDestroy can cancel a reply that is still pending.
 */
package com.sh.tlzgh.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sh.tlzgh.R;
import com.sh.tlzgh.base.BaseActivity;
import com.sh.tlzgh.data.FragmentViewPager;
import com.sh.tlzgh.data.model.request.GetRequestTemplate;
import com.sh.tlzgh.data.model.response.YearListResponse;
import com.sh.tlzgh.data.source.remote.RetrofitUtils;
import com.sh.tlzgh.fragment.PDFFragment;
import com.sh.tlzgh.util.CommonUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class PDFListActivity extends BaseActivity {
    @BindView(R.id.vp_news)
    ViewPager mViewPager;
    @BindView(R.id.tabs)
    TabLayout mTabLayout;
    /**
     * Year titles from the last reply. Tab titles and fragments are both built from this list, so
     * tab i matches fragment i.
     */
    private List<String> showTitles;
    private Disposable mYearListDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_home);
        ButterKnife.bind(this);
        setShowTitle("工会天地");
        initProgressDialog("数据请求中……");
        getTopYearList();
    }

    @OnClick({R.id.back_btn})
    public void onBackBtnClick(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Disposing stops a late reply from touching views after the activity is destroyed.
        if (mYearListDisposable != null) mYearListDisposable.dispose();
        super.onDestroy();
    }

    private List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        // Creates one fragment per title, in the same order, and passes each its year under the
        // key "title".
        for (String s : showTitles) {
            PDFFragment newsFragment = new PDFFragment();
            Bundle bundle = new Bundle();
            bundle.putString("title", s);
            newsFragment.setArguments(bundle);
            fragments.add(newsFragment);
        }
        return fragments;
    }


    /**
     * 请求服务器的年份列表
     */
    private void getTopYearList() {
        mProgressDialog.show();
        mYearListDisposable = RetrofitUtils.getInstance().getApiService().getYearList(GetRequestTemplate.getCommonParamsOnlyUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (typeListBooks) -> {
                            CommonUtils.checkCode(typeListBooks);
                            initShowTab(typeListBooks);
                        }, throwable -> {
                            // On failure the dialog and toast appear only if the activity is not
                            // already finishing.
                            if (!isFinishing()) {
                                mProgressDialog.dismiss();
                                Toast.makeText(this, "数据请求失败", Toast.LENGTH_SHORT).show();
                            }
                        });
    }

    private void initShowTab(YearListResponse typeListBooks) {
        // showTitles changes only when the reply has a non-null result. Otherwise the value it
        // already held is used.
        if (typeListBooks != null && typeListBooks.result != null) {
            showTitles = typeListBooks.result;//赋值到全局
        }
        FragmentViewPager pagerAdapter = new FragmentViewPager(getSupportFragmentManager(), showTitles, this.getFragments());
        mViewPager.setAdapter(pagerAdapter);
        // Passing true makes the tabs rebuild themselves whenever the adapter's data changes.
        mTabLayout.setupWithViewPager(mViewPager, true);
        mProgressDialog.dismiss();
    }
}
