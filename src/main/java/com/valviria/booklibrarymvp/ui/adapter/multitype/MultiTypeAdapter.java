/*
 * Adapts a list of mixed item classes to a RecyclerView by turning each item's class into a view
 * type through a TypePool, by default a MultiTypePool. getItemViewType looks up the class's index,
 * onCreateViewHolder turns that index back into a provider that makes the holder, and
 * onBindViewHolder finds the provider again by class to bind the item. Every TypePool method is
 * passed straight to the pool, so registrations must be made before the list is shown.
 */
package com.valviria.booklibrarymvp.ui.adapter.multitype;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items of different classes: each item is shown by the
 * provider registered for its class (or a superclass). The list is shared with the caller, who
 * changes it and then calls notify...().
 */
public class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements TypePool, FlatTypeAdapter {

    /**
     * Held by reference; the adapter never copies it.
     */
    private List<?> items;
    private final TypePool delegate;
    private LayoutInflater inflater;

    public MultiTypeAdapter(List<?> items) {
        this(items, new MultiTypePool());
    }

    public MultiTypeAdapter(List<?> items, TypePool pool) {
        this.items = items;
        this.delegate = pool;
    }

    public List<?> getItems() {
        return items;
    }

    public void setItems(List<?> items) {
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // Example with the default pool: after registering Book and then Comment, a Book gets type
        // 0 and a Comment gets 1. An unregistered subclass of Book also gets 0, through its
        // superclass match.
        Object item = onFlattenItem(items.get(position));
        int index = indexOf(onFlattenClass(item));
        if (index < 0) {
            throw new IllegalStateException("No provider registered for " + item.getClass().getName());
        }
        return index;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is made once from the first parent's context and reused for every later
        // holder.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        return getProviderByIndex(viewType).onCreateViewHolder(inflater, parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = onFlattenItem(items.get(position));
        ItemViewProvider provider = getProviderByClass(onFlattenClass(item));
        provider.onBindViewHolder(holder, item, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no position is ever asked for.
        return items == null ? 0 : items.size();
    }

    @Override
    public Class onFlattenClass(Object item) {
        return item.getClass();
    }

    @Override
    public Object onFlattenItem(Object item) {
        return item;
    }

    @Override
    public void register(Class<?> clazz, ItemViewProvider provider) {
        delegate.register(clazz, provider);
    }

    @Override
    public int indexOf(Class<?> clazz) {
        return delegate.indexOf(clazz);
    }

    @Override
    public ArrayList<Class<?>> getContents() {
        return delegate.getContents();
    }

    @Override
    public ArrayList<ItemViewProvider> getProviders() {
        return delegate.getProviders();
    }

    @Override
    public ItemViewProvider getProviderByIndex(int index) {
        return delegate.getProviderByIndex(index);
    }

    @Override
    public <T extends ItemViewProvider> T getProviderByClass(Class<?> clazz) {
        return delegate.getProviderByClass(clazz);
    }
}
