/*
 * Base for ListView adapters that keeps the caller's list by reference, not a copy, so edits show
 * after notifyDataSetChanged; item ids are simply positions.
 */
package com.base.ui.adapter.list;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * A ListView adapter over a list; subclasses supply getCount, getItem and getView.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected final List<T> list;

    public BaseListAdapter(List<T> list) {
        this.list = list;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
