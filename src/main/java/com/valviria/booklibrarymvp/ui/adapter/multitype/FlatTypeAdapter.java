package com.valviria.booklibrarymvp.ui.adapter.multitype;

/**
 * Maps an item to a Class and to an object that may differ from the item itself.
 */
public interface FlatTypeAdapter {
    /**
     * 定义Adapter中数据对应的Class类
     * @param item
     * @return
     */
    Class onFlattenClass(Object item);

    /**
     * 定义Adapter中数据对应的实体类
     * @param item
     * @return
     */
    Object onFlattenItem(Object item);
}
