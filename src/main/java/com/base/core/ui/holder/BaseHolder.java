/*
 * Inflates a row layout into its parent and offers a typed view lookup for subclasses that fill
 * the row in setData.
 */
package com.base.core.ui.holder;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.library.easyrecyclerview.adapter.BaseViewHolder;

/**
 * A list row inflated from a layout. Subclasses look up their views with $(id) and fill them in
 * setData(T).
 */
public class BaseHolder<T> extends BaseViewHolder<T> {

    public BaseHolder(ViewGroup parent, @LayoutRes int layout) {
        // Not attached here: the parent only supplies layout params, and RecyclerView adds the row
        // itself.
        super(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @SuppressWarnings("unchecked")
    protected <V extends View> V $(int id) {
        // Unchecked cast: a wrong target type fails at the caller's assignment, and a missing id
        // gives null.
        return (V) itemView.findViewById(id);
    }

    public Context getContext() {
        return itemView.getContext();
    }
}
