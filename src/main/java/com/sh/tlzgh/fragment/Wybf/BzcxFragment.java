/*
 * A form that queries one member's subsidy records. Name, ID number and date range are checked
 * locally, then posted, and a successful reply opens a list activity that carries the raw
 * response. On creation the end date defaults to today and the start date to January 1st of the
 * current year. Cached month and total query counts are shown, and getCount then refreshes them
 * from the server and caches them again. The start-date button uses this fragment as its date
 * listener and the end-date button uses the inner dateselect class, so each picker writes only to
 * its own button.
 */
package com.sh.tlzgh.fragment.Wybf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.sh.tlzgh.R;
import com.sh.tlzgh.activity.fourCore.WybfBzcxListActivity;
import com.sh.tlzgh.base.App;
import com.sh.tlzgh.base.BaseFragment;
import com.sh.tlzgh.model.BzcxReturnModel;
import com.sh.tlzgh.utils.CommonUtils;
import com.sh.tlzgh.utils.IOAuthCallBack;
import com.sh.tlzgh.utils.ToastUtils;
import com.sh.tlzgh.utils.WebUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class BzcxFragment extends BaseFragment implements View.OnClickListener,DatePickerDialog.OnDateSetListener {

    @ViewInject(R.id.et_name)
    private EditText mName;
    @ViewInject(R.id.et_IDNumber)
    private EditText mCard;
    @ViewInject(R.id.btn_start_date)
    private Button startDate;
    @ViewInject(R.id.btn_end_date)
    private Button endDate;
    @ViewInject(R.id.bt_submit)
    private Button submit;
    @ViewInject(R.id.count)
    private TextView tvCount;

    private Context mContext;
    /**
     * Filled by refreshView and never cleared, so repeated calls accumulate entries.
     */
    private List<BzcxReturnModel> results = new ArrayList<>();

    /**
     * Inflated once and reused, and detached from any old parent before being returned.
     */
    private View BzcxView;
    /**
     * Taken once at creation. initView reads the current date from it.
     */
    private Calendar calendar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (BzcxView==null){
            BzcxView = inflater.inflate(R.layout.activity_bzcx_fragment,container,false);
        }
        ViewGroup parent = (ViewGroup) BzcxView.getParent();
        if (parent!=null){
            parent.removeView(BzcxView);
        }
        x.view().inject(this,BzcxView);
        mContext =  getActivity();
        calendar = Calendar.getInstance();
        initView();
        startDate.setOnClickListener(this);
        endDate.setOnClickListener(this);
        submit.setOnClickListener(this);
        return BzcxView;
    }

    private void initView(){
        int mYear = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based, so 1 is added. Month and day are then zero-padded; for
        // example, month index 8 becomes 9 and is shown as "09".
        int mMonth = calendar.get(Calendar.MONTH) + 1;
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);
        endDate.setText(new StringBuilder().append(mYear).append("-")
                .append(mMonth < 10 ? "0" + mMonth : mMonth).append("-")
                .append(mDay < 10 ? "0" + mDay : mDay));
        // Both defaults use the year-month-day layout that confirmCheck compares as text.
        startDate.setText(calendar.get(Calendar.YEAR) + "-01-01");
        // These keys are written by getCount. When no total is cached, zeros are shown. In both
        // cases getCount then fetches fresh numbers.
        String totalNum = aCache.getAsString("totalnum");
        String monthNum = aCache.getAsString("Monthnum");
        if(totalNum==null){
            tvCount.setText("本月查询人次：0人次,历史查询人次：0人次。");
            getCount();
        }else {
            tvCount.setText("本月查询人次："+monthNum+"人次,历史查询人次："+totalNum+"人次。");
            getCount();
        }
    }


    /**
     * Posts the query. id_num comes from the member record rather than the typed field, which
     * confirmCheck has already required to match it.
     */
    private  void getDate(){
        if (mProgressHub!=null) mProgressHub.show();
        RequestParams params = new RequestParams("http://203.0.113.10:6789/api/Subsidy/Querylist");
        params.addBodyParameter("uid",App.app.getUid());
        params.addBodyParameter("real_name",mName.getText().toString());
        params.addBodyParameter("id_num",App.app.getMemberInfo().getId_card());
        params.addBodyParameter("start_date",startDate.getText().toString());
        params.addBodyParameter("end_date",endDate.getText().toString());
        params.addBodyParameter("type","2");
        WebUtils.doPost(params, new IOAuthCallBack() {
            @Override
            public void getIOAuthCallBack(String result) {
                mProgressHub.dismiss();
                try {
                    JSONObject obj = new JSONObject(result);
                    // On I0001 the whole reply, both dates and MarkWord are passed to the list
                    // activity with request code 1. If MarkWord is absent, getString throws, the
                    // exception is printed, and no navigation happens.
                    if ("I0001".equals(obj.getString("return_code"))) {
                        ToastUtils.showToast(obj.getString("return_msg"),false);
                        Intent intent = new Intent(mActivity,WybfBzcxListActivity.class);
                        intent.putExtra("data",obj.toString());
                        intent.putExtra("start_date",startDate.getText().toString());
                        intent.putExtra("end_date",endDate.getText().toString());
                        intent.putExtra("MarkWord",obj.getString("MarkWord"));
                        startActivityForResult(intent,1);

                    }else {
                        ToastUtils.showToast(obj.getString("return_msg"),false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable ex, boolean isOnCallback) {
                if(mProgressHub!=null) mProgressHub.dismiss();
                showToast("网络异常，请重试！",false);
            }
        });
    }


    /**
     * Appends one BzcxReturnModel per element of the Result array.
     */
    private void refreshView(JSONObject result) throws JSONException {
        JSONArray array = result.getJSONArray("Result");
        if (array!=null){
            for (int i = 0;i<array.length();i++){
                JSONObject obj = array.getJSONObject(i);
                results.add(BzcxReturnModel.getReturnInfo(obj));
            }
        }
    }



    @Override
    public void onClick(View v) {
        // A new dateselect is built on every click, but only the end-date button uses it.
        dateselect date2 = new dateselect();
        switch (v.getId()){
            case R.id.bt_submit:
                confirmCheck();
                break;
            case R.id.btn_start_date:
                CommonUtils.showDatePickerDialog(this,mActivity.getSupportFragmentManager());
                break;
            case R.id.btn_end_date:
                CommonUtils.showDatePickerDialog(date2,mActivity.getSupportFragmentManager());
                break;
        }
    }

    /**
     * 提交按钮
     */
    private void confirmCheck(){
        // Checks run in order, and the first failure shows a toast and stops. Only when every
        // check passes is the request sent.
        if(TextUtils.isEmpty(mName.getText().toString())){
            showToast("姓名不能为空！",false);
        }else if(TextUtils.isEmpty(mCard.getText().toString())){
            showToast("身份证号码不能为空！",false);
        }else if(!App.app.getMemberInfo().getId_card().equals(mCard.getText().toString())){
            showToast("仅可查询您本人‘三不让’医疗补助情况",false);
        }   else if(TextUtils.isEmpty(startDate.getText().toString())){
            showToast("开始时间不能为空!",false);
        } else if(TextUtils.isEmpty(endDate.getText().toString())){
            showToast("结束时间不能为空!",false);
        }  else if(startDate.getText().toString().compareTo(endDate.getText().toString())>0){
            ToastUtils.showToast("结束日期必须大于起始日期",false);
        } else {
            getDate();
        }
    }


    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        // The picker's month is zero-based, so 1 is added. This listener writes only the start
        // date.
        String month1 = CommonUtils.parseNum(month+1);
        String day1 = CommonUtils.parseNum(day);
        startDate.setText(year+"-"+month1+"-"+day1);
    }


    /**
     * Fetches this month's and all-time query counts, shows them, and caches them as strings under
     * the keys initView reads. E0012 shows the server message, and other codes are ignored.
     */
    private void getCount(){
        if (mProgressHub!=null) mProgressHub.show();
        RequestParams params = new RequestParams("http://203.0.113.10:6789/api/Subsidy/TotalNum");
        WebUtils.doPost(params, new IOAuthCallBack() {
            @Override
            public void getIOAuthCallBack(String result) {
                mProgressHub.dismiss();
                try {
                    JSONObject obj = new JSONObject(result);
                    if ("I0001".equals(obj.getString("return_code"))) {
                        tvCount.setText("本月查询人次："+obj.getInt("Monthnum")+"人次,历史查询人次："+obj.getInt("totalnum")+"人次。");
                        aCache.put("totalnum",""+obj.getInt("totalnum"));
                        aCache.put("Monthnum",""+obj.getInt("Monthnum"));
                    }else if("E0012".equals(obj.optString("return_code"))){
                        ToastUtils.showToast(obj.getString("return_msg"),false);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable ex, boolean isOnCallback) {
                if (mProgressHub!=null) mProgressHub.dismiss();
                showToast("网络异常，请重试！",false);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any return from the started activity resets both dates and refreshes the counts,
        // whatever the result code.
        initView();
    }

    /**
     * A second date listener, needed because the fragment's own onDateSet already writes the start
     * date. This one writes the end date.
     */
    class dateselect implements DatePickerDialog.OnDateSetListener{
        @Override
        public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
            String month1 = CommonUtils.parseNum(month+1);
            String day1 = CommonUtils.parseNum(day);
            endDate.setText(year+"-"+month1+"-"+day1);
        }

    }
}
