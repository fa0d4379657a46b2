/*
 * Connects UserInformationActivity's views and click handlers. The constructor looks up each id
 * under a source view, assigns the activity's fields, and attaches listeners that forward clicks
 * to the matching @OnClick methods. Every view that gets a listener is kept in a field, so unbind
 * can remove the listener and clear all the references. Unbind can run only once per binding.
 */
package com.sh.tlzgh.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sh.tlzgh.R;

public class UserInformationActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already cleared.
   */
  private UserInformationActivity target;

  private View rightTvView;
  private View backBtnView;
  private View avatarContainerView;
  private View jobContainerView;
  private View sexContainerView;
  private View regionContainerView;

  public UserInformationActivity_ViewBinding(UserInformationActivity target) {
    // Uses the decor view, so the activity's content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public UserInformationActivity_ViewBinding(final UserInformationActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is not of the given type, so a layout
    // without one of these ids fails here.
    target.mUsername = Utils.findRequiredViewAsType(source, R.id.username, "field 'mUsername'", TextView.class);
    target.mNickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'mNickname'", EditText.class);
    target.mJob = Utils.findRequiredViewAsType(source, R.id.job, "field 'mJob'", EditText.class);
    target.mSex = Utils.findRequiredViewAsType(source, R.id.sex, "field 'mSex'", TextView.class);
    target.mRegion = Utils.findRequiredViewAsType(source, R.id.region, "field 'mRegion'", TextView.class);
    target.mHasInputCount = Utils.findRequiredViewAsType(source, R.id.has_input_count, "field 'mHasInputCount'", TextView.class);
    target.mSign = Utils.findRequiredViewAsType(source, R.id.sign, "field 'mSign'", EditText.class);
    target.mUserAvatarIv = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mUserAvatarIv'", ImageView.class);
    // right_tv is both a field and a click target, so a single lookup serves both: the view is
    // cast for the field and then given the listener.
    view = Utils.findRequiredView(source, R.id.right_tv, "field 'right_tv' and method 'onSaveBtnClick'");
    target.right_tv = Utils.castView(view, R.id.right_tv, "field 'right_tv'", TextView.class);
    rightTvView = view;
    // The debouncing listener ignores a click that arrives before the previously handled one has
    // finished posting, so a quick double tap does not open two save dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveBtnClick(p0);
      }
    });
    // The back button is not stored in a field; it is kept only so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.avatar_container, "method 'onAvatarBtnClick'");
    avatarContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAvatarBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.job_container, "method 'onJobBtnClick'");
    jobContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onJobBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sex_container, "method 'onSexBtnClick'");
    sexContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSexBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.region_container, "method 'onRegionBtnClick'");
    regionContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegionBtnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UserInformationActivity target = this.target;
    // A second unbind throws, because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUsername = null;
    target.mNickname = null;
    target.mJob = null;
    target.mSex = null;
    target.mRegion = null;
    target.mHasInputCount = null;
    target.mSign = null;
    target.mUserAvatarIv = null;
    target.right_tv = null;

    // Removing the listeners stops these views from holding references back to the unbound
    // activity.
    rightTvView.setOnClickListener(null);
    rightTvView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    avatarContainerView.setOnClickListener(null);
    avatarContainerView = null;
    jobContainerView.setOnClickListener(null);
    jobContainerView = null;
    sexContainerView.setOnClickListener(null);
    sexContainerView = null;
    regionContainerView.setOnClickListener(null);
    regionContainerView = null;
  }
}
