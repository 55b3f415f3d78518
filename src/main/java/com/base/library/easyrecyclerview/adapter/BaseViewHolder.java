/*
 * Base row holder for RecyclerArrayAdapter; setData does nothing by default, which header rows
 * rely on.
 */
package com.base.library.easyrecyclerview.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A row of a RecyclerArrayAdapter; the adapter hands each row its item through setData.
 */
public abstract class BaseViewHolder<M> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public void setData(M data) {
    }
}
