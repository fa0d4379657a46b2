/*
 * Reading rank load callbacks: raw reply string on success, code and message on failure.
 */
package com.valviria.zdbooklibrary.mvp.view;

import com.valviria.booklibrarymvp.view.BaseView;

public interface RankView extends BaseView {

        void loadUserRankSuccess(String jo);//读书排行榜刷新

        void loadUserRankFail(int code, String msg);

}
