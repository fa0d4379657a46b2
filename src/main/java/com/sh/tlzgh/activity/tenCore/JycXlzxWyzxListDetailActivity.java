/*
 * Shows one consultation using only the launching Intent's extras: content, time, reply text,
 * reply time and state. It makes no network request. loadListView fills the views, puts a grey
 * placeholder when there is no reply, and picks the status icon from state. Only the back area
 * handles clicks, and it closes the screen.
 */
package com.sh.tlzgh.activity.tenCore;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sh.tlzgh.R;
import com.sh.tlzgh.base.BaseActivity;
import com.sh.tlzgh.model.ApplyInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class JycXlzxWyzxListDetailActivity extends BaseActivity {

    @ViewInject(R.id.title_back_text)private TextView titleBackText;
    @ViewInject(R.id.title_text)private TextView titleTv;
    @ViewInject(R.id.tv_content)private TextView content;
    @ViewInject(R.id.tv_time)private TextView time;
    @ViewInject(R.id.iv_status)private ImageView status;
    @ViewInject(R.id.tv_reply)private TextView replyContent;
    @ViewInject(R.id.tv_reply_time)private TextView tv_reply_time;
    @ViewInject(R.id.title_back_layout)private RelativeLayout backRl;

    private JSONObject obj;
    private JSONArray array;
    private Intent bdIntent;

    private int position;

    private List<ApplyInfo> infoList = new ArrayList<ApplyInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This screen has no ContentView annotation, so the layout is set here before injection
        // binds the fields.
        setContentView(R.layout.activity_jyc_xlzx_wyzx_list_detail);
        x.view().inject(this);

        bdIntent = getIntent();
        initView();
        loadListView();
    }

    private void initView() {
        titleBackText.setText("我的咨询");
        titleTv.setText("咨询详情");
    }

    private void loadListView() {
        content.setText(bdIntent.getStringExtra("content"));
        time.setText(bdIntent.getStringExtra("time"));
        // A reply counts as present only when it is non-empty and not the literal text "null". In
        // that case both reply fields are filled; otherwise the placeholder branch runs.
        if(!TextUtils.isEmpty(bdIntent.getStringExtra("replyContent"))&&!"null".equals(bdIntent.getStringExtra("replyContent"))){
            tv_reply_time.setText(bdIntent.getStringExtra("replyTime"));
            replyContent.setText(bdIntent.getStringExtra("replyContent"));
        }else{
            replyContent.setText("暂无回复");
            tv_reply_time.setText("");
            // Greys the placeholder and blanks the reply time so an unanswered item looks
            // different from an answered one.
            replyContent.setTextColor(Color.parseColor("#999999"));
        }
        // "0" selects icon_pending and "1" selects icon_processed; any other value keeps the
        // layout's default image. The state extra must be present, because equals is called on the
        // value getStringExtra returns.
        if (bdIntent.getStringExtra("state").equals("0")) {
            status.setImageResource(R.mipmap.icon_pending);
        }else if(bdIntent.getStringExtra("state").equals("1")){
            status.setImageResource(R.mipmap.icon_processed);
        }
    }

    @Event(value = R.id.title_back_layout)
    private void myClick(View view){
        switch (view.getId()){

            case R.id.title_back_layout:
               finish();
                break;
        }
    }
}
