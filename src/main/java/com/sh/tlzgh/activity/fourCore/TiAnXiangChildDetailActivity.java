/*
 * Shows a read-only detail page for one item passed in by the caller. onCreate binds the annotated
 * views, pulls a TiAnListItemModel out of the launching intent, and then initView copies the
 * model's fields into the text views. Tapping the back layout closes the screen.
 */
package com.sh.tlzgh.activity.fourCore;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sh.tlzgh.R;
import com.sh.tlzgh.base.BaseActivity;
import com.sh.tlzgh.model.TiAnListItemModel;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_ti_an_xiang_child_detail)
public class TiAnXiangChildDetailActivity extends BaseActivity {
    @ViewInject(R.id.title_text)
    private TextView titleTv;
    @ViewInject(R.id.title_back_text)
    private TextView titleBackText;
    @ViewInject(R.id.content_condition_co_organizer)
    private TextView contentConditionCoOrganizer;
    @ViewInject(R.id.content_condition_host_department)
    private TextView contentConditionHostDepartment;
    @ViewInject(R.id.content_condition)
    private TextView contentCondition;
    @ViewInject(R.id.content_plan)
    private TextView contentPlan;
    @ViewInject(R.id.content_regard)
    private TextView contentRegard;
    @ViewInject(R.id.content_firm)
    private TextView contentFirm;
    @ViewInject(R.id.content_name)
    private TextView contentName;
    @ViewInject(R.id.content_title)
    private TextView contentTitle;
    @ViewInject(R.id.content_management_situation)
    private TextView contentManagementSituation;
    private TiAnListItemModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection fills the @ViewInject fields, so it has to run before initView touches any of
        // them.
        x.view().inject(this);
        // The launching intent must carry a TiAnListItemModel under the "model" key, because
        // initView calls its getters without a null check.
        model = (TiAnListItemModel) getIntent().getSerializableExtra("model");
        initView();
    }

    /**
     * Only title_back_layout is registered here, so the default branch is never reached from this
     * binding.
     */
    @Event(value = {R.id.title_back_layout})
    private void myClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_layout:
                finish();
                break;
            default:
                break;
        }
    }
    private void initView() {
        titleBackText.setText("返回");
        // The same title is shown twice, once in the title bar and again at the top of the content
        // area.
        titleTv.setText(model.getTitle());
        contentTitle.setText(model.getTitle());
        contentName.setText(model.getName());
        contentFirm.setText(model.getUnit());
        contentRegard.setText(model.getReason());
        contentPlan.setText(model.getSolution());
        contentCondition.setText(model.getCaseset());
        contentConditionHostDepartment.setText(model.getMaindep());
        contentConditionCoOrganizer.setText(model.getSubdep());
        contentManagementSituation.setText(model.getHanding());
    }
}
