package com.valviria.zdbooklibrary.ui.event;

/**
 * EventBus event: fragmentPageCount, catalog. Its subscribers read the public fields.
 */
public class SwitchBookDetailCatalog {
    public int fragmentPageCount;
    public int catalog;

    public SwitchBookDetailCatalog(int fragmentPageCount, int catalog) {
        this.fragmentPageCount = fragmentPageCount;
        this.catalog = catalog;
    }
}
