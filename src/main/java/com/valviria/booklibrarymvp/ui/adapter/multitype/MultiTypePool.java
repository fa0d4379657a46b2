package com.valviria.booklibrarymvp.ui.adapter.multitype;

import java.util.ArrayList;

/**
 * The classes of the items a list can show, each with the provider that makes and binds its
 * rows; the index of a class is its view type.
 */
public class MultiTypePool implements TypePool {
    private final ArrayList<Class<?>> contents = new ArrayList<>();
    private final ArrayList<ItemViewProvider> providers = new ArrayList<>();

    @Override
    public void register(Class<?> clazz, ItemViewProvider provider) {
        int index = contents.indexOf(clazz);
        if (index >= 0) {
            providers.set(index, provider);
        } else {
            contents.add(clazz);
            providers.add(provider);
        }
    }

    /** The view type of a class: its own registration, else the nearest registered superclass; -1 if none. */
    @Override
    public int indexOf(Class<?> clazz) {
        int index = contents.indexOf(clazz);
        if (index >= 0) {
            return index;
        }
        for (int i = 0; i < contents.size(); i++) {
            if (contents.get(i).isAssignableFrom(clazz)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public ArrayList<Class<?>> getContents() {
        return contents;
    }

    @Override
    public ArrayList<ItemViewProvider> getProviders() {
        return providers;
    }

    @Override
    public ItemViewProvider getProviderByIndex(int index) {
        return providers.get(index);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends ItemViewProvider> T getProviderByClass(Class<?> clazz) {
        int index = indexOf(clazz);
        if (index < 0) {
            throw new IllegalStateException("No provider registered for " + clazz.getName());
        }
        return (T) providers.get(index);
    }
}
