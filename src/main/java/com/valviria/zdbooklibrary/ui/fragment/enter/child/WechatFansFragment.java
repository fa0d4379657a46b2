/*
 * Shows a library's public-account QR code. The library id and name come from the arguments, and
 * initView asks WechatFansPresenter for the QR code of that id each time the view is created.
 * onSuccess parses the response into a QRCode, keeps it and loads its URL into the image view. The
 * save button downloads the image only once a QR code with a non-empty URL has arrived. onFail
 * does nothing, so the image simply stays empty.
 */
package com.valviria.zdbooklibrary.ui.fragment.enter.child;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.bean.QRCode;
import com.valviria.booklibrarymvp.ui.base.BaseFragment;
import com.valviria.booklibrarymvp.utils.ImageLoaderUtil;
import com.valviria.booklibrarymvp.utils.ImageUtil;
import com.valviria.booklibrarymvp.utils.JsonUtil;
import com.valviria.booklibrarymvp.view.BaseView;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.mvp.presenter.WechatFansPresenter;

/**
 * 微信公众号界面
 */

public class WechatFansFragment extends BaseFragment implements BaseView {
    private Toolbar toolbar;
    private TextView toolbarTitleTV;
    private TextView nameTV;
    private ImageView qrCodeIV;
    private TextView saveTV;

    /**
     * Null until onSuccess; the save button checks for this before downloading.
     */
    private QRCode qrCode;
    private int libraryId;
    private String libraryName;

    private WechatFansPresenter presenter;

    public static WechatFansFragment newInstance(int libraryId,String libraryName){

        WechatFansFragment wechatFansFragment = new WechatFansFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("libraryId",libraryId);
        bundle.putString("libraryName",libraryName);
        wechatFansFragment.setArguments(bundle);
        return wechatFansFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null){
            libraryId = bundle.getInt("libraryId");
            libraryName = bundle.getString("libraryName");
        }
        // Created with this fragment as its BaseView, so the QR response comes back to onSuccess
        // and onFail.
        presenter = new WechatFansPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_wechat_fans,container,false);
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initView(View view){
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbarTitleTV = (TextView) view.findViewById(R.id.title_tv);
        nameTV = (TextView) view.findViewById(R.id.name_tv);
        qrCodeIV = (ImageView) view.findViewById(R.id.qr_code_iv);
        saveTV = (TextView) view.findViewById(R.id.save_tv);

        // Sets up the base toolbar navigation, then replaces its icon with a white-tinted arrow.
        initToolbarNav(toolbar);
        toolbar.setNavigationIcon(ImageUtil.tintDrawable(_mActivity, R.drawable.ic_arrow_back_white_24dp, R.color.white));
        toolbarTitleTV.setText("如何获得微信粉丝号？");
        toolbarTitleTV.setTextColor(getResources().getColor(R.color.white));

        // The library name from the arguments goes in front of the fixed suffix.
        nameTV.setText(libraryName + "微信公众号");
        saveTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps before the QR code has loaded, or with an empty URL, do nothing.
                if (qrCode != null && qrCode.url != null && !qrCode.url.isEmpty()){
                    ImageLoaderUtil.DownloadImage(_mActivity,qrCode.url);
                }
            }
        });

        // Sent from initView, so every new view creation requests the QR code again.
        presenter.getQRCodeImage(libraryId);

    }

    @Override
    public void onSuccess(String resultJson) {

       // Stores the parsed result so the save button can use its URL later.
       qrCode = JsonUtil.fromJson(resultJson,QRCode.class);
       ImageLoaderUtil.ImageLoader(qrCodeIV,qrCode.url);

    }

    @Override
    public void onFail(int errorCode, String msg) {

    }
}
