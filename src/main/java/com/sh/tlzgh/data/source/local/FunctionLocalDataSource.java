/*
 * Supplies both Function lists from entries written in code, with no storage or network access.
 * Each method wraps its entries with Flowable.fromArray, gathers them with toList and converts
 * back, so a subscriber receives exactly one List and then completion. Entries keep the order
 * written here, not id order, so position and id must not be confused.
 */
package com.sh.tlzgh.data.source.local;

import android.content.Context;

import com.sh.tlzgh.R;
import com.sh.tlzgh.data.Function;
import com.sh.tlzgh.data.source.FunctionDataSource;
import com.sh.tlzgh.util.ColumnDotUtils;

import io.reactivex.Flowable;

import java.util.List;

public class FunctionLocalDataSource implements FunctionDataSource {

    @Override
    public Flowable<List<Function>> getMainToolFunction() {
        // Ids run 1 to 9 with 5 absent, so an entry's id is not its position: the fifth item has
        // id 6 and the last of the eight has id 9.
        return Flowable.fromArray(
                //1-天气查询
                new Function(1, "天气查询",R.drawable.icon_tool_weather),
                //2-万年历
                new Function(2, "万年历",R.drawable.icon_tool_date),
                //3-列车时刻
                new Function(3, "列车时刻",R.drawable.icon_tool_subway),
                //4-航班动态
                new Function(4, "航班动态",R.drawable.icon_tool_flight),
                //6-电话查询
                new Function(6, "公共电话查询", R.drawable.icon_tool_phone),
                //7-交通违章
                new Function(7, "违章查询",R.drawable.icon_tool_wz),
                //8-滴滴专车
                new Function(8, "滴滴专车",R.drawable.icon_tool_didi),
                //9-资产二维码扫描
                new Function(9, "资产二维码扫描",R.drawable.icon_tool_scan)
                ).toList().toFlowable();
    }

    @Override
    public Flowable<List<Function>> getServiceStationFunction(Context context) {
        // Ids 0 to 8 appear in the order 3, 4, 2, 6, 7, 0, 1, 8, with 5 absent. Only the id 7
        // entry gets the extra flag, and ColumnDotUtils.hasNew runs once when this method is
        // called, not on each subscription, so a fresh flag needs a fresh call.
        return Flowable.fromArray(
                //3-医补查询
                new Function(3, "医补查询", R.drawable.service_fuc_icon_ybcx),
                //4-我要帮扶
                new Function(4, "我要帮扶", R.drawable.service_fuc_icon_wybf),
                //2-健康常识
                new Function(2, "健康常识", R.drawable.service_fuc_icon_jkcs),
                //6-运动健身
                new Function(6, "运动健身", R.drawable.service_fuc_icon_ydjs),
                //7-缘在高铁
                new Function(7, "缘在高铁", R.mipmap.index_yzgt, ColumnDotUtils.hasNew(context,22)),
                // 0-健康在线
                new Function(0, "健康在线", R.drawable.index_jkst),
                //1-导医通
                new Function(1, "导医通", R.drawable.service_fuc_icon_dyt),
                //8-会员惠购
                new Function(8, "会员惠购", R.drawable.service_fuc_icon_hyhg)
        ).toList().toFlowable();

    }
}
