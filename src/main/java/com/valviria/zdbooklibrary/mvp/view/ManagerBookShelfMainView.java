/*
 * Message view that can be asked to open a given SupportFragment.
 */
package com.valviria.zdbooklibrary.mvp.view;

import me.yokeyword.fragmentation.SupportFragment;

public interface ManagerBookShelfMainView extends BaseMessageView {

    void startFragment(SupportFragment fragment);
}
