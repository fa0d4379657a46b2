/*
 * Shows one counselor's picture, name, level and description, found by matching the EXTRA_ID extra
 * against the list held by the App instance. YiShengChoiceActivity fills that list. The matched id
 * is stored as the tag of the name view, and the ask button uses it to open
 * YiShengZiXunCreateActivity.
 */
package com.sh.tlzgh.news;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sh.tlzgh.App;
import com.sh.tlzgh.R;
import com.sh.tlzgh.base.BaseActivity;
import com.sh.tlzgh.data.model.response.YiShengResponse;
import com.sh.tlzgh.util.GlideUtils;

public class YiShengDetailActivity extends BaseActivity {
  public final static String EXTRA_ID = "extra_id";

  @BindView(R.id.image)
  SimpleDraweeView mImage;
  @BindView(R.id.title)
  TextView mTitle;
  @BindView(R.id.name)
  TextView mName;
  @BindView(R.id.level)
  TextView mLevel;
  @BindView(R.id.desc)
  TextView mDesc;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_yisheng_detail);
    ButterKnife.bind(this);

    // The list must already be set on App, because it is iterated without a null check. The loop
    // stops at the first matching id; with no match, the views keep their layout defaults and the
    // name tag stays null.
    for (YiShengResponse.Item item : App.getInstance().getYiShengList()) {
      if (!TextUtils.equals(item.id, getIntent().getStringExtra(EXTRA_ID))) {
        continue;
      }
      mName.setText(item.name);
      mTitle.setText(item.name);
      mName.setTag(item.id);
      mLevel.setText(item.level);
      mDesc.setText(item.description);
      GlideUtils.load(mImage, item.img_url);
      break;
    }
  }

  @OnClick(R.id.back_btn)
  public void onBackBtnClick(View view) {
    finish();
  }

  @OnClick(R.id.ask_btn)
  public void onAskBtnClick(View view) {
    // A null tag means no item matched, so the tap does nothing.
    if (mName.getTag() != null) {
      Intent intent = new Intent(this, YiShengZiXunCreateActivity.class);
      intent.putExtra("extra_id", (String)mName.getTag());
      startActivity(intent);
    }
  }
}
