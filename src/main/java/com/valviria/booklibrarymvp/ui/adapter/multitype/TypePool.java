/*
 * Contract for a registry mapping data classes to ItemViewProvider instances, with lookup of a
 * provider by class or by index.
 */
package com.valviria.booklibrarymvp.ui.adapter.multitype;

import java.util.ArrayList;

public interface TypePool {
    void register(Class<?> className, ItemViewProvider provider);

    int indexOf(Class<?> clazz);

    ArrayList<Class<?>> getContents();

    ArrayList<ItemViewProvider> getProviders();

    ItemViewProvider getProviderByIndex(int index);

    <T extends ItemViewProvider> T getProviderByClass(Class<?> clazz);
}
