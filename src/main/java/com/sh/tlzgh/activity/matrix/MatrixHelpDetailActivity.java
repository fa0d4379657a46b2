/*
 * Shows the details of one help request: the question, its time, the reply and reply time, and a
 * status icon. All of these are read from intent extras, with no network call. A reply that is
 * empty or is the literal text "null" is replaced by a grey placeholder with a blank reply time.
 * State "0" and state "1" each set their own icon, and any other state keeps the layout's default
 * image.
 */
package com.sh.tlzgh.activity.matrix;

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

/**
 * 帮扶救助界面的详细界面类
 */
public class MatrixHelpDetailActivity extends BaseActivity {
    private Intent bdIntent;
    private List<ApplyInfo> infoList = new ArrayList<>();

    private JSONObject obj;

    private JSONArray array;

    /**
     * 问题内容
     */
    @ViewInject(R.id.tv_content)
    private TextView content;

    /**
     * 回复的时间
     */
    @ViewInject(R.id.tv_reply_time)
    private TextView tv_reply_time;

    /**
     * 问题发表的时间
     */
    @ViewInject(R.id.tv_time)
    private TextView time;

    /**
     * 问题回复
     */
    @ViewInject(R.id.tv_reply)
    private TextView replyContent;

    @ViewInject(R.id.iv_status)
    private ImageView status;

    private int position;

    @ViewInject(R.id.title_back_layout)
    private RelativeLayout backRl;

    @ViewInject(R.id.title_text)
    private TextView titleTv;

    @ViewInject(R.id.title_back_text)
    private TextView titleBackText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // There is no @ContentView annotation here, so the layout is set by hand, and this must
        // happen before inject can find the annotated views.
        setContentView(R.layout.activity_matrix_help_detail);
        x.view().inject(this);
        // Kept so that loadListView can read every extra from the intent that opened this screen.
        bdIntent = getIntent();
        initView();
        loadListView();
    }

    private void initView() {
        titleBackText.setText("帮扶救助");
        titleTv.setText("救助详情");
    }

    private void loadListView() {

        content.setText(bdIntent.getStringExtra("content"));

        time.setText(bdIntent.getStringExtra("time"));

        // The text "null" is treated the same as no reply, so only a real reply shows its time and
        // text.
        if (!TextUtils.isEmpty(bdIntent.getStringExtra("replyContent")) && !"null".equals(bdIntent.getStringExtra("replyContent"))) {
            tv_reply_time.setText(bdIntent.getStringExtra("replyTime"));
            replyContent.setText(bdIntent.getStringExtra("replyContent"));
        } else {
            replyContent.setText("暂无回复");
            tv_reply_time.setText("");
            // The placeholder is shown in grey so it differs from a real reply.
            replyContent.setTextColor(Color.parseColor("#999999"));
        }
        // The state extra must be present, since equals is called on it directly.
        if (bdIntent.getStringExtra("state").equals("0")) {
            status.setImageResource(R.mipmap.icon_pending);
        } else if (bdIntent.getStringExtra("state").equals("1")) {
            status.setImageResource(R.mipmap.icon_processed);
        }
    }

    //返回
    @Event(value = R.id.title_back_layout)
    private void myClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_layout:
                finish();
                break;
        }
    }
}
