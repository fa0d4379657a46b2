/*
 * Shows a list of counselors fetched from the server and lets the user pick one; the item whose id
 * came in the EXTRA_ID extra starts out selected. The fetched list is stored on the App instance,
 * and the adapter works on that same list, so selection flags set here live on the shared items.
 * Tapping a row moves the selection to it and posts an OnYiShengUnitEvent on the default EventBus;
 * the screen stays open after a tap. The back view and the choose view both close the screen.
 */
package com.sh.tlzgh.news;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sh.tlzgh.App;
import com.sh.tlzgh.R;
import com.sh.tlzgh.base.BaseActivity;
import com.sh.tlzgh.data.model.request.GetRequestTemplate;
import com.sh.tlzgh.data.model.response.YiShengResponse;
import com.sh.tlzgh.data.source.remote.RetrofitUtils;
import com.sh.tlzgh.util.CommonUtils;
import com.sh.tlzgh.util.GlideUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class YiShengChoiceActivity extends BaseActivity {
  @BindView(R.id.list)
  RecyclerView mList;
  /**
   * Intent extra key holding the id to preselect; showList reads it.
   */
  public static String EXTRA_ID = "extra_id";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_yisheng_choice);
    ButterKnife.bind(this);
    setShowTitle("咨询师选择");
    initProgressDialog(null);
    getListData();
  }

  @OnClick(R.id.back_btn) public void onBackBtnClick(View view) {
    this.finish();
  }

  @OnClick(R.id.choose_item_view) public void onRightClick(View view) {
    finish();
  }

  /**
   * Stores the fetched list on the App instance, where YiShengDetailActivity also reads it. On
   * failure it closes the dialog and shows the error message.
   */
  private void getListData() {
    mProgressDialog.show();
    RetrofitUtils.getInstance()
        .getApiService()
        .getYiShengList(GetRequestTemplate.getCommonParamsOnlyUid())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(response -> {
            // checkCode runs before the list is stored. If it throws, RxJava routes the exception
            // to the error consumer, which dismisses the dialog and toasts the message.
            CommonUtils.checkCode(response);
            App.getInstance().setYiShengList(response.result);
            showList();
            mProgressDialog.dismiss();
        }, throwable -> {
            mProgressDialog.dismiss();
            Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
        });
  }

  private void showList() {
    String id = getIntent().getStringExtra(EXTRA_ID);
    // When no id was passed, an item is marked only if its own id is also null, because
    // TextUtils.equals treats two nulls as equal.
    if (App.getInstance().getYiShengList() != null) {
      for (YiShengResponse.Item item : App.getInstance().getYiShengList()) {
        item.selected = TextUtils.equals(item.id, id);
      }
    }

    // The adapter wraps the same list held by App, not a copy made here.
    ListItemAdapter adapter = new ListItemAdapter(App.getInstance().getYiShengList());
    adapter.setOnItemClickListener((adapter1, view, position) -> {
        // Each item is compared with the tapped item's id, so exactly the items sharing that id
        // end up selected.
        for (YiShengResponse.Item item : adapter.getData()) {
          item.selected = TextUtils.equals(item.id, adapter.getData().get(position).id);
        }
        // A full refresh is needed because the checkbox of the previously selected row must also
        // be redrawn.
        adapter.notifyDataSetChanged();
        EventBus.getDefault().post(new OnYiShengUnitEvent(adapter.getData().get(position).id,
            adapter.getData().get(position).name));
    });
    mList.setLayoutManager(new LinearLayoutManager(this));
    mList.setAdapter(adapter);
  }

  private static class ListItemAdapter extends BaseQuickAdapter<YiShengResponse.Item, BaseViewHolder> {

    private ListItemAdapter(List<YiShengResponse.Item> data) {
      super(R.layout.list_item_yisheng, data);
    }

    @Override protected void convert(BaseViewHolder helper, YiShengResponse.Item item) {
      String desc = item.description;
      // description must be non-null; an empty one is shown with a placeholder text.
      if (desc.isEmpty()) {
        desc = "个人简介：暂无。";
      } else {
        desc = "个人简介：" + desc;
      }
      helper.setText(R.id.name, item.name);
      helper.setText(R.id.level, item.level);
      helper.setText(R.id.description_tv, desc);
      CheckBox checkBox = helper.getView(R.id.checked);
      checkBox.setChecked(item.selected);
      GlideUtils.loadDoctor((ImageView) helper.getView(R.id.image), item.img_url);
      // Hide the divider below the last item
      if (helper.getAdapterPosition() - getHeaderLayoutCount() == getData().size() - 1) {
        helper.getView(R.id.divider).setVisibility(View.GONE);
      } else {
        helper.getView(R.id.divider).setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * Payload posted when a row is tapped, carrying the chosen counselor's id and name to EventBus
   * subscribers.
   */
  public static class OnYiShengUnitEvent {
    public String id;
    public String name;

    public OnYiShengUnitEvent(String id, String name) {
      this.id = id;
      this.name = name;
    }
  }
}
