package com.valviria.zdbooklibrary.mvp.view;

import com.valviria.booklibrarymvp.ui.adapter.multitype.MultiTypeAdapter;

public interface MyPersonalHomePageView extends BaseMessageView {

    /**
     * All page content is shown through the one adapter.
     */
    void setAdapter(MultiTypeAdapter adapter);

    /**
     * The page owner's name, from the reply, for the title.
     */
    void showOwnerName(String nickName);

}
