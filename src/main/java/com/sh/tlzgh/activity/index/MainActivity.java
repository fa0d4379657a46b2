package com.sh.tlzgh.activity.index;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.tlzgh.R;
import com.sh.tlzgh.activity.my.MyMessageActivity;
import com.sh.tlzgh.base.App;
import com.sh.tlzgh.base.BaseActivity;
import com.sh.tlzgh.base.NewsActivity;
import com.sh.tlzgh.fragment.main.MainFragment;
import com.sh.tlzgh.fragment.matrix.MatrixFragment;
import com.sh.tlzgh.fragment.my.MyFragment;
import com.sh.tlzgh.utils.IOAuthCallBack;
import com.sh.tlzgh.utils.WebUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * The old app's main screen: three tabs (首页 MainFragment, 工会矩阵 MatrixFragment, 我的
 * MyFragment) and the member's unread message count, shown as a flag on the home header and as a
 * number on the "my" page. Opened from a notification it goes on to the messages (type 1) or to
 * the news page it carries (type 2, url and title). It closes when "main.finish" is broadcast
 * (logout).
 */
public class MainActivity extends BaseActivity {

    /** Unread messages, as last fetched (0 once the member opened the messages). */
    public int messageCount;

    private final Fragment[] pages = new Fragment[3];
    private TextView[] tabs;
    private int current = -1;

    private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_old_main);
        tabs = new TextView[]{findViewById(R.id.old_main_tab_home), findViewById(R.id.old_main_tab_matrix),
                findViewById(R.id.old_main_tab_my)};
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPage(index);
                }
            });
        }
        registerReceiver(finishReceiver, new IntentFilter("main.finish"));
        showPage(0);
        openFromNotification(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        openFromNotification(intent);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(finishReceiver);
        super.onDestroy();
    }

    private void openFromNotification(Intent intent) {
        int type = intent.getIntExtra("type", 0);
        if (type == 1) {
            startActivity(new Intent(this, MyMessageActivity.class));
        } else if (type == 2 && !TextUtils.isEmpty(intent.getStringExtra("url"))) {
            Intent news = new Intent(this, NewsActivity.class);
            news.putExtra("url", intent.getStringExtra("url"));
            news.putExtra("title", intent.getStringExtra("title"));
            startActivity(news);
        }
    }

    private void showPage(int index) {
        if (index == current) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (current >= 0 && pages[current] != null) {
            ft.hide(pages[current]);
        }
        if (pages[index] == null) {
            pages[index] = index == 0 ? new MainFragment() : index == 1 ? new MatrixFragment() : new MyFragment();
            ft.add(R.id.old_main_container, pages[index]);
        } else {
            ft.show(pages[index]);
        }
        ft.commit();
        current = index;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(i == index ? getResources().getColor(R.color.colorPrimary) : Color.parseColor("#999999"));
        }
    }

    /**
     * Asks the server how many messages are unread (Validate/AppEvent, its "Count"), keeps the
     * number, then shows it (see refreshMessageCount).
     */
    public void getMessageCount(final int which, final TextView countView, final ImageView flagView) {
        RequestParams params = new RequestParams(WebUtils.getRequestUrl(WebUtils.REQUEST_MESSAGE_COUNT));
        params.addBodyParameter("uid", App.app.getUid());
        WebUtils.doPost(params, new IOAuthCallBack() {
            @Override
            public void getIOAuthCallBack(String data) {
                try {
                    JSONObject obj = new JSONObject(data);
                    if (WebUtils.SUCCESS_CODE.equals(obj.optString(WebUtils.STATUS_FLAG))) {
                        messageCount = obj.optInt("Count");
                    }
                } catch (JSONException e) {
                    // leaves the count as it was
                }
                refreshMessageCount(which, countView, flagView);
            }

            @Override
            public void onFailure(Throwable ex, boolean isOnCallback) {
                refreshMessageCount(which, countView, flagView);
            }
        });
    }

    /**
     * Shows the kept count: which 1 = the home header's flag (shown while there are unread
     * messages), which 2 = the number on the "my" page (hidden at 0).
     */
    public void refreshMessageCount(int which, TextView countView, ImageView flagView) {
        if (which == 1 && flagView != null) {
            flagView.setVisibility(messageCount > 0 ? View.VISIBLE : View.GONE);
        } else if (which == 2 && countView != null) {
            countView.setText(String.valueOf(messageCount));
            countView.setVisibility(messageCount > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
